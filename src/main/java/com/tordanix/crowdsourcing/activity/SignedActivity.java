/*
 * Sign-in screen: it shows the current date and time and follows the device location on a map. It
 * lets the user attach one photo and a reason, then submits a sign-in with the chosen address and
 * coordinates. latLng and tvLocation are filled from one of three sources. The first comes from
 * the first MapUtil fix. The second is a LocationChangeActivity result, which replaces only the
 * address. The third, for users allowed custom sign, is a ManualActivity result, which replaces
 * both and recentres the map. The photo's upload id is held in fileId for the submission, and the
 * image view's tag holds its original path for preview.
 */
package com.tordanix.crowdsourcing.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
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
import com.tordanix.crowdsourcing.utils.MapUtil;
import com.tordanix.crowdsourcing.ui.general.ScanPhotoActivity;
import com.tordanix.crowdsourcing.ui.signin.LocationChangeActivity;
import com.tordanix.crowdsourcing.ui.signin.ManualActivity;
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
    LinearLayout llRoot;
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

    /**
     * Set once the first location fix arrives or a location is picked by hand, so later fixes do
     * not overwrite the shown address or the picked location.
     */
    boolean isChanged = false;
    /**
     * Coordinates sent on submit. They stay null until a fix or a manual pick arrives, and submit
     * refuses while they are null.
     */
    LatLng latLng;
    MapUtil mapUtil;

    /**
     * Id of the uploaded photo. If no photo was added, the empty string is sent as is.
     */
    String fileId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_signed);
        ButterKnife.bind(this);
        bindData();
        // One Date feeds both labels, so the date and time shown come from the same instant.
        Date date = new Date();
        signDate.setText(TimeUtils.dateToStr(date));
        signTime.setText(TimeUtils.dateToStr(date, "HH:mm"));
    }

    private void bindData() {
        mapUtil = new MapUtil(this, mMapView.getMap());
        // Fixes keep arriving for as long as location is requested, but only the first is applied
        // while isChanged is still false.
        mapUtil.startRequestLocation((BDLocation location) -> {
            if (!isChanged) {
                isChanged = true;
                tvLocation.setText(location.getLocationDescribe());
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        });
        // getCanCustomSign yields a Boolean that may be null. The null check avoids unboxing null,
        // and null is treated as not allowed, leaving the title bar without the manual option.
        if (AppInfo.userInfo.getCanCustomSign() != null && AppInfo.userInfo.getCanCustomSign()) {
            titleBar.getRightTextView().setText("手动定位");
            titleBar.getRightTextView().setOnClickListener(view -> {
                // Request code 1 routes the reply to the manual-location branch of
                // onActivityResult.
                startActivityForResult(new Intent(this, ManualActivity.class), 1);
            });
        }
        // Fetches this month's sign-in count for the label. On a JSON error the label keeps the
        // text from the layout.
        Api.getMonthSignNumber(new ResultCallback(this) {
            @Override
            public void onSuccessString(String data, String message, int status) {
                super.onSuccessString(data, message, status);
                try {
                    JSONObject json = new JSONObject(data);
                    // org.json's getString throws when "num" is absent, so that case ends in the
                    // catch below rather than at the null check.
                    String num = json.getString("num");
                    if (num != null)
                        signedNum.setText(String.format("本月签到%s次", num));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.submit)
    void onSubmitClick() {
        // Coordinates and an address are both needed; either missing means no location yet.
        if (latLng == null || tvLocation.getText().toString().length() == 0) {
            Toast.makeText(this, "尚未获取到定位信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Longitude is passed before latitude, each turned into a decimal string by concatenation.
        // The first argument is always an empty string here.
        Api.mobileSign("", tvLocation.getText().toString(), latLng.longitude + "", latLng.latitude + "", reason.getText().toString(), fileId, new ResultCallback(this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                Toast.makeText(mContext, "签到成功", Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the caller a sign-in was stored; this screen itself stays open.
                setResult(RESULT_OK);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops MapUtil's location and map work before the superclass tears the activity down.
        mapUtil.onDestroy();
        super.onDestroy();
    }

    @OnClick(R.id.sign_change_location)
    void onChangeLocation() {
        // Request code 0: the reply only replaces the address text. latLng and isChanged are left
        // as they were.
        startActivityForResult(new Intent(this, LocationChangeActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras are read only on RESULT_OK, so a cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                tvLocation.setText(data.getStringExtra("address"));
            } else if (requestCode == 1) {
                // The coordinates come under the key "LatLng", the simple class name. If they are
                // missing, the whole reply is ignored, address included.
                LatLng location = data.getParcelableExtra(LatLng.class.getSimpleName());
                if (location != null) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(location);
                    mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    tvLocation.setText(data.getStringExtra("address"));
                    latLng = location;
                    // Setting the flag here also keeps a first fix that arrives later from
                    // overwriting the manual choice.
                    isChanged = true;
                }
            }
        }
    }

    @OnClick(R.id.sign_img)
    void onImgClick() {
        // No tag means no photo has been uploaded yet, so the tap opens the picker. Once a photo
        // exists, the same tap opens a full-screen preview of it instead.
        if (imageView.getTag() == null)
            showImageDialog(llRoot);
        else {
            ArrayList<String> images = new ArrayList<>();
            images.add(imageView.getTag().toString());
            Intent intent = new Intent(this, ScanPhotoActivity.class);
            intent.putStringArrayListExtra("urls", images);
            intent.putExtra("position", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onUploadCompleted(TResult result, FileBean fileBean, String imagePath) {
        super.onUploadCompleted(result, fileBean, imagePath);
        // The tag keeps the original path for the preview, while the view itself shows the
        // compressed file.
        imageView.setTag(result.getImage().getOriginalPath());
        fileId = fileBean.getFileId();
        imageView.setImageURI(Uri.fromFile(new File(result.getImage().getCompressPath())));
    }
}
