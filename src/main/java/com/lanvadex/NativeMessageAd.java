/*
 * Shows a native ad as a floating message panel over the game's window. init adds a full-screen
 * FrameLayout to the activity's decor view and starts a request. showMessageAd takes the loaded
 * ad, renders it through NativeDemoRender into that container at a computed position, and then
 * drops the ATNative, so each request serves one showing. hideMessageAd empties the container and
 * requests the next ad right away. The renderer fills the layout's text, icon and media views and
 * collects the views that count for clicks.
 */
package com.lanvadex;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.haoda.cjjl.nearme.gamecenter.R;
import com.obnorex.merge.manager.AdManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeMessageAd {

    /**
     * Set by cacheMessageAd and cleared by showMessageAd. While it is null, showMessageAd does
     * nothing.
     */
    ATNative atNatives;
    /**
     * Full-screen overlay that holds the ad. The renderer adds the ad view to it, and the close
     * icon or hideMessageAd empties it.
     */
    FrameLayout mExpressContainer;
    /**
     * Pixel offsets of the panel from the screen centre, set in showMessageAd and read by the
     * renderer when it places the view. messageViewy is subtracted from the vertical centre, so a
     * negative value moves the panel down.
     */
    int messageViewx,messageViewy;

    public void init() {
        // The decor view is the window's root, so the container sits above the activity's content.
        ViewGroup decorView = (ViewGroup) SdkInfo.getActivity().getWindow().getDecorView();
        mExpressContainer = new FrameLayout(SdkInfo.getActivity());
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mExpressContainer.setLayoutParams(layoutParams);
        // Each call to init adds one more container to the decor view.
        decorView.addView(mExpressContainer);

        // Starts the first request at once, so an ad can have loaded by the first showMessageAd.
        cacheMessageAd();
    }

    public void hideMessageAd() {
        if(mExpressContainer != null) {
            mExpressContainer.removeAllViews();
        }

        // Requests the next ad, because showMessageAd discarded the one it showed.
        cacheMessageAd();
    }

    public void cacheMessageAd() {
        // A new ATNative is made for every request and replaces any earlier one. Its listener only
        // logs.
        atNatives = new ATNative(SdkInfo.getActivity(), AdsConfig.AD_CODE_MESSAGE, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogInfo.info("topon onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogInfo.error("topon onNativeAdLoadFail:" + adError.printStackTrace());
            }
        });
        if(atNatives != null) {
            Map<String, Object> local = new HashMap<>();
            // Width and height are passed in pixels, converted from SdkInfo's message sizes with
            // dip2px.
            local.put("key_width", dip2px(SdkInfo.getMessageAdWidth()));
            local.put("key_height", dip2px(SdkInfo.getMessageAdHeight()));
            atNatives.setLocalExtra(local);

            atNatives.makeAdRequest();
        }
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel. For example, 11 dp at density 1.5 is
     * 16.5, plus 0.5 is 17, where a plain cast would give 16.
     */
    public int dip2px(float dpValue) {
        final float scale = SdkInfo.getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void showMessageAd() {
        if (atNatives != null) {

            messageViewx = 0;
            // With message height m in pixels and screen height H, this is -H/2 + m/2. For H =
            // 2000 and m = 300 that gives -850, and the renderer's topMargin becomes H - m/2 -
            // h/2; when getScreenHeight matches heightPixels and m equals the panel height h, the
            // panel ends at the bottom of the screen.
            messageViewy = -AdManager.getScreenHeight(SdkInfo.getActivity())/2 +  AdManager.dp2px(SdkInfo.getActivity(),SdkInfo.getMessageAdHeight())/2;

            // If getNativeAd gives null, nothing is shown, but atNatives is still cleared below,
            // so the next showing needs a new request from hideMessageAd or init.
            NativeAd nativeAd = atNatives.getNativeAd();
            if (nativeAd != null) {
                ATNativeAdView anativeAdView = new ATNativeAdView(SdkInfo.getActivity());
                nativeAd.setNativeEventListener(new ATNativeEventListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                        LogInfo.info("native ad onAdImpressed:\n" + entity.toString());
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                        LogInfo.info("native ad onAdClicked:\n" + entity.toString());
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView view) {
                        LogInfo.info("native ad onAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView view) {
                        LogInfo.info("native ad onAdVideoEnd");
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView view, int progress) {
                        LogInfo.info("native ad onAdVideoProgress:" + progress);
                    }

                });

                // A new renderer is made for each showing. It receives the SDK's ad view through
                // mAdView, which renderAdView adds to the overlay.
                NativeDemoRender nativeDemoRender = new NativeDemoRender(SdkInfo.getActivity());
                nativeDemoRender.mAdView = anativeAdView;
                //Prepare Click View
                nativeAd.renderAdView(anativeAdView, nativeDemoRender);
                // Must come after renderAdView, because getClickView returns the list that
                // rendering has just filled.
                nativeAd.prepare(anativeAdView, nativeDemoRender.getClickView(),null);
            }

            atNatives = null;
        }
    }

    /**
     * 以下属于开发者自己编写的原生广告渲染器,把广告内容填入消息流布局
     */
    public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
        Context mContext;
        /**
         * Views passed to prepare as clickable. The list is cleared and refilled on each render.
         */
        List<View> mClickView = new ArrayList<>();
        int mNetworkType;
        /**
         * Inflated layout, reused by later createView calls on the same renderer.
         */
        View mDevelopView;
        ATNativeAdView mAdView;

        public NativeDemoRender(Context context) {
            mContext = context;
        }

        @Override
        public View createView(Context context, int networkType) {
            // Inflated only once per renderer, then detached from any old parent so the SDK can
            // attach it again.
            if (mDevelopView == null) {
                mDevelopView = LayoutInflater.from(context).inflate(R.layout.topon_native_ad_message, null);
            }

            mNetworkType = networkType;

            if (mDevelopView.getParent() != null) {
                ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
            }

            return mDevelopView;
        }


        /**
         * Uses the same rounding as the outer dip2px.
         */
        public int dip2px(float dpValue) {
            final float scale = SdkInfo.getActivity().getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        public List<View> getClickView() {
            return mClickView;
        }

        @Override
        public void renderAdView(View view, CustomNativeAd customNativeAd) {
            // Emptied first so views from an earlier render are not registered again.
            mClickView.clear();
            // A view that still has a parent cannot be added to the ad view, so it is detached
            // first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adViewParams.gravity = Gravity.LEFT;

            Resources resources = SdkInfo.getActivity().getResources();
            int wid = resources.getDisplayMetrics().widthPixels;

            // Centres the panel horizontally, shifted by messageViewx. On a 1080 px screen with a
            // width of 640 px: 540 + 0 - 320 = 220.
            adViewParams.leftMargin = (wid / 2)+messageViewx-dip2px(SdkInfo.getMessageAdWidth()) / 2;

            adViewParams.width = dip2px(SdkInfo.getMessageAdWidth());
            // The height is derived from the message width: 0.7 times for express ads and 0.92
            // times for others. With a width of 320 dp at density 2, that is 448 px or 589 px.
            // topMargin centres this height on H/2 - messageViewy.
            if (customNativeAd.isNativeExpress()) {
                adViewParams.height = dip2px(SdkInfo.getMessageAdWidth() * 0.7f);
                adViewParams.topMargin = (resources.getDisplayMetrics().heightPixels/2)-(messageViewy)-dip2px(SdkInfo.getMessageAdWidth() * 0.7f) / 2;
            } else {
                adViewParams.height = dip2px(SdkInfo.getMessageAdWidth() * 0.92f);
                adViewParams.topMargin = (resources.getDisplayMetrics().heightPixels/2)-messageViewy-dip2px(SdkInfo.getMessageAdWidth() * 0.92f) / 2;
            }
            // The ad is shown inside the SDK's ad view, which tracks its impression and clicks.
            mAdView.addView(view);
            // Both views are attached here, so the ad stays on screen until the close icon or
            // hideMessageAd empties the overlay.
            mExpressContainer.addView(mAdView, adViewParams);

            ImageView closeView = view.findViewById(R.id.topon_dislike_icon);
            // The close icon only empties the overlay. Unlike hideMessageAd, it does not request a
            // new ad.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mExpressContainer != null) {
                        mExpressContainer.removeAllViews();
                    }
                }
            });


            TextView titleView = view.findViewById(R.id.native_ad_title);
            TextView textView = view.findViewById(R.id.native_ad_desc);
            TextView ctaView = view.findViewById(R.id.native_ad_install_btn);
            TextView sponsorView = view.findViewById(R.id.native_ad_from);

            FrameLayout mediaViewContainer = view.findViewById(R.id.native_ad_content_image_area);
            FrameLayout iconView = view.findViewById(R.id.native_ad_image);
            ATNativeImageView logoImageView = view.findViewById(R.id.native_ad_logo);//广告对应的logo

            // Cleared before filling because the inflated layout is reused and can still hold an
            // earlier ad's content.
            titleView.setText("");
            textView.setText("");
            ctaView.setText("");
            sponsorView.setText("");
            logoImageView.setImageDrawable(null);
            titleView.setText("");
            mediaViewContainer.removeAllViews();
            iconView.removeAllViews();


            View mediaView = customNativeAd.getAdMediaView(mediaViewContainer, mediaViewContainer.getWidth());
            // Express ads are drawn entirely by the media view, so this branch hides every other
            // field and registers no click views.
            if (customNativeAd.isNativeExpress()) {
                titleView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                ctaView.setVisibility(View.GONE);
                logoImageView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);

                // A view can have only one parent, so it is detached before being added.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                //If this ad contains media info, we should add it to your ui and contains parement to layout
                mediaViewContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            } else {
                titleView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                ctaView.setVisibility(View.VISIBLE);
                logoImageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);

                // An icon view from the network is used as it is. Otherwise the icon URL is loaded
                // into a new image view, which is also registered for clicks.
                View advertiseIconView = customNativeAd.getAdIconView();
                ATNativeImageView atNativeImageView = new ATNativeImageView(mContext);
                if (advertiseIconView == null) {//添加广告的Icon
                    iconView.addView(atNativeImageView);
                    atNativeImageView.setImage(customNativeAd.getIconImageUrl());
                    mClickView.add(atNativeImageView);
                } else {
                    iconView.addView(advertiseIconView);
                }

                if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {//添加广告上的LOGO
                    logoImageView.setImage(customNativeAd.getAdChoiceIconUrl());
                }


                // Without a media view, the main image URL fills the container and that image is
                // registered for clicks.
                if (mediaView != null) {
                    if (mediaView.getParent() != null) {
                        ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                    }
                    //If this ad contains media info, we should add it to your ui and contains parement to layout
                    mediaViewContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    ATNativeImageView nativeImageView = new ATNativeImageView(mContext);
                    nativeImageView.setImage(customNativeAd.getMainImageUrl());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    nativeImageView.setLayoutParams(params);
                    mediaViewContainer.addView(nativeImageView, params);
                    mClickView.add(nativeImageView);
                }

                //To handle click，developers need to add the ad view which needing click to mClickView list
                LogInfo.info("ad.getTitle():" + customNativeAd.getTitle());
                titleView.setText(customNativeAd.getTitle());

                textView.setText(customNativeAd.getDescriptionText());
                ctaView.setText(customNativeAd.getCallToActionText());

                // The sponsor line is shown only when getAdFrom is non-empty.
                if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
                    sponsorView.setText(customNativeAd.getAdFrom() != null ? customNativeAd.getAdFrom() : "");
                    sponsorView.setVisibility(View.VISIBLE);
                } else {
                    sponsorView.setVisibility(View.GONE);
                }

                // For non-express ads, the title, description and call-to-action are always
                // clickable, in addition to any image views added above.
                mClickView.add(titleView);
                mClickView.add(textView);
                mClickView.add(ctaView);
            }
        }
    }
}
