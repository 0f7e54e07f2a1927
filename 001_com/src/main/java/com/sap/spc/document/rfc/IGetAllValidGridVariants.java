package com.sap.spc.document.rfc;

public interface IGetAllValidGridVariants {
	
	/**
	 * Single structure of the import parameter:
	 * - Product id of the variant product
	 */
	public static final String PRODUCT_ID = "IV_PRODUCT_ID";
	
	/**
	 * Single structure of the import parameter:
	 * - Logical system of the KB
	 */
	public static final String LOG_SYS = "IV_LOG_SYS";

	/**
	 * Table parameter for the variant components and associated characteristic names
	 */
	public static final String CSTICS_NAMES_TABLE = "IT_CSTICS_NAMES";
	
	/**
	 * Table parameter for the variant components values
	 */
	public static final String CSTICS_VALUES_TABLE = "IT_CSTICS_VALUES";
	
	/**
	 * <code>CSTICS_NAMES_TABLE and CSTICS_VALUES_TABLE</code> table parameter for the imports
	 */
	public static final String CSTICS_NAMES = "CSTIC_NAMES";

	/**
	 * <code>CSTICS_NAMES_TABLE and CSTICS_VALUES_TABLE</code> table parameter for the imports
	 */
	public static final String CSTICS_VALUES = "CSTIC_VALUES";
	
	/**
	 * <code>CSTICS_NAMES_TABLE</code>
	 */
	public static final String SPREAD_COLUMN = "SAP_SPREAD";
	
	/**
	 * <code>CSTICS_NAMES_TABLE</code>
	 */
	public static final String RESTRICTION_COLUMN = "SAP_RESTRICTION";
	
	/**
	 * Table parameter for the valid variants
	 */
	public static final String VARIANTS_HEADER_TABLE = "ET_VARIANTS_HEADER";
	
	/**
	 * Table parameter for the valid variants' values
	 */
	public static final String VARIANTS_VALUES_TABLE = "ET_VARIANTS_VALUES";
	
	/**
	 * <code>VARIANTS_HEADER_TABLE</code> internal parameters from the variant table
	 */
	public static final String VARIANT_ID = "VARIANT_ID";

	/**
	 * Field in VARIANTS_HEADER_TABLE for the parent variant.
	 */
	public static final String PARENT_ID="PARENT_ID";
	/**
	 * <code>VARIANTS_VALUES_TABLE</code> internal parameters from the variant table
	 */
	public static final String SPREAD_VALUE = "SPREAD_VALUE";

	/**
	 * Both this constant and CSTICS_NAMES hold "CSTIC_NAMES", so they name the same field;
	 * renaming one without the other splits them.
	 */
	public static final String CSTIC_NAME="CSTIC_NAMES";
	/**
	 * Same string as CSTICS_VALUES, so both constants name one field.
	 */
	public static final String CSTIC_VALUE="CSTIC_VALUES";
}
