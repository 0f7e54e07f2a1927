package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Instance;

import java.util.EventObject;

/**
 * Auxiliary class containing information about an event that occured in the
 * configuration.
 * Contents/fields depend on listener hierarchy the event belongs to.
 */

public class ConfigEvent extends EventObject
{
    /** identifier used to indicate event type <code>instanceCreated</code> in
     *  instance config listeners. */
    public static final int ID_INSTANCE_CREATED = 0;
    /** identifier used to indicate event type <code>instanceDeleted</code> in
     *  instance config listeners. */
    public static final int ID_INSTANCE_DELETED = 1;
    /** identifier used to indicate event type <code>instanceChanged</code> in
     *  instance config listeners. */
    public static final int ID_INSTANCE_CHANGED = 2;
    /** identifier used to indicate event type <code>priceChanged</code> in
     *  instance config listeners. */
    public static final int ID_INSTANCE_PRICE_CHANGED = 3;
    /** identifier used to indicate event type <code>completenessChanged</code>
     *  in instance config listeners. */
    public static final int ID_COMPLETENESS_CHANGED = 4;
    /** identifier used to indicate event type <code>configClosed</code> in
     *  instance config listeners. */
    public static final int ID_CONFIG_CLOSED = 5;

    /** value of field <code>changeId</code> indicating undefined change type. */
    public static final int CHANGE_UNDEFINED = -1;
    /** value of field <code>changeId</code> indicating change of the materials
     *  type of an instance. */
    public static final int CHANGE_TYPE = 0;
    /** value of field <code>changeId</code> indicating status of conflicts
     *  detected in an instance. */
    public static final int CHANGE_CONFLICT = 1;
    /** value of field <code>changeId</code> indicating change of the whole
     *  config's price. */
    public static final int CHANGE_PRICE = 2;
    /** value of field <code>changeId</code> indicating change of the whole
     *  config's completeness. */
    public static final int CHANGE_COMPLETENESS = 3;
    /** value of field <code>changeId</code> indicating change of completeness
     *  of a particular instance. */
    public static final int CHANGE_INST_COMPLETENESS = 4;
    /** value of field <code>changeId</code> indicating change of an instance's
     *  quantity. */
    public static final int CHANGE_QUANTITY = 5;

    /** if the object that sent this event belongs to instance config listener
     *  hierarchy, <code>inst</code> contains the instance the event applies to.
     */
    public Instance inst;
    /** if the object that sent this event belongs to instance config listener
     *  hierarchy, <code>complete</code> indicates the new completeness status.
     */
    public boolean complete;
    /** if the object that sent this event belongs to instance config listener
     *  hierarchy, <code>consistent</code> indicates the new consistency status.
     */
    public boolean consistent;
    /** if the object that sent this event belongs to instance config listener
     *  hierarchy, <code>changeId</code> indicates the type of change. */
    public int changeId;

    /**
     * Creates <code>ConfigEvent</code> with <code>source</code>.
     * @param source the object that triggered the event.
     */
    public ConfigEvent(Object source)
    {
        // The cast picks the (Object, Instance) constructor, so changeId becomes CHANGE_UNDEFINED
        // and inst stays null.
        this(source, (Instance) null);
    }

    /**
     * Creates <code>ConfigEvent</code> with <code>source</code> and
     * <code>inst</code>; the change type is undefined.
     * @param source the object that triggered the event.
     * @param inst an instance.
     */
    public ConfigEvent(Object source, Instance inst)
    {
        // EventObject rejects a null source with IllegalArgumentException, so every event needs a
        // sender.
        super(source);
        this.inst = inst;
        // Without an explicit change type the event reports CHANGE_UNDEFINED (-1), not CHANGE_TYPE
        // (0), which keeps an unset event apart from a type change.
        changeId = CHANGE_UNDEFINED;
    }

    /**
     * Creates <code>ConfigEvent</code> with <code>source</code>,
     * <code>inst</code>, and <code>changeId</code>.
     * @param source the object that triggered the event.
     * @param inst an instance.
     * @param changeId one of the above-defined type identifiers.
     */
    public ConfigEvent(Object source, Instance inst, int changeId)
    {
        // The changeId is stored as given and is not checked against the CHANGE_ constants.
        super(source);
        this.inst = inst;
        this.changeId = changeId;
    }

    /**
     * Creates <code>ConfigEvent</code> with <code>source</code>,
     * <code>completeness</code>, <code>consistency</code>, and
     * <code>changeId</code>.
     * @param source the object that triggered the event.
     * @param complete <code>true</code> if the configuration is complete,
     *                 <code>false</code> otherwise.
     * @param consistent <code>true</code> if no conflicts are present,
     *                   <code>false</code> otherwise.
     * @param changeId one of the above-defined type identifiers.
     */
    public ConfigEvent(Object source, boolean complete, boolean consistent,
            int changeId)
    {
        // This form describes the whole configuration rather than one instance, so inst is left
        // null and listeners must read complete and consistent instead.
        super(source);
        inst = null;
        // The complete and consistent fields are set only by this constructor; the other
        // constructors leave them false.
        this.complete= complete;
        this.consistent = consistent;
        this.changeId = changeId;
    }
}
