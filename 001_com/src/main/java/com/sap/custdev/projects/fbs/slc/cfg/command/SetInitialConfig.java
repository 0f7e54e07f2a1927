/*
 * Gives a pricing item an initial configuration built from an external configuration container.
 * With no config id, the item is found through the pricing document by item id. With a config id,
 * it is the item attached to that session config, if that item is an ISPCItem. A pricing failure,
 * a missing document, a missing item or a missing external configuration each raises
 * IpcCommandException. The external configuration is then read from the container through
 * CreateConfig and set on the item.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.sce.front.base.Config;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.tc.logging.Location;

/**
 * This command sets the initial configuration of an item.
 * 
 * 
 */
public class SetInitialConfig extends PricingCommand {

	private static String compSetInitialConfig = ChangeItemConfig.class.getName();

	/**
	 * @param configManager
	 */
	public SetInitialConfig(ConfigSessionManager configManager) {
		super(configManager);
		// initialize location for logging
		location = Location.getLocation(compSetInitialConfig);
	}

	/**
	 * This methods sets the initial configuration for the item
	 * 
	 * @param documentID
	 *            Pricing document id
	 * @param itemID
	 *            The id of the item
	 * @param configID
	 *            The id of the configuration; can be null
	 * @param configContainer
	 *            The ext_configuration
	 * @throws IpcCommandException
	 */
	public void executeCommand(String documentID, String itemID,
			String configID, IConfigContainer configContainer)
			throws IpcCommandException {
		final String METHOD_NAME = "executeCommand";

		
		startMonitoring(compSetInitialConfig);
		
		String subLocation = compSetInitialConfig
		+ " executeCommand{..}";
		// The logging location is replaced with one named after this method, and the error
		// messages below are written to it.
		location = Location.getLocation(subLocation);
		
		ISPCItem item = null;

		// Without a config id the item must be found through the pricing document, and both
		// pricing exception types are wrapped in IpcCommandException.
		if (configID == null) {

			SLCPricing slcPricing = null;
			ISPCDocument spcDocument = null;
			try {
				slcPricing = configSessionManager.getSlcPricing();
				spcDocument = slcPricing
						.getSPCDocument(documentID);
			} catch (PricingException e) {
				throw new IpcCommandException (e);
			} catch (SPCPricingException e) {
				throw new IpcCommandException(e);
			}

			// A null document is logged and raised with the document id in the message.
			if (spcDocument == null) {
				location.errorT(
								"NULL recieved  for spcDocument in method "
										+ METHOD_NAME + " document ID : "
										+ documentID);
				throw new IpcCommandException (
						"Could not identify the spcDocument for documentID : "
								+ documentID);
			}
			// get the spc item
			item = spcDocument.getSPCItem(itemID);

		}
		else {
			Config config = configSessionManager.getConfig(configID);
			// An item that is not an ISPCItem leaves item null, which leads to the same error as
			// an unknown item id.
			if (config.getItem() instanceof ISPCItem) {
				item = (ISPCItem) config.getItem();
			}
		}

		// Both lookup paths end here, so a missing item is reported in one place with its item id.
		if (item == null) {
			location
					.errorT("NULL recieved  for item in method " + METHOD_NAME + "item id is " + itemID);
			throw new IpcCommandException (
					"Could not identify the SPC Item for itemID : " + itemID);
		}
		// The container is checked for an external configuration before it is converted, so an
		// absent one gives a clear error naming the item and document ids.
		boolean externalConfigProvided = CreateConfig.externalConfigProvided(configContainer); 
		if (!externalConfigProvided) { 
			location.errorT("Initial Config missing");
			throw new IpcCommandException (
					"Initial Config missing for ITEM_ID=" +itemID+ 
					"DOCUMENT_ID=" + documentID);
		}
		ext_configuration extConfig = CreateConfig.getExtConfig(configContainer);
		
		// The converted configuration replaces the item's initial configuration.
		item.setInitialConfiguration(extConfig);

	}
}
