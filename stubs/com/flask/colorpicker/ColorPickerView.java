// Stand-in for QuadFlask's color picker view (com.flask.colorpicker), which is not served here:
// a row of `density` swatches taken round the hue wheel; a tap picks one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        selectedColor = initialColor;
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setPadding(size / 4, size / 4, size / 4, size / 4);
        for (int i = 0; i < density; i++) {
            // Only fully saturated hues are offered, e.g. density 10 gives hues 0, 36, up to 324;
            // the library's wheel also offers paler colours.
            final int color = Color.HSVToColor(new float[]{i * 360f / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    // The picked swatch stays bright, the others fade.
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setAlpha(getChildAt(j) == v ? 1f : 0.3f);
                    }
                    if (listener != null) listener.onColorSelected(color);
                }
            });
            addView(swatch, new LayoutParams(0, size, 1));
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
