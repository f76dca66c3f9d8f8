/*
 * Keeps one bitmap and a Matrix that maps it onto the view; drawing, hit tests and handle
 * positions all go through that matrix. place sets a centred starting scale once the view has a
 * size. Drags then add translation, and the scale handle adds scale and rotation about the
 * bitmap's centre. The OperationListener gets deletes, edit requests and bring-to-front requests;
 * it is called without a null check, so it must be set before the bitmap is touched.
 */
package prinevex.certificatemaker.TextDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One bitmap sticker laid over the whole canvas. Dragging it moves it; in edit mode a frame is
 * drawn with a delete handle (top left) and a scale/rotate handle (bottom right). Touches outside
 * the bitmap are left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Gesture modes, chosen on ACTION_DOWN and kept until ACTION_UP or ACTION_CANCEL.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius of 12dp in pixels; it also sets the frame width (a sixth of it) and the touch
     * range (1.5 times it).
     */
    private final float radius;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Centres the bitmap with its longer side at 40% of the view's shorter side.
     */
    private void place() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // Example: a 1000 by 800 view and a 400 by 200 bitmap give scale 800 * 0.4 / 400 = 0.8, a
        // 320 by 160 image moved to (340, 320) to centre it.
        float scale = Math.min(getWidth(), getHeight()) * 0.4f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first real size places the bitmap, so a bitmap set before layout still gets
        // centred, while later resizes keep the user's moves.
        if (oldw == 0) {
            place();
        }
    }

    /**
     * The bitmap's corners on screen: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 6);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) {
            // Each corner links to the next, and % 8 wraps the last corner back to the first to
            // close the frame.
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
        }
        float r = radius / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], radius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(c[4], c[5], radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, paint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, paint);
        canvas.drawLine(c[4] - r, c[5] - r, c[4] + r, c[5] + r, paint);
        canvas.drawLine(c[4] + r, c[5] + r, c[4], c[5] + r, paint);
        canvas.drawLine(c[4] + r, c[5] + r, c[4] + r, c[5], paint);
    }

    private boolean near(float x, float y, float hx, float hy) {
        // A touch counts if it falls within 1.5 handle radii, which is 18dp.
        return Math.hypot(x - hx, y - hy) <= radius * 1.5;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Inverting the matrix maps the touch back to bitmap pixels, so the test stays correct
        // after rotation.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] < bitmap.getWidth() && p[1] < bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Checks run in this order: delete handle, then scale handle, both only in edit
                // mode, then the bitmap itself.
                if (inEdit && near(x, y, c[0], c[1])) {
                    operationListener.onDeleteClick();
                    return true;
                } else if (inEdit && near(x, y, c[4], c[5])) {
                    mode = SCALE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    operationListener.onTop(this);
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // Returning false for a down outside the bitmap lets the touch reach the views
                    // below; this view then gets no further events of that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    float cx = centre[0], cy = centre[1];
                    // Example: centre (100, 100), last point (150, 100) and new point (100, 160)
                    // give distances 50 and 60, so scale 1.2, and the angle grows by 90 degrees.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double angle = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(angle), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Updated after every event, the down included, so each move applies only the change since
        // the previous event.
        lastX = x;
        lastY = y;
        return true;
    }
}
