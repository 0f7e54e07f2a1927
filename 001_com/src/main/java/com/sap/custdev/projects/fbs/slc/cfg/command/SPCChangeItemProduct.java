/*
 * A pricing command whose constructor only sets its logging location to this class's name; all
 * other behavior comes from PricingCommand.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.tc.logging.Location;

public class SPCChangeItemProduct extends PricingCommand {
	private static String compSPCChangeItemProduct = SPCChangeItemProduct.class.getName();
	
	public SPCChangeItemProduct(ConfigSessionManager configManager) {
		super(configManager);
		this.location = Location.getLocation(compSPCChangeItemProduct);
	}
}
