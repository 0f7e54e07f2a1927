/*
 * Implements all six ConfigListener callbacks as empty methods, so a subclass overrides only the
 * configuration events it needs.
 */
package com.sap.sce.front.base.event;

public class ConfigAdapter implements ConfigListener
{
   public void completenessChanged(ConfigEvent event) {}
   public void priceChanged(ConfigEvent event) {}
   public void instanceCreated(ConfigEvent event) {}
   public void instanceDeleted(ConfigEvent event) {}
   public void instanceChanged(ConfigEvent event) {}
   public void configClosed(ConfigEvent event) {}
}
