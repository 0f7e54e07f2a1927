package com.sap.sxe.util.product;

import com.sap.sce.kbrt.object_type;

/**
 * Implementations are chosen by NumericIdConverter, which gives them only all-digit IDs.
 */
public interface NumericIdConvertionService {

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
	public String getExternalID(String logsys, String internalID,
			object_type productType);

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
	public String getInternalID(String logsys, String externalID,
			object_type productType);
}
