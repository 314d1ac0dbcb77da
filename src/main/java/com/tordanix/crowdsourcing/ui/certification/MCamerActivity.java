package com.tordanix.crowdsourcing.ui.certification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.tordanix.crowdsourcing.base.BaseActivity;

import java.io.File;

/**
 * Camera screen for the ID card: takes one picture through the system camera into a cache file
 * and returns the file's path in the "path" extra. The "type" extra (0 front, 1 back) names the
 * file, so each side keeps its own picture.
 */
public class MCamerActivity extends BaseActivity {
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same images folder as AppInfo.getImgCacheUri, so the same FileProvider path covers both.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "images");
        dir.mkdirs();
        // Built on every create, even after recreation, since onActivityResult needs the path. One
        // fixed name per side means a retake overwrites the earlier picture.
        file = new File(dir, "credential_" + getIntent().getIntExtra("type", 0) + ".jpg");
        // A recreated screen is still waiting for the camera it already started.
        if (savedInstanceState == null) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            // Without the write grant the camera app cannot write to the content URI.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote into the file it was given; a cancelled shot returns nothing.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        }
        // Finishes on cancel too; with no setResult the caller gets RESULT_CANCELED and no data.
        finish();
    }
}
