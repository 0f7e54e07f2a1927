package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;

/**
 * Change of the values of one or several characteristics.
 */

public class CsticValueEvent extends CsticEvent
{
    /** contains the values of the corresponding <code>cstics</code> entries.
     */
    public String[][] values;

    /**
     * Creates <code>CsticValueEvent</code> with <code>source</code> and,
     * <code>cstics</code> and <code>values</code>
     * @param source the object that triggered the event.
     * @param inst an instance.
     * @param cstics array containing all cstics for which the value
     *               changed.
     * @param values array of whose the corresponding entries contain the
     *                    new value(s).
     */
    public CsticValueEvent(Object source, Instance inst, Cstic[] cstics,
            String[][] values)
    {
        // The values array is kept by reference; values[i] holds the new values of cstics[i], and
        // one cstic may carry several values.
        super(source, inst, cstics);
        this.values = values;
    }
}
