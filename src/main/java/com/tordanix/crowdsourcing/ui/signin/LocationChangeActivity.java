/*
 * Shows a map and a paged list of nearby places, and returns the name of the tapped place to the
 * caller as the "address" extra with RESULT_OK. Every location fix stores its latitude and
 * longitude in AppInfo. Only the first fix starts loading page 0. Scrolling to the end of the list
 * raises pageIndex and loads the next page. Each page's results are appended to the shared
 * locations list that the adapter was given.
 */
package com.tordanix.crowdsourcing.ui.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.LocationBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.AD_Location;
import com.tordanix.crowdsourcing.utils.JSONUtils;
import com.tordanix.crowdsourcing.utils.MapUtil;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LocationChangeActivity extends SwipeBackActivity {

    MapUtil mapUtil;
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TitleBarView titleBarView;

    AD_Location adLocation;

    /**
     * The adapter was built with this list, and refreshData appends each page's results to it.
     */
    List<LocationBean.ResultsBean> locations = new ArrayList<>();

    /**
     * The page number sent with the nearby-places request. It starts at 0 and goes up by one
     * before each load-more request.
     */
    int pageIndex = 0;
    /**
     * Stays true until the first location fix arrives.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_change);

        ButterKnife.bind(this);

        adLocation = new AD_Location(this, locations);
        recyclerView.setAdapter(adLocation);
        // Load-more fires when the list end is reached. The page is raised first, so the request
        // after page 0 asks for page 1.
        adLocation.setOnLoadMoreListener(() -> {
            pageIndex++;
            refreshData();
        }, recyclerView);
        mapUtil = new MapUtil(this, mMapView.getMap());
        mapUtil.startRequestLocation((bdLocation) -> {
            AppInfo.setLatitude(bdLocation.getLatitude());
            AppInfo.setLongitude(bdLocation.getLongitude());
            // Load the nearby POIs only once, after the first location fix
            if (isFirst)
                refreshData();
            isFirst = false;
        });

        adLocation.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            // If getItem returns null, this throws instead of returning a null name.
            intent.putExtra("address", Objects.requireNonNull(adLocation.getItem(position)).getName());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the map util before the activity itself is torn down.
        mapUtil.onDestroy();
        super.onDestroy();
    }

    /**
     * A non-empty result is appended, and loadMoreComplete lets the next page be requested. A null
     * bean or null or empty results call loadMoreEnd, which stops further paging; for example,
     * page 3 returning no results ends the list.
     */
    private void refreshData() {
        // The page number is sent as text, so page 2 is sent as "2".
        Api.getBaiduPoi(pageIndex + "", new ResultCallback(this, true) {
            @Override
            public void onResponseString(String responseString) {
                super.onResponseString(responseString);
                LocationBean bean = JSONUtils.fromJson(responseString, LocationBean.class);
                if (bean != null && bean.getResults() != null && bean.getResults().size() > 0) {
                    locations.addAll(bean.getResults());
                    adLocation.loadMoreComplete();
                } else {
                    adLocation.loadMoreEnd();
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }
}
