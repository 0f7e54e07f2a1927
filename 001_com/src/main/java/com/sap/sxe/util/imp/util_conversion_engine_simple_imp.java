package com.sap.sxe.util.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.Environment;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.comparator_constants;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.ordered_map;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.physical_unit;
import com.sap.sxe.util.util_conversion_engine;

import java.util.Enumeration;

/** Simple conversion engine that reads physical units from table T006
  * and their language dependent descriptions from table T006A.
  * Conversion between different physical units is not supported.
  */
public class util_conversion_engine_simple_imp implements util_conversion_engine {

  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(util_conversion_engine_simple_imp.class.getName());
  
  /** 
    * Create (simple) conversion engine. 
    */
  
  public static util_conversion_engine create_engine() {
    db db = null;
    try {
      db = Environment.get_db();
    }
    catch (Throwable t) {
      logging.throwing("util: could not open db for conversion engine", t);
    }
    if (db == null) {
      // Raised also when obtaining the database threw, since that failure is only logged above.
      throw new NullPointerException("create_simple_engine: db not specified");
    }
    return new util_conversion_engine_simple_imp();
  }

  private util_conversion_engine_simple_imp() {
    m_physical_unit_descriptions = new hashtable();
    // Fixed at construction: local databases key descriptions by the two-character ISO id, others
    // by the internal language id.
    m_use_iso_language_keys = Environment.is_local_db();
  }

  /** 
    * Returns all physical units defined in table T006. 
    * Does not check if unit names are unique.
    * @return List of objects of type \Ref{physical_unit}.
    */
  
  @Override
  public read_only_sequence get_all_physical_units() {
    utilx_ensure_physical_units_loaded();
    return m_physical_units;
  }

  private void utilx_ensure_physical_units_loaded() {
    if (m_physical_units != null) { return; }
    utilx_load_physical_units_from_db();
  }

  private synchronized void utilx_load_physical_units_from_db() {
    // Second check under the lock so a thread that waited does not reload.
    if (m_physical_units != null) { return; } // already loaded
    ordered_map physical_units = new ordered_map(comparator_constants.C_NATURAL_ORDER_COMPARATOR);
    final String C_T006_TABLE_NAME = "T006";
    final String C_T006_CLIENT = "MANDT";
    final String C_T006_MSEHI = "MSEHI"; // phys unit name
    final String C_T006_DIMID = "DIMID"; // dimension name
    final String C_T006_ISOCODE = "ISOCODE"; // ISO unit code
    // Only rows of the current client are read.
    sys_query_pair[] qPair = {new sys_query_pair(C_T006_CLIENT, Environment.get_client())};
    String[] projection = {C_T006_MSEHI, C_T006_DIMID, C_T006_ISOCODE};
    res _res = null;
    try {
      _res = Environment.get_db().db_read_table(C_T006_TABLE_NAME, qPair, projection);
      if (!res.db_empty_results_p(_res)) {
        do {
          // The name keeps nulls while dimension and ISO code are read null-free.
          String name = _res.db_get_row_element_string(0);
          String dimension = _res.db_get_row_element_string_no_nulls(1);
          String iso_code = _res.db_get_row_element_string_no_nulls(2);
          // Later rows with a duplicate name are pushed as well; lookup behavior for such names
          // follows ordered_map.
          physical_units.push(name, 
              new physical_unit_simple_imp(this, // owning engine
              name, dimension, iso_code, null));
        } while (_res.db_next_row_p());
      }
    }
    catch (exc_database_error ex) {
      logging.throwing("Error loading physical units from db: ", ex);
    }
    catch (exc_inconsistent_database ex) {
      logging.throwing("Error loading physical units from db: ", ex);
    }

    finally {
      // A null result counts as empty here, so db_finish is skipped when the read itself failed.
      if (!res.db_empty_results_p(_res)) { _res.db_finish(); }
    }

    // Published even after a logged database error, possibly empty, and never reloaded.
    m_physical_units = physical_units;
  }


  /** 
    * Loads the descriptions of all physical units in the given language
    * from table T006A and caches them per language.
    */
  private synchronized void utilx_load_physical_unit_descr_from_db(String language) {
    // Rechecked under the lock; the caller also checks before calling.
    if (m_physical_unit_descriptions.find(language) != null) { return; } // already loaded
    hashtable unit_desc = new hashtable(100);
    final String C_T006A_TABLE_NAME = "T006A";
    final String C_T006A_SPRAS = "SPRAS"; // language
    final String C_T006A_CLIENT = "MANDT"; // client
    final String C_T006A_MSEHI = "MSEHI"; // unit name
    final String C_T006A_MSEH3 = "MSEH3";
    final String C_T006A_MSEH6 = "MSEH6";
    final String C_T006A_MSEHT = "MSEHT";
    final String C_T006A_MSEHL = "MSEHL";
    sys_query_pair[] qPair = {new sys_query_pair(C_T006A_CLIENT, Environment.get_client()),
                               new sys_query_pair(C_T006A_SPRAS, language)};
    String[] projection = {C_T006A_MSEHI, C_T006A_MSEH3, C_T006A_MSEH6, C_T006A_MSEHT, C_T006A_MSEHL};
    res _res = null;
    try {
      _res = Environment.get_db().db_read_table(C_T006A_TABLE_NAME, qPair, projection);
      if (!res.db_empty_results_p(_res)) {
        do {
          String unit_name = _res.db_get_row_element_string(0);
          // Indexes 0 to 3 hold MSEH3, MSEH6, MSEHT and MSEHL, matching textType 1 to 4.
          String ext_descr[] = new String[4];
          ext_descr[0] = _res.db_get_row_element_string_no_nulls(1);
          ext_descr[1] = _res.db_get_row_element_string_no_nulls(2);
          ext_descr[2] = _res.db_get_row_element_string_no_nulls(3);
          ext_descr[3] = _res.db_get_row_element_string_no_nulls(4);
          unit_desc.push(unit_name, ext_descr);
       } while (_res.db_next_row_p());
      }
    }
    catch (exc_database_error ex) {
      logging.throwing("Error loading physical unit descriptions in language " + language, ex);
    }
    catch (exc_inconsistent_database ex) {
      logging.throwing("Error loading physical unit descriptions in language " + language, ex);
    }
 
    finally {
      if (!res.db_empty_results_p(_res)) { _res.db_finish(); }
    }
    // Cached even when the read failed, so a language that failed once stays empty for the life of
    // the engine.
    m_physical_unit_descriptions.push(language, unit_desc);
  }


  /** 
    * Returns a list of all physical units defined in table T006 for the
    * given dimension. Does not check if the returned units are compatible
    * with each other.
    * @param  dimensionName The dimension for which physical units
    *         should be returned.
    * @return A list of physical units.
    */
  
  @Override
  public read_only_sequence get_available_physical_units(String dimensionName) {
    vector result = new vector();
    Enumeration e = get_all_physical_units().elements();
    while (e.hasMoreElements()) {
      physical_unit pu = (physical_unit) e.nextElement();
      if (pu.get_dimension_name().equalsIgnoreCase(dimensionName)) {
        result.pushz(pu);
      }
    }
    return result;
  }

    
  /** 
    * Returns the physical unit with the given name, or null if no 
    * such unit exists.
    * @param  name Name of the physical unit.
    * @return Physical unit with the given name, or null.
    */
  
  @Override
  public physical_unit find_physical_unit_by_name(String name) {
    utilx_ensure_physical_units_loaded();
    return (physical_unit) m_physical_units.get(name);
  }

  
  /** 
    * Lookup by external name is not supported by this engine.
    * @param  lang Language of the external name.
    * @param  external_name External name of the physical unit.
    * @return Always null.
    */
  
  @Override
  public physical_unit find_physical_unit_by_external_name(language lang, String external_name) {
    return null;
  }


  /** 
    * This function would convert a numeric value from one physical unit
    *           to another. This functionality is currently NOT implemented here!
    * @param  value_in The input value.
    * @param  unit_in The source physical unit for the value.
    * @param  unit_out The target physical unit.
    * @return The input value if both units are equal, otherwise null.
    */
  
  @Override
  public float_value convert_physical_value(float_value value_in, physical_unit unit_in, physical_unit unit_out) {
    if (unit_in.equals(unit_out)) {
      return value_in;
    }
    return null;
  }

  /** 
    * Returns a language dependent description of a physical unit from
    * table T006A. The descriptions of a language are loaded on first use.
    * @param  unit The physical unit.
    * @param  lang The language.
    * @param  textType 1-based index of the description column
    *         (MSEH3, MSEH6, MSEHT, MSEHL).
    * @return The description, or "" if none is found for the unit.
    */
  
  public synchronized String get_external_unit_descr(physical_unit unit, language lang, byte textType) {
    String langid = get_language_key(lang);
    if (null == m_physical_unit_descriptions.find(langid)) { 
      utilx_load_physical_unit_descr_from_db(langid); 
    }
    String l_name = "";
    String internalName = unit.get_unit_name();
    String descriptions[] = find_ext_description(langid, internalName);
    if (descriptions != null)
      return descriptions[textType - 1]; 
    return l_name;
  }
  
  private String get_language_key(language lang) {
    return m_use_iso_language_keys ? lang.get_id2() : lang.get_id();
  }
  
  private String[] find_ext_description(String langid, String intUnitName) {
    hashtable unit_descr = (hashtable) m_physical_unit_descriptions.find(langid);
    if (unit_descr == null)
      return null;
    // Descriptions come back by reference; callers changing the array change the cache.
    String description[] = (String[])unit_descr.find(intUnitName);
    return description;
  }

  private hashtable    m_physical_unit_descriptions; // language ->
  // hashtable(unit name -> unit descriptions (String[]))
  private ordered_map  m_physical_units; // str -> physical_unit
  private boolean      m_use_iso_language_keys; // language key for local tables is rather ISO language

}
