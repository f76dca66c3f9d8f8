/*
 * Draws the text normally, or, for a non-zero curving angle, along a circular arc whose length
 * equals the text width. radius turns the text width and angle into a circle size. onMeasure grows
 * the view to hold that arc plus room for the text, and onDraw builds the arc path and draws along
 * it, so setCurvingAngle re-runs both.
 */
package prinevex.certificatemaker.DemoStickerTExt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can bend its text along an arc. A positive angle bends it like a rainbow, a
 * negative one like a smile; 0 draws it straight.
 */
public class TextArtLibTextArtView extends TextView {

    private int curvingAngle = 0;
    private Path arc = new Path();

    public TextArtLibTextArtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurvingAngle(int angle) {
        curvingAngle = angle;
        requestLayout();
        invalidate();
    }

    /**
     * Radius of the arc whose length at curvingAngle equals the text width.
     */
    private float radius() {
        float width = Math.max(1, getPaint().measureText(getText().toString()));
        // Arc length is radius times angle in radians, so r = width / angle; a 314 px text at 180
        // degrees gives r = 314 / 3.14 = 100. The max(1, ...) keeps empty text from giving a zero
        // radius.
        return (float) (width / Math.toRadians(Math.abs(curvingAngle)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (curvingAngle == 0) return;
        float r = radius();
        double half = Math.toRadians(Math.abs(curvingAngle)) / 2;
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        // Up to a half circle the span is the chord 2r sin(half); past it, the diameter is the
        // widest part. Example at 180 degrees with r = 100: width 200 plus two line heights, and
        // height 100 plus two line heights, plus padding.
        int width = (int) ((half < Math.PI / 2 ? 2 * r * Math.sin(half) : 2 * r) + 2 * lineHeight)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (r * (1 - Math.cos(half)) + 2 * lineHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (curvingAngle == 0) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        float r = radius();
        float cx = getWidth() / 2f;
        float angle = Math.abs(curvingAngle);
        arc.reset();
        if (curvingAngle > 0) {
            // Text runs clockwise over the top of a circle below it.
            float cy = getPaddingTop() + (fm.descent - fm.ascent) + r;
            // Android arc angles run clockwise from three o'clock, so 270 is straight up and the
            // sweep is centred on the top of the circle.
            arc.addArc(new RectF(cx - r, cy - r, cx + r, cy + r), 270 - angle / 2, angle);
        } else {
            // Text runs counter-clockwise along the bottom of a circle above it.
            float cy = getHeight() - getPaddingBottom() - (fm.descent - fm.ascent) - r;
            arc.addArc(new RectF(cx - r, cy - r, cx + r, cy + r), 90 + angle / 2, -angle);
        }
        canvas.drawTextOnPath(getText().toString(), arc, 0, 0, paint);
    }
}
