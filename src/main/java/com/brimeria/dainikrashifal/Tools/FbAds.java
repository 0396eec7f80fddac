package com.brimeria.dainikrashifal.Tools;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Ad ids come from check_user's "setting", stored by MainActivity before any screen with ads opens.
 */
public class FbAds {
    public static String InterstitialId = AppSession.getBigAd();

    public static void LoadBanner(Context context, RelativeLayout banner_container) {
        AdView adView = new AdView(context, AppSession.getBannerId(), AdSize.BANNER_HEIGHT_50);
        banner_container.addView(adView);
        adView.loadAd();
    }
}
