/*
 * Holds one configuration instance's header data, its characteristic values, price keys and parts,
 * the specializations read from or set on it, and per-specialization lists of its characteristic
 * values, and converts all but the parts to and from an INST XML element. Loading reads the
 * attributes first, because each characteristic value and price key it then builds from CSTICS and
 * PRICE_KEYS is stamped with the instance id just read. Writing mirrors loading: CSTICS is always
 * written, PRICE_KEYS only when non-empty, and each specialization gets the values stored for its
 * text. Instances are ordered by instance id through lt.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.cfg_ext_cstic_dom_element_seq;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_part_seq;
import com.sap.sce.kbrt.cfg_ext_price_key_seq;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.xml.xml_serializable_element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance in the external form of a configuration, with its characteristic values, price
 * keys, parts and specializations.
 */
public class c_ext_cfg_inst_imp
  implements cfg_ext_inst, comparable, xml_serializable_element
{
  //XML constants
  static final String C_XML_TAG_NAME = "INST";
  /**
   * Attribute with the instance id, read with Integer.valueOf, so a missing or non-numeric value
   * makes loading throw NumberFormatException.
   */
  static final String C_XML_NR = "NR";
  static final String C_XML_OBJ_TYPE = "OBJ_TYPE";
  static final String C_XML_CLASS_TYPE = "CLASS_TYPE";
  static final String C_XML_OBJ_KEY = "OBJ_KEY";
  static final String C_XML_OBJ_TXT = "OBJ_TXT";
  static final String C_XML_AUTHOR = "AUTHOR";
  static final String C_XML_QTY = "QTY";
  static final String C_XML_UNIT = "UNIT";
  static final String C_XML_CONSISTENT = "CONSISTENT";
  static final String C_XML_COMPLETE = "COMPLETE";
  static final String C_XML_CSTICS = "CSTICS";
  static final String C_XML_PRICE_KEYS = "PRICE_KEYS";
  /**
   * A SPECIALIZATION element reuses the AUTHOR, OBJ_KEY, OBJ_TYPE and OBJ_TXT attribute names of
   * the instance itself.
   */
  static final String C_XML_SPECIALIZATION = "SPECIALIZATION";

  // members
  private Integer m_inst_id;
  private String m_obj_type;
  private String m_class_type;
  private String m_obj_key;
  private String m_obj_txt;
  private String m_author;
  /**
   * Quantity and its unit are kept as plain text; nothing here parses or converts them.
   */
  private String m_quantity;
  private String m_quantity_unit;
  private boolean m_consistent_p;
  private boolean m_complete_p;
  /**
   * The sequences are created with the object, so add_* and the getters never meet null; the
   * getters hand out these same objects, so a caller that pushes into them changes this instance.
   */
  private c_ext_cfg_cstic_val_seq_imp m_cstic_vals = new c_ext_cfg_cstic_val_seq_imp();
  private c_ext_cfg_price_key_seq_imp m_price_keys = new c_ext_cfg_price_key_seq_imp();
  private c_ext_cfg_part_seq_imp m_parts = new c_ext_cfg_part_seq_imp();
  /**
   * Details of each specialization: author, class name, object type and text.
   */
  private List m_specs = new ArrayList();
  /**
   * Text of a specialization type to the list of this instance's values of its cstics.
   */
  private Map m_cstic_type_data = new HashMap();

  /**
   * Leaves every field null for util_load_from_xml_element to fill; lt, toString-based ordering
   * and util_to_xml_element dereference m_inst_id, so loading must come first.
   */
  c_ext_cfg_inst_imp()
  {}

  /**
   * Only the header data comes in here; values, price keys and parts start empty and are added
   * later through add_*.
   */
  public c_ext_cfg_inst_imp( Integer inst_id, String obj_type, String class_type, String obj_key,
                             String obj_txt, String author, String quantity,
                             String quantity_unit, boolean consistent_p, boolean complete_p )
  {
    m_inst_id = inst_id;
    m_obj_type = obj_type;
    m_class_type = class_type;
    m_obj_key = obj_key;
    m_obj_txt = obj_txt;
    m_author = author;
    m_quantity = quantity;
    m_quantity_unit = quantity_unit;
    m_consistent_p = consistent_p;
    m_complete_p = complete_p;
  }

  // interface implementation
  public Integer get_inst_id()
  {
    return m_inst_id;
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

  public String get_obj_txt()
  {
    return m_obj_txt;
  }

  public String get_author()
  {
    return m_author;
  }

  public String get_quantity()
  {
    return m_quantity;
  }

  public String get_quantity_unit()
  {
    return m_quantity_unit;
  }

  public boolean is_consistent_p()
  {
    return m_consistent_p;
  }

  public boolean is_complete_p()
  {
    return m_complete_p;
  }

  public cfg_ext_part_seq get_parts()
  {
    return m_parts;
  }

  public cfg_ext_cstic_val_seq get_cstics_values()
  {
    return m_cstic_vals;
  }

  public cfg_ext_price_key_seq get_price_keys()
  {
    return m_price_keys;
  }

  /**
   * The external form carries no domains.
   */
  public cfg_ext_cstic_dom_element_seq get_cstics_domains()
  {
    // The same static empty sequence is returned for every instance.
    return c_ext_cfg_cstic_dom_element_seq_imp.C_EMPTY;
  }

  public void add_cstic_value( c_ext_cfg_cstic_val_imp value )
  {
    m_cstic_vals.push( value );
  }

  public void add_price_key( c_ext_cfg_price_key_imp price_key )
  {
    m_price_keys.push( price_key );
  }

  void add_part( c_ext_cfg_part_imp part )
  {
    m_parts.push( part );
  }

  /**
   * Stores the caller's list itself, not a copy, so later loading appends to that list; each entry
   * must be a List of four Strings in the order author, object key, object type, text, because
   * util_to_xml_element reads indexes 0 to 3.
   */
  void set_specs( List specs )
  {
    m_specs = specs;
  }

  List get_specs()
  {
    return m_specs;
  }

  /**
   * Merges into the existing map; a key already present is replaced by the new list. Keys are
   * matched against specialization text (index 3) when writing XML.
   */
  public void add_cstic_type_data( HashMap cstic_type_data )
  {
    m_cstic_type_data.putAll( cstic_type_data );
  }

  // comparable: by instance id
  public boolean lt( Object o )
  {
    // Anything but another instance, including null, is rejected with exc_illegal_type_arg rather
    // than returning false.
    if( null == o || !( o instanceof c_ext_cfg_inst_imp ) )
    {
      throw new exc_illegal_type_arg( "c_ext_cfg_inst_imp: lt " + o );
    }
    // Strict order on instance id: ids 3 and 7 give true for 3 lt 7, false for 7 lt 3, and false
    // when both are 3; a null id on either side throws NullPointerException.
    return m_inst_id.compareTo( ( (c_ext_cfg_inst_imp) o ).m_inst_id ) < 0;
  }

  public String toString()
  {
    return "inst(" + m_inst_id + ", " + m_obj_type + ", " + m_class_type + ", " + m_obj_key + ")";
  }

  // XML Serialization
  public void util_load_from_xml_element( Element el ) throws IOException
  {
    // Must run before the child loop, since each loaded characteristic value and price key takes
    // this id.
    m_inst_id = Integer.valueOf( el.getAttribute( C_XML_NR ) );
    m_obj_type = el.getAttribute( C_XML_OBJ_TYPE );
    m_class_type = el.getAttribute( C_XML_CLASS_TYPE );
    m_obj_key = el.getAttribute( C_XML_OBJ_KEY );
    m_obj_txt = el.getAttribute( C_XML_OBJ_TXT );
    m_author = el.getAttribute( C_XML_AUTHOR );
    m_quantity = el.getAttribute( C_XML_QTY );
    m_quantity_unit = el.getAttribute( C_XML_UNIT );
    m_consistent_p = c_ext_cfg_imp.cfg_ext_xml_bool( el, C_XML_CONSISTENT );
    m_complete_p = c_ext_cfg_imp.cfg_ext_xml_bool( el, C_XML_COMPLETE );
    // Only direct children are examined, and text or comment nodes are skipped, so a CSTICS nested
    // inside a SPECIALIZATION is not loaded here and m_cstic_type_data is filled only through
    // add_cstic_type_data.
    NodeList children = el.getChildNodes();
    for( int i = 0; i < children.getLength(); i++ )
    {
      Node child = children.item( i );
      if( !( child instanceof Element ) )
        continue;
      Element sub = (Element) child;
      if( sub.getTagName().equals( C_XML_CSTICS ) )
      {
        // getElementsByTagName searches all descendants of CSTICS, not only its direct children,
        // in document order.
        NodeList cstics = sub.getElementsByTagName( c_ext_cfg_cstic_val_imp.C_XML_TAG_NAME );
        for( int j = 0; j < cstics.getLength(); j++ )
        {
          c_ext_cfg_cstic_val_imp val = new c_ext_cfg_cstic_val_imp( m_inst_id );
          val.util_load_from_xml_element( (Element) cstics.item( j ) );
          m_cstic_vals.push( val );
        }
      }
      else if( sub.getTagName().equals( C_XML_PRICE_KEYS ) )
      {
        NodeList keys = sub.getElementsByTagName( c_ext_cfg_price_key_imp.C_XML_TAG_NAME );
        for( int j = 0; j < keys.getLength(); j++ )
        {
          c_ext_cfg_price_key_imp key = new c_ext_cfg_price_key_imp();
          key.util_load_from_xml_element( (Element) keys.item( j ) );
          // Set after loading, so the key ends up with this instance's id whatever its own element
          // held.
          key.set_inst_id( m_inst_id );
          m_price_keys.push( key );
        }
      }
      else if( sub.getTagName().equals( C_XML_SPECIALIZATION ) )
      {
        // Index order author, object key, object type, text must match the reads in
        // util_to_xml_element.
        ArrayList spec = new ArrayList( 4 );
        spec.add( sub.getAttribute( C_XML_AUTHOR ) );
        spec.add( sub.getAttribute( C_XML_OBJ_KEY ) );
        spec.add( sub.getAttribute( C_XML_OBJ_TYPE ) );
        spec.add( sub.getAttribute( C_XML_OBJ_TXT ) );
        // Appended, not replaced, so loading into an object that already has specializations adds
        // to them.
        m_specs.add( spec );
      }
    }
  }

  public Element util_to_xml_element( Document doc )
  {
    Element result = doc.createElement( C_XML_TAG_NAME );
    // The id is written directly and must be non-null; the other text attributes go through
    // cfg_ext_set_xml_attr.
    result.setAttribute( C_XML_NR, m_inst_id.toString() );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_OBJ_TYPE, m_obj_type );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_CLASS_TYPE, m_class_type );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_OBJ_KEY, m_obj_key );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_OBJ_TXT, m_obj_txt );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_AUTHOR, m_author );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_QTY, m_quantity );
    c_ext_cfg_imp.cfg_ext_set_xml_attr( result, C_XML_UNIT, m_quantity_unit );
    // The boolean overload of cfg_ext_xml_bool turns each flag into its attribute text.
    result.setAttribute( C_XML_CONSISTENT, c_ext_cfg_imp.cfg_ext_xml_bool( m_consistent_p ) );
    result.setAttribute( C_XML_COMPLETE, c_ext_cfg_imp.cfg_ext_xml_bool( m_complete_p ) );
    // CSTICS is written even with no values, giving an empty element, while PRICE_KEYS is left out
    // when there are none.
    result.appendChild( cfgx_to_xml_elements( doc, C_XML_CSTICS, m_cstic_vals.elements() ) );
    if( m_price_keys.length() > 0 )
      result.appendChild( cfgx_to_xml_elements( doc, C_XML_PRICE_KEYS, m_price_keys.elements() ) );
    Iterator specs = m_specs.iterator();
    while( specs.hasNext() )
    {
      List spec = (List) specs.next();
      Element spec_el = doc.createElement( C_XML_SPECIALIZATION );
      c_ext_cfg_imp.cfg_ext_set_xml_attr( spec_el, C_XML_AUTHOR, (String) spec.get( 0 ) );
      c_ext_cfg_imp.cfg_ext_set_xml_attr( spec_el, C_XML_OBJ_KEY, (String) spec.get( 1 ) );
      c_ext_cfg_imp.cfg_ext_set_xml_attr( spec_el, C_XML_OBJ_TYPE, (String) spec.get( 2 ) );
      c_ext_cfg_imp.cfg_ext_set_xml_attr( spec_el, C_XML_OBJ_TXT, (String) spec.get( 3 ) );
      // the instance's values of the cstics of the specialization type
      List type_vals = (List) m_cstic_type_data.get( spec.get( 3 ) );
      if( type_vals != null )
        spec_el.appendChild( cfgx_to_xml_elements( doc, C_XML_CSTICS,
                                                   java.util.Collections.enumeration( type_vals ) ) );
      result.appendChild( spec_el );
    }
    return result;
  }

  /**
   * Wraps the XML of each enumerated object, in enumeration order, in a new element named tag; an
   * empty enumeration gives an empty element, and an object that is not xml_serializable_element
   * throws ClassCastException.
   */
  private static Element cfgx_to_xml_elements( Document doc, String tag, Enumeration e )
  {
    Element result = doc.createElement( tag );
    while( e.hasMoreElements() )
      result.appendChild( ( (xml_serializable_element) e.nextElement() ).util_to_xml_element( doc ) );
    return result;
  }
}
