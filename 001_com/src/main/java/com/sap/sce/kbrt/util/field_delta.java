/*
 * Holds one named field with its value in the first and second configuration, and writes them as a
 * FIELD_DELTA element. cfg_inst_delta.add_inst_delta and ext_config_delta.add_header_delta create
 * these objects.
 */
package com.sap.sce.kbrt.util;

import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.util.xml.xml_serializable_element;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class field_delta implements xml_serializable_element
{
  private String m_field_name;
  private String m_value_1;
  private String m_value_2;

  static final String C_XML_TAG_NAME = "FIELD_DELTA";
  static final String C_XML_FIELD_NAME = "NAME";
  static final String C_XML_VALUE_1 = "VALUE_1";
  static final String C_XML_VALUE_2 = "VALUE_2";

  /**
   * No comparison is made here: both values are stored as passed, so the caller decides that they
   * differ.
   */
  public field_delta(String field_name, String value_1, String value_2)
  {
    super();
    m_field_name = field_name;
    m_value_1 = value_1;
    m_value_2 = value_2;
  }


  public String get_field_name()
  {
    return m_field_name;
  }

  public String get_value_1()
  {
    return m_value_1;
  }

  public String get_value_2()
  {
    return m_value_2;
  }

  public Element util_to_xml_element(Document doc)
  {
    Element result = doc.createElement(C_XML_TAG_NAME);
    // A value that is null (field present on only one side) is left out as an attribute.
    result.setAttribute(C_XML_FIELD_NAME, get_field_name());
    // Example: ("NAME", "A", null) produces NAME and VALUE_1 attributes only.
    if (get_value_1() != null)
      result.setAttribute(C_XML_VALUE_1, get_value_1());
    if (get_value_2() != null)
      result.setAttribute(C_XML_VALUE_2, get_value_2());
    return result;
  }

  public void util_load_from_xml_element(Element el) throws IOException, NumberFormatException
  {
    throw new exc_not_reached();
  }

  public String toString ()
  {
    // A null value is printed as the text null, for example #field_delta(X: A <> null).
    return "#field_delta(" + m_field_name + ": " + m_value_1 + " <> " + m_value_2 + ")";
  }
}
