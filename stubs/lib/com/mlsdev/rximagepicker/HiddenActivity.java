// Part of the stand-in for mlsdev's RxImagePicker (not served by any registry): an invisible
// activity that starts the system's camera or gallery and passes the picked picture on.
package com.mlsdev.rximagepicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class HiddenActivity extends Activity {

    static final String EXTRA_SOURCE = "source";
    private static final String KEY_CAMERA_URI = "cameraUri";
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the picker is open: the result still comes to onActivityResult.
            cameraUri = savedInstanceState.getParcelable(KEY_CAMERA_URI);
            return;
        }
        Intent intent;
        if (getIntent().getSerializableExtra(EXTRA_SOURCE) == Sources.CAMERA) {
            // The camera writes the photo into a new MediaStore row.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CAMERA_URI, cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        if (resultCode == RESULT_OK) {
            uri = cameraUri != null ? cameraUri : data != null ? data.getData() : null;
        } else if (cameraUri != null) {
            getContentResolver().delete(cameraUri, null, null);
        }
        RxImagePicker.onResult(uri);
        finish();
    }
}
