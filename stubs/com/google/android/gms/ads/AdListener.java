// Stand-in for the ad service (not rebuilt here): AdListener.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
