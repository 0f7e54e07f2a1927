package com.sap.sce.front.base.event;

import java.util.EventListener;

/**
 * Listens to changes of instance aspects and distributes respective events to
 * fired upon.
 * For session control and communication as well as further listeners, check
 * the corresponding classes.
 */

public interface InstanceListener extends EventListener
{
    /**
     * Is fired when the instance's price has been changed.
     * @param event an instance event.
     * @see InstanceEvent#inst
     */
    public void priceChanged(InstancePriceEvent event);

    /**
     * Is fired when the instance type, i.e. the material, has been changed.
     * @param event an instance event.
     * @see InstanceEvent#inst
     */
    public void instanceTypeChanged(InstanceTypeEvent event);

    /**
     * Is fired when the value of a characteristic has been changed.
     * @param event an instance event.
     * @see InstanceEvent#inst
     * @see CsticEvent#cstics
     */
    public void csticValueChanged(CsticValueEvent event);

    /**
     * Is fired when the domain of a characteristic has been changed.
     * @param event an instance event.
     * @see InstanceEvent#inst
     */
    public void csticDomainChanged(CsticDomainEvent event);

    /**
     * Is fired when the status of a characteristic is changed from visibale to
     * invisible or vice versa.
     * @param event an instance event.
     * @see InstanceEvent#inst
     * @see CsticEvent#cstics
     */
    public void csticVisibilityChanged(CsticVisibilityEvent event);

    /**
     * Is fired when the status of a characteristic is changed from required to
     * optional or vice versa.
     * @param event an instance event.
     * @see InstanceEvent#inst
     * @see CsticEvent#cstics
     */
    public void csticRequiredChanged(CsticRequiredEvent event);

    /**
     * Is fired when conflicts have been detected and will be communicated.
     * @param event an instance event.
     * @see InstanceEvent#inst
     * @see InstanceConflictEvent#items
     */
    public void conflictAdded(InstanceConflictEvent event);

    /**
     * Is fired when conflicts have been removed.
     * @param event an instance event.
     * @see InstanceEvent#inst
     */
    public void conflictRemoved(InstanceConflictEvent event);

    /**
     * Is fired when a cstic's noinput flag is changed (set to <code>true</code>, or to <code>false</code>)
     * @param event a cstic noinput event.
     * @see InstanceEvent#inst
     * @see CsticNoinputEvent#cstics
     */
    public void csticNoinputChanged(CsticNoinputEvent event);

}
