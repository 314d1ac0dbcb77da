/*
 * Exercises the article circle. CircleFragment builds one tab per article type from the backend,
 * with a child ArticleListFragment for each type, and each list pages in more articles as it
 * scrolls. Each test hosts a fragment with host and then uses await for the asynchronous replies
 * before asserting.
 */
package com.tordanix.crowdsourcing.ui.circle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.bean.ArticlePublishBean;
import com.tordanix.crowdsourcing.bean.ArticleTypeBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CircleFragmentTest extends BackendTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOneTabPerTypeWithItsArticles() {
        loggedIn("u1001");
        CircleFragment circle = new CircleFragment();
        BaseActivity host = host(circle);
        TabLayout tabs = host.findViewById(R.id.tablayout);
        // Three types are expected for u1001; tab titles are read from each tab's custom view, not
        // from the tab's own text.
        await(() -> tabs.getTabCount() == 3);
        assertEquals("经验分享", text(tabs.getTabAt(0).getCustomView(), R.id.txt_title));
        assertEquals("生活随笔", text(tabs.getTabAt(2).getCustomView(), R.id.txt_title));

        // The first child fragment is the list for the first tab.
        RecyclerView list = circle.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("我的第一次地推经历", text(row, R.id.title));
        assertEquals("从紧张到从容", text(row, R.id.content));
        assertEquals("张三", text(row, R.id.author));
        // The date shows month-day and hour-minute only, with no year.
        assertEquals("05-30 20:00", text(row, R.id.date));
        assertEquals("3", text(row, R.id.praised_num));

        click(host.findViewById(R.id.publish));
        assertEquals(InputTitleActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheTypesArriveIsHarmless() {
        loggedIn("u1001");
        CircleFragment circle = new CircleFragment();
        BaseActivity host = host(circle);
        // Removing the fragment at once tears its view down before the article-type reply comes
        // back.
        host.getSupportFragmentManager().beginTransaction().remove(circle).commitNow();
        AtomicBoolean answered = new AtomicBoolean();
        // A second request for the same types gives the test a point at which the backend has
        // answered; by then the removed fragment must still have no view and must not have failed.
        Api.getUserArticleType(new ResultCallback<List<ArticleTypeBean>>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(List<ArticleTypeBean> data) {
                answered.set(true);
            }
        });
        await(answered::get);
        assertNull(circle.getView());
    }

    @Test
    public void listsOnlyItsTypesPublishedArticlesPageByPage() {
        loggedIn("u1002");
        AtomicInteger published = new AtomicInteger();
        // Ten published articles go to type at1 and one to at2, so the at1 list must leave out the
        // at2 article.
        for (int i = 0; i < 11; i++) {
            ArticlePublishBean bean = new ArticlePublishBean();
            bean.setTitle("文章" + i);
            bean.setIsRelease(true);
            bean.setUserArticleTypeId(i < 10 ? "at1" : "at2");
            Api.publishArticle(new Gson().toJson(bean), new ResultCallback(RuntimeEnvironment.getApplication()) {
                @Override
                public void onSuccess() {
                    published.incrementAndGet();
                }
            });
        }
        await(() -> published.get() == 11);

        ArticleListFragment page = ArticleListFragment.newInstance("at1");
        host(page);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // The first page brings ten of this type's eleven articles.
        await(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last row asks for the next page, which adds the eleventh.
        list.scrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        // The empty third page ends loading: the count stays at this type's eleven articles.
        await(() -> list.findViewHolderForAdapterPosition(10) != null);
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
