// Stand-in for the hzw doodle library's DoodleView: the picture fitted and centred in the view, painted on by touch in the params' colour.
package cn.hzw.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the bitmap scaled to fit, centred and clipped to its bounds, then every stroke over it in
 * the params' colour. Touches are mapped back into picture pixels: a down starts a stroke whose
 * width is the unit size divided by the scale, and each move extends the last stroke. Only the
 * image path is unused here, and of the params only unit size and colour are read.
 */
@SuppressLint("ViewConstructor")
public class DoodleView extends View {

    private static class Stroke {
        final Path path = new Path();
        final RectF box = new RectF();
        final float width;

        Stroke(float width) {
            this.width = width;
        }
    }

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float unitSize;
    private final List<Stroke> strokes = new ArrayList<>();
    private float scale = 1;
    private float left;
    private float top;

    public DoodleView(Context context, Bitmap bitmap, DoodleParams params) {
        super(context);
        this.bitmap = bitmap;
        unitSize = params.mPaintUnitSize;
        paint.setColor(params.mPaintColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        left = (w - bitmap.getWidth() * scale) / 2;
        top = (h - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawStrokes(canvas);
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, paint);
        }
    }

    /** One finger paints a stroke mPaintUnitSize view pixels wide; it is kept in picture pixels. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = (event.getX() - left) / scale;
        float y = (event.getY() - top) / scale;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Stroke stroke = new Stroke(unitSize / scale);
            stroke.path.moveTo(x, y);
            stroke.box.set(x, y, x, y);
            strokes.add(stroke);
        } else if (event.getActionMasked() != MotionEvent.ACTION_MOVE || strokes.isEmpty()) {
            return true;
        }
        Stroke stroke = strokes.get(strokes.size() - 1);
        stroke.path.lineTo(x, y);
        stroke.box.union(x, y);
        invalidate();
        return true;
    }

    /** Each stroke's bounding rectangle in picture pixels, clipped to the picture; strokes wholly outside it are left out. */
    public List<Rect> getStrokeBounds() {
        List<Rect> bounds = new ArrayList<>();
        for (Stroke stroke : strokes) {
            RectF box = new RectF(stroke.box);
            box.inset(-stroke.width / 2, -stroke.width / 2);
            Rect rect = new Rect();
            box.roundOut(rect);
            if (rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                bounds.add(rect);
            }
        }
        return bounds;
    }
}
