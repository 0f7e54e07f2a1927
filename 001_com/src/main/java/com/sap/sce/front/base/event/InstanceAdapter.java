/*
 * Supplies empty bodies for all nine InstanceListener callbacks, so a subclass overrides only the
 * events it needs.
 */
package com.sap.sce.front.base.event;

public class InstanceAdapter implements InstanceListener
{
   public void instanceTypeChanged(InstanceTypeEvent event) {}
   public void priceChanged(InstancePriceEvent event) {}
   public void csticValueChanged(CsticValueEvent event) {}
   public void csticDomainChanged(CsticDomainEvent event) {}
   public void csticVisibilityChanged(CsticVisibilityEvent event) {}
   public void csticRequiredChanged(CsticRequiredEvent event) {}
   public void csticNoinputChanged(CsticNoinputEvent event) {}
   /**
    * Both conflict callbacks take InstanceConflictEvent; which method is called tells addition
    * from removal.
    */
   public void conflictAdded(InstanceConflictEvent event) {}
   public void conflictRemoved(InstanceConflictEvent event) {}
}
