package com.sap.spc.document.rfc;

/**
 * Names and limits for the IDoc to XML conversion RFC.
 */
public interface IConvertIdocToXml {
	

	/**
	 * maximum size of an xml line
	 */
	public final static int EXT_CONFIG_XML_ROWSIZE = 512;
	
	/**
	 * Table parameter for the config xml
	 */
	public static final String EXT_CONFIG_XML = "EXT_CONFIG_XML";
	
	/**
	 * <code>EXT_CONFIG_XML</code> table parameter parameter for the config xml
	 */
	public static final String XML_LINE = "XML_LINE";

	/**
	 * raise exception if IO-Exception occurs
	 */
	public static final String IO_EXCEPTION = "IO_EXCEPTION";

	/**
	 * raise exception if Parser-ConfigurationException occus
	 */
	public static final String PARSER_CONFIGURATION_EXCEPTION = "PARSER_CONFIGURATION_EXCEPTION";

}
