package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.customizing.IExclusionStep;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares to IExclusionStep instances to decide whether both exclusionSteps are equal
 */
public class ExclusionStepComparator
    implements Comparator, Serializable {


    /**
     * Compares two IExclusionStep instances on the basis of their corresponding field counters.
     *
     *@param proc1 a IExclusionStep instance to be compared to the second instance
     *
     *@param proc2 a IExclusionStep instance to be compared to the first instance
     *
     *@return the difference between the field counters of the two arguments. 
     * */
    public int compare(Object proc1, Object proc2) {

        IExclusionStep exStep1 = (IExclusionStep)proc1;
        IExclusionStep exStep2 = (IExclusionStep)proc2;
        // Subtraction works for ordering only while the counters stay small enough that their
        // difference does not overflow int; equal counters count as the same step and the second
        // is dropped from a TreeSet.
        return exStep1.getCounter() - exStep2.getCounter();
    }

}
