package com.valdalix.stick.meecaastickapp.utils;

/**
 * Table 2 of MCTemp180's fitted temperature model (num rows of thresholds c and weights s). It
 * holds no rows, so it adds nothing to the estimate.
 */
public class Data2 {
    public static final int num = 0;
    public static final double[] c = {};
    public static final double[][] s = {};
}
