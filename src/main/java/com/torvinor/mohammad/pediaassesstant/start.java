/*
 * Collects a gender and an age entered as years, months and days, then opens one of four
 * assessment screens. Each button first runs btn_click, which stops without a chosen gender and
 * otherwise recomputes actual_age from the three fields, so every launch sends the current
 * entries. The age goes on in months as the "Age" extra, and the Orthopometry, hema and
 * hypertension screens also receive the gender. An ad view is added to the adv_layout container
 * when the screen is created.
 */
package com.torvinor.mohammad.pediaassesstant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.admarvel.android.ads.AdMarvelView;

import java.util.HashMap;
import java.util.Map;

public class start extends Activity {
    /**
     * Age in months from the last age_calculation call; gender becomes "male" or "female" once
     * select_gender succeeds.
     */
    double actual_age;
    String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);


        //adv
        add_adv();

        Button btn = (Button) findViewById(R.id.Ortho_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (btn_click()!=0) {
                    Intent ep = new Intent(start.this, Orthopometry.class);
                    ep.putExtra("Age", actual_age);
                    ep.putExtra("gender", gender);
                    startActivity(ep);
                }


            }
        });

        Button hema_btn = (Button) findViewById(R.id.Hema_btn);
        hema_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (btn_click()!=0) {
                    Intent ep = new Intent(start.this, hema.class);
                    ep.putExtra("Age", actual_age);
                    ep.putExtra("gender", gender);
                    startActivity(ep);
                }


            }
        });


        Button neonatology_btn = (Button) findViewById(R.id.neonat_btn);
        neonatology_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (btn_click()!=0) {
                    Intent ep = new Intent(start.this, neonatology.class);
                    ep.putExtra("Age", actual_age);
                    // This screen gets the age and fixed neonatal rash extras, but no gender.
                    ep.putExtra("diseaseName", "Neonatal Rash");
                    ep.putExtra("data_base_name", "neonatal_rash");
                    startActivity(ep);
                }


            }
        });


        Button htn_btn = (Button) findViewById(R.id.htn_btn);
        htn_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (btn_click()!=0) {
                    // Twelve months is the lower limit, so ages under one year only get a message.
                    if (actual_age<12)
                        Toast.makeText(start.this, "Available for age 1 year and above.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent ep = new Intent(start.this, hypertension.class);
                        ep.putExtra("Age", actual_age);
                        ep.putExtra("gender", gender);
                        startActivity(ep);
                    }
                }


            }
        });
    }

    /**
     * Returns 1 after computing the age when a gender is selected; otherwise select_gender has
     * already prompted and 0 is returned.
     */
    private int btn_click() {
        int b = 0;
        if (select_gender()!=0) {

            age_calculation();
            b=1;
        }
        return b;
    }

    private int select_gender() {
        int b=0;
        RadioButton maleRb = (RadioButton) findViewById(R.id.male_rbtn);
        RadioButton femaleRb = (RadioButton) findViewById(R.id.female_rbtn);

        // With neither radio button checked, the user is prompted and 0 is returned; a checked
        // male button gives "male", and any other checked state gives "female".
        if (!maleRb.isChecked() && !femaleRb.isChecked()) {
            Toast.makeText(getApplicationContext(), "Pls Choose Gender", Toast.LENGTH_SHORT).show();
        }else {
            if(maleRb.isChecked()) gender="male";
            else gender="female";
            b=1;
        }
        return b;
    }
    /**
     * Each field that is empty or not a number counts as 0 and is only logged, so a blank form
     * yields age 0. Years and months must be whole numbers. Days may be decimal and are converted
     * at 30 per month, so 2 years, 3 months and 15 days give 24 + 3 + 0.5 = 27.5 months.
     */
    public void age_calculation() {
        //// age calculation

        EditText year = (EditText) findViewById(R.id.yeartxt);
        int y = 0;
        try {
            y = Integer.parseInt(year.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        EditText month = (EditText) findViewById(R.id.monthtxt);
        int m = 0;
        try {
            m = Integer.parseInt(month.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        EditText day = (EditText) findViewById(R.id.daytxt);
        double d = 0.0;
        try {
            d = Double.parseDouble(day.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //age in month
        actual_age = y * 12 + m + d / 30.0;
    }

    /**
     * Creates the ad view in code, sizes it to its content at the bottom of adv_layout, and
     * requests an ad with keyword and app-version targeting values.
     */
    private void add_adv() {
        AdMarvelView adMarvelView=new AdMarvelView(this);

        adMarvelView.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adMarvelView.setVerticalGravity(Gravity.BOTTOM);
        LinearLayout ll = (LinearLayout)findViewById(R.id.adv_layout);
        ll.addView(adMarvelView);
        Map<String, Object> targetParams = new HashMap<String, Object>();
        targetParams.put("KEYWORDS","games");
        targetParams.put("APP_VERSION","1.4.0");
        adMarvelView.requestNewAd(targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_start, menu);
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
