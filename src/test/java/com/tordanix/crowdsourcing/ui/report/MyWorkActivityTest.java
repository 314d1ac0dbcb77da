/*
 * Drives the work-report screens in Robolectric against the backend that BackendTest provides. In
 * the first test, a logged-in user picks an enterprise, opens a form from the reloaded list, and
 * meets validation toasts for an empty required field and a too-short answer. The user then
 * submits, and the test reads the saved report back through Api.getReportHistory. The second test
 * logs in a user whose list holds a single form and whose chooser stays hidden. The third feeds a
 * checkbox field straight into FormDetailAdapter to see how ticked options build the stored value.
 * The static text helper is also imported by other tests in the package.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.FormDetailBean;
import com.tordanix.crowdsourcing.bean.ReportHistoryBean;
import com.tordanix.crowdsourcing.ui.adapter.FormDetailAdapter;
import com.tordanix.crowdsourcing.utils.JSONUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyWorkActivityTest extends BackendTest {

    @Test
    public void submitsFormOfChosenEnterprise() throws Exception {
        loggedIn("u1001");
        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        RecyclerView forms = work.findViewById(R.id.list);
        // The first row's memo tells which list has loaded, so selecting only after it appears
        // avoids acting on a half-filled list.
        await(() -> "医院拜访汇报".equals(text(forms, 0, R.id.memo)));
        // Replies from the first load may still be queued when the chooser is changed, so they are
        // drained before the selection.
        settle();
        assertEquals(View.VISIBLE, work.findViewById(R.id.ll_choose).getVisibility());
        ((Spinner) work.findViewById(R.id.my_info_enter)).setSelection(2);
        // Choosing the spinner entry at index 2 reloads the list, and a different first memo
        // proves the new list arrived.
        await(() -> "促销活动汇报".equals(text(forms, 0, R.id.memo)));

        click(forms.getChildAt(0));
        // Tapping a form only records the started intent, so the detail activity is built from
        // that intent to load that form's fields.
        Intent intent = shadowOf(work).getNextStartedActivity();
        FormDetailActivity form = Robolectric.buildActivity(FormDetailActivity.class, intent).setup().get();
        RecyclerView fields = form.findViewById(R.id.list);
        // Two fields are expected: a required store name, which carries the leading asterisk, and
        // a sales text with a minimum length.
        await(() -> fields.getChildCount() == 2);
        assertEquals("*活动门店", text(fields, 0, R.id.tv_name));
        click(form.findViewById(R.id.submit));
        // The empty required field is reported first, before any length rule.
        assertEquals("请输入活动门店", ShadowToast.getTextOfLatestToast());
        ((EditText) fields.getChildAt(0).findViewById(R.id.et_name)).setText("示例超市");
        EditText sales = fields.getChildAt(1).findViewById(R.id.et_memo);
        sales.setText("卖得好");
        click(form.findViewById(R.id.submit));
        // The sales text has three characters against a minimum of five, so the submit is refused.
        assertEquals("【销售情况】最少输入【5】字", ShadowToast.getTextOfLatestToast());
        // Eight characters meet the five-character minimum, so this submit goes through and closes
        // the form.
        sales.setText("本周销量增长一成");
        click(form.findViewById(R.id.submit));
        await(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        AtomicReference<List<ReportHistoryBean>> history = new AtomicReference<>();
        // Reads page 1 of form f4's history through the app's own API. The reference stays null
        // until onSuccess stores the list, which is the condition await checks.
        Api.getReportHistory(1, "f4", new ResultCallback<List<ReportHistoryBean>>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(List<ReportHistoryBean> data) {
                history.set(data);
            }
        });
        await(() -> history.get() != null);
        assertEquals(1, history.get().size());
        // The report just submitted is the only entry and carries status 0.
        assertEquals(0, history.get().get(0).getStatus());
    }

    @Test
    public void userWithoutCompanyGetsOnlyGeneralForms() {
        loggedIn("u1002");
        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        RecyclerView forms = work.findViewById(R.id.list);
        // This user's list settles at a single row.
        await(() -> forms.getChildCount() == 1);
        assertEquals("日常工作汇报", text(forms, 0, R.id.memo));
        assertEquals(View.GONE, work.findViewById(R.id.ll_choose).getVisibility());
    }

    /**
     * Lets answers still on their way (the enterprise chooser reloads the first list) arrive.
     */
    static void settle() throws InterruptedException {
        // Thirty rounds of idling the main looper with a 10 ms pause give background replies about
        // 300 ms to post callbacks, which the next idle then runs.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String text(RecyclerView list, int row, int id) {
        View child = list.getChildAt(row);
        // Returns null while the row is not laid out yet, so the helper can sit inside await
        // conditions before the list fills.
        return child == null ? null : ((TextView) child.findViewById(id)).getText().toString();
    }

    @Test
    public void checkedOptionsJoinAStoredValueWithAComma() {
        // A settingType 6 field with two options, whose stored value already holds the first
        // option.
        FormDetailBean field = JSONUtils.fromJson("{\"name\":\"推广产品\",\"settingType\":6,"
                + "\"options\":[\"示例阿司匹林肠溶片\",\"示例感冒灵颗粒\"],\"formSettingDetailValue\":\"示例阿司匹林肠溶片\"}", FormDetailBean.class);
        // The adapter is built with true as its first argument and a single field, so row 0 is
        // this checkbox group.
        RecyclerView list = showList(new FormDetailAdapter(true, Collections.singletonList(field)));
        ViewGroup boxes = list.getChildAt(0).findViewById(R.id.ll_checkbox);
        // Ticking the second box appends it after the stored option, and every value is followed
        // by a comma.
        boxes.getChildAt(1).performClick();
        assertEquals("示例阿司匹林肠溶片,示例感冒灵颗粒,", field.getFormSettingDetailValue());
        // Unticking the first box removes it together with its comma, leaving only the second
        // option.
        boxes.getChildAt(0).performClick();
        assertEquals("示例感冒灵颗粒,", field.getFormSettingDetailValue());
    }
}
