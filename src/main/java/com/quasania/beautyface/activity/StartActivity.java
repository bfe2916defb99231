/*
 * Launcher that opens a picker for any image type as soon as it is created. When an image comes
 * back, it starts EditImageActivity with the image URI as a string extra. It finishes itself
 * whatever the result.
 */
package com.quasania.beautyface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: asks for an image and opens it in the editor.
 */
public class StartActivity extends Activity {

    /**
     * Request code that matches the picker's answer in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker must have answered with RESULT_OK and a URI; a cancel or an empty answer
        // skips the editor.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent edit = new Intent(this, EditImageActivity.class);
            edit.putExtra("StartActivity.Extra.ImageUri", data.getData().toString());
            startActivity(edit);
        }
        // Runs on every result, so this screen never stays behind the editor or stays open empty.
        finish();
    }
}
