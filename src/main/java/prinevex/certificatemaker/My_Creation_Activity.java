/*
 * Scans the certificate folder once in onCreate, keeps the matching file paths newest first, and
 * shows them through CreationAdapter, which holds the same list. Since a grid position is also an
 * index into that list, a tap can look up the path directly, store it for ShareActivity and open
 * that screen.
 */
package prinevex.certificatemaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Grid of the certificates saved in ImageStore.folderName, newest first. Tapping one records its
 * path in ImageStore.savedImagePath and opens ShareActivity for it.
 */
public class My_Creation_Activity extends AppCompatActivity {

    GridView creationGrid;
    private ArrayList<String> imagePaths;

    /**
     * Lists the .jpeg/.jpg files of the folder by lastModified, newest first. A missing folder
     * leaves the list empty.
     */
    private void loadImagePaths() {
        imagePaths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), ImageStore.folderName).listFiles();
        // listFiles returns null when the folder is missing or is not a directory, which leaves
        // the empty list in place.
        if (files == null) {
            return;
        }
        // Sorting comes before filtering, so the kept files stay newest first; comparing b to a
        // reverses the usual ascending order.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // Lower-casing first lets names such as IMG.JPG match too.
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpeg") || name.endsWith(".jpg")) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadImagePaths();
        creationGrid = (GridView) findViewById(R.id.creation_grid);
        creationGrid.setAdapter(new CreationAdapter(this, imagePaths));
        creationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageStore.savedImagePath = imagePaths.get(position);
                startActivity(new Intent(My_Creation_Activity.this, ShareActivity.class));
            }
        });
    }

    /**
     * One thumbnail per saved file, decoded at about 300 px wide so a long list stays light.
     */
    static class CreationAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> paths;

        CreationAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private Bitmap decodeThumb(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Example: a 1200 px wide file gives 1200/300 = 4, a 300 px decode. The decoder rounds
            // other values down to a power of two, so a 900 px file gives 3, used as 2, for 450
            // px. Files under 600 px wide decode at full size.
            options.inSampleSize = Math.max(1, options.outWidth / 300);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (150 * context.getResources().getDisplayMetrics().density)));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // Decoded on every call, recycled cells included, since a recycled cell may still show
            // another position's image.
            imageView.setImageBitmap(decodeThumb(paths.get(position)));
            return imageView;
        }
    }
}
