/*
 * Loads growth-reference tables from raw JSON resources into three shared static arrays, then
 * turns their rows into display strings and LMS z-scores. choose_File must run before the getters.
 * It picks the boys' or girls' files, with separate weight and height files for ages of 24 or less
 * and above, and replaces Wt_data, Ht_data and HC_data by passing each stream through JSON_maker.
 * calculate_mean interpolates a cell between two rows, using reconstruct_string and nFormate,
 * while z_score picks a row and applies Calculate_Z.
 */
package com.torvinor.mohammad.pediaassesstant;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Base {



    /**
     * These are shared by every caller and start empty. Each choose_File call replaces them whole,
     * so readers see the tables for the last gender and age chosen.
     */
    public static JSONArray Wt_data = new JSONArray() ;
    public static JSONArray Ht_data = new JSONArray() ;
    public static JSONArray HC_data = new JSONArray() ;



    /**
     * Reads the whole stream as UTF-8 text in 1024-char chunks and parses it as one JSON array. A
     * read error is printed and swallowed, so the parse runs on the text gathered so far. The
     * stream is closed in every case, and an error from close() or from the parse reaches the
     * caller.
     */
    public static JSONArray JSON_maker(InputStream is) throws JSONException , IOException{

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        }catch (IOException e){
            e.printStackTrace();
        } finally {
            is.close();
        }
        JSONArray data = new JSONArray(writer.toString());

        return data ;
    }

    /**
     * Splits a cell of the form "X<a-b" into {X, a, b}, so "12.5<10.2-14.8" gives {12.5, 10.2,
     * 14.8}. A part that is missing or not a number stays 0 instead of throwing. "7" has no '<',
     * so the range lookup fails and gives {7, 0, 0}, and "5<3" gives {5, 3, 0}.
     */
    public static double[] reconstruct_string(String s){

        String[] centiles = new String[2];
        String[] regions = new String[2];
        double X = 0, region1 = 0, region2 = 0 ;

        try {
            centiles = s.split("<");
        }catch(Exception e){e.printStackTrace();}

        try {
            regions = centiles[1].split("-");
        }catch(Exception e){e.printStackTrace();}

        try {
            X = Double.parseDouble(centiles[0]);
        }catch(Exception e){e.printStackTrace();}

        try {
            region1 = Double.parseDouble(regions[0]);
        }catch(Exception e){e.printStackTrace();}

        try {
            region2 = Double.parseDouble(regions[1]);
        }catch(Exception e){e.printStackTrace();}

        double[] values = {X, region1, region2};

        return values;
    }

    /**
     * Returns nine centile labels for measure N. Weight and Height use 2nd to 98th at age 24 or
     * less and 3rd to 97th above it, and Head Circumference always uses 3rd to 97th. Any other N
     * gets an array of eight nulls.
     */
    public static String[] centile_arrays(String N, Double actual_age){

        String[] centile_array = new String[8] ;

        if (N.equals("Weight") || N.equals("Height")){ //in case of weight and height

            if (actual_age <= 24){
                centile_array = new String[]{"2nd", "5th", "10th", "25th", "50th", "75th", "90th", "95th", "98th"};
            }else{
                centile_array = new String[]{"3rd", "5th", "10th", "25th", "50th", "75th", "90th", "95th", "97th"};
            }

        }else if (N.equals("Head Circumference")){

            centile_array = new String[]{"3rd", "5th", "10th", "25th", "50th", "75th", "90th", "95th", "97th"};

        }

        return centile_array;
    }

    public static void choose_File(String gender, Double actual_age , Context context) throws IOException , JSONException{

        InputStream is_Wt = null, is_Ht = null, is_HC = null ;

        if (gender.equals("male")){

            is_HC = context.getResources().openRawResource(R.raw.hc_boys);

            if (actual_age <= 24){

                is_Wt = context.getResources().openRawResource(R.raw.wt_boys_1);
                is_Ht = context.getResources().openRawResource(R.raw.ht_boys_1);

            }else{

                is_Wt = context.getResources().openRawResource(R.raw.wt_boys_2);
                is_Ht = context.getResources().openRawResource(R.raw.ht_boys_2);

            }

        }else{

            is_HC = context.getResources().openRawResource(R.raw.hc_girls);

            if (actual_age <= 24){

                is_Wt = context.getResources().openRawResource(R.raw.wt_girls_1);
                is_Ht = context.getResources().openRawResource(R.raw.ht_girls_1);

            }else{

                is_Wt = context.getResources().openRawResource(R.raw.wt_girls_2);
                is_Ht = context.getResources().openRawResource(R.raw.ht_girls_2);

            }

        }

        // All three streams are opened before any is parsed. If one parse throws, the tables after
        // it keep their earlier contents.
        Wt_data = JSON_maker(is_Wt);
        Ht_data = JSON_maker(is_Ht);
        HC_data = JSON_maker(is_HC);

    }

    public static JSONArray getWt_data(){
        return Wt_data;
    }

    public static JSONArray getHt_data(){
        return Ht_data;
    }

    public static JSONArray getHC_data(){
        return HC_data;
    }

    /**
     * Interpolates column P linearly between rows i-1 and i by their "Age", so i must be at least
     * 1, and each of the three cell parts is handled on its own. With ages 12 and 18 and
     * actual_age 15, rate is 0.5; cells {10, 9, 11} and {12, 11, 13} then give "11 (10-12)".
     */
    public static String calculate_mean(int i, String P, JSONArray data, double actual_age) throws JSONException{

        String N = "";

        double age_Minus = data.getJSONObject(i-1).getDouble("Age");
        double age_plus = data.getJSONObject(i).getDouble("Age");

        String Y1 = data.getJSONObject(i-1).getString(P);
        String Y2 = data.getJSONObject(i).getString(P);

        double[] s1 = reconstruct_string(Y1);
        double[] s2 = reconstruct_string(Y2);

        double results1 = 0,results2 = 0,results3 = 0;

        double rate = (actual_age - age_Minus)/(age_plus - age_Minus);
        try{
            results1 = (s2[0] - s1[0]) * rate + s1[0] ;
        }catch (Exception e){e.printStackTrace();}

        try{
            results2 = (s2[1] - s1[1]) * rate + s1[1] ;
        }catch (Exception e){e.printStackTrace();}

        try{
            results3 = (s2[2] - s1[2]) * rate + s1[2] ;
        }catch (Exception e){e.printStackTrace();}

        String centile1 = "";
        if(results1 == 0) { //no mean value: show the range only
            centile1 = "";
        }else{
            centile1 = Base.nFormate(results1) + " ";
        }

        String centile2 = Base.nFormate(results2);
        String centile3 = Base.nFormate(results3);

        // A zero lower bound drops the parentheses, and a zero upper bound shows the lower bound
        // alone.
        if (results2 > 0 && results3 == 0) {
            N = centile1 + "(" + centile2 + ")";
        } else if (results2 > 0 && results3 > 0) {
            N = centile1 + "(" + centile2 + "-" + centile3 + ")";
        } else {
            N = centile1;
        }
        // When the earlier row has no range at all, only the value is shown, whatever the
        // interpolation gave.
        if (s1[1] == 0 && s1[2] == 0){
            N = centile1 ;
        }

        return N ;
    }

    /**
     * Uses the LMS values of the row whose "Month" is nearer to actual_age, with ties going to the
     * later row. It returns 0 if actual_age is past the last row. The search starts at row 1 so
     * that row i-1 exists; an age at the first row gets that row.
     */
    public static double z_score(JSONArray data, String N, double P, Double actual_age ) throws JSONException{

        double z_score = 0.0 ;
        double L, M, S ;
        double age_Plus, age_Minus ;

        for(int i = 1; i < data.length(); i++){

            age_Plus = data.getJSONObject(i).getDouble("Month");

            if (age_Plus >= actual_age){

                age_Minus = data.getJSONObject(i-1).getDouble("Month");

                if ((age_Plus - actual_age) <= (actual_age - age_Minus)){

                    L = data.getJSONObject(i).getDouble("L");
                    M = data.getJSONObject(i).getDouble("M");
                    S = data.getJSONObject(i).getDouble("S");

                    z_score = Calculate_Z(M, L, S, P);

                }else {

                    L = data.getJSONObject(i-1).getDouble("L");
                    M = data.getJSONObject(i-1).getDouble("M");
                    S = data.getJSONObject(i-1).getDouble("S");

                    z_score = Calculate_Z(M, L, S, P);
                }

                break;
            }
        }

        return z_score ;
    }

    /**
     * Applies the LMS formula ((P/M)^L - 1)/(L*S), or ln(P/M)/S when L is 0. With M 10, L 1, S 0.1
     * and P 11 this gives (1.1 - 1)/0.1 = 1.0, and P equal to M gives 0.
     */
    private static double Calculate_Z(double M, double L, double S, double P){
        double Z ;

        if (L != 0){

            Z = ((Math.pow((P/M),L)-1)/(L*S));

        } else{// L == 0

            Z = Math.log(P/M)/S;

        }

        return Z ;
    }


    public static String decimal_format(Double d){

        String decimal = nFormate(d);

        return decimal ;
    }

    /**
     * Does nothing for a null view; otherwise asks the input method manager to close the soft
     * keyboard for that view's window.
     */
    public static void hideKeyboard(Context context, View view){
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Formats with English grouping and at most two decimals, dropping trailing zeros: 1234.567
     * gives "1,234.57" and 11.0 gives "11".
     */
    public static String nFormate(double d){

        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(2);

        String N = nf.format(d);

        return N ;
    }


}
