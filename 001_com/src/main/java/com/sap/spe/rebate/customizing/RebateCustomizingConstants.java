/*
 * Groups single-character codes for rebate state, scale relevance and rate choice; in each group
 * the first setting is the blank character ' '.
 */
package com.sap.spe.rebate.customizing;

import com.sap.spe.pricing.customizing.PricingCustomizingConstants;

public final class RebateCustomizingConstants extends PricingCustomizingConstants {
    /**
     * rebate state settings.
     */
    public static final class RebateState {
        public static final char OPEN = ' ';
        public static final char CHECKED = 'A';
        public static final char RELEASED = 'B';
        public static final char SETTLED = 'C';
        public static final char FINISHED = 'D';
    }

    /**
     * determineScaleRelevance settings.
     */
    public static final class DetermineScaleRelevance {
        /**
         * These codes have the same char type as the determineScaleRelevance value that the rebate
         * condition type DAO reads from its table.
         */
        public static final char SCALE_FOR_SETTLEMENT = ' ';
        public static final char SCALE_FOR_IMMEDIATE_PAYMENT_AMOUNT = 'A';
    }

    /**
     * rate choice settings.
     */
    public static final class RateChoice {
        public static final char ACCRUAL_RATE = ' ';
        public static final char CONDITION_RATE = 'A';
        public static final char BONUS_RATE = 'B';
    }
}
