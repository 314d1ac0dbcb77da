// Stand-in for CityPicker (com.lljjcoder, a customised CityPickerView), which no registry here serves.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province, then a city, then a district from a small built-in region list, each in a
 * list dialog, and reports the three to the listener.
 */
public class CityPickerView {
    /** Regions by indent: province, two spaces for a city, four for a district. */
    private static final String[] REGIONS = {
            "110000 北京市",
            "  110100 北京市",
            "    110101 东城区",
            "    110105 朝阳区",
            "310000 上海市",
            "  310100 上海市",
            "    310101 黄浦区",
            "    310115 浦东新区",
            "320000 江苏省",
            "  320100 南京市",
            "    320102 玄武区",
            "    320106 鼓楼区",
            "  320500 苏州市",
            "    320508 姑苏区",
            "    320571 工业园区",
            "330000 浙江省",
            "  330100 杭州市",
            "    330102 上城区",
            "    330106 西湖区",
            "  330200 宁波市",
            "    330203 海曙区",
            "    330212 鄞州区",
            "440000 广东省",
            "  440100 广州市",
            "    440104 越秀区",
            "    440106 天河区",
            "  440300 深圳市",
            "    440304 福田区",
            "    440305 南山区",
    };

    private Context context;
    /** Whether each level starts with an "all" entry (全国 / 全部) whose id ends in "all". */
    private boolean withAll;
    private CityConfig config;
    private OnCityItemClickListener listener;

    /** {@code withAll} adds a whole-level entry at the top of each list. */
    public void init(Context context, boolean withAll) {
        this.context = context;
        this.withAll = withAll;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Opens the province list; choosing an entry leads on to the next level. */
    public void showCityPicker() {
        List<String[]> provinces = children(-1, 0);
        if (withAll) {
            provinces.add(0, new String[]{"all", "全国", "-1"});
        }
        choose("选择省份", provinces, config == null ? null : config.getDefaultProvinceName(), p -> {
            ProvinceBean province = new ProvinceBean(p[0], p[1]);
            if (p[0].endsWith("all")) {
                listener.onSelected(province, new CityBean("all", "全部"),
                        new DistrictBean("all", "全部"));
                return;
            }
            List<String[]> cities = children(Integer.parseInt(p[2]), 1);
            if (withAll) {
                cities.add(0, new String[]{p[0] + "all", "全部", "-1"});
            }
            choose("选择城市", cities, config == null ? null : config.getDefaultCityName(), c -> {
                CityBean city = new CityBean(c[0], c[1]);
                if (c[0].endsWith("all")) {
                    listener.onSelected(province, city, new DistrictBean(c[0], "全部"));
                    return;
                }
                List<String[]> districts = children(Integer.parseInt(c[2]), 2);
                if (withAll) {
                    districts.add(0, new String[]{c[0] + "all", "全部", "-1"});
                }
                choose("选择区县", districts, config == null ? null : config.getDefaultDistrict(),
                        d -> listener.onSelected(province, city, new DistrictBean(d[0], d[1])));
            });
        });
    }

    /**
     * Entries of {@code level} under the line at {@code parent} (-1 for the top), each as
     * {id, name, line index}.
     */
    private static List<String[]> children(int parent, int level) {
        List<String[]> result = new ArrayList<>();
        for (int i = parent + 1; i < REGIONS.length; i++) {
            String line = REGIONS[i];
            int depth = (line.length() - line.trim().length()) / 2;
            if (depth < level) {
                break;
            }
            if (depth == level) {
                String[] parts = line.trim().split(" ");
                result.add(new String[]{parts[0], parts[1], String.valueOf(i)});
            }
        }
        return result;
    }

    private interface Choice {
        void chosen(String[] entry);
    }

    /** Shows {@code entries} by name with {@code current} checked, and passes on the tapped one. */
    private void choose(String title, List<String[]> entries, String current, Choice choice) {
        String[] names = new String[entries.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = entries.get(i)[1];
            if (names[i].equals(current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    choice.chosen(entries.get(which));
                })
                .show();
    }
}
