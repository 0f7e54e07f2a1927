/*
 * Records how one instance differs between two configurations: the two instance IDs, the
 * decomposition path, the author, field differences and characteristic-value differences. The
 * constructor sets the change type from which ID is null, and the add methods move a still-null
 * change type to C_UPDATED. Both lists are created lazily, and util_to_xml_element writes the
 * whole record as an INST_DELTA element with nested INST and VALUES groups.
 */
package com.sap.sce.kbrt.util;

import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.util.xml.xml_serializable_element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Representation of the differences in an instance.
 * The instances are distinguished using their <code>cfg_ext_inst</code>
 * IDs, which must be unique within the respective 
 * <code>ext_configurations</code>.
 */

public class cfg_inst_delta implements xml_serializable_element
{
  public static final String C_NEW = "I";
  public static final String C_UPDATED = "U";
  public static final String C_DELETED = "D";
  
  
  /**
   * A single empty list shared by every instance and returned whenever nothing was added. Callers
   * must treat the returned collections as read-only, since adding to this list would change every
   * delta.
   */
  private static final ArrayList C_EMPTY_DELTA = new ArrayList();

  private Integer m_inst_1_id;
  private Integer m_inst_2_id;
  private String  m_decomp_path;
  private Collection m_inst_deltas;
  private Collection m_value_deltas;
  private String m_author;
  private String m_change_type;
  
  static final String C_XML_TAG_NAME = "INST_DELTA";
  static final String C_XML_INST_1_ID = "NR_1";
  static final String C_XML_INST_2_ID = "NR_2";
  static final String C_XML_DECOMP_PATH = "PATH";
  static final String C_XML_INS_DELTAS = "INST";
  static final String C_XML_VALUE_DELTAS = "VALUES";
  static final String C_XML_AUTHOR = "AUTHOR";
  static final String C_XML_CHANGE_TYPE = "CHANGE_TYPE";
  
  /**
   * Example: (null, 5) gives C_NEW, (3, null) gives C_DELETED, and (3, 5) gives null. If both IDs
   * are null, the first test wins and the result is C_NEW.
   */
  public cfg_inst_delta(Integer inst_1_id, Integer inst_2_id)
  {
    super();
    m_inst_1_id = inst_1_id;
    m_inst_2_id = inst_2_id;
    if (inst_1_id == null)
    {
      m_change_type = C_NEW;
    } else if (inst_2_id == null)
    {
      m_change_type = C_DELETED;
    } else
    {
      // A null change type means no difference has been recorded yet; it stays null unless an add
      // method is called.
      m_change_type = null;
    }
  }

  public Integer get_inst_1_id()
  {
    return m_inst_1_id;
  }

  public Integer get_inst_2_id()
  {
    return m_inst_2_id;
  }

  public String get_decomp_path()
  {
    return m_decomp_path;
  }

  public void set_decomp_path(String path)
  {
    m_decomp_path = path;
  }

  public Collection get_inst_deltas()
  {
    // Returns the shared C_EMPTY_DELTA rather than null, so callers can iterate without a null
    // check.
    return m_inst_deltas == null ? C_EMPTY_DELTA : m_inst_deltas;
  }

  public void add_inst_delta(String field_name, String value_1, String value_2)
  {
    if (m_inst_deltas == null)
    {
      m_inst_deltas = new ArrayList();
    }
    m_inst_deltas.add(new field_delta(field_name, value_1, value_2));
    // Any recorded difference marks the delta as updated, unless it is already C_NEW or C_DELETED.
    if (m_change_type == null)
    {
      m_change_type = C_UPDATED;
    }
  }
  
  public Collection get_value_deltas()
  {
    return m_value_deltas == null ? C_EMPTY_DELTA : m_value_deltas;
  }

  public void add_value_delta(cfg_ext_cstic_val cv, String change_type)
  {
    // change_type describes this single value and is stored unchanged in the value delta. It does
    // not affect m_change_type beyond the null-to-C_UPDATED step below.
    cfg_ext_val_delta delta = new cfg_ext_val_delta(cv, change_type);
    if (m_value_deltas == null)
    {
      m_value_deltas = new ArrayList();
    }
    m_value_deltas.add(delta);
    if (m_change_type == null)
    {
      m_change_type = C_UPDATED;
    }
  }

  public String get_author()
  {
    return m_author;
  }

  public void set_author(String author)
  {
    m_author = author;
  }

  public String get_change_type()
  {
    return m_change_type;
  }

  public Element util_to_xml_element(Document doc)
  {
    Element result = doc.createElement(C_XML_TAG_NAME);
    // Each optional attribute is omitted when its value is null. For example, a C_NEW delta has no
    // NR_1 attribute and a C_DELETED delta has no NR_2.
    if (get_inst_1_id() != null)
    {
      result.setAttribute(C_XML_INST_1_ID, get_inst_1_id().toString());
    }
    if (get_inst_2_id() != null)
    {
      result.setAttribute(C_XML_INST_2_ID, get_inst_2_id().toString());
    }
    if (get_decomp_path() != null)
    {
      result.setAttribute(C_XML_DECOMP_PATH, get_decomp_path());
    }
    if (get_author() != null)
    {
      result.setAttribute(C_XML_AUTHOR, get_author());
    }
    if (get_change_type() != null)
    {
      result.setAttribute(C_XML_CHANGE_TYPE, get_change_type());
    }
    // The field differences are written before the value differences. Each group appears only when
    // it has entries, so an instance whose only difference is its change type serializes without
    // child elements.
    add_xml_elements(doc, result, C_XML_INS_DELTAS, get_inst_deltas());
    add_xml_elements(doc, result, C_XML_VALUE_DELTAS, get_value_deltas());
    return result;
  }

  private static void add_xml_elements(Document doc, Element parent, String tag, Collection c)
  {
    // Returning before creating the element means an empty collection produces no wrapper element
    // at all.
    if ((c == null) || (c.size() <= 0))
    {
      return;
    }
    Element el = doc.createElement(tag);
    parent.appendChild(el);
    Iterator i = c.iterator();
    while (i.hasNext())
    {
      // The cast requires every element to implement xml_serializable_element. The add methods
      // insert only field_delta and cfg_ext_val_delta, and both do.
      el.appendChild(((xml_serializable_element) i.next()).util_to_xml_element(doc));
    }
  }

  public void util_load_from_xml_element(Element el) throws IOException, NumberFormatException
  {
    throw new exc_not_reached();
  }


  public String toString ()
  {
    return "#cfg_inst_delta(" + m_inst_1_id + " <> " + m_inst_2_id + " chgtyp: " + m_change_type + ")";
  }
}
