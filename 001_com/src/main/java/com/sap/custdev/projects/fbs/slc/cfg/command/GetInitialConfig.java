/*
 * Looks up an SPC item and returns its initial configuration as a ConfigContainer with rich XML
 * attached. The item comes from the pricing document named by documentID when configID is null, or
 * otherwise from the item attached to the configuration for configID. A missing document or item
 * raises an IpcCommandException, and an item with no initial configuration yields null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.ipintegration.PricingException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ExternalConfigConverter;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.sce.front.base.Config;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.tc.logging.Location;

/**
 * This class is used to get the initial configuration of an SPC item
 *
 */
public class GetInitialConfig extends PricingCommand {

	/* Class Name */
	private static String compGetInitialConfig = ChangeItemConfig.class.getName();

	/**
	 * Create an initial Config for a SPC item.
	 * 
	 * @param configManager
	 *            Represents a class to get configurations with cache handling.
	 */
	public GetInitialConfig(ConfigSessionManager configManager) {
		super(configManager);
		location = Location.getLocation(compGetInitialConfig);
	}

	public IConfigContainer executeCommand(String documentID, String itemID,
			String configID) throws IpcCommandException {

		final String METHOD_NAME = "executeCommand";
		startMonitoring(compGetInitialConfig);
		final String subLocation = compGetInitialConfig
				+ " executeCommand{..}";
		// The command's location is replaced by one for the method's sub-location, so the error
		// traces below are logged under it.
		location = Location.getLocation(subLocation);
		ISPCItem item = null;
		if (configID == null) {
			SLCPricing slcPricing = null;
			ISPCDocument spcDocument = null;

			// Both pricing failures are rewrapped as IpcCommandException, so callers deal with one
			// exception type.
			try {
				slcPricing = configSessionManager.getSlcPricing();
				spcDocument = slcPricing.getSPCDocument(documentID);
			} catch (PricingException e) {
				throw new IpcCommandException(e);
			} catch (SPCPricingException e) {
				throw new IpcCommandException(e);
			}

			if (spcDocument == null) {
				location
						.errorT("NULL recieved  for spcDocument in method "
								+ METHOD_NAME + " document ID : "
								+ documentID);
				throw new IpcCommandException(
						"Could not identify the spcDocument for documentID : "
								+ documentID);
			}

			item = spcDocument.getSPCItem(itemID);

		} else {
			// Get configuration using config id
			Config config = configSessionManager.getConfig(configID);
			// If the configuration's item is not an ISPCItem, item stays null and the null check
			// below throws.
			if (config.getItem() instanceof ISPCItem) {
				item = (ISPCItem) config.getItem();
			}
		}

		if (item == null) {
			location.errorT("NULL recieved  for item in method "
					+ METHOD_NAME + "item id is " + itemID);
			throw new IpcCommandException(
					"Could not identify the SPC Item for itemID : "
							+ itemID);
		}

		ext_configuration extConfig = item.getInitialConfiguration();
		IConfigContainer configcontainer = null;

		// When an initial configuration exists, it is converted into the container first, and then
		// the rich XML from the session's config session is set on that same container.
		if (extConfig != null) {
			configcontainer = new ConfigContainer();
			ExternalConfigConverter.getConfig(extConfig, configcontainer);

			String richXML = configSessionManager.getConfigSession()
			.getConfigItemInfoXML(false);
			
			configcontainer.setRichXML(richXML);
		}
		return configcontainer;
	}

}
