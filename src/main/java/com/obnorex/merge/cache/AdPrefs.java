/*
 * Static key-value storage backed by two SharedPreferences files. The adListInfoData file holds ad
 * data, user ids, activation flags, counters and a reward amount. A separate sdk_freq_data_limit
 * file holds per-key frequency counts that are wiped once per calendar day. Getters read one key
 * with a default, and setters write one key and commit on the calling thread; this class keeps no
 * values of its own between calls. Lists of ad-position, ad-source and recommendation records are
 * stored as one JSON array string and rebuilt field by field on read. The singleton returned by
 * getInstance has no instance fields, so all real work goes through the static methods.
 */
package com.obnorex.merge.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.model.RecommendLog;
import com.obnorex.merge.manager.AdManager;
import com.obnorex.merge.util.LogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdPrefs {
    /**
     * Name of the main preferences file. It is static and not final, so each method reads the
     * current value at call time.
     */
    public static String AD_LIST_PREFS_NAME = "adListInfoData";

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    public static AdPrefs sharedInstance;
    /**
     * File for the daily frequency counters. clearExpiredDailyData clears this entire file, so any
     * key kept here is lost at the day change.
     */
    public static String FREQ_PREFS_NAME = "sdk_freq_data_limit";

    private AdPrefs() {
    }

    public static AdPrefs getInstance() {
        synchronized (AdPrefs.class) {
            if (sharedInstance == null) {
                sharedInstance = new AdPrefs();
            }
            return sharedInstance;
        }
    }

    /**
     * Unlike most getters here, this one has no null check on context. It returns an empty string
     * when the key was never saved.
     */
    public static String getAdDataSource(Context context) {
        SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("AdDataSource", "");
    }

    /**
     * Returns an empty string if nothing was saved but null if context is null, so callers get two
     * different "absent" values. The other string getters with a context check follow the same
     * rule.
     */
    public static String getWechatUserId(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getString("wechat_userid", "");
        }
        return null;
    }

    public static String getAlipayUserId(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getString("alipay_userid", "");
        }
        return null;
    }

    public static String getFirstShowAdDate(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getString("first_showad_date", "");
        }
        return null;
    }

    /**
     * Defaults to 0 when nothing is saved, but returns 1 when context is null.
     */
    public static long getLastCacheAdStartTime(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getLong("last_cache_ad_start_time", 0);
        }
        return 1;
    }

    /**
     * Defaults to 0 when nothing is saved, but returns 1 when context is null.
     */
    public static int getCacheAdTimes(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getInt("cache_ad_times", 0);
        }
        return 1;
    }

    public static String getDeviceAaid(Context context) {
        SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("device_aaid", "");
    }

    /**
     * Parses the JSON array written by saveAdPositionOperates. It returns null for a missing key,
     * for an empty array and for any parse or cast error, and never returns an empty list. A field
     * missing from an element falls back to the optString or optInt default, which is an empty
     * string or 0.
     */
    public static ArrayList<AdPositionOperate> getAdPositionOperates(Context context) {
        SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
        String data = settings.getString("AdPositionOperates", "");
        try {
            if (data.length() > 0) {
                JSONArray jsonArray = new JSONArray(data);
                if (jsonArray.length() > 0) {
                    ArrayList<AdPositionOperate> result = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be a JSONObject. Anything else throws
                        // ClassCastException, which the catch turns into a null result for the
                        // whole list.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        AdPositionOperate position = new AdPositionOperate();
                        position.positionName = jsonObject.optString("positionName");
                        position.sourceName = jsonObject.optString("sourceName");
                        position.showTimes = jsonObject.optInt("showTimes");
                        position.clickTimes = jsonObject.optInt("clickTimes");
                        result.add(position);
                    }
                    return result;
                }
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    public static String getWeixinOpenid(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getString("weixin_openid", "");
        }
        return null;
    }

    public static String getWeixinNickname(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getString("weixin_nickname", "");
        }
        return null;
    }

    public static String getWeixinHeadurl(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getString("weixin_headurl", "");
        }
        return null;
    }

    /**
     * On the first call, builds a 32-character hex id from a random UUID, whose 36-character form
     * loses its four hyphens. It commits that id, so later calls return the same value until the
     * file is cleared.
     */
    public static String getOrCreateCouponUid(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            String uid = settings.getString("coupon_uid", "");
            if (TextUtils.isEmpty(uid)) {
                uid = UUID.randomUUID().toString().replace("-", "");
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("coupon_uid", uid);
                editor.commit();
                return uid;
            } else {
                return uid;
            }
        }
        return null;
    }

    /**
     * One-shot flag: the first call returns true and stores false, so later calls return false.
     * With a null context nothing is stored, and the method returns true every time.
     */
    public static boolean consumeCouponFirstJoin(Context context) {
        boolean isFirst = true;
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            isFirst = settings.getBoolean("coupon_first_join", true);
            if (isFirst) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("coupon_first_join", false);
                editor.commit();
            }
        }
        return isFirst;
    }

    /**
     * Follows the same decoding rules as getAdPositionOperates for the AdSourceOperates key. Each
     * element also carries requestTimes and fillTimes.
     */
    public static ArrayList<AdSourceOperate> getAdSourceOperates(Context context) {
        SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
        String data = settings.getString("AdSourceOperates", "");
        try {
            if (data.length() > 0) {
                JSONArray jsonArray = new JSONArray(data);
                if (jsonArray.length() > 0) {
                    ArrayList<AdSourceOperate> result = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        AdSourceOperate source = new AdSourceOperate();
                        source.sourceName = jsonObject.optString("sourceName");
                        source.requestTimes = jsonObject.optInt("requestTimes");
                        source.fillTimes = jsonObject.optInt("fillTimes");
                        source.showTimes = jsonObject.optInt("showTimes");
                        source.clickTimes = jsonObject.optInt("clickTimes");
                        result.add(source);
                    }
                    return result;
                }
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    /**
     * Follows the same decoding rules as the other list getters, except that a failure also prints
     * its stack trace before returning null.
     */
    public static ArrayList<RecommendLog> getRecommendLogs(Context context) {
        SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
        String data = settings.getString("RecommendLogs", "");
        try {
            if (data.length() > 0) {
                JSONArray jsonArray = new JSONArray(data);
                if (jsonArray.length() > 0) {
                    ArrayList<RecommendLog> result = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        RecommendLog log = new RecommendLog();
                        log.moduleId = jsonObject.optInt("moduleId");
                        log.itemId = jsonObject.optInt("itemId");
                        log.views = jsonObject.optInt("views");
                        log.clicks = jsonObject.optInt("clicks");
                        log.impressions = jsonObject.optInt("impressions");
                        result.add(log);
                    }
                    return result;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Returns 1 until clearFirstActive stores 0; a null context also yields 1.
     */
    public static int getFirstActive(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getInt("first_active", 1);
        }
        return 1;
    }

    /**
     * Returns false until setBuyActive stores true. No method in this class sets it back to false.
     */
    public static boolean isBuyActive(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getBoolean("buy_active", false);
        }
        return false;
    }

    /**
     * Reads through the context held by the AdManager singleton rather than a parameter. It
     * returns 0 when that context is null or when nothing has been added yet.
     */
    public static int getRewardHbAmount() {
        Context mContext = AdManager.getInstance().context;
        if (null != mContext) {
            SharedPreferences settings = mContext.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getInt("reward_hb_amount", 0);
        }
        return 0;
    }

    public static String getGeneUserId(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getString("gene_userId", "");
        }
        return null;
    }

    /**
     * Like the other setters here, uses commit, which writes to disk on the calling thread before
     * returning. This setter has no null check on context.
     */
    public static void saveAdDataSource(Context context, String info) {
        SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor PE = settings.edit();
        PE.putString("AdDataSource", info);
        PE.commit();
    }

    public static void saveWechatUserId(Context context, String info) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putString("wechat_userid", info);
            PE.commit();
        }
    }

    public static void saveAlipayUserId(Context context, String info) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putString("alipay_userid", info);
            PE.commit();
        }
    }

    public static void saveFirstShowAdDate(Context context, String info) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putString("first_showad_date", info);
            PE.commit();
        }
    }

    /**
     * Stores the timestamp exactly as the caller passes it. This class only stores it alongside
     * the cache-times counter and makes no comparison itself.
     */
    public static void saveLastCacheAdStartTime(Context context, long now) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putLong("last_cache_ad_start_time", now);
            PE.commit();
        }
    }

    public static void saveCacheAdTimes(Context context, int times) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putInt("cache_ad_times", times);
            PE.commit();
        }
    }

    public static void saveDeviceAaid(Context context, String info) {
        SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor PE = settings.edit();
        PE.putString("device_aaid", info);
        PE.commit();
    }

    /**
     * Replaces the whole stored list with a freshly serialised one; each element's toJsonObject
     * decides which fields are written. A null list throws inside the try, so the exception is
     * printed and the previous value stays in place.
     */
    public static void saveAdSourceOperates(Context context, ArrayList<AdSourceOperate> datas) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < datas.size(); i++) {
                jsonArray.put(datas.get(i).toJsonObject());
            }
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putString("AdSourceOperates", jsonArray.toString());
            PE.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for position records. An empty list stores "[]", which getAdPositionOperates
     * reads back as null.
     */
    public static void saveAdPositionOperates(Context context, ArrayList<AdPositionOperate> datas) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < datas.size(); i++) {
                jsonArray.put(datas.get(i).toJsonObject());
            }
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putString("AdPositionOperates", jsonArray.toString());
            PE.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for recommendation logs, written under the RecommendLogs key.
     */
    public static void saveRecommendLogs(Context context, ArrayList<RecommendLog> datas) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < datas.size(); i++) {
                jsonArray.put(datas.get(i).toJsonObject());
            }
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putString("RecommendLogs", jsonArray.toString());
            PE.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The three profile fields are saved by separate methods, each with its own commit, so they
     * can be written independently.
     */
    public static void saveWeixinOpenid(Context context, String openid) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putString("weixin_openid", openid);
            PE.commit();
        }
    }

    public static void saveWeixinNickname(Context context, String nickname) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putString("weixin_nickname", nickname);
            PE.commit();
        }
    }

    public static void saveWeixinHeadurl(Context context, String headurl) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putString("weixin_headurl", headurl);
            PE.commit();
        }
    }

    /**
     * Stores 0, so getFirstActive stops returning its default of 1.
     */
    public static void clearFirstActive(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putInt("first_active", 0);
            PE.commit();
        }
    }

    public static void setBuyActive(Context context) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putBoolean("buy_active", true);
            PE.commit();
        }
    }

    /**
     * Read-modify-write of one counter in the frequency file: a key never seen starts at 0 and
     * becomes 1. The counter returns to absent whenever clearExpiredDailyData wipes the file at
     * the day change.
     */
    public static void incrementFreqCount(Context context, String key) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(FREQ_PREFS_NAME, Context.MODE_PRIVATE);
            int count = settings.getInt(key, 0);
            SharedPreferences.Editor PE = settings.edit();
            PE.putInt(key, (count + 1));
            PE.commit();
        }
    }

    /**
     * Performs exactly the same increment as incrementFreqCount, on the same file and key.
     */
    public static void incrementFreqCountAlt(Context context, String key) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(FREQ_PREFS_NAME, Context.MODE_PRIVATE);
            int count = settings.getInt(key, 0);
            SharedPreferences.Editor PE = settings.edit();
            PE.putInt(key, (count + 1));
            PE.commit();
        }
    }

    /**
     * 清除过期的日数据
     */
    public static void clearExpiredDailyData(Context context) {
        // Compares the date stored under current_save_datetime with today's date, formatted as
        // yyyy-MM-dd in the default time zone. On first use the stored value is empty, so the
        // first call always clears.
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(FREQ_PREFS_NAME, Context.MODE_PRIVATE);
            String savedDateTime = settings.getString("current_save_datetime", "");
            Date today = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(today);
            if (!savedDateTime.equals(date)) {
                LogInfo.info("隔日清空 s:" + date + " c:" + savedDateTime);
                SharedPreferences.Editor PE = settings.edit();
                // Removes every key in the frequency file, counters included. The first commit
                // applies the clear, and the second commit stores the new date, so later calls on
                // the same day find a match and skip.
                PE.clear();
                PE.commit();

                PE.putString("current_save_datetime", date);
                PE.commit();
            }
        }
    }

    /**
     * Stored in the main file, so clearExpiredDailyData does not touch it.
     */
    public static void saveGeneUserId(Context context, String userId) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putString("gene_userId", userId);
            PE.commit();
        }
    }

    /**
     * Adds to the running total, which starts from 0; a negative amount lowers it. Past
     * Integer.MAX_VALUE the int sum wraps to a negative value.
     */
    public static void addRewardHbAmount(Context context, int amount) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            int init = settings.getInt("reward_hb_amount", 0);
            SharedPreferences.Editor PE = settings.edit();
            PE.putInt("reward_hb_amount", (amount + init));
            PE.commit();
        }
    }

    /**
     * Uses the AdManager context, as getRewardHbAmount does, and does nothing when that context is
     * null.
     */
    public static void resetRewardHbAmount() {
        Context mContext = AdManager.getInstance().context;
        if (null != mContext) {
            SharedPreferences settings = mContext.getSharedPreferences(AD_LIST_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor PE = settings.edit();
            PE.putInt("reward_hb_amount", 0);
            PE.commit();
        }
    }
}
