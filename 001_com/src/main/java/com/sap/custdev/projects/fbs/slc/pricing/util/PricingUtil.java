/*
 * Static helpers for the pricing layer. checkNullParameter turns a null argument into a
 * NullPointerException. getPrCustEngine fetches the pricing customizing engine for a usage.
 * areEqual compares instances. The two throwPricingException overloads build, log and throw an
 * SPCPricingException. getPrCustEngine uses both the null guard and the throwing helper, so a null
 * usage fails before the factory is asked, and a null engine becomes an SPCPricingException.
 */
package com.sap.custdev.projects.fbs.slc.pricing.util;

import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.sce.front.base.Instance;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.tc.logging.Location;

public final class PricingUtil {
	private static Location location = Location.getLocation(PricingUtil.class);
	
	public static final void checkNullParameter(final Object data) {
		if (data == null) {
			throw new NullPointerException("Passed parameter may not be null.");
		}
	}

  public static final IPricingCustomizingEngine getPrCustEngine(final String usage) throws SPCPricingException {
    checkNullParameter(usage);    
    IPricingCustomizingEngine prCustEngine = PricingCustomizingEngineFactory.getFactory()
        .getPricingCustomizingEngine(usage);
    if (prCustEngine == null) {
      throwPricingException("Could not fetch the pricing customizing engine for usage " + usage + ".");
    }
    return prCustEngine;
    
  }
  
  public static final boolean areEqual(final Instance inst1, final Instance inst2) {
    // Identity is checked first, so one reference passed twice is equal without reading names;
    // otherwise the two names decide it through equals.
    return (inst1 == inst2) || inst1.getName().equals(inst2.getName());
  }

	public static final void throwPricingException(final String msg, final Throwable t) throws SPCPricingException {
		SPCPricingException e1 = new SPCPricingException(msg, t);
    // The exception is recorded on the class location before it is thrown; the message-only
    // overload passes a null cause.
    location.throwing(e1);
		throw e1;
	}
	
	public static final void throwPricingException(final String msg) throws SPCPricingException {
    throwPricingException(msg, null);
	}
}
