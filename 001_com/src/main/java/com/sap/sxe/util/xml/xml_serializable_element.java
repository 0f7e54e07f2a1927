package com.sap.sxe.util.xml;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This interface prescribes that an implementing class must be able to serialize
 * itself to and rebuild itself from an XML Element object
 */
public interface xml_serializable_element {

    /**
    * Rebuilds the object from the given XML Element
    *
    * @param element a DOM element to read from, not null
    * @exception IOException thrown if there are IO problems
    * @exception NumberFormatException thrown if a non-number string number is
    * passed where a number field is expected
    */
    public void util_load_from_xml_element(Element element) throws IOException, NumberFormatException;
    
    /**
    * Serializes the object to an XML element
    *
    * @return The xml element object, does not return null
    */
    public Element util_to_xml_element(Document document);
}
