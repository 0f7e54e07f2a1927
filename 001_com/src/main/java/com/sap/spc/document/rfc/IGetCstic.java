package com.sap.spc.document.rfc;

/**
 * Parameter names of the get characteristic RFC; the CSTIC_ constants name fields of the
 * CHARACTERISTIC table.
 */
public interface IGetCstic {

    /**
     * Table parameter for all information that are valid for this item
     */
    public static final String CHARACTERISTIC = "CHARACTERISTIC";

    /**
     * Single structure parameter for the header of the characteristic
     */
    public static final String CSTIC_HEADER = "CSTIC_HEADER";

	/**
	 * Single structure parameter for the instance id
	 */
    public static final String INST_ID = "INST_ID";

	/**
	 * Single structure parameter for without description flag
	 */
    public static final String WITHOUT_DESCRIPTION = "WITHOUT_DESCRIPTION";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the name
	 */
	public static final String CSTIC_NAME = "CSTIC_NAME";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the long name
	 */
	public static final String CSTIC_LNAME = "CSTIC_LNAME";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the multi value flag
	 */
	public static final String CSTIC_MULTI = "CSTIC_MULTI";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the additionablity
	 */
	public static final String CSTIC_ADDIT = "CSTIC_ADDIT";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the group name
	 */
	public static final String CSTIC_GROUP = "CSTIC_GROUP";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the unit of measurement
	 */
	public static final String CSTIC_UNIT = "CSTIC_UNIT";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the read-only flag
	 */
	public static final String CSTIC_READONLY = "CSTIC_READONLY";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the visible flag
	 */
	public static final String CSTIC_VISIBLE = "CSTIC_VISIBLE";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the author
	 */
	public static final String CSTIC_AUTHOR = "CSTIC_AUTHOR";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the required flag
	 */
	public static final String CSTIC_REQUIRED = "CSTIC_REQUIRED";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the consistent flag
	 */
	public static final String CSTIC_CONSISTENT = "CSTIC_CONSISTENT";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the constrained flag
	 */
	public static final String CSTIC_CONSTRAINED = "CSTIC_CONSTRAINED";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the domain_is_interval flag
	 */
	public static final String CSTIC_DOMAIN_IS_INTERVAL = "CSTIC_DOMAIN_IS_INTERVAL";

	/**
	 * <code>CHARACTERISTIC</code> table parameter to return the description
	 */
	public static final String	CSTIC_DESCRIPTION = "CSTIC_DESCRIPTION";
	
}
