/*
 * Tests the drug-by-name tab and the about tab through the base class's helpers. Each drug test
 * types a name, clicks search and checks the SweetAlertDialog that ends up as the latest dialog.
 * Some tests call a position helper first to fix or switch off the location. The about test checks
 * the text handed to the WebView and the intents that its phone and mail views start.
 */
package com.torverix.health.healthandcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torverix.health.healthandcare.Activitys.MainActivity;
import com.torverix.health.healthandcare.FragmentTaps.Tab2Drugs;
import com.torverix.health.healthandcare.FragmentTaps.Tab4AboutApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DrugByNameAndAboutTest extends AppTestBase {

    /**
     * Tab index 1 holds Tab2Drugs, as MainActivityTest also checks. The wait tests the latest
     * dialog's type, not just whether a dialog exists, so a ProgressDialog shown during the search
     * does not end the wait early, and the cast after it holds.
     */
    private static SweetAlertDialog searchByName(String name) {
        View view = fragment(startTab(1), Tab2Drugs.class).getView();
        ((EditText) view.findViewById(R.id.ET_searchName)).setText(name);
        view.findViewById(R.id.BT_search).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void emptyNameShowsTheError() {
        SweetAlertDialog dialog = searchByName("");
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlerType());
        assertEquals("الرجاء كتابة اسم للبحث عنه", dialog.getContentText());
    }

    @Test
    public void knownNameShowsTheNearestPharmacyAndHidesTheLoading() {
        knownPosition(15.60, 32.53);
        SweetAlertDialog dialog = searchByName("panadol");
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlerType());
        assertTrue(dialog.getContentText(), dialog.getContentText().contains("Paracetamol"));
        assertTrue(dialog.getContentText().contains("اسم الصيدلية:صيدلية النيل"));
        // Goes over every dialog shown so far, so a progress dialog still open anywhere fails the
        // test, not only one that happens to be the latest.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void withNoLocationTheFoundPharmacyIsStillShownAndMapped() {
        locationOff();
        searchByName("brufen");
        // The empty value after saddr= is the start address when location is off. With a known
        // position it holds that position, as in DrugSearchTest. The destination is the found
        // pharmacy's coordinates.
        assertEquals("http://maps.google.com/maps?f=d&hl=en&saddr=&daddr=15.6445,32.4777",
                confirmedMapLink());
    }

    @Test
    public void unknownNameShowsNotFound() {
        SweetAlertDialog dialog = searchByName("aspirin");
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlerType());
        assertTrue(dialog.getContentText().startsWith("غير موجود"));
    }

    @Test
    public void aboutShowsItsTextsDialsTheNumberShownAndMails() {
        MainActivity activity = startTab(3);
        View view = fragment(activity, Tab4AboutApp.class).getView();
        // Robolectric lays out no web page, so the test reads the data last passed to the WebView
        // instead.
        assertTrue(shadowOf((WebView) view.findViewById(R.id.web)).getLastLoadData().data.startsWith("شركة"));
        TextView phone = (TextView) view.findViewById(R.id.textView5);
        phone.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialed must match the label: the shown prefix is swapped for tel:, so a label
        // "ت: 0123" must dial tel:0123.
        assertEquals(phone.getText().toString().replace("ت: ", "tel:"), dial.getDataString());
        view.findViewById(R.id.textView7).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@clinic.example", mail.getDataString());
    }
}
