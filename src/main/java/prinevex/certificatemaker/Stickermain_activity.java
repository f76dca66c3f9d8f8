/*
 * Lets the user pick a sticker from image files bundled in the app assets and hands it back to the
 * calling screen. Each of five category cards switches on one star icon and one grid, reloads
 * stickerPaths from a matching asset folder, and attaches a fresh StickerAdapter to that grid
 * while hiding the other four. Tapping a grid item opens the asset at that position, decodes it
 * into the static selectedBitmap, sets result -1 and finishes, so the caller reads the bitmap from
 * the static field. onCreate loads the love folder before initViews because initViews builds the
 * first adapters from stickerPaths.
 */
package prinevex.certificatemaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Stickermain_activity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * One grid per category; onClick keeps only the grid of the chosen card visible and hides the
     * rest.
     */
    private GridView stickerGrid1;
    private GridView stickerGrid2;
    private GridView stickerGrid3;
    private GridView stickerGrid4;
    private GridView stickerGrid5;
    private CardView cardStick1;
    private CardView cardStick2;
    private CardView cardStick3;
    private CardView cardStick4;
    private CardView cardStick5;
    /**
     * Holds only the most recently created adapter. Each grid keeps its own reference, so
     * reassigning this field does not change what any grid shows.
     */
    private StickerAdapter stickerAdapter;
    /**
     * Asset paths such as "love/x.png" for the current category. Each load method replaces the
     * list with a new one, and every item listener reads this field at tap time, so a tap maps its
     * position against whichever category was loaded last.
     */
    private ArrayList<String> stickerPaths;
    /**
     * Static hand-off to the calling screen: it keeps its value after this activity finishes and
     * is overwritten on each pick. BitmapFactory.decodeStream returns null for data it cannot
     * decode, so this can be null after a pick.
     */
    public static Bitmap selectedBitmap;
    /**
     * Star markers for the five category cards; onClick shows exactly one of them and hides the
     * other four.
     */
    private ImageView startIcon1;
    private ImageView startIcon2;
    private ImageView startIcon3;
    private ImageView startIcon4;
    private ImageView startIcon5;
    private TextView stickerNameText;
    private ImageView backButton;

    public Stickermain_activity()
    {

    }

    /**
     * Expects stickerPaths to be filled already, since the adapters built here read it; onCreate
     * calls loadLoveStickers first for that reason.
     */
    private void initViews()
    {
        backButton = (ImageView) findViewById(R.id.Back);
        backButton.setOnClickListener(this);
        stickerNameText = (TextView) findViewById(R.id.textsticker_name);
        stickerGrid1 = (GridView) findViewById(R.id.cd_gridview_sticker);
        stickerAdapter = new StickerAdapter(stickerPaths, this);
        // At start the first grid shows the love stickers and is the only grid with an item
        // listener.
        stickerGrid1.setAdapter(stickerAdapter);
        stickerGrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                try
                {
                    // The position comes from the grid and indexes the current stickerPaths;
                    // AssetManager.open takes the folder-relative path built by the load methods.
                    InputStream in = Stickermain_activity.this.getAssets().open((String) stickerPaths.get(position));
                    selectedBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // -1 is the value of Activity.RESULT_OK, telling the caller that
                    // selectedBitmap holds a fresh pick when finish returns control to it.
                    Stickermain_activity.this.setResult(-1);
                    Stickermain_activity.this.finish();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        // The second grid gets no adapter here, so it stays empty until its card is tapped.
        stickerGrid2 = (GridView) findViewById(R.id.cd_gridview_sticker2);
        stickerGrid3 = (GridView) findViewById(R.id.cd_gridview_sticker3);
        // The third, fourth and fifth grids are also given adapters over the love list, but they
        // get no item listener until their cards are chosen.
        stickerAdapter = new StickerAdapter(stickerPaths, this);
        stickerGrid3.setAdapter(stickerAdapter);
        stickerGrid4 = (GridView) findViewById(R.id.cd_gridview_sticker4);
        stickerAdapter = new StickerAdapter(stickerPaths, this);
        stickerGrid4.setAdapter(stickerAdapter);
        stickerGrid5 = (GridView) findViewById(R.id.cd_gridview_sticker5);
        stickerAdapter = new StickerAdapter(stickerPaths, this);
        stickerGrid5.setAdapter(stickerAdapter);
        startIcon1 = (ImageView) findViewById(R.id.start1);
        startIcon2 = (ImageView) findViewById(R.id.start2);
        startIcon3 = (ImageView) findViewById(R.id.start3);
        startIcon4 = (ImageView) findViewById(R.id.start4);
        startIcon5 = (ImageView) findViewById(R.id.start5);
        cardStick1 = (CardView) findViewById(R.id.cd_stick1);
        cardStick2 = (CardView) findViewById(R.id.cd_stick2);
        cardStick3 = (CardView) findViewById(R.id.cd_stick3);
        cardStick4 = (CardView) findViewById(R.id.cd_stick4);
        cardStick5 = (CardView) findViewById(R.id.cd_stick5);
        // All five cards share onClick, which tells them apart by view id.
        cardStick1.setOnClickListener(this);
        cardStick2.setOnClickListener(this);
        cardStick3.setOnClickListener(this);
        cardStick4.setOnClickListener(this);
        cardStick5.setOnClickListener(this);
    }

    /**
     * Rebuilds stickerPaths from every file name under the given asset folder, in the order
     * AssetManager.list returns them. The fresh list is assigned before the try, so on IOException
     * the field ends up empty rather than keeping the previous category.
     */
    private void loadLoveStickers(String folderName)
    {
        stickerPaths = new ArrayList<>();
        stickerPaths.clear();
        try
        {
            // AssetManager.list returns bare names, not paths; with folder "love" and a name
            // "heart.png", the entry stored below is "love/heart.png", the form that
            // getAssets().open expects.
            String[] list = getResources().getAssets().list(folderName);
            if (list != null)
            {
                for (String loveList : list)
                {
                    String imageName = folderName + "/" + loveList;
                    stickerPaths.add(imageName);
                }
            }
        }
        catch (IOException ex)
        {
            // The error is only printed, and a grid built from the empty list shows no stickers.
            ex.printStackTrace();
        }
    }

    /**
     * Same steps as loadLoveStickers, filling stickerPaths from the folder passed in, which is
     * smiley at the only call.
     */
    private void loadSmileyStickers(String folderName)
    {
        stickerPaths = new ArrayList<>();
        stickerPaths.clear();
        try
        {
            String[] list = getResources().getAssets().list(folderName);
            if (list != null)
            {
                for (String smileList : list)
                {
                    String imageName = folderName + "/" + smileList;
                    stickerPaths.add(imageName);
                }
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same steps as loadLoveStickers, filling stickerPaths from the magic folder at its only call.
     */
    private void loadMagicStickers(String folderName)
    {
        stickerPaths = new ArrayList<>();
        stickerPaths.clear();
        try
        {
            String[] list = getResources().getAssets().list(folderName);
            if (list != null)
            {
                for (String magicList : list)
                {
                    String imageName = folderName + "/" + magicList;
                    stickerPaths.add(imageName);
                }
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same steps as loadLoveStickers, filling stickerPaths from the cool folder at its only call.
     */
    private void loadCoolStickers(String folderName)
    {
        stickerPaths = new ArrayList<>();
        stickerPaths.clear();
        try
        {
            String[] list = getResources().getAssets().list(folderName);
            if (list != null)
            {
                for (String coolList : list)
                {
                    String imageName = folderName + "/" + coolList;
                    stickerPaths.add(imageName);
                }
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same steps as loadLoveStickers, filling stickerPaths from the comic folder at its only call.
     */
    private void loadComicStickers(String folderName)
    {
        stickerPaths = new ArrayList<>();
        stickerPaths.clear();
        try
        {
            String[] list = getResources().getAssets().list(folderName);
            if (list != null)
            {
                for (String comicList : list)
                {
                    String imageName = folderName + "/" + comicList;
                    stickerPaths.add(imageName);
                }
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Each category branch runs the same sequence: show its star, set the title, reload
     * stickerPaths, give its grid a new adapter and item listener, then hide the other grids. The
     * adapter has to be built after the reload for the grid to show the chosen folder.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.Back:
                // Finishing without setResult leaves the result at RESULT_CANCELED, while
                // selectedBitmap keeps whatever an earlier pick stored there.
                finish();
                return;
            case R.id.cd_stick1:
                startIcon1.setVisibility(View.VISIBLE);
                startIcon2.setVisibility(View.GONE);
                startIcon3.setVisibility(View.GONE);
                startIcon4.setVisibility(View.GONE);
                startIcon5.setVisibility(View.GONE);
                stickerNameText.setText("Love");
                // Reads the love folder again even though onCreate already did, so stickerPaths
                // points at a list that matches this grid.
                loadLoveStickers("love");
                stickerAdapter = new StickerAdapter(stickerPaths, this);
                // Replaces the adapter set in initViews with one over the newly loaded list.
                stickerGrid1.setAdapter(stickerAdapter);
                stickerGrid1.setVisibility(View.VISIBLE);
                // Replaces the listener set in initViews; it behaves the same and reads the
                // freshly assigned stickerPaths.
                stickerGrid1.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
                    {
                        try
                        {
                            InputStream in = Stickermain_activity.this.getAssets().open((String) stickerPaths.get(position));
                            selectedBitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            Stickermain_activity.this.setResult(-1);
                            Stickermain_activity.this.finish();
                            return;
                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });
                // Hiding the other grids leaves only the love grid visible.
                stickerGrid2.setVisibility(View.GONE);
                stickerGrid3.setVisibility(View.GONE);
                stickerGrid4.setVisibility(View.GONE);
                stickerGrid5.setVisibility(View.GONE);
                return;
            case R.id.cd_stick2:
                startIcon1.setVisibility(View.GONE);
                startIcon2.setVisibility(View.VISIBLE);
                startIcon3.setVisibility(View.GONE);
                startIcon4.setVisibility(View.GONE);
                startIcon5.setVisibility(View.GONE);
                stickerNameText.setText("Smiely");
                // Loads the smiley folder; the second grid receives its first adapter just below.
                loadSmileyStickers("smiley");
                stickerAdapter = new StickerAdapter(stickerPaths, this);
                stickerGrid2.setAdapter(stickerAdapter);
                stickerGrid2.setVisibility(View.VISIBLE);
                // Without this listener, taps on the second grid would do nothing, since initViews
                // gave it none.
                stickerGrid2.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
                    {
                        try
                        {
                            InputStream in = Stickermain_activity.this.getAssets().open((String) stickerPaths.get(position));
                            selectedBitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            Stickermain_activity.this.setResult(-1);
                            Stickermain_activity.this.finish();
                            return;
                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });
                stickerGrid1.setVisibility(View.GONE);
                stickerGrid3.setVisibility(View.GONE);
                stickerGrid4.setVisibility(View.GONE);
                stickerGrid5.setVisibility(View.GONE);
                return;
            case R.id.cd_stick3:
                startIcon1.setVisibility(View.GONE);
                startIcon2.setVisibility(View.GONE);
                startIcon3.setVisibility(View.VISIBLE);
                startIcon4.setVisibility(View.GONE);
                startIcon5.setVisibility(View.GONE);
                stickerNameText.setText("Magic");
                // Replaces the love list that initViews gave the third grid with the contents of
                // the magic folder.
                loadMagicStickers("magic");
                stickerAdapter = new StickerAdapter(stickerPaths, this);
                stickerGrid3.setAdapter(stickerAdapter);
                stickerGrid3.setVisibility(View.VISIBLE);
                // The third grid gets its first item listener here.
                stickerGrid3.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
                    {
                        try
                        {
                            InputStream in = Stickermain_activity.this.getAssets().open((String) stickerPaths.get(position));
                            selectedBitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            Stickermain_activity.this.setResult(-1);
                            Stickermain_activity.this.finish();
                            return;
                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });
                stickerGrid1.setVisibility(View.GONE);
                stickerGrid2.setVisibility(View.GONE);
                stickerGrid4.setVisibility(View.GONE);
                stickerGrid5.setVisibility(View.GONE);
                return;
            case R.id.cd_stick4:
                startIcon1.setVisibility(View.GONE);
                startIcon2.setVisibility(View.GONE);
                startIcon3.setVisibility(View.GONE);
                startIcon4.setVisibility(View.VISIBLE);
                startIcon5.setVisibility(View.GONE);
                stickerNameText.setText("Cool");
                // Loads the cool folder for the fourth grid, replacing the love adapter it
                // received in initViews.
                loadCoolStickers("cool");
                stickerAdapter = new StickerAdapter(stickerPaths, this);
                stickerGrid4.setAdapter(stickerAdapter);
                stickerGrid4.setVisibility(View.VISIBLE);
                stickerGrid4.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
                    {
                        try
                        {
                            InputStream in = Stickermain_activity.this.getAssets().open((String) stickerPaths.get(position));
                            selectedBitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            Stickermain_activity.this.setResult(-1);
                            Stickermain_activity.this.finish();
                            return;
                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });
                stickerGrid1.setVisibility(View.GONE);
                stickerGrid3.setVisibility(View.GONE);
                stickerGrid2.setVisibility(View.GONE);
                stickerGrid5.setVisibility(View.GONE);
                return;
            case R.id.cd_stick5:
                startIcon1.setVisibility(View.GONE);
                startIcon2.setVisibility(View.GONE);
                startIcon3.setVisibility(View.GONE);
                startIcon4.setVisibility(View.GONE);
                startIcon5.setVisibility(View.VISIBLE);
                stickerNameText.setText("Comic");
                // Loads the comic folder for the fifth grid, replacing the love adapter it
                // received in initViews.
                loadComicStickers("comic");
                stickerAdapter = new StickerAdapter(stickerPaths, this);
                stickerGrid5.setAdapter(stickerAdapter);
                stickerGrid5.setVisibility(View.VISIBLE);
                stickerGrid5.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
                    {
                        try
                        {
                            InputStream in = Stickermain_activity.this.getAssets().open((String) stickerPaths.get(position));
                            selectedBitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            Stickermain_activity.this.setResult(-1);
                            Stickermain_activity.this.finish();
                            return;
                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });
                // Hidden grids keep their adapters; tapping their card again reloads them from the
                // assets.
                stickerGrid1.setVisibility(View.GONE);
                stickerGrid3.setVisibility(View.GONE);
                stickerGrid4.setVisibility(View.GONE);
                stickerGrid2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Order matters: the content view must exist before initViews looks up its views, and
     * loadLoveStickers must fill stickerPaths before initViews builds adapters over it.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickermain_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadLoveStickers("love");
        initViews();
    }
}
