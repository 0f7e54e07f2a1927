package com.sap.sce.front.base.event;

import java.util.EventListener;

/**
 * Listens to changes of configuration aspects and distributes respective
 * events to fired upon.
 * For session control and communication as well as further listeners, check
 * the corresponding classes.
 */

public interface ConfigListener extends EventListener
{
    /**
     * Is fired when the completeness status was been changed.
     * @param event a configuration event.
     * @see ConfigEvent#complete
     * @see ConfigEvent#consistent
     */
    public void completenessChanged(ConfigEvent event);

    /**
     * Is fired when the config's price has been changed.
     * @param event a configuration event.
     */
    public void priceChanged(ConfigEvent event);

    /**
     * Is fired when an instance has been created.
     * @param event a configuration event.
     * @see ConfigEvent#inst
     */
    public void instanceCreated(ConfigEvent event);

    /**
     * Is fired when an instance has been deleted.
     * @param event a configuration event.
     * @see ConfigEvent#inst
     * @see com.sap.sce.front.base.Instance#removeInstanceListener
     */
    public void instanceDeleted(ConfigEvent event);

    /**
     * Is fired when an instance has been changed.
     * @param event a configuration event.
     * @see ConfigEvent#inst
     */
    public void instanceChanged(ConfigEvent event);

    /**
     * Is fired when the configuration has been closed.
     * @param event a configuration event.
     * @see ConfigEvent#inst
     */
    public void configClosed(ConfigEvent event);
}
