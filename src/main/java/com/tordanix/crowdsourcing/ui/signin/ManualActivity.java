/*
 * Lets the user type an address, looks it up, centres the map on the result and hands it back to
 * the caller. Pressing Enter in the search box runs onSearch, and a successful lookup stores
 * latLng. The title bar's right text then confirms the choice: with latLng set, it returns the
 * point under the LatLng simple class name and the box's current text as "address", with
 * RESULT_OK. Without latLng it only shows a toast. The returned address is whatever the box holds
 * at confirm time, not necessarily the text that was searched.
 */
package com.tordanix.crowdsourcing.ui.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.LocationSearchBean;
import com.tordanix.crowdsourcing.utils.JSONUtils;
import com.tordanix.crowdsourcing.utils.MapUtil;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

public class ManualActivity extends SwipeBackActivity {

    MapUtil mapUtil;
    @BindView(R.id.bmapView)
    TextureMapView mMapView;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;

    /**
     * Null until a search finds a location. A later failed search leaves the previous point in
     * place.
     */
    LatLng latLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);

        ButterKnife.bind(this);

        mapUtil = new MapUtil(this, mMapView.getMap());
        // Fixes are ignored here; latLng comes only from a search.
        mapUtil.startRequestLocation((bdLocation) -> {

        });

        search.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Checking ACTION_DOWN makes one Enter press run one search, not a second one on key
            // release.
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                onSearch();
            }
            // Returning false leaves the key event to the EditText's normal handling.
            return false;
        });

        titleBarView.getRightTextView().setOnClickListener(view -> {
            if (latLng != null) {
                Intent intent = new Intent();
                // SignedActivity reads the point back under this same key.
                intent.putExtra(LatLng.class.getSimpleName(), latLng);
                intent.putExtra("address", search.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, "没有获取到定位信息", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops locating, as the sign-in screen does.
        mapUtil.onDestroy();
        super.onDestroy();
    }

    private void onSearch() {
        // Blank or whitespace-only text is rejected, but the untrimmed text is what gets sent.
        if (search.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入正确信息", Toast.LENGTH_SHORT).show();
            return;
        }
        Api.getLocation(search.getText().toString(), new ResultCallback(this, true) {
            @Override
            public void onResponseString(String responseString) {
                super.onResponseString(responseString);
                LocationSearchBean bean = JSONUtils.fromJson(responseString, LocationSearchBean.class);
                // A location is used only when the bean, its result and the result's location are
                // all present; otherwise a not-found toast is shown.
                if (bean != null && bean.getResult() != null && bean.getResult().getLocation() != null) {
                    double lat = bean.getResult().getLocation().getLat();
                    double lng = bean.getResult().getLocation().getLng();
                    latLng = new LatLng(lat, lng);
                    // Centres the map on the found point.
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latLng);
                    mMapView.getMap().setMapStatus(
                            MapStatusUpdateFactory.newMapStatus(builder.build()));
                } else {
                    Toast.makeText(mContext, "未搜索到地址", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
