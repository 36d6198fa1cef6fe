/*
 * String constants for the ad SDK: app credentials and one placement id per ad format, which the
 * ad classes pass to their SDK objects. BannerAdActivity and NativeBannerActivity both load from
 * AD_CODE_BANNER.
 */
package com.lanvadex;

public class AdsConfig {
    public static final String SELF_APP_ID = "SELFAPPID";
    public static final String SELF_APP_CHANNEL = "SELFAPPCHANNEL";
    public static final String SELF_APP_VERSION = "SELFAPPVERSION";

    public static final String APP_KEY = "YOUR_TOPON_APP_KEY";
    public static final String AppId = "YOUR_TOPON_APP_ID";
    public static final String AD_CODE_SPLASH = "YOUR_SPLASH_PLACEMENT_ID"; //开屏
    public static final String AD_CODE_BANNER = "YOUR_BANNER_PLACEMENT_ID"; //横幅
    public static final String AD_CODE_INTERSTITIAL = "YOUR_INTERSTITIAL_PLACEMENT_ID"; //插屏
    public static final String AD_CODE_VIDEO = "YOUR_VIDEO_PLACEMENT_ID";  //视频
    public static final String AD_CODE_MESSAGE = "YOUR_MESSAGE_PLACEMENT_ID";  //消息流

    public static final String APP_ANME = "我玩球贼雕";
}
