package com.sap.util.monitor.jarm;

/**
 * Structure to hold for each element his object in the list, his value by which the list is sorted, his name 
 * and his rank by which he is ranked in the top list.
 */
class TopStruct {
	/**  rank in top list */
	protected int    rank;
	/**  value by which the top list is sorted */
	protected long   value;
	/**  name of object */
	protected String objName;
	/**   reference to object, e.g. an overview instance */
	protected Object obj;			

	/**
	 * All fields start at their defaults: rank 0, value 0, no name and no object.
	 */
	protected TopStruct() {}
}
