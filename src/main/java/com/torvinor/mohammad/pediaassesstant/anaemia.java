/*
 * Sorts a child's anaemia into a type by the entered MCV value, then walks the user through a
 * table of lab questions toward a narrowed list of possible diseases. onCreate derives the normal
 * MCV range for the age from the cbc table. Pressing the button compares the entered MCV with that
 * range, loads the matching anaemia table into data, and shows its first question with the full
 * disease list. Each answer removes any later questions, appends the question its tag points to,
 * and replaces the disease list with the diseases matching that answer.
 */
package com.torvinor.mohammad.pediaassesstant;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class anaemia extends ActionBarActivity {
    /**
     * Static, so it is shared by all instances and overwritten by each onCreate; the sub-menu
     * Intent sends this value.
     */
    public static double actual_age=0;
    /**
     * The chosen anaemia table. Row 0 maps each lab key to the tag that answers use to reach it,
     * row 1 maps each lab key to a comma list of answer;tag entries, and later rows hold diseases
     * with names, data_base_name and an answer per lab.
     */
    private JSONArray data;
    private JSONArray data_mcv;
    /**
     * Row 0's keys of data in sorted order; refilled for each classification and used for row ids
     * and next-question lookups.
     */
    List<String> original_labNames= new ArrayList<>();
    InputStream is;
    /**
     * Boxed, and null until calculate_MCV finds a usable row for the age.
     */
    Double mcv_lower, mcv_upper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anaemia);
        // The default age of 1.0 already counts as neonatal in anaemia_type.
        actual_age=getIntent().getExtras().getDouble("Age",1.0);
        try {
            calculate_MCV();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Button btn = (Button) findViewById(R.id.mcv_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    anaemia_type();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void calculate_MCV() throws JSONException {

        try {
            InputStream is = getResources().openRawResource(R.raw.cbc);
            data_mcv=Base.JSON_maker(is);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        // The first row whose Age is at least actual_age gives the range. If parsing that row
        // fails the loop tries the next one, and if no row qualifies the bounds stay null.
        for (int i=0; i<data_mcv.length();i++){
            double age=data_mcv.getJSONObject(i).getDouble("Age");
            if (age>=actual_age){
                try {
                    String mcv_valueST= Base.calculate_mean(i, "MCV", data_mcv, actual_age);
                    // The text is expected as mean(value). Splitting at "(" gives the mean and,
                    // once ")" is removed, a second number; their difference is the spread on each
                    // side, so "80(70)" yields 70 to 90.
                    String [] mcv_mean = mcv_valueST.split(Pattern.quote("("));
                    double mcv_mean_value=Double.parseDouble(mcv_mean[0]);
                    double mcv_SD= mcv_mean_value-Double.parseDouble(mcv_mean[1].replace(")",""));

                    mcv_lower=mcv_mean_value-mcv_SD;
                    mcv_upper=mcv_mean_value+mcv_SD;

                    TextView tv = (TextView) findViewById(R.id.mcv_txt);
                    tv.setText("Normal= "+mcv_lower.toString()+"-"+mcv_upper.toString());
                    break;

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    public void anaemia_type() throws JSONException {

        EditText txt = (EditText) findViewById(R.id.MCV_value);
        final TableLayout table_layout = (TableLayout) findViewById(R.id.TL_anaemia);
        // Questions are cleared before parsing, so an unreadable MCV leaves an empty question
        // table and an unchanged disease list.
        table_layout.removeAllViews();
        table_layout.invalidate();
        table_layout.setShrinkAllColumns(true);

        double mcv=0;
        try{
            mcv = Double.parseDouble(txt.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        // An age of at most 1 is neonatal whatever the MCV. Otherwise, with a range of 70 to 90,
        // 65 is microcytic, 70 and 90 are normocytic and 90.5 is macrocytic.
        if(actual_age<=1){
            TextView tv = (TextView) findViewById(R.id.anaemia_type_txt);
            tv.setText("Neonatal Anaemia");
            is= getResources().openRawResource(R.raw.neonatal_anaemia);
        }
        else if (mcv<mcv_lower ){
            TextView tv = (TextView) findViewById(R.id.anaemia_type_txt);
            tv.setText("Microcytic Anaemia");
            is= getResources().openRawResource(R.raw.microcytic_anaemia);
        }
        else if (mcv>=mcv_lower && mcv<=mcv_upper ){
            TextView tv = (TextView) findViewById(R.id.anaemia_type_txt);
            tv.setText("Normocytic Anaemia");
            is= getResources().openRawResource(R.raw.normocytic_anaemia);
        }
        else if (mcv>mcv_upper){
            TextView tv = (TextView) findViewById(R.id.anaemia_type_txt);
            tv.setText("Macrocytic Anaemia");
            is= getResources().openRawResource(R.raw.macrocytic_anaemia);
        }
        // A parse failure is only logged and leaves data holding the previous table.
        try {
            data = Base.JSON_maker(is);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        get_original_LabName();
    }
    private void get_original_LabName() throws JSONException {
        Iterator<String> keys = null;
        original_labNames.clear();

        try {
            keys = data.getJSONObject(0).keys();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        assert keys != null;
        while (keys.hasNext()){
            original_labNames.add(keys.next());
        }
        // Sorting fixes the order, so the first key containing <1> is the opening question and
        // indexOf in add_lab_rows gives repeatable ids.
        Collections.sort(original_labNames);


        for (String original_labName : original_labNames) {
            if (original_labName.contains("<1>")) {
                List<String> labNameResults = make_array(original_labName);
                add_lab_rows(labNameResults);
                try {
                    List<String> diseaseNames = new ArrayList<>();
                    String s;
                    // Rows from index 2 are taken as diseases, so the first list shows every
                    // disease before any answer.
                    for (int i = 2; i < data.length(); i++) {
                        s = data.getJSONObject(i).getString("names");
                        diseaseNames.add(s);
                    }
                    add_differentialDiagnosis(diseaseNames);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Builds [key, entry, entry, ...] from row 1's comma-separated value. On failure only the key
     * is returned, and the question gets no answers.
     */
    private List<String> make_array(String original_labName) throws JSONException {

        List<String> labNameResults = new ArrayList<>();
        labNameResults.add(0, original_labName);
        try {
            String[] labResultsNext = data.getJSONObject(1).getString(original_labName).split(",");
            Collections.addAll(labNameResults, labResultsNext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labNameResults;
    }

    private void add_lab_rows(final List<String> lab_nameResults) {


        // j is the key's place in the sorted list, giving ids j + 2211 for the row and j + 2221
        // for its text, so the first key gets 2211 and 2221.
        final int j = original_labNames.indexOf(lab_nameResults.get(0));

        final TableLayout table_layout = (TableLayout) findViewById(R.id.TL_anaemia);
        table_layout.setShrinkAllColumns(true);

        TableRow tr = new TableRow(this);
        tr.setId(j + 2210 + 1);
        TableRow.LayoutParams layout_param = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tr.setLayoutParams(layout_param);
        // The heading shows only the part before the first <, so Name<1> appears as Name.
        String[] lab_name = lab_nameResults.get(0).split("<");


        TextView txt = new TextView(this);
        txt.setId(j + 2220 + 1);

        txt.setPadding(0, 0, 15, 0);
        txt.setTextSize(16);
        txt.setBackgroundColor(Color.parseColor("#3c5cb85c"));
        txt.setText(lab_name[0]);
        txt.setTypeface(Typeface.DEFAULT_BOLD);
        tr.addView(txt);

        table_layout.addView(tr);

        TableRow tr1 = new TableRow(this);
        final RadioGroup rg = new RadioGroup(this); //create the RadioGroup


        String[] lab_nameResult;

        rg.setOrientation(RadioGroup.VERTICAL);

        for (int i = 1; i < lab_nameResults.size(); i++){
            // Each entry must hold a ; separating the answer text from the tag that picks the next
            // question.
            lab_nameResult = lab_nameResults.get(i).split(";");
            final String labName=lab_nameResult[0];
            final String labTag=lab_nameResult[1];
            final RadioButton rb = new RadioButton(this);
            rb.setText(labName);
            rb.setTag(labTag);

            rb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The button's parent is the RadioGroup and its parent the answers row, so
                        // rows_no is the index just after that row. With heading 0, answers 1,
                        // heading 2 and answers 3, a click in row 1 gives 2 and removes rows 2 and
                        // 3 before the next question is appended.
                        TableRow row = (TableRow) v.getParent().getParent();

                        int rows_no = table_layout.indexOfChild(row)+1;
                        rb_click(labTag, rows_no);
                        // The disease list is rebuilt from this answer alone; earlier answers do
                        // not narrow it.
                        make_DD_list(lab_nameResults.get(0), labName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            rg.addView(rb);
        }
        tr1.addView(rg);
        table_layout.addView(tr1);

    }

    /**
     * Keeps the diseases whose value under lab_name equals the chosen answer text, skipping rows
     * named lab_no or next_lab. A disease row lacking that key throws before the list is redrawn,
     * so the shown list stays as it was.
     */
    private void make_DD_list(String lab_name, String lab_result) throws JSONException {
        String disease;
        String labResult;
        List<String> diseases_names= new ArrayList<>();
        for (int i=0; i<data.length();i++){
            disease = data.getJSONObject(i).getString("names");
            if (!disease.equals("lab_no") && !disease.equals("next_lab")){
                labResult=data.getJSONObject(i).getString(lab_name);
                if (lab_result.equals(labResult)){
                    diseases_names.add(disease);
                }
            }
        }

        add_differentialDiagnosis(diseases_names);
    }

    /**
     * Removing rows first keeps only the questions up to the one answered. The tag final, or a tag
     * that no lab carries in row 0, ends the chain there.
     */
    private void rb_click(String nextLab, int rows_no) throws JSONException {
        TableLayout table_layout = (TableLayout) findViewById(R.id.TL_anaemia);
        int rowsCount;

        try {
            rowsCount = table_layout.getChildCount();
            if (rows_no < rowsCount) {
                table_layout.removeViews(rows_no, rowsCount - rows_no);
                table_layout.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String next_lab = getNextLab(nextLab);
        if (!nextLab.equals("final") && next_lab != null) {
            List<String> lab_nameResults = make_array(next_lab);
            add_lab_rows(lab_nameResults);
        }
    }

    /**
     * Finds the lab key whose row-0 value equals the number given. It returns null when there is
     * no match, and rb_click then adds no question.
     */
    private String getNextLab(String nextLab_no) throws JSONException {
        String s, s1;
        try {
            Iterator<String> iterator= original_labNames.iterator();
            while (iterator.hasNext()) {
                s=iterator.next();
                s1=data.getJSONObject(0).getString(s);
                if (s1.equals(nextLab_no)){
                    return s;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void add_differentialDiagnosis(List<String> diseasesNames) {
        final TableLayout table_layout = (TableLayout) findViewById(R.id.TL_differentialDiagnosis);
        table_layout.setBackgroundColor(Color.parseColor("#465cb85c"));
        table_layout.removeAllViews();
        table_layout.invalidate();
        table_layout.setColumnShrinkable(0, true);
        TableRow tr;
        TextView txt;
        int j = 1;
        for (final String  diseaseName: diseasesNames){
            tr = new TableRow(this);
            // Ids come from the child count before the row is added, so the first row gets 2311
            // and its text 2421, the next 2312 and 2422.
            tr.setId(table_layout.getChildCount() + 2310 + 1);
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            txt = new TextView(this);
            txt.setId(table_layout.getChildCount() + 2420 + 1);
            txt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            txt.setPadding(0, 0, 15, 0);
            txt.setTextSize(16);
            txt.setText("(" + j + ") " + diseaseName);
            tr.addView(txt);

            // A non-empty name marks a sub-menu: the row is highlighted, gets a >>> cell and opens
            // DD_sub_menu with the age, the disease name and that name.
            final String data_base_name =check_for_sub_menu(diseaseName);

            if (!data_base_name.isEmpty()){
                TextView tv= new TextView(this);
                txt.setTypeface(Typeface.DEFAULT_BOLD);
                tr.setBackgroundColor(Color.parseColor("#b45cb85c"));

                tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
                tv.setBackgroundColor(Color.parseColor("#b45cb85c"));
                tv.setText(">>>");
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(anaemia.this, DD_sub_menu.class);
                        intent.putExtra("Age", actual_age);
                        intent.putExtra("diseaseName",diseaseName );
                        intent.putExtra("data_base_name",data_base_name);
                        startActivity(intent);
                    }
                });
                tr.addView(tv);
            }
            table_layout.addView(tr);
            j++;
        }
    }

    /**
     * Uses the first row whose names matches. An empty data_base_name, no match or a missing key
     * all give an empty string.
     */
    private String check_for_sub_menu(String diseaseName) {
        String s, data_base_name;
        try {
            for (int i = 0; i < data.length();i++){
                s = data.getJSONObject(i).getString("names");
                if (s.equals(diseaseName)){
                    data_base_name= data.getJSONObject(i).getString("data_base_name");
                    if (!data_base_name.isEmpty()){
                        return data_base_name;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_anaemia, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if (item.getItemId() == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
