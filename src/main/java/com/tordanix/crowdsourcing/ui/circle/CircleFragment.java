/*
 * Builds the circle screen: after inflating the layout and wiring the tab bar, pager and publish
 * button, it asks the server for the user's article types. Each type becomes one page holding an
 * ArticleListFragment for that type's id, with the type's name as the tab title. The tabs are
 * linked to the pager only when that response arrives, so until then both stay empty. The publish
 * button opens InputTitleActivity, which starts the steps for writing a new article.
 */
package com.tordanix.crowdsourcing.ui.circle;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.bean.ArticleTypeBean;
import com.tordanix.crowdsourcing.ui.adapter.MainPagerAdapter;
import com.tordanix.crowdsourcing.ui.adapter.TabItemInfo;
import com.tordanix.crowdsourcing.views.CustomViewPager;

import java.util.LinkedList;
import java.util.List;

public class CircleFragment extends BaseFragment {


    TabLayout tabLayout;
    CustomViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_circle, container, false);
        // Views must be bound before bindData, because the response handler writes into tabLayout
        // and viewPager.
        __bindViews( view );
        __bindClicks( view );
        bindData();
        return view;
    }

    private void bindData() {
        Api.getUserArticleType( new ResultCallback<List<ArticleTypeBean>>(getContext()) {
            @Override
            public void onResponseString(String json) {
                super.onResponseString( json );
            }

            @Override
            public void onSuccess(List<ArticleTypeBean> list) {
                super.onSuccess( list );
                // On a null list, or once the user has left this screen, no adapter is set, so the
                // pager and tabs stay empty; an empty list gives an adapter with no pages.
                if (list != null && isAdded()) {
                    List<TabItemInfo> infos=new LinkedList<>();
                    // Pages follow the server's list order, so the first type returned becomes the
                    // first tab and the one selected below.
                    for (ArticleTypeBean articleTypeBean : list) {
                        infos.add(new TabItemInfo( ArticleListFragment.newInstance( articleTypeBean.getId() ), articleTypeBean.getName(),0));
                    }
                    MainPagerAdapter adapter=new MainPagerAdapter( mContext,getChildFragmentManager(),infos);
                    viewPager.setAdapter( adapter );
                    // setupWithViewPager rebuilds the tabs from the adapter's pages, so the custom
                    // tab views have to be applied after it, as the loop does.
                    tabLayout.setupWithViewPager( viewPager );
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        TabLayout.Tab tab=tabLayout.getTabAt( i );
                        // getTabAt returns null for an index with no tab, so the check keeps the
                        // loop from failing.
                        if (tab != null)
                            tab.setCustomView( adapter.getTabView( i ) );
                    }
                    viewPager.setCurrentItem( 0 );
                    // requireContext is reached only inside the isAdded branch, where the fragment
                    // still has a context.
                    tabLayout.setTabRippleColor( ColorStateList.valueOf( requireContext().getResources().getColor( R.color.white ) ) );
                }
            }
        } );
    }

    private void __bindClicks(View view) {
        view.findViewById( R.id.publish ).setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onPublish();
            }
        } );

    }

    private void __bindViews(View view) {
      tabLayout=view.findViewById(R.id.tablayout);
      viewPager=view.findViewById(R.id.viewpager);
    }

    void onPublish() {
        startActivity(InputTitleActivity.class );
    }

}
