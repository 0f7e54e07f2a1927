package com.sap.spe.conversion.to;

import java.io.Serializable;

/**
 * Helper class for language dependent currency unit descriptions
 */
public class CurrencyUnitDescriptionTO implements Serializable {

    /**
     * Currency name
     */
    public String currencyName;

    /**
     * long description of currency unit used e.g. in CO sub modules
     */
    public String longDescription;

    /**
     * short description of currency unit used e.g. in FI sub modules
     */
    public String shortDescription;
}
