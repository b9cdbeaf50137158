/*
 * Draws a hue wheel as a thick sweep-gradient ring around a centre disc, and turns each touch into
 * a fully saturated, full-brightness colour taken from the touch's angle. onTouchEvent stores that
 * colour in mColor, redraws and notifies the listener, and onDraw reads mColor for the disc. While
 * mShowOldCenterColor is set, the disc is split: the right half shows the picked colour and the
 * left half shows mOldColor.
 */
package com.solladex.ui.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue wheel: touching the ring picks a colour, shown in the centre (beside the starting colour
 * unless setShowOldCenterColor(false)).
 */
public class ColorPicker extends View {

    /**
     * Seven stops with red at both ends, so the gradient closes without a seam. Spread evenly,
     * they fall every 60 degrees clockwise from 3 o'clock.
     */
    private static final int[] HUES = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
            Color.GREEN, Color.YELLOW, Color.RED};

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mColor = Color.RED;
    private final int mOldColor = Color.RED;
    private boolean mShowOldCenterColor = true;
    private OnColorChangedListener mListener;

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public ColorPicker(Context context) {
        super(context);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowOldCenterColor(boolean show) {
        mShowOldCenterColor = show;
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 200 dp and keeps the smaller resolved side, so the view measures square.
        int preferred = (int) (200 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float c = getWidth() / 2f;
        // The ring takes a quarter of the radius, and the stroke is centred on c - ring / 2, so
        // its outer edge meets the view's edge. For example, width 400 gives c = 200, ring = 50
        // and a circle of radius 175 that is painted from 150 to 200.
        float ring = c / 4;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(ring);
        mRingPaint.setShader(new SweepGradient(c, c, HUES, null));
        canvas.drawCircle(c, c, c - ring / 2, mRingPaint);
        // The disc's radius is 1.5 * ring, so ring 50 gives a disc of radius 75.
        mOval.set(c - ring * 1.5f, c - ring * 1.5f, c + ring * 1.5f, c + ring * 1.5f);
        mCenterPaint.setColor(mColor);
        if (mShowOldCenterColor) {
            // Starting at 270 degrees (12 o'clock) and sweeping 180 degrees clockwise fills the
            // right half. The second arc starts at 90 and fills the left half.
            canvas.drawArc(mOval, 270, 180, true, mCenterPaint);
            mCenterPaint.setColor(mOldColor);
            canvas.drawArc(mOval, 90, 180, true, mCenterPaint);
        } else {
            canvas.drawOval(mOval, mCenterPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any point in the view picks a colour, whether or not it is on the ring. Handling MOVE as
        // well as DOWN makes dragging update the colour continuously.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float c = getWidth() / 2f;
            // The sweep runs clockwise from 3 o'clock, as the angle of the touch does.
            double angle = Math.toDegrees(Math.atan2(event.getY() - c, event.getX() - c));
            // atan2 gives (-180, 180]. Adding 360 and taking % 360 maps that to [0, 360), the hue
            // runs the other way round, and the final % turns 360 back into 0. At 12 o'clock atan2
            // is -90, which normalises to 270 and gives hue 90; the ring shows a colour between
            // its yellow and green stops there. At 3 o'clock the angle 0 gives 360 % 360 = 0,
            // which is red.
            float hue = (float) ((360 - (angle + 360) % 360) % 360);
            mColor = Color.HSVToColor(new float[]{hue, 1f, 1f});
            invalidate();
            if (mListener != null) {
                mListener.onColorChanged(mColor);
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
