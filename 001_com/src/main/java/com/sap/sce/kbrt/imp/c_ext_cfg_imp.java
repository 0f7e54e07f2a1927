/*
 * Builds and holds an external configuration and converts it to and from XML. Instances are added
 * first and indexed by id. Characteristic values, price keys, specializations and parts are then
 * attached to an existing instance through cfgx_find_inst, which throws exc_not_found for an
 * unknown id; each part is also kept in one configuration-wide list. Writing puts the root
 * instance directly in the element, each part with its instance under PARTS, and the remaining
 * instances under NON_PARTS. Loading reads all instances before it links the parts, so a parent
 * may appear after its parts in the file.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_inst_seq;
import com.sap.sce.kbrt.cfg_ext_part_seq;
import com.sap.sce.kbrt.cfg_ext_price_key_seq;
import com.sap.sce.kbrt.ext_config_writable;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.util.xml.imp.xml_serializable_imp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The external form of a configuration: header data, the instances with their characteristic
 * values, price keys and specializations, and the part-of relations between the instances. It is
 * written to and read from XML: the root instance stands directly in the CONFIGURATION element,
 * the part instances within their PART elements below PARTS, and all other instances below
 * NON_PARTS.
 */
public class c_ext_cfg_imp
  extends xml_serializable_imp
  implements ext_config_writable
{
  private static final long serialVersionUID = 1L;

  /**
   * Load and write failures are reported here and turned into null or false results rather than
   * exceptions.
   */
  private static final ILoggingHandle logging = LoggingServiceFactory
      .getLoggingHandle(c_ext_cfg_imp.class.getName());

  //XML constants
  static final String C_XML_TAG_NAME = "CONFIGURATION";
  static final String C_XML_NAME = "NAME";
  static final String C_XML_SCE_VERSION = "SCEVERSION";
  static final String C_XML_CLIENT = "CLIENT";
  static final String C_XML_KB_NAME = "KBNAME";
  static final String C_XML_KB_VERSION = "KBVERSION";
  static final String C_XML_KB_BUILD = "KBBUILD";
  static final String C_XML_KB_PROFILE = "KBPROFILE";
  static final String C_XML_CFG_INFO = "CFGINFO";
  static final String C_XML_LANGUAGE = "LANGUAGE";
  static final String C_XML_ROOT_NR = "ROOT_NR";
  static final String C_XML_CONSISTENT = "CONSISTENT";
  static final String C_XML_COMPLETE = "COMPLETE";
  static final String C_XML_PARTS = "PARTS";
  static final String C_XML_NON_PARTS = "NON_PARTS";
  static final String C_XML_TRUE = "T";
  static final String C_XML_FALSE = "F";

  // members
  private String m_name;
  private String m_sce_version;
  private String m_client;
  private String m_kb_name;
  private String m_kb_version;
  private int m_kb_build;
  private String m_kb_profile_name;
  private String m_cfg_info;
  private String m_language;
  private Integer m_root_id;
  private boolean m_consistent_p;
  private boolean m_complete_p;
  /**
   * m_insts keeps the insertion order used for writing and aggregation; m_insts_by_id indexes the
   * same instances by id and is updated only through cfgx_add_inst.
   */
  private c_ext_cfg_inst_seq_imp m_insts = new c_ext_cfg_inst_seq_imp();
  private HashMap m_insts_by_id = new HashMap();
  /**
   * All parts of the configuration in the order they were added; each part is also held by its
   * parent instance.
   */
  private c_ext_cfg_part_seq_imp m_parts = new c_ext_cfg_part_seq_imp();

  public c_ext_cfg_imp()
  {}

  /**
   * Sets every header field except the configuration info, which stays null until set_cfg_info.
   */
  public c_ext_cfg_imp( String name, String sce_version, String client, String kb_name,
                        String kb_version, int kb_build, String kb_profile_name,
                        String language, Integer root_id, boolean consistent_p,
                        boolean complete_p )
  {
    m_name = name;
    m_sce_version = sce_version;
    m_client = client;
    m_kb_name = kb_name;
    m_kb_version = kb_version;
    m_kb_build = kb_build;
    m_kb_profile_name = kb_profile_name;
    m_language = language;
    m_root_id = root_id;
    m_consistent_p = consistent_p;
    m_complete_p = complete_p;
  }

  // header
  public String get_client() { return m_client; }
  public String get_name() { return m_name; }
  public String get_sce_version() { return m_sce_version; }
  public String get_kb_name() { return m_kb_name; }
  public String get_kb_version() { return m_kb_version; }
  public int get_kb_build() { return m_kb_build; }
  public String get_kb_profile_name() { return m_kb_profile_name; }
  public String get_cfg_info() { return m_cfg_info; }
  public String get_language() { return m_language; }
  public Integer get_root_id() { return m_root_id; }
  public boolean is_complete_p() { return m_complete_p; }
  public boolean is_consistent_p() { return m_consistent_p; }

  public void set_name( String config_name ) { m_name = config_name; }
  public void set_sce_version( String sce_vers ) { m_sce_version = sce_vers; }
  public void set_client( String client ) { m_client = client; }
  public void set_kb_name( String kb_name ) { m_kb_name = kb_name; }
  public void set_kb_version( String kb_vers ) { m_kb_version = kb_vers; }
  public void set_kb_build( int kb_build ) { m_kb_build = kb_build; }
  public void set_kb_profile_name( String kb_profile ) { m_kb_profile_name = kb_profile; }
  public void set_cfg_info( String cfg_info ) { m_cfg_info = cfg_info; }
  public void set_language( String language ) { m_language = language; }
  public void set_root_id( Integer root_id ) { m_root_id = root_id; }
  public void set_consistency( boolean consistency ) { m_consistent_p = consistency; }
  public void set_completeness( boolean completeness ) { m_complete_p = completeness; }

  // instances
  public cfg_ext_inst_seq get_insts()
  {
    return m_insts;
  }

  /**
   * Returns null for an unknown id, unlike the methods that go through cfgx_find_inst.
   */
  public cfg_ext_inst get_inst( Integer inst_id )
  {
    return (cfg_ext_inst) m_insts_by_id.get( inst_id );
  }

  public void add_inst( Integer inst_id, String obj_type, String class_type, String obj_key,
                        String obj_txt, String author, String quantity, String quantity_unit,
                        boolean consistent_p, boolean complete_p )
  {
    cfgx_add_inst( new c_ext_cfg_inst_imp( inst_id, obj_type, class_type, obj_key, obj_txt,
                                           author, quantity, quantity_unit, consistent_p,
                                           complete_p ) );
  }

  public void add_inst( Integer inst_id, String obj_type, String class_type, String obj_key,
                        String obj_txt, String author, String quantity, boolean consistent_p,
                        boolean complete_p )
  {
    // Same as the full form, with no quantity unit.
    add_inst( inst_id, obj_type, class_type, obj_key, obj_txt, author, quantity, null,
              consistent_p, complete_p );
  }

  private void cfgx_add_inst( c_ext_cfg_inst_imp inst )
  {
    // With a duplicate id, both instances stay in the sequence but the index keeps only the later
    // one.
    m_insts.push( inst );
    m_insts_by_id.put( inst.get_inst_id(), inst );
  }

  /**
   * The lookup that all attaching methods share; the exception names the id and the configuration.
   */
  private c_ext_cfg_inst_imp cfgx_find_inst( Integer inst_id ) throws exc_not_found
  {
    c_ext_cfg_inst_imp inst = (c_ext_cfg_inst_imp) m_insts_by_id.get( inst_id );
    if( inst == null )
      throw new exc_not_found( "instance " + inst_id + " of configuration " + m_name );
    return inst;
  }

  /**
   * The instances that are neither the root nor a part of another instance.
   */
  public ArrayList get_non_parts( c_ext_cfg_inst_imp root, c_ext_cfg_part_seq_imp parts )
  {
    // Example: instances 1, 2 and 3, with root 1 and a part for instance 2, leave only instance 3.
    // The part ids are gathered first so each instance is tested with one list lookup, and the
    // root is excluded by identity, not by id.
    ArrayList part_ids = new ArrayList();
    Enumeration e = parts.elements();
    while( e.hasMoreElements() )
      part_ids.add( ( (c_ext_cfg_part_imp) e.nextElement() ).get_inst_id() );
    // The result keeps the insertion order of m_insts.
    ArrayList result = new ArrayList();
    e = m_insts.elements();
    while( e.hasMoreElements() )
    {
      c_ext_cfg_inst_imp inst = (c_ext_cfg_inst_imp) e.nextElement();
      if( inst != root && !part_ids.contains( inst.get_inst_id() ) )
        result.add( inst );
    }
    return result;
  }

  // parts
  public cfg_ext_part_seq get_parts()
  {
    return m_parts;
  }

  public cfg_ext_part_seq get_parts( Integer inst_id ) throws exc_not_found
  {
    // Returns the parts held by that instance as their parent, not the parts that name it as their
    // instance.
    return cfgx_find_inst( inst_id ).get_parts();
  }

  public void add_part( Integer parent_id, Integer inst_id, String pos_nr, String obj_type,
                        String class_type, String obj_key, String author,
                        boolean sales_relevant_p ) throws exc_not_found
  {
    // The parent must already exist; the part's own instance id is not checked.
    c_ext_cfg_part_imp part = new c_ext_cfg_part_imp( parent_id, inst_id, pos_nr, obj_type,
                                                      class_type, obj_key, author,
                                                      sales_relevant_p );
    // The parent is found before the part is pushed, so an unknown parent leaves m_parts
    // unchanged.
    cfgx_find_inst( parent_id ).add_part( part );
    m_parts.push( part );
  }

  // cstic values
  public cfg_ext_cstic_val_seq get_cstics_values()
  {
    // Merges the values of all instances, in instance order, into a new sequence with
    // destructive_union.
    c_ext_cfg_cstic_val_seq_imp result = new c_ext_cfg_cstic_val_seq_imp();
    Enumeration e = m_insts.elements();
    while( e.hasMoreElements() )
      result.destructive_union( (c_ext_cfg_cstic_val_seq_imp)
                                ( (c_ext_cfg_inst_imp) e.nextElement() ).get_cstics_values() );
    return result;
  }

  public cfg_ext_cstic_val_seq get_cstics_values( Integer inst_id ) throws exc_not_found
  {
    return cfgx_find_inst( inst_id ).get_cstics_values();
  }

  public void add_cstic_value( Integer inst_id, String charc, String charc_txt, String value,
                               String value_txt, String author ) throws exc_not_found
  {
    // Values added this way are visible.
    add_cstic_value( inst_id, charc, charc_txt, value, value_txt, author, false );
  }

  public void add_cstic_value( Integer inst_id, String charc, String charc_txt, String value,
                               String value_txt, String author, boolean invisible )
    throws exc_not_found
  {
    // The value carries the instance id it is attached under.
    cfgx_find_inst( inst_id ).add_cstic_value(
      new c_ext_cfg_cstic_val_imp( inst_id, charc, charc_txt, value, value_txt, author,
                                   invisible ) );
  }

  // price keys
  public cfg_ext_price_key_seq get_price_keys()
  {
    // Builds the union of all instances' price keys the same way as the characteristic values.
    c_ext_cfg_price_key_seq_imp result = new c_ext_cfg_price_key_seq_imp();
    Enumeration e = m_insts.elements();
    while( e.hasMoreElements() )
      result.destructive_union( (c_ext_cfg_price_key_seq_imp)
                                ( (c_ext_cfg_inst_imp) e.nextElement() ).get_price_keys() );
    return result;
  }

  public cfg_ext_price_key_seq get_price_keys( Integer inst_id ) throws exc_not_found
  {
    // Throws exc_not_found for an unknown id, like the other per-instance getters.
    return cfgx_find_inst( inst_id ).get_price_keys();
  }

  public void add_price_key( Integer inst_id, String key, double factor ) throws exc_not_found
  {
    // Creates a price key bound to that instance's id with the given factor.
    cfgx_find_inst( inst_id ).add_price_key( new c_ext_cfg_price_key_imp( inst_id, key, factor ) );
  }

  // specializations

  /**
   * specs holds the details of each specialization of the instance: author, class name, object
   * type and text.
   */
  public void add_spec( Integer inst_id, List specs ) throws exc_not_found
  {
    cfgx_find_inst( inst_id ).set_specs( specs );
  }

  /**
   * Returns the details of the instance's first specialization (author, class name, object type,
   * text), which is the one the instance is specialized to when loaded, or null if it has none.
   */
  public List get_specs( Integer inst_id )
  {
    // Unlike add_spec, an unknown id gives null here instead of exc_not_found.
    c_ext_cfg_inst_imp inst = (c_ext_cfg_inst_imp) m_insts_by_id.get( inst_id );
    if( inst == null || inst.get_specs().isEmpty() )
      return null;
    // Each entry of the list is itself a list of details, so the first entry is cast to List.
    return (List) inst.get_specs().get( 0 );
  }

  // XML
  public Element cfg_ext_to_xml_element( Document doc ) throws IOException
  {
    return util_to_xml_element( doc );
  }

  public String cfg_ext_to_xml_string()
  {
    try
    {
      return util_to_xml_string();
    }
    catch( IOException ex )
    {
      // The failure is logged and null is returned, so callers must check the result.
      logging.errorT( "cfg_ext_to_xml_string: " + ex );
      return null;
    }
  }

  /**
   * Writes the configuration as XML to the file path; returns false if that failed.
   */
  public boolean cfg_ext_write_data( String path )
  {
    try
    {
      util_to_xml_file( path );
      // Returns true only when util_to_xml_file completed without an IOException.
      return true;
    }
    catch( IOException ex )
    {
      logging.errorT( "cfg_ext_write_data: " + path + ": " + ex );
      return false;
    }
  }

  /**
   * Reads a configuration from the XML file path; returns null if the file could not be read.
   */
  public static ext_configuration cfg_ext_read_data( String path ) throws FileNotFoundException
  {
    // A missing file throws; any other failure while reading, including bad XML or a bad ROOT_NR,
    // is logged and gives null.
    if( !new File( path ).exists() )
      throw new FileNotFoundException( path );
    c_ext_cfg_imp result = new c_ext_cfg_imp();
    try
    {
      result.util_load_from_xml_file( path, false );
      return result;
    }
    catch( Exception ex )
    {
      logging.errorT( "cfg_ext_read_data: " + path + ": " + ex );
      return null;
    }
  }

  /**
   * Reads a configuration from an XML string; returns null if it could not be read.
   */
  public static ext_configuration cfg_ext_read_data_from_string( String xml )
  {
    c_ext_cfg_imp result = new c_ext_cfg_imp();
    // A string that fails to load gives null instead of the partly filled object.
    return result.cfg_ext_load_data_from_string( xml ) ? result : null;
  }

  public static ext_configuration cfg_ext_from_xml_element( Element el ) throws IOException
  {
    // Unlike the string and file readers, failures here propagate to the caller.
    c_ext_cfg_imp result = new c_ext_cfg_imp();
    result.util_load_from_xml_element( el );
    return result;
  }

  /**
   * Loads the configuration from an XML string into this object; returns false if it could not
   * be read.
   */
  public boolean cfg_ext_load_data_from_string( String xml )
  {
    try
    {
      util_load_from_xml_string( xml, false );
      return true;
    }
    catch( Exception ex )
    {
      logging.errorT( "cfg_ext_load_data_from_string: " + ex );
      return false;
    }
  }

  public void util_load_from_xml_element( Element el ) throws IOException
  {
    // Fills this object in place; instances and parts are added to any already present.
    m_name = el.getAttribute( C_XML_NAME );
    m_sce_version = el.getAttribute( C_XML_SCE_VERSION );
    m_client = el.getAttribute( C_XML_CLIENT );
    m_kb_name = el.getAttribute( C_XML_KB_NAME );
    m_kb_version = el.getAttribute( C_XML_KB_VERSION );
    String build = el.getAttribute( C_XML_KB_BUILD );
    // A missing build gives 0; any other non-numeric text throws NumberFormatException.
    m_kb_build = build.length() == 0 ? 0 : Integer.parseInt( build );
    m_kb_profile_name = el.getAttribute( C_XML_KB_PROFILE );
    m_cfg_info = el.getAttribute( C_XML_CFG_INFO );
    m_language = el.getAttribute( C_XML_LANGUAGE );
    // ROOT_NR must hold an integer: a missing attribute gives an empty string, and Integer.valueOf
    // then throws NumberFormatException.
    m_root_id = Integer.valueOf( el.getAttribute( C_XML_ROOT_NR ) );
    m_consistent_p = cfg_ext_xml_bool( el, C_XML_CONSISTENT );
    m_complete_p = cfg_ext_xml_bool( el, C_XML_COMPLETE );

    // all instances first, then the part-of relations between them
    ArrayList parts = new ArrayList();
    // Children are visited in document order, and nodes that are not elements are skipped.
    NodeList children = el.getChildNodes();
    for( int i = 0; i < children.getLength(); i++ )
    {
      Node child = children.item( i );
      if( !( child instanceof Element ) )
        continue;
      Element sub = (Element) child;
      // The root instance stands directly in this element and is loaded like any other instance.
      if( sub.getTagName().equals( c_ext_cfg_inst_imp.C_XML_TAG_NAME ) )
        cfgx_load_inst( sub );
      else if( sub.getTagName().equals( C_XML_NON_PARTS ) )
        cfgx_load_insts( sub );
      else if( sub.getTagName().equals( C_XML_PARTS ) )
      {
        // getElementsByTagName returns every PART element below PARTS in document order, not just
        // direct children; each part's instances are the instance elements directly inside it.
        NodeList part_els = sub.getElementsByTagName( c_ext_cfg_part_imp.C_XML_TAG_NAME );
        for( int j = 0; j < part_els.getLength(); j++ )
        {
          Element part_el = (Element) part_els.item( j );
          c_ext_cfg_part_imp part = new c_ext_cfg_part_imp();
          part.util_load_from_xml_element( part_el );
          parts.add( part );
          cfgx_load_insts( part_el );
        }
      }
    }
    // Each part's parent id must name a loaded instance; otherwise the lookup returns null and
    // linking the part throws NullPointerException.
    for( int i = 0; i < parts.size(); i++ )
    {
      c_ext_cfg_part_imp part = (c_ext_cfg_part_imp) parts.get( i );
      ( (c_ext_cfg_inst_imp) m_insts_by_id.get( part.get_parent_id() ) ).add_part( part );
      // Parts enter m_parts in the order their PART elements were found, which is also the order
      // they are written back.
      m_parts.push( part );
    }
  }

  /**
   * Only direct instance children are loaded; other elements and text nodes are skipped.
   */
  private void cfgx_load_insts( Element parent ) throws IOException
  {
    NodeList children = parent.getChildNodes();
    for( int i = 0; i < children.getLength(); i++ )
    {
      Node child = children.item( i );
      if( child instanceof Element
          && ( (Element) child ).getTagName().equals( c_ext_cfg_inst_imp.C_XML_TAG_NAME ) )
        cfgx_load_inst( (Element) child );
    }
  }

  /**
   * The instance is indexed by whatever id loading the element gave it.
   */
  private void cfgx_load_inst( Element inst_el ) throws IOException
  {
    c_ext_cfg_inst_imp inst = new c_ext_cfg_inst_imp();
    inst.util_load_from_xml_element( inst_el );
    cfgx_add_inst( inst );
  }

  public Element util_to_xml_element( Document doc )
  {
    // Null header attributes are left out by cfg_ext_set_xml_attr, while the build, root id and
    // both flags are always written.
    Element result = doc.createElement( C_XML_TAG_NAME );
    cfg_ext_set_xml_attr( result, C_XML_NAME, m_name );
    cfg_ext_set_xml_attr( result, C_XML_SCE_VERSION, m_sce_version );
    cfg_ext_set_xml_attr( result, C_XML_CLIENT, m_client );
    cfg_ext_set_xml_attr( result, C_XML_KB_NAME, m_kb_name );
    cfg_ext_set_xml_attr( result, C_XML_KB_VERSION, m_kb_version );
    result.setAttribute( C_XML_KB_BUILD, String.valueOf( m_kb_build ) );
    cfg_ext_set_xml_attr( result, C_XML_KB_PROFILE, m_kb_profile_name );
    cfg_ext_set_xml_attr( result, C_XML_CFG_INFO, m_cfg_info );
    cfg_ext_set_xml_attr( result, C_XML_LANGUAGE, m_language );
    // A null root id is written as the text null.
    result.setAttribute( C_XML_ROOT_NR, String.valueOf( m_root_id ) );
    result.setAttribute( C_XML_CONSISTENT, cfg_ext_xml_bool( m_consistent_p ) );
    result.setAttribute( C_XML_COMPLETE, cfg_ext_xml_bool( m_complete_p ) );

    c_ext_cfg_inst_imp root = (c_ext_cfg_inst_imp) m_insts_by_id.get( m_root_id );
    // When no instance has the root id, no root instance element is written.
    if( root != null )
      result.appendChild( root.util_to_xml_element( doc ) );
    // The PARTS and NON_PARTS elements are written even when they are empty.
    Element parts_el = doc.createElement( C_XML_PARTS );
    Enumeration e = m_parts.elements();
    while( e.hasMoreElements() )
    {
      c_ext_cfg_part_imp part = (c_ext_cfg_part_imp) e.nextElement();
      Element part_el = part.util_to_xml_element( doc );
      // A part whose instance is unknown is written without an instance element inside it.
      c_ext_cfg_inst_imp inst = (c_ext_cfg_inst_imp) m_insts_by_id.get( part.get_inst_id() );
      if( inst != null )
        part_el.appendChild( inst.util_to_xml_element( doc ) );
      parts_el.appendChild( part_el );
    }
    result.appendChild( parts_el );
    Element non_parts_el = doc.createElement( C_XML_NON_PARTS );
    // Instances that are neither the root nor named by any part go here, so they are still written
    // out.
    ArrayList non_parts = get_non_parts( root, m_parts );
    for( int i = 0; i < non_parts.size(); i++ )
      non_parts_el.appendChild( ( (c_ext_cfg_inst_imp) non_parts.get( i ) ).util_to_xml_element( doc ) );
    result.appendChild( non_parts_el );
    return result;
  }

  // XML helpers of the external configuration classes
  static boolean cfg_ext_xml_bool( Element el, String attr )
  {
    // Only T counts as true; F, an empty or missing attribute and any other text give false.
    return C_XML_TRUE.equals( el.getAttribute( attr ) );
  }

  static String cfg_ext_xml_bool( boolean value )
  {
    return value ? C_XML_TRUE : C_XML_FALSE;
  }

  /**
   * Leaves out attributes without a value.
   */
  static void cfg_ext_set_xml_attr( Element el, String attr, String value )
  {
    // A null value leaves the attribute out, so on loading it reads back as an empty string.
    if( value != null )
      el.setAttribute( attr, value );
  }
}
