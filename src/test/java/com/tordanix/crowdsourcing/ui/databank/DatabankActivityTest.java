/*
 * Walks the data bank. DatabankActivity lists catalogue sections, each with its own nested list of
 * entries. The domestic-drugs entry opens DomesticDrugsListActivity with its DetailsBean, while
 * the second entry shows a VIP toast and starts nothing. The drug list searches medicines and
 * hands the tapped MedicineBean to DomesticDrugsDetailActivity, which shows its fields.
 */
package com.tordanix.crowdsourcing.ui.databank;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.DatabankListBean;
import com.tordanix.crowdsourcing.bean.MedicineBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.tordanix.crowdsourcing.ui.task.TaskListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DatabankActivityTest extends BackendTest {

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void catalogueOpensDomesticDrugsOnly() {
        DatabankActivity activity = Robolectric.buildActivity(DatabankActivity.class).setup().get();
        RecyclerView catalogue = activity.findViewById(R.id.list);
        assertEquals(Arrays.asList("药品数据", "企业与市场"), rows(catalogue, 2, 2));
        // Each catalogue row nests its own RecyclerView under the same R.id.list id, so the lookup
        // is made on the row, not on the activity.
        RecyclerView entries = catalogue.getChildAt(0).findViewById(R.id.list);
        // The first entry shows a count of 12 beside its name.
        assertEquals("12", text(entries.getChildAt(0), R.id.medical_count));
        assertEquals("国内药品", text(entries.getChildAt(0), R.id.medical_text));

        click(entries.getChildAt(1));
        assertEquals("内部资料如需查阅，请联系客服开通VIP权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(entries.getChildAt(0));
        Intent drugs = shadowOf(activity).getNextStartedActivity();
        assertEquals(DomesticDrugsListActivity.class.getName(), drugs.getComponent().getClassName());
        // The entry travels as a Serializable DetailsBean extra, and its name becomes the list
        // screen's title.
        assertEquals("国内药品", ((DatabankListBean.DetailsBean) drugs.getSerializableExtra("DetailsBean")).getName());
    }

    @Test
    public void searchesMedicinesAndShowsOne() {
        // Only the name is set, and that is all the list screen needs for its title here.
        DatabankListBean.DetailsBean entry = new DatabankListBean.DetailsBean();
        entry.setName("国内药品");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DomesticDrugsListActivity.class)
                .putExtra("DetailsBean", entry);
        DomesticDrugsListActivity list = Robolectric.buildActivity(DomesticDrugsListActivity.class, intent).setup().get();
        RecyclerView medicines = list.findViewById(R.id.list);
        assertEquals("国内药品", text(list.findViewById(R.id.title_bar), R.id.tb_title));
        assertEquals(Arrays.asList("示例阿司匹林肠溶片"), rows(medicines, 10, 1));
        // Dosage form and specification are joined into one content line.
        assertEquals("剂型/规格：片剂 100mg*30片", text(medicines.getChildAt(0), R.id.content));
        // Scrolling to the last row of the first page asks for more; the value returned by rows is
        // discarded here.
        medicines.scrollToPosition(9);
        rows(medicines, 12, 0);

        ((SearchView) list.findViewById(R.id.search)).setQuery("注射", true);
        // Submitting the query "注射" replaces the list with the two matching medicines.
        assertEquals(Arrays.asList("示例注射用紫杉醇", "示例葡萄糖注射液"), rows(medicines, 2, 2));
        click(medicines.getChildAt(1));
        Intent detail = shadowOf(list).getNextStartedActivity();
        // The detail screen receives the whole MedicineBean, checked through getCpmc.
        assertEquals("示例葡萄糖注射液", ((MedicineBean) detail.getSerializableExtra("MedicineBean")).getCpmc());

        DomesticDrugsDetailActivity shown = Robolectric.buildActivity(DomesticDrugsDetailActivity.class, detail).setup().get();
        assertEquals("示例葡萄糖注射液", text(shown.findViewById(R.id.title_bar), R.id.tb_title));
        // The cpmc, gg and jx views are looked up from the window's decor view.
        assertEquals("示例葡萄糖注射液", text(shown.getWindow().getDecorView(), R.id.cpmc));
        assertEquals("250ml:12.5g", text(shown.getWindow().getDecorView(), R.id.gg));
        assertEquals("注射剂", text(shown.getWindow().getDecorView(), R.id.jx));
    }
}
