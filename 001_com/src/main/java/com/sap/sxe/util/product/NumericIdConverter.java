package com.sap.sxe.util.product;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.object_type;

/**
 *  Converts numeric product IDs between their internal and external form.
 */
public class NumericIdConverter {
	private final static ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(NumericIdConverter.class.getName());

	/*
	 * name of the system properties key to get the class name of the
	 * NumericIdConvertionService instance
	 */
	private static String C_NUMERIC_ID_CONVERTER = "sce.NumericIdConvertionServiceImpl";

	/**
	 * Chosen once when the class loads; a later change to the system property has no effect.
	 */
	private static NumericIdConvertionService service = initService();

	/**
	 * Get the implementation class name from the system properties and create
	 * and return an instance of this implementation. If no system property key
	 * was found the default ap_cfg_id_converter will be returned.
	 */
	private static NumericIdConvertionService initService() {

		// With no property set, the backend converter is used; a set but unusable class name falls
		// back to the pass-through converter.
		if (System.getProperties().get(C_NUMERIC_ID_CONVERTER) != null) {
			try {

				String classname = (String) System.getProperties().get(
						C_NUMERIC_ID_CONVERTER);
				logging.debugT("initService", new Object[] { classname });

				// A class that loads but does not implement the interface throws
				// ClassCastException, which none of these handlers catch.
				return (NumericIdConvertionService) Class.forName(classname)
						.newInstance();

			} catch (InstantiationException e) {
				// The logged value is the static field, which is still null while initService
				// runs, not the failing class name.
				logging.warningT("initService", new Object[] { service });
				return new null_id_converter();
			} catch (IllegalAccessException e) {
				logging.warningT("initService", new Object[] { service });
				return new null_id_converter();
			} catch (ClassNotFoundException e) {
				logging.warningT("initService", new Object[] { service });
				return new null_id_converter();
			}
		} else

		{
			return new ap_cfg_id_converter();

		}

	}

	/**
	 * Returns the external ID of the product utilizing corresponding SAP backend
	 * functions.
	 * 
	 * @param logsys
	 *            1+2 - character SLC ID of the backend (component) to which the
	 *            bundle or product is related.
	 * @param internalID
	 *            internal (SCE-based) product ID.
	 * @param productType
	 *            type (kind) of the product requesting the external ID.
	 * @return the external ID of the product.
	 */
	public static String getExternalID(String logsys, String internalID,
			object_type productType) {
		Object[] args = { logsys, internalID, productType };
		logging.entering("getExternalID", args);

		String externalID;
		// Only all-digit IDs go to the service; others are returned unchanged without a backend
		// call.
		if (isNumericId(internalID))
			externalID = service.getExternalID(logsys, internalID, productType);
		else
			externalID = internalID;

		logging.exiting("getExternalID", externalID);

		return externalID;
	}

	/**
	 * Returns the internal ID of the product utilizing corresponding SAP
	 * backend functions.
	 * 
	 * @param logsys
	 *            1+2 - character SLC ID of the backend (component) to which the
	 *            bundle or product is related.
	 * @param externalID
	 *            external (SCE-based) product ID.
	 * @param productType
	 *            type (kind) of the product requesting the internal ID.
	 * @return the internal ID of the product.
	 */

	public static String getInternalID(String logsys, String externalID,
			object_type productType) {
		Object[] args = { logsys, externalID, productType };
		logging.entering("getInternalID", args);

		String internalID;

		if (isNumericId(externalID))
			internalID = service.getInternalID(logsys, externalID, productType);
		else
			internalID = externalID;

		logging.exiting("getInternalID", internalID);

		return internalID;
	}

	/**
	 * 
	 * @param product_id
	 *            ID to check
	 * @return true if product_id is a numeric ID (contains only digits)
	 */
	public static boolean isNumericId(String product_id) {
		// Null counts as not numeric, so null IDs are passed through as null. An empty string
		// counts as numeric.
		if (product_id == null)
			return false;

		// Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic digits.
		for (int pos = 0; pos < product_id.length(); pos++)
			if (!Character.isDigit(product_id.charAt(pos)))
				return false;

		return true;
	};

}
