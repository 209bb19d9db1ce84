/*
 * Builds the start screen as a ViewPager of four tab fragments with a TabLayout linked to it. The
 * fragment array and the title array are parallel. The adapter answers getItem and getPageTitle by
 * indexing both with the same position, and getCount from the fragment array, so adding or moving
 * a tab means editing both arrays at the same index. setupWithViewPager then makes one tab per
 * page from those titles.
 */
package com.torverix.health.healthandcare.Activitys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.torverix.health.healthandcare.FragmentTaps.FirstFragment;
import com.torverix.health.healthandcare.FragmentTaps.Tab1Doctors;
import com.torverix.health.healthandcare.FragmentTaps.Tab2Drugs;
import com.torverix.health.healthandcare.FragmentTaps.Tab4AboutApp;
import com.torverix.health.healthandcare.R;

/**
 * Start screen: one tab each for the doctors, the drug by name, the drug search list and the
 * about page.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragments are created once here and handed out by getItem; entry i must match title
        // i in the next array.
        final Fragment[] tabs = {new Tab1Doctors(), new Tab2Drugs(), new FirstFragment(), new Tab4AboutApp()};
        final int[] titles = {R.string.tab_doctors, R.string.tab_drug_by_name, R.string.tab_drug_search, R.string.tab_about};
        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a position only when its manager holds no fragment
                // for it yet, and position stays below getCount.
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are string resource ids resolved at call time, so they follow the current
                // locale.
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
