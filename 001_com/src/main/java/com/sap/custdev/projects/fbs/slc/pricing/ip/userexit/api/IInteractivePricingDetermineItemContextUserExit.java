package com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api;

import com.sap.sce.front.base.Instance;

/**
 * Implementations build and return the item context for one configuration instance; a checked
 * exception is the only declared way to report that no context can be produced.
 */
public interface IInteractivePricingDetermineItemContextUserExit {
   /**
    * Determines the pricing item context for the given instance.
    * @param instance the instance to determine the item context for
    * @return the item context
    * @throws InteractivePricingUserExitException if the item context cannot be determined
    */
   public InteractivePricingUserExitItemContext determineItemAttributes(Instance instance) throws InteractivePricingUserExitException;
}
