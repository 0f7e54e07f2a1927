/*
 * Strips leading zeros to form the external ID. For the internal ID it pads with zeros, or it
 * keeps the last 18 characters.
 */
package com.sap.sxe.util.product;

import com.sap.sce.kbrt.object_type;

/**
 *  Converts product IDs by stripping leading zeros or padding to 18 characters.
 */
class _18_40_id_converter implements NumericIdConvertionService {
	
	public String getExternalID(String logsys, String internalID, object_type productType) {
		
		if (internalID == null)
			return(null);
			
		char[] chars = internalID.toCharArray();
        // If every character is '0', chop stays 0 and the ID is returned unchanged. For example,
        // "000" stays "000", while "00042" becomes "42".
        int chop = 0;
        for (int i = 0; i < internalID.length(); i++) {
            if (chars[i] != '0') {
                chop = i;
                break;
            }
        }
        
        internalID = internalID.substring(chop);
		return(internalID);
	}

	public String getInternalID(String logsys, String externalID, object_type productType) {
		
		if (externalID == null)
			return(null);
			
		int len = 18;
		// Longer IDs keep their last 18 characters, and shorter ones get 18 minus their length
		// zeros in front. For example, "42" becomes 16 zeros followed by "42".
		if (externalID.length() > 18)
			externalID = externalID.substring(externalID.length()-len, externalID.length());
		else if (externalID.length() < 18){
			externalID = "000000000000000000".substring(externalID.length()) + externalID;
		}
			
		
		return(externalID);
	}
	
}
