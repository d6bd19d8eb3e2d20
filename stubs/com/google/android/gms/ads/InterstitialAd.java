// Stand-in for the ad service (not rebuilt here): logs each ad loaded and shown,
// and closes a shown ad at once, as a user would.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "load " + adUnitId);
    }

    public void show() {
        Log.i("InterstitialAd", "show " + adUnitId);
        // Closes at once, unlike a real ad.
        listener.onAdClosed();
    }
}
