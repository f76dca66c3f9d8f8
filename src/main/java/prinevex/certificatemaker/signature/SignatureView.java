/*
 * Collects finger strokes. Each stroke is built in a Path while the finger moves and is drawn live
 * over an off-screen bitmap; when the finger lifts, the stroke is committed into that bitmap. A
 * RectF tracks every touched point so getCroppedBitmap can cut the bitmap down to the signed area.
 * The drawn flag ties these together: it is cleared when the bitmap is recreated or cleared, and
 * the next touch-down restarts the bounds.
 */
package prinevex.certificatemaker.signature;

import android.content.Context;
import android.graphics.Bitmap;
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
 * Drawing area of the signature screen: finger strokes in black on a transparent bitmap.
 */
public class SignatureView extends View {

    /**
     * Holds every finished stroke; it is replaced on each size change, which also discards earlier
     * strokes.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Path path = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bounding box of all touch points since the first touch-down after a reset; it is meaningful
     * only while drawn is true.
     */
    private RectF bounds = new RectF();
    private boolean drawn = false;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // Four density-independent pixels: at density 1 this is 4 px, and at density 2 it is 8 px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change drops all strokes made so far, so drawn is reset to match.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        drawn = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Committed strokes first, then the stroke in progress on top.
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                if (!drawn) {
                    // Only the first touch after a reset seeds the box, so later strokes grow the
                    // existing box instead of replacing it.
                    bounds.set(x, y, x, y);
                    drawn = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // Commits the finished stroke into the bitmap, then empties the path so the next
                // touch-down starts a new stroke.
                bitmapCanvas.drawPath(path, paint);
                path.reset();
                break;
        }
        // Every event's point is added, whatever its action. For example, a stroke from (50,50)
        // through (100,75) to (150,100) gives a box from 50 to 150 across and 50 to 100 down.
        bounds.union(x, y);
        invalidate();
        return true;
    }

    /**
     * Wipes every stroke.
     */
    public void clear() {
        bitmap.eraseColor(Color.TRANSPARENT);
        // Also drops a stroke in progress. The bounds are left as they are; this is harmless
        // because drawn is false, so the next touch-down reseeds them.
        path.reset();
        drawn = false;
        invalidate();
    }

    /**
     * The strokes cut to their bounds plus the stroke width, or null when nothing is drawn.
     */
    public Bitmap getCroppedBitmap() {
        if (!drawn) {
            return null;
        }
        Rect r = new Rect();
        bounds.roundOut(r);
        // A negative inset grows the box by one stroke width on every side, so the round caps at
        // the ends stay inside. With a 4 px stroke, the box 50..150 by 50..100 becomes 46..154 by
        // 46..104, which is 108 by 58.
        r.inset((int) -paint.getStrokeWidth(), (int) -paint.getStrokeWidth());
        // Clips the grown box to the bitmap, so strokes near an edge never produce a rectangle
        // outside it.
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }
}
