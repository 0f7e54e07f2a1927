package com.sap.spe.conversion.to;

import java.io.Serializable;

/**
 * Helper class for language dependent unit descriptions
 */
public class PhysicalUnitDescriptionTO implements Serializable {

    /**
     * keeps internal name
     */
    public String internalName;

    /**
     * External commercial format
     */
    public String externalUnitCommercialFormat;

    /**
     * External technical format
     */
    public String externalUnitTechnicalFormat;

    /**
     * short description of physical unit used e.g. in commercial sub modules
     */
    public String shortDescription;

    /**
     * long description of physical unit used e.g. in commercial sub modules
     */
    public String longDescription;
}
