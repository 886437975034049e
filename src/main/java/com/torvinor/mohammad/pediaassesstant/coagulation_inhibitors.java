/*
 * Shows coagulation-inhibitor reference values for one age as a table in a support-library
 * Fragment. newInstance packs page, title and age into the argument Bundle, and onCreate reads
 * them back and parses the raw JSON resource into data. onCreateView then turns each tagged key of
 * row 0 into a coloured TableRow holding a label and the text Base.calculate_mean gives for the
 * chosen age row. onCreateView depends on onCreate having set data first.
 */
package com.torvinor.mohammad.pediaassesstant;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class coagulation_inhibitors extends Fragment{
    // Store instance variables
    private String title;
    private int page;
    private double actual_age;

    /**
     * Values travel in the argument Bundle under "someInt", "someTitle" and "actual_age", the same
     * keys onCreate reads.
     */
    public static coagulation_inhibitors newInstance(int page, String title, double actualAge) {
        coagulation_inhibitors secondFragment = new coagulation_inhibitors();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        secondFragment.setArguments(args);
        args.putDouble("actual_age",actualAge);
        return secondFragment;
    }
    private JSONArray data;
    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        // Without an "actual_age" entry this is 0.0, so the first row after row 0 with an Age of
        // zero or more is used.
        actual_age=getArguments().getDouble("actual_age");
        try {
            InputStream is = getResources().openRawResource(R.raw.coagulation_inh);
            // Parse failures are only printed and leave data null. onCreateView then throws a
            // NullPointerException at data.getJSONObject, which its JSONException handler does not
            // catch.
            data=Base.JSON_maker(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_coagulation_inhibitors, container, false);
        TableLayout table_layout = (TableLayout)view.findViewById(R.id.TL_coag_inh);
        String[] colour=getResources().getStringArray(R.array.coagulation_in_colour);
        //filling the table;
        Iterator<String> keys=null;
        try {
            keys = data.getJSONObject(0).keys();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /*sort the keys*/
        List<String> sortKey = new ArrayList<String>();
        while(keys.hasNext()){
            sortKey.add(keys.next());
        }
        Collections.sort(sortKey);
        //loop over the elements
        for(int j=1;j<sortKey.size();j++) {
            // The enclosing loop tries tags from 1 up to the key count minus one: with 5 keys,
            // "<1>" to "<4>" can show and a key tagged "<5>" never does.
            for (String str : sortKey) {
                // Both brackets are matched, so j = 1 finds "Name<1>" but not "Name<10>".
                if (str.contains("<" + j + ">")) {
                    TableRow tr = new TableRow(getActivity());
                    // Row, label and value ids use bases 210, 220 and 230, which stay distinct for
                    // tags 1 to 9.
                    tr.setId(210 + j);
                    tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    try {
                        // colour[j - 1] maps tag 1 to the first array entry. A missing entry or an
                        // unparseable string is caught here, and the row keeps its default
                        // background.
                        tr.setBackgroundColor(Color.parseColor(colour[j - 1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The label is the text before the first "<", so "Name<3>" shows as "Name".
                    String[] txt_str = str.split("<");
                    TextView txt = new TextView(getActivity());
                    txt.setId(220 + j);
                    txt.setPadding(0, 0, 15, 0);
                    txt.setTextSize(16);
                    txt.setText(txt_str[0]);
                    tr.addView(txt);
                    for (int i = 1; i < data.length(); i++) {
                        double age = 0;
                        try {
                            age = data.getJSONObject(i).getDouble("Age");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Uses the first row after row 0 whose Age is at or above the actual age;
                        // if none matches, the row shows only its label.
                        if (age >= actual_age) {
                            /* this is the age we need */
                            TextView txt_value = new TextView(getActivity());
                            txt_value.setId(230 + j);
                            try {
                                // The whole key, tag included, goes to Base.calculate_mean
                                // together with the matched row index.
                                txt_value.setText(Base.calculate_mean(i, str, data, actual_age));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            txt_value.setTextSize(16);
                            tr.addView(txt_value);
                            break;
                        }
                    }

                    table_layout.addView(tr);
                }
            }
        }
        return view;
    }
}
