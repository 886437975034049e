/*
 * Classifies a child's blood pressure from height and the systolic and diastolic readings.
 * onCreate loads the height reference table for the intent's gender and age (in months) through
 * Base. The button then runs getHtParameters before calculateHTNcentile. That order is required,
 * because getHtParameters stores the height z-score in Ht_z_score and the blood pressure mean
 * equations use it. calculateHTNcentile stores the readings in sys and dias, and getCentile_value
 * stores each percentile and the 99th-percentile pressure as side effects. fillScrollView reads
 * all of these fields to choose one of four classification texts and a background color.
 */
package com.torvinor.mohammad.pediaassesstant;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;


public class hypertension extends ActionBarActivity {
    /**
     * Age in months as sent by the launching screen; it defaults to 1 if the extra is missing.
     */
    private double actual_age;
    /**
     * Height z-score set by getHtParameters and used as the second variable of the blood pressure
     * mean equations.
     */
    private double Ht_z_score;
    private String gender;
    private double sys_centile;
    private double dias_centile;
    /**
     * Pressure at the 99th percentile for this child, written by getCentile_value and compared in
     * fillScrollView with the reading less 5.
     */
    private double sys_centile99;
    private double dias_centile99;
    /**
     * Raw readings parsed in calculateHTNcentile and compared directly with the 120 and 80 limits
     * in fillScrollView.
     */
    private double sys;
    private double dias;
    private JSONArray Ht_data=new JSONArray();
    private double Ht=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hypertension);

        actual_age = getIntent().getExtras().getDouble("Age", 1);
        gender = getIntent().getExtras().getString("gender", "male");

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView5);
        // Results stay hidden until a full calculation succeeds on a button press.
        scrollView.setVisibility(View.INVISIBLE);


        try {
            // Loads the reference tables for this gender and age into Base; a failure is only
            // logged, and Ht_data then holds whatever Base.getHt_data returns.
            Base.choose_File(gender,actual_age, this);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Ht_data=Base.getHt_data();

        Button htn_btn=(Button)findViewById(R.id.htn_btn);
        htn_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Base.hideKeyboard(hypertension.this,v);

                // The blood pressure step only runs after a valid height has produced a stored
                // z-score.
                if(getHtParameters()==0){
                    Toast toast = Toast.makeText(hypertension.this, "Enter Valid Measures!!", Toast.LENGTH_SHORT);
                    toast.show();
                }else{
                    // The panel is shown only when both readings parse; otherwise it keeps its
                    // previous state and text.
                    if (calculateHTNcentile()!=0) {
                        scrollView.setVisibility(View.VISIBLE);
                        fillScrollView();
                    }
                }
            }
        });
    }

    /**
     * Parses the systolic and then the diastolic field and converts each into a percentile for the
     * child's gender and age. Each value is written to its TextView. It returns 0 as soon as
     * either field fails to parse, leaving the later values unchanged, and returns 1 otherwise.
     */
    private int calculateHTNcentile() {
        HashMap<String, Double> hashMap_sys = new HashMap<String, Double>();
        HashMap<String, Double> hashMap_dias = new HashMap<String, Double>();

        // Age in years minus 10 is the variable of the age polynomial. For example, 144 months
        // gives 12 − 10 = 2, and 120 months gives 0, which leaves only the constant and height
        // terms.
        double Age=(actual_age/12)-10;

        /** checking  gender*/
        if (gender.equals("male")) {

            /** EQ for male**/
            hashMap_sys=z_score.getMale_sys();

            TextView sys_centile_tv=(TextView)findViewById(R.id.sys_centile_tv);
            EditText et=(EditText)findViewById(R.id.sys_et);
            try{
                sys = Double.parseDouble(et.getText().toString());
            }catch (NumberFormatException e) {
                e.printStackTrace();
                Toast toast = Toast.makeText(this,"Enter Valid measures!!",Toast.LENGTH_SHORT);
                toast.show();

                return 0;
            }

            // The "sys" tag also makes getCentile_value store sys_centile99.
            sys_centile = getCentile_value(hashMap_sys,Age,et,"sys");
            sys_centile_tv.setText(Base.decimal_format(sys_centile) + "%");


            /** EQ for male**/
            hashMap_dias=z_score.getMale_dias();

            TextView dias_centile_tv=(TextView)findViewById(R.id.dias_centile_tv);
            et=(EditText)findViewById(R.id.diast_et);

            try{
                dias = Double.parseDouble(et.getText().toString());
            }catch (NumberFormatException e) {
                e.printStackTrace();
                Toast toast = Toast.makeText(this,"Enter Valid measures!!",Toast.LENGTH_SHORT);
                toast.show();

                return 0;
            }

            // The "dias" tag makes getCentile_value store dias_centile99 instead.
            dias_centile = getCentile_value(hashMap_dias, Age, et,"dias");
            dias_centile_tv.setText(Base.decimal_format(dias_centile) + "%");
        } else {

            hashMap_sys=z_score.getFemale_sys();
            TextView sys_centile_tv=(TextView)findViewById(R.id.sys_centile_tv);

            EditText et=(EditText)findViewById(R.id.sys_et);

            try{
                sys = Double.parseDouble(et.getText().toString());
            }catch (NumberFormatException e) {
                e.printStackTrace();
                Toast toast = Toast.makeText(this,"Enter Valid measures!!",Toast.LENGTH_SHORT);
                toast.show();

                return 0;
            }
            sys_centile = getCentile_value(hashMap_sys, Age, et, "sys");
            sys_centile_tv.setText(Base.decimal_format(sys_centile));


            /** EQ for female**/
            hashMap_dias=z_score.getFemale_dias();
            TextView dias_centile_tv=(TextView)findViewById(R.id.dias_centile_tv);

            et=(EditText)findViewById(R.id.diast_et);

            try{
                dias = Double.parseDouble(et.getText().toString());
            }catch (NumberFormatException e) {
                e.printStackTrace();
                Toast toast = Toast.makeText(this,"Enter Valid measures!!",Toast.LENGTH_SHORT);
                toast.show();

                return 0;
            }
            dias_centile = getCentile_value(hashMap_dias, Age, et, "dias");
            dias_centile_tv.setText(Base.decimal_format(dias_centile));

        }
        return 1;
    }


    /**
     * Computes the reference mean as a quartic in Age plus a quartic in Ht_z_score, using the
     * coefficients a, b1–b4 and g1–g4 from hashMap. The reading's z-score (x − mean)/s is then
     * turned into a percentile by z_score.NORMSDIST scaled by 100. The map must hold every one of
     * these keys and s, because a missing key returns null and the arithmetic unboxing fails.
     */
    private double getCentile_value(HashMap<String, Double> hashMap ,Double Age,EditText ET,String ss){
        double mean = hashMap.get("a") + hashMap.get("b1") * Age + hashMap.get("b2") * Math.pow(Age, 2) + hashMap.get("b3") * Math.pow(Age, 3) +
                hashMap.get("b4") * Math.pow(Age, 4) +hashMap.get("g1") *Ht_z_score +hashMap.get("g2") *Math.pow(Ht_z_score,2)+
                hashMap.get("g3") *Math.pow(Ht_z_score,3)+hashMap.get("g4") *Math.pow(Ht_z_score,4);

        Double x;
        try{
            // Every caller parses this same field first and returns on failure, so this reparse
            // normally succeeds.
            x = Double.parseDouble(ET.getText().toString());
        }catch (NumberFormatException e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(this, "Enter Valid Measures!!", Toast.LENGTH_SHORT);
            toast.show();

            return 0;
        }

        /** calculate z score value for x */

        double z_score_value = (x- mean) /hashMap.get("s");

        double centile=z_score.NORMSDIST(z_score_value)*100;


        // 2.326 is the standard normal z-value at the 99th percentile, so mean + 2.326·s is the
        // pressure at that percentile. For example, mean 110 and s 10 give 133.26. The ss tag
        // selects which field receives it.
        if (ss.equals("sys")){
            sys_centile99=mean+hashMap.get("s")*2.326;
        }else{
            dias_centile99=mean+hashMap.get("s")*2.326;
        }

        return centile;
    }


    /**
     * Reads the height and gets its z-score from Base.z_score against Ht_data at actual_age. The
     * z-score and its percentile are displayed. It returns 0 only when the height text does not
     * parse.
     */
    private double getHtParameters(){
        Double z = null;
        EditText et=(EditText)findViewById(R.id.htn_et);

        try{
            Ht = Double.parseDouble(et.getText().toString());
        }catch (NumberFormatException e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(this, "Enter Valid Measures!!", Toast.LENGTH_SHORT);
            toast.show();

            return 0;
        }

        try {
            z=Base.z_score(Ht_data,"",Ht,actual_age);
            // This must be set before calculateHTNcentile runs, since the mean equations read it.
            Ht_z_score=z;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Double centile=z_score.NORMSDIST(z)*100;

        TextView tv=(TextView)findViewById(R.id.z_score_tv);
        tv.setText("Z score = "+Base.decimal_format(z));

        tv=(TextView)findViewById(R.id.ht_centile_tv);
        tv.setText("Percentile = "+Base.decimal_format(centile));

        return 1;
    }

    /**
     * Chooses one of four entries of the htn_classification array from the stored percentiles and
     * readings. The entry is split on ';' into at least five parts, which fill five TextViews, and
     * a background color is set.
     */
    private void fillScrollView() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView5);
        String [] list=getResources().getStringArray(R.array.htn_classification);

        TextView tv1=(TextView)findViewById(R.id.textView28);
        TextView tv2=(TextView)findViewById(R.id.textView29);
        TextView tv3=(TextView)findViewById(R.id.textView20);
        TextView tv4=(TextView)findViewById(R.id.textView26);
        TextView tv5=(TextView)findViewById(R.id.textView27);

        double approx_sys_centile=Math.round(sys_centile*100)/100;
        double approx_dias_centile=Math.round(dias_centile*100)/100;

        // The normal band requires both percentiles below 90 and readings below 120 and 80; it
        // uses entry 0.
        if (approx_sys_centile<90 && approx_dias_centile<90 && sys<120 && dias<80){
            scrollView.setBackgroundColor(Color.parseColor("#cefdd6"));
            String[] strings=list[0].split(";");
            tv1.setText(strings[0]);
            tv2.setText(strings[1]);
            tv3.setText(strings[2]);
            tv4.setText(strings[3]);
            tv5.setText(strings[4]);
        }else if (sys>=sys_centile99+5||dias>=dias_centile99+5){
            scrollView.setBackgroundColor(Color.parseColor("#f0939b"));
            String[] strings=list[3].split(";");
            tv1.setText(strings[0]);
            tv2.setText(strings[1]);
            tv3.setText(strings[2]);
            tv4.setText(strings[3]);
            tv5.setText(strings[4]);
        }else if (approx_sys_centile>=95||approx_dias_centile>=95){
            scrollView.setBackgroundColor(Color.parseColor("#fbcbcf"));
            String[] strings=list[2].split(";");
            tv1.setText(strings[0]);
            tv2.setText(strings[1]);
            tv3.setText(strings[2]);
            tv4.setText(strings[3]);
            tv5.setText(strings[4]);
        }else if (approx_sys_centile>=90||approx_dias_centile>=90||sys>=120||dias>=80){
            scrollView.setBackgroundColor(Color.parseColor("#96f3a6"));
            String[] strings=list[1].split(";");
            tv1.setText(strings[0]);
            tv2.setText(strings[1]);
            tv3.setText(strings[2]);
            tv4.setText(strings[3]);
            tv5.setText(strings[4]);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_hypertension, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
