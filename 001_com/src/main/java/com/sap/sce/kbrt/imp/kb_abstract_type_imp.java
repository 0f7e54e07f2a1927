/*
 * Implements the behaviour shared by knowledge-base classes that are nodes in the knowledge base's
 * partial order; superclasses, subclasses, ordering tests and intersections all query that order
 * while holding its lock. Each class also keeps a hash table that maps a characteristic to this
 * class's entry for it. The public facet getters first call the subclass's kbrtx_load_kb_type,
 * then find the entry through kbrtx_ensure_cstic or kbrtx_ensure_bdt_cstic and read one facet from
 * it. The class precedence list is computed once and cached until
 * kbrtx_invalidate_class_precedence_cache or kbrtx_destroy clears it. A type is saved as the uids
 * of its superclasses and rebuilt by intersecting the classes with those uids.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_conf_profile;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_kind;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_design;
import com.sap.sce.kbrt.kb_design_group_seq;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_varcond;
import com.sap.sce.kbrt.kb_view_seq;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_inconsistent_inheritance;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.clap.clapc_simple_class_precedence_algorithm;
import com.sap.sxe.util.clap.clapi_oo_class;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.po.po_binding;
import com.sap.sxe.util.imp.po.poc_pnode_t;
import com.sap.sxe.util.imp.po.poi_data;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.symbol_value;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * Subclasses must supply type loading, the first characteristic, load levels, singleton-parent
 * marking and attaching characteristics; they may override the singleton-parent test and the
 * precedence hooks.
 */
public abstract class kb_abstract_type_imp extends poc_pnode_t
    implements kbrti_type_internal, clapi_oo_class {
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(kb_abstract_type_imp.class.getName());

  /**
   * Capacity multiplier for the characteristic table: a count of 10 creates a table sized 12,
   * leaving slack above the expected number of entries.
   */
  private static final double c_cstic_hash_creation_factor = 12.0/10.0;
  /**
   * Filled by kbrt_get_class_precedence; null means not yet computed or invalidated.
   */
  protected cons_cell m_cached_prec_list = null;

  /**
   * Kept sorted by precedence for the precedence algorithm; clap_get_direct_superclasses reads it
   * only when kb_storage() is not 0.
   */
  protected vector m_clap_direct_superclasses = new vector();

  private hashtable m_cstics; //the aggregated cstics
  /**
   * kbrtx_init_cstic_table replaces this with the local count plus every superclass's count. While
   * it is 0, m_cstics is never read, so a null table causes no lookup failure.
   */
  private int m_cstic_count = 0;

  private kb_class_data m_class_data = null;

  protected kb_abstract_type_imp (boolean data_node_flag) {
    super (data_node_flag);
  }

  public kb_design kb_get_design() {
    return null;
  }

  public kb_design_group_seq kb_get_design_groups() {
    return null;
  }
  
  public kb_varcond kb_get_varcond(kb_cstic c, cstic_value cv) {
    return null;
  }

  /**
   * Returns 0 without touching m_cstics while the count is 0, since the table may not exist.
   * Otherwise it reports the table's real entry count, which can differ from m_cstic_count once
   * kbrtx_init_cstic_table has added the superclass counts.
   */
  public int kb_get_cstic_count() {
    kbrtx_load_kb_type();

    if (m_cstic_count == 0)
      return 0;

    return m_cstics.length();
  }

  /**
   * kbrtx_collect_parent_list calls this after marking so the next traversal starts with no marks
   * set; each element must be a kbrti_gen_oo_class or the cast fails.
   */
  public static void kbrtx_clear_all_marks(read_only_sequence classes) {
    for (Enumeration e = classes.elements(); e.hasMoreElements(); )
      ((kbrti_gen_oo_class) e.nextElement()).kbrtx_clear_mark();
  }

  /**
   * Takes the minimal union of the two nodes in the partial order under that order's lock; the
   * argument must be a kb_abstract_type_imp.
   */
  public po_binding intersection(po_binding O) throws exc_illegal_type_arg {
    synchronized (kbrtx_get_kb().kbrtx_get_ppo()) {
      return (kb_abstract_type_imp) 
          kbrtx_get_kb().kbrtx_get_ppo().po_min_union (this, (kb_abstract_type_imp) O);
    }
  }

  /**
   * Uses po_nodes_ordered_p on this node and O as the less-or-equal test, under the partial-order
   * lock; O must be a kb_abstract_type_imp.
   */
  public boolean le(poi_data O) throws exc_illegal_type_arg {
    synchronized (kbrtx_get_kb().kbrtx_get_ppo()) {
      return po_nodes_ordered_p((kb_abstract_type_imp) O);
    }
  }

  /**
   * A type counts as empty when no class lies below it in the partial order.
   */
  public boolean empty_p() {
    return (kbrtx_get_subclasses().length() == 0);
  }

  /**
   * A type expands to its superclasses, the minimal data nodes above it.
   */
  public oo_class_seq kb_expand_type() {
    return (kb_get_superclasses());
  }

  public oo_class_seq kb_get_superclasses() {
    synchronized (kbrtx_get_kb().kbrtx_get_ppo()) {
      return (oo_class_seq_imp) po_get_min_data_uppers();
    }
  }

  /**
   * With no subclasses, a null query or an empty query, the subclass sequence is returned
   * unfiltered. Otherwise the subclasses are loaded into the working set and only those whose
   * kbrtx_satisfies accepts the query are gathered into a new sequence.
   */
  public oo_class_seq kb_get_subclasses(kb_class_query_seq query)
      throws exc_access_error {
    oo_class_seq_imp children = kbrtx_get_subclasses();
    int length = children.length();

    if (length == 0 || query == null || query.length() == 0)
      return children;

    // Load the results into the working set
    // Must load the subclasses using the class_key from the first subclass
    oo_class_key key = ((oo_class)children.first()).kb_get_external_form();
    ((oo_class_key_imp)key).kbrtx_get_kb().kb_get_working_set().
        kbrtx_load_class_set(children);

    oo_class_seq_imp kept_children = new oo_class_seq_imp();
    Object cons = children.pox_get_cons();
    Enumeration cons_enum = cons_cell_ImprovementUtil.elements(cons);
    while(cons_enum.hasMoreElements()) {
      kbrti_gen_oo_class child = (kbrti_gen_oo_class)cons_enum.nextElement();
      if(child.kbrtx_satisfies(query))
        kept_children.push(child);
    }

    return(kept_children);
  }

  /**
   * Delegates to t.le(this), so t is a subtype when the partial order places it at or below this
   * type.
   */
  public boolean kb_has_subtype_p(kb_type t) {
    return(t.le(this));
  }

  public kb_cstic_seq kb_get_cstics() {
    kbrti_class_cstic_internal class_cstic;

    kbrtx_load_kb_type();

    //Get the first cstic of the class, either aggregated- or the local list
    class_cstic = kbrtx_get_first_cstic();

    // With no characteristics, the shared empty sequence is returned instead of null; otherwise
    // the first class characteristic itself is returned as the sequence.
    if (class_cstic == null)
      return(kb_cstic_seq_imp.C_EMPTY);
    else
      return(class_cstic);
  }

  public kb_class_data kb_get_class_data() {
    return m_class_data;
  }

  /**
   * Turns the name into its symbol, finds the knowledge-base characteristic in the working set,
   * and returns it only if this class's table holds an entry for it. An unknown name or a
   * characteristic the class lacks gives null.
   */
  public kb_cstic kb_has_cstic_p(String cstic_name) {
    kbrtx_load_kb_type();
    kbrti_working_set my_kb = kbrtx_get_kb().kb_get_working_set();
    symbol_value key = symbol_value_imp.get_symbol_value(cstic_name);

    kbrti_cstic_internal cstic = my_kb.kbrtx_cstic_from_key(key);
    if (cstic == null)
      return null;

    if(kbrtx_get_cstic(cstic, null) == null)  //Cstic not in this class
      return(null);
    else
      return(cstic);
  }

  public boolean kb_has_cstic_p(kb_cstic cstic) {
    // Unlike the by-name variant, a null argument raises NullPointerException rather than
    // returning a result.
    if (cstic == null)
      throw new NullPointerException("kb_has_cstic_p: cstic unspecified");

    kbrtx_load_kb_type ();
    return kbrtx_get_cstic (cstic, null) != null;
  }

  /**
   * This getter and the facet getters below find the entry with kbrtx_ensure_cstic, which raises
   * exc_not_found when this class has no entry. The kb_get_local_* variants read the value held on
   * this class's entry alone.
   */
  public boolean kb_get_invisibility_p(kb_cstic characteristic)
      throws exc_not_found {
    kbrti_class_cstic_internal cstic =
        kbrtx_ensure_cstic(characteristic, "kb_get_invisibility_p");

    return(cstic.kbrtx_get_invisible_p());
  }

  public boolean kb_get_user_input_forbidden_p(kb_cstic characteristic)
      throws exc_not_found {
    kbrti_class_cstic_internal cstic =
        kbrtx_ensure_cstic(characteristic, "kb_get_user_input_forbidden_p");

    return(cstic.kbrtx_get_user_input_forbidden_p());
  }

  public boolean kb_get_required_for_config_p(kb_cstic characteristic)
      throws exc_not_found {
    kbrti_class_cstic_internal cstic =
        kbrtx_ensure_cstic(characteristic, "kb_get_required_for_config_p");

    return(cstic.kbrtx_get_req_for_config_p());
  }

  public boolean kb_get_relevant_for_classification_p(kb_cstic characteristic)
      throws exc_not_found {
    kbrti_class_cstic_internal cstic = kbrtx_ensure_cstic(characteristic,
        "kb_get_relevant_for_classification_p");

    return(cstic.kbrtx_get_rel_for_classification_p());
  }

  public boolean kb_get_nosearch_p(kb_cstic characteristic)
      throws exc_not_found {
    kbrti_class_cstic_internal cstic =
        kbrtx_ensure_cstic(characteristic, "kb_get_nosearch_p");

    return(cstic.kbrtx_get_nosearch_p());
  }

  public kb_view_seq kb_get_views(kb_cstic characteristic)
      throws exc_not_found {
    kbrti_class_cstic_internal cstic =
        kbrtx_ensure_cstic(characteristic, "kb_get_views");

    return(cstic.kbrtx_get_views());
  }

  /**
   * The position is the one kbrtx_add_class_cstic gave the entry: the table size right after it
   * was added.
   */
  public int kb_get_position(kb_cstic characteristic) throws exc_not_found {
    kbrti_class_cstic_internal cstic =
        kbrtx_ensure_cstic(characteristic, "kb_get_position");

    return(cstic.kbrtx_get_local_position());
  }

  public domain kb_get_domain(kb_cstic characteristic)
      throws exc_not_found, exc_access_error {
    // Requires a bdt entry, then rejects the kinds refused by kbrtx_check_not_aggr_or_bal_kind,
    // and only then reads the domain; the domain getters and the value and default getters below
    // follow this order.
    kbrti_bdt_class_cstic_internal cstic =
        kbrtx_ensure_bdt_cstic(characteristic, "kb_get_domain");
    ((kbrti_cstic_internal)characteristic).
        kbrtx_check_not_aggr_or_bal_kind("kb_get_domain");

    return(cstic.kbrtx_get_domain());
  }

  public domain kb_get_typical_domain(kb_cstic characteristic)
      throws exc_not_found, exc_access_error {
    kbrti_bdt_class_cstic_internal cstic =
        kbrtx_ensure_bdt_cstic(characteristic, "kb_get_typical_domain");
    ((kbrti_cstic_internal)characteristic).
        kbrtx_check_not_aggr_or_bal_kind("kb_get_typical_domain");

    return(cstic.kbrtx_get_typical_domain());
  }

  public bdt_value kb_get_value(kb_cstic characteristic)
      throws exc_not_found, exc_access_error {
    // The single-valued test runs first, so a multi-valued characteristic raises exc_access_error
    // before the kind check or the lookup.
    if (!characteristic.kb_single_valued_p())
      throw new exc_access_error("kb_get_value: Can not perform get_value "
          + "operation on multi-valued characteristic "
          + characteristic.kb_get_cstic_ext_form() + " in " + this);

    ((kbrti_cstic_internal)characteristic).
        kbrtx_check_not_aggr_or_bal_kind("kb_get_value");

    kbrti_bdt_class_cstic_internal cstic =
        kbrtx_ensure_bdt_cstic(characteristic, "kb_get_value");

    return(cstic.kbrtx_get_value());
  }

  public cstic_value_set kb_get_values(kb_cstic characteristic)
      throws exc_not_found, exc_access_error {
    kbrti_bdt_class_cstic_internal cstic =
        kbrtx_ensure_bdt_cstic(characteristic, "kb_get_values");
    ((kbrti_cstic_internal)characteristic).
        kbrtx_check_not_aggr_or_bal_kind("kb_get_values");

    // The characteristic's single-valued flag is passed on to the entry's value lookup.
    return(cstic.kbrtx_get_values(characteristic.kb_single_valued_p()));
  }

  public cstic_value kb_get_default(kb_cstic characteristic)
      throws exc_not_found, exc_access_error {
    kbrti_bdt_class_cstic_internal cstic =
        kbrtx_ensure_bdt_cstic(characteristic, "kb_get_default");
    ((kbrti_cstic_internal)characteristic).
        kbrtx_check_not_aggr_or_bal_kind("kb_get_default");

    return(cstic.kbrtx_get_default());
  }

  public cstic_value kb_get_local_default(kb_cstic characteristic)
        throws exc_not_found, exc_access_error {
    kbrti_bdt_class_cstic_internal cstic =
        kbrtx_ensure_bdt_cstic(characteristic, "kb_get_default");
    ((kbrti_cstic_internal)characteristic).
        kbrtx_check_not_aggr_or_bal_kind("kb_get_default");

    // Returns the default only when the entry marks it as set locally, otherwise null; lookup and
    // kind-check errors here carry the name kb_get_default.
    if (cstic.kbrtx_is_local_default())
      return cstic.kbrtx_get_default();
    else
      return null;
  }

  public boolean kb_get_local_invisibility_p(kb_cstic characteristic)
      throws exc_not_found {
    kbrti_class_cstic_internal cstic =
        kbrtx_ensure_cstic(characteristic, "kb_get_local_invisibility_p");

    return(cstic.kbrtx_get_local_invisible_p());
  }

  public boolean kb_get_local_user_input_forbidden_p(
      kb_cstic characteristic) throws exc_not_found {
    kbrti_class_cstic_internal cstic = kbrtx_ensure_cstic(characteristic,
                                      "kb_get_local_user_input_forbidden_p");

    return(cstic.kbrtx_get_local_user_input_forbidden_p());
  }

  public boolean kb_get_local_required_for_config_p(kb_cstic characteristic)
      throws exc_not_found {
    kbrti_class_cstic_internal cstic = kbrtx_ensure_cstic(characteristic,
      "kb_get_local_required_for_config_p");
    // The balance test runs after the lookup, so an unknown characteristic still raises
    // exc_not_found first.
    if(kb_cstic_kind.kb_balance_p(characteristic.kb_get_kind()))
      throw new exc_access_error("Accessing required_for_config facet on balanced " +
                                   "cstic: " + characteristic);

    return(cstic.kbrtx_get_local_req_for_config_p());
  }

  public boolean kb_get_local_rel_for_class_p(kb_cstic characteristic)
      throws exc_not_found {
    kbrti_class_cstic_internal cstic = kbrtx_ensure_cstic(characteristic,
      "kb_get_local_rel_for_class_p");
    ((kbrti_cstic_internal)characteristic).
        kbrtx_check_not_aggr_or_bal_kind("kb_get_local_rel_for_class_p");

    return(cstic.kbrtx_get_local_rel_for_class_p());
  }

  public domain kb_get_local_domain(kb_cstic characteristic)
      throws exc_not_found, exc_access_error {
    kbrti_bdt_class_cstic_internal cstic = kbrtx_ensure_bdt_cstic(
        characteristic, "kb_get_local_domain");
    ((kbrti_cstic_internal)characteristic).
        kbrtx_check_not_aggr_or_bal_kind("kb_get_local_domain");

    return(cstic.kbrtx_get_local_domain());
  }

  public bdt_value kb_get_local_value(kb_cstic characteristic)
      throws exc_not_found, exc_access_error {
    // As in kb_get_value, multi-valued characteristics are rejected before the lookup; no kind
    // check follows here.
    if (!characteristic.kb_single_valued_p())
      throw new exc_access_error("kb_get_value: Can not perform get_value "
          + "operation on multi-valued characteristic "
          + characteristic.kb_get_cstic_ext_form() + " in " + this);

    kbrti_bdt_class_cstic_internal cstic =
        kbrtx_ensure_bdt_cstic(characteristic, "kb_get_local_value");

    return(cstic.kbrtx_get_local_value());
  }

  public cstic_value_set kb_get_local_values(kb_cstic characteristic)
      throws exc_not_found, exc_access_error {
    kbrti_bdt_class_cstic_internal cstic = kbrtx_ensure_bdt_cstic(
        characteristic, "kb_get_local_values");

    // The single-valued flag is passed on to the entry's lookup of local values.
    return(cstic.kbrtx_get_local_values(characteristic.kb_single_valued_p()));
  }

  public kb_decomp kb_has_decomp_p() {
    // This base reports no decomposition; the three decomposition queries return null or false.
    return null;
  }

  public boolean kb_has_decomp_no_load_p() {
    return false;
  }

  public kb_decomp kbrtx_has_decomp_no_load_p() {
    return null;
  }

  ///////////////////////////////////////////////////////////////////////
  // Save/load methods

  public static binding util_load(kb_object_input_stream in)
      throws IOException {
    // Reads the number of uids that follow; fewer than two raises exc_not_reached.
    int              count = in.readInt();
    if (count < 2)
      throw new exc_not_reached();

    int              uid = in.readInt();
    kbrti_internal kb = in.get_kb();
    kbrti_type_internal rv;
    kbrti_gen_oo_class c;

    // The first uid seeds the result and the remaining count-1 uids are intersected into it in
    // order; for uids 4, 7 and 9 the result is the intersection of type 4 with type 7, then with
    // type 9.
    count--;
    rv = kb.kbrtx_object_from_id(new Integer(uid));
    for (int i = 0; i < count; i++) {
      uid = in.readInt();
      c = kb.kbrtx_object_from_id(new Integer(uid));
      rv = (kb_abstract_type_imp) rv.intersection(c);
    }

    return rv;
  }

  public void util_save(ObjectOutputStream out) throws IOException {
    // Writes 9, then the number of superclasses, then each superclass uid in sequence order;
    // util_load reads the count and the uids.
    out.writeInt(9);

    oo_class_seq types = kb_get_superclasses();
    out.writeInt(types.length());

    Enumeration e;
    for (e = types.elements(); e.hasMoreElements(); ) {
      kbrti_gen_oo_class c = (kbrti_gen_oo_class) e.nextElement();
      out.writeInt(c.get_uid());
    }
  }

  ///////////////////////////////////////////////////////////////////////
  // Methods used by KBRT and related modules
  //

  protected boolean singleton_parent_p() {
    // False sends kbrt_get_class_precedence down the general path; a subclass that returns true
    // needs a first parent from kbrtx_get_first_parent.
    return(false);
  }

  protected kbrti_gen_oo_class kbrtx_get_first_parent() {
    // Reads the first minimal data upper without taking the partial-order lock that
    // kb_get_superclasses takes.
    return (kbrti_gen_oo_class) po_get_min_data_uppers().first();
  }

  // -------------------------------------------------------------------------
  // internal : Methods used by KBRT and related modules

  //Method to return the list of multiple inheritance classes in class prec. order
  public cons_cell kbrt_get_class_precedence()
  {
    // Used only to name this method in the error log.
    String kbrt_get_class_precedence = "kbrt_get_class_precedence";
    if (m_cached_prec_list == null) {
      if (singleton_parent_p()) {
        kbrti_gen_oo_class parent = kbrtx_get_first_parent();
        // With a single parent, the list is this class followed by the parent's own cached list; C
        // under B under A gives C, B, A.
        m_cached_prec_list = new cons_cell(this, parent.kbrt_get_class_precedence());
      }
      else {
        // Without classical dependencies the general precedence algorithm is used; with them, the
        // classes gathered by kbrtx_collect_parent_list are sorted by the precedence comparator
        // and cached.
        if (!kbrtx_get_kb().kb_has_classical_dep_p() ) {
          try{
            m_cached_prec_list =
                clapc_simple_class_precedence_algorithm.
                    clap_calculate_class_precedence_list
                    (this);
            // This path returns at once; the other paths fall through to the return below, which
            // gives the cached list once it is filled.
            return(m_cached_prec_list);
          }catch(exc_inconsistent_inheritance eii){
            // Inconsistent inheritance is logged and swallowed, leaving the cache null, so the
            // return below gives an uncached copy of the collected parents and the next call runs
            // the algorithm again.
            logging.errorT(eii.getClass().getName()+" occured in "+kbrt_get_class_precedence+" in "+logging.getClass().getName());
            if(logging.beDebug())
              eii.printStackTrace();
            logging.catching(eii);
          }
        }else{
          vector parents = kbrtx_collect_parent_list();
          parents.sort(class_precedence_comparator.PRECEDENCE_INSTANCE);
          m_cached_prec_list = cons_cell.copy(parents);
        }
      }
      // Reached on a cache miss by the single-parent path, the sorted branch or a failed
      // algorithm; the cached list is returned when filled, else a new copy of the parents.
      if (m_cached_prec_list != null)
        return(m_cached_prec_list);
      return(cons_cell.copy(kbrtx_collect_parent_list()));
    }
    return(m_cached_prec_list);
  }

  protected void kbrtx_invalidate_class_precedence_cache() {
    // Makes the next kbrt_get_class_precedence call compute the list again.
    m_cached_prec_list = null;
  }

  protected int get_cstic_count() {
    return m_cstic_count;
  }

  public void zero_cstic_count() {
    m_cstic_count = 0;
  }

  public void inc_cstic_count() {
    m_cstic_count++;
  }

  /**
   * Together with zero_cstic_count and inc_cstic_count, sets the count that kbrtx_init_cstic_table
   * sums and kbrtx_get_cstic tests.
   */
  public void set_cstic_count(int count)
  {
    m_cstic_count = count;
  }

  protected kbrti_class_cstic_internal kbrtx_get_cstic (kb_cstic csticCandidate, String table) {
    kbrti_class_cstic_internal class_cstic = null;
    // Searches only when the count is positive, so a missing table yields null instead of a failed
    // lookup.
    if(m_cstic_count > 0) {
      class_cstic = (kbrti_class_cstic_internal) m_cstics.find(csticCandidate);
    }
    // A non-null table name turns a miss into exc_inconsistent_database naming that table; callers
    // pass null to get null instead.
    if ((class_cstic == null) && (table != null))
      throw new exc_inconsistent_database("Bad cstic " +
                                          csticCandidate.kb_get_cstic_ext_form() +
                                          " for object " +
                                          this.toString() +
                                          " in " +
                                          table);
    return class_cstic;
  }

  protected kbrti_class_cstic_internal kbrtx_ensure_cstic(kb_cstic characteristic,
      String fn_name) throws exc_not_found {
    // Loads the type first so the table is filled before the lookup; a miss raises exc_not_found
    // that starts with the caller's fn_name.
    kbrtx_load_kb_type();

    kbrti_class_cstic_internal cstic = kbrtx_get_cstic(characteristic, null);

    if (cstic == null)
      throw new exc_not_found(fn_name
          + ": Could not find characteristic "
          + characteristic.kb_get_cstic_ext_form()
          + " in " + this);

    return(cstic);
  }

  protected kbrti_bdt_class_cstic_internal kbrtx_ensure_bdt_cstic(
      kb_cstic characteristic, String fn_name) throws
          exc_not_found, exc_access_error {
    kbrti_class_cstic_internal cstic =
        kbrtx_ensure_cstic(characteristic, fn_name);

    // An entry that is not a bdt entry raises exc_access_error, which reports the characteristic's
    // type descriptor.
    if(!(cstic instanceof kbrti_bdt_class_cstic_internal))
        throw new exc_access_error(fn_name
            + ": Could not perform bdt operation on characteristic "
            + characteristic.kb_get_cstic_ext_form()
            + " in " + this
            + " with type_descriptor "
            + characteristic.kb_get_type_descriptor());

    return((kbrti_bdt_class_cstic_internal) cstic);
  }


  public void kbrtx_init_cstic_table() {
    // Adds each superclass's current count to the local one, so superclasses must have their
    // counts set first. A local 2 plus superclasses with 3 and 5 gives 10 and a table sized 12.
    int cstic_count = m_cstic_count;
    for (cons_cell iter = cons_cell.copy(kb_get_superclasses()); !iter.nilp(); iter = iter.rest())
      cstic_count += ((kb_abstract_type_imp)(iter.first())).m_cstic_count;

    m_cstic_count = cstic_count;
    cstic_count = (int)((double)cstic_count * c_cstic_hash_creation_factor);

    // A positive total replaces any existing table with an empty one, so entries must be added
    // after this call; a total of 0 creates no table.
    if (cstic_count > 0)
      m_cstics = new hashtable(cstic_count);
  }


  protected void kbrtx_add_class_cstic(kbrti_class_cstic_internal cstic) {
    // Creates a one-slot table when none exists, so entries can be added without
    // kbrtx_init_cstic_table having run.
    if (m_cstics == null)
      m_cstics = new hashtable (1);
    m_cstics.push(cstic.kbrtx_get_cstic(), cstic);
    inc_cstic_count();

    /* Position */
    cstic.kbrtx_set_local_position(m_cstics.length());
  }


  public abstract void kbrtx_attach_cstic_to_object (
      kbrti_cstic_internal cstic, boolean simple_alias_p,
      boolean bdt_alias_p);

  protected hashtable kbrtx_get_cstics () { return m_cstics; }

  protected void kbrtx_destroy() {
    // Drops the cached precedence list and the table before the node cleanup in poc_pnode_t.
    m_cached_prec_list = null;
    m_cstics = null;
    super.clean();
  }

  //////////////////////////////////////////////////////////////////////
  //
  // Must be defined by subclasses.
  //

  protected abstract void kbrtx_load_kb_type();

  /**
   * Returns null when the class has no characteristics; kb_get_cstics maps that null to the empty
   * sequence.
   */
  protected abstract kbrti_class_cstic_internal kbrtx_get_first_cstic();

  public abstract int get_load_level();
  public abstract void set_load_level(int lvl);
  public abstract void kbrtx_set_singleton_parent ();

  ///////////////////////////////////////////////////////////////////////
  //
  // Internal methods and definitions
  //

  public void kbrtx_mark_self_and_push (vector classes) {
    // This version pushes nothing itself; it hands the vector to each superclass's
    // kbrtx_mark_self_and_push.
    for (cons_cell iter = cons_cell.copy(kb_get_superclasses()); !iter.nilp(); iter = iter.rest())
      ((kbrti_type_internal)(iter.first())).kbrtx_mark_self_and_push(classes);
  }

  public vector kbrtx_collect_parent_list () {
    //should be ok ..but in case, make certain vector is big enough
    vector classes = new vector(256);

    // Marks are cleared right after collecting, so no later traversal sees marks left over from
    // this one.
    kbrtx_mark_self_and_push (classes);

    kbrtx_clear_all_marks (classes);

    return classes;
  }

  protected oo_class_seq_imp kbrtx_get_subclasses() {
    synchronized (kbrtx_get_kb().kbrtx_get_ppo()) {
      // Returns the maximal data nodes below this one, read under the partial-order lock.
      return (oo_class_seq_imp) po_get_max_data_lowers ();
    }
  }
  
  public void kbrtx_set_conf_profile (kb_conf_profile cp) {
	// nothing to do on class level
  }

  
  public Enumeration clap_get_direct_superclasses() {
    // When kb_storage() is 0, the list is rebuilt on each call from the partial-order superclasses
    // and sorted by precedence; otherwise the vector kept by kbrtx_add_direct_superclass is
    // enumerated.
    if (kbrtx_get_kb().kb_storage() == 0) {
      vector list = vector.copy (kb_get_superclasses());
      list.sort (class_precedence_comparator.PRECEDENCE_INSTANCE);
      return list.elements();      
    }
    return m_clap_direct_superclasses.elements();
  }
  
  public void kbrtx_add_direct_superclass (clapi_oo_class sup) {
    if (m_clap_direct_superclasses == null) {
      m_clap_direct_superclasses = new vector();
    }
    m_clap_direct_superclasses.pushz (sup);
    
    // Sorting after every insert keeps the vector in precedence order for
    // clap_get_direct_superclasses.
    m_clap_direct_superclasses.sort (class_precedence_comparator.PRECEDENCE_INSTANCE);
  }
  
  public int get_order() {
    return 0;
  }
  
}
