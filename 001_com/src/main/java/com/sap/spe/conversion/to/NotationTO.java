package com.sap.spe.conversion.to;

import java.io.Serializable;
import java.util.SortedSet;

/**
 * Helper class offering all available notations for exchange rates and currency
 * conversion management
 */
public class NotationTO implements Serializable {

    /**
     * list, consisting of all available exchange rate notations
     * (literal strings of respective class) determined by exchange rate
     * notation factory (is used for creation of exchange rate notations by
     * exchange rate notation field classes).
     */
    public SortedSet allNotations;
}
