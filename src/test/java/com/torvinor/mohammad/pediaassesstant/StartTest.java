/*
 * Tests the start screen, where the user enters age and gender and then picks a section. startWith
 * fills the years, months and days fields and optionally a gender; click presses a button and
 * returns the intent it started, or null when it started none, which the other test classes also
 * use. The tests cover the launcher, the banner and settings menu, the gender requirement, the age
 * sent in months, and the 12-month minimum for blood pressure.
 */
package com.torvinor.mohammad.pediaassesstant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.admarvel.android.ads.AdMarvelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Empty strings leave fields blank; a genderId of 0 leaves gender unchosen.
     */
    static start startWith(String years, String months, String days, int genderId) {
        start activity = Robolectric.buildActivity(start.class).setup().get();
        ((EditText) activity.findViewById(R.id.yeartxt)).setText(years);
        ((EditText) activity.findViewById(R.id.monthtxt)).setText(months);
        ((EditText) activity.findViewById(R.id.daytxt)).setText(days);
        if (genderId != 0) ((RadioButton) activity.findViewById(genderId)).setChecked(true);
        return activity;
    }

    static Intent click(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Returns null when the click started nothing; each call takes the intent, so it is not
        // returned again.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherStartsTheStartScreenWithItsBannerAndMenu() {
        start activity = startWith("", "", "", 0);
        Intent launch = activity.getPackageManager()
                .getLaunchIntentForPackage("com.torvinor.mohammad.pediaassesstant");
        assertEquals(start.class.getName(), launch.getComponent().getClassName());
        LinearLayout adv = (LinearLayout) activity.findViewById(R.id.adv_layout);
        // The banner view is added as the ad layout's first child.
        assertEquals(AdMarvelView.class, adv.getChildAt(0).getClass());
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The settings item is handled and reports true.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void everyButtonNeedsAGender() {
        start activity = startWith("2", "3", "15", 0);
        for (int id : new int[]{R.id.Ortho_btn, R.id.Hema_btn, R.id.neonat_btn, R.id.htn_btn}) {
            // Every section button refuses to start without a gender and shows the same toast.
            assertNull(click(activity, id));
            assertEquals("Pls Choose Gender", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void growthButtonPassesAgeInMonthsAndGender() {
        Intent intent = click(startWith("2", "3", "15", R.id.male_rbtn), R.id.Ortho_btn);
        assertEquals(Orthopometry.class.getName(), intent.getComponent().getClassName());
        // 2 years, 3 months and 15 days give 24 + 3 + 0.5 = 27.5 months.
        assertEquals(27.5, intent.getDoubleExtra("Age", 0), 1e-9);
        assertEquals("male", intent.getStringExtra("gender"));
    }

    @Test
    public void bloodPressureOpensFromTwelveMonths() {
        // 11 months and 29 days is under 12 months, so nothing starts and a toast explains why.
        assertNull(click(startWith("", "11", "29", R.id.female_rbtn), R.id.htn_btn));
        assertEquals("Available for age 1 year and above.", ShadowToast.getTextOfLatestToast());

        // Exactly 1 year, sent as 12.0 months, is accepted.
        Intent intent = click(startWith("1", "", "", R.id.female_rbtn), R.id.htn_btn);
        assertEquals(hypertension.class.getName(), intent.getComponent().getClassName());
        assertEquals(12.0, intent.getDoubleExtra("Age", 0), 1e-9);
        assertEquals("female", intent.getStringExtra("gender"));
    }
}
