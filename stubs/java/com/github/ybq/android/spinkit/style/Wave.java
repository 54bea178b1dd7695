// Stand-in for SpinKit's Wave: a loading drawable of five vertical bars in the colour given to
// setColor; the bars' heights follow the drawable's level, which a ProgressBar animates.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Wave extends Drawable {
    private static final int BARS = 5;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float barWidth = bounds.width() / (2f * BARS - 1);
        for (int i = 0; i < BARS; i++) {
            // Each bar is a step behind the one before it, so a wave runs across them.
            double phase = getLevel() / 10000.0 * 2 * Math.PI - i * 0.6;
            float height = bounds.height() * (0.4f + 0.6f * (float) Math.abs(Math.sin(phase)));
            float left = bounds.left + 2 * i * barWidth;
            canvas.drawRect(left, bounds.exactCenterY() - height / 2, left + barWidth, bounds.exactCenterY() + height / 2, paint);
        }
    }

    /**
     * Redraws on every level change, unlike SpinKit's Wave, which runs its own animation once
     * started.
     */
    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
