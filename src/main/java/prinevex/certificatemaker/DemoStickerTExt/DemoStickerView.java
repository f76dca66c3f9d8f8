/*
 * Builds a sticker as a FrameLayout holding the content view from createMainView, inset by half an
 * icon size, plus a delete icon and a scale icon centred on its top left and bottom right corners.
 * A touch first asks OnHideControlsListener to clear other selections, then shows this sticker's
 * frame and icons, and a drag moves it by changing its translation. The scale icon resizes only
 * the content view and corrects the translation, while the delete icon removes the whole sticker
 * from its parent.
 */
package prinevex.certificatemaker.DemoStickerTExt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import prinevex.certificatemaker.R;

/**
 * A sticker the user drags around its parent. While selected it shows a frame, a delete control
 * (top left) and a scale handle (bottom right). Subclasses supply the content view.
 */
public abstract class DemoStickerView extends FrameLayout {

    /**
     * Called when a sticker is touched, before it shows its own controls, so the owner can hide
     * the controls of all other stickers.
     */
    public interface OnHideControlsListener {
        void onHideControls();
    }

    protected View mainView;
    private ImageView deleteButton, scaleButton;
    private GradientDrawable frame = new GradientDrawable();
    private OnHideControlsListener hideControlsListener;
    /**
     * Raw screen coordinates of the last handled event, shared by the drag and the scale icon;
     * each resets them on its own ACTION_DOWN.
     */
    private float lastX, lastY;
    private boolean moved;

    public DemoStickerView(Context context, OnHideControlsListener listener) {
        super(context);
        hideControlsListener = listener;
        // Icon size in pixels; the content margin is half of it on every side, so each icon's
        // centre falls on a content corner.
        int control = dp(24);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mainView = createMainView(context);
        LayoutParams mainParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainParams.setMargins(control / 2, control / 2, control / 2, control / 2);
        // Dashed grey outline with 1dp lines, 4dp dashes and 3dp gaps; it is the content's
        // background, so setControlItemsHidden hides it by clearing that background.
        frame.setStroke(dp(1), Color.GRAY, dp(4), dp(3));
        mainView.setBackground(frame);
        addView(mainView, mainParams);

        deleteButton = new ImageView(context);
        deleteButton.setId(R.id.text_sticker_delete);
        deleteButton.setImageResource(R.drawable.text_sticker_delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        addView(deleteButton, new LayoutParams(control, control, Gravity.TOP | Gravity.START));

        scaleButton = new ImageView(context);
        scaleButton.setId(R.id.text_sticker_scale);
        scaleButton.setImageResource(R.drawable.text_sticker_scale);
        scaleButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = event.getRawX();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Width follows the finger; height keeps the content's aspect ratio.
                    int width = Math.max(dp(32), mainView.getWidth() + (int) (event.getRawX() - lastX));
                    // Example: content 200 by 100 and a finger moving 40 px right gives width 240
                    // and height 240*100/200 = 120, so the translation shifts by 20 and 10. The
                    // 32dp floor keeps the sticker from collapsing, and max(1, ...) avoids
                    // dividing by zero before layout.
                    int height = width * mainView.getHeight() / Math.max(1, mainView.getWidth());
                    // The sticker sits centred, so half the growth is shifted back to keep its top left still.
                    setTranslationX(getTranslationX() + (width - mainView.getWidth()) / 2f);
                    setTranslationY(getTranslationY() + (height - mainView.getHeight()) / 2f);
                    mainView.getLayoutParams().width = width;
                    mainView.getLayoutParams().height = height;
                    mainView.requestLayout();
                    lastX = event.getRawX();
                }
                // Consuming every event keeps the whole gesture on the icon, so the sticker's own
                // onTouchEvent does not drag it at the same time.
                return true;
            }
        });
        addView(scaleButton, new LayoutParams(control, control, Gravity.BOTTOM | Gravity.END));
    }

    protected abstract View createMainView(Context context);

    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;
        deleteButton.setVisibility(visibility);
        scaleButton.setVisibility(visibility);
        mainView.setBackground(hidden ? null : frame);
    }

    /**
     * A touch selects this sticker; a drag moves it and a tap without movement counts as a click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The owner hides the controls of the other stickers first; this sticker then
                // shows its own, so its controls are not hidden by that call.
                if (hideControlsListener != null) hideControlsListener.onHideControls();
                setControlItemsHidden(false);
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because this view's translation changes while it is
                // dragged, which would shift any coordinates measured relative to the view.
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                // lastX and lastY stay at the down point until the 4dp slop is passed, so small
                // movements add up; once moved is set, every later move is applied and the tap is
                // no longer a click.
                if (moved || Math.abs(dx) + Math.abs(dy) > dp(4)) {
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) performClick();
                break;
        }
        return true;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
