package com.sap.sxe.util.xml;

import java.io.IOException;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 
 * This interface prescribes that an implementing class must be able to serialize 
 * itself to and rebuild itself from XML
 */


public interface xml_serializable extends xml_serializable_element {
    /**
    * This method rebuilds the object from the given XML string 
    * 
    * @param s an xml string to read from, not null
    * @param validate programmatically override validation 
    * @exception IOException thrown if there are IO problems
    * @exception SAXException thrown if xml cannot be parsed
    * @exception SAXParseException thrown if xml cannot be parsed
    */
    public void util_load_from_xml_string(String s, boolean validate) throws IOException, SAXException, SAXParseException;
    
    /**
    * This method serializes the object to an XML string 
    * 
    * @return the xml string, does not return null
    * @exception IOException thrown if there are IO problems
    */
    public String util_to_xml_string() throws IOException;
    
    /**
    * This method rebuilds the object from the given filename 
    * 
    * @param s an filename to read from, not null
    * @param validate programmatically override validation 
    * @exception IOException thrown if there are IO problems
    * @exception SAXException thrown if xml cannot be parsed
    * @exception SAXParseException thrown if xml cannot be parsed
    */
    public void util_load_from_xml_file(String s, boolean validate) throws IOException, SAXException, SAXParseException;
    
    /**
    * This method serializes the object to the given filename
    * 
    * @param s an filename to write to, not null
    * @exception IOException thrown if there are IO problems
    */
    public void util_to_xml_file(String s) throws IOException;
}
