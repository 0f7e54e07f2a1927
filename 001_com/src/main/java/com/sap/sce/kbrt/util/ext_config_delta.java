/*
 * Collects the differences between two external configurations: header field deltas and
 * per-instance cfg_inst_delta objects. Both lists are created lazily on the first add, and the
 * getters return a shared empty list until then. empty_p reports whether anything was recorded.
 * util_to_xml_element writes a CONFIGURATION_DELTA element holding HEADER_DELTAS and INST_DELTAS
 * groups.
 */
package com.sap.sce.kbrt.util;

import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.util.xml.imp.xml_serializable_imp;
import com.sap.sxe.util.xml.xml_serializable_element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Representation of the differences between two external configurations.
 */

public class ext_config_delta extends xml_serializable_imp
{
  private Collection m_header_deltas;
  private Collection m_instance_deltas;
  
  private static final ArrayList C_EMPTY_DELTA = new ArrayList();


  static final String C_XML_TAG_NAME = "CONFIGURATION_DELTA";
  static final String C_XML_HEADER_DELTAS = "HEADER_DELTAS";
  static final String C_XML_INSTANCE_DELTAS = "INST_DELTAS";

  
  /**
   * @return <code>true</code> iff there are no header or instance deltas.
   */
  public boolean empty_p()
  {
    // A list that was never created and a list that is empty count the same. After one
    // add_header_delta call, the header size is 1, so the result is false.
    return ((m_header_deltas == null) || (m_header_deltas.size() == 0)) &&
      ((m_instance_deltas == null) || (m_instance_deltas.size() == 0));
  }
  
  
  public void add_header_delta(String field_name, String value_1, String value_2)
  {
    if (m_header_deltas == null)
    {
      m_header_deltas = new ArrayList();
    }
    m_header_deltas.add(new field_delta(field_name, value_1, value_2));
  }
  
  
  public Collection get_header_deltas()
  {
    return m_header_deltas == null ? C_EMPTY_DELTA : m_header_deltas;
  }
  

  /**
   * instance_delta is stored as given without a check, so it must be non-null. It is dereferenced
   * when serialized.
   */
  public void add_instance_delta(cfg_inst_delta instance_delta)
  {
    if (m_instance_deltas == null)
    {
      m_instance_deltas = new ArrayList();
    }
    m_instance_deltas.add(instance_delta);
  }
  
  
  public Collection get_instance_deltas()
  {
    return m_instance_deltas == null ? C_EMPTY_DELTA : m_instance_deltas;
  }
  
  
  public Element util_to_xml_element(Document doc)
  {
    Element result = doc.createElement(C_XML_TAG_NAME);
    // Header deltas are written before instance deltas, and each group is left out when it is
    // empty. A delta with nothing recorded serializes as a bare CONFIGURATION_DELTA element.
    add_xml_elements(doc, result, C_XML_HEADER_DELTAS, get_header_deltas());
    add_xml_elements(doc, result, C_XML_INSTANCE_DELTAS, get_instance_deltas());
    return result;
  }

  private static void add_xml_elements(Document doc, Element parent, String tag, Collection c)
  {
    if ((c == null) || (c.size() <= 0))
    {
      return;
    }
    Element el = doc.createElement(tag);
    parent.appendChild(el);
    Iterator i = c.iterator();
    while (i.hasNext())
    {
      // Each entry writes its own element: field_delta for header entries and cfg_inst_delta for
      // instance entries.
      el.appendChild(((xml_serializable_element) i.next()).util_to_xml_element(doc));
    }
  }

  public void util_load_from_xml_element(Element el) throws IOException, NumberFormatException
  {
    throw new exc_not_reached();
  }
  
  
}
