package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.DecompItem;
import com.sap.sce.front.base.Instance;

/**
 * Conflicts of an instance.
 */

public class InstanceConflictEvent extends InstanceEvent
{
    /**
     * This is its own field, not the one in CsticEvent, because this class extends InstanceEvent
     * directly.
     */
    public Cstic[] cstics;
    public DecompItem[] items;
    public String[] messages;

    /**
     * Creates <code>InstanceConflictEvent</code> with <code>source</code> and,
     * <code>inst</code>, <code>cstics</code>, <code>items</code> and
     * <code>messages</code>.
     * @param source the object that triggered the event.
     * @param inst instance containing the characteristics that are validated.
     * @param cstics array containing all <code>cstics</code> that are
     *               involved in the conflict
     * @param items array of the involved decomposition items
     * @param messages array of the corresponding <code>message</code>
     *        texts
     */
    public InstanceConflictEvent(Object source, Instance inst, Cstic[] cstics,
            DecompItem[] items, String[] messages)
    {
        // The three arrays are stored by reference without checks, and their lengths need not
        // match.
        super(source, inst);
        this.cstics = cstics;
        this.items = items;
        this.messages = messages;
    }
}
