/*
 * Tests the growth entry screen, which shows the expected weight and height range for the age in
 * kg/cm or lb/in and converts imperial entries to metric when OK is pressed. Also tests the
 * results screen, which turns age, weight, height and head circumference into z-scores, centile
 * bands, colours and visibility. text and background are shared with the other test classes.
 */
package com.torvinor.mohammad.pediaassesstant;

import static com.torvinor.mohammad.pediaassesstant.StartTest.click;
import static com.torvinor.mohammad.pediaassesstant.StartTest.startWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

    /**
     * Going through start means the Age and gender extras are the ones start computes.
     */
    static Orthopometry growthScreen(String years, String months, String days, int genderId) {
        Intent intent = click(startWith(years, months, days, genderId), R.id.Ortho_btn);
        return Robolectric.buildActivity(Orthopometry.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Bypasses the entry screen with a fixed male gender; age is in months, as start sends it.
     */
    static ortho_results results(double age, double wt, double ht, double hc) {
        Intent intent = new Intent().putExtra("Age", age).putExtra("Wt", wt).putExtra("Ht", ht)
                .putExtra("HC", hc).putExtra("gender", "male");
        return Robolectric.buildActivity(ortho_results.class, intent).setup().get();
    }

    @Test
    public void rangeUpTo24MonthsIs2ndTo98thAndLbInConvertsIt() {
        Orthopometry activity = growthScreen("1", "", "", R.id.male_rbtn);
        // At 12 months the range shown is the 2nd to 98th centile.
        assertEquals("7.74", text(activity, R.id.minWt));
        assertEquals("11.99", text(activity, R.id.maxWt));
        assertEquals("71", text(activity, R.id.minHt));
        assertEquals("80.5", text(activity, R.id.maxHt));

        activity.findViewById(R.id.lbin_tv).performClick();
        // 7.74 kg × 2.2046 gives 17.06 lb, 11.99 kg gives 26.43 lb, and 71 cm / 2.54 gives 27.95
        // in.
        assertEquals("17.06", text(activity, R.id.minWt));
        assertEquals("26.43", text(activity, R.id.maxWt));
        assertEquals("27.95", text(activity, R.id.minHt));

        activity.findViewById(R.id.kgcm_tv).performClick();
        // Switching back shows the metric figures again.
        assertEquals("7.74", text(activity, R.id.minWt));
    }

    @Test
    public void rangePast24MonthsIs3rdTo97th() {
        // 2 years 6 months 15 days is the 30.5 month row of the CDC girls' table.
        Orthopometry activity = growthScreen("2", "6", "15", R.id.female_rbtn);
        // Past 24 months the range is the 3rd to 97th centile.
        assertEquals("10.74", text(activity, R.id.minWt));
        assertEquals("16.52", text(activity, R.id.maxWt));
        assertEquals("83.29", text(activity, R.id.minHt));
        assertEquals("97.48", text(activity, R.id.maxHt));
    }

    @Test
    public void okSendsLbInEntriesAsMetric() {
        Orthopometry activity = growthScreen("1", "", "", R.id.male_rbtn);
        activity.findViewById(R.id.lbin_tv).performClick();
        ((EditText) activity.findViewById(R.id.WtBox)).setText("22");
        ((EditText) activity.findViewById(R.id.HtBox)).setText("30");
        ((EditText) activity.findViewById(R.id.HCBox)).setText("18");
        Intent intent = click(activity, R.id.Ok_btn);
        assertEquals(ortho_results.class.getName(), intent.getComponent().getClassName());
        // 22 lb × 0.45359 gives 9.979 kg, hence the looser tolerance; 30 in × 2.54 gives 76.2 cm
        // and 18 in gives 45.72 cm.
        assertEquals(9.979, intent.getDoubleExtra("Wt", 0), 0.001);
        assertEquals(76.2, intent.getDoubleExtra("Ht", 0), 1e-9);
        assertEquals(45.72, intent.getDoubleExtra("HC", 0), 1e-9);
        // One year is sent as 12 months.
        assertEquals(12.0, intent.getDoubleExtra("Age", 0), 1e-9);

        // The results screen opens on what was sent.
        ortho_results next = Robolectric.buildActivity(ortho_results.class, intent).setup().get();
        assertTrue(text(next, R.id.wt_textView).contains("Weight is between 50th and 75th percentile"));
    }

    @Test
    public void resultsGiveZScoreCentileBandAndWarningColours() {
        ortho_results activity = results(12, 9.6479, 75.75, 40);
        String weight = text(activity, R.id.wt_textView);
        // Z is printed with two decimals; this weight prints 0.00 yet is reported between the 25th
        // and 50th centiles.
        assertTrue(weight, weight.contains("Z= 0.00"));
        assertTrue(weight, weight.contains("Weight is between 25th and 50th percentile"));
        // The background colour for the 25th to 50th band.
        assertEquals(Color.parseColor("#9fbbcf"), background(activity, R.id.wt_textView));

        // A measure equal to a centile column is on that centile.
        assertTrue(text(activity, R.id.ht_textView).contains("Height is on 50th percentile"));

        String hc = text(activity, R.id.hc_textView);
        assertTrue(hc, hc.contains("Head Circumference is below 3rd percentile"));
        // Below the 3rd centile gets a warning background and, on the next line, a dark warning
        // text colour.
        assertEquals(Color.parseColor("#ebb9ac"), background(activity, R.id.hc_textView));
        assertEquals(Color.parseColor("#a54126"), ((TextView) activity.findViewById(R.id.hc_textView)).getCurrentTextColor());
    }

    @Test
    public void ageZeroReadsTheFirstTableRow() {
        // At age 0 these values match the 50th-centile column of the first row.
        ortho_results activity = results(0, 3.35, 49.88, 35.81);
        assertTrue(text(activity, R.id.wt_textView).contains("Weight is on 50th percentile"));
        assertTrue(text(activity, R.id.hc_textView).contains("Head Circumference is on 50th percentile"));
    }

    @Test
    public void unmeasuredLinesAndHeadCircumferencePast36MonthsAreHidden() {
        // A weight of 0 counts as not measured, so that line is hidden.
        ortho_results activity = results(12, 0, 75.75, 46);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.wt_textView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hc_textView).getVisibility());

        // At 40 months head circumference is hidden even though a value was given.
        activity = results(40, 15, 100, 50);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wt_textView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hc_textView).getVisibility());
    }

    /**
     * Works only when the background is a plain ColorDrawable; any other drawable makes the cast
     * fail.
     */
    static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }
}
