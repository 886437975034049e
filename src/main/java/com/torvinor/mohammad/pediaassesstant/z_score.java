/*
 * Provides a standard normal cumulative probability built on a polynomial approximation of the
 * error function. It also provides four coefficient tables keyed by name, for systolic and
 * diastolic values by sex. Each table getter builds a fresh HashMap with the same ten keys, so
 * callers may modify what they receive.
 */
package com.torvinor.mohammad.pediaassesstant;

import java.util.HashMap;

import static java.lang.Math.abs;
import static java.lang.Math.exp;
import static java.lang.Math.sqrt;

/**
 * Normal distribution helpers and blood pressure regression coefficients.
 */

public class z_score
{
    // Approximation of the error function for non-negative input
    private static double erf(double x)
    {
        double a1 =  0.254829592;
        double a2 = -0.284496736;
        double a3 =  1.421413741;
        double a4 = -1.453152027;
        double a5 =  1.061405429;
        double p  =  0.3275911;

        // The sign of x is dropped here, so a negative argument returns the same value as its
        // magnitude; callers must restore the sign, as NORMSDIST does.
        double absolute_x = abs(x);

        double t = 1.0 / (1.0 + p * absolute_x) ;
        // At x = 0, t is 1 and the five coefficients sum to about 0.999999999, so the result is
        // close to zero.
        double y = 1.0 - (((((a5*t + a4) * t) + a3) * t + a2) * t + a1) * t * exp(-1.0*absolute_x*absolute_x);

        return y;
    }

    public static double NORMSDIST(double x)
    {
        // Computes 0.5 * (1 + sign(x) * erf(|x| / sqrt 2)). At x = 0 this gives 0.5, and by
        // construction NORMSDIST(-x) equals 1 - NORMSDIST(x).
        double t = 1.0 + erf(abs(x)/sqrt(2.0)) * (x < 0 ? -1 : 1) ;
        return 0.5 * t;
    }

    /**
     * Keys are a, b1 to b4, g1 to g4 and s; asking for any other key returns null, which fails
     * when unboxed to a double.
     */
    public static HashMap<String, Double> getMale_sys()
    {
        HashMap<String, Double> hash = new HashMap<>();

        hash.put("a", 102.19768);
        hash.put("b1", 1.82416);
        hash.put("b2", 0.12776);
        hash.put("b3", 0.00249);
        hash.put("b4", -0.00135);

        hash.put("g1", 2.73157);
        hash.put("g2", -0.19618);
        hash.put("g3", -0.04659);
        hash.put("g4", 0.00947);

        hash.put("s", 10.7128);

        return hash;
    }

    public static HashMap<String, Double> getFemale_sys()
    {
        HashMap<String, Double> hash = new HashMap<>();

        hash.put("a", 102.01027);
        hash.put("b1", 1.94397);
        hash.put("b2", 0.00598);
        hash.put("b3", -0.00789);
        hash.put("b4", -0.00059);

        hash.put("g1", 2.03526);
        hash.put("g2", 0.02534);
        hash.put("g3", -0.01884);
        hash.put("g4", 0.00121);

        hash.put("s", 10.4855);

        return hash;
    }


    public static HashMap<String, Double> getMale_dias()
    {
        HashMap<String, Double> hash = new HashMap<>();

        hash.put("a", 61.01217);
        hash.put("b1", 0.68314);
        hash.put("b2", -0.09835);
        hash.put("b3", 0.01711);
        hash.put("b4", 0.00045);

        hash.put("g1", 1.46993);
        hash.put("g2", -0.07849);
        hash.put("g3", -0.03144);
        hash.put("g4", 0.00967);

        hash.put("s", 11.6032);

        return hash;
    }


    public static HashMap<String, Double> getFemale_dias()
    {
        HashMap<String, Double> hash = new HashMap<>();

        hash.put("a", 60.50510);
        hash.put("b1", 1.01301);
        hash.put("b2", 0.01157);
        hash.put("b3", 0.00424);
        hash.put("b4", -0.00137);

        hash.put("g1", 1.16641);
        hash.put("g2", 0.12795);
        hash.put("g3", -0.03869);
        hash.put("g4", -0.00079);

        hash.put("s", 10.9573);

        return hash;
    }



}
