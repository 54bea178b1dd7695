// Stand-in for Google Mobile Ads' AdView: a blank view of its AdSize; loadAd loads nothing and
// destroy has nothing to release.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /**
     * Loads nothing, unlike Google Mobile Ads, whose AdView requests an ad and shows it.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
