/*
 * Tests the drug search tab (index 2, FirstFragment). A name typed into et_search is sent with the
 * position, and the answer fills a RecyclerView. The tests then check the row order, the toolbar's
 * filter, the row detail dialog and the path taken when no location provider is on. The
 * one-argument search fixes the position and opens the tab. The two-argument one only types and
 * clicks on a fragment that is already open.
 */
package com.torverix.health.healthandcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torverix.health.healthandcare.FragmentTaps.FirstFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A RecyclerView lays out only the rows that fit on screen, and listed waits for as many child
 * views as adapter items. The tall h800dp screen lets all four rows become children.
 */
@Config(qualifiers = "h800dp")
public class DrugSearchTest extends AppTestBase {

    /**
     * The position is set before the tab starts, so the fragment sees it from the outset.
     */
    private FirstFragment search(String name) {
        knownPosition(15.64, 32.48);
        return search(fragment(startTab(2), FirstFragment.class), name);
    }

    private static FirstFragment search(FirstFragment fragment, String name) {
        ((EditText) fragment.getView().findViewById(R.id.et_search)).setText(name);
        fragment.getView().findViewById(R.id.btn_search).performClick();
        return fragment;
    }

    /**
     * Waits until both the adapter count and the laid-out child count equal rows, so getChildAt
     * returns a view for each row index afterwards.
     */
    private static RecyclerView listed(FirstFragment fragment, int rows) {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static String pharmacy(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.pharmacyName)).getText().toString();
    }

    @Test
    public void nameListsThePharmaciesThatHaveItNearestFirst() {
        RecyclerView list = listed(search("panadol"), 4);
        // The logged request must carry the query and exactly the position given to knownPosition,
        // with the parameters in this order.
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("searchQuery=panadol&latitude=15.64&longitude=32.48")));
        // Of the four rows, row 0 is the nearest pharmacy and row 3 the farthest.
        assertEquals("صيدلية الأمل", pharmacy(list, 0));
        assertEquals("صيدلية الشفاء", pharmacy(list, 3));
    }

    @Test
    public void emptyNameShowsTheHintAndSendsNothing() {
        search("");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("قم بإدخال إسم دواء للبحث عنه", ShadowToast.getTextOfLatestToast());
        // No logged request may name the drug endpoint, so an empty name must be stopped before
        // any network call.
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("Api_for_get_drug")));
    }

    @Test
    public void unknownNameShowsTheNotFoundImage() {
        View notFound = search("aspirin").getView().findViewById(R.id.imgeNotFound1);
        waitFor(() -> notFound.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchActionFiltersTheList() {
        FirstFragment fragment = search("panadol");
        RecyclerView list = listed(fragment, 4);
        fragment.getActivity().findViewById(R.id.action_search).performClick();
        ((TextView) fragment.getActivity().findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText("النيل");
        listed(fragment, 2);
        // The same RecyclerView instance is read again after filtering, and index 1 now holds the
        // second remaining row.
        assertEquals("صيدلية النيل", pharmacy(list, 1));
    }

    @Test
    public void rowShowsItsDetailsAndItsMapLink() {
        listed(search("brufen"), 1).getChildAt(0).performClick();
        assertTrue(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().contains("Ibuprofen"));
        // With knownPosition(15.64, 32.48) the start address is that position. The destination
        // matches the no-location case.
        assertEquals("http://maps.google.com/maps?f=d&hl=en&saddr=15.64,32.48&daddr=15.6445,32.4777",
                confirmedMapLink());
    }

    @Test
    public void withNoProviderOnTheSettingsAreOfferedAndTheMapStillOpens() {
        locationOff();
        FirstFragment fragment = fragment(startTab(2), FirstFragment.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(fragment.getActivity()).getNextStartedActivity().getAction());
        // The search still works on the same fragment after the settings offer, and the map link
        // then has an empty start.
        listed(search(fragment, "brufen"), 1).getChildAt(0).performClick();
        assertEquals("http://maps.google.com/maps?f=d&hl=en&saddr=&daddr=15.6445,32.4777",
                confirmedMapLink());
    }
}
