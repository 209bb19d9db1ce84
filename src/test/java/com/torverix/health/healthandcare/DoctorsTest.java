/*
 * Robolectric tests of the doctor screens against the test server that AppTestBase starts. They
 * follow the navigation path. The doctors tab starts DoctorList or SearchBySpecialization, a
 * tapped doctor row fills "MyPrefs" and starts ShowDoctorsDetails, and the details screen shows
 * those stored values and requests the doctor's photo. The expected names, row counts and ids
 * depend on the server's fixed data: three doctors in all, one of them in the third
 * specialization.
 */
package com.torverix.health.healthandcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.torverix.health.healthandcare.Activitys.MainActivity;
import com.torverix.health.healthandcare.Doctors.DoctorList;
import com.torverix.health.healthandcare.Doctors.ShowDoctorsDetails;
import com.torverix.health.healthandcare.FragmentTaps.Tab1Doctors;
import com.torverix.health.healthandcare.SearchDoctors.SearchBySpecialization;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DoctorsTest extends AppTestBase {

    /**
     * Takes the next started intent from the activity's shadow and checks its target class, so
     * each call consumes one start, in order.
     */
    private static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void doctorsTabOpensTheListOfAllAndTheSpecializations() {
        MainActivity activity = startTab(0);
        View view = fragment(activity, Tab1Doctors.class).getView();
        view.findViewById(R.id.btnShowDoctors).performClick();
        // The list-of-all button passes the literal string "null", not a missing extra.
        assertEquals("null", started(activity, DoctorList.class).getStringExtra("doctor_id"));
        view.findViewById(R.id.btnSpecail).performClick();
        started(activity, SearchBySpecialization.class);
    }

    @Test
    public void tappingADoctorStoresItAndOpensItsDetails() {
        // Expects three rows and taps row 1; the expected "" for ClinicName shows that an empty
        // field is stored as an empty string, not left unset.
        DoctorList list = tapDoctor(new Intent().putExtra("doctor_id", "null"), 3, 1);
        started(list, ShowDoctorsDetails.class);
        SharedPreferences prefs = list.getSharedPreferences("MyPrefs", 0);
        assertEquals("د. منى حسن", prefs.getString("DoctorName", null));
        assertEquals("", prefs.getString("ClinicName", null));
        assertEquals("أطفال", prefs.getString("SpecialNameForDoctor", null));
    }

    @Test
    public void choosingASpecializationListsOnlyItsDoctors() {
        SearchBySpecialization search = Robolectric.buildActivity(SearchBySpecialization.class).setup().get();
        // Position 2 is the third specialization in the resource; its name travels as the extra,
        // and the server answers with one doctor whose id is 3.
        listOf(search).performItemClick(null, 2, 2);
        Intent intent = started(search, DoctorList.class);
        assertEquals("أسنان", intent.getStringExtra("SpecialNameForDoctor"));
        DoctorList list = tapDoctor(intent, 1, 0);
        assertEquals("3", list.getSharedPreferences("MyPrefs", 0).getString("DoctorId", null));
    }

    @Test
    public void detailsShowTheStoredDoctorAndAskForItsPhoto() {
        ShowDoctorsDetails details = details(0);
        assertEquals("د. أحمد علي", text(details, R.id.DoctorName));
        assertEquals("معلومات الطبيب:استشاري باطنية", text(details, R.id.AboutDoctor));
        // Glide loads the photo on another thread, so the test waits until the server has logged
        // the image request.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("/profile_image/doctor1.png")));
        details = details(1);
        // The doctor in row 1 has no about or clinic text, so the details screen shows its fixed
        // no-information text after each label.
        assertEquals("معلومات الطبيب: لا يوجد معلومات", text(details, R.id.AboutDoctor));
        assertEquals("إسم العيادة: لا يوجد معلومات", text(details, R.id.ClinicName));
    }
}
