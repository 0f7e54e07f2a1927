package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.IDimension;
import com.sap.spe.conversion.exc.ConversionMissingDataException;

import java.util.Iterator;
import java.util.Map;

/** Gives access to the cached dimensions.
  *
  */
public class DimensionObjectManager extends ConversionObjectManager {

    private static final String EMPTY_STRING = "";

    /** Dummy "POINTS" dimension, returned when no cached dimension has
     * luminosity exponent 9 and all other exponents 0.
     */
    private static final IDimension dummyPointsDimension = 
            new Dimension ( "POINTS", 0 ,0 ,0 ,0 ,0 ,0 ,9, EMPTY_STRING );


    public IDimension getDimension ( String dimensionName) 
        throws ConversionMissingDataException {

        // Null or empty names return null rather than throwing, so callers must handle both
        // outcomes.
        if ((dimensionName!=null) && (!(dimensionName.equals(EMPTY_STRING)))) {
    		Map dimensions = (Map) getCacheFacade().get(DimensionBuilder.BUILDER_ID, false);
        IDimension dimension = null;     
        // An empty cache map gives the same missing-data error as an unknown name.
        if (!dimensions.isEmpty())
        	dimension = (IDimension) dimensions.get(dimensionName);
        if ( dimension == null ) {
            // Message number 123 is raised with the requested name as its only argument.
            throw new ConversionMissingDataException(
    			123,
    		new Object[] { dimensionName }, null);
        }
        return dimension;
        } else return null;
	}

        /** Returns the cached dimension with mass exponent 1 and
         *  all other exponents 0.
         * @return  the mass dimension
         * @throws ConversionMissingDataException if no such dimension is cached
         */
	public IDimension getMassDimension() throws ConversionMissingDataException {
    		Map dimensions = (Map) getCacheFacade().get(DimensionBuilder.BUILDER_ID, false);
    		
            // Returns the first match in hash map order, so if several cached dimensions have
            // these exponents, which one comes back is not fixed.
            for (  Iterator iter = dimensions.values().iterator(); iter.hasNext(); ) {
                IDimension dimension = (IDimension) iter.next();
                if  ((dimension.getMassExponent() == 1) &&
                    (dimension.getTimeExponent() == 0) &&
                    (dimension.getElectricCurrentExponent() == 0) &&
                    (dimension.getLengthExponent() == 0) &&
                    (dimension.getLuminosityExponent() == 0) &&
                    (dimension.getMoleQuantityExponent() == 0) &&
                    (dimension.getTemperatureExponent() == 0) ) {
                 return dimension;
                }
            }
            throw new ConversionMissingDataException(
             124,
             new Object[] {  }, null);
        }
            

        /** Returns the cached dimension with length exponent 3 and
         *  all other exponents 0.
         * @return  the volume dimension
         * @throws ConversionMissingDataException if no such dimension is cached
         */
	public IDimension getVolumeDimension() throws ConversionMissingDataException {
		Map dimensions = (Map) getCacheFacade().get(DimensionBuilder.BUILDER_ID, false);
		
        // As with the mass lookup, the first match in map iteration order wins.
        for (  Iterator iter = dimensions.values().iterator(); iter.hasNext(); ) {
            IDimension dimension = (IDimension) iter.next();
            if  ((dimension.getMassExponent() == 0) &&
                (dimension.getTimeExponent() == 0) &&
                (dimension.getElectricCurrentExponent() == 0) &&
                (dimension.getLengthExponent() == 3) &&
                (dimension.getLuminosityExponent() == 0) &&
                (dimension.getMoleQuantityExponent() == 0) &&
                (dimension.getTemperatureExponent() == 0) ) {
                return dimension;
            }
        }
        throw new ConversionMissingDataException(
         125,
         new Object[] {  }, null);
    }

    /** Returns the cached "POINTS" dimension, i.e. the one with luminosity
     *  exponent 9 and all other exponents 0, or a dummy dimension
     *  if none is cached.
     * @return  dimension "POINTS"
     */
    public IDimension getPointsDimension() {
        Map dimensions = (Map) getCacheFacade().get(DimensionBuilder.BUILDER_ID, false);
		
            // Unlike the mass and volume lookups, a missing match never throws here; the shared
            // dummy instance is returned instead.
            for (  Iterator iter = dimensions.values().iterator(); iter.hasNext(); ) {
                IDimension dimension = (IDimension) iter.next();
                if  ((dimension.getMassExponent() == 0) &&
                    (dimension.getTimeExponent() == 0) &&
                    (dimension.getElectricCurrentExponent() == 0) &&
                    (dimension.getLengthExponent() == 0) &&
                    (dimension.getLuminosityExponent() == 9) &&
                    (dimension.getMoleQuantityExponent() == 0) &&
                    (dimension.getTemperatureExponent() == 0) ) {
                  return dimension;
                }
            }
            // The same dummy object is returned to every caller, with an empty SI unit.
            return dummyPointsDimension;
    }
}
