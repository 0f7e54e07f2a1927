package com.sap.custdev.projects.fbs.slc.ordermapper;

import java.io.Serializable;

/**
 * 
 * represents the interface of "CDP Message IDs using for Exception"
 * 
 * 
 */
public interface RichXMLParserErrors extends Serializable {

	/** Error code constant to identify error: the root element of the rich XML document is not SOLUTION. */
	static final String ROM101 =  "ROM101";
}
