/*
 * Drives the sign-in screen: it shows the current date and time, tracks the device location and
 * submits a sign. The sign carries the address text, the coordinates, an optional reason and the
 * id of an uploaded photo. Location fixes fill in the address and latLng until the user picks a
 * place, and isChanged then stops later fixes from overwriting it. A place can come from
 * LocationChangeActivity (request 0, address only) or, for users allowed custom signing, from
 * ManualActivity (request 1, address and coordinates). The screen also loads this month's sign
 * count, and the photo upload supplies fileId for the submit request.
 */
package com.tordanix.crowdsourcing.ui.signin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BasePhotoActivity;
import com.tordanix.crowdsourcing.bean.FileBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.general.ScanPhotoActivity;
import com.tordanix.crowdsourcing.utils.MapUtil;
import com.tordanix.crowdsourcing.utils.TimeUtils;
import com.tordanix.crowdsourcing.views.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.devio.takephoto.model.TResult;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedActivity extends BasePhotoActivity {
    @BindView(R.id.bmapView)
    TextureMapView mMapView;
    @BindView(R.id.sign_location)
    TextView tvLocation;
    @BindView(R.id.ll_root)
    RelativeLayout rlRoot;
    @BindView(R.id.sign_img)
    ImageView imageView;
    @BindView(R.id.reason)
    EditText reason;
    @BindView(R.id.sign_date)
    TextView signDate;
    @BindView(R.id.sign_time)
    TextView signTime;
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.signed_num)
    TextView signedNum;
    @BindView(R.id.last_signed)
    TextView lastSigned;

    MapUtil mapUtil;
    LatLng latLng;

    /**
     * Set once the user picks a place, so later fixes keep the picked address and coordinates.
     */
    boolean isChanged = false;

    /**
     * The id of the uploaded photo. It stays empty until onUploadCompleted sets it, and is sent
     * as-is with the sign.
     */
    String fileId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_signed);

        ButterKnife.bind(this);

        bindData();

        Date date = new Date();
        signDate.setText(TimeUtils.dateToStr(date));
        signTime.setText(TimeUtils.dateToStr(date, "HH:mm"));
    }

    private void bindData() {
        mapUtil = new MapUtil(this, mMapView.getMap());
        mapUtil.startRequestLocation((bdLocation) -> {
            if (!isChanged) {
                // Only fixes that have an address change the screen. The label shows the fix's
                // location description, and latLng takes its coordinates.
                if (bdLocation.getAddress() != null && bdLocation.getAddress().address != null) {
                    tvLocation.setText(bdLocation.getLocationDescribe());
                    latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                }
            }
        });
        // A null permission counts as false. Only when it is true does the right text become the
        // manual-location button, which uses request code 1.
        if (AppInfo.userInfo.getCanCustomSign() != null && AppInfo.userInfo.getCanCustomSign()) {
            titleBar.getRightTextView().setText("手动定位");
            titleBar.getRightTextView().setOnClickListener(view ->
                    startActivityForResult(new Intent(this, ManualActivity.class), 1));
        }

        Api.getMonthSignNumber(new ResultCallback(this) {
            @Override
            public void onSuccessString(String data, String message, int status) {
                super.onSuccessString(data, message, status);
                try {
                    // A missing "num" makes getString throw, and the exception is caught and
                    // printed, so the count label is left unchanged.
                    JSONObject object = new JSONObject(data);
                    String num = object.getString("num");
                    if (num != null) {
                        // A num of "5" is put into the count text as 5.
                        signedNum.setText(String.format("本月签到%s次", num));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.submit)
    void onSubmitClick() {
        // A sign needs both coordinates and a non-empty address label.
        if (latLng == null || tvLocation.getText().toString().length() == 0) {
            Toast.makeText(this, "尚未获取到定位信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Coordinates go as decimal strings, longitude before latitude; a longitude of 116.4 is
        // sent as "116.4".
        Api.mobileSign("", tvLocation.getText().toString(), latLng.longitude + "", latLng.latitude + "", reason.getText().toString(),
                fileId, new ResultCallback(this) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        Toast.makeText(mContext, "签到成功", Toast.LENGTH_SHORT).show();
                        // The result is set but the activity is not finished, so the screen stays
                        // open and shows the time of this sign.
                        setResult(Activity.RESULT_OK);
                        lastSigned.setText(String.format("本次打卡时间：%s", TimeUtils.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss")));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        mapUtil.onDestroy();
        super.onDestroy();
    }

    @OnClick(R.id.sign_change_location)
    void onChangeLocation() {
        // Request code 0 is the code onActivityResult treats as a nearby-place pick.
        startActivityForResult(new Intent(this, LocationChangeActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the address, coordinates and isChanged
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 0: address picked from the nearby list, 1: location found by manual search
            if (requestCode == 0) {
                tvLocation.setText(data.getStringExtra("address"));
                // The nearby place keeps the fix's coordinates, so it holds only once a fix gave
                // them.
                isChanged = latLng != null;
            } else if (requestCode == 1) {
                // This local shadows the field, which is replaced only when a point actually came
                // back.
                LatLng latLng = data.getParcelableExtra(LatLng.class.getSimpleName());
                if (latLng != null) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latLng);
                    mMapView.getMap().setMapStatus(
                            MapStatusUpdateFactory.newMapStatus(builder.build()));
                    tvLocation.setText(data.getStringExtra("address"));
                    this.latLng = latLng;
                    isChanged = true;
                }
            }
        }
    }

    @OnClick(R.id.sign_img)
    void onImgClick() {
        // With no tag set there is no photo yet, so the picker dialog opens. Otherwise the stored
        // path opens as the only image in the viewer, at position 0.
        if (imageView.getTag() == null) {
            showImageDialog(rlRoot);
        } else {
            ArrayList<String> images = new ArrayList<>();
            images.add(imageView.getTag().toString());
            Intent intent = new Intent(this, ScanPhotoActivity.class);
            intent.putStringArrayListExtra("urls", images);
            intent.putExtra("position", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onUploadCompleted(TResult result, FileBean fileBean, String filePath) {
        super.onUploadCompleted(result, fileBean, filePath);
        // The tag keeps the original path for the full-size viewer, while the image view shows the
        // compressed file.
        imageView.setTag(result.getImage().getOriginalPath());
        fileId = fileBean.getFileId();
        imageView.setImageURI(Uri.fromFile(new File(result.getImage().getCompressPath())));
    }
}
