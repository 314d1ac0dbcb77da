/*
 * Robolectric tests for the report screen, where a signed-in user attaches photos and text to a
 * taken task, submits them, and then sees the report read-only. The helpers tap an option in the
 * newest popup, feed a gallery pick back into the activity as a result, wait until an upload has
 * given a photo slot a file id, and fetch a user task's detail straight through Api. The main test
 * walks the validation order, the five-photo limit, the submission and the read-only reopening in
 * sequence, because each step relies on the state the one before left.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.bean.TaskDetailBean;
import com.tordanix.crowdsourcing.ui.adapter.ImageAddAdapter;
import com.tordanix.crowdsourcing.ui.general.ScanPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskReportActivityTest extends BackendTest {

    public static View popup() {
        // The photo slot menus open as popup windows; their content view is where the upload,
        // delete and view options are found.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Picks a photo from the gallery through the upload sheet opened by the last tap.
     */
    static void pickPhoto(Activity activity) throws IOException {
        click(popup().findViewById(R.id.upload_gallery));
        // The gallery option must start an ACTION_PICK request for a result, which is answered
        // below.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A small real file in the cache dir makes the returned Uri point at readable content for
        // the upload.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Delivers the pick as if the gallery had returned RESULT_OK with the file's Uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Taps the add slot at index and waits until the picked photo is uploaded into it. */
    private static void addPhoto(Activity activity, RecyclerView photos, int index) throws IOException {
        click(photos.getChildAt(index));
        pickPhoto(activity);
        // The slot's item only gets a file id once the upload is done, so the next tap sees a
        // finished photo.
        await(() -> ((ImageAddAdapter) photos.getAdapter()).getItem(index).getFileId() != null);
    }

    public static TaskBean myTask(String userTaskId) {
        return myDetail(userTaskId).getTask();
    }

    public static TaskDetailBean myDetail(String userTaskId) {
        // The result comes back in a callback, so it is passed out through an AtomicReference and
        // polled until set.
        AtomicReference<TaskDetailBean> detail = new AtomicReference<>();
        Api.getMyDetail(userTaskId, new ResultCallback<TaskDetailBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(TaskDetailBean data) {
                detail.set(data);
            }
        });
        await(() -> detail.get() != null);
        return detail.get();
    }

    @Test
    public void finishesWithTextAndPhoto() throws IOException {
        loggedIn("u1001");
        TaskBean task = myTask("ut1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskReportActivity.class)
                .putExtra("TaskBean", task).putExtra("create", true).putExtra("taskId", "ut1");
        TaskReportActivity activity = Robolectric.buildActivity(TaskReportActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.finish));
        // With neither photos nor text, the photo check comes first.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = activity.findViewById(R.id.list);
        ImageAddAdapter added = (ImageAddAdapter) photos.getAdapter();
        for (int n = 0; n < 5; n++) {
            // Each added photo pushes the add slot one place to the right, so slot n is always the
            // next one to tap.
            addPhoto(activity, photos, n);
        }
        // five photos leave no add slot; deleting one brings it back
        assertEquals(5, added.getItemCount());
        click(photos.getChildAt(0));
        click(popup().findViewById(R.id.delete));
        // Deleting one leaves four photos plus the add slot again, so the item count stays 5.
        assertEquals(5, added.getItemCount());
        // The add slot is now at index 4.
        addPhoto(activity, photos, 4);
        click(activity.findViewById(R.id.finish));
        // With photos present, the missing text is reported next.
        assertEquals("请填写文字", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.reason)).setText("已完成12场体验课推广");
        click(activity.findViewById(R.id.finish));
        await(activity::isFinishing);
        TaskBean done = myTask("ut1");
        // Submitting stores the report on the backend: the user task status becomes 2 and the
        // report holds five images.
        assertEquals(2, done.getUserTaskStatus());
        assertEquals(5, done.getTaskReport().getImageList().size());

        // once submitted, the same screen only shows the report
        intent.putExtra("TaskBean", done);
        // The intent still carries create=true, so the read-only state follows from the submitted
        // TaskBean.
        activity = Robolectric.buildActivity(TaskReportActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.finish).getVisibility());
        assertFalse(activity.findViewById(R.id.reason).isEnabled());
        RecyclerView shown = activity.findViewById(R.id.list);
        // Five photos and no add slot are shown.
        assertEquals(5, shown.getChildCount());
        click(shown.getChildAt(0));
        click(popup().findViewById(R.id.delete));
        assertEquals("提交后图片不能删除", ShadowToast.getTextOfLatestToast());
        click(shown.getChildAt(0));
        click(popup().findViewById(R.id.view));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanPhotoActivity.class.getName(), scan.getComponent().getClassName());
        // The viewer gets URLs built from the Tools/GetFile path and each image's id.
        assertTrue(scan.getStringArrayListExtra("urls").get(0).contains("Tools/GetFile/" + done.getTaskReport().getImageList().get(0).getId()));
    }
}
