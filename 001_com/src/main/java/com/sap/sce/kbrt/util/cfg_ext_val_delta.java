/*
 * Wraps one characteristic value together with a change-type string and writes it out as a
 * VALUE_DELTA XML element. The charc, value and author are not copied: each getter reads them from
 * the wrapped value at call time. cfg_inst_delta.add_value_delta creates these objects and keeps
 * them in its value list.
 */
package com.sap.sce.kbrt.util;

import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.util.xml.xml_serializable_element;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Representation of a change in an instance value.
 */

public class cfg_ext_val_delta implements xml_serializable_element
{
  private cfg_ext_cstic_val m_cv;
  private String            m_change_type;
  
  static final String C_XML_TAG_NAME = "VALUE_DELTA";
  static final String C_XML_CHARC = "CHARC";
  static final String C_XML_VALUE = "VALUE";
  static final String C_XML_AUTHOR = "AUTHOR";
  static final String C_XML_CHANGE_TYPE = "CHANGE";

  public cfg_ext_val_delta(cfg_ext_cstic_val cv, 
                           String change_type)
  {
    // cv must be non-null, because every getter, util_to_xml_element and toString dereference
    // m_cv.
    m_cv = cv;
    m_change_type = change_type;
  }
  
  public String get_charc()
  {
    return m_cv.get_charc();
  }

  public String get_value()
  {
    return m_cv.get_value();
  }

  public String get_author()
  {
    return m_cv.get_author();
  }

  public String get_change_type()
  {
    // Returns the string passed to the constructor unchanged; it is independent of the change type
    // of the enclosing cfg_inst_delta.
    return m_change_type;
  }

  public Element util_to_xml_element(Document doc)
  {
    Element result = doc.createElement(C_XML_TAG_NAME);
    result.setAttribute(C_XML_CHARC, get_charc());
    result.setAttribute(C_XML_VALUE, get_value());
    result.setAttribute(C_XML_AUTHOR, get_author());
    // The attribute order CHARC, VALUE, AUTHOR, CHANGE matches the getters, and each attribute is
    // written even when its value is null.
    result.setAttribute(C_XML_CHANGE_TYPE, get_change_type());

    return result;
  }

  public void util_load_from_xml_element(Element el) throws IOException, NumberFormatException
  {
    throw new exc_not_reached();
  }

  public String toString()
  {
    return "#cfg_ext_val_delta(" + get_charc() + ": " + get_value() + " (" + m_change_type + ") )";
  }
  
}
