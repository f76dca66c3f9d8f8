// Stand-in for the colour picker's selection listener (QuadFlask's picker is not served): a swatch tap.
package unnamed;

public interface ColorSelectedListener {
    void onColorSelected(int selectedColor);
}
