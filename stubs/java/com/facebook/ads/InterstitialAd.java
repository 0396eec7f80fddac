package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-page ad (plain stand-in that shows no ad): loadAd reports
 * it loaded, show reports it displayed and, as nobody can look at it, dismissed at once; destroy
 * invalidates it.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean bLoaded, bInvalidated;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        bLoaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return bLoaded;
    }

    public boolean isAdInvalidated() {
        return bInvalidated;
    }

    public void show() {
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        bLoaded = false;
        bInvalidated = true;
    }
}
