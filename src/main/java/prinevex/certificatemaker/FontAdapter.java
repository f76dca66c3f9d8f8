/*
 * Feeds a grid one sample TextView per asset font path. getItem returns the path string, and
 * getView builds a new cell only when there is no recycled view, then applies the typeface for the
 * current position.
 */
package prinevex.certificatemaker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One grid cell per font file in assets (paths such as "fonts/a.ttf"), each showing a sample
 * word in its own font.
 */
public class FontAdapter extends BaseAdapter {

    private ArrayList<String> fontPaths;
    private Context context;

    public FontAdapter(ArrayList<String> fontPaths, Context context) {
        this.fontPaths = fontPaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fontPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return fontPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView sample = (TextView) convertView;
        if (sample == null) {
            sample = new TextView(context);
            sample.setGravity(Gravity.CENTER);
            sample.setPadding(8, 24, 8, 24);
            sample.setTextSize(22);
            sample.setTextColor(Color.BLACK);
            sample.setText("Well Done");
        }
        // Set on every call, recycled cells included, because a recycled cell may still show
        // another position's font; the typeface is loaded from assets each time.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths.get(position)));
        return sample;
    }
}
