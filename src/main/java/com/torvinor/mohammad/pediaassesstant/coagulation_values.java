/*
 * Fills a coloured table of coagulation reference values for one age inside a support-library
 * Fragment. newInstance stores page, title and age as arguments, and onCreate restores them and
 * parses the raw JSON resource into data. onCreateView builds one TableRow, ordered by j, for each
 * key of row 0 that carries a "<j>" tag. Each row holds the label before the tag and a value from
 * Base.calculate_mean for the first age row at or above the age. onCreate must have filled data
 * before the view is built.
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

public class coagulation_values extends Fragment {
    // Store instance variables
    private String title;
    private int page;
    private double actual_age;

    // newInstance constructor for creating fragment with arguments
    public static coagulation_values newInstance(int page, String title, double actualAge ) {
        coagulation_values firstFragment = new coagulation_values();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        firstFragment.setArguments(args);
        args.putDouble("actual_age",actualAge);
        return firstFragment;
    }
    private JSONArray data;
    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        // A missing "actual_age" argument gives 0.0, which any non-negative row Age satisfies
        // below.
        actual_age=getArguments().getDouble("actual_age");
        try {
            InputStream is = getResources().openRawResource(R.raw.coagulation_values);
            // On IOException or JSONException, data is left unset and the failure is only printed.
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
        View view = inflater.inflate(R.layout.fragment_coagualtion_values, container, false);
        TableLayout table_layout = (TableLayout)view.findViewById(R.id.TL_coag_values);
        String[] colour=getResources().getStringArray(R.array.coagulation_values_colour);
        //filling the table;
        Iterator<String> keys=null;
        try {
            // Column keys are taken from row 0 alone. A null or empty data array leaves keys null,
            // and the loop below then throws.
            keys = data.getJSONObject(0).keys();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /*sort the keys*/
        List<String> sortKey = new ArrayList<String>();
        while(keys.hasNext()){
            sortKey.add(keys.next());
        }
        // Sorting fixes the order in which keys sharing one tag are added; across tags, the order
        // follows j.
        Collections.sort(sortKey);
        //loop over the elements
        for(int j=1;j<sortKey.size();j++) {
            // The enclosing j loop stops one short of the key count, so with 6 keys the tags "<1>"
            // to "<5>" are looked for. Each tag scans the whole key list.
            for (String str : sortKey) {
                // The closing bracket keeps "<1>" from matching "<12>".
                if (str.contains("<" + j + ">")) {
                    TableRow tr = new TableRow(getActivity());
                    // Ids here use bases 110, 120 and 130, which stay distinct from each other for
                    // tags 1 to 9.
                    tr.setId(110 + j);
                    tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    String[] txt_str = str.split("<");
                    TextView txt = new TextView(getActivity());
                    txt.setId(120 + j);
                    txt.setText(txt_str[0]);
                    try {
                        // Tag j takes colour[j - 1]. An index past the array's end or a bad colour
                        // string is caught, and the row keeps its default background.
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
                            // If a row has no numeric Age, the exception is printed and age stays
                            // 0. That counts as a match only when actual_age is 0 or less.
                            age = data.getJSONObject(i).getDouble("Age");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (age >= actual_age) {
                            /* this is the age we need */

                            TextView txt_value = new TextView(getActivity());
                            txt_value.setId(130 + j);
                            try {
                                txt_value.setText(Base.calculate_mean(i, str, data, actual_age));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Unlike the label, the value keeps the TextView's default text size.
                            tr.addView(txt_value);
                            break;
                        }
                    }
                    // A row is added even if no age row matched, showing only its label.
                    table_layout.addView(tr);
                }
            }
        }
        return view;
    }
}
