/*
 * Tests signing in by location. A shadowed Geocoder returns one fixed street for any point. The
 * application is granted fine location and given a last-known GPS fix, so SignedActivity shows
 * that street and this month's sign-in count. The first test signs in, switches to a nearby place
 * picked in LocationChangeActivity, checks that a later fix leaves the picked place in place,
 * signs again and sees the count reach two in a new activity. The second test has no fix, so it
 * goes through ManualActivity's search, whose outcome searchFor reads from the toasts.
 */
package com.tordanix.crowdsourcing.ui.signin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.tordanix.crowdsourcing.BackendTest;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.utils.JSONUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignedActivityTest extends BackendTest {

    /** The device's geocoder, which names the street of any point. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available on the device.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "深圳市南山区深南大道");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void signsInAtTheDeviceLocationOrANearbyPlaceAndCountsIt() {
        loggedIn("u1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54066);
        fix.setLongitude(113.95347);
        // The fix carries the current time as its timestamp.
        fix.setTime(System.currentTimeMillis());
        // Registered as the GPS provider's last known location before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        SignedActivity activity = Robolectric.buildActivity(SignedActivity.class).setup().get();
        TextView place = activity.findViewById(R.id.sign_location);
        // The geocoded address and the monthly count both arrive asynchronously, so the test waits
        // for both texts.
        await(() -> place.length() > 0 && text(activity, R.id.signed_num).length() > 0);
        assertEquals("深圳市南山区深南大道", place.getText().toString());
        assertEquals("本月签到0次", text(activity, R.id.signed_num));
        ((EditText) activity.findViewById(R.id.reason)).setText("早班");
        click(activity.findViewById(R.id.submit));
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // A sign-in shows its time after a fixed label.
        assertTrue(text(activity, R.id.last_signed).startsWith("本次打卡时间："));

        // A nearby place from the list, nearest first, replaces the address.
        click(activity.findViewById(R.id.sign_change_location));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        Activity nearby = Robolectric.buildActivity(LocationChangeActivity.class, pick).setup().get();
        RecyclerView rows = nearby.findViewById(R.id.recyclerView);
        // At least two rows are needed so the second one can be picked.
        await(() -> rows.getChildCount() > 1);
        assertEquals("科技园地铁站", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The first row is 0m away, and the list is sorted nearest first.
        assertEquals("0m", ((TextView) rows.getChildAt(0).findViewById(R.id.distance)).getText().toString());
        String second = ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString();
        click(rows.getChildAt(1));
        // The picker's result intent is delivered back to the sign-in screen by hand.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(nearby).getResultIntent());
        assertEquals(second, place.getText().toString());
        // a later fix keeps the picked place
        boolean[] fixed = {false};
        // mapUtil is called directly to request another fix, and the callback sets the flag once a
        // location arrives.
        activity.mapUtil.startRequestLocation(location -> fixed[0] = true);
        await(() -> fixed[0]);
        assertEquals(second, place.getText().toString());
        click(activity.findViewById(R.id.submit));
        // Two toasts have now been shown, one for each sign-in.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        // A new screen loads the count again and finds two sign-ins this month.
        SignedActivity again = Robolectric.buildActivity(SignedActivity.class).setup().get();
        await(() -> "本月签到2次".equals(text(again, R.id.signed_num)));
    }

    @Test
    public void withoutAFixTheUserSearchesThePlaceByHand() {
        // The user is set straight on AppInfo with canCustomSign and no location is granted, so no
        // fix ever arrives.
        AppInfo.userInfo = JSONUtils.fromJson("{\"userId\":\"u1001\",\"canCustomSign\":true}", UserBean.class);
        SignedActivity activity = Robolectric.buildActivity(SignedActivity.class).setup().get();
        click(activity.findViewById(R.id.submit));
        assertEquals("尚未获取到定位信息", ShadowToast.getTextOfLatestToast());
        // With custom signing allowed, the right toolbar button offers a manual location.
        assertEquals("手动定位", text(activity, R.id.tb_right));
        click(activity.findViewById(R.id.tb_right));
        Intent manual = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManualActivity.class.getName(), manual.getComponent().getClassName());

        ManualActivity search = Robolectric.buildActivity(ManualActivity.class, manual).setup().get();
        // Confirming before any search is refused.
        click(search.findViewById(R.id.tb_right));
        assertEquals("没有获取到定位信息", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入正确信息", searchFor(search, " "));
        assertEquals("未搜索到地址", searchFor(search, "火星基地"));
        // A found place raises no toast, so null comes back and latLng is set instead.
        assertNull(searchFor(search, "深圳湾公园"));
        click(search.findViewById(R.id.tb_right));
        Intent found = shadowOf(search).getResultIntent();
        // The returned LatLng carries the found point's latitude, compared to within 1e-9.
        assertEquals(22.51865, ((LatLng) found.getParcelableExtra("LatLng")).latitude, 1e-9);

        shadowOf(activity).receiveResult(manual, Activity.RESULT_OK, found);
        // The searched place name replaces the address on the sign-in screen.
        assertEquals("深圳湾公园", text(activity, R.id.sign_location));
        click(activity.findViewById(R.id.submit));
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the text, presses Enter and gives the toast the search ended with, or null. */
    private static String searchFor(ManualActivity activity, String text) {
        // Clears earlier toasts so that both the count and the latest text come from this search
        // only.
        ShadowToast.reset();
        EditText box = activity.findViewById(R.id.search);
        box.setText(text);
        // A full Enter press, down then up, is sent to the search box.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A search ends either with a toast or with latLng set on the activity.
        await(() -> ShadowToast.shownToastCount() > 0 || activity.latLng != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
