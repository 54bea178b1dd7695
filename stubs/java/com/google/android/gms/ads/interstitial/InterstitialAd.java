// Stand-in for Google Mobile Ads' InterstitialAd: no ad service is rebuilt here. load() answers
// later on the main looper, with a blank ad when the ad unit id is not empty; show() draws
// nothing and reports the ad shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty())
                    loadCallback.onAdFailedToLoad(new LoadAdError());
                else
                    loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /**
     * Shows nothing, unlike Google Mobile Ads, which shows a full-screen ad. This stub only posts
     * the shown callback and then the dismissed callback.
     */
    public void show(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
