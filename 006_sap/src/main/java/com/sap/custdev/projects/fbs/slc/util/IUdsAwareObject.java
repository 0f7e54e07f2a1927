package com.sap.custdev.projects.fbs.slc.util;

import java.util.Set;

public interface IUdsAwareObject {

    /**
     * Mark values are powers of two, 0, 2 and 4, so they can be combined as bit flags with the
     * initial mark as none set.
     */
    public final static int C_MARK_SPECIAL = 2;
    public final static int C_MARK_INITIAL = 0;
    public final static int C_MARK_POTENTIALLY_UNFOUNDED = 4;

    /**
     * Objects are compared through their UDS numbers, as the comparison and factor methods below
     * describe.
     */
    public UdsNumber getUdsNumber();

    /**
     * This method compares the UDS number of this object to that of the
     * object provided as a parameter.
     * 
     * @param someUdsAwareObject
     *            the object to which the current object's UDS number is compared
     * @param primeNumberService
     *            the prime number service instance that needs to be used
     * @return <ul>
     *         <li> 0 if the UDS number is the same
     *         <li> -1 if the current object's UDS number is "smaller"
     *         <li> +1 if the current object's UDS number is "bigger"
     *         <li> +2 if both objects are unpredictable in comparison with each other
     *         </ul>
     */
    public int compareTo(IUdsAwareObject someUdsAwareObject, IPrimeNumberService primeNumberService);

    /**
     * This method returns the unique factors of the UDS number
     * 
     * @return the set of unique factors of the UDS number
     */
    public Set<UdsNumber> getFactorsOfUdsNumber();
}
