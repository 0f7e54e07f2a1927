package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;

/**
 * Change of the domain of one or several characteristics.
 */

public class CsticDomainEvent extends CsticEvent
{
    /** contains the domains of the corresponding <code>cstics</code> entries.
     */
    public String domains[][];

    /**
     * Creates <code>CsticDomainEvent</code> with <code>source</code> and,
     * <code>inst</code>, <code>cstics</code> and <code>domains</code>.
     * @param source the object that triggered the event.
     * @param inst instance containing the cstics for which the domain
     *             changed.
     * @param cstics array containing all cstics for which the domain changed.
     * @param domains array whose entries contain the new domains of the
     *                corresponding cstics.
     */
    public CsticDomainEvent(Object source, Instance inst, Cstic[] cstics,
            String[][] domains)
    {
        // The domains array is kept by reference and is meant to be read index by index alongside
        // cstics, so domains[i] belongs to cstics[i].
        super(source, inst, cstics);
        this.domains = domains;
    }
}
