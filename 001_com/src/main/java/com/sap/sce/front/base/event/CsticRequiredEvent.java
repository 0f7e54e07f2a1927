package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;

/**
 * Change of the required status of one or several characteristics.
 */

public class CsticRequiredEvent extends CsticEvent
{
    /** <code>required</code> contains the required status of the corresponding 
     * <code>cstics</code> entries.
     */
    public boolean[] required;

    /**
     * Creates <code>CsticRequiredEvent</code> with <code>source</code> and,
     * <code>cstics</code> and <code>required</code>
     * @param source the object that triggered the event.
     * @param inst an instance.
     * @param cstics array containing all cstics for which the required status
     *               changed.
     * @param required array whose the corresponding entries contain the
     *                    new required status.
     */
    public CsticRequiredEvent(Object source, Instance inst, Cstic[] cstics,
            boolean[] required)
    {
        // The required array is kept by reference; required[i] is the new required status of
        // cstics[i], so both arrays should have the same length.
        super(source, inst, cstics);
        this.required = required;
    }
}
