/*
 * Returns each ID exactly as given, null included. NumericIdConverter falls back to this when the
 * configured class cannot be loaded.
 */
package com.sap.sxe.util.product;

import com.sap.sce.kbrt.object_type;

/**
 *  Converter that returns product IDs unchanged.
 */
class null_id_converter implements NumericIdConvertionService {
	
	public String getExternalID(String logsys, String internalID, object_type productType) {
		return(internalID);
	}

	public String getInternalID(String logsys, String externalID, object_type productType) {
		return(externalID);
	}
	
}
