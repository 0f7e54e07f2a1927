package com.sap.spe.conversion.to;

import java.io.Serializable;

/**
 * Helper class for types of expiring currencies warnings
 */
public class ExpiringCurrenciesObjectTypeTO implements Serializable {

    /**
     * type of expiring currencies warning
     */
    public String type;
}
