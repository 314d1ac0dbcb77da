/*
 * Final step of ID verification. The fragment receives front-photo data and identity fields as
 * arguments, lets the user take the back photo through MCamerActivity, and submits name, ID
 * number, front and back images with Api.authentication. The capture sets backBase64 in
 * onActivityResult, and onNext refuses to submit until it is set. On success the shared
 * AppInfo.userInfo is marked authenticated and the host activity closes; on failure the reason is
 * shown in a dialog.
 */
package com.tordanix.crowdsourcing.ui.certification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.utils.BitmapUtils;

import java.io.File;

public class CredentialBackFragment extends BaseFragment {

    private static final String TAG = "CredentialBackFragment";

    /**
     * Argument keys shared by newInstance and onCreate; each key must match on both sides or its
     * value arrives as null.
     */
    private static final String ARG_PARAM_FRONT = "param_front";
    private static final String ARG_PARAM_NAME = "param_name";
    private static final String ARG_PARAM_ID = "param_id";
    private static final String ARG_PARAM_SEX = "param_sex";
    private static final String ARG_PARAM_NATION = "param_nation";
    private static final String ARG_PARAM_BIRTHDAY = "param_birthday";
    private static final String ARG_PARAM_ADDRESS = "param_address";
    private static final String ARG_PARAM_LIVENESS = "param_liveness";

    /**
     * These are copied from the arguments in onCreate. Only mParamName, mParamId and mParamFront
     * are passed to the API call in this class.
     */
    private String mParamFront, mParamName, mParamId, mParamSex, mParamNation, mParamBirthday, mParamAddress, mParamLiveness;
    /**
     * Image view that both shows the captured back photo and opens the camera when tapped.
     */
    ImageView back;

    /**
     * Base64 text of the back photo. It stays null until a photo returns, which blocks onNext.
     */
    private String backBase64;
    private String orderNo;

    public CredentialBackFragment() {
    }

    /**
     * Packs all eight values into the argument Bundle so they survive fragment re-creation; create
     * the fragment through this method rather than the empty constructor.
     */
    public static CredentialBackFragment newInstance(String front, String name, String id, String sex, String nation,
                                                     String birthday, String address, String liveness) {
        CredentialBackFragment fragment = new CredentialBackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_FRONT, front);
        args.putString(ARG_PARAM_NAME, name);
        args.putString(ARG_PARAM_ID, id);
        args.putString(ARG_PARAM_SEX, sex);
        args.putString(ARG_PARAM_NATION, nation);
        args.putString(ARG_PARAM_BIRTHDAY, birthday);
        args.putString(ARG_PARAM_ADDRESS, address);
        args.putString(ARG_PARAM_LIVENESS, liveness);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, and onNext then sends null name, ID and front
        // values.
        if (getArguments() != null) {
            mParamFront = getArguments().getString(ARG_PARAM_FRONT);
            mParamName = getArguments().getString(ARG_PARAM_NAME);
            mParamId = getArguments().getString(ARG_PARAM_ID);
            mParamSex = getArguments().getString(ARG_PARAM_SEX);
            mParamNation = getArguments().getString(ARG_PARAM_NATION);
            mParamBirthday = getArguments().getString(ARG_PARAM_BIRTHDAY);
            mParamAddress = getArguments().getString(ARG_PARAM_ADDRESS);
            mParamLiveness = getArguments().getString(ARG_PARAM_LIVENESS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credential_back, container, false);
        __bindViews(view);
        __bindClicks(view);
        return view;
    }

    private void __bindClicks(View root) {
        root.findViewById(R.id.back).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBack();
            }
        });
        root.findViewById(R.id.next).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onNext();
            }
        });
    }

    private void __bindViews(View root) {
        back = root.findViewById(R.id.back);
    }

    /**
     * Launches the camera with type 1 and request code 1; onActivityResult matches on that same
     * code.
     */
    void onBack() {
        Intent intent = new Intent(getContext(), MCamerActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1 is handled. A cancel leaves backBase64 unchanged,
        // so an earlier photo is still used.
        if (resultCode== Activity.RESULT_OK&&requestCode== 1){
            // The saved image's file path comes from the "path" extra and is used both for the
            // preview and for the Base64 encoding.
            String path = data.getStringExtra("path");
            File file = new File(path);
            back.setImageURI(Uri.fromFile(file));
            backBase64 = BitmapUtils.bitmapToBase64(path);
        }
    }

    void onNext() {
        if (backBase64 == null) {
            Toast.makeText(getContext(), "请上传身份证反面图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the name, the ID number, the front image from the arguments and the back image
        // encoded in this fragment.
        Api.authentication(mParamName, mParamId, mParamFront, backBase64, new ResultCallback(getContext(), true, "正在核查您的活体认证信息，请稍候...", false) {
            @Override
            public void onResponseString(String rawBody) {
                // Raw body handling is left to the superclass; nothing extra is done here.
                super.onResponseString(rawBody);

            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                // The shared user info is updated before finishing, so any code reading
                // AppInfo.userInfo afterwards sees the verified state.
                AppInfo.userInfo.setAuthentication(true);
                Toast.makeText(mContext, "实名认证成功", Toast.LENGTH_SHORT).show();
                // Closes the whole host activity, not just this fragment.
                requireActivity().finish();
            }

            @Override
            public void onFailure(String reason) {
                // On failure the user stays on this screen with the reason in a dialog, so they
                // can retake the photo and submit again.
                new AlertDialog.Builder(mContext)
                        .setIcon(R.mipmap.ic_launcher_xy)
                        .setTitle("实名认证失败")
                        .setMessage(reason)
                        .setNegativeButton("知道了", (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            }
        });
    }


}
