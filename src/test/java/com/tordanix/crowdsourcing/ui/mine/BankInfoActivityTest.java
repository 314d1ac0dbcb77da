/*
 * Exercises the bank details screen for two seeded users. The first is bound to two service
 * providers, whose records are kept apart per provider; the second has none, and the bank goes
 * onto the user profile. Helpers pick a bank from the list dialog, read an EditText, and submit
 * while waiting for the success toast. The first test then reads the stored records back through
 * Api.getBankList to confirm that both saves landed separately.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.widget.EditText;
import android.widget.Spinner;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.BankBean;
import com.tordanix.crowdsourcing.data.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BankInfoActivityTest extends MineTest {

    private static String text(BankInfoActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void pickBank(BankInfoActivity activity, int index) {
        // The arrow opens the bank list dialog, and the index picks an entry by position.
        click(activity.findViewById(R.id.iv_obj_more));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private static void submit(BankInfoActivity activity) {
        // Clearing toasts first lets the wait below see only the toast this submit raises, not one
        // left from an earlier step.
        ShadowToast.reset();
        click(activity.findViewById(R.id.submit));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachProviderKeepsItsOwnBankRecord() {
        loggedInWithProfile("u1001");
        BankInfoActivity activity = Robolectric.buildActivity(BankInfoActivity.class).setup().get();
        // The bank name fills in only after the record arrives, so reading it earlier would see a
        // blank field.
        await(() -> !text(activity, R.id.bank_name).isEmpty());
        Spinner company = activity.findViewById(R.id.my_company);
        assertEquals("示例人力资源服务有限公司", company.getSelectedItem());
        assertEquals("招商银行", text(activity, R.id.bank_name));
        ((EditText) activity.findViewById(R.id.my_bank_account)).setText("6214830000002222");
        submit(activity);
        // With a provider selected, the screen stays open after saving, so another provider can be
        // edited.
        assertFalse(activity.isFinishing());

        // Switching to the second provider loads that provider's record. It has none yet, so the
        // fields empty, and the wait below detects the reload.
        company.setSelection(1);
        await(() -> text(activity, R.id.bank_name).isEmpty());
        pickBank(activity, 2);
        ((EditText) activity.findViewById(R.id.my_bank_account)).setText("6216610000003333");
        submit(activity);

        AtomicReference<List<BankBean>> banks = new AtomicReference<>();
        // onSuccess stores the list so the await below can poll for it.
        Api.getBankList(new ResultCallback<List<BankBean>>(null) {
            @Override
            public void onSuccess(List<BankBean> data) {
                banks.set(data);
            }
        });
        await(() -> banks.get() != null);
        // There are two records, one per provider: the first keeps the account saved for sp1, and
        // the second holds the bank chosen for sp2.
        assertEquals(2, banks.get().size());
        assertEquals("6214830000002222", banks.get().get(0).getBankNo());
        assertEquals("sp2", banks.get().get(1).getServiceProviderId());
        assertEquals("中国银行", banks.get().get(1).getBank());
    }

    @Test
    public void userWithoutProviderSavesOwnBank() {
        loggedInWithProfile("u1002");
        BankInfoActivity activity = Robolectric.buildActivity(BankInfoActivity.class).setup().get();
        assertEquals("无", ((Spinner) activity.findViewById(R.id.my_company)).getSelectedItem());
        pickBank(activity, 0);
        ((EditText) activity.findViewById(R.id.my_bank_account)).setText("6222020200009999");
        submit(activity);
        // Without a provider, saving closes the screen and writes the bank to both
        // AppInfo.userInfo and the backend profile.
        assertTrue(activity.isFinishing());
        assertEquals("中国工商银行", AppInfo.userInfo.getBank());
        assertEquals("6222020200009999", personalInfo().getBankNo());
    }
}
