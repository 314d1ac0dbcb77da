/*
 * Checks the contracts screen. On load it shows a dialog for the separate account contract, lists
 * the user's contracts, and lets each row be viewed or signed through WebViewActivity. Signing
 * needs camera and image permissions, and tapping sign on a signed row starts nothing. The second
 * test covers a user whose separate contract is already signed and a user with no contracts at
 * all.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanix.crowdsourcing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContractActivityTest extends MineTest {

    private static ContractActivity launch() {
        return Robolectric.buildActivity(ContractActivity.class).setup().get();
    }

    @Test
    public void contractsListOpenAndSign() {
        loggedIn("u1001");
        ContractActivity activity = launch();
        ListView list = activity.findViewById(R.id.list_view);
        // The adapter and the dialog both arrive after network calls, so the test waits until both
        // exist before reading either.
        await(() -> list.getAdapter() != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog yzh = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming opens the signing page. It is read off before the row clicks below, since
        // getNextStartedActivity hands started activities back in order.
        click(yzh.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(openedPage(activity, "云账户合同").contains("Contract/YzhSign"));

        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // Rows are built straight from the adapter, not from laid-out children, so their buttons
        // can be clicked without layout or scrolling.
        View row = adapter.getView(0, null, list);
        assertEquals("灵活用工服务协议", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("待签", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals("2025-06-01", ((TextView) row.findViewById(R.id.time)).getText().toString());
        click(row.findViewById(R.id.view));
        assertTrue(openedPage(activity, "灵活用工服务协议").endsWith("Contract/View/c1"));

        click(row.findViewById(R.id.sign));
        // The first sign tap is refused because no permissions are granted yet. Granting both
        // below lets the second tap open the signing page.
        assertEquals("无视频权限，请至应用管理手动开启APP访问权限", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        click(row.findViewById(R.id.sign));
        assertTrue(openedPage(activity, "灵活用工服务协议").endsWith("Contract/Sign/c1"));

        View signed = adapter.getView(1, null, list);
        assertEquals("已签", ((TextView) signed.findViewById(R.id.status)).getText().toString());
        click(signed.findViewById(R.id.sign));
        // A signed row's sign button starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signedStatusAndEmptyList() {
        loggedIn("u1003");
        ContractActivity signedUser = launch();
        // For this user, the status row becoming visible marks the separate contract as already
        // signed.
        await(() -> signedUser.findViewById(R.id.ll_yzh_status).getVisibility() == View.VISIBLE);

        loggedIn("u1002");
        ContractActivity nobody = launch();
        await(() -> nobody.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // With no contracts, the list is hidden and the empty view shown instead.
        assertEquals(View.GONE, nobody.findViewById(R.id.list_view).getVisibility());
    }
}
