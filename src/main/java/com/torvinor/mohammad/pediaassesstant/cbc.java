package com.torvinor.mohammad.pediaassesstant;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows CBC reference values for the age and gender passed in the launching intent's extras ("Age"
 * and "gender").
 */
public class cbc extends Activity {
    private JSONArray data;
    private double actual_age;
    String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc);
        // Falls back to 1.0 when no "Age" extra is present; getExtras() must be non-null or this
        // throws.
        actual_age=getIntent().getExtras().getDouble("Age",1.0);
        gender=getIntent().getExtras().getString("gender","male");
        try {
            InputStream is = getResources().openRawResource(R.raw.cbc);
            // If loading fails, data stays null and fill_txt below throws a NullPointerException,
            // which the JSONException catch does not handle.
            data=Base.JSON_maker(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            fill_txt();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Rows are scanned in stored order, so the table must be sorted by ascending "Age" for the
     * first match to be the right band. If actual_age exceeds every row's age, no text is set at
     * all.
     */
    private void fill_txt() throws JSONException {
        //fill all CBC values for the first age row that covers the actual age
        int key_index;
        for(int i=1;i<data.length();i++){
            double age = data.getJSONObject(i).getDouble("Age");
            if(age>=actual_age){
                    /*for the first age knowing it's in this range*/
                key_index=i;
                TextView hg_txt=(TextView)findViewById(R.id.hg_txt);
                hg_txt.setText(Base.calculate_mean(i,"Hb",data,actual_age));
                /*using the last obtained key index extract the value for hct*/

                TextView hct_txt=(TextView)findViewById(R.id.hct_txt);
                hct_txt.setText(Base.calculate_mean(key_index,"HCT",data,actual_age));
                /*repeat the above for MCV*/
                TextView mcv_txt=(TextView)findViewById(R.id.mcv_txt);
                mcv_txt.setText(Base.calculate_mean(key_index,"MCV",data,actual_age));
                TextView mchc_txt = (TextView)findViewById(R.id.mchc_txt);
                mchc_txt.setText(Base.calculate_mean(key_index,"MCHC",data,actual_age));
                /*reticulocytes & WBCs calculation*/
                TextView retics_txt = (TextView)findViewById(R.id.retics_txt);
                retics_txt.setText(Base.calculate_mean(key_index,"Reticulocytes",data,actual_age));
                TextView wbc_txt = (TextView)findViewById(R.id.wbc_txt);
                // This value is replaced straight away by the next line, so only the calculated
                // mean is shown.
                wbc_txt.setText(data.getJSONObject(key_index).getString("WBCs"));
                wbc_txt.setText(Base.calculate_mean(key_index,"WBCs",data,actual_age));
                TextView plt_txt = (TextView) findViewById(R.id.plt_txt);
                plt_txt.setText(Base.calculate_mean(key_index,"Platelets",data,actual_age));
                break;
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cbc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
