// Stand-in for Google Mobile Ads, which is not rebuilt here: every load succeeds at once, and
// show() only logs that an interstitial was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * The context and ad unit id are ignored, unlike the library, which requires an ad unit id before
 * loadAd.
 */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // The listener is called synchronously inside loadAd; the library reports a load later, on
        // the main thread.
        listener.onAdLoaded();
    }

    public void show() {
        Log.i("InterstitialAd", "interstitial shown");
    }
}
