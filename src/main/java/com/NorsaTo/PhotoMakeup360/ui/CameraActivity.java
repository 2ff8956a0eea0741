package com.NorsaTo.PhotoMakeup360.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.NorsaTo.PhotoMakeup360.baseclass.BaseActivity;

import java.io.File;

/**
 * Lets the user pick a collage shape, takes its photos one after another with the device camera
 * app, then opens Collagelayout with them.
 */
public class CameraActivity extends BaseActivity {
    /**
     * Set to 1 by Collagelayout when it closes; the shots are then dropped on resume.
     */
    public static int collageClosed = 0;
    private static final int CAPTURE = 201;

    // Shapes in Collagelayout's order (layoutType = position + 2) and their photo counts
    private static final String[] SHAPES = {
            "2 photos side by side",
            "2 photos, one above the other",
            "3 photos side by side",
            "3 photos, one above the other",
            "4 photos in a 2 x 2 grid",
            "6 photos in 3 rows of 2",
            "3 photos: one on top, two below",
            "3 photos: one on the left, two on the right",
            "5 photos: two on top, three below"};
    private static final int[] COUNTS = {2, 2, 3, 3, 4, 6, 3, 3, 5};

    int layoutType;
    String[] path;
    int shot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, SHAPES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                layoutType = position + 2;
                path = new String[COUNTS[position]];
                shot = 0;
                takePhoto();
            }
        });
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (collageClosed == 1) {
            path = null;
            shot = 0;
            collageClosed = 0;
        }
    }

    // Asks the camera app to write the next shot into the app's own pictures folder
    private void takePhoto() {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shot" + shot + ".jpg");
        path[shot] = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE || path == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // Cancelled: the shape has to be chosen again
            path = null;
            shot = 0;
            return;
        }
        shot++;
        if (shot < path.length) {
            takePhoto();
        } else {
            Bundle bundle = new Bundle();
            bundle.putStringArray("path", path);
            bundle.putInt("clickcheck", layoutType);
            launchSubActivity(Collagelayout.class.getName(), bundle);
        }
    }
}
