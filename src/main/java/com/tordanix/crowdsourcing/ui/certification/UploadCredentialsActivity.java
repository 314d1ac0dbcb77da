package com.tordanix.crowdsourcing.ui.certification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.utils.BitmapUtils;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.io.File;

/**
 * Real-name authentication with the ID card. The first step takes the front photo and the name
 * and ID number (prefilled from the extras "name" and "id" when given); it then gives way to
 * {@link CredentialBackFragment}, which takes the back photo and submits everything.
 */
public class UploadCredentialsActivity extends SwipeBackActivity {

    LinearLayout llFront;
    ImageView front;
    EditText etName;
    EditText etId;
    /**
     * Base64 text of the front photo; null until a photo returns.
     */
    private String frontBase64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_credentials);
        __bindViews();
        __bindClicks();
        // Either extra may be absent; setText with null leaves the field empty.
        etName.setText(getIntent().getStringExtra("name"));
        etId.setText(getIntent().getStringExtra("id"));
    }

    private void __bindClicks() {
        // Debounced so a quick double tap does not open the camera twice.
        front.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onFront();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onNext();
            }
        });
    }

    private void __bindViews() {
        llFront = findViewById(R.id.ll_front);
        front = findViewById(R.id.front);
        etName = findViewById(R.id.user_name);
        etId = findViewById(R.id.id_code);
    }

    /**
     * Type 0 asks the camera screen for the front side.
     */
    void onFront() {
        Intent intent = new Intent(this, MCamerActivity.class);
        intent.putExtra("type", 0);
        // Request code 0 is the one onActivityResult checks for the front photo.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on RESULT_OK, where the camera screen always puts the path.
        if (resultCode == RESULT_OK && requestCode == 0) {
            String path = data.getStringExtra("path");
            // Shows the file itself; the base64 below is what goes on to the next step.
            front.setImageURI(Uri.fromFile(new File(path)));
            // A retake replaces the earlier text, since the camera screen reuses the same front
            // file.
            frontBase64 = BitmapUtils.bitmapToBase64(path);
        }
    }

    /**
     * The card's other fields and the liveness result are not read here, so they go on empty.
     */
    void onNext() {
        // Only the photo is required here; an empty name or ID still passes on.
        if (frontBase64 == null) {
            Toast.makeText(this, "请上传身份证正面图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = etName.getText().toString().trim();
        String id = etId.getText().toString().trim();
        // Hides the front step so the back step's fragment takes the screen.
        llFront.setVisibility(View.GONE);
        transFragment(CredentialBackFragment.newInstance(frontBase64, name, id, "", "", "", "", ""));
    }
}
