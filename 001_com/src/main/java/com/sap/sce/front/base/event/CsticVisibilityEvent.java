package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;

/**
 * Change of the visibility status of one or several characteristics.
 */

public class CsticVisibilityEvent extends CsticEvent
{
    /** <code>visibilities</code> contains the visibility status of the corresponding 
     * <code>cstics</code> entries.
     */
    public boolean[] visibilities;

    /**
     * Creates <code>CsticVisibilityEvent</code> with <code>source</code> and,
     * <code>cstics</code> and <code>visibilities</code>
     * @param source the object that triggered the event.
     * @param inst an instance.
     * @param cstics array containing all cstics for which visibility
     *               changed.
     * @param visibilities array whose the corresponding entries contain the
     *                    new visibilitys.
     */
    public CsticVisibilityEvent(Object source, Instance inst, Cstic[] cstics,
            boolean[] visibilities)
    {
        // The visibilities array is kept by reference; visibilities[i] is the new visibility of
        // cstics[i], so both arrays should have the same length.
        super(source, inst, cstics);
        this.visibilities = visibilities;
    }
}
