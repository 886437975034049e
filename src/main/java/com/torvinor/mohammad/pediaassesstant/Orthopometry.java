/*
 * Shows a child's normal weight, height and head-circumference range for the age and gender passed
 * in the launching Intent, then forwards the measured values to ortho_results. onCreate picks
 * centile tables by gender and age through Choose_File. Choose_File must run first because
 * make_normal_range reads the arrays it fills. Each interpolated range is stored in kg and cm. The
 * two unit labels only change how those stored ranges are shown and set the unit field, which the
 * OK handler reads to turn pound and inch entries back into kg and cm.
 */
package com.torvinor.mohammad.pediaassesstant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

public class Orthopometry extends ActionBarActivity {

    private double Wt=0 ;
    /**
     * Range bounds are kept in kg and cm. They stay 0 when a table lookup fails, and for head
     * circumference whenever the age is above 36.
     */
    private double minWt=0;
    private double maxWt=0;
    private double Ht=0;
    private double minHt=0;
    private double maxHt=0;
    private double HC=0;
    private double minHC=0;
    private double maxHC=0;
    /**
     * Either kgcm or lbin; set by the unit labels and read when OK is pressed.
     */
    String unit="kgcm";
    /**
     * Multipliers from kg to lb and from cm to in, applied only when ranges are displayed.
     */
    double lb=2.20462262, in=0.393700787;
    /**
     * These start empty. If Choose_File fails they stay so, and make_normal_range's first lookup
     * then throws a JSONException that onCreate catches.
     */
    private JSONArray Wt_data=new JSONArray();
    private JSONArray Ht_data=new JSONArray();
    private JSONArray HC_data=new JSONArray();
    private double actual_age;
    String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orthopometry);
        // Age and gender come from the Intent extras, defaulting to 1.0 and male, so the Intent
        // must carry an extras bundle.
        actual_age=getIntent().getExtras().getDouble("Age",1.0);
        gender = getIntent().getExtras().getString("gender","male");

        final TextView kg_cm= (TextView) findViewById(R.id.kgcm_tv);
        final TextView lb_in= (TextView) findViewById(R.id.lbin_tv);
        final TextView min_wt = (TextView) findViewById(R.id.minWt);
        final TextView max_wt = (TextView) findViewById(R.id.maxWt);
        final TextView min_ht= (TextView) findViewById(R.id.minHt);
        final TextView max_ht = (TextView) findViewById(R.id.maxHt);
        final TextView min_HC = (TextView) findViewById(R.id.minHC);
        final TextView max_HC = (TextView) findViewById(R.id.maxHC);

        // An age of exactly 0 becomes 0.01, keeping it positive for the table search and
        // interpolation below.
        if (actual_age==0){
            actual_age=0.01;
        }

        kg_cm.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v){
               unit="kgcm";
               kg_cm.setBackgroundColor(Color.parseColor("#3c1337ec"));
               kg_cm.setTextColor(Color.parseColor("#f5132cf9"));
               lb_in.setBackgroundColor(Color.parseColor("#00000000"));
               lb_in.setTextColor(Color.parseColor("#3415081a"));

               // Redraws the stored metric bounds; "##.##" keeps at most two decimals and drops
               // trailing zeros, so 3.0 shows as 3.
               min_wt.setText(new DecimalFormat("##.##").format(minWt));
               max_wt.setText(new DecimalFormat("##.##").format(maxWt));
               min_ht.setText(new DecimalFormat("##.##").format(minHt));
               max_ht.setText(new DecimalFormat("##.##").format(maxHt));
               min_HC.setText(new DecimalFormat("##.##").format(minHC));
               max_HC.setText(new DecimalFormat("##.##").format(maxHC));
            }
        });

        lb_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit="lbin";
                lb_in.setBackgroundColor(Color.parseColor("#3c1337ec"));
                lb_in.setTextColor(Color.parseColor("#f5132cf9"));
                kg_cm.setBackgroundColor(Color.parseColor("#00000000"));
                kg_cm.setTextColor(Color.parseColor("#3415081a"));

                // Converts only for display: a stored minimum of 3.0 kg becomes 3.0 * 2.20462262 =
                // 6.61 lb, while the fields keep kg and cm.
                min_wt.setText(new DecimalFormat("##.##").format(minWt*lb));
                max_wt.setText(new DecimalFormat("##.##").format(maxWt*lb));
                min_ht.setText(new DecimalFormat("##.##").format(minHt*in));
                max_ht.setText(new DecimalFormat("##.##").format(maxHt*in));
                min_HC.setText(new DecimalFormat("##.##").format(minHC*in));
                max_HC.setText(new DecimalFormat("##.##").format(maxHC*in));

            }
        });

        try {
            Choose_File(gender);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One try covers all three lookups, so an exception in the weight lookup also skips height
        // and head circumference.
        try {
            double []param = make_normal_range(Wt_data, "Weight");
                minWt = param[0];
                maxWt = param[1];
                min_wt.setText(new DecimalFormat("##.##").format(param[0]));
                max_wt.setText(new DecimalFormat("##.##").format(param[1]));

            param = make_normal_range(Ht_data, "Height");
                minHt = param[0];
                maxHt = param[1];
                min_ht.setText(new DecimalFormat("##.##").format(param[0]));
                max_ht.setText(new DecimalFormat("##.##").format(param[1]));

            // Head circumference is looked up only up to age 36. Above that its bounds stay 0 and
            // its text fields keep whatever the layout set.
            if (actual_age<=36) {
                param = make_normal_range(HC_data, "Head Circumference");
                    minHC = param[0];
                    maxHC = param[1];
                    min_HC.setText(new DecimalFormat("##.##").format(param[0]));
                    max_HC.setText(new DecimalFormat("##.##").format(param[1]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Button btn = (Button) findViewById(R.id.Ok_btn);
        btn.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
               // At 240 or more the button shows an empty toast and opens nothing.
               if (actual_age >= 240) {
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                }else{
                    EditText WtBox = (EditText) findViewById(R.id.WtBox);
                    // Each value is reset to 0 first, so an empty or non-numeric box is sent as 0.
                    Wt = 0;
                    try {
                        Wt = Double.parseDouble(WtBox.getText().toString());
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    EditText HtBox = (EditText) findViewById(R.id.HtBox);
                    Ht = 0;
                    try {
                        Ht = Double.parseDouble(HtBox.getText().toString());
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                   EditText HCBox = (EditText) findViewById(R.id.HCBox);
                   HC =0;
                   try {
                       HC = Double.parseDouble(HCBox.getText().toString());
                   } catch (NumberFormatException e){
                       e.printStackTrace();
                   }
                   // Entries typed in pounds and inches are turned back into kg and cm, e.g. 22 lb
                   // * 0.45359237 = 9.98 kg and 30 in * 2.54 = 76.2 cm.
                   if (unit.equals("lbin")){
                        Wt=Wt*0.45359237;
                        Ht=Ht*2.54;
                       HC=HC*2.54;
                    }

                    Intent intent = new Intent(Orthopometry.this, ortho_results.class);
                    intent.putExtra("Age", actual_age);
                    intent.putExtra("Wt", Wt);
                    intent.putExtra("Ht", Ht);
                    intent.putExtra("HC", HC);
                    intent.putExtra("gender", gender);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Returns {lower, upper} for one measure: the lowest and highest centile in its table,
     * linearly interpolated between the two rows that bracket actual_age. N must be Weight, Height
     * or Head Circumference.
     */
    private double [] make_normal_range(JSONArray data, String N) throws JSONException {
        double []min_max= new double[2] ;
        double max_param_plus=0, min_param_plus = 0,max_param_minus=0, min_param_minus=0;
        String [] centile_array= new String[8];


        // Only the first and last of the nine labels are read; which keys they are depends on the
        // measure and, for weight and height, on whether the age is at most 24.
        if (N.equals("Weight") || N.equals("Height")){

            if(actual_age<=24){
                centile_array= new String[]{"2nd", "5th", "10th", "25th" , "50th", "75th", "90th", "95th", "98th"};
            }
            else{
                centile_array= new String[]{"3rd", "5th", "10th", "25th" , "50th", "75th", "90th", "95th", "97th"};
            }
        }else if (N.equals("Head Circumference")){
            centile_array= new String[]{"3rd", "5th", "10th", "25th" , "50th","75th", "90th", "95th", "97th"};
        }

        // Rows must be sorted by ascending Month. The first row i from 1 with Month >= actual_age
        // is paired with row i-1. If none of rows 1 to 239 qualifies the result stays {0, 0}, and
        // a shorter table throws JSONException once i passes its end.
        for(int i=1; i<240; i++) {
            double age_plus = data.getJSONObject(i).getDouble("Month");
            if (age_plus >= actual_age) {
                double age_Minus = data.getJSONObject(i - 1).getDouble("Month");

                min_param_plus = data.getJSONObject(i).getDouble(centile_array[0]);
                max_param_plus = data.getJSONObject(i).getDouble(centile_array[8]);
                min_param_minus = data.getJSONObject(i-1).getDouble(centile_array[0]);
                max_param_minus = data.getJSONObject(i-1).getDouble(centile_array[8]);

                // m is the age's fraction of the way from row i-1 to row i: with Months 12 and 14,
                // age 13 and lower centiles 7.0 and 8.0, m = 0.5 and the lower bound is 7.5. An
                // age below row 0's Month gives a negative m and extrapolates.
                double m = (actual_age - age_Minus) / (age_plus - age_Minus);
                min_max[0] = m * (min_param_plus-min_param_minus) + min_param_minus;
                min_max[1] = m * (max_param_plus-max_param_minus) + max_param_minus;
                break;
            }
        }

        return min_max;

    }

    /**
     * Any gender other than male gets the girls' tables. Head circumference has one table per
     * gender, while weight and height each have one for ages up to 24 and one above.
     */
    void Choose_File(String gender ) throws IOException, JSONException {
        InputStream wt_is, ht_is, HC_is;
        if(gender.equals("male")){
            HC_is = getResources().openRawResource(R.raw.hc_boys);
            if(actual_age<=24) {
                wt_is = getResources().openRawResource(R.raw.wt_boys_1);
                ht_is = getResources().openRawResource(R.raw.ht_boys_1);
            }else{
                wt_is = getResources().openRawResource(R.raw.wt_boys_2);
                ht_is = getResources().openRawResource(R.raw.ht_boys_2);
            }
        }else {
            HC_is = getResources().openRawResource(R.raw.hc_girls);
            if(actual_age<=24){
                wt_is=getResources().openRawResource(R.raw.wt_girls_1);
                ht_is=getResources().openRawResource(R.raw.ht_girls_1);
            }else{
                wt_is=getResources().openRawResource(R.raw.wt_girls_2);
                ht_is=getResources().openRawResource(R.raw.ht_girls_2);
            }
        }
        Wt_data = Base.JSON_maker(wt_is);
        Ht_data = Base.JSON_maker(ht_is);
        HC_data = Base.JSON_maker(HC_is);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
