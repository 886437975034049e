/*
 * Reads the patient's age from the launching intent and shows three swipeable pages for
 * coagulation values, coagulation inhibitors and the fibrinolytic system, each given that same
 * age. The age must be stored before the adapter is attached, because the adapter reads it from
 * the activity whenever it builds a page.
 */
package com.torvinor.mohammad.pediaassesstant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

/**
 * Coagulation screen: pages through the coagulation values, coagulation inhibitors and
 * fibrinolytic system tables for the age passed in the intent.
 */
public class coagulation_main extends ActionBarActivity {
    /**
     * Age from the "Age" extra, or 1.0 when that key is absent; the inner adapter reads it each
     * time it creates a page fragment.
     */
    private double actual_age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coagulation_main);
        actual_age=getIntent().getExtras().getDouble("Age",1.0);

        ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        vpPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Non-static so that getItem can read actual_age from the enclosing activity;
     * FragmentPagerAdapter keeps fragments it has created in the FragmentManager, so getItem runs
     * only when a page is first needed.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Array positions match pager positions: the array length gives the page count, and the
         * same entry serves as the fragment's title and the tab title.
         */
        private final String[] titles = {"Coagulation Values", "Coagulation Inhibitors", "Fibrinolytic System"};

        MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return coagulation_values.newInstance(0, titles[0], actual_age);
                case 1:
                    return coagulation_inhibitors.newInstance(1, titles[1], actual_age);
                // Covers position 2; getCount keeps positions within 0 to 2.
                default:
                    return fibrino_sys.newInstance(2, titles[2], actual_age);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
