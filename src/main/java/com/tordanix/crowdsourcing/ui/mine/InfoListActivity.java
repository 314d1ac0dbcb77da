/*
 * Shows the articles from one fixed request in a list: onCreate binds the RecyclerView, and
 * bindData loads the articles and sets a NewsListAdapter over them when they arrive.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.ArticleBean;
import com.tordanix.crowdsourcing.ui.adapter.NewsListAdapter;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.List;

public class InfoListActivity extends SwipeBackActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_list);
        __bindViews();

        bindData();
    }

    private void __bindViews()
    {
        recyclerView = findViewById(R.id.list);
    }

    private void bindData()
    {
        // The three string arguments are fixed, so the screen always shows the result of the same
        // request and offers no further paging.
        Api.getArticleList("0", "1", "8", new ResultCallback<List<ArticleBean>>(InfoListActivity.this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<ArticleBean> articleBeans) {
                super.onSuccess(articleBeans);
                // A null result sets no adapter, so the list stays empty; an empty list still gets
                // an adapter.
                if(articleBeans != null){
                    recyclerView.setAdapter(new NewsListAdapter(mContext, articleBeans));
                }

            }
        });

    }
}
