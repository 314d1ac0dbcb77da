/*
 * Opens the news list without logging in and checks the backend's five items, plus the first row's
 * title and source line.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InfoListActivityTest extends BackendTest {

    @Test
    public void listsTheIndustryNews() {
        InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Rows appear only after the list loads, so the wait comes before reading the count.
        await(() -> list.getChildCount() > 0);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("灵活用工市场规模持续扩大", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Only the leading source name and its spaces are checked; the rest of the line is left
        // open.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.remark)).getText().toString().startsWith("示例资讯   "));
    }
}
