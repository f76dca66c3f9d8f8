/*
 * Lets the user style text that arrives in the "team" extra and then returns a tightly cropped
 * image of it. onCreate binds the views and wires seek bars for size, opacity, shadow radius,
 * curve and letter spacing straight to the TextArtLibTextArtView. onClick routes toolbar taps to
 * panel toggles, the font dialog, the texture strip or the shared color picker. The
 * pickingTextColor flag is set before the picker opens and decides whether a confirmed color goes
 * to the text or to shadowColor, which the shadow bar reads on its next change. Done crops the
 * render with trimBitmap and publishes it through the static resultBitmap.
 */
package prinevex.certificatemaker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import prinevex.certificatemaker.DemoStickerTExt.TextArtLibTextArtView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Editor screen for a quote's text art. Each tool button toggles its own panel and hides the
 * others, so only one panel shows at a time. Done stores the trimmed render in resultBitmap and
 * closes with RESULT_OK.
 */
public class Quotes_text_portrait extends AppCompatActivity implements View.OnClickListener {
    private ImageView sizeButton;
    private ImageView fontButton;
    private ImageView doneButton;
    private ImageView backButton;
    private ImageView clearTextButton;
    private ImageView textColorButton;
    private ImageView opacityButton;
    private ImageView shadowColorButton;
    private ImageView innerTextureButton;
    private ImageView shadowButton;

    /**
     * The view every control writes to, and the view that trimBitmap captures.
     */
    private TextArtLibTextArtView textArtView;

    /**
     * sizeBar, opacityBar and shadowBar are found in initViews; curveBar and spacingBar are found
     * later in onCreate.
     */
    private SeekBar sizeBar, opacityBar, shadowBar;
    private SeekBar curveBar;
    private SeekBar spacingBar;

    private LinearLayout textSizeContainer;
    private LinearLayout shadowContainer;
    private HorizontalListView textureList;
    private GridView fontGrid;

    private StickerAdapter textureAdapter;
    private FontAdapter fontAdapter;
    /**
     * Kept in a field so the grid's item listener can dismiss the dialog it belongs to.
     */
    private Dialog fontDialog;
    /**
     * Asset paths behind the font grid, indexed by grid position and replaced each time the dialog
     * opens.
     */
    private ArrayList<String> fontPaths;
    /**
     * Asset paths behind the texture strip, indexed by strip position; the item listener treats
     * entry 0 as removing the texture rather than applying it.
     */
    private ArrayList<String> texturePaths;
    /**
     * Color used for the shadow layer. It starts at 0, which is fully transparent, and a new pick
     * only takes effect the next time the shadow bar moves, because the picker does not reapply
     * the shadow.
     */
    private int shadowColor;
    /**
     * Routes the next confirmed pick from the shared color picker: true sends it to the text and
     * false sends it to shadowColor. It is reset after a text pick but not on cancel.
     */
    private boolean pickingTextColor = false;

    /**
     * Upper bound of the spacing bar; because progress is divided by ten, this caps letter spacing
     * at 1.5 ems.
     */
    int maxSpacing = 15;
    /**
     * Last spacing applied, in ems, kept so the spacing bar can be put back in step when it is
     * touched.
     */
    private float letterSpacing = 0;

    /**
     * Raw curve bar progress, 0 to 720, written on every change.
     */
    int curvingAngle = 360;
    /**
     * Signed curve handed to the view, so the bar's midpoint of 360 gives 0.
     */
    private int curveOffset = 0;

    /**
     * Static so the cropped render outlives this activity after finish(); each successful Done
     * overwrites it.
     */
    public static Bitmap resultBitmap;


    @Override
    public void onClick(View v) {
        // Most tool cases first hide the panels they do not own and only then check for empty
        // text. Tapping a tool with no text therefore still closes the other panels before the
        // toast shows.
        switch (v.getId()) {
            case R.id.ivSize: {
                shadowContainer.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                textureList.setVisibility(View.GONE);
                // The check compares the text with the empty string only, so text made only of
                // spaces counts as present.
                if (textArtView.getText().toString().equals(""))
                    Toast.makeText(Quotes_text_portrait.this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                else {
                    if (textSizeContainer.getVisibility() == View.VISIBLE)
                        textSizeContainer.setVisibility(View.GONE);
                    else
                        textSizeContainer.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.ivBack: {
                // Uses the default back handling, so the activity ends without setting RESULT_OK.
                onBackPressed();
            }
            break;
            case R.id.ivClearText: {
                // Clearing restarts the text entry screen instead of editing in place; this editor
                // is finished so it does not stay on the back stack. The caller's request is
                // forwarded, so the next Done answers it.
                startActivity(new Intent(getApplicationContext(), Add_quotes.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                finish();
            }
            break;
            case R.id.ivDone: {
                if (textArtView.getText().toString().equals("")) {
                    Toast.makeText(Quotes_text_portrait.this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                }else{
                    // The crop has to happen before finish(), while the view is still laid out and
                    // can be rendered.
                    resultBitmap = trimBitmap();
                    setResult(RESULT_OK);
                    finish();
                }
            }
            break;
            case R.id.ivFont: {
                shadowContainer.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                textSizeContainer.setVisibility(View.GONE);
                textureList.setVisibility(View.GONE);
                if (textArtView.getText().toString().equals("")) {
                    Toast.makeText(Quotes_text_portrait.this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog rebuilds its font list from assets each time it opens.
                    showFontDialog();
                }
            }
            break;
            case R.id.ivInnerTexture: {
                textSizeContainer.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                shadowContainer.setVisibility(View.GONE);
                if (textArtView.getText().toString().equals("")) {
                    Toast.makeText(Quotes_text_portrait.this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                } else {
                    if (textureList.getVisibility() == View.VISIBLE) {
                        textureList.setVisibility(View.GONE);
                    } else {
                        // The path list and adapter are rebuilt each time the strip opens. The
                        // item listener indexes this same texturePaths list, so positions stay in
                        // step with what is shown.
                        loadTexturePaths("textture");
                        textureAdapter = new StickerAdapter(texturePaths, Quotes_text_portrait.this);
                        textureList.setAdapter(textureAdapter);
                        textureList.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
            case R.id.ivTextColor: {
                opacityBar.setVisibility(View.GONE);
                textSizeContainer.setVisibility(View.GONE);
                textureList.setVisibility(View.GONE);
                shadowContainer.setVisibility(View.GONE);
                // The flag is set even when the text is empty, so a later shadow-color tap must
                // clear it, which that case does.
                pickingTextColor = true;
                if (textArtView.getText().toString().equals("")) {
                    Toast.makeText(Quotes_text_portrait.this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                } else {
                    showColorPicker();
                }
            }
            break;
            case R.id.ivOpacity: {
                shadowContainer.setVisibility(View.GONE);
                textureList.setVisibility(View.GONE);
                textSizeContainer.setVisibility(View.GONE);
                if (textArtView.getText().toString().equals("")) {
                    Toast.makeText(Quotes_text_portrait.this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                } else {
                    if (opacityBar.getVisibility() == View.VISIBLE)
                        opacityBar.setVisibility(View.GONE);
                    else
                        opacityBar.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.ivShadow: {
                textSizeContainer.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                textureList.setVisibility(View.GONE);
                if (textArtView.getText().toString().equals("")) {
                    Toast.makeText(Quotes_text_portrait.this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                } else {
                    if (shadowContainer.getVisibility() == View.VISIBLE) {
                        shadowContainer.setVisibility(View.GONE);
                    } else {
                        shadowContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
            // Clears pickingTextColor, so the picked color goes to shadowColor even after a
            // cancelled text color pick.
            case R.id.ivShadowColor: {
                pickingTextColor = false;
                if (textArtView.getText().toString().equals("")) {
                    Toast.makeText(Quotes_text_portrait.this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                } else {
                    showColorPicker();
                }

            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initViews has to run first, since setting the text and attaching the listeners below
        // both use the fields it fills.
        initViews();
        String text = getIntent().getStringExtra("team");
        textArtView.setText(text);
        pickingTextColor = false;


        curveBar = (SeekBar) findViewById(R.id.seekbar_curve);
        // A range of 0 to 720 starting at 360 puts the thumb in the middle, which maps to a curve
        // of 0 before any change.
        curveBar.setMax(720);
        curveBar.setProgress(360);
        curveBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                curvingAngle = progress;
                // progress 0..720 maps to a curve of -360..360
                curveOffset = progress - 360;
                setCurveAngle(curveOffset);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        spacingBar = (SeekBar) findViewById(R.id.seekbar_spacing);

        // Below API 21 the spacing bar gets no max and no listener, so moving it changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            spacingBar.setMax(maxSpacing);
            spacingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    // Progress counts tenths of an em: progress 7 gives 0.7, and the max of 15
                    // gives 1.5.
                    letterSpacing = progress / 10.0f;

                    setLetterSpacing(letterSpacing);


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                    // Progress is spacing x 10, so the bar stays at the current spacing.
                    spacingBar.setProgress((int) (letterSpacing * 10));

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

        }


        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes straight to setTextSize, which TextView reads as scaled pixels.
                textArtView.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dividing by 255 maps progress 255 to full opacity and 128 to about 0.5.
                textArtView.setAlpha((float) progress / 255);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        textureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first entry is treated as "no texture". Clearing the paint shader and
                // setting the same text again makes the view redraw in its plain color.
                if (position == 0) {
                    textArtView.getPaint().setShader(null);
                    textArtView.setText(textArtView.getText().toString());
                } else {
                    try {
                        // Other positions decode that asset and tile it across the glyphs; a
                        // failed open is only logged and the current look stays.
                        InputStream in = getAssets().open(texturePaths.get(position));
                        applyTileShader(BitmapFactory.decodeStream(in));
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        shadowBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is the shadow radius, drawn one pixel left and one pixel down in
                // whatever shadowColor holds now. Progress 0 removes the shadow layer, and while
                // shadowColor is still 0 the shadow is transparent.
                textArtView.setShadowLayer(progress, -1, 1, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The spacing is in ems. Below API 21 only a redraw happens.
     */
    public void setLetterSpacing(float spacing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textArtView.setLetterSpacing(spacing);
        }
        textArtView.invalidate();
    }

    /**
     * Passes the signed curve from the curve bar, -360 to 360, to the view and forces a redraw so
     * the change shows at once.
     */
    public void setCurveAngle(int angle) {
        textArtView.setCurvingAngle(angle);

        textArtView.invalidate();
    }


    /**
     * Looks up the toolbar and panel views and registers this activity as the buttons' click
     * handler. The seek bars and texture strip get their listeners in onCreate instead.
     */
    private void initViews() {
        textSizeContainer = (LinearLayout) findViewById(R.id.ll_textsize);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);

        doneButton = (ImageView) findViewById(R.id.ivDone);
        doneButton.setOnClickListener(this);

        textArtView = (TextArtLibTextArtView) findViewById(R.id.tvEnterText);

        clearTextButton = (ImageView) findViewById(R.id.ivClearText);
        clearTextButton.setOnClickListener(this);

        sizeButton = (ImageView) findViewById(R.id.ivSize);
        sizeButton.setOnClickListener(this);

        fontButton = (ImageView) findViewById(R.id.ivFont);
        fontButton.setOnClickListener(this);

        opacityButton = (ImageView) findViewById(R.id.ivOpacity);
        opacityButton.setOnClickListener(this);

        sizeBar = (SeekBar) findViewById(R.id.sbSize);
        opacityBar = (SeekBar) findViewById(R.id.sbOpacity);

        innerTextureButton = (ImageView) findViewById(R.id.ivInnerTexture);
        innerTextureButton.setOnClickListener(this);

        textureList = (HorizontalListView) findViewById(R.id.hlvTexture);

        shadowButton = (ImageView) findViewById(R.id.ivShadow);
        shadowButton.setOnClickListener(this);

        shadowContainer = (LinearLayout) findViewById(R.id.llShadowContainer);
        shadowColorButton = (ImageView) findViewById(R.id.ivShadowColor);
        shadowColorButton.setOnClickListener(this);

        shadowBar = (SeekBar) findViewById(R.id.sbTextShadow);

        textColorButton = (ImageView) findViewById(R.id.ivTextColor);
        textColorButton.setOnClickListener(this);

    }

    /**
     * Builds a new dialog on every call, always starting from white rather than the current text
     * or shadow color. Only the ok button applies a color; cancel leaves pickingTextColor as it
     * was.
     */
    private void showColorPicker() {
        final ColorPickerDialogBuilder colorPickerBuilder = ColorPickerDialogBuilder.with(this);
        colorPickerBuilder.setTitle("Choose color");

        colorPickerBuilder
                .initialColor(getResources().getColor(R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Live selection is ignored; nothing changes until ok is pressed.
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The same picker serves both the text color and the shadow color
                        if (pickingTextColor) {
                            textArtView.setTextColor(selectedColor);
                            pickingTextColor = false;
                        } else {
                            shadowColor = selectedColor;
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Captures the view's drawing cache and scans every pixel, column by column, for the ink
     * nearest each edge, then crops to that box. A pixel counts as ink when its int value is not
     * 0. left and top hold the smallest index hit, while right and bottom hold the distance from
     * the far edge, so width is maxWidth - left - right. Example: a 100x40 render with ink from x
     * 10 to 89 and y 5 to 34 gives left 10, right 10, top 5 and bottom 5, and so an 80x30 crop.
     */
    private Bitmap trimBitmap() {
        textArtView.setDrawingCacheEnabled(true);
        Bitmap btm = Bitmap.createBitmap(textArtView.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            btm.setConfig(Bitmap.Config.ARGB_8888);
        textArtView.setDrawingCacheEnabled(false);
        int maxHeight = btm.getHeight();
        int maxWidth = btm.getWidth();
        int top = maxHeight;
        int bottom = maxHeight;
        int left = maxWidth;
        int right = maxWidth;

        // Find the smallest transparent margin on each side
        for (int i = 0; i < maxWidth; i++) {
            for (int j = 0; j < maxHeight; j++) {
                if (btm.getPixel(i, j) != Color.TRANSPARENT) {
                    if (i < left) left = i;
                    if (maxWidth - i - 1 < right) right = maxWidth - i - 1;
                    if (j < top) top = j;
                    if (maxHeight - j - 1 < bottom) bottom = maxHeight - j - 1;
                }
            }
        }

        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);

        return Bitmap.createBitmap(btm, left, top, maxWidth - left - right, maxHeight - top - bottom);
    }

    /**
     * Puts the view on a software layer, then sets a repeating bitmap shader on its paint. The
     * texture then fills the glyphs in both directions in place of the solid text color.
     */
    private void applyTileShader(Bitmap bitmap) {
        textArtView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        textArtView.getPaint().setShader(shader);
    }

    /**
     * Replaces fontPaths with a new list of asset paths under the given folder, each written as
     * folder/name, in the order the asset listing returns. On an IOException the list stays empty.
     */
    private void loadFontPaths(String pathName) {
        fontPaths = new ArrayList<>();
        fontPaths.clear();

        String[] list = {};
        try {
            list = getResources().getAssets().list(pathName);
            if (list != null) {
                for (String file : list) {
                    fontPaths.add(pathName + "/" + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same listing as loadFontPaths but into texturePaths. The first listed file becomes the
     * strip's "no texture" entry.
     */
    private void loadTexturePaths(String pathName) {
        texturePaths = new ArrayList<>();
        texturePaths.clear();

        String[] list = {};
        try {
            list = getResources().getAssets().list(pathName);
            if (list != null) {
                for (String file : list) {
                    texturePaths.add(pathName + "/" + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new untitled dialog with a font grid each time it is called. Picking an item loads
     * the font at the same index in fontPaths and closes the dialog. fontPaths is refilled below
     * before the dialog shows, so the grid and the listener see the same list.
     */
    private void showFontDialog() {
        fontDialog = new Dialog(this);
        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fontDialog.setContentView(R.layout.dialog_font);

        fontGrid = (GridView) fontDialog.findViewById(R.id.gvFontList);
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textArtView.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths.get(position)));
                fontDialog.dismiss();
            }
        });

        loadFontPaths("fonts");
        fontAdapter = new FontAdapter(fontPaths, Quotes_text_portrait.this);
        fontGrid.setAdapter(fontAdapter);

        fontDialog.show();
    }

}
