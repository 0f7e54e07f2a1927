package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.condmgnt.masterdata.to.ScaleDefinitionTO;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.pricing.masterdata.IPricingScaleLevel;

import java.util.Arrays;

/**
 * Implementation of scale definition for from scale i. e. for
 * condition records where the scale level i. e. quantity is used
 * as the lower limit.
 */
public class FromScaleDefinition 
    extends PricingScaleDefinition
{
    public FromScaleDefinition(
        ScaleDefinitionTO scaleTO,
        IScaleLevel[] scaleLevels,
        IDimensionalUnit scaleUnit,
        char scaleType)
    {
        super(scaleTO, scaleLevels, scaleUnit, scaleType);
    }
    
    /**
     * Returns the highest level whose amount is not above the given value, or null when the value
     * lies below the first level.
     */
    public IPricingScaleLevel determineLevel(IDimensionalValue dimensionalValue)
    {
        // The probe level only carries the amount, because the search orders levels through
        // COMPARATOR on that amount.
        IPricingScaleLevel dummyLevel = new PricingScaleLevel(0, null, dimensionalValue);

        // The binary search needs scaleLevels sorted ascending by COMPARATOR; an unsorted array
        // gives undefined results.
        int index = Arrays.binarySearch(scaleLevels, dummyLevel, COMPARATOR);   
        
        if (index >= 0)  // exact match
        {
            return (IPricingScaleLevel) scaleLevels[index];
        }
        else        // no exact match found
        {
            // determine the insertion point
            int insertionPoint = -index - 1;
            
            if (insertionPoint > 0)     // values before insertion point match
            {
                return (IPricingScaleLevel) scaleLevels[insertionPoint-1];
            }
            else  // no values before match
            {
                return null;
            }
        }
    }

    /**
     * Steps one level down from the given level, so repeated calls walk the scale towards its
     * lowest level and end with null.
     */
    public IPricingScaleLevel getNextSearchLevel(IPricingScaleLevel scaleLevel)
    {
        int index = Arrays.binarySearch(scaleLevels, scaleLevel, COMPARATOR);
        
        if (index >= 0) // exact match
        {
            // On an exact match the next candidate is the level just below it; the first level has
            // none.
            if (index > 0) 
            {
                return (IPricingScaleLevel) scaleLevels[index-1];
            }
            else
            {
                return null;       // search terminates
            }
        }
        else
        {
            // determine the insertion point
            int insertionPoint = - index - 1;
            // Without an exact match the level just below the insertion point is the nearest lower
            // level, as in determineLevel.
            if (insertionPoint > 0)
            {
                return (IPricingScaleLevel) scaleLevels[insertionPoint-1];
            }
            else
            {
                return null;        // quantity is below the lowest level
            }
        }
    }
}
