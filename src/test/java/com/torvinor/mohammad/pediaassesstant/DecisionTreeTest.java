/*
 * Drives the anaemia screen's MCV decision tree and the DD_sub_menu tree screen under Robolectric,
 * starting from the start screen. The helpers type an MCV and press its button, click an answer in
 * a question table, and read rows and cells, so the tests can count how each answer changes the
 * question table and the differential list. The tests cover the age-based MCV thresholds, the
 * neonatal override, re-answering an earlier question, nested trees opened with a table-name
 * extra, and a tree screen closing when no table name is given.
 */
package com.torvinor.mohammad.pediaassesstant;

import static com.torvinor.mohammad.pediaassesstant.GrowthTest.text;
import static com.torvinor.mohammad.pediaassesstant.StartTest.click;
import static com.torvinor.mohammad.pediaassesstant.StartTest.startWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecisionTreeTest {

    /**
     * Always a girl, with only months filled in; the cast is needed because fromHema returns a
     * plain Activity.
     */
    static anaemia anaemiaScreen(String months) {
        return (anaemia) HaematologyTest.fromHema(months, R.id.anaemia_btn, anaemia.class);
    }

    /**
     * Returns the same activity so it can be chained directly onto anaemiaScreen.
     */
    static anaemia enterMcv(anaemia activity, String mcv) {
        ((EditText) activity.findViewById(R.id.MCV_value)).setText(mcv);
        activity.findViewById(R.id.mcv_button).performClick();
        return activity;
    }

    /** Clicks choice `choice` of the question whose answer row is at `row`. */
    static void choose(Activity activity, int tableId, int row, int choice) {
        // In these tests each question label takes one row and its RadioGroup the next, so labels
        // sit at even rows and answers at odd rows; the RadioGroup is the row's first child and
        // choice indexes its buttons.
        TableRow answers = (TableRow) ((TableLayout) activity.findViewById(tableId)).getChildAt(row);
        ((RadioGroup) answers.getChildAt(0)).getChildAt(choice).performClick();
    }

    /**
     * Reads the first child of the row, which serves both for question labels and for differential
     * entries.
     */
    static String cell(Activity activity, int tableId, int row) {
        TableRow tableRow = (TableRow) ((TableLayout) activity.findViewById(tableId)).getChildAt(row);
        return ((TextView) tableRow.getChildAt(0)).getText().toString();
    }

    /**
     * Each question adds two rows, a label and its answers, which is why counts of 2, 4 and 6
     * appear below.
     */
    static int rows(Activity activity, int tableId) {
        return ((TableLayout) activity.findViewById(tableId)).getChildCount();
    }

    @Test
    public void mcvAgainstTheAgeRangePicksTheTree() {
        // 48 months lies halfway between the cbc rows 78<70 and 81<75: mean 79.5, lower 72.5.
        anaemia activity = anaemiaScreen("48");
        // 79.5 minus 7 and plus 7 gives the shown range of 72.5 to 86.5.
        assertEquals("Normal= 72.5-86.5", text(activity, R.id.mcv_txt));

        // 72.4 is just under the lower bound, which opens the microcytic tree with serum ferritin
        // as the first question.
        enterMcv(activity, "72.4");
        assertEquals("Microcytic Anaemia", text(activity, R.id.anaemia_type_txt));
        assertEquals("Serum ferritin", cell(activity, R.id.TL_anaemia, 0));
        assertEquals(6, rows(activity, R.id.TL_differentialDiagnosis));
        assertEquals("(1) Iron deficiency anaemia", cell(activity, R.id.TL_differentialDiagnosis, 0));

        // 72.5 equals the lower bound and is normocytic, so the lower bound is inclusive.
        enterMcv(activity, "72.5");
        assertEquals("Normocytic Anaemia", text(activity, R.id.anaemia_type_txt));
        // The normocytic tree starts with a single question, which takes two rows.
        assertEquals(2, rows(activity, R.id.TL_anaemia));

        // 86.6 is just over the upper bound of 86.5.
        enterMcv(activity, "86.6");
        assertEquals("Macrocytic Anaemia", text(activity, R.id.anaemia_type_txt));
        assertEquals(6, rows(activity, R.id.TL_differentialDiagnosis));

        // Up to one month of age the neonatal tree is used whatever the MCV.
        activity = enterMcv(anaemiaScreen("1"), "60");
        // At 48 months, 60 would be microcytic; at one month it still gives the neonatal tree.
        assertEquals("Neonatal Anaemia", text(activity, R.id.anaemia_type_txt));
        assertEquals("Reticulocyte count", cell(activity, R.id.TL_anaemia, 0));
        assertEquals(5, rows(activity, R.id.TL_differentialDiagnosis));
    }

    @Test
    public void emptyMcvLeavesTheTreeEmpty() {
        // An empty MCV adds no question rows and leaves the type text blank, without raising an
        // error.
        anaemia activity = enterMcv(anaemiaScreen("48"), "");
        assertEquals(0, rows(activity, R.id.TL_anaemia));
        assertEquals("", text(activity, R.id.anaemia_type_txt));
    }

    @Test
    public void answersAddQuestionsAndNarrowTheList() {
        anaemia activity = enterMcv(anaemiaScreen("48"), "60");
        choose(activity, R.id.TL_anaemia, 1, 1);            // ferritin normal or high
        // The second question appears at rows 2 and 3, and the differential list shrinks from 6 to
        // 5.
        assertEquals(4, rows(activity, R.id.TL_anaemia));
        assertEquals("Hb electrophoresis", cell(activity, R.id.TL_anaemia, 2));
        assertEquals(5, rows(activity, R.id.TL_differentialDiagnosis));

        choose(activity, R.id.TL_anaemia, 3, 1);            // HbA2 normal
        assertEquals(6, rows(activity, R.id.TL_anaemia));
        // A third question is added and the list narrows again, from 5 to 4.
        assertEquals(4, rows(activity, R.id.TL_differentialDiagnosis));

        choose(activity, R.id.TL_anaemia, 1, 0);            // back to ferritin: low
        // Changing the first answer drops every later question, so the tree is rebuilt from the
        // changed question onward.
        assertEquals(2, rows(activity, R.id.TL_anaemia));
        assertEquals(1, rows(activity, R.id.TL_differentialDiagnosis));
        assertEquals("(1) Iron deficiency anaemia", cell(activity, R.id.TL_differentialDiagnosis, 0));
    }

    @Test
    public void nestedTreeRowOpensItsOwnTree() {
        // 80 lies inside 72.5 to 86.5, so this is the normocytic list.
        anaemia activity = enterMcv(anaemiaScreen("48"), "80");
        TableLayout list = (TableLayout) activity.findViewById(R.id.TL_differentialDiagnosis);
        TableRow haemolytic = (TableRow) list.getChildAt(1);
        // A ">>>" in the second column marks an entry that opens its own tree instead of being a
        // plain diagnosis.
        assertEquals(">>>", ((TextView) haemolytic.getChildAt(1)).getText().toString());

        haemolytic.performClick();
        // The row click starts a new activity; the shadow hands back the intent it started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("haemolytic_anaemia", intent.getStringExtra("data_base_name"));
        // Building the screen from the captured intent reproduces what the system would launch.
        DD_sub_menu nested = Robolectric.buildActivity(DD_sub_menu.class, intent).setup().get();
        assertEquals("Haemolytic anaemia", nested.getTitle().toString());
        assertEquals("Direct Coombs test", cell(nested, R.id.TL_sub_menu, 0));
        assertEquals(5, rows(nested, R.id.TL_sub_menu_DD));
    }

    @Test
    public void neonatologyOpensTheRashTree() {
        // A 3-day-old girl, because every start button needs a gender.
        neonatology screen = Robolectric.buildActivity(neonatology.class,
                click(startWith("", "", "3", R.id.female_rbtn), R.id.neonat_btn)).setup().get();
        Intent intent = click(screen, R.id.rash_button);
        assertEquals("neonatal_rash", intent.getStringExtra("data_base_name"));

        DD_sub_menu tree = Robolectric.buildActivity(DD_sub_menu.class, intent).setup().get();
        assertEquals("Neonatal Rash", tree.getTitle().toString());
        assertEquals("Lesion type", cell(tree, R.id.TL_sub_menu, 0));
        // The complete rash list of 9 entries before any question is answered.
        assertEquals(9, rows(tree, R.id.TL_sub_menu_DD));

        choose(tree, R.id.TL_sub_menu, 1, 0);               // pustules
        assertEquals("Smear of pustule", cell(tree, R.id.TL_sub_menu, 2));
        // After the first answer the list is down to 3 entries and a follow-up question appears at
        // row 2.
        assertEquals(3, rows(tree, R.id.TL_sub_menu_DD));
        choose(tree, R.id.TL_sub_menu, 3, 0);               // eosinophils
        assertEquals("(1) Erythema toxicum neonatorum", cell(tree, R.id.TL_sub_menu_DD, 0));
    }

    @Test
    public void treeWithoutATableNameCloses() {
        // The intent carries an age but no "data_base_name", and the screen finishes itself during
        // setup.
        DD_sub_menu tree = Robolectric.buildActivity(DD_sub_menu.class,
                new Intent().putExtra("Age", 1.0)).setup().get();
        assertTrue(tree.isFinishing());
    }
}
