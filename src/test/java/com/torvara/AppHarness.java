package com.torvara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenvador.android.R;
import com.torvara.activity.MainActivity;
import com.torvara.activity.Splashscreen;
import com.torvara.fragment.Login;

import courier.stub.CourierServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the server stand-in, runs AsyncTasks' background work at once (their results then wait
 * for the main looper), and drives the app as a user would: from the launcher, through the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected CourierServer server;

    @Before
    public void startServer() {
        // The port is the one CustomerJobsTest's BASE uses.
        server = CourierServer.start(8085);
        // Clears whatever the server kept from an earlier test.
        server.reset();
        // Background work runs on the calling thread; onPostExecute is still posted to the main
        // looper, so idle() must follow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app keeps these in statics, which outlive one test in Robolectric's class loader.
        Login.custlogin = false;
        MainActivity.ProfilebackPressed = MainActivity.DeliveredbackPressed = MainActivity.UndeliveredbackPressed = false;
        MainActivity.PendingbackPressed = MainActivity.syncfragment = MainActivity.TrackingShipments = false;
        MainActivity.DrsGenerations = false;
    }

    /** Runs what is posted to the main thread, AsyncTask results included. */
    protected static void idle() {
        // Robolectric's main looper is paused, so posted work waits until this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher, as the phone starts it; returns the MainActivity it opens. */
    protected MainActivity launch() {
        // Splashscreen must start MainActivity; the assert below fails otherwise.
        Robolectric.buildActivity(Splashscreen.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** Starts the activity the app last asked for, checking its class. */
    protected static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** Taps the drawer item with this title. */
    protected static void tapDrawer(MainActivity main, String title) {
        // The position comes from MainActivity.title, so the drawer's rows must follow that
        // array's order.
        int position = Arrays.asList(MainActivity.title).indexOf(title);
        assertTrue(title + " not in " + Arrays.toString(MainActivity.title), position >= 0);
        tapRow(main.mDrawerList, position);
    }

    protected static void tapRow(ListView list, int position) {
        idle();
        // A real row view is built so the click carries the view that a tap would.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no alert shown", dialog);
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Presses a button of the latest alert. */
    protected static void answerAlert(int which) {
        // which is a DialogInterface button constant such as YES.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    protected static final int YES = DialogInterface.BUTTON_POSITIVE;
}
