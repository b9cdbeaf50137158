// Stand-in for the xiaopo sticker library's StickerView: its child picture with stickers drawn on top, drag to move, save to a file.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker current;
    private boolean locked;
    private boolean constrained;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A locked view ignores touches: its stickers stay where they are. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A constrained sticker's centre stays inside the view while it is dragged. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker centred in the view, shrunk to half the view if it is bigger. */
    public void addSticker(Sticker sticker) {
        float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        Matrix matrix = sticker.getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            current = null;
            for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                if (stickers.get(i).contains(x, y)) {
                    current = stickers.get(i);
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && current != null) {
            Matrix matrix = current.getMatrix();
            matrix.postTranslate(x - lastX, y - lastY);
            if (constrained) {
                float[] centre = {current.getWidth() / 2f, current.getHeight() / 2f};
                matrix.mapPoints(centre);
                matrix.postTranslate(Math.max(0, Math.min(getWidth(), centre[0])) - centre[0],
                        Math.max(0, Math.min(getHeight(), centre[1])) - centre[1]);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return current != null;
    }

    /**
     * Writes the child picture at its own size with the stickers mapped onto it, PNG for a ".png"
     * name, else JPEG. Returns false when there is no picture or the file can't be written.
     */
    public boolean save(File file) {
        ImageView picture = null;
        for (int i = 0; i < getChildCount() && picture == null; i++) {
            if (getChildAt(i) instanceof ImageView) {
                picture = (ImageView) getChildAt(i);
            }
        }
        Drawable drawable = picture == null ? null : picture.getDrawable();
        if (drawable == null) {
            return false;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        // Picture pixels to this view's pixels, as the ImageView shows them; stickers go the other way.
        Matrix toView = new Matrix();
        toView.setScale(bounds.width() / (float) width, bounds.height() / (float) height);
        toView.postTranslate(bounds.left, bounds.top);
        toView.postConcat(picture.getImageMatrix());
        toView.postTranslate(picture.getLeft() + picture.getPaddingLeft(), picture.getTop() + picture.getPaddingTop());
        Matrix toPicture = new Matrix();
        toView.invert(toPicture);
        canvas.concat(toPicture);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream stream = new FileOutputStream(file)) {
            return out.compress(format, 95, stream);
        } catch (IOException e) {
            return false;
        }
    }
}
