/*
 * Three shared string constants, each equal to its own name, grouped under one interface.
 */
package com.fenvador.android;

public interface ZBarConstants {
    public static final String SCAN_MODES = "SCAN_MODES";

    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";
}
