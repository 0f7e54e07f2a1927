package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;

/**
 * Change of the noinput status of one or several characteristics.
 */

public class CsticNoinputEvent extends CsticEvent
{
    /** <code>noinputs</code> contains the noinput status of the corresponding 
     * <code>cstics</code> entries.
     */
    public boolean[] noinputs;

    /**
     * Creates <code>CsticNoinputEvent</code> with <code>source</code> and,
     * <code>cstics</code> and <code>noinputs</code>
     * @param source the object that triggered the event.
     * @param inst an instance.
     * @param cstics array containing all cstics for which the noinput status
     *               changed.
     * @param noinputs array whose the corresponding entries contain the
     *                    new noinput status.
     */
    public CsticNoinputEvent(Object source, Instance inst, Cstic[] cstics,
            boolean[] noinputs)
    {
        // The noinputs array is kept by reference; noinputs[i] is the new noinput status of
        // cstics[i], so both arrays should have the same length.
        super(source, inst, cstics);
        this.noinputs = noinputs;
    }
}
