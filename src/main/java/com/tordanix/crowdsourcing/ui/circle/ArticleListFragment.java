/*
 * Lists one article type's published articles and loads them a page at a time. onCreateView resets
 * the page to 1, clears the list, builds the adapter on that list and asks for the first page; the
 * adapter's load-more callback raises currentPage and asks again. Each reply appends to the same
 * list the adapter shows, then tells the adapter whether more may follow.
 */
package com.tordanix.crowdsourcing.ui.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.bean.ArticlePublishBean;
import com.tordanix.crowdsourcing.ui.adapter.ArticleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One circle tab: the published articles of one article type, a page at a time.
 */
public class ArticleListFragment extends BaseFragment {
    /**
     * Owned by this fragment and handed to the adapter, so appending here and then notifying the
     * adapter is how new rows appear.
     */
    private final List<ArticlePublishBean> articles = new ArrayList<>();
    /**
     * Page number sent with the next request; starts at 1.
     */
    private int currentPage = 1;
    private ArticleAdapter adapter;

    RecyclerView recyclerView;

    /**
     * The type id travels in the arguments Bundle, so it is still there when the system recreates
     * the fragment.
     */
    public static ArticleListFragment newInstance(String typeId) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // A new view starts again from the first page.
        currentPage = 1;
        articles.clear();
        adapter = new ArticleAdapter(getContext(), articles);
        adapter.setOnLoadMoreListener(() -> {
            // Raised before the request, so with page 1 shown the next call asks for page 2.
            currentPage = currentPage + 1;
            bindData();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        bindData();
        return view;
    }

    private void bindData() {
        Api.getUserArticleList(currentPage, requireArguments().getString("typeId"),
                new ResultCallback<List<ArticlePublishBean>>(getContext()) {
                    @Override
                    public void onSuccess(List<ArticlePublishBean> data) {
                        super.onSuccess(data);
                        // An empty page ends load more.
                        if (data != null && data.size() > 0) {
                            articles.addAll(data);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                        // Runs on both branches, so rows appended by a full page are drawn.
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
