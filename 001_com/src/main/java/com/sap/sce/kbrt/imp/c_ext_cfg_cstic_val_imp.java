/*
 * Stores one characteristic value of an instance in an external configuration: the characteristic,
 * the value, their texts, the author and an invisibility flag. It converts to and from an XML
 * element and orders values by instance id, then characteristic, then value.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.xml.xml_serializable_element;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One characteristic value of an instance in the external form of a configuration.
 */
public class c_ext_cfg_cstic_val_imp
  implements cfg_ext_cstic_val, comparable, xml_serializable_element
{
  //XML constants
  static final String C_XML_TAG_NAME = "CSTIC";
  static final String C_XML_CHARC = "CHARC";
  static final String C_XML_CHARC_TXT = "CHARC_TXT";
  static final String C_XML_VALUE = "VALUE";
  static final String C_XML_VALUE_TXT = "VALUE_TXT";
  static final String C_XML_AUTHOR = "AUTHOR";
  static final String C_XML_INVISIBLE = "INVISIBLE";

  // members
  private Integer m_inst_id;
  private String m_charc;
  private String m_charc_txt;
  private String m_value;
  private String m_value_txt;
  private String m_author;
  private boolean m_invisible_p;

  /**
   * Used before loading from XML: the instance id is not an attribute of the element, so it must
   * come from here.
   */
  c_ext_cfg_cstic_val_imp( Integer inst_id )
  {
    m_inst_id = inst_id;
  }

  public c_ext_cfg_cstic_val_imp( Integer inst_id, String charc, String charc_txt,
                                  String value, String value_txt, String author )
  {
    // Values built this way are visible.
    this( inst_id, charc, charc_txt, value, value_txt, author, false );
  }

  public c_ext_cfg_cstic_val_imp( Integer inst_id, String charc, String charc_txt,
                                  String value, String value_txt, String author,
                                  boolean invisible_p )
  {
    m_inst_id = inst_id;
    m_charc = charc;
    m_charc_txt = charc_txt;
    m_value = value;
    m_value_txt = value_txt;
    m_author = author;
    m_invisible_p = invisible_p;
  }

  // interface implementation
  public Integer get_inst_id()
  {
    return m_inst_id;
  }

  public String get_charc()
  {
    return m_charc;
  }

  public String get_charc_txt()
  {
    return m_charc_txt;
  }

  public String get_value()
  {
    return m_value;
  }

  public String get_value_txt()
  {
    return m_value_txt;
  }

  public String get_author()
  {
    return m_author;
  }

  public boolean is_invisible_p()
  {
    return m_invisible_p;
  }

  // comparable: by instance id, then characteristic, then value
  public boolean lt( Object o )
  {
    // Rejects null and other types with exc_illegal_type_arg instead of returning false.
    if( null == o || !( o instanceof c_ext_cfg_cstic_val_imp ) )
    {
      throw new exc_illegal_type_arg( "c_ext_cfg_cstic_val_imp: lt " + o );
    }
    c_ext_cfg_cstic_val_imp rhs = (c_ext_cfg_cstic_val_imp) o;
    // All three compared fields must be non-null, since compareTo is called on them. Example: (1,
    // COLOR, RED) is less than (1, SIZE, L) because the instance ids tie and COLOR sorts before
    // SIZE.
    int k = m_inst_id.compareTo( rhs.m_inst_id );
    if( k == 0 )
      k = m_charc.compareTo( rhs.m_charc );
    if( k == 0 )
      k = m_value.compareTo( rhs.m_value );
    return ( k < 0 );
  }

  public String toString()
  {
    // Leaves out the texts and the invisibility flag.
    return "cstic_val(" + m_inst_id + ", " + m_charc + ", " + m_value + ", " + m_author + ")";
  }

  // XML Serialization
  public void util_load_from_xml_element( Element el )
  {
    // Missing attributes come back from getAttribute as empty strings, not null.
    m_charc = el.getAttribute( C_XML_CHARC );
    m_charc_txt = el.getAttribute( C_XML_CHARC_TXT );
    m_value = el.getAttribute( C_XML_VALUE );
    m_value_txt = el.getAttribute( C_XML_VALUE_TXT );
    m_author = el.getAttribute( C_XML_AUTHOR );
    // Only the text T counts as true, so a missing attribute gives false.
    m_invisible_p = c_ext_cfg_imp.cfg_ext_xml_bool( el, C_XML_INVISIBLE );
  }

  public Element util_to_xml_element( Document doc )
  {
    Element result = doc.createElement( C_XML_TAG_NAME );
    // Null fields are left out of the element, and on loading they come back as empty strings.
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_CHARC, m_charc );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_CHARC_TXT, m_charc_txt );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_VALUE, m_value );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_VALUE_TXT, m_value_txt );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_AUTHOR, m_author );
    // The flag is written only when set; its absence reads back as false.
    if( m_invisible_p )
      result.setAttribute( C_XML_INVISIBLE, c_ext_cfg_imp.C_XML_TRUE );
    return result;
  }
}
