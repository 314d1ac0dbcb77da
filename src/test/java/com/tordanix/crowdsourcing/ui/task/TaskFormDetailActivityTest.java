/*
 * Covers filling in and reviewing task report forms. form builds a TaskFormDetailActivity and
 * waits until enough field rows are bound. row reads one bound row, and history fetches page 1 of
 * the saved reports for a form and user task, so each submission is checked against what the
 * backend stored. The tests go from the report list into a form and check the required-field,
 * photo, minimum-length and date rules. They also open reviewed and returned reports, and check
 * that the checkbox adapter keeps whole option values.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.ReportHistoryBean;
import com.tordanix.crowdsourcing.bean.TaskFormDetailBean;
import com.tordanix.crowdsourcing.ui.adapter.TaskFormDetailAdapter;
import com.tordanix.crowdsourcing.utils.JSONUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.tordanix.crowdsourcing.ui.task.TaskDetailActivityTest.text;
import static com.tordanix.crowdsourcing.ui.task.TaskManageActivityTest.confirm;
import static com.tordanix.crowdsourcing.ui.task.TaskReportActivityTest.myDetail;
import static com.tordanix.crowdsourcing.ui.task.TaskReportActivityTest.myTask;
import static com.tordanix.crowdsourcing.ui.task.TaskReportActivityTest.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskFormDetailActivityTest extends BackendTest {

    /**
     * The "taskId" extra carries a user task id such as ut1, not a task id.
     */
    private static Intent intent(Class<?> screen, String formId, String name, String userTaskId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id", formId).putExtra("name", name).putExtra("taskId", userTaskId);
    }

    private static TaskFormDetailActivity form(Intent intent, int fields) {
        TaskFormDetailActivity activity = Robolectric.buildActivity(TaskFormDetailActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.list);
        // At least fields rows, since the wait only needs the expected fields bound before a test
        // touches them.
        await(() -> rows.getChildCount() >= fields);
        return activity;
    }

    /**
     * Takes Object so any activity type can be passed; getChildAt gives null when row i is not
     * laid out.
     */
    private static View row(Object activity, int i) {
        return ((RecyclerView) ((android.app.Activity) activity).findViewById(R.id.list)).getChildAt(i);
    }

    /**
     * Same pattern as a favourites lookup: page 1 only, result passed out through an
     * AtomicReference, and only onSuccess handled.
     */
    private static List<ReportHistoryBean> history(String formId, String userTaskId) {
        AtomicReference<List<ReportHistoryBean>> list = new AtomicReference<>();
        Api.getTaskReportHistory(1, formId, userTaskId, new ResultCallback<List<ReportHistoryBean>>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(List<ReportHistoryBean> data) {
                list.set(data);
            }
        });
        await(() -> list.get() != null);
        return list.get();
    }

    @Test
    public void fillsAndSubmitsATaskForm() {
        loggedIn("u1001");
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), TaskReportListActivity.class)
                .putExtra("TaskBean", myTask("ut1")).putExtra("taskId", "t1").putExtra("userTaskId", "ut1")
                .putExtra("create", true);
        TaskReportListActivity list = Robolectric.buildActivity(TaskReportListActivity.class, listIntent).setup().get();
        RecyclerView forms = list.findViewById(R.id.list);
        await(() -> forms.getChildCount() == 2);
        assertEquals("推广日报", text(forms.getChildAt(0), R.id.name));
        click(forms.getChildAt(1));
        Intent open = shadowOf(list).getNextStartedActivity();
        // The list forwards the user task id ut1 under "taskId", not the task id t1 it was given.
        assertEquals("ut1", open.getStringExtra("taskId"));

        TaskFormDetailActivity activity = form(open, 2);
        assertEquals("*家长姓名", text(row(activity, 0), R.id.tv_name));
        click(activity.findViewById(R.id.submit));
        // Submitting with the first required field empty is refused with a toast naming that
        // field, and the form stays open.
        assertEquals("请输入家长姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) row(activity, 0).findViewById(R.id.et_name)).setText("李女士");
        ((ViewGroup) row(activity, 1).findViewById(R.id.ll_checkbox)).getChildAt(1).performClick();
        click(activity.findViewById(R.id.submit));
        await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<ReportHistoryBean> saved = history("tf2", "ut1");
        // After the new submission the history holds two entries, and the first has status 0.
        assertEquals(2, saved.size());
        assertEquals(0, saved.get(0).getStatus());

        // The same intent reopens the form; the title bar's right text leads to the report history
        // screen.
        click(form(open, 2).titleBarView.getRightTextView());
        assertEquals(TaskReportHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageMinimumLengthAndDateRules() throws IOException {
        loggedIn("u1001");
        TaskFormDetailActivity check = form(intent(TaskFormDetailActivity.class, "tf3", "陈列检查表", "ut2"), 2);
        ((EditText) row(check, 0).findViewById(R.id.et_name)).setText("A-017");
        click(check.findViewById(R.id.submit));
        assertEquals("请输入陈列照片", ShadowToast.getTextOfLatestToast());
        // Tapping the image field starts photo picking, and pickPhoto from TaskReportActivityTest
        // supplies the picture.
        click(row(check, 1).findViewById(R.id.sign_img));
        pickPhoto(check);
        // the empty-photo placeholder gives way to the uploaded picture
        await(() -> ((ImageView) row(check, 1).findViewById(R.id.sign_img)).getDrawable() == null);
        click(check.findViewById(R.id.submit));
        await(check::isFinishing);
        assertEquals(1, history("tf3", "ut2").size());

        TaskFormDetailActivity visit = form(intent(TaskFormDetailActivity.class, "tf4", "医院推广汇报", "ut7"), 3);
        ((EditText) row(visit, 0).findViewById(R.id.et_name)).setText("示例人民医院");
        ((EditText) row(visit, 1).findViewById(R.id.et_memo)).setText("拜访心内科");
        click(row(visit, 2).findViewById(R.id.tv_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the month argument 5 appears as 06 in the field's
        // text.
        picker.updateDate(2025, 5, 8);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2025-06-08", ((TextView) row(visit, 2).findViewById(R.id.tv_date)).getText().toString());
        click(visit.findViewById(R.id.submit));
        // The memo field needs at least ten characters, so the short text is refused with a toast
        // naming the field and the limit; the longer text then passes.
        assertEquals("【推广内容】最少输入【10】字", ShadowToast.getTextOfLatestToast());
        ((EditText) row(visit, 1).findViewById(R.id.et_memo)).setText("拜访心内科主任，介绍产品临床数据");
        click(visit.findViewById(R.id.submit));
        await(visit::isFinishing);
        assertEquals(1, history("tf4", "ut7").size());
    }
    @Test
    public void reviewedReportsAreSeenAndAReturnedOneIsModified() {
        loggedIn("u1001");
        Intent examineIntent = new Intent(RuntimeEnvironment.getApplication(), ReportExamineActivity.class)
                .putExtra("TaskDetailBean", myDetail("ut1"));
        ReportExamineActivity examine = Robolectric.buildActivity(ReportExamineActivity.class, examineIntent).setup().get();
        RecyclerView reviewed = examine.findViewById(R.id.recyclerView);
        await(() -> reviewed.getChildCount() == 2);
        assertEquals("审核通过", text(reviewed.getChildAt(0), R.id.status));
        assertEquals("退回修改", text(reviewed.getChildAt(1), R.id.status));
        click(reviewed.getChildAt(0));
        TaskFormDetailActivity approved = form(shadowOf(examine).getNextStartedActivity(), 2);
        // An approved report opens read-only, with the submit button hidden.
        assertEquals(View.GONE, approved.findViewById(R.id.submit).getVisibility());

        TaskReportHistoryActivity history = Robolectric.buildActivity(TaskReportHistoryActivity.class,
                intent(TaskReportHistoryActivity.class, "tf1", "推广日报", "ut1")).setup().get();
        // The history title is the form name passed in the intent with a suffix appended.
        assertEquals("推广日报历史", text(history.getWindow().getDecorView(), R.id.tb_title));
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 1);
        assertEquals("审核意见：\n发放数量与照片不符，请核实", text(rows.getChildAt(0), R.id.check_memo));
        click(rows.getChildAt(0));
        TaskFormDetailActivity returned = form(shadowOf(history).getNextStartedActivity(), 2);
        EditText leaflets = row(returned, 1).findViewById(R.id.et_name);
        // The returned report's values arrive after the rows are bound, so the field is awaited
        // before it is read.
        await(() -> "200".equals(leaflets.getText().toString()));
        assertEquals("修改汇报内容", text(returned.getWindow().getDecorView(), R.id.submit));
        click(returned.findViewById(R.id.submit));
        // confirm() from TaskManageActivityTest accepts the confirmation dialog; unchanged values
        // are refused with a toast and the form stays open.
        confirm();
        assertEquals("尚未修改任何内容，不可以提交修改", ShadowToast.getTextOfLatestToast());
        // A value different from the saved 200 lets the unchanged-content check pass on the next
        // submit.
        leaflets.setText("180");
        click(returned.findViewById(R.id.submit));
        confirm();
        await(returned::isFinishing);
        // both lists reload from the start once the report is saved
        await(() -> rows.getChildCount() == 1 && "待审核".equals(text(rows.getChildAt(0), R.id.status)));
        await(() -> reviewed.getChildCount() == 2 && "待审核".equals(text(reviewed.getChildAt(1), R.id.status)));
    }

    @Test
    public void checkedOptionsAreStoredWhole() {
        // A checkbox field whose stored value lists the checked options, each followed by a comma;
        // one option's text is contained in the other's.
        TaskFormDetailBean field = JSONUtils.fromJson("{\"name\":\"推广产品\",\"settingType\":6,"
                + "\"options\":[\"肠溶片\",\"阿司匹林肠溶片\"],\"formDetailValue\":\"阿司匹林肠溶片,肠溶片,\"}", TaskFormDetailBean.class);
        RecyclerView list = showList(new TaskFormDetailAdapter(true, Collections.singletonList(field)));
        ViewGroup boxes = list.getChildAt(0).findViewById(R.id.ll_checkbox);
        // Unchecking the first option removes only that whole entry, leaving the longer option
        // that contains its text intact.
        boxes.getChildAt(0).performClick();
        assertEquals("阿司匹林肠溶片,", field.getFormDetailValue());
    }
}
