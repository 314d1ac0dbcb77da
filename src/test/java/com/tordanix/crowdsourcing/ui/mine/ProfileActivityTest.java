/*
 * Covers the profile screen for two users. Edits are saved when the activity is torn down and
 * shown on the next launch. A user missing name and id number can enter them once, after which
 * both fields are locked. loaded runs full setup and waits for the account field as the sign that
 * the profile is in; pick clicks an entry of the newest list dialog.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.data.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends MineTest {

    private static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ProfileActivity loaded(ActivityController<ProfileActivity> controller) {
        ProfileActivity activity = controller.setup().get();
        // The account field is the one awaited, so every field read after this sees loaded data.
        await(() -> !text(activity, R.id.my_info_account).isEmpty());
        return activity;
    }

    private static void pick(int index) {
        // The newest dialog is used, so each pick acts on the level the previous pick opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
    }

    @Test
    public void profileIsSavedOnLeavingAndShownNextTime() {
        loggedInWithProfile("u1001");
        SharedPreference.setAccount("13800000001");
        ActivityController<ProfileActivity> first = Robolectric.buildActivity(ProfileActivity.class);
        ProfileActivity activity = loaded(first);
        assertEquals("13800000001", text(activity, R.id.my_info_account));
        assertEquals("张三", text(activity, R.id.my_info_real_name));
        // A name already on record is shown but cannot be edited.
        assertFalse(activity.findViewById(R.id.my_info_real_name).isEnabled());
        assertEquals("男", ((Spinner) activity.findViewById(R.id.my_info_sex)).getSelectedItem());
        assertEquals("本科", ((Spinner) activity.findViewById(R.id.my_info_education)).getSelectedItem());
        assertEquals("广东省深圳市南山区", text(activity, R.id.my_info_household));

        ((EditText) activity.findViewById(R.id.my_info_industry)).setText("教育");
        ((Spinner) activity.findViewById(R.id.my_info_sex)).setSelection(2);
        // The industry text and sex spinner entry 2 were set just above; entry 2 reads back as 女
        // on the next screen. The residence picker is three nested list dialogs, each pick opening
        // the next level, and the joined text lands in the field after the third.
        click(activity.findViewById(R.id.my_info_city_live));
        pick(2); // 江苏省
        pick(1); // 苏州市
        pick(1); // 工业园区
        assertEquals("江苏省苏州市工业园区", text(activity, R.id.my_info_city_live));
        // Saving happens on leaving, so the controller is driven through pause, stop and destroy.
        // The test then polls the backend until the new industry is stored.
        first.pause().stop().destroy();
        await(() -> "教育".equals(personalInfo().getIndustry()));

        ProfileActivity next = loaded(Robolectric.buildActivity(ProfileActivity.class));
        assertEquals("教育", text(next, R.id.my_info_industry));
        assertEquals("女", ((Spinner) next.findViewById(R.id.my_info_sex)).getSelectedItem());
        assertEquals("江苏省苏州市工业园区", text(next, R.id.my_info_city_live));
        // Fields left alone keep their earlier values.
        assertEquals("广东省深圳市南山区", text(next, R.id.my_info_household));
        assertEquals("张三", text(next, R.id.my_info_real_name));
    }

    @Test
    public void missingNameAndIdStayOpenUntilSaved() {
        loggedInWithProfile("u1002");
        ActivityController<ProfileActivity> first = Robolectric.buildActivity(ProfileActivity.class);
        SharedPreference.setAccount("13800000002");
        ProfileActivity activity = loaded(first);
        // This user has no name on record, so the field is editable.
        assertTrue(activity.findViewById(R.id.my_info_real_name).isEnabled());
        ((EditText) activity.findViewById(R.id.my_info_real_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.my_info_id)).setText("11010119900307451X");
        first.pause().stop().destroy();
        await(() -> "王五".equals(personalInfo().getName()));

        ProfileActivity next = loaded(Robolectric.buildActivity(ProfileActivity.class));
        // Once saved, name and id number are both locked on the next launch.
        assertFalse(next.findViewById(R.id.my_info_real_name).isEnabled());
        assertFalse(next.findViewById(R.id.my_info_id).isEnabled());
        UserBean saved = personalInfo();
        assertEquals("11010119900307451X", saved.getIdCard());
    }
}
