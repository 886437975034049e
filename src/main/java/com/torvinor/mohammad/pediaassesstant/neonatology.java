/*
 * Shows a single button that opens DD_sub_menu for the neonatal rash topic and forwards the age in
 * months received from the launching screen.
 */
package com.torvinor.mohammad.pediaassesstant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class neonatology extends ActionBarActivity {
    double actual_age;
     String diseaseName;
    String data_base_name;
    String gender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neonatology);
        // Age, disease name and database name come from the intent extras, with defaults of 1 and
        // empty strings; gender is not read here.
        actual_age = getIntent().getExtras().getDouble("Age", 1);
        diseaseName=getIntent().getExtras().getString("diseaseName","");
        data_base_name=getIntent().getExtras().getString("data_base_name","");
        final Button neonatology_btn = (Button) findViewById(R.id.rash_button);

        neonatology_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // The extras sent on are the age plus fixed neonatal rash literals; the name
                    // fields read in onCreate are not forwarded.
                    Intent ep = new Intent(neonatology.this, DD_sub_menu.class);
                    ep.putExtra("Age", actual_age);
                ep.putExtra("diseaseName", "Neonatal Rash");
                ep.putExtra("data_base_name", "neonatal_rash");

                startActivity(ep);


            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_neonatology, menu);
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
