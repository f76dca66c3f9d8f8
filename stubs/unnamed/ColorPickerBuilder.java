// Stand-in for the colour picker's dialog builder (QuadFlask's picker is not served): builds an
// AlertDialog around a ColorPickerView; OK hands the picked colour to the ColorConfirmListener.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerBuilder {

    private Context context;
    private String title, positiveText, negativeText;
    private int initialColor, density = 10;
    private ColorSelectedListener selectedListener;
    private ColorConfirmListener confirmListener;
    private DialogInterface.OnClickListener negativeListener;

    public static ColorPickerBuilder with(Context context) {
        ColorPickerBuilder builder = new ColorPickerBuilder();
        builder.context = context;
        return builder;
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    /** Only one look exists here, so the wheel type is ignored. */
    public ColorPickerBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerBuilder setOnColorSelectedListener(ColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, ColorConfirmListener listener) {
        positiveText = text;
        confirmListener = listener;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView picker = new ColorPickerView(context, density, initialColor, selectedListener);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int color = picker.getSelectedColor();
                        confirmListener.onColorChosen(dialog, color, new Integer[]{color});
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
