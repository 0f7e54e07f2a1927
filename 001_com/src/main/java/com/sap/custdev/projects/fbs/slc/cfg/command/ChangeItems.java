/*
 * Changes a set of pricing items in one document and returns the String array that
 * ChangeItemHandler produces for them, after starting monitoring and pointing the logging location
 * at this method.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.pricing.command.util.ChangeItemHandler;
import com.sap.tc.logging.Location;

public class ChangeItems extends PricingCommand {

    private static String compChangeItems = ChangeItems.class.getName() ;        
	public ChangeItems(ConfigSessionManager configManager) {
		super(configManager);
    	location = Location.getLocation(compChangeItems);

	}
	
	public String[] executeCommand(String docId, IItemInfo[] items, boolean runPricing)throws PricingCommandException  {
		startMonitoring(compChangeItems); 
	    String subLocation = compChangeItems + " executeCommand{..}";
	    // The location is set again on each call, so it names this method rather than the class
	    // set in the constructor.
	    location=Location.getLocation(subLocation) ;
		    
	    // The command passes itself along with the items, the pricing flag and the document id.
	    return ChangeItemHandler.createOrChangeItems(this, items, runPricing, docId, false);
	}
	
}
