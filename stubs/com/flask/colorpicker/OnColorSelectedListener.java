// Stand-in for the colour picker's selection listener (QuadFlask's picker is not served): a swatch tap.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
