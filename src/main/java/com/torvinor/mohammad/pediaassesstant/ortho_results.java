/*
 * Shows growth results for the weight, height and head circumference passed in the intent, with
 * ages in months throughout. onCreate loads the gender- and age-specific tables through Base. For
 * each nonzero measure, calculate_SD interpolates its z-score between table rows and, through
 * calculate_centile, writes the matching percentile sentence into the shared Centile field.
 * fill_txt must follow calculate_SD for the same measure, because it prints that Centile string
 * next to the z-score.
 */
package com.torvinor.mohammad.pediaassesstant;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

public class ortho_results extends Activity {




    /**
     * This value is overwritten in onCreate by the "Age" extra in months.
     */
    private double actual_age=2.5 ;
    private double Wt=0;
    private double Ht=0;
    private double HC=0;
    private String gender;
    private JSONArray Wt_data=new JSONArray(),Ht_data=new JSONArray(),HC_data=new JSONArray();
    private String Centile;
    /**
     * calculate_centile replaces this with Base.centile_arrays, and nine of its entries are read
     * as the percentile column names of a table row.
     */
    private String [] centile_array=new String[8];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ortho_results);
        actual_age = getIntent().getExtras().getDouble("Age", 1);
        Wt = getIntent().getExtras().getDouble("Wt",1);
        Ht = getIntent().getExtras().getDouble("Ht",1);
        HC = getIntent().getExtras().getDouble("HC",1);
        gender = getIntent().getExtras().getString("gender","male");


        // A load failure is only logged; a table left empty gives calculate_SD no row to match, so
        // its Z stays 1.
        try {
            Base.choose_File(gender,actual_age, this);

            HC_data=Base.getHC_data();
            Ht_data=Base.getHt_data();
            Wt_data=Base.getWt_data();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            double Z;

            // A measure of 0 means it was not given, so its result view is hidden.
            if (Wt == 0) {
                TextView textView = (TextView) findViewById(R.id.wt_textView);
                textView.setVisibility(View.INVISIBLE);
            } else {
                Z = calculate_SD(Wt_data, "Weight",Wt);
                TextView textView = (TextView) findViewById(R.id.wt_textView);
                fill_txt(Z,"Weight",textView);
            }
            if (Ht == 0) {
                TextView textView = (TextView) findViewById(R.id.ht_textView);
                textView.setVisibility(View.INVISIBLE);
            } else {
                Z = calculate_SD(Ht_data, "Height",Ht);
                TextView textView = (TextView) findViewById(R.id.ht_textView);
                fill_txt(Z,"Height",textView);
            }
            // Head circumference is only assessed up to 36 months of age.
            if (actual_age > 36 || HC == 0) {
                TextView textView = (TextView) findViewById(R.id.hc_textView);
                textView.setVisibility(View.INVISIBLE);
            } else {
                Z = calculate_SD(HC_data, "Head Circumference",HC);
                TextView textView = (TextView) findViewById(R.id.hc_textView);
                fill_txt(Z,"Head Circumference",textView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }




    }

    /**
     * Interpolates the z-score linearly between the two table rows that bracket the age, using the
     * first row after row 0 whose Month is at least the age, so that row i-1 exists. If no row
     * does, Z stays 1 and Centile is not updated.
     */
    double calculate_SD(JSONArray data,String N,double P) throws JSONException {
        double Z=1;
        for (int i = 1; i < data.length(); i++) {
            double age_Plus = data.getJSONObject(i).getDouble("Month");
            if (age_Plus >= actual_age) {
                double age_Minus = data.getJSONObject(i - 1).getDouble("Month");
                double L1 = data.getJSONObject(i - 1).getDouble("L");
                double M1 = data.getJSONObject(i - 1).getDouble("M");
                double S1 = data.getJSONObject(i - 1).getDouble("S");


                double L2 = data.getJSONObject(i).getDouble("L");
                double M2 = data.getJSONObject(i).getDouble("M");
                double S2 = data.getJSONObject(i).getDouble("S");

                double Z1 = Calculate_Z(M1,L1,S1,P);
                double Z2 = Calculate_Z(M2,L2,S2,P);

                // Interpolates linearly between the two rows. With rows at months 2 and 3 and an
                // age of 2.5, the fraction is 0.5, giving the midpoint of Z1 and Z2. At an age
                // equal to age_Plus, the fraction is 1 and Z equals Z2.
                Z=Z1-((actual_age - age_Minus) / (age_Plus - age_Minus))*(Z1-Z2);

                // Sets Centile for this measure so fill_txt can print it next; i here is the upper
                // bracketing row.
                calculate_centile(i,data,N,P);
                break;
            }
        }
        return Z;
    }

    /**
     * Applies the LMS transform of measurement P using median M, Box-Cox power L and coefficient
     * of variation S. When L is 0 the log form, its limit, is used. P equal to M gives Z = 0 in
     * both forms.
     */
    private double Calculate_Z(double M,double L, double S, double P) {
        double Z;
        if (L!=0)
            Z = (Math.pow(P / M, L) - 1) / (L * S);
        else
            Z = Math.log(P / M) / S;
        return Z;
    }


    /**
     * Appends to the view's existing text instead of replacing it, and gives a different color
     * pair to results with |Z| above 2. Centile must already hold this measure's sentence.
     */
    private void fill_txt(double Z, String N,TextView txt) {
        if (Z > 2 || Z < -2) {
            txt.setBackgroundColor(Color.parseColor("#ebb9ac"));
            txt.setTextColor(Color.parseColor("#a54126"));
        } else {
            txt.setBackgroundColor(Color.parseColor("#9fbbcf"));
            txt.setTextColor(Color.parseColor("#0b3c5e"));
        }
        txt.append(" SD of " + N + ":\n");
        DecimalFormat P_Centile = new DecimalFormat("0.00");
        txt.append("Z= "+P_Centile.format(Z)+"\n\n"+Centile);
    }

    private void calculate_centile(int i, JSONArray data,String N,double P) throws JSONException {

        centile_array =Base.centile_arrays(N,actual_age );

        // Under half a month the first row is used. Otherwise the nearer of rows i−1 and i is
        // used, and a tie goes to row i. For example, with rows at months 2 and 3 and an age of
        // 2.4, the comparison 0.6 > 0.4 selects row 2.
        if (actual_age < 0.5) {
            i = 0;
        } else {
            double age_plus = data.getJSONObject(i).getDouble("Month");
            double age_Minus = data.getJSONObject(i - 1).getDouble("Month");
            if ((age_plus - actual_age) > (actual_age - age_Minus)) {
                i = i - 1;
            }
        }



                //read centile values for the nearest age row
        double[] cent=new double[9];
        // A missing column is logged and leaves that entry at 0.
        for (int j = 0; j < 9; j++) {
            try {
                cent[j]=data.getJSONObject(i).getDouble(centile_array[j]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Values below the first column or above the last get an open-ended sentence; otherwise
        // the loop stops at the first column that is not below P.
        if (P<cent[0]){
            Centile =N + " is below "+centile_array[0]+" percentile";

        }else if (P>cent[8]){
            Centile =N + " is above "+centile_array[8]+" percentile";
        }else {

            // Here P is at least cent[0], so the between branch can only fire for j ≥ 1, and j−1
            // never drops below 0. For example, with cent[2] = 12.0 and cent[3] = 13.5, P = 13.0
            // falls between columns 2 and 3.
            for(int j=0;j<9;j++){
                if(P==cent[j]){
                    Centile=N+" is on "+centile_array[j]+" percentile";
                    break;
                }else if(P<cent[j]){
                    Centile=N+" is between "+centile_array[j-1]+" and "+centile_array[j]+" percentile";
                    break;
                }
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ortho_results, menu);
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
