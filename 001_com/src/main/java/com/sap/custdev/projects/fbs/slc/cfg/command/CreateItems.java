package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.pricing.command.util.ChangeItemHandler;
import com.sap.tc.logging.Location;

/**
 * The CreateItems command performs item processing for the passed itemInfos
 * by delegating to the ChangeItemHandler.
 */
public class CreateItems extends PricingCommand {

	private static String compCreateItems = CreateItems.class.getName();

	public CreateItems(ConfigSessionManager theConfigSessionManager) {
		super(theConfigSessionManager);
		// The location is set per instance from the class name so that PricingCommand logging uses
		// this component.
		location = Location.getLocation(compCreateItems);
	}

	/**
	 * The method createItems creates or changes items according to the
	 * itemInfos passed and returns the resulting item IDs.
	 * 
	 * @param itemInfos
	 * @param suppressPricing
	 * @param documentId
	 * @return string[] array of item ids
	 * @throws PricingCommandException
	 */
	public String[] executeCommand(IItemInfo[] itemInfos,
			boolean suppressPricing, String documentId)
			throws PricingCommandException {
		// Monitoring is started here but not ended in this method.
		startMonitoring(compCreateItems);
		String subLocation = compCreateItems + " executeCommand{..}";

		location.entering(subLocation);

		// The final true is passed to the shared create-or-change handler, which also serves
		// change commands, and selects the create behaviour.
		return ChangeItemHandler.createOrChangeItems(this, itemInfos,
				suppressPricing, documentId, true);
	}

}
