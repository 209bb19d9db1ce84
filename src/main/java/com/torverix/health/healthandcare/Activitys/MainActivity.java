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

    private static final int[] TITLES = {R.string.tab_doctors, R.string.tab_drug_by_name,
            R.string.tab_drug_search, R.string.tab_about};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new Tab1Doctors();
                    case 1:
                        return new Tab2Drugs();
                    case 2:
                        return new FirstFragment();
                    default:
                        return new Tab4AboutApp();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
