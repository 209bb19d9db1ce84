/*
 * Tests the reservation flow. The doctor details screen's Reservation button goes to LoginScreen
 * with Task "confirm" when logged out, or straight to ReservationConfirmation once
 * PreferenceHelper records a login. A good login sets that flag, stores user_id in the MyPrefs
 * preferences and goes on to the confirmation. The confirmation test writes user_id itself and
 * checks the queue number in the answer.
 */
package com.torverix.health.healthandcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torverix.health.healthandcare.Authorization.LoginScreen;
import com.torverix.health.healthandcare.Authorization.PreferenceHelper;
import com.torverix.health.healthandcare.Doctors.ShowDoctorsDetails;
import com.torverix.health.healthandcare.Reservation.ReservationConfirmation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReservationTest extends AppTestBase {

    /**
     * Robolectric records the intent the click would start but does not launch it, so callers
     * build the next activity from the returned intent themselves.
     */
    private static Intent reserve(ShowDoctorsDetails details) {
        details.findViewById(R.id.Reservation).performClick();
        return shadowOf(details).getNextStartedActivity();
    }

    private static LoginScreen login(String password) {
        Intent intent = reserve(details(0));
        // Building LoginScreen from the captured intent gives it the same extras, such as Task,
        // that the details screen put there.
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText("user@clinic.example");
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void reservationAsksForTheLoginOnlyWhenLoggedOut() {
        ShowDoctorsDetails details = details(0);
        Intent login = reserve(details);
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
        assertEquals("confirm", login.getStringExtra("Task"));
        // The flag is set on the same details screen that is already open. The second click's
        // different target shows that the login check runs on each click, not when the screen
        // starts.
        new PreferenceHelper(details).putIsLogin(true);
        assertEquals(ReservationConfirmation.class.getName(), reserve(details).getComponent().getClassName());
    }

    @Test
    public void rightPasswordLogsInAndGoesOnToTheConfirmation() {
        LoginScreen login = login("secret");
        // Waiting for the screen to finish means waiting until the login answer has been handled.
        waitFor(login::isFinishing);
        assertTrue(new PreferenceHelper(login).getIsLogin());
        // The stored id is the user_id taken from the login answer.
        assertEquals("7", login.getSharedPreferences("MyPrefs", 0).getString("user_id", null));
        assertEquals(ReservationConfirmation.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginScreen login = login("wrong");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("البريد الإلكتروني أو كلمة المرور غير صحيحة", ShadowToast.getTextOfLatestToast());
        assertFalse(new PreferenceHelper(login).getIsLogin());
    }

    @Test
    public void confirmingReservesTheNextNumberInTheDoctorsQueue() {
        // Writes user_id directly, so this test needs no login step.
        details(2).getSharedPreferences("MyPrefs", 0).edit().putString("user_id", "7").commit();
        for (int number = 1; number <= 2; number++) {
            ReservationConfirmation confirmation = Robolectric.buildActivity(ReservationConfirmation.class).setup().get();
            confirmation.findViewById(R.id.btnConfirm).performClick();
            int shown = number;
            // Each pass adds one shown dialog, so waiting for the count to reach the pass number
            // finds this pass's answer. The copy into shown gives the lambda an effectively final
            // value.
            waitFor(() -> ShadowDialog.getShownDialogs().size() == shown);
            SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlerType());
            // The queue number for the doctor grows by one per confirmation, so the message must
            // end in ": 1" on the first pass and ": 2" on the second.
            assertTrue(dialog.getContentText(), dialog.getContentText().endsWith(": " + number));
        }
    }
}
