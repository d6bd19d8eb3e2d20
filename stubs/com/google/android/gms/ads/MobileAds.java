// Stand-in for the ad service (not rebuilt here): MobileAds.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
