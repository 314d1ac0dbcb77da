/*
 * Checks the FAQ list's paging and search. It first shows 10 items, and scrolling to the end loads
 * the remaining 2. A query keeps only matching items, and clearing it returns the first page.
 * scrollToEnd idles the main looper so the scroll, and any load it starts, are processed before
 * the next check.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QAActivityTest extends MineTest {

    private static TextView row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so callers wait or
        // scroll before using this.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void faqListsPagesSearchesAndOpens() {
        loggedIn("u1001");
        QAActivity activity = Robolectric.buildActivity(QAActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        await(() -> list.getChildCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        // Reaching the last row triggers the next page, raising the count from 10 to 12.
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 12);
        // A second scroll brings row 11 into view so its holder exists. The count staying 12 shows
        // no further page was added.
        scrollToEnd(list);
        await(() -> row(list, 11, R.id.title) != null);
        assertEquals(12, list.getAdapter().getItemCount());

        SearchView search = activity.findViewById(R.id.search);
        search.setQuery("报名", true);
        // Both conditions are awaited so all three holders checked below are laid out.
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Concatenating with "" turns the CharSequences into text, so a match in either title
            // or content passes.
            assertTrue((row(list, i, R.id.title).getText() + "" + row(list, i, R.id.content).getText()).contains("报名"));
        }
        click(list.findViewHolderForAdapterPosition(0).itemView);
        // The detail url ends in q followed by the item's digits.
        assertTrue(openedPage(activity, "常见问题").matches("https://www\\.qa-portal\\.example/web/detail/q\\d+"));

        // Clearing the query without submitting still brings back the first 10 items.
        search.setQuery("", false);
        await(() -> list.getAdapter().getItemCount() == 10);
    }
}
