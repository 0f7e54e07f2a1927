package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Instance;

import java.util.EventObject;

/**
 * Auxiliary class containing information about an event that occured in an
 * instance.
 * Contents/fields depend on listener hierarchy the event belongs to.
 */

public class InstanceEvent extends EventObject
{
    /** identifier used to indicate event type <code>instanceTypeChanged</code>
     *  in instance listeners. */
    public static final int ID_INSTANCE_TYPE_CHANGED = 0;
    /** identifier used to indicate event type <code>priceChanged</code> in
     *  instance listeners. */
    public static final int ID_INSTANCE_PRICE_CHANGED = 1;
    /** identifier used to indicate event type <code>csticValueChanged</code>
     *  in instance listeners. */
    public static final int ID_CSTIC_VALUE_CHANGED = 2;
    /** identifier used to indicate event type <code>csticDomainChanged</code>
     *  in instance listeners. */
    public static final int ID_CSTIC_DOMAIN_CHANGED = 3;
    /** identifier used to indicate event type <code>csticVisibilityChanged</code>
     *  in instance listeners. */
    public static final int ID_CSTIC_VISIBILITY_CHANGED = 4;
    /** identifier used to indicate event type <code>csticRequiredChanged</code>
     *  in instance listeners. */
    public static final int ID_CSTIC_REQUIRED_CHANGED = 5;
    /** identifier used to indicate event type <code>conflictAdded</code> in
     *  instance listeners. */
    public static final int ID_CONFLICT_ADDED = 6;
    /** identifier used to indicate event type <code>conflictRemoved</code> in
     *  instance listeners. */
    public static final int ID_CONFLICT_REMOVED = 7;
    /** identifier used to indicate event type <code>csticNoinputChanged</code> in
     *  instance listeners. */
    public static final int ID_CSTIC_NOINPUT_CHANGED = 8;

    /** if the object that sent this event belongs to instance listener
     * hierarchy, <code>inst</code> contains that instance. */
    public Instance inst;

    /**
     * Creates <code>InstanceEvent</code> with <code>source</code> and
     * <code>inst</code>.
     * @param source the object that triggered the event.
     * @param inst the instance the changes were made in.
     */
    public InstanceEvent(Object source, Instance inst)
    {
        // EventObject rejects a null source; inst may be null.
        super(source);
        this.inst = inst;
    }
}
