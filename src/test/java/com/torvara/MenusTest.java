/*
 * Checks the drawer for each login state by seeding preferences before launch(). checkMenu then
 * verifies the first screen, the exact drawer titles in order, and what each title opens. The four
 * tests, for guest, customer, web user and delivery, differ only in the preferences they write
 * before launching.
 */
package com.torvara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;

import com.fenvador.android.TrackingFragmentwithHeader;
import com.fenvador.android.sqlite.PreferenceConnector;
import com.torvara.activity.MainActivity;
import com.torvara.fragment.DeliverList;
import com.torvara.fragment.DrsGenerations;
import com.torvara.fragment.EbookingFragment;
import com.torvara.fragment.FavoritesFragment;
import com.torvara.fragment.Login;
import com.torvara.fragment.MyAccountFragment;
import com.torvara.fragment.MyProfile;
import com.torvara.fragment.NetworkFragment;
import com.torvara.fragment.PendingTask;
import com.torvara.fragment.PincodeFragment;
import com.torvara.fragment.SyncFragment;
import com.torvara.fragment.TravelFreeBookingFragment;
import com.torvara.fragment.UnDeliverList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: each drawer menu (by login state) lists its items after the first screen; each item opens its screen. */
public class MenusTest extends AppHarness {

    /**
     * titlesAndScreens alternates a drawer title with what tapping it must produce. That is either
     * a fragment class that must then be shown, or a String the alert message must contain, as for
     * Logout. A trailing odd element is dropped by the integer division.
     */
    private void checkMenu(Class<?> first, Object... titlesAndScreens) {
        MainActivity main = launch();
        assertTrue(first.isInstance(shown(main)));
        String[] titles = new String[titlesAndScreens.length / 2];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = (String) titlesAndScreens[2 * i];
        }
        // Comparing the joined strings checks count and order together, and a failure shows both
        // full lists.
        assertEquals(String.join(",", titles), String.join(",", MainActivity.title));
        for (int i = 0; i < titles.length; i++) {
            // Alerts are reset before each tap so that an alert left from the previous title is
            // not taken for this one's.
            ShadowAlertDialog.reset();
            tapDrawer(main, titles[i]);
            AlertDialog leaving = ShadowAlertDialog.getLatestAlertDialog();
            // An alert that mentions remove is answered yes so the navigation goes on. Any other
            // alert, such as the logout question, is left open and checked as the expected
            // outcome.
            if (leaving != null && alertMessage().contains("remove")) {
                answerAlert(YES);
            }
            Object screen = titlesAndScreens[2 * i + 1];
            if (screen instanceof String) {
                assertTrue(titles[i], alertMessage().contains((String) screen));
            } else {
                assertTrue(titles[i] + " opened " + shown(main), ((Class<?>) screen).isInstance(shown(main)));
            }
        }
    }

    @Test
    public void guestMenu() {
        checkMenu(TrackingFragmentwithHeader.class, "Track Shipment", TrackingFragmentwithHeader.class, "Network", NetworkFragment.class,
                "Pincode", PincodeFragment.class, "Favorites", FavoritesFragment.class, "Corporate Login", Login.class,
                "E booking", EbookingFragment.class, "Travel Free Booking", TravelFreeBookingFragment.class);
    }

    @Test
    public void customerMenu() {
        // Customer state needs keys in two stores: is_login in the shared_key preferences, and
        // IS_USER_LOGIN and USER_ID through PreferenceConnector. It opens on Favorites and lists
        // My Account where the guest has Corporate Login.
        MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putBoolean("is_login", true).commit();
        PreferenceConnector.writeBoolean(RuntimeEnvironment.getApplication(), "IS_USER_LOGIN", true);
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "USER_ID", "1001");
        checkMenu(FavoritesFragment.class, "Track Shipment", TrackingFragmentwithHeader.class, "Network", NetworkFragment.class,
                "Pincode", PincodeFragment.class, "Favorites", FavoritesFragment.class, "My Account", MyAccountFragment.class,
                "Logout", "log out", "E booking", EbookingFragment.class, "Travel Free Booking", TravelFreeBookingFragment.class);
    }

    @Test
    public void webUserMenu() {
        // Web user state sets is_login with an EbookingUserID but no customer keys. It keeps
        // Corporate Login and adds Logout.
        MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putBoolean("is_login", true)
                .putString("EbookingUserID", "5001").commit();
        checkMenu(TrackingFragmentwithHeader.class, "Track Shipment", TrackingFragmentwithHeader.class, "Network", NetworkFragment.class,
                "Pincode", PincodeFragment.class, "Favorites", FavoritesFragment.class, "Corporate Login", Login.class,
                "Logout", "log out", "E booking", EbookingFragment.class, "Travel Free Booking", TravelFreeBookingFragment.class);
    }

    @Test
    public void deliveryMenu() {
        // Delivery state writes did into shared_key and both user_id and did into MyPrefs. Its
        // menu opens on Pending List and puts the delivery screens first.
        MarutiApplication.getSharedPreferenceEditor("shared_key", Context.MODE_PRIVATE).putBoolean("is_login", true).putString("did", "301").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("user_id", "2001").putString("did", "301").commit();
        checkMenu(PendingTask.class, "Pending List", PendingTask.class, "Delivered List", DeliverList.class, "Undelivered List", UnDeliverList.class,
                "Sync", SyncFragment.class, "My Profile", MyProfile.class, "Track Shipment", TrackingFragmentwithHeader.class,
                "Logout", "logout", "E booking", EbookingFragment.class, "Travel Free Booking", TravelFreeBookingFragment.class,
                "DRS Generation", DrsGenerations.class);
    }
}
