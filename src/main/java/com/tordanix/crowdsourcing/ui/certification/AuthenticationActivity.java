/*
 * First step of identity verification. It collects a name and an ID number, checks only their
 * lengths, and hands both to UploadCredentialsActivity in a Bundle before closing itself.
 */
package com.tordanix.crowdsourcing.ui.certification;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.base.BaseActivity;

public class AuthenticationActivity extends BaseActivity {

    EditText etName, etId;

    public AuthenticationActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        __bindViews();
        __bindClicks();
    }

    private void __bindClicks() {
        findViewById(R.id.next).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onNext();
            }
        });
    }

    private void __bindViews() {
        etName = findViewById(R.id.name);
        etId = findViewById(R.id.id);
    }

    void onNext() {
        // These are length checks only: a name needs at least 2 characters and the ID exactly 18,
        // so 17 digits fails. The characters themselves are not validated.
        if (etName.getText().length() < 2) {
            Toast.makeText(this, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etId.getText().length() != 18) {
            Toast.makeText(this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name", etName.getText().toString());
        bundle.putString("id", etId.getText().toString());
        // Extras use the keys "name" and "id". finish() removes this screen, so back navigation
        // skips it.
        startActivity(UploadCredentialsActivity.class, bundle);
        finish();
    }

}
