/*
 * Displays fibrinolytic-system reference values for one age as a coloured table in a
 * support-library Fragment. The age, page and title pass through the argument Bundle from
 * newInstance to onCreate, which also parses the raw JSON resource into data. onCreateView reads
 * the keys of row 0 and picks those tagged "<1>", "<2>" and so on, in tag order. Each picked key
 * gets a TableRow with its label and the Base.calculate_mean text for the chosen age row.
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

public class fibrino_sys extends Fragment{
    // Store instance variables
    private String title;
    private int page;
    private double actual_age;

    public static fibrino_sys newInstance(int page, String title, double actualAge) {
        fibrino_sys thirdFragment = new fibrino_sys();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        // All three values are put into the Bundle before setArguments hands it over.
        args.putDouble("actual_age",actualAge);
        thirdFragment.setArguments(args);
        return thirdFragment;
    }
    private JSONArray data;
    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        // Defaults to 0.0 when the argument is absent.
        actual_age=getArguments().getDouble("actual_age");

        try {
            InputStream is = getResources().openRawResource(R.raw.fibrino_lysis);
            // Any read or parse failure is printed and leaves data null, so the later
            // data.getJSONObject call in onCreateView throws a NullPointerException.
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
        View view = inflater.inflate(R.layout.fragment_fibrino_sys, container, false);

        TableLayout  table_layout=(TableLayout)view.findViewById(R.id.TL_fibrino);
        // Entry j - 1 of this array colours the row for tag j.
        String[] colour=getResources().getStringArray(R.array.fibrino_colour);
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
        // Alphabetical order decides which key comes first when several keys carry the same tag.
        Collections.sort(sortKey);
        //loop over the elements
        for(int j=1;j<sortKey.size();j++) {
            // The enclosing loop runs j from 1 to the key count minus one, so with 4 keys only
            // tags "<1>" to "<3>" are searched.
            for (String str : sortKey) {
                // Requiring the ">" stops "<2>" from matching keys tagged "<20>" or "<21>".
                if (str.contains("<" + j + ">")) {
                    TableRow tr = new TableRow(getActivity());
                    // Bases 310, 320 and 330 keep row, label and value ids apart for tags 1 to 9.
                    tr.setId(310 + j);
                    tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    String[] txt_str = str.split("<");
                    TextView txt = new TextView(getActivity());
                    txt.setId(320 + j);
                    txt.setText(txt_str[0]);
                    try {
                        // A bad colour string or an index past the array's end is caught here,
                        // leaving the default background.
                        tr.setBackgroundColor(Color.parseColor(colour[j - 1]));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    txt.setPadding(0, 0, 15, 0);
                    txt.setTextSize(14);
                    tr.addView(txt);

                    for (int i = 1; i < data.length(); i++) {
                        double age = 0;
                        try {
                            // A row without a numeric Age leaves age at 0 after the exception is
                            // printed.
                            age = data.getJSONObject(i).getDouble("Age");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Takes the first row after row 0 at or above the requested age, so rows
                        // must be sorted by ascending Age.
                        if (age >= actual_age) {
                            /* this is the age we need */

                            TextView txt_value = new TextView(getActivity());
                            txt_value.setId(330 + j);
                            try {
                                txt_value.setText(Base.calculate_mean(i, str, data, actual_age));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only the first matching age row gives a value, so each table row
                            // holds at most two cells.
                            tr.addView(txt_value);
                            break;
                        }
                    }

                    // The row is added whether or not a value cell was found.
                    table_layout.addView(tr);
                }
            }
        }
        return view;
    }
}
