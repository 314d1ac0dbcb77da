// Stand-in for CityPicker (com.lljjcoder, a customised CityPickerView), which no registry here serves.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/**
 * Receives the region picked in a {@link com.lljjcoder.style.citypickerview.CityPickerView}.
 */
public interface OnCityItemClickListener {
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);
}
