/*
 * Displays age-adjusted white blood cell reference values. The activity reads the patient age from
 * its launching intent and loads a JSON array of age-keyed rows from a raw resource. It then fills
 * text views for the total count and four cell types. It finds the two rows that bracket the age
 * and interpolates between them: mean strings come from Base and percentage values are computed
 * locally. The data field is shared state, so onCreate must load it before fill_txt runs.
 */
package com.torvinor.mohammad.pediaassesstant;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

public class wbc extends Activity
{
    /**
     * Rows from the raw resource, each with an Age key plus one key per displayed value; stays
     * null if loading throws.
     */
    private JSONArray data;
    /**
     * Patient age, used both to find the bracketing rows and as the interpolation point; defaults
     * to 1 when the intent carries no Age extra.
     */
    private double actual_age;
    String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wbc);

        Bundle extras = getIntent().getExtras();
        actual_age = extras.getDouble("Age", 1);
        gender = extras.getString("gender", "male");

        try {
            InputStream is = getResources().openRawResource(R.raw.wbc);
            data = Base.JSON_maker(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Runs after the load attempt so the bracket search sees the parsed rows; a
            // JSONException from a missing key is only logged, leaving the views after it unset.
            fill_txt();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Scans for the first row whose Age is strictly greater than the patient age and treats it and
     * the row before it as the bracket. The scan assumes rows ascend by Age, and if no row exceeds
     * the age no text is set. For example, with rows aged 1, 2 and 4 and a patient age of 2, the
     * row aged 4 is chosen because 2 is not greater than 2.
     */
    private void fill_txt() throws JSONException
    {
        for (int i = 0; i < data.length(); i++)
        {
            double age = data.getJSONObject(i).getDouble("Age");
            if (age > actual_age)
            {
                TextView tlc_txt = (TextView)findViewById(R.id.tlc_txt);
                tlc_txt.setText(Base.calculate_mean(i, "TLC", data, actual_age));

                TextView neut_txtM = (TextView)findViewById(R.id.neut_txtM);
                neut_txtM.setText(Base.calculate_mean(i, "NeutM", data, actual_age));
                TextView neut_txtP = (TextView)findViewById(R.id.neut_txtP);
                // The double is concatenated as is, so a value of 35 shows as [35.0% ].
                neut_txtP.setText("[" + calculate_percentile(i, "NeutP") + "% ]");

                TextView lymph_txtM = (TextView)findViewById(R.id.lymph_txtM);
                lymph_txtM.setText(Base.calculate_mean(i, "LymphM", data, actual_age));
                TextView lymph_txtP = (TextView)findViewById(R.id.lymph_txtP);
                lymph_txtP.setText("[" + calculate_percentile(i, "LymphP") + "% ]");

                TextView mono_txtM = (TextView)findViewById(R.id.mono_txtM);
                mono_txtM.setText(Base.calculate_mean(i, "MonoM", data, actual_age));
                TextView mono_txtP = (TextView)findViewById(R.id.mono_txtP);
                mono_txtP.setText("[" + calculate_percentile(i, "MonoP") + "% ]");

                TextView eos_txtM = (TextView)findViewById(R.id.eos_txtM);
                eos_txtM.setText(Base.calculate_mean(i, "EosM", data, actual_age));
                TextView eos_txtP = (TextView)findViewById(R.id.eos_txtP);
                eos_txtP.setText("[" + calculate_percentile(i, "EosP") + "% ]");

                // Stopping here keeps later, higher-age rows from overwriting the text.
                break;
            }
        }

    }

    private String calculate_mean(int index, String M) throws JSONException
    {
        double age_Minus = data.getJSONObject(index - 1).getDouble("Age");
        double age_plus = data.getJSONObject(index).getDouble("Age");
        String String_Mean_Minus = data.getJSONObject(index - 1).getString(M);
        String String_Mean_plus = data.getJSONObject(index).getString(M);

        double[] fill_array_Minus = Base.reconstruct_string(String_Mean_Minus);
        double[] fill_array_plus = Base.reconstruct_string(String_Mean_plus);

        double M_result = 0;
        try{
            M_result = (actual_age - age_Minus) / (age_plus - age_Minus) * (fill_array_plus[0] - fill_array_Minus[0]) + fill_array_Minus[0] ;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        double M_result2 = 0;
        try {
            M_result2 = (actual_age - age_Minus) / (age_plus - age_Minus) * (fill_array_plus[1] - fill_array_Minus[1]) + fill_array_Minus[1] ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        double M_result3 = 0;
        try {
            M_result3 = (actual_age - age_Minus) / (age_plus - age_Minus) * (fill_array_plus[2] - fill_array_Minus[2]) + fill_array_Minus[2];
        } catch (Exception e) {
            e.printStackTrace();
        }

        String resultText1 = new DecimalFormat("#0.0").format(M_result) + " ";
        String resultText2 = new DecimalFormat("##.#").format(M_result2);
        String resultText3 = new DecimalFormat("##.#").format(M_result3);


        String str_resault;

        if ((M_result2 > 0 ) && (M_result3 == 0))
            str_resault = resultText1 + "(" + resultText2 + ")";
        else if ((M_result2 > 0) && (M_result3 > 0))
            str_resault = resultText1 + "(" + resultText2 + "-" + resultText3 + ")";
        else
            str_resault = resultText1;
        return str_resault;
    }


    /**
     * Linearly interpolates key P between row index-1 and row index by age, then rounds to a whole
     * number. For example, ages 1 and 2 with values 30 and 40 and a patient age of 1.5 give 0.5 *
     * 10 + 30 = 35. Math.round returns a long, which widens back to a double here.
     */
    private double calculate_percentile(int index, String P) throws JSONException
    {
        double Percentile_plus = data.getJSONObject(index).getDouble(P);
        double Percentile_Minus = data.getJSONObject(index - 1).getDouble(P);
        double age_plus = data.getJSONObject(index).getDouble("Age");
        double age_Minus = data.getJSONObject(index - 1).getDouble("Age");

        double result = Math.round((actual_age - age_Minus) / (age_plus - age_Minus) * (Percentile_plus - Percentile_Minus) + Percentile_Minus);

        return result;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wbc, menu);
        return true;
    }

    /**
     * The settings item is consumed without any action; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
