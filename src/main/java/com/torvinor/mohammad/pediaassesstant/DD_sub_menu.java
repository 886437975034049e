/*
 * Shows a step-by-step lab questionnaire and a differential-diagnosis list, both read from a JSON
 * table in a raw resource named by the intent. In that table, row 0 maps each lab key to its
 * number, and row 1 maps each key to comma-separated "answer;next" pairs. Later rows hold a
 * disease's "names", its value for each lab and an optional "data_base_name". onCreate loads the
 * table and shows the question keyed "<1>" with every disease listed. Each answer then adds the
 * question it points to and narrows the list. A disease that names its own table opens another
 * instance of this screen on it.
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

import org.json.JSONArray;
import org.json.JSONException;

public class DD_sub_menu extends ActionBarActivity {

    private JSONArray data ;
    InputStream is ;
    List<String> original_labNames = new ArrayList<String>() ;
    /**
     * Because this is static, it holds the age of the most recently created instance, and that age
     * is passed on to each nested screen.
     */
    public static double actual_age;
    String diseaseName;
    String data_base_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dd_submenue);

        Bundle extras = getIntent().getExtras();
        actual_age = extras.getDouble("Age", 1);
        diseaseName = extras.getString("diseaseName", "");
        data_base_name = extras.getString("data_base_name", "");
        setTitle(diseaseName);

        // Resolves the raw resource by name. An unknown name gives id 0, which throws, and
        // finish() then closes the screen without reading a table.
        try{
            is = getResources().openRawResource(getResources().getIdentifier(data_base_name, "raw", getPackageName()));
        }catch(Exception e){e.printStackTrace();finish();return;}
        try {
            data = Base.JSON_maker(is);
        }catch (IOException e){e.printStackTrace();}catch (JSONException e){e.printStackTrace();}

        try {
            get_original_LabName();
        }catch(JSONException e){e.printStackTrace();}
    }

    /**
     * Collects the keys of row 0 and sorts them, so the key indexes used for view ids are fixed
     * for a given table. The first key in that order that contains "<1>" is the opening question;
     * only it is shown, and the loop stops there. The starting disease list takes "names" from row
     * 2 on, which leaves out rows 0 and 1.
     */
    private void get_original_LabName() throws JSONException{

        Iterator<String> iterator = null;
        original_labNames.clear();

        try{
            iterator = data.getJSONObject(0).keys();
        }catch(JSONException e){e.printStackTrace();}

        while(iterator.hasNext()){//get any name of any lab exist
            original_labNames.add(iterator.next());
        }

        Collections.sort(original_labNames);

        for(String original_lab : original_labNames){

            if (original_lab.contains("<1>")) { //the first lab is the one tagged <1>

                List<String> lab_nameResults = make_array(original_lab);
                add_lab_rows(lab_nameResults);

                try {
                    List<String> diseases_names = new ArrayList<String>();
                    String disease ;

                    for (int i = 2; i < data.length(); i++) {
                        disease = data.getJSONObject(i).getString("names");
                        diseases_names.add(disease);
                    }

                    add_differentialDiagnosis(diseases_names);//make the differential diagnosis list of diseases

                }catch (Exception e){e.printStackTrace();}

                break;

            }

        }

    }

    /**
     * Returns the lab key at index 0, followed by that key's answer entries from row 1 split on
     * commas. Key "A<1>" with row-1 value "Low;2,Normal;final" gives ["A<1>", "Low;2",
     * "Normal;final"]. If row 1 lacks the key, the list holds the key alone.
     */
    private List<String> make_array(String original_lab) throws JSONException{

        List<String> lab_nameResults = new ArrayList<String>() ;

        lab_nameResults.add(0, original_lab); // add the original lab name, and this not appear on screen but used inside method

        try{
            String str_results = data.getJSONObject(1).getString(original_lab);
            String[] array_results = str_results.split(",");
            for (String each_result:array_results) {
                lab_nameResults.add(each_result);
            }
        }catch (Exception e){e.printStackTrace();}

        return lab_nameResults ;
    }

    /**
     * Appends two rows: a bold header showing the key up to its first '<', and a row with one
     * radio button per answer. Each answer entry must contain ';', because the part after it
     * becomes the button's tag naming the next question. View ids are offset by the key's index in
     * the sorted list.
     */
    private void add_lab_rows(List<String> lab_nameResults) {

        int i, curnt_id ;
        String[] lab_name ;
        final List<String> lab_nameResults_f = lab_nameResults ;
        curnt_id = original_labNames.indexOf(lab_nameResults_f.get(0));

        final TableLayout table_layout = (TableLayout) findViewById(R.id.TL_sub_menu);
        table_layout.setColumnShrinkable(0,true);
        TableRow tr = new TableRow(this);
        tr.setId(22210+1+curnt_id);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        lab_name = lab_nameResults_f.get(0).split("<");

        TextView txt = new TextView(this);
        txt.setId(22220+1+curnt_id);
        txt.setPadding(0, 0, 15,0);
        txt.setTextSize(16);
        txt.setBackgroundColor(Color.parseColor("#3c5cb85c"));
        txt.setText(lab_name[0]);
        txt.setTypeface(Typeface.DEFAULT_BOLD);

        tr.addView(txt);
        table_layout.addView(tr);

        TableRow tr1 = new TableRow(this);
        tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        RadioGroup rg = new RadioGroup(this);
        rg.setOrientation(RadioGroup.VERTICAL);

        for (i = 1; i < lab_nameResults_f.size(); ++i){

            final String[] lab_nameResult = lab_nameResults_f.get(i).split(";");
            final String labName = lab_nameResult[0];
            final String labTag = lab_nameResult[1];

            RadioButton rb = new RadioButton(this);
            rb.setText(labName);
            rb.setTag(labTag);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The button sits in a RadioGroup inside a TableRow, so two getParent()
                        // calls reach the row. The index after that row is the first row below
                        // this question.
                        TableRow tbl_r = (TableRow) v.getParent().getParent();
                        int rows_no = table_layout.indexOfChild(tbl_r) + 1;

                        // The questions are trimmed and extended first. The disease list is then
                        // rebuilt from this answer alone, not from earlier answers, and if the
                        // rebuild throws, the old list stays on screen.
                        rb_click(labTag, rows_no);//add lists related to choice s
                        make_DD_list(lab_nameResults_f.get(0), labName);//make diff diagnosis
                    }catch(JSONException e){e.printStackTrace();}
                }
            });
            rg.addView(rb);

        }

        tr1.addView(rg);
        table_layout.addView(tr1);

    }

    /**
     * Removes every row below the clicked question before adding the next one. This way, changing
     * an earlier answer discards the answers that depended on it. The tag "final" ends the chain,
     * as does a tag that names no lab.
     */
    private void rb_click(String nextLab, int rows_no) throws JSONException{

        TableLayout table_layout = (TableLayout)findViewById(R.id.TL_sub_menu);
        try{
            int rowsCount = table_layout.getChildCount();
            // With two questions shown (four rows), an answer on the first question gives rows_no
            // 2, so rows 2 and 3 are removed.
            if(rows_no < rowsCount){

                table_layout.removeViews(rows_no, (rowsCount - rows_no));
                table_layout.invalidate();
            }
        }catch (Exception e){e.printStackTrace();}

        // The lookup runs even for "final", which then ends the chain through the first check.
        String next_lab = getNextLab(nextLab);
        if (nextLab.equals("final") || next_lab == null){
            return;
        }

        add_lab_rows(make_array(next_lab)) ;//add the rows of the next lab
    }

    /**
     * Finds the key whose row-0 number equals the tag. It returns null if none matches, and
     * rb_click then adds no question.
     */
    private String getNextLab(String nextLab_no) throws JSONException{
        String original_lab_name = null ;
        String current_labName_no ;
        try{
            // Keys are tried in sorted order, so if two keys share a number, the alphabetically
            // first one wins.
            for (String name : original_labNames){
                current_labName_no = data.getJSONObject(0).getString(name);

                if (current_labName_no.equals(nextLab_no)){
                    original_lab_name = name ;
                    break;
                }
            }
        }catch (Exception e){e.printStackTrace();}

        return original_lab_name ;
    }

    /**
     * Replaces the contents of the diagnosis table with the given names, numbered from 1 in list
     * order, taking row and text ids from the current child count. A disease with a non-empty
     * data_base_name is shown bold with ">>>". Tapping its row starts a new DD_sub_menu with that
     * resource, the disease as its title and the same age.
     */
    private void add_differentialDiagnosis(List<String> diseases_names) {

        TableLayout table_layout = (TableLayout) findViewById(R.id.TL_sub_menu_DD);
        table_layout.removeAllViews();
        table_layout.invalidate();

        table_layout.setColumnShrinkable(0,true);
        table_layout.setBackgroundColor(Color.parseColor("#3c5cb85c"));

        int i = 1 ;

        for (String disease_name : diseases_names){

            TableRow tr = new TableRow(this);
            tr.setId(2310 + table_layout.getChildCount() + 1);
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            final TextView txt = new TextView(this);
            txt.setId(2420 + table_layout.getChildCount() + 1);
            txt.setPadding(0, 0, 15,0);
            txt.setTextSize(16);
            txt.setBackgroundColor(Color.parseColor("#3c5cb85c"));
            txt.setText("(" + i + ") " + disease_name);
            tr.addView(txt);

            String data_base_name = check_for_sub_menu(disease_name);
            if (!data_base_name.isEmpty()) {

                TextView tv = new TextView(this);
                txt.setTypeface(Typeface.DEFAULT_BOLD);

                tr.setBackgroundColor(Color.parseColor("#465cb85c"));
                tv.setBackgroundColor(Color.parseColor("#465cb85c"));
                tv.setText(">>>");
                tv.setTypeface(Typeface.DEFAULT_BOLD);

                tr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View buttonView) {

                        Intent intent = new Intent(DD_sub_menu.this, DD_sub_menu.class);
                        intent.putExtra("Age", actual_age);
                        intent.putExtra("diseaseName", disease_name);
                        intent.putExtra("data_base_name", data_base_name);

                        startActivity(intent);
                    }
                });

                tr.addView(tv);
            }

            table_layout.addView(tr);
            i++;
        }
    }

    /**
     * Returns the data_base_name of the first row whose "names" equals disease_name. It returns ""
     * when no row matches or the matching row lacks that key, and any lookup error ends the search
     * with "".
     */
    private String check_for_sub_menu(String disease_name){

        String disease, data_base_name = "";

        try{
            for (int i = 0; i < data.length(); i++){
                disease = data.getJSONObject(i).getString("names");

                if (disease.equals(disease_name)) {

                    data_base_name = data.getJSONObject(i).getString("data_base_name");

                    break;
                }

            }
        }   catch (Exception e){e.printStackTrace();}

        if (!data_base_name.isEmpty()) {
            return data_base_name ;
        }

        return "";
    }

    /**
     * Lists, in table order, every disease whose value for lab_name exactly equals the chosen
     * answer, skipping the rows named "lab_no" and "next_lab". A disease row without lab_name
     * throws, and the shown list is then left unchanged.
     */
    private void make_DD_list(String lab_name, String lab_result) throws JSONException{

        String disease, labResult ;

        List<String> diseases_names = new ArrayList<String>();

        for (int i = 0; i < data.length(); i++){

            disease = data.getJSONObject(i).getString("names");
            if (disease.equals("lab_no") || disease.equals("next_lab")){
                continue;
            }

            labResult = data.getJSONObject(i).getString(lab_name);

            if (lab_result.equals(labResult)){
                diseases_names.add(disease);
            }

        }

        add_differentialDiagnosis(diseases_names);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dd_submenue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed and does nothing else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
