/*
 * Finds knowledge-base header rows in COMM_CFGKB and turns each row into a kb_descriptor, filled
 * in from further tables. Public lookups build a sys_query_pair filter array by kb id, by name and
 * version, or by product and date, and pass it to kbrtx_create_kb_descriptor_seq. That method
 * reads the rows and builds one descriptor per row. It then adds profiles, the root kb id, the
 * fiber kb ids, hierarchy data and a fiber build. Each helper has a twin that reads through a
 * named data source instead of the default database. The kb_get_loadable_kb overloads return the
 * first element of the matching sequence, or null.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.kb_descriptor_seq;
import com.sap.sce.kbrt.kbrti_db_constants;
import com.sap.sce.kbrt.object_type;
import com.sap.sxe.Environment;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.seq.ordered_multiple_map;
import com.sap.sxe.sys.seq.vector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class kb_finder implements kbrti_db_constants {

  /**
   * Shared handle; every public lookup logs an entering call through it, and most paths log an
   * exiting call as well.
   */
  private final static ILoggingHandle logging = LoggingServiceFactory
      .getLoggingHandle(kb_finder.class.getName());
  /*
   * Projection
   */
  protected static final String[] kb_header_projection = { "LOGSYS",
      "KBOBJNAME", "VERSION", "KBID", "BUILD", "FROMDATE", "CREATOR",
      "CREADATE", "CHANGER", "CHANGEDATE", "LANG_DOWN", "KLART_DOWN",
      "CLASSICDEP", "ACTIVE", "STATUSID", "TODATE", "ORGTYPE", "ORGID",
      "KB_USAGE", "KB_TYPE", "STORAGE" };

  /**
   * The "1"/"0" spellings of the ACTIVE flag; the name/version lookup with an active flag matches
   * them next to "T"/"F".
   */
  private static final String C_BOOLEAN_TRUE_PME = "1";
  private static final String C_BOOLEAN_FALSE_PME = "0";

  /**
   * Asks for one slot and so gets an array with no pairs, which reads the table without any
   * filter.
   */
  private static sys_query_pair[] kbrtx_create_client_query() {
    return kbrtx_create_client_query(1);
  }

  /**
   * The array has one slot fewer than the argument, and every caller passes one more than the
   * number of pairs it fills; for example, 3 gives two slots for name and version. A count of 0
   * makes a negative size and throws NegativeArraySizeException.
   */
  private static sys_query_pair[] kbrtx_create_client_query(int query_count) {
    return new sys_query_pair[query_count - 1];
  }

  /**
   * Reads COMM_CFGKB with the given filter and builds one fully enriched descriptor per row. The
   * descriptors are collected in a sequence that uses the comparator when one is given.
   */
  private static kb_descriptor_seq_imp kbrtx_create_kb_descriptor_seq(
      sys_query_pair[] query, Comparator comp, Boolean isRich) {

    kb_descriptor descriptor = null;
    kb_descriptor_seq_imp descriptors = null;

    if (comp == null)
      descriptors = new kb_descriptor_seq_imp();
    else
      descriptors = new kb_descriptor_seq_imp(comp);

    // Rows come back ordered by FROMDATE first and then by VERSION.
    String[] order = { "FROMDATE", "VERSION" };

    res result = Environment.get_db().db_read_table("COMM_CFGKB", query,
        kb_header_projection, order);
    // An empty read returns the shared C_EMPTY constant, not a new sequence, and no descriptor is
    // built.
    if (res.db_empty_results_p(result))
      return kb_descriptor_seq_imp.C_EMPTY;

    // This is a do-while because the row elements are read before db_next_row_p is called, so the
    // result must already stand on the first row once the empty check has passed.
    do {

      // Each row causes several more reads (profiles, links, hierarchy, fiber builds), so the cost
      // grows with the number of rows.
      descriptor = kbrtx_create_kb_descriptor(result, isRich);
      descriptors.add(descriptor);

    } while (result.db_next_row_p());

    return descriptors;
  }
  
  /**
   * Twin that reads through the named data source. It always passes TRUE as the rich flag and tags
   * each descriptor with the data source name.
   */
  private static kb_descriptor_seq_imp kbrtx_create_kb_descriptor_seq(
	      sys_query_pair[] query, Comparator comp, String dataSourceName) {

	    kb_descriptor descriptor = null;
	    kb_descriptor_seq_imp descriptors = null;

	    if (comp == null)
	      descriptors = new kb_descriptor_seq_imp();
	    else
	      descriptors = new kb_descriptor_seq_imp(comp);

	    String[] order = { "FROMDATE", "VERSION" };

	    res result;
	    result = Environment.get_db(dataSourceName).db_read_table("COMM_CFGKB", query,
	        kb_header_projection, order);

	    if (res.db_empty_results_p(result))
	      return kb_descriptor_seq_imp.C_EMPTY;

	    do {

	      descriptor = kbrtx_create_kb_descriptor(result,dataSourceName, Boolean.TRUE);
	      ((kb_descriptor_imp) descriptor).setKb_DataSource(dataSourceName);			
	      descriptors.add(descriptor);

	    } while (result.db_next_row_p());

	    return descriptors;
	  }
  
  
  /**
   * Column positions follow kb_header_projection: 0 is LOGSYS, 3 is KBID, 13 is ACTIVE and 20 is
   * STORAGE. Indexes 7, 10, 11 and 15 are not read. Reordering the projection would shift every
   * value read here.
   */
  private static kb_descriptor kbrtx_create_kb_descriptor(res result, Boolean isRich) {

    String logsys = result.db_get_row_element_string(0);
    if (null == logsys)
      logsys = "";

    String name = result.db_get_row_element_string(1);
    String hierarchy_name = name;
    String version = result.db_get_row_element_string(2);
    // KBID is unboxed at once for the profile read, so a row with a null KBID would throw here.
    Integer id = result.db_get_row_element_int(3);
    vector profiles = kbrtx_get_profiles(id.intValue(), isRich);
    Integer build = result.db_get_row_element_int(4);
    SAPDate from = result.db_get_row_element_date(5);
    String creator = result.db_get_row_element_string(6);

    String modifier = result.db_get_row_element_string(8);
    SAPDate modified = result.db_get_row_element_date(9);

    boolean has_classical_dep_p = result.db_get_row_element_bool(12);
    boolean active_p = result.db_get_row_element_bool(13);
    Integer statusid = result.db_get_row_element_int(14);
    String org_type = result.db_get_row_element_string(16);
    String orgid = result.db_get_row_element_string(17);
    Integer kb_usage = result.db_get_row_element_int(18);
    Integer kb_type = result.db_get_row_element_int(19);
    Integer storage = result.db_get_row_element_int(20);

    // The constructor takes its arguments by position, so the order of the values must match its
    // parameter list exactly.
    kb_descriptor_imp des = new kb_descriptor_imp(logsys, name, version,
        org_type, orgid, kb_usage, active_p, id, build, creator, from,
        modifier, modified, storage, kb_type, statusid, profiles, has_classical_dep_p);

    // The root id must be set first. kbrtx_get_fiberkbids and kbrtx_calculate_fiber_build both
    // return early without a root, and the fiber build sums over the fiber ids that the step
    // before it stores. The hierarchy lookup does not depend on the other steps.
    kbrtx_get_rootkbid(des, isRich);
    kbrtx_get_fiberkbids(des, isRich);
    kbrtx_get_hierarchy_name(des, isRich);
    kbrtx_calculate_fiber_build(des, isRich);

    return des;
  }
  
  /**
   * Same row layout as the default-database version, but every follow-up read goes to the named
   * data source.
   */
  private static kb_descriptor kbrtx_create_kb_descriptor(res result, String dataSourceName, Boolean isRich) {

	    String logsys = result.db_get_row_element_string(0);
	    if (null == logsys)
	      logsys = "";

	    String name = result.db_get_row_element_string(1);
	    String hierarchy_name = name;
	    String version = result.db_get_row_element_string(2);
	    Integer id = result.db_get_row_element_int(3);
	    vector profiles = kbrtx_get_profiles(id.intValue(), dataSourceName, isRich);
	    Integer build = result.db_get_row_element_int(4);
	    SAPDate from = result.db_get_row_element_date(5);
	    String creator = result.db_get_row_element_string(6);

	    String modifier = result.db_get_row_element_string(8);
	    SAPDate modified = result.db_get_row_element_date(9);

	    boolean has_classical_dep_p = result.db_get_row_element_bool(12);
	    boolean active_p = result.db_get_row_element_bool(13);
	    Integer statusid = result.db_get_row_element_int(14);
	    String org_type = result.db_get_row_element_string(16);
	    String orgid = result.db_get_row_element_string(17);
	    Integer kb_usage = result.db_get_row_element_int(18);
	    Integer kb_type = result.db_get_row_element_int(19);
	    Integer storage = result.db_get_row_element_int(20);

	    kb_descriptor_imp des = new kb_descriptor_imp(logsys, name, version,
	        org_type, orgid, kb_usage, active_p, id, build, creator, from,
	        modifier, modified, storage, kb_type, statusid, profiles, has_classical_dep_p);

	    kbrtx_get_rootkbid(des, dataSourceName);
	    kbrtx_get_fiberkbids(des, dataSourceName);
	    kbrtx_get_hierarchy_name(des, dataSourceName);
	    kbrtx_calculate_fiber_build(des, dataSourceName);

	    return des;
	  }

  /**
   * Obtains the ids of kbs which contain the object with the given
   * name/type (a null type means the default object type).
   *
   * @return ids of matching kbs, empty if none found
   */
  private static int[] kbrtx_create_kbid_seq(String product_name,
      String product_type, Boolean isRich) {

    // Without a product type, the literal db value 2 is used as OBJTYPE. Otherwise the type name
    // is turned into its db value through object_type.
    Integer type = new Integer(2);
    if (product_type != null) {
      object_type obj_type = object_type.kbrtx_get_object_type(product_type);
      type = new Integer(obj_type.kbrtx_get_db_value());
    }
    /*
     * Select all objects with given name, type (surely in only 1 product)
     */
    sys_query_pair[] query = kbrtx_create_client_query(3);
    // Every COMM_CFGOCLASS row with this name and type yields a pair of KBID and OBJID.
    query[0] = new sys_query_pair("OBJNAME", product_name);
    query[1] = new sys_query_pair("OBJTYPE", type);
    String[] projection = { "KBID", "OBJID" };

    sys_query_pair[] profile_query = kbrtx_create_client_query(3);

    String[] profile_projection = { "KBID", "OBJKBID", "OBJID" };

    Integer kbid = null;
    Integer oclassid = null;
    List<Integer> ids = new ArrayList<Integer>();

    res result = Environment.get_db().db_read_table("COMM_CFGOCLASS", query,
        projection);
    if (res.db_empty_results_p(result) == false) {

      do {

        kbid = result.db_get_row_element_int(0);
        oclassid = result.db_get_row_element_int(1);

        // only kbs having a profile for the object are taken
        profile_query = kbrtx_create_client_query(4);
        // The profile must belong to the same kb as both KBID and OBJKBID, and must point at the
        // object id found in this row.
        profile_query[0] = new sys_query_pair("KBID", kbid);
        profile_query[1] = new sys_query_pair("OBJKBID", kbid);
        profile_query[2] = new sys_query_pair("OBJID", oclassid);
        res prof_result = Environment.get_db().db_read_table("COMM_CFGPROF",
            profile_query, profile_projection);

        // Inside a do-while, continue jumps to the while test, so the cursor still moves on and
        // this kb is simply left out.
        if (res.db_empty_results_p(prof_result))
          continue;

        // A kb is added once for each matching object row, so the same id can appear more than
        // once.
        ids.add(kbid);
      } while (result.db_next_row_p());
    }

    // The ids are unboxed into an int array. The array is empty when no object or no profile
    // matched, and the product lookup then returns an empty result.
    int[] ids_array = new int[ids.size()];
    for (int i = 0; i < ids_array.length; i++) {
      ids_array[i] = ids.get(i).intValue();
    }

    return ids_array;
  }

  /**
   * The delegate already returns null when nothing is found, so the null test covers that case and
   * the length test covers any empty sequence.
   */
  public static kb_descriptor kb_get_loadable_kb(Integer kbid) {

    Object args[] = { kbid };
    logging.entering("kb_get_loadable_kb(...)", args);

    kb_descriptor_seq seq = kb_finder.kb_get_loadable_kbs(kbid, Boolean.TRUE);

    if (null == seq || seq.length() == 0) {
      logging.exiting("kb_get_loadable_kb(...)");
      return null;
    } else {
      logging.exiting("kb_get_loadable_kb(...)", seq.first().toString());
      return (kb_descriptor) seq.first();
    }
  }

  /**
   * @return loadable kb or null if no kb found
   */
  public static kb_descriptor kb_get_loadable_kb(String logsys, String kbname,
      String kbversion) {

    Object args[] = { logsys, kbname, kbversion };
    logging.entering("kb_get_loadable_kb(...)", args);

    // Returns the first element of the name/version sequence, or null when that sequence is null.
    kb_descriptor_seq seq = kb_finder.kb_get_loadable_kbs(logsys, kbname,
        kbversion);

    if (null == seq || seq.length() == 0) {
      logging.exiting("kb_get_loadable_kb: no kb found");
      return null;
    } else {
      args = new Object[] { seq.first() };
      logging.exiting("kb_get_loadable_kb(...)", seq.first());
      return (kb_descriptor) seq.first();
    }
  }

  /**
   * A null active flag leaves ACTIVE unfiltered; TRUE or FALSE limits the result to that state.
   */
  public static kb_descriptor kb_get_loadable_kb(String logsys, String kbname,
      String kbversion, Boolean active) {
    Object args[] = { logsys, kbname, kbversion, active };
    logging.entering("kb_get_loadable_kb(...)", args);

    kb_descriptor_seq seq = kb_finder.kb_get_loadable_kbs(logsys, kbname,
        kbversion, active, Boolean.TRUE);

    if (null == seq || seq.length() == 0) {
      logging.exiting("kb_get_loadable_kb: no kb found");
      return null;
    } else {
      args = new Object[] { seq.first() };
      logging.exiting("kb_get_loadable_kb(...)", seq.first());
      return (kb_descriptor) seq.first();
    }
  }

  /**
   * Either argument may be null, and the sequence overload then filters by the other one alone.
   */
  public static kb_descriptor kb_get_loadable_kb(String kbname, String kbversion) {
    Object args[] = { kbname, kbversion };
    logging.entering("kb_get_loadable_kb(...)", args);

    kb_descriptor_seq seq = kb_finder.kb_get_loadable_kbs(kbname, kbversion,
        Boolean.TRUE);

    if (null == seq || seq.length() == 0) {
      logging.exiting("kb_get_loadable_kb", "no kb found");
      return null;
    } else {
      // This warning is written for any result with at least one kb.
      logging.warningT("kb_get_loadable_kb(String, String) found several kbs");

      logging.exiting("kb_get_loadable_kb(kbName, kbVersion): found", seq
          .first());
      return (kb_descriptor) seq.first();
    }
  }

  /**
   * Product lookup limited to active kbs, because it passes TRUE for the active flag.
   */
  public static kb_descriptor kb_get_loadable_kb(String logsys, String productType,
      String productID, Integer usage, String orgType, String orgid,
      SAPDate date, Integer status) {

    Object args[] = { logsys, productType, productID, usage, orgType, orgid,
        date, status };

    logging.entering("kb_get_loadable_kb(...)", args);

    kb_descriptor_seq seq = kb_finder.kb_get_loadable_kbs(logsys, productType,
        productID, usage, orgType, orgid, date, status, Boolean.TRUE, Boolean.TRUE);

    // The delegate can return an empty sequence instead of null, so both cases are checked.
    if (null == seq || seq.length() == 0) {
      logging.exiting("kb_get_loadable_kb(...)", "no kb found");
      return null;
    }

    logging.exiting("kb_get_loadable_kb(...)", seq.first().toString());
    return (kb_descriptor) seq.first();
  }

  /**
   * Same as the lookup above, except that the caller chooses the active flag.
   */
  public static kb_descriptor kb_get_loadable_kb(String logsys, String productType,
      String productID, Integer usage, String orgType, String orgid,
      SAPDate date, Integer status, Boolean active) {

    Object args[] = { logsys, productType, productID, usage, orgType, orgid,
        date, status };

    logging.entering("kb_get_loadable_kb(...)", args);

    kb_descriptor_seq seq = kb_finder.kb_get_loadable_kbs(logsys, productType,
        productID, usage, orgType, orgid, date, status, active, Boolean.TRUE);

    if (null == seq || seq.length() == 0) {
      logging.exiting("kb_get_loadable_kb(...)", "no kb found");
      return null;
    }

    logging.exiting("kb_get_loadable_kb(...)", seq.first().toString());
    return (kb_descriptor) seq.first();
  }

  /**
   * Lists every kb header with no filter, sorted by the alphabetical comparator.
   */
  public static kb_descriptor_seq kb_get_loadable_kbs() {

    logging.entering("kb_get_loadable_kbs()");

    sys_query_pair[] query = kbrtx_create_client_query();
    kb_descriptor_seq seq = kbrtx_create_kb_descriptor_seq(query,
        kb_descriptor_seq_imp.C_ALPHABETICALLY_KB_SORT, Boolean.TRUE);

    logging.exiting("kb_get_loadable_kbs()", seq.toString());

    return seq;
  } 
  
  /**
   * Lists every kb header of the named data source, sorted alphabetically.
   */
  public static kb_descriptor_seq kb_get_loadable_kbs(String dataSourceName) {

	    logging.entering("kb_get_loadable_kbs(dataSourceName)");

	    sys_query_pair[] query = kbrtx_create_client_query();
	    kb_descriptor_seq seq = kbrtx_create_kb_descriptor_seq(query,
	        kb_descriptor_seq_imp.C_ALPHABETICALLY_KB_SORT, dataSourceName);

	    logging.exiting("kb_get_loadable_kbs(dataSourceName)", seq.toString());

	    return seq;
	  } 

  /**
   * Builds one profile per COMM_CFGPROF row of the kb and attaches the object that the profile
   * refers to.
   */
  private static vector kbrtx_get_profiles(int kbid, Boolean isRich) {

    sys_query_pair[] query = kbrtx_create_client_query(2);
    query[0] = new sys_query_pair("KBID", kbid);

    // Only positions 1 (PROFNAME), 2 (OBJID) and 3 (OBJKBID) are read below.
    String[] projection = { "KBID", "PROFNAME", "OBJID", "OBJKBID" };

    res result = Environment.get_db().db_read_table("COMM_CFGPROF", query,
        projection);
    vector profiles = new vector();

    if (res.db_empty_results_p(result) == false) {

      do {

        kb_descriptor_imp.kbrtx_profile profile = new kb_descriptor_imp.kbrtx_profile();
        profile.name = result.db_get_row_element_string(1);

        int obj_id = result.db_get_row_element_int(2).intValue();
        int obj_kbid = result.db_get_row_element_int(3).intValue();

        // The object is looked up in the kb named by OBJKBID, which can differ from the kb that
        // owns the profile.
        sys_query_pair[] objquery = kbrtx_create_client_query(3);
        objquery[0] = new sys_query_pair("KBID", obj_kbid);
        objquery[1] = new sys_query_pair("OBJID", obj_id);

        String[] objprojection = { "OBJNAME", "OBJTYPE" };
        res objresult = Environment.get_db().db_read_table("COMM_CFGOCLASS",
            objquery, objprojection);

        if (res.db_empty_results_p(objresult) == false) {

          do {

            kb_descriptor_imp.kbrtx_object_key object_key = new kb_descriptor_imp.kbrtx_object_key();

            /*
             * It is theoretically possible that the profile definition references
             * more than one object
             */

            object_key.name = objresult.db_get_row_element_string(0);
            // The numeric OBJTYPE is turned into the table name of its object type.
            object_key.type = object_type.kbrtx_get_object_type(
                objresult.db_get_row_element_int(1)).kbrtx_get_table_name();

            // When there are several object rows, each one overwrites the one before, so the last
            // row is kept.
            profile.object = object_key;
          } while (objresult.db_next_row_p());
        }

        // The profile is added even when no object row was found, and then no object is set on it
        // here.
        profiles.push(profile);
      } while (result.db_next_row_p());
    }

    return profiles;
  }
  
  /**
   * Reads profiles through the named data source, or through the default database when no name is
   * given.
   */
  private static vector kbrtx_get_profiles(int kbid, String dataSourceName, Boolean isRich) {

	    sys_query_pair[] query = kbrtx_create_client_query(2);
	    query[0] = new sys_query_pair("KBID", kbid);

	    String[] projection = { "KBID", "PROFNAME", "OBJID", "OBJKBID" };

	    res result = null;
	    if (dataSourceName != null && !dataSourceName.equals(""))
	    	result = Environment.get_db(dataSourceName).db_read_table("COMM_CFGPROF", query,
	    			projection);
	    else
	    	result = Environment.get_db().db_read_table("COMM_CFGPROF", query,
	    			projection);
	    
	    vector profiles = new vector();

	    if (res.db_empty_results_p(result) == false) {

	      do {

	        kb_descriptor_imp.kbrtx_profile profile = new kb_descriptor_imp.kbrtx_profile();
	        profile.name = result.db_get_row_element_string(1);

	        int obj_id = result.db_get_row_element_int(2).intValue();
	        int obj_kbid = result.db_get_row_element_int(3).intValue();

	        sys_query_pair[] objquery = kbrtx_create_client_query(3);
	        objquery[0] = new sys_query_pair("KBID", obj_kbid);
	        objquery[1] = new sys_query_pair("OBJID", obj_id);

	        String[] objprojection = { "OBJNAME", "OBJTYPE" };
	        res objresult = Environment.get_db(dataSourceName).db_read_table("COMM_CFGOCLASS",
	            objquery, objprojection);

	        if (res.db_empty_results_p(objresult) == false) {

	          do {

	            kb_descriptor_imp.kbrtx_object_key object_key = new kb_descriptor_imp.kbrtx_object_key();

	            /*
	             * It is theoretically possible that the profile definition references
	             * more than one object
	             */

	            object_key.name = objresult.db_get_row_element_string(0);
	            object_key.type = object_type.kbrtx_get_object_type(
	                objresult.db_get_row_element_int(1)).kbrtx_get_table_name();

	            profile.object = object_key;
	          } while (objresult.db_next_row_p());
	        }

	        profiles.push(profile);
	      } while (result.db_next_row_p());
	    }

	    return profiles;
	  }  

  /**
   * Sets the fiber build to the sum of BUILD over all fiber kb ids, which include the kb itself.
   * For example, ids {9, 5} with builds 3 and 4 give 7.
   */
  private static void kbrtx_calculate_fiber_build(kb_descriptor_imp descriptor, Boolean isRich) {

    if (descriptor.kb_get_rootkb_id() == null)
      return;

    sys_query_pair[] query = kbrtx_create_client_query(2);
    String[] projection = { "BUILD" };
    int fiber_build = 0;

    int[] fiberkbids = descriptor.kb_get_fiberkb_ids();
    // With no fiber ids, the method returns before any read, and the fiber build is left as it
    // was.
    if (fiberkbids == null || fiberkbids.length <= 0)
      return;

    // An array value matches any of its elements, so one read returns the BUILD of every fiber kb.
    query[0] = new sys_query_pair("KBID", fiberkbids);
    res result = Environment.get_db().db_read_table("COMM_CFGKB", query,
        projection);

    if (res.db_empty_results_p(result) == false) {
      do {
        fiber_build += result.db_get_row_element_int(0).intValue();
      } while (result.db_next_row_p());
    }

    descriptor.kb_set_fiber_build(new Integer(fiber_build));
  }
  
  private static void kbrtx_calculate_fiber_build(kb_descriptor_imp descriptor, String dataSourceName) {

	    if (descriptor.kb_get_rootkb_id() == null)
	      return;

	    sys_query_pair[] query = kbrtx_create_client_query(2);
	    String[] projection = { "BUILD" };
	    int fiber_build = 0;

	    int[] fiberkbids = descriptor.kb_get_fiberkb_ids();
	    if (fiberkbids == null || fiberkbids.length <= 0)
	      return;

	    query[0] = new sys_query_pair("KBID", fiberkbids);
	    res result = Environment.get_db(dataSourceName).db_read_table("COMM_CFGKB", query,
	        projection);

	    if (res.db_empty_results_p(result) == false) {
	      do {
	        fiber_build += result.db_get_row_element_int(0).intValue();
	      } while (result.db_next_row_p());
	    }

	    descriptor.kb_set_fiber_build(new Integer(fiber_build));
	  }
  
  /**
   * Collects the kb and all its ancestors from the links under its root, and stores them as the
   * fiber kb ids.
   */
  private static void kbrtx_get_fiberkbids(kb_descriptor_imp des, Boolean isRich) {

    Integer rootkbid = des.kb_get_rootkb_id();

    if (rootkbid != null) {

      sys_query_pair[] query = kbrtx_create_client_query(2);
      query[0] = new sys_query_pair("ROOTKBID", rootkbid);

      String[] projection = { "SUPERKBID", "SUBKBID" };
      // The map goes from each sub kb to its super kbs, because the walk below goes upward from
      // the kb.
      ordered_multiple_map pairs = new ordered_multiple_map();

      res result = Environment.get_db().db_read_table("COMM_CFGKBLINK",
          query, projection);
      if (res.db_empty_results_p(result) == false) {

        do {

          Integer super_kbid = result.db_get_row_element_int(0);
          Integer sub_kbid = result.db_get_row_element_int(1);

          // Keyed by the sub id, so getValues gives the direct super kbs of an id.
          pairs.push(sub_kbid, super_kbid);
        } while (result.db_next_row_p());
      }

      // The list works as a breadth-first queue: the index loop also reaches ids that are appended
      // while it runs.
      List list = new ArrayList(); // will contain ids
      // The set stops an id from being added twice, which also ends the walk if the links contain
      // a cycle.
      Set set = new HashSet();

      list.add(des.kb_id());
      set.add(des.kb_id());

      for (int i = 0; i < list.size(); i++) {
        Integer id = (Integer) list.get(i);
        Collection values = pairs.getValues(id);
        if (values != null) {
          for (Iterator values_iter = values.iterator(); values_iter.hasNext();) {
            Integer superkbid = (Integer) values_iter.next();
            if (set.contains(superkbid) == false) {
              set.add(superkbid);
              list.add(superkbid);
            }
          }
        }
      }

      // Example: links (super 5, sub 9) and (super 1, sub 5) for kb 9 give the list [9, 5, 1],
      // starting with the kb itself.
      des.kb_set_fiber_kbids(list);
    }
  }
  
  /**
   * Same walk, but the links are read from the named data source.
   */
  private static void kbrtx_get_fiberkbids(kb_descriptor_imp des, String dataSourceName) {

	    Integer rootkbid = des.kb_get_rootkb_id();

	    if (rootkbid != null) {

	      sys_query_pair[] query = kbrtx_create_client_query(2);
	      query[0] = new sys_query_pair("ROOTKBID", rootkbid);

	      String[] projection = { "SUPERKBID", "SUBKBID" };
	      ordered_multiple_map pairs = new ordered_multiple_map();

	      res result = Environment.get_db(dataSourceName).db_read_table("COMM_CFGKBLINK",
	          query, projection);
	      if (res.db_empty_results_p(result) == false) {

	        do {

	          Integer super_kbid = result.db_get_row_element_int(0);
	          Integer sub_kbid = result.db_get_row_element_int(1);

	          pairs.push(sub_kbid, super_kbid);
	        } while (result.db_next_row_p());
	      }

	      List list = new ArrayList(); // will contain ids
	      Set set = new HashSet();

	      list.add(des.kb_id());
	      set.add(des.kb_id());

	      for (int i = 0; i < list.size(); i++) {
	        Integer id = (Integer) list.get(i);
	        Collection values = pairs.getValues(id);
	        if (values != null) {
	          for (Iterator values_iter = values.iterator(); values_iter.hasNext();) {
	            Integer superkbid = (Integer) values_iter.next();
	            if (set.contains(superkbid) == false) {
	              set.add(superkbid);
	              list.add(superkbid);
	            }
	          }
	        }
	      }

	      des.kb_set_fiber_kbids(list);
	    }
	  }  

  /*
   * root may be null!
   */
   private static void kbrtx_get_rootkbid(kb_descriptor_imp des, Boolean isRich) {

    // Only the first link row in which the kb is a sub kb sets the root id; other rows are
    // ignored.
    sys_query_pair[] query = kbrtx_create_client_query(2);
    query[0] = new sys_query_pair("SUBKBID", des.kb_id());

    String[] projection = { "ROOTKBID" };
    res result = Environment.get_db().db_read_table("COMM_CFGKBLINK", query,
        projection);
    if (res.db_empty_results_p(result) == false)
      des.kb_set_rootkb_id(result.db_get_row_element_int(0));
  }
  
  private static void kbrtx_get_rootkbid(kb_descriptor_imp des, String dataSourceName) {

	    sys_query_pair[] query = kbrtx_create_client_query(2);
	    query[0] = new sys_query_pair("SUBKBID", des.kb_id());

	    String[] projection = { "ROOTKBID" };
	    res result = Environment.get_db(dataSourceName).db_read_table("COMM_CFGKBLINK", query,
	        projection);
	    if (res.db_empty_results_p(result) == false)
	      des.kb_set_rootkb_id(result.db_get_row_element_int(0));
	  }

  /*
   * hierarchy data may be missing!
   */
  private static void kbrtx_get_hierarchy_name(kb_descriptor_imp des, Boolean isRich) {
    
	// Only the first COMM_CFGHIER row is used, and its values are read as strings. With no row,
	// the descriptor keeps its own values.
	sys_query_pair[] query = kbrtx_create_client_query(2);
    query[0] = new sys_query_pair("KBID", des.kb_id());
    String[] projection = { "NAME", "VERSION", "CATEGORY" };
    res result = Environment.get_db().db_read_table("COMM_CFGHIER", query,
        projection);
    
    if (res.db_empty_results_p(result) == false){
      des.kb_set_hierarchy_name(result.db_get_row_element_as_string(0));
      des.kb_set_hierarchy_version(result.db_get_row_element_as_string(1));
      des.kb_set_hierarchy_category(result.db_get_row_element_as_string(2));
    }      
  }
  
  private static void kbrtx_get_hierarchy_name(kb_descriptor_imp des, String dataSourceName) {
	    
		sys_query_pair[] query = kbrtx_create_client_query(2);
	    query[0] = new sys_query_pair("KBID", des.kb_id());
	    String[] projection = { "NAME", "VERSION", "CATEGORY" };
	    res result = Environment.get_db(dataSourceName).db_read_table("COMM_CFGHIER", query,
	        projection);
	    
	    if (res.db_empty_results_p(result) == false){
	      des.kb_set_hierarchy_name(result.db_get_row_element_as_string(0));
	      des.kb_set_hierarchy_version(result.db_get_row_element_as_string(1));
	      des.kb_set_hierarchy_category(result.db_get_row_element_as_string(2));
	    }      
	  }  

  /**
   * Narrows the sequence in place to the most specific kbs: same usage and org id first, then same
   * usage with an empty org id, then base usage. If none of these match, it is left unchanged.
   */
  private static void kbrtx_get_most_spezialized_kbs(kb_descriptor_seq_imp seq,
      Integer usage, String orgType, String orgid) {
    
    /*
     * If no usage is specified, ignore the problem of multiple matches.
     */
    if(usage == null)
      return;
    
    /*
     * Try kbs with usage and orgid
     */
    kb_descriptor_seq_imp matching = new kb_descriptor_seq_imp();
    // With a null orgid, equals is false for every kb, so this step keeps nothing and the next
    // step runs.
    for(Enumeration kbs_enum = seq.elements(); kbs_enum.hasMoreElements();){

      kb_descriptor desc = (kb_descriptor) kbs_enum.nextElement();
      if(desc.kb_usage().equals(usage) && desc.kb_orgid().equals(orgid))
        matching.add(desc);
    }
    // retainAll changes the caller's sequence itself; nothing is returned.
    if(matching.length() > 0){
      seq.retainAll(matching);
      return;
    }
    
    /*
     * Try kbs with usage and without orgid
     */
    for(Enumeration kbs_enum = seq.elements(); kbs_enum.hasMoreElements();){
      kb_descriptor desc = (kb_descriptor) kbs_enum.nextElement();
      // matching is reused without clearing; this is sound because this step runs only when the
      // step before found nothing.
      if(desc.kb_usage().equals(usage) && desc.kb_orgid().equals(""))
        matching.add(desc);
    }
    if(matching.length() > 0){
      seq.retainAll(matching);
      return;
    }
    
    /*
     * Try kbs with base usage
     */
    for(Enumeration kbs_enum = seq.elements(); kbs_enum.hasMoreElements();){
      kb_descriptor desc = (kb_descriptor) kbs_enum.nextElement();
      // Example: kb A (usage U, org "X"), kb B (usage U, empty org) and kb C (base usage). With
      // org "X", only A is kept. With org "Y", only B is kept. With usage V, only C is kept.
      if(desc.kb_usage().equals(kb_model_view_imp.C_USAGE_BASE))
        matching.add(desc);
    }
    if(matching.length() > 0){
      seq.retainAll(matching);
      return;
    }
    
    /*
     * If all this fails, keep whatever you find
     */
    return;
  }
  
  /**
   * Returns null, not an empty sequence, when no kb has this id.
   */
  public static kb_descriptor_seq kb_get_loadable_kbs(Integer kbid, Boolean isRich) {
    Object args[] = { kbid };
    logging.entering("kb_get_loadable_kb(...)", args);

    // A single KBID pair, so at most the rows with that id are read.
    sys_query_pair[] query = kbrtx_create_client_query(2);
    query[0] = new sys_query_pair("KBID", kbid);

    kb_descriptor_seq seq = kbrtx_create_kb_descriptor_seq(query, null, isRich);

    if (seq.length() == 0) {
    	logging.exiting("kb_get_loadable_kb(...)");
    	return null;
    } else {     
    	logging.exiting("kb_get_loadable_kb(...)", seq.first().toString());
    	return seq;
    }
  }

  /**
   * Obtains the kbs with matching name/version.
   *
   * @return the matching kbs or null if none found
   */
  public static kb_descriptor_seq kb_get_loadable_kbs(String logsys, String kbname,
      String kbversion) {

    Object args[] = { logsys, kbname, kbversion };
    logging.entering("kb_get_loadable_kb(...)", args);

    sys_query_pair[] query = kbrtx_create_client_query(3);

    query[0] = new sys_query_pair("KBOBJNAME", kbname);
    query[1] = new sys_query_pair("VERSION", kbversion);

    kb_descriptor_seq seq = kbrtx_create_kb_descriptor_seq(query, null, Boolean.TRUE);

    if (seq.length() == 0) {
      logging.exiting("kb_get_loadable_kb: no kb found");
      return null;
    } else {
      args = new Object[] { seq.first() };
      logging.exiting("kb_get_loadable_kb(...)", seq.first());
      return seq;
    }
  }

  public static kb_descriptor_seq kb_get_loadable_kbs(String logsys, String kbname,
      String kbversion, Boolean active, Boolean isRich) {
    Object args[] = { logsys, kbname, kbversion, active };
    logging.entering("kb_get_loadable_kb(...)", args);

    // Example: a non-null active flag gives 4, and so three slots for name, version and ACTIVE; a
    // null flag gives two slots.
    int query_size = 3 + ((active == null) ? 0 : 1);
    sys_query_pair[] query = kbrtx_create_client_query(query_size);

    query[0] = new sys_query_pair("KBOBJNAME", kbname);
    query[1] = new sys_query_pair("VERSION", kbversion);
    if (active != null) {
      // Both spellings of the flag are matched, "T"/"1" or "F"/"0", as in the product lookup.
      query[2] = new sys_query_pair("ACTIVE", active.booleanValue()
          ? new String[] { "T", C_BOOLEAN_TRUE_PME }
          : new String[] { "F", C_BOOLEAN_FALSE_PME });
    }

    kb_descriptor_seq seq = kbrtx_create_kb_descriptor_seq(query, null, isRich);

    if (seq.length() == 0) {
      logging.exiting("kb_get_loadable_kb: no kb found");
      return null;
    } else {
      args = new Object[] { seq.first() };
      logging.exiting("kb_get_loadable_kb(...)", seq.first());
      return seq;
    }
  }

  /**
   * With both values, it filters by name and version. Otherwise it filters by whichever one is
   * present.
   */
  public static kb_descriptor_seq kb_get_loadable_kbs(String kbname, String kbversion, Boolean isRich) {
    Object args[] = { kbname, kbversion };
    logging.entering("kb_get_loadable_kb(...)", args);

    sys_query_pair[] query = null;
    if (null != kbversion && null != kbname) {
      query = kbrtx_create_client_query(3);
      query[0] = new sys_query_pair("KBOBJNAME", kbname);
      query[1] = new sys_query_pair("VERSION", kbversion);
    } else {
      // When both are null, a single VERSION pair with a null value is sent.
      query = kbrtx_create_client_query(2);
      if (null != kbname)
        query[0] = new sys_query_pair("KBOBJNAME", kbname);
      else
        query[0] = new sys_query_pair("VERSION", kbversion);
    }

    kb_descriptor_seq seq = kbrtx_create_kb_descriptor_seq(query, null, isRich);

    if (seq.length() == 0) {
      logging.exiting("kb_get_loadable_kb", "no kb found");
      return null;
    } else {
      logging.warningT("kb_get_loadable_kb(String, String) found several kbs");

      logging.exiting("kb_get_loadable_kb(kbName, kbVersion): found", seq.first());
      return seq;
    }
  }

  /**
   * Same as the single-kb product lookup with active set to TRUE, but it returns the whole
   * sequence.
   */
  public static kb_descriptor_seq kb_get_loadable_kbs(String logsys, String productType,
      String productID, Integer usage, String orgType, String orgid,
      SAPDate date, Integer status) {
	  
    Object args[] = { logsys, productType, productID, usage, orgType, orgid, date, status };
    logging.entering("kb_get_loadable_kb(...)", args);

    kb_descriptor_seq seq = kb_finder.kb_get_loadable_kbs(logsys, productType, 
                                productID, usage, orgType, orgid, date, status, Boolean.TRUE, Boolean.TRUE);

    if (null == seq || seq.length() == 0) {
      logging.exiting("kb_get_loadable_kb(...)", "no kb found");
      return null;
    }

    logging.exiting("kb_get_loadable_kb(...)", seq.first().toString());
    return seq;
  }
  
  /**
   * Main product lookup. It filters headers by product kb ids, log system, valid-from date and
   * active flag, then drops kbs whose status differs, then narrows by usage and org id.
   */
  public static kb_descriptor_seq kb_get_loadable_kbs(String logsys, String productType,
	      String productID, Integer usage, String orgType, String orgid,
	      SAPDate date, Integer status, Boolean active, Boolean isRich) {

	    Object args[] = { logsys, productType, productID, usage, orgType, orgid, date, status };
	    logging.entering("kb_get_loadable_kbs(...)", args);

	    int[] kbids = null;

	    // The kb ids are fetched only when a product is given. With only a type, the object name
	    // pair carries null.
	    if (productID != null || productType != null)
	      kbids = kbrtx_create_kbid_seq(productID, productType, isRich);
	    // A null kbids means no product filter. An empty array means no kb holds the product, so
	    // the method returns at once.
	    if (kbids != null && kbids.length == 0)
	      return kb_descriptor_seq_imp.C_EMPTY;
	    int count = 0;

	    // Five slots, of which at most four (logsys, date, kb ids, active) are filled; count
	    // tracks how many were used.
	    sys_query_pair[] query = new sys_query_pair[5];

	    if (logsys != null)
	      query[count++] = new sys_query_pair("LOGSYS", logsys, "=");

	    // Keeps kbs whose FROMDATE, compared as a YYYYMMDD string, is on or before the given date.
	    if (date != null)
	      query[count++] = new sys_query_pair("FROMDATE", date
	          .formatYYYYMMDD(), "<=");

	    if (kbids != null)
	      query[count++] = new sys_query_pair("KBID", kbids);

	    if (active != null)
	      query[count++] = new sys_query_pair("ACTIVE", active
	          .booleanValue() ? new String[] { "T", "1" } : new String[] {
	              "F", "0" });

	    // The filled pairs are copied into an exact-size array so that no trailing null slots are
	    // passed on.
	    sys_query_pair[] newquery = new sys_query_pair[count];
	    System.arraycopy(query, 0, newquery, 0, count);

	    kb_descriptor_seq_imp seq = kbrtx_create_kb_descriptor_seq(newquery,
	        null, isRich);
	    
	    if(status != null) {
	      // The loop iterates over a copy so that it can remove entries from seq while it goes.
	      List<kb_descriptor> seq_temp = new ArrayList<kb_descriptor>(seq);
	      for (Iterator seq_iter = seq_temp.iterator(); seq_iter.hasNext();) {
	    	  kb_descriptor desc = (kb_descriptor) seq_iter.next();
	        if (desc.kb_status().intValue() != status.intValue())
	          seq.remove(desc);
	      }
	    }
	    // The narrowing runs after the status filter, on what is left of the sequence.
	    kbrtx_get_most_spezialized_kbs(seq, usage, orgType, orgid);
	    
	    if (seq.length() == 0) {
	      logging.exiting("kb_get_loadable_kb: no kb found");
	    } else {
	      args = new Object[] { seq };
	      logging.exiting("kb_get_loadable_kb: found", seq.toString());
	    }	 

	    // May return an empty sequence rather than null, which is why the callers check both.
	    return (kb_descriptor_seq) seq;
	  }

}
