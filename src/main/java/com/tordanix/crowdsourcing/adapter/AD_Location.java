/*
 * Binds each location search result to an ad_location row, showing its name, its address and a
 * distance written in metres or kilometres.
 */
package com.tordanix.crowdsourcing.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.LocationBean;

import java.util.List;

public class AD_Location extends BaseQuickAdapter<LocationBean.ResultsBean, BaseViewHolder> {


    private Context context;

    public AD_Location(Context context, List<LocationBean.ResultsBean> beanList) {
        super(R.layout.ad_location, beanList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationBean.ResultsBean item) {
        helper.setText(R.id.name, item.getName());
        int distance = item.getDetail_info().getDistance();
        String dis;
        // Values up to 1000 are shown in metres. Above that, integer division by 10 drops the last
        // digit before dividing by 100, so 1234 becomes 123 and then 1.23km, and 1500 becomes
        // 1.5km, truncated rather than rounded.
        if (distance > 1000) {
            // 截断到两位小数的公里数
            dis = (double) (distance / 10) / 100 + "km";
        } else {
            dis = distance + "m";
        }
        helper.setText(R.id.distance, dis);
        helper.setText(R.id.detail, item.getAddress());
    }
}
