package com.sap.custdev.projects.fbs.slc.cfg.ipintegration;

import com.sap.custdev.projects.fbs.slc.pricing.ip.api.InteractivePricingMgr;

/**
 * 
 * The {@link InteractivePricingIntegration} interface is designed as the central
 * point of Interactive Pricing integration of config. Its aim is to:
 * <ul>
 * <li>Initialize interactive pricing for config. Pass all necessary information </li>
 * <li>provide methods for updating the sales hierachy</li>
 * <li>Gives access to the InteractivePricingMgr for triggering interactive pricing</li>
 * <li>Provides a method to deinitialize</li>
 * </ul>
 * 
 * Note that <b>it is not designed to create orders or execute pricing related activities.</b> That is the
 * responsibility of the {@link InteractivePricingMgr}.
 *
 */
public interface InteractivePricingIntegration extends InteractivePricingConfigEventHandable
{
	/**
	 * 
	 * Initializes interactive pricing with the given pricing context.
	 * 
	 * @param pricingContext The pricing context
	 * @throws InteractivePricingException
	 */
	void initInteractivePricing( PricingContext pricingContext ) throws InteractivePricingException;

	/**
	 * 
	 * Deinitializes interactive pricing.
	 * 
	 * @throws InteractivePricingException
	 */
	void destructInteractivePricing() throws InteractivePricingException;
	
	/**
	 * This methods rebuilds the sales structure for use with interactive pricing.
	 *  
	 * @throws InteractivePricingException in case of inconsistent data
	 */
	void rebuildInteractivePricingSalesHierarchy() throws InteractivePricingException;
	
	/**
	 * This method is for debug purposes. It returns a representation of the
	 * sales structure handed over to Interactive Pricing.
	 * @return A buffer containing the representation of the sales structure
	 * @throws InteractivePricingException
	 */
	StringBuffer dumpSalesStructure() throws InteractivePricingException;

	/**
	 * This method returns the InteractivePricingMgr.
	 * @return The reference to the InteractivePricingMgr correspond to the instance.
	 * This method may return null.
	 */
	InteractivePricingMgr getInteractivePricingManager();
	
	/**
	 * This method returns whether the interactive pricing integration is initialized or not.
	 * @return true if interactive pricing integration is initialized, false otherwise
	 */
	boolean isInteractivePricingInitialized();
}
