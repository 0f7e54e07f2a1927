package com.sap.spe.pricing.customizing;

/**
 * Groups of the char codes of pricing customizing: calculation types, scale bases, condition
 * control, categories, classes, print ids and inactive flags.
 */
public class PricingCustomizingConstants {

    /**
     * Calculation types: A percentage, B fixed amount, C quantity, D gross weight, E net weight,
     * F volume, G formula, H percentage included, I percentage (travel expenses), L points,
     * M/N/O/P quantity per month/year/day/week, T multi-dimensional, U percentage ("%7").
     */
    public static class CalculationType {
        public static boolean isPercentage(char calculationType) {
            // Any char not listed gives false, blank included.
            return "AHIU".indexOf(calculationType) >= 0;
        }

        public static boolean isFixedAmountOrPercentage(char calculationType) {
            return calculationType == 'B' || isPercentage(calculationType);
        }

        public static boolean isFixedAmountOrPercentageOrFormula(char calculationType) {
            // Adds formula G to the fixed amount and percentage codes.
            return calculationType == 'G' || isFixedAmountOrPercentage(calculationType);
        }

        /**
         * Percentages are not included here: A gives false.
         */
        public static boolean isFixedAmountOrMultidimensional(char calculationType) {
            return calculationType == 'B' || calculationType == 'T';
        }

        public static boolean isTimeDependent(char calculationType) {
            return "MNOP".indexOf(calculationType) >= 0;
        }

        public static boolean isWeightDependent(char calculationType) {
            return calculationType == 'D' || calculationType == 'E';
        }

        /** Quantity, weight, volume, points and time: the rate is an amount per pricing unit. */
        public static boolean isRelative(char calculationType) {
            // Example: C and M are relative; A, B and G are not.
            return calculationType == 'C' || isPhysicalUnitDependent(calculationType) || isTimeDependent(calculationType);
        }

        /** Weight, volume and points; quantity ('C') is handled apart by the callers. */
        public static boolean isPhysicalUnitDependent(char calculationType) {
            return "DEFL".indexOf(calculationType) >= 0;
        }
    }

    /**
     * Scale base types: B value, C quantity, D gross weight, E net weight, F volume, L points,
     * M/N/O/P time periods (month, year, day, week).
     */
    public static class ScaleBaseType {
        public static boolean isTimeScale(String scaleBaseType) {
            return is(scaleBaseType, "MNOP");
        }

        public static boolean isPhysicalUnitScale(String scaleBaseType) {
            return is(scaleBaseType, "DEFL");
        }

        public static boolean isUnitScale(String scaleBaseType) {
            // The physical unit codes plus C for quantity.
            return is(scaleBaseType, "CDEFL");
        }

        /** This build knows no scale base type reserved for IS-Oil. */
        public static boolean isReservedForISOil(String scaleBaseType) {
            return false;
        }

        private static boolean is(String scaleBaseType, String codes) {
            // Null, empty or longer strings give false. For example, "C" is a unit scale but "CD"
            // is not, even though both letters are codes.
            return scaleBaseType != null && scaleBaseType.length() == 1 && codes.indexOf(scaleBaseType.charAt(0)) >= 0;
        }
    }

    /**
     * Condition control: E value fixed, F fixed due to a billed item, H fixed due to cost.
     */
    public static class Control {
        public static boolean isFixedValueOrCostOrBilled(char control) {
            return control == 'E' || isFixedDueToCostOrBilledItem(control);
        }

        public static boolean isFixedDueToCostOrBilledItem(char control) {
            return control == 'F' || control == 'H';
        }
    }

    public static class Category {
        /** This build knows no condition category reserved for IS-Oil. */
        public static boolean isReservedForISOil(char category) {
            return false;
        }

        /** This build knows no category of external tax calculation. */
        public static boolean isExternalTaxCalculation(char category) {
            return false;
        }
    }

    public static class ConditionClass {
        /** This build knows no condition class reserved for IS-Oil. */
        public static boolean isReservedForISOil(char conditionClass) {
            return false;
        }
    }

    /**
     * Print ids of the new printing logic: A to D for the header, a to d for the items.
     */
    public static class PrintID {
        public static boolean isNewHeaderPrintID(char printId) {
            // Case matters: a is an item print id, not a header one.
            return "ABCD".indexOf(printId) >= 0;
        }

        public static boolean isNewItemPrintID(char printId) {
            return "abcd".indexOf(printId) >= 0;
        }
    }

    /**
     * Inactive flags: blank active, A excluded, Y inactive due to a subsequent price.
     */
    public static class InactiveFlag {
        public static boolean isNotInactiveOrInactiveDueToExclusionOrInactiveDueToSubsequentPrice(char inactive) {
            return inactive == ' ' || inactive == 'A' || inactive == 'Y';
        }
    }
}
