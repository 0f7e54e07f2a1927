/*
 * Checked exception whose message always starts with the "SatException: " prefix, followed by the
 * caller's text.
 */
package com.sap.vmc.sat;

public class SatException extends Exception {
   
    private static String prefix = "SatException: ";
    
    public SatException(String message) {
        super( prefix + message );
    }
}
