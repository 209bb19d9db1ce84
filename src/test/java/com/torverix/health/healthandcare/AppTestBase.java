package com.torverix.health.healthandcare;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.design.widget.TabLayout;

import clinic.ClinicServer;

import com.torverix.health.healthandcare.Activitys.MainActivity;
import com.torverix.health.healthandcare.DatabaseAdapter.MyApplication;
import com.torverix.health.healthandcare.Doctors.DoctorList;
import com.torverix.health.healthandcare.Doctors.ShowDoctorsDetails;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app under Robolectric against the clinic server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ClinicServer server;

    @Before
    public void startServer() throws Exception {
        server = ClinicServer.start();
        // The request log is cleared so each test sees only the requests it caused.
        server.requests.clear();
    }

    @After
    public void stopQueue() {
        // Stops the shared queue's dispatcher threads so they do not run on into the next test's
        // application.
        MyApplication.getInstance().getRequestQueue().stop();
    }

    /** Runs the main looper until the condition holds: Volley and Glide answer on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // The wait gives up after 10 s. Each round runs 16 ms of main-looper time, then sleeps 10
        // ms so the background threads can deliver.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            LockSupport.parkNanos(10_000_000);
        }
    }

    /** Turns the GPS provider on with a known position. */
    protected static void knownPosition(double latitude, double longitude) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS is turned on before the position is given, because TrackGPS reads the last known
        // position only from an enabled provider and asks GPS first.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(manager).simulateLocation(location);
    }

    /** Turns both location providers off. */
    protected static void locationOff() {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** Confirms the latest dialog and gives the map link that it hands to the chooser. */
    protected static String confirmedMapLink() {
        // Taps the SweetAlert dialog's own confirm button.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started activity is a chooser; the map intent is carried in its EXTRA_INTENT, and
        // the link is that intent's data.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
    }

    /** Starts MainActivity as the launcher does and selects one of its tabs. */
    protected static MainActivity startTab(int tab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Idling lets the selected tab's fragment be created and attached before the test looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the doctor list, waits for its rows and taps one. */
    protected static DoctorList tapDoctor(Intent intent, int rows, int row) {
        DoctorList activity = Robolectric.buildActivity(DoctorList.class, intent).setup().get();
        ListView list = listOf(activity);
        // The rows arrive from the server on another thread, so the test waits until the expected
        // count is reached.
        waitFor(() -> list.getCount() == rows);
        // The view is null; DoctorList's click listener uses only the position.
        list.performItemClick(null, row, row);
        return activity;
    }

    /** One doctor's details, opened from the list of all. */
    protected static ShowDoctorsDetails details(int row) {
        // The list of all doctors is expected to hold 3 rows.
        DoctorList list = tapDoctor(new Intent().putExtra("doctor_id", "null"), 3, row);
        // Starts the details screen with the intent that DoctorList started.
        return Robolectric.buildActivity(ShowDoctorsDetails.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** The list that an activity shows as its whole content. */
    protected static ListView listOf(Activity activity) {
        // The ListView set as the whole content is the first child of android.R.id.content.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The tab's fragment (the fragment list also holds Glide's). */
    protected static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        // The fragment manager also holds Glide's fragments, so the tab's fragment is found by its
        // type.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
