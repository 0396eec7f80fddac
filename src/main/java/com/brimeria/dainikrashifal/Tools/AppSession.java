package com.brimeria.dainikrashifal.Tools;

import com.brimeria.dainikrashifal.MainApplication;

/**
 * Session values kept in MainApplication.app_preferences.
 */
public class AppSession {

    public static String getFcmToken() {
        return MainApplication.app_preferences.getString("fcm_token", "");
    }

    public static void setFcmToken(String sToken) {
        MainApplication.app_preferences.edit().putString("fcm_token", sToken).apply();
    }

    public static void setAppUserId(String sAppUserId) {
        MainApplication.app_preferences.edit().putString("app_user_id", sAppUserId).apply();
    }

    public static String getBigAd() {
        return MainApplication.app_preferences.getString("big_ad", "");
    }

    public static void setBigAd(String sBigAd) {
        MainApplication.app_preferences.edit().putString("big_ad", sBigAd).apply();
    }

    public static String getBannerId() {
        return MainApplication.app_preferences.getString("banner_id", "");
    }

    public static void setBannerId(String sBannerId) {
        MainApplication.app_preferences.edit().putString("banner_id", sBannerId).apply();
    }

    public static boolean getIsSubscribeToken() {
        return MainApplication.app_preferences.getBoolean("is_subscribe_token", false);
    }

    public static void setIsSubscribeToken(boolean bSubscribed) {
        MainApplication.app_preferences.edit().putBoolean("is_subscribe_token", bSubscribed).apply();
    }
}
