/*
 * Shares every constant of IConvertIdocToXml and declares none of its own.
 */
package com.sap.spc.document.rfc;

public interface IConvertXmlToIdoc extends IConvertIdocToXml {

	
}
