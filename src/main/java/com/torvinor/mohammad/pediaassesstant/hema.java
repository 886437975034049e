/*
 * Reads the age (default 1.0) and gender (default "male") from the launching Intent's extras. It
 * then wires four buttons so that each starts one of cbc, wbc, coagulation_main or anaemia
 * carrying both values. onCreate prepares one Intent per button, and start_activity attaches the
 * listener that fills and fires it.
 */
package com.torvinor.mohammad.pediaassesstant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class hema extends Activity {
    private double actual_age;
    String gender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hema);
        // getExtras() returns null when the Intent has no extras, and this call then throws a
        // NullPointerException.
        actual_age=getIntent().getExtras().getDouble("Age",1.0);
        gender=getIntent().getExtras().getString("gender","male");
        Button btn = (Button)findViewById(R.id.cbc_btn);
        final Intent intent = new Intent(hema.this, cbc.class);
        start_activity(btn,intent);

        btn = (Button)findViewById(R.id.wbc_btn);
        final Intent intent1 = new Intent(hema.this, wbc.class);
        start_activity(btn,intent1);

        btn = (Button)findViewById(R.id.coag_btn);
        final Intent intent2 = new Intent(hema.this, coagulation_main.class);
        start_activity(btn, intent2);


        btn = (Button)findViewById(R.id.anaemia_btn);
        final Intent intent3 = new Intent(hema.this, anaemia.class);
        start_activity(btn, intent3);
    }

    /**
     * Extras are added at click time from the fields. Repeated clicks reuse the same Intent,
     * overwriting "Age" and "gender" each time.
     */
    private void start_activity(Button btn, final Intent intent){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("Age",actual_age);
                intent.putExtra("gender",gender);
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_hema, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
