/*
 * Paints a circular progress ring. setProgress clamps and stores the value, then asks for a
 * redraw, and onDraw paints the full track and then the arc in the same rectangle. Both paints
 * share one stroke width, which is set once in the constructor.
 */
package com.bravonex.fastcharger.fastcharging.viewcustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravonex.fastcharger.fastcharging.R;

/**
 * Draws a progress of 0 to 100 as an arc over a full track, clockwise from the top.
 */
public class CircularProgressBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels, so at density 2 the stroke is 24 px.
        float stroke = 12 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(context.getColor(R.color.progress_track));
        // Copies the track's style and width, so only the colour differs.
        mArcPaint.set(mTrackPaint);
        mArcPaint.setColor(context.getColor(R.color.progress_arc));
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so -5 draws no arc and 150 draws a full ring.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // ring inside the view.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mBounds, 0, 360, false, mTrackPaint);
        // An angle of -90 is the top. A progress of 25 sweeps 90 degrees, ending at the right.
        canvas.drawArc(mBounds, -90, mProgress * 360f / 100, false, mArcPaint);
    }
}
