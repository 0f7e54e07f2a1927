/*
 * Holds one part link (the parent instance id, the part's own instance id, its position, object
 * data and a sales flag) and converts it to and from a PART element made of attributes only. Parts
 * are ordered by parent id and then by part instance id, so the parts of one parent sort together.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.xml.xml_serializable_element;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The part-of relation between a parent instance and one of its parts in the external form of a
 * configuration.
 */
public class c_ext_cfg_part_imp
  implements cfg_ext_part, comparable, xml_serializable_element
{
  //XML constants
  static final String C_XML_TAG_NAME = "PART";
  /**
   * PARENT_NR and NR are parsed with Integer.valueOf on load, so a missing or non-numeric value
   * throws NumberFormatException.
   */
  static final String C_XML_PARENT_NR = "PARENT_NR";
  static final String C_XML_NR = "NR";
  static final String C_XML_POS_NR = "POS_NR";
  static final String C_XML_OBJ_TYPE = "OBJ_TYPE";
  static final String C_XML_CLASS_TYPE = "CLASS_TYPE";
  static final String C_XML_OBJ_KEY = "OBJ_KEY";
  static final String C_XML_AUTHOR = "AUTHOR";
  /**
   * Written only when the part is sales relevant; on load its absence is read by cfg_ext_xml_bool.
   */
  static final String C_XML_SALES_RELEVANT = "S";

  // members
  private Integer m_parent_id;
  private Integer m_inst_id;
  private String m_pos_nr;
  private String m_obj_type;
  private String m_class_type;
  private String m_obj_key;
  private String m_author;
  private boolean m_sales_relevant_p;

  /**
   * Leaves all fields null until util_load_from_xml_element fills them; lt and util_to_xml_element
   * need both ids set.
   */
  c_ext_cfg_part_imp()
  {}

  public c_ext_cfg_part_imp( Integer parent_id, Integer inst_id, String pos_nr, String obj_type,
                             String class_type, String obj_key, String author,
                             boolean sales_relevant_p )
  {
    m_parent_id = parent_id;
    m_inst_id = inst_id;
    m_pos_nr = pos_nr;
    m_obj_type = obj_type;
    m_class_type = class_type;
    m_obj_key = obj_key;
    m_author = author;
    m_sales_relevant_p = sales_relevant_p;
  }

  // interface implementation
  public Integer get_parent_id()
  {
    return m_parent_id;
  }

  public Integer get_inst_id()
  {
    return m_inst_id;
  }

  public String get_pos_nr()
  {
    return m_pos_nr;
  }

  /**
   * Position is not used by lt, so changing it never moves the part in sorted order.
   */
  public void set_pos_nr( String pos_nr )
  {
    m_pos_nr = pos_nr;
  }

  public String get_obj_type()
  {
    return m_obj_type;
  }

  public String get_class_type()
  {
    return m_class_type;
  }

  public String get_obj_key()
  {
    return m_obj_key;
  }

  public String get_author()
  {
    return m_author;
  }

  public boolean is_sales_relevant_p()
  {
    return m_sales_relevant_p;
  }

  // comparable: by parent id, then part instance id
  public boolean lt( Object o )
  {
    // Null or a different type is rejected with exc_illegal_type_arg instead of returning false.
    if( null == o || !( o instanceof c_ext_cfg_part_imp ) )
    {
      throw new exc_illegal_type_arg( "c_ext_cfg_part_imp: lt " + o );
    }
    c_ext_cfg_part_imp rhs = (c_ext_cfg_part_imp) o;
    // Example: (parent 1, id 5) against (1, 9) ties on parent, then 5 before 9 gives true; (2, 1)
    // against (1, 9) gives false on the parent alone.
    int k = m_parent_id.compareTo( rhs.m_parent_id );
    if( k == 0 )
      k = m_inst_id.compareTo( rhs.m_inst_id );
    return ( k < 0 );
  }

  public String toString()
  {
    return "part(" + m_parent_id + ", " + m_inst_id + ", " + m_pos_nr + ", " + m_obj_key + ")";
  }

  // XML Serialization: the part instance itself is written inside the PART element
  public void util_load_from_xml_element( Element el )
  {
    m_parent_id = Integer.valueOf( el.getAttribute( C_XML_PARENT_NR ) );
    m_inst_id = Integer.valueOf( el.getAttribute( C_XML_NR ) );
    m_pos_nr = el.getAttribute( C_XML_POS_NR );
    m_obj_type = el.getAttribute( C_XML_OBJ_TYPE );
    m_class_type = el.getAttribute( C_XML_CLASS_TYPE );
    m_obj_key = el.getAttribute( C_XML_OBJ_KEY );
    m_author = el.getAttribute( C_XML_AUTHOR );
    m_sales_relevant_p = c_ext_cfg_imp.cfg_ext_xml_bool( el, C_XML_SALES_RELEVANT );
  }

  public Element util_to_xml_element( Document doc )
  {
    Element result = doc.createElement( C_XML_TAG_NAME );
    result.setAttribute( C_XML_PARENT_NR, m_parent_id.toString() );
    result.setAttribute( C_XML_NR, m_inst_id.toString() );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_POS_NR, m_pos_nr );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_OBJ_TYPE, m_obj_type );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_CLASS_TYPE, m_class_type );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_OBJ_KEY, m_obj_key );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_AUTHOR, m_author );
    // When the flag is false no S attribute is written at all.
    if( m_sales_relevant_p )
      result.setAttribute( C_XML_SALES_RELEVANT, c_ext_cfg_imp.C_XML_TRUE );
    return result;
  }
}
