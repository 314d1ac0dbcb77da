/*
 * Binds each nearby-place result into one ad_location row, filling the name, a distance text and
 * the address. The distance is shown in metres up to 1000 and in truncated kilometres above that.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.LocationBean;

import java.util.List;

public class AD_Location extends BaseQuickAdapter<LocationBean.ResultsBean, BaseViewHolder> {
    private Context context;

    public AD_Location(Context context, @Nullable List<LocationBean.ResultsBean> data) {
        super(R.layout.ad_location, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationBean.ResultsBean item) {
        helper.setText(R.id.name,item.getName());
        //距离
        int distance = item.getDetail_info().getDistance();
        String distanceStr;
        //单位转换 米-千米
        if (distance>1000){
            // Truncates to two decimals rather than rounding, in whole tens of metres. For example,
            // 1239 m gives 123, then "1.23km".
            distanceStr = distance / 10 / (double)100 + "km";

        }else {
            // Values of 1000 or less, including negative ones, take this branch unchanged, so
            // exactly 1000 shows as "1000m" rather than "1.0km".
            distanceStr = String.valueOf(distance) +"m";
        }
        helper.setText(R.id.distance,distanceStr);
        //地址详情
        helper.setText(R.id.detail,item.getAddress());
    }
}
