/*
 * Tests the haematology screens reached from the start screen through the haematology menu: blood
 * count, white cells and the coagulation pager. Values between two age rows are expected to be
 * linear interpolations, so halfway ages give the mean of the two rows, and age 0 reads the first
 * row. fromHema also checks that each menu button targets the expected screen and forwards the
 * gender.
 */
package com.torvinor.mohammad.pediaassesstant;

import static com.torvinor.mohammad.pediaassesstant.GrowthTest.text;
import static com.torvinor.mohammad.pediaassesstant.StartTest.click;
import static com.torvinor.mohammad.pediaassesstant.StartTest.startWith;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HaematologyTest {

    /** Opens the haematology menu from start for the age given, then the screen behind one button. */
    static Activity fromHema(String months, int buttonId, Class<? extends Activity> screen) {
        // Always a girl with only months filled in; empty months means age 0.
        hema menu = Robolectric.buildActivity(hema.class,
                click(startWith("", months, "", R.id.female_rbtn), R.id.Hema_btn)).setup().get();
        Intent intent = click(menu, buttonId);
        // Fails early if the button opens a different screen than the one about to be built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("female", intent.getStringExtra("gender"));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void cbcInterpolatesBetweenTwoAgeRows() {
        // 4 months lies halfway between the 2 and 6 month rows.
        Activity activity = fromHema("4", R.id.cbc_btn, cbc.class);
        // Each value is the mean of the 2-month and 6-month rows, followed by the lower limit in
        // brackets.
        assertEquals("11.9 (10.25)", text(activity, R.id.hg_txt));
        assertEquals("35.5 (29.5)", text(activity, R.id.hct_txt));
        assertEquals("85.5 (76)", text(activity, R.id.mcv_txt));
        // Reticulocytes show only a range, with no central value.
        assertEquals("(0.45-2.05)", text(activity, R.id.retics_txt));
        assertEquals("11.45 (5.2-18.3)", text(activity, R.id.wbc_txt));
        assertEquals("(150-350)", text(activity, R.id.plt_txt));
    }

    @Test
    public void wbcInterpolatesCountsAndRoundsPercentages() {
        // 9 months lies halfway between the 6 and 12 month rows.
        Activity activity = fromHema("9", R.id.wbc_btn, wbc.class);
        assertEquals("11.65 (6-17.5)", text(activity, R.id.tlc_txt));
        assertEquals("7.15 (4-12)", text(activity, R.id.lymph_txtM));
        // Percentages appear with one decimal inside brackets, followed by a trailing space.
        assertEquals("[32.0% ]", text(activity, R.id.neut_txtP));
        // The absolute monocyte count has no range, only a trailing space.
        assertEquals("0.6 ", text(activity, R.id.mono_txtM));
        assertEquals("[5.0% ]", text(activity, R.id.mono_txtP));
    }

    @Test
    public void coagulationPagesShowEachTableForTheAge() {
        // 2 months lies halfway between the 1 and 3 month rows.
        Activity activity = fromHema("2", R.id.coag_btn, coagulation_main.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpPager);
        // The strip's middle text view is the current page title.
        PagerTitleStrip strip = (PagerTitleStrip) pager.getChildAt(0);
        assertEquals("Coagulation Values", ((TextView) strip.getChildAt(1)).getText().toString());

        // ViewPager also creates the neighbouring page, so the inhibitor table can be found
        // without swiping.
        TableLayout values = (TableLayout) activity.findViewById(R.id.TL_coag_values);
        assertEquals(9, values.getChildCount());
        assertRow(values, 0, "PT (s)", "11.85 (10-14.25)");
        assertRow(values, 8, "Factor X (U/mL)", "0.65 (0.33-0.97)");

        TableLayout inhibitors = (TableLayout) activity.findViewById(R.id.TL_coag_inh);
        assertEquals(7, inhibitors.getChildCount());
        assertRow(inhibitors, 6, "Protein S (U/mL)", "0.74 (0.44-1.05)");

        // Jumps to the last page without animation; idling the main looper lets the fragment
        // transaction and the title update finish.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fibrinolytic System", ((TextView) strip.getChildAt(1)).getText().toString());
        TableLayout fibrino = (TableLayout) activity.findViewById(R.id.TL_fibrino);
        assertEquals(4, fibrino.getChildCount());
        assertRow(fibrino, 0, "Plasminogen (CTA U/mL)", "2.23 (1.5-2.96)");
    }

    @Test
    public void newbornGetsTheFirstAgeRow() {
        // Empty months means age 0, so the first row is used without interpolation.
        assertEquals("16.5 (13.5)", text(fromHema("", R.id.cbc_btn, cbc.class), R.id.hg_txt));
        Activity activity = fromHema("", R.id.coag_btn, coagulation_main.class);
        assertRow((TableLayout) activity.findViewById(R.id.TL_coag_values), 0, "PT (s)", "13 (10.1-15.9)");
    }

    /**
     * The label is expected in the first column and the value in the second.
     */
    static void assertRow(TableLayout table, int index, String label, String value) {
        TableRow row = (TableRow) table.getChildAt(index);
        assertEquals(label, ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals(value, ((TextView) row.getChildAt(1)).getText().toString());
    }
}
