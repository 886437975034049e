/*
 * Tests the blood-pressure screen for a 10-year-old boy. It checks that an empty height is refused
 * with a toast and hidden results, that median readings are classed Normal, and that a systolic
 * far past the 99th centile is Stage 2 with its colour and advice text. It also checks
 * Base.z_score on an age that falls exactly on the first table row.
 */
package com.torvinor.mohammad.pediaassesstant;

import static com.torvinor.mohammad.pediaassesstant.GrowthTest.background;
import static com.torvinor.mohammad.pediaassesstant.GrowthTest.text;
import static com.torvinor.mohammad.pediaassesstant.StartTest.click;
import static com.torvinor.mohammad.pediaassesstant.StartTest.startWith;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HypertensionTest {

    /** A boy of 10 years; 138.82341 cm is the median of the nearest height row (120.5 months). */
    static hypertension measure(String height, String systolic, String diastolic) {
        // 10 years reaches this screen as 120 months.
        hypertension activity = Robolectric.buildActivity(hypertension.class,
                click(startWith("10", "", "", R.id.male_rbtn), R.id.htn_btn)).setup().get();
        ((EditText) activity.findViewById(R.id.htn_et)).setText(height);
        ((EditText) activity.findViewById(R.id.sys_et)).setText(systolic);
        ((EditText) activity.findViewById(R.id.diast_et)).setText(diastolic);
        // This screen's calculate button has the same id as the start-screen button that opened
        // it.
        activity.findViewById(R.id.htn_btn).performClick();
        return activity;
    }

    @Test
    public void emptyHeightIsRefused() {
        hypertension activity = measure("", "100", "60");
        assertEquals("Enter Valid Measures!!", ShadowToast.getTextOfLatestToast());
        // The results container stays hidden when input is refused.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollView5).getVisibility());
    }

    @Test
    public void medianReadingIsNormal() {
        // At 120 months the age terms vanish and at height z = 0 the mean is the intercept.
        hypertension activity = measure("138.82341", "102.19768", "61.01217");
        assertEquals("Z score = 0", text(activity, R.id.z_score_tv));
        assertEquals("Percentile = 50", text(activity, R.id.ht_centile_tv));
        assertEquals("50%", text(activity, R.id.sys_centile_tv));
        assertEquals("50%", text(activity, R.id.dias_centile_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView5).getVisibility());
        assertEquals("Normal", text(activity, R.id.textView28));
        // The background colour for the Normal class.
        assertEquals(Color.parseColor("#cefdd6"), background(activity, R.id.scrollView5));
    }

    @Test
    public void readingPast99thPlus5IsStage2() {
        // 99th centile: 102.19768 + 2.326 * 10.7128 = 127.1; 140 is past it by more than 5.
        hypertension activity = measure("138.82341", "140", "61.01217");
        assertEquals("Stage 2 hypertension", text(activity, R.id.textView28));
        assertEquals(Color.parseColor("#f0939b"), background(activity, R.id.scrollView5));
        // The fifth ';'-separated field of classification entry 3 is the text expected for Stage
        // 2.
        String[] parts = activity.getResources().getStringArray(R.array.htn_classification)[3].split(";");
        assertEquals(parts[4], text(activity, R.id.textView27));
    }

    @Test
    public void heightZScoreAtTheFirstTableRowUsesThatRow() throws Exception {
        // With L = 1, z = (X/M − 1)/S, so 50 against M = 50 gives (1 − 1)/0.04 = 0 at month 0.
        JSONArray table = new JSONArray("[{\"Month\":0,\"L\":1,\"M\":50,\"S\":0.04},"
                + "{\"Month\":1,\"L\":1,\"M\":55,\"S\":0.04}]");
        assertEquals(0, Base.z_score(table, "", 50, 0.0), 1e-9);
    }
}
