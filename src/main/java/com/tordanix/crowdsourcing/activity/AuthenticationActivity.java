/*
 * Collects a name and an ID number, checks only their lengths, then passes both to the credentials
 * upload screen and closes itself.
 */
package com.tordanix.crowdsourcing.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.ui.certification.UploadCredentialsActivity;

public class AuthenticationActivity extends BaseActivity {

    @BindView(R.id.name) EditText etName;
    @BindView(R.id.id) EditText etId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.next) void onNext() {
        // The name needs at least 2 characters and the ID exactly 18. For example, 17 or 19
        // characters both show the ID error, and the characters themselves are never checked.
        if (etName.getText().length() < 2 ){
            Toast.makeText(this, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etId.getText().length() != 18){
            Toast.makeText(this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name",etName.getText().toString());
        // The keys "name" and "id" must match the ones UploadCredentialsActivity reads. finish
        // removes this screen, so Back from the upload screen skips it.
        bundle.putString("id",etId.getText().toString());
        startActivity(UploadCredentialsActivity.class,bundle);
        finish();
    }

}
