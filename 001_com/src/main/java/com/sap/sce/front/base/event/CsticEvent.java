package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;

/**
 * Auxiliary class containing information about an event that occured in the
 * configuration.
 * Contents/fields depend on listener hierarchy the event belongs to.
 */

public class CsticEvent extends InstanceEvent
{
    /** array of characteristics whose status is affected. */
    public Cstic[] cstics;

    /**
     * Creates <code>CsticEvent</code> with <code>source</code>,
     * <code>inst</code> and <code>cstics</code>.
     * @param source the object that triggered the event.
     * @param inst an instance.
     * @param cstics the affected characteristics.
     */
    public CsticEvent(Object source, Instance inst, Cstic[] cstics)
    {
        // The cstics array is stored as given; contains() assumes it is not null.
        super(source, inst);
        this.cstics = cstics;
    }

    /**
     * Checks whether <code>selectedCs</code> is an element of
     * <code>cstics</code>.
     * @param selectedCs a characteristic to search fo.
     * @return <code>true</code> if <code>selectedCs</code> is an element,
     *         <code>false</code> otherwise.
     */
    public boolean contains(Cstic selectedCs)
    {
        // Elements are compared by identity (==), not equals(), so only the very same Cstic object
        // matches. A null cstics array throws NullPointerException, and an empty one returns
        // false.
        for (int i = 0; i < cstics.length; i++)
            if (cstics[i] == selectedCs)
                return true;
        return false;
    }
}
