// Stand-in for the colour picker's OK-button listener (QuadFlask's picker is not served).
package unnamed;

import android.content.DialogInterface;

public interface ColorConfirmListener {
    void onColorChosen(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
