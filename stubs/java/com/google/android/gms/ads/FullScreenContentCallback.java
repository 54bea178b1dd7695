// Stand-in for Google Mobile Ads' FullScreenContentCallback: what an interstitial tells its app.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
