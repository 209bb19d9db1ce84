/*
 * Starts MainActivity once for each of the four tabs. Each time it checks that the tab bar has
 * four tabs, that tab i carries its title, and that the fragment at i shows a view only it holds;
 * for example, tab 2 is FirstFragment with btn_search visible.
 */
package com.torverix.health.healthandcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.torverix.health.healthandcare.Activitys.MainActivity;
import com.torverix.health.healthandcare.FragmentTaps.FirstFragment;
import com.torverix.health.healthandcare.FragmentTaps.Tab1Doctors;
import com.torverix.health.healthandcare.FragmentTaps.Tab2Drugs;
import com.torverix.health.healthandcare.FragmentTaps.Tab4AboutApp;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsFourTabsEachWithItsFragment() {
        String[] titles = {"الأطباء", "دواء بالاسم", "بحث الأدوية", "عن التطبيق"};
        Class<?>[] fragments = {Tab1Doctors.class, Tab2Drugs.class, FirstFragment.class, Tab4AboutApp.class};
        int[] views = {R.id.btnShowDoctors, R.id.BT_search, R.id.btn_search, R.id.textView5};
        for (int i = 0; i < 4; i++) {
            MainActivity activity = startTab(i);
            TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
            assertEquals(4, tabs.getTabCount());
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            // asSubclass turns the Class<?> entry back into a Fragment class for the helper, and
            // throws if an entry is not a Fragment subclass.
            Fragment fragment = fragment(activity, fragments[i].asSubclass(Fragment.class));
            assertTrue(fragment.getView().findViewById(views[i]).isShown());
        }
    }
}
