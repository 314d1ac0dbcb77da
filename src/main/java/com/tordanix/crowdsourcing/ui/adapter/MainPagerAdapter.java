/*
 * Backs a fragment ViewPager with a list of tab descriptors. Each page's fragment and the page
 * count come straight from that list, and getTabView builds a matching custom tab view (title plus
 * optional icon) for the same index, so pages and tabs line up by position.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tordanix.crowdsourcing.R;

import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<TabItemInfo> mTabItems;

    public MainPagerAdapter(Context context, FragmentManager fm, List<TabItemInfo> tabItems) {
        super(fm);
        this.mContext = context;
        this.mTabItems = tabItems;
    }

    public void setCurrentItem(int position) {
    }

    @Override
    public Fragment getItem(int i) {
        return mTabItems.get(i).getFragment();
    }

    @Override
    public int getCount() {
        return mTabItems.size();
    }

    public View getTabView(int i) {
        TabItemInfo item = mTabItems.get(i);
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_main, null);
        TextView title = view.findViewById(R.id.txt_title);
        title.setText(item.getNameResource());
        ImageView imgIcon = view.findViewById(R.id.img_title);
        // An icon id of 0 or less skips this call, leaving whatever icon the tab layout declares.
        if (item.getIconResource()>0)
            imgIcon.setImageResource(item.getIconResource());
        return view;
    }
}
