/*
 * Converts a T/F status string to a boolean, ignoring case, and rejects any other value as
 * inconsistent data.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.sys.exc.exc_inconsistent_database;

public class COM_SCE_STATUS {

	public static boolean getBoolean(String s) {
		if (s.equalsIgnoreCase("T"))
			return true;
		if (s.equalsIgnoreCase("F"))
			return false;
		
		throw new exc_inconsistent_database("Value for COM_SCE_STATUS is neither T nor F");		
	}

}
