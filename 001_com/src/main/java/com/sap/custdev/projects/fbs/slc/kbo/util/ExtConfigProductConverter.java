package com.sap.custdev.projects.fbs.slc.kbo.util;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IExtConfigProduct;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ExtConfigProduct;
import com.sap.sce.kbrt.ext_configuration;

/**
 * Helper class to create an <tt>IExtConfigProduct</tt> from a configuration
 * container via the SCE external configuration, the <tt>ext_configuration</tt> object.
 */
public class ExtConfigProductConverter {

	/**
	 * Converts the configuration to an SCE external configuration and
	 * creates an <tt>IExtConfigProduct</tt> from its XML form.
	 *
	 * @param configContainer The configuration to be converted.
	 * @param targetClient The client into which the product is to be loaded.
	 *
	 * @return The product holding the converted configuration.
	 */
	public static IExtConfigProduct convertToExtConfigProduct(
		IConfigContainer configContainer, String targetClient) {
		// Both inputs are checked up front, so the converter is never called with null.
		if (configContainer == null || targetClient == null) {
			throw new IllegalArgumentException("The passed parameters may not be null.");
		}

		ext_configuration extConfig =
			ExternalConfigConverter.convertConfig(configContainer, targetClient);
		IExtConfigProduct product = new ExtConfigProduct();
		// The product carries the configuration only as an XML string, not as the engine object.
		String configAsDocument = extConfig.cfg_ext_to_xml_string();
		product.setExtConfig(configAsDocument);
		return product;
	}
}
