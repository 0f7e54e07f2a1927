package com.sap.spe.condmgnt.customizing;

/**
 * Char codes of the condition customizing.
 */
public class CustomizingConstants {

    /**
     * Scale types: A from-scale, B to-scale, D to-interval scale.
     */
    public static class ScaleType {
        /**
         * Only 'D' gives true; 'A', 'B' and any other char give false.
         */
        public static boolean isIntervalScale(char scaleType) {
            return scaleType == 'D';
        }
    }
}
