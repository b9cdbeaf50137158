/*
 * Crop frame overlay sharing one frame rectangle. onSizeChanged places the frame. onTouchEvent
 * picks a mode with hitTest on press, then moves the whole frame or one corner on each move.
 * onDraw paints the dimmed outside, the border and the corner dots from that rectangle.
 * getFrameRect returns it rounded to whole pixels.
 */
package com.solladex.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rectangle frame over a preview: dragged inside it moves, dragged near a corner that corner
 * moves; it always stays inside the view. The area outside the frame is dimmed.
 */
public class FrameOverlayView extends View {
    /**
     * Corner modes are 0 to 3: bit 0 chooses right over left and bit 1 chooses bottom over top.
     * MOVE and NONE lie outside that range.
     */
    private static final int NONE = -1, MOVE = 4;

    private final RectF frame = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Path shade = new Path();
    private final float density;
    /**
     * Set on press and kept until release or cancel, so a gesture keeps one mode even if the
     * finger leaves the area it started in.
     */
    private int mode = NONE;
    /**
     * Position of the previous event; each move's delta is measured from it.
     */
    private float lastX, lastY;

    public FrameOverlayView(Context context) {
        this(context, null);
    }

    public FrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density converts dp to pixels; the 2 dp border is 6 px at density 3.
        density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        cornerPaint.setColor(Color.WHITE);
        // ARGB black with alpha 0x88 out of 0xFF, so the outside is dimmed but still visible.
        shadePaint.setColor(0x88000000);
    }

    /** The frame in this view's pixels. */
    public Rect getFrameRect() {
        Rect rect = new Rect();
        frame.round(rect);
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame starts centred, half the width and a quarter of the height. A 1000 by 800 view
        // gives 250,300 to 750,500. Every size change resets it to this.
        frame.set(w / 4f, h * 3 / 8f, w * 3 / 4f, h * 5 / 8f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shade.reset();
        // With EVEN_ODD the area inside both rectangles is left unfilled, so the shade has a hole
        // exactly at the frame.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, borderPaint);
        float r = 5 * density;
        canvas.drawCircle(frame.left, frame.top, r, cornerPaint);
        canvas.drawCircle(frame.right, frame.top, r, cornerPaint);
        canvas.drawCircle(frame.left, frame.bottom, r, cornerPaint);
        canvas.drawCircle(frame.right, frame.bottom, r, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = hitTest(x, y);
                if (mode == NONE) {
                    // Returning false for a press outside the frame lets the touch reach views
                    // underneath, and the rest of that gesture does not come here.
                    return false;
                }
                // Stops a parent, such as a scrolling container, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The delta is clamped so the frame cannot leave the view. With left at 10, a
                    // drag of -30 moves only -10.
                    float dx = Math.max(-frame.left, Math.min(x - lastX, getWidth() - frame.right));
                    float dy = Math.max(-frame.top, Math.min(y - lastY, getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                } else if (mode != NONE) {
                    dragCorner(x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored for every event, including the press, so the first move is measured from the down
        // point.
        lastX = x;
        lastY = y;
        return true;
    }

    /** Corners 0..3 = left-top, right-top, left-bottom, right-bottom; MOVE inside; else NONE. */
    private int hitTest(float x, float y) {
        // Reach is 24 dp around each corner. Corners are tested before the inside, so a press near
        // a corner, even inside the frame, resizes instead of moving.
        float reach = 24 * density;
        for (int i = 0; i < 4; i++) {
            // i = 3 has both bits set, giving the right-bottom corner.
            float cx = (i & 1) == 0 ? frame.left : frame.right;
            float cy = (i & 2) == 0 ? frame.top : frame.bottom;
            if (Math.abs(x - cx) <= reach && Math.abs(y - cy) <= reach) {
                return i;
            }
        }
        return frame.contains(x, y) ? MOVE : NONE;
    }

    private void dragCorner(float x, float y) {
        // Minimum size is 32 dp, capped at the view's own size.
        float minW = Math.min(32 * density, getWidth()), minH = Math.min(32 * density, getHeight());
        // The finger is clamped to the view first, so the dragged corner never leaves it.
        x = Math.max(0, Math.min(x, getWidth()));
        y = Math.max(0, Math.min(y, getHeight()));
        if ((mode & 1) == 0) {
            // The left edge stops minW short of the right. With right at 500, minW 96 and the
            // finger at 450, left becomes 404.
            frame.left = Math.min(x, frame.right - minW);
        } else {
            frame.right = Math.max(x, frame.left + minW);
        }
        if ((mode & 2) == 0) {
            frame.top = Math.min(y, frame.bottom - minH);
        } else {
            frame.bottom = Math.max(y, frame.top + minH);
        }
    }
}
