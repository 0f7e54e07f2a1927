package com.sap.sce.kbrt.imp.pms;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.imp.kb_loader;
import com.sap.sce.kbrt.imp.kbrtc_comparator;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sce.kbrt.imp.kbrti_gen_oo_class;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.imp.kbrti_local_id_object_mapper;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.pp_stream;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.symbol_value;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class kbrtc_pms_control implements kbrti_pms_control
  {
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(kbrtc_pms_control.class.getName());

  private Integer m_uid;
  private String m_name; /* name of system task */
  private int m_spn_count;
  private int m_dnn_count;
  // interface to KB of the control
  private kbrti_internal m_kb;
  // fully loaded
  private boolean m_fully_loaded_p;
  // control exists if there are segs/nets.
  private boolean m_nets_exist_p;


  /*
   * SP's of KB:
   * segments of SP are indexed
   * 1. Type of sv cstics
   * 2. Part of sv cstics
   * 3. POS_QTY domain facets
   * 4. POS_QTY value facet
   * 5-12 sv value facets, domain facets, required_?, invisible_p ...
   * 13.Aggregating cstic SP if there is any at all
   *
   * SPs 1-4 are indexed by their type only,
   * the others by type and cstic.
  */

  protected kbrtc_pms_sp[] m_sp_array = new kbrtc_pms_sp[4];
  /**
   * One hash table per cstic-indexed SP type, created lazily. Type t maps to slot t-4-1, so type 5
   * goes to slot 0 and type 15 to slot 10.
   */
  protected hashtable[] m_sp_by_cstic_array = new hashtable[11];
  /* List of all nodes within discrimination network indexed by node index */
  protected List m_dnn_array = new ArrayList();
  /* List of all simple pattern nodes indexed by node index */
  protected List m_spn_array = new ArrayList();
  /* Auxiliary structures for fill of PMS */

  private Map m_load_spn = new HashMap();
  private Map m_load_dnn = new HashMap();
  private Map m_load_dnn_predecessors = new HashMap();
  private Map m_load_eval_code = new HashMap();
  private List m_load_patterns = new ArrayList();
  private List m_load_variables = new ArrayList();

  // Flag to decide if compiler index is used or not while reading PMS control
  public boolean m_use_indexing_p;

  private vector m_segments = new vector();



// CONSTRUCTORS
public kbrtc_pms_control () {}

public kbrtc_pms_control (Integer uid, String name, kbrti_internal kb) {
  this.m_uid = uid;
  this.m_name = name;
  this.m_kb = kb;
  // Read once at construction, so later changes to the engine setting do not affect an existing
  // control.
  this.m_use_indexing_p = engine_settings.isPmsIndexOn();
  /* the other instance variables have the correct initial value (null or zero) automatically */
}


public String expl_get_text (language lang){
    return this.expl_get_text();
}


public String expl_get_text () {
    return this.m_name;
}


public kb get_kb () {
    return (kb)this.m_kb;
}

public kbrti_internal kbrtx_get_kb () {
    return this.m_kb;
}

public Integer get_uid () {
    return this.m_uid;
}


public read_only_sequence kb_get_dependency_nets () {
    return this.m_segments;
}
/**
 * Type t is stored at slot t-1, so this holds only for types 1 to 4. Returns null while no SP of
 * that type has been required yet.
 */
public kbrti_pms_sp kbrt_pms_get_sp(int sp_type) {
  // simplest handling: direct access to right array
  return this.m_sp_array[sp_type-1];
}

/**
 * Returns null when no SP of this type exists yet, either because the table is missing or because
 * the cstic has no entry in it.
 */
public kbrti_pms_sp kbrt_pms_get_sp(int sp_type, kb_cstic cstic) {
  hashtable sp_type_hash = kbrtx_get_sp_cstic_hash(sp_type);
  if (sp_type_hash == null) {return null;}
  return (kbrtc_pms_sp)sp_type_hash.find(cstic);
}

public kbrti_pms_sp kbrtx_require_sp(int sp_type, kb_cstic cstic) {
  // Valid types run from 1 to 15: types 1 to 4 live in m_sp_array, types 5 to 15 in the eleven
  // hash tables of m_sp_by_cstic_array. Any other type is rejected before an array index can go
  // out of range.
  if ((sp_type < 1) || (sp_type > 4+11)) {
    throw new exc_inconsistent_database("kbrtx_require_sp");
  }
  /* simpler handling: indexed by type */
  if (sp_type <= 4) {
    kbrti_pms_sp sp = kbrt_pms_get_sp(sp_type);
    if (sp == null) {
      // Created on first request and kept, so later calls for the same type return this same SP.
      sp = m_sp_array[sp_type-1] = new kbrtc_pms_sp(sp_type);
    }
    return sp;
  }
  /* more difficult case: indexed by type and cstic  */
  hashtable sp_type_hash = kbrtx_get_sp_cstic_hash(sp_type);
  if (sp_type_hash == null) {
    // The table is created empty here, so the lookup is skipped and the SP is created directly
    // below.
    sp_type_hash = m_sp_by_cstic_array[sp_type-4-1] = new hashtable();
  }
  else {
    kbrtc_pms_sp sp = (kbrtc_pms_sp)sp_type_hash.find(cstic);
    if (sp != null) {return sp;}
  }
  /* SP does not yet exist */
  kbrtc_pms_sp sp = new kbrtc_pms_sp_cstic(sp_type, (kbrti_cstic_internal)cstic);
  // Registered under the cstic, so the next call with the same type and cstic returns this
  // instance.
  sp_type_hash.push(cstic, sp);
  return sp;
}

public int kbrt_pms_get_max_spn_index() {
  return this.m_spn_array.size();
}

public int kbrt_pms_get_max_dnn_index() {
  return this.m_dnn_array.size();
}

public boolean kbrt_pms_fully_load_control() {
  // The work is done once. The flag is set even when there are no segments, and m_nets_exist_p
  // then stays false.
  if (!this.m_fully_loaded_p) {
    Enumeration segments_enum = kb_get_dependency_nets().elements();
    kbrti_pms_segment segment = null;
    while (segments_enum.hasMoreElements()) {
      segment = (kbrti_pms_segment)segments_enum.nextElement();
      kb_loader.get_sce_instance().pms_fully_read_segment_to_control(segment.kbrtx_get_kb(), this, segment);
      // True as soon as at least one segment has been read into this control.
      m_nets_exist_p = true;
    }
    this.m_fully_loaded_p = true;
  }
  return m_nets_exist_p;
}

/**
 * Same as the no-argument version, but reads through the given loader instead of the shared
 * instance.
 */
public boolean kbrt_pms_fully_load_control(kb_loader kb_loader_instance) {
  if (!this.m_fully_loaded_p) {
    Enumeration segments_enum = kb_get_dependency_nets().elements();
    kbrti_pms_segment segment = null;
    while (segments_enum.hasMoreElements()) {
      segment = (kbrti_pms_segment)segments_enum.nextElement();
      kb_loader_instance.pms_fully_read_segment_to_control(segment.kbrtx_get_kb(), this, segment);
      m_nets_exist_p = true;
    }
    this.m_fully_loaded_p = true;
  }
  return m_nets_exist_p;
}


public kbrti_pms_spn kbrt_pms_get_spn(int spn_index) {
  return kbrtx_get_spn(spn_index);
}

public kbrti_pms_dnn kbrt_pms_get_dnn(int dnn_index) {
  return kbrtx_get_dnn(dnn_index);
}

kbrtc_pms_spn kbrtx_get_spn(int spn_index) {
  return (kbrtc_pms_spn)m_spn_array.get(spn_index);
}

kbrtc_pms_dnn kbrtx_get_dnn(int dnn_index) {
  return (kbrtc_pms_dnn)m_dnn_array.get(dnn_index);
}


public kbrti_pms_segment kbrt_pms_get_segment(Integer segment_uid) {
  for (int i=0; i < this.m_segments.length(); i++) {
    // Compares int values, not Integer references, so equal uids match even when they are
    // different objects. Returns null if no segment has the uid.
    if (((kbrti_pms_segment)this.m_segments.elementAt(i)).get_uid().intValue() == segment_uid.intValue())
      return (kbrti_pms_segment)this.m_segments.elementAt(i);
  }
  return null;
}


public void kbrt_pms_dump(pp_stream pp) {
  // just a rough dump
  int i;

  // Marks are reset to 0 first, so that the marks checked at the end reflect only what the segment
  // dumps below set.
  for (i=0; i< this.m_spn_array.size(); i++) {
    kbrtx_get_spn(i).kbrt_pms_set_mark(0);
  }
  for (i=0; i< this.m_dnn_array.size(); i++) {
    kbrtx_get_dnn(i).kbrt_pms_set_mark(0);
  }

  pp.println("***** DUMP for KB: " +m_kb + " Task -" + m_name + "- (UID: " +m_uid + ")*****");
  pp.println("\tNo SPNs: " +m_spn_count + " No DNNs: " +m_dnn_count);
  pp.println();

  /* cstic elementary patterns (or, more exactly restricted CSTICs ...)*/
  for (i=0; i< this.m_sp_array.length; i++) {
    // Slot i holds SP type i+1, so only the four types named here can appear.
    switch (i+1) {
    case 1:
      pp.println("\n\tType of simple patterns (sv cstic):"); break;
    case 2:
      pp.println("\n\tPart of simple patterns (sv cstic):"); break;
    case 3:
      pp.println("\n\tPOS_QTY domain facet simple patterns:"); break;
    case 4:
      pp.println("\n\tPOS_QTY value facet simple patterns:"); break;
    default:
      throw new exc_internal_error("kbrt_pms_dump(task)" +this);
    }
    if (this.m_sp_array[i] != null) {
      this.m_sp_array[i].kbrt_pms_dump(2, pp);
    }
    else {
      pp.println("\t\tNo simple patterns");
    }
  }

  pp.println();

  for (i=0; i< this.m_sp_by_cstic_array.length; i++) {
    // Slot i holds SP type i+4+1.
    switch (i+4+1) {
    case 5:
      pp.println("\n\tValue facet simple patterns (sv cstic):"); break;
    case 6:
      pp.println("\n\tDomain facet simple patterns:"); break;
    case 7:
      pp.println("\n\tRequired facet simple patterns:"); break;
    case 8:
      pp.println("\n\tInvisible facet simple patterns:"); break;
    case 9:
      pp.println("\n\tNIL facet simple patterns:"); break;
    case 10:
      pp.println("\n\tALL_OFFERS facet simple patterns:"); break;
    case 11:
      pp.println("\n\tALL_REQUIRES facet simple patterns:"); break;
    case 12:
      pp.println("\n\t Value facet simple patterns (mv cstic):"); break;
    case 13:
      pp.println("\n\tAggregating cstic simple patterns:"); break;
    case 14:
      pp.println("\n\tExcluded value facet simple patterns:"); break;
    case 15:
      pp.println("\n\tNo input facet simple patterns:"); break;
    default:
      throw new exc_internal_error("kbrt_pms_dump(task)" +this);
    }
    if (this.m_sp_by_cstic_array[i] !=null) {
      Enumeration e = this.m_sp_by_cstic_array[i].elements();
      while (e.hasMoreElements()) {
	kbrtc_pms_sp_cstic spc = (kbrtc_pms_sp_cstic)e.nextElement();
	pp.println("\t\tCSTIC: " + spc.kbrt_pms_get_cstic());
	spc.kbrt_pms_dump(3, pp);
      }
    }
    else {
      pp.println("\t\tNo simple patterns");
    }
  }


  /* composite pattern nodes */
  for (i=0; i< m_dnn_array.size() ; i++ ) {
    kbrtx_get_dnn(i).kbrt_pms_dump(2, pp);
  }

  /* dump per net*/
  pp.println("\n\tDump of segments:");
  Enumeration e = this.m_segments.elements();
  while (e.hasMoreElements()) {
    kbrtc_pms_segment segm = (kbrtc_pms_segment)e.nextElement();
    segm.kbrt_pms_dump(2, pp);
  }

  /* look at missing spns */
  pp.println("\n\tInconsistency: Unmarked SPNs:");
  for (i=0; i< m_spn_array.size(); i++ ) {
    if (kbrtx_get_spn(i).kbrt_pms_get_mark() != 0) {
      kbrtx_get_spn(i).kbrt_pms_dump(1, pp);
    }
  }

}

public void kbrtx_load_eval_code(kbrti_pms_segment segment,
  int code_id,
  kbrti_pms_code code)
  throws exc_inconsistent_database
{
	int net_id = segment.get_uid().intValue();
	m_load_eval_code.put(new net_and_second_id_key(net_id,code_id),code);
}


public void kbrtx_load_spn(kbrti_pms_segment segment, int spn_uid, int class1_id,
  kbrti_internal class_kb, int class2_id, int cstic_id,
  kbrti_internal cstic_kb, int sp_type) throws exc_inconsistent_database {

  int net_uid = segment.get_uid().intValue();
  kbrti_gen_oo_class class1 = class_kb.kbrtx_object_from_id(new Integer(class1_id));
  kbrti_cstic_internal cstic = null;

  if (cstic_kb != null) {
		cstic = cstic_kb.kbrtx_cstic_from_uid(new Integer(cstic_id));
  }
  //If this is an instance, then class kb != segment kb.  If this is a class, then the
  //cstic is from the parent kb of the segment.
  if (cstic == null && segment.kbrtx_get_kb().kb_storage() == 0) {
		cstic = segment.kbrtx_get_kb().kbrtx_cstic_from_uid(new Integer(cstic_id));
  }

  kbrti_pms_sp sp = kbrtx_require_sp(sp_type,cstic);

  // SPNs are shared per class within an SP. If another segment already created one, it is reused
  // and is not added to m_spn_array again.
  kbrti_pms_spn spn = sp.kbrt_pms_get_spn(class1);
	if (spn == null) {
		spn = new kbrtc_pms_spn(new Integer(spn_uid),0,sp,class1,segment);
		m_spn_array.add(spn);
		// The node index is the SPN's position in m_spn_array, which is why kbrtx_get_spn can
		// fetch it with a plain list lookup.
		spn.kbrt_pms_set_node_index(m_spn_array.size()-1);
		sp = spn.kbrt_pms_get_sp();
		sp.kbrtx_add_spn(spn.kbrt_pms_sp_get_class1(), spn);
  }
  // The mapping is stored even when the SPN was reused, so this net's own spn_uid still resolves
  // when the predecessors are filled.
  m_load_spn.put(new net_and_second_id_key(net_uid,spn_uid),spn);
}

public void kbrtx_load_dnn(kbrti_pms_segment segment, int dnn_uid, int dnn_type,
	   			int l_predn, int r_predn, int code_id) throws exc_inconsistent_database {
	if (segment == null) {
		throw new exc_inconsistent_database("During kbrtx_load_dnn(...): "+
			"illegal null-argument: segment");
	}
	int net_id = segment.get_uid().intValue();
	kbrti_pms_code code = null;

	// A code id of 0 means the node has no eval code, and the node is created with null.
	if (code_id != 0) {
		code = (kbrti_pms_code)m_load_eval_code.get(new net_and_second_id_key(net_id,code_id));
		if (code == null) {
	throw new exc_inconsistent_database("During kbrtx_load_dnn(...): "+
					"couldn't find eval_code with uid: "+ code_id);
		}
	}
	kbrtc_pms_dnn dnn = kbrtc_pms_dnn.kbrt_pms_create_dnn(
					dnn_type, code, segment, "", new Integer(dnn_uid), 0);
  // The predecessor uids are kept apart from the node itself. They can be resolved only once every
  // node of the net has been loaded, in kbrtx_load_create_discrimination_net.
  int[] predecessors = {l_predn,r_predn};
  net_and_second_id_key net_and_dnn_uid = new net_and_second_id_key(net_id,dnn_uid);
  m_load_dnn_predecessors.put(net_and_dnn_uid,predecessors);
  m_load_dnn.put(net_and_dnn_uid,dnn);
}

public void kbrtx_load_pattern(kbrti_pms_segment segment,
  int dep_uid, int pat_id, int dnn_id, int code_id, int prio) throws exc_inconsistent_database {
  if (segment == null) {
    throw new exc_internal_error("During kbrtx_load_pattern(...): "+
				   "illegal null-argument: "+ segment);
  }

  int net_uid = segment.get_uid().intValue();
  kbrti_pms_code code = null;

  if (code_id != 0) {
    code = (kbrti_pms_code)m_load_eval_code.get(
			     new net_and_second_id_key(net_uid,code_id));
    if (code == null) {
      throw new exc_inconsistent_database("During kbrtx_load_pattern(...): "+
				   "couldn't find eval_code with uid: "+ code_id);
    }
  }
  kbrtc_pms_dnn dnn = (kbrtc_pms_dnn)m_load_dnn.get(
	  				    new net_and_second_id_key(net_uid,dnn_id));
  if (dnn == null) {
    throw new exc_inconsistent_database("During kbrtx_load_pattern(...): "+
					 "couldn't find dnn with uid: "+ dnn_id + "segment with uid: "+ segment.get_uid());
  }
  kbrti_pms_dep_in_net dep =
    segment.kbrt_pms_require_dependency(new Integer(dep_uid),
	"During kbrtx_load_pattern(...): couldn't find dependency with uid: "+ dep_uid);
  // Only terminal nodes can hold patterns; any other node kind ends the load with an
  // inconsistency.
  if (dnn != null && dnn instanceof kbrti_pms_terminal_node) {
    switch (segment.kbrt_pms_get_segm_type()) {
    // Segments of type 3 get patterns that also carry an undo code; all other segment types get
    // plain patterns.
    case 3 : {
      kbrti_pms_code code_undo = null;
      if (code_id != 0) {
        // the undo code is stored under the negated code id
        code_undo = (kbrti_pms_code)m_load_eval_code.get(
  			     new net_and_second_id_key(net_uid,-code_id));
      }
      kbrtc_pms_pattern_with_undo pattern_with_undo =
        new kbrtc_pms_pattern_with_undo(dnn,dep,code,code_undo,pat_id,prio,false);
      ((kbrti_pms_terminal_node)dnn).kbrtx_add_pattern(pattern_with_undo);
      m_load_patterns.add(pattern_with_undo);
      ((kbrtc_pms_segment)segment).kbrtx_add_pattern(pattern_with_undo);
      break;
    }
    default : {
      kbrtc_pms_pattern pattern =
        new kbrtc_pms_pattern(dnn,dep, code,pat_id,prio,false);
    ((kbrti_pms_terminal_node)dnn).kbrtx_add_pattern(pattern);
    m_load_patterns.add(pattern);
    ((kbrtc_pms_segment)segment).kbrtx_add_pattern(pattern);
    }
  }
  }
  else {
    throw new exc_inconsistent_database("During kbrtx_load_pattern(...): couldn't find "
		+"terminal dnn with uid: "+ dnn_id);
  }
}

public void kbrtx_load_variable(kbrti_pms_segment segment,
		 int dep_uid, int symb_id, int obj_id, kbrti_internal obj_kb,
		  int char_id, kbrti_internal char_kb, int sp_type, String io_flag)
     throws exc_inconsistent_database {
  kbrti_pms_dep_in_net dep =
    segment.kbrt_pms_require_dependency(new Integer(dep_uid),
	"During kbrtx_load_variable(...): couldn't find dependency with uid: "+ dep_uid);
  symbol_value name =
         (symbol_value)segment.kbrtx_get_symbol(new Integer(symb_id));
  if (name == null) {
    throw new exc_inconsistent_database("During kbrtx_load_variable(...): couldn't "+
		"find symbol value with id: " + symb_id);
  }
  oo_class my_class = obj_kb.kbrtx_object_from_id(new Integer(obj_id));
  kb_cstic cstic = null;

  if (char_kb != null) {
		cstic = char_kb.kbrtx_cstic_from_uid(new Integer(char_id));
  }
  kbrti_pms_sp sp = kbrtx_require_sp(sp_type,cstic);
  kbrtc_pms_variable variable =
    new kbrtc_pms_variable(dep, name, my_class, sp);
  m_load_variables.add(variable);
}

/* Load Discrimation Net, which is commited automatically when read */

public void kbrtx_load_create_discrimination_net(kbrti_pms_segment segment)
  throws exc_inconsistent_database
{
  String kbrtx_load_create_discrimination_net = "kbrtx_load_create_discrimination_net";

  //Now all previously read dnnodes and patterns and variables have to
  //be connected.

  //First fill all dnodes with their predecessor dnodes.

  Map.Entry entry = null;
  net_and_second_id_key nasik=null;
  int[] uids = null;
  kbrtc_pms_dnn dnn = null;
  kbrtc_pms_variable variable = null;
  kbrti_pms_dep_in_net dep = null;

  Set dnn_set = m_load_dnn.entrySet();

  // Loop over all dnodes
  Iterator dnn_iter = dnn_set.iterator();
  while (dnn_iter.hasNext()) {
    try {
      entry = (Map.Entry)dnn_iter.next();
      nasik = (net_and_second_id_key)entry.getKey();
      uids = (int[])m_load_dnn_predecessors.get(nasik);

      dnn = (kbrtc_pms_dnn)entry.getValue();
      // determine pred-nodes
      dnn.kbrtx_fill_dnn(uids[0],uids[1], m_load_dnn, m_load_spn);

      if (m_use_indexing_p) {
        try {
        // fill access info
          dnn.kbrtx_fill_access_info();
        } catch (exc_internal_error ie) {
          logging.errorT(ie.getClass().getName() + " occured in " + kbrtx_load_create_discrimination_net +   " in " + logging.getClass().getName());
          if (logging.beDebug()) {
            ie.printStackTrace();
          }
        }
      }
    }
    catch (Exception e) {
      // clear the structures
      m_load_dnn.clear();
      m_load_dnn_predecessors.clear();
      m_load_eval_code.clear();
      m_load_spn.clear();

      throw new exc_inconsistent_database("error while establishing the discrimination net: " + segment.expl_get_text() + " with UID: " + segment.get_uid() + "\n" + "dnn with uid: " + dnn.get_uid().intValue()+ " did not find predecessors");
    }
  }

  Iterator iter=null;

  //dnn in global array
  iter = m_load_dnn.values().iterator();
  while(iter.hasNext()) {
    dnn = (kbrtc_pms_dnn)iter.next();
    // Node indices follow the iteration order of the HashMap values, not the dnn uids.
    m_dnn_array.add(dnn);
    dnn.kbrt_pms_set_node_index(m_dnn_array.size()-1);
  }
  //variables are connected to their dependency
  iter = m_load_variables.iterator();
  while (iter.hasNext()) {
    variable = (kbrtc_pms_variable)iter.next();
    dep = variable.kbrt_pms_get_dependency();
    dep.kbrtx_pms_add_var(variable);
  }
  //the code of each pattern is checked against its dependency
  iter = m_load_patterns.iterator();
  kbrti_pms_code code = null;
  kbrtc_pms_pattern pattern = null;
  while(iter.hasNext()) {
    pattern = (kbrtc_pms_pattern)iter.next();
    dep = pattern.kbrt_pms_get_dependency();
    code = pattern.kbrt_pms_get_code();
    // Every pattern loaded so far that has code is checked; patterns without code are skipped.
    if (code != null) {
      code.kbrtx_check_has_part(dep);
    }
  }


  //clear the temporary load structures
  m_load_dnn.clear();
  m_load_dnn_predecessors.clear();
  m_load_eval_code.clear();
  m_load_spn.clear();
  m_load_variables.clear();
  ((kbrtc_pms_segment)segment).kbrtx_clear_temp_local_objects();
}


public void kbrtx_block_dep_net(kbrti_pms_segment segment) {
  throw new exc_unimplemented(getClass().getName() +".kbrtx_block_dep_net");
}

public kbrtc_pms_dnn kbrtx_pms_find_or_create_dnn(
	int dnn_type,
	kbrti_pms_code code,
	kbrti_pms_segment segment,
	String table,
	Integer dnn_id,
	int index) {

	throw new exc_unimplemented(getClass().getName() +".kbrtx_pms_find_or_create_dnn");
}

public void kbrt_add_dependency_net(kbrti_pms_segment dep_net) {
  // Only kbrtc_pms_segment instances are added and linked back to this control; anything else,
  // including null, is silently ignored.
  if (dep_net != null && dep_net instanceof kbrtc_pms_segment) {
    kbrtc_pms_segment segment = (kbrtc_pms_segment)dep_net;
    this.m_segments.pushz(segment);
    segment.kbrtx_set_control(this);
  }
}

/* local methods */
private hashtable kbrtx_get_sp_cstic_hash (int sp_type) {
  // Only meaningful for types 5 to 15. Type 5 gives slot 0; a type of 4 or below gives a negative
  // index and throws ArrayIndexOutOfBoundsException.
  return this.m_sp_by_cstic_array[sp_type-4-1];
}


/**
 * Key for the temporary load maps. It pairs a segment uid with an id that is unique only within
 * that segment, so ids from different segments do not clash.
 */
static public class net_and_second_id_key {
	public int net_id = 0;
	public int second_id = 0;

	public net_and_second_id_key(int net_id,int second_id) {
		this.net_id = net_id;
		this.second_id = second_id;
	}

	/**
	 * Equal keys always have equal hashes, as equals requires. Different keys can collide: (3,5)
	 * and (5,3) both hash to 6, and only equals tells them apart.
	 */
	public int hashCode(){
		return net_id ^ second_id;
	}

	public boolean equals(Object obj) {
		if(!(obj instanceof net_and_second_id_key))
		return false;

		net_and_second_id_key m_key = (net_and_second_id_key)obj;

		return net_id == m_key.net_id && second_id == m_key.second_id;
	}
}


//-----------------------------------------------------------------------
//------------- methods for buffering of spns and dnns ----------------
//-----------------------------------------------------------------------

/**
 * Loads the spns of one segment from the buffered input
 * stream `in'. It stores objects from specified segment in `segment'.
 *
 */
private void kbrtx_load_spns(DataInputStream in,
                             kbrti_pms_segment segment) throws IOException {

   int segment_spn_count = in.readInt();

   for (int i = 0; i < segment_spn_count; i++) {

      int net_uid     = segment.get_uid().intValue();
      int spn_uid     = in.readInt();
      // The SP type is stored as a single byte, while the other fields are four-byte ints. The
      // reads must follow the writer's field order exactly.
      int sp_type     = in.readByte();
      int sp_key      = in.readInt();
      int raw_class1_id  = in.readInt();
      // The field is still read to keep the stream position aligned with the next record.
      in.readInt(); // class2 id, not used
      Integer cstic_id = new Integer(sp_key);
      Integer class1_id = new Integer(raw_class1_id);

      // now we have all Information completely read in from the stream,
      // process it:
      kbrti_gen_oo_class class1  = m_kb.kbrtx_object_from_id(class1_id);

      //As long as we deal only with instances of the current engine kb,
      //we can shift the following methods determination of cstic
      //to the method 'kbrtx_load_spn' in the class 'kbrti_pms_control'
      kb_cstic cstic =
        (kb_cstic)segment.kbrtx_get_object_from_local_id(cstic_id,
                         kbrti_local_id_object_mapper.C_CSTIC);

      kbrtc_pms_sp sp = (kbrtc_pms_sp)kbrtx_require_sp(sp_type,cstic);

      kbrti_pms_spn spn = sp.kbrt_pms_get_spn(class1);

      // Unlike kbrtx_load_spn, a newly created SPN is not added to m_spn_array here and receives
      // no node index.
      if (spn == null) {
         spn = new kbrtc_pms_spn(new Integer(spn_uid),0,sp,class1,segment);

         sp.kbrtx_add_spn(class1, spn);
      }


      // store it also in additional hash-table to make 
      // the resolving of all ids in the discrimination net faster
      m_load_spn.put( new net_and_second_id_key(net_uid,spn_uid), spn );

   }

}


/**
 * Loads the discrimination network of one segment from the buffered input
 * stream `in'. It stores objects from specified segment in `segment'.
 *
 */
private void kbrtx_load_dnns(DataInputStream in,
                             kbrti_pms_segment segment) throws IOException {

  int net_id = segment.get_uid().intValue();

  int dnn_count = in.readInt();
  kbrtc_pms_dnn dnn = null;

  for (int i = 0; i < dnn_count; i++) {
     // read in important information
     int dnn_uid = in.readInt();
     int dnn_type = in.readByte();

     int l_predn = in.readInt();
     int r_predn = in.readInt();

     int[] predecessors = {l_predn, r_predn};
     net_and_second_id_key net_and_dnn_uid = new net_and_second_id_key(net_id,dnn_uid);
     m_load_dnn_predecessors.put( net_and_dnn_uid, predecessors );

     // get the code
     int code_id = in.readInt();
     kbrti_pms_code code = null;

     // When there is a code id, the code body follows inline in the stream. When there is none, a
     // short placeholder takes its place and must be consumed.
     if (code_id != 0) {
       // if a code id is given read the code from the stream
       code = m_kb.kb_get_eval_loader().kb_load_code(in, code_id, segment);
     }else{
       // if no code id is given skip the trailing short
       in.readShort();
     }

     dnn = kbrtc_pms_dnn.kbrt_pms_create_dnn(dnn_type, code, segment, "scedepblob", new Integer(dnn_uid), 0);

    // now we want to store the created Node
    m_load_dnn.put( net_and_dnn_uid, dnn );
  }

}


public static void kbrtx_match_version(DataInputStream in) throws IOException {

  String version_string = in.readUTF();
  short major_version = in.readShort();
  short minor_version = in.readShort();

  // Only blob version 1.0 is accepted; anything else raises a database error that reports the
  // version string found.
  if (major_version == 1 &&  minor_version == 0) { return; }
  throw new exc_database_error("Wrong blob version " + version_string + " expected: 1.00"  );
}

public void kbrtx_load_from_stream( kbrti_pms_segment segment, DataInputStream in ) throws IOException
{

  // skip the header of the blob
  in.readUTF();
  in.readShort();
  in.readShort();
  in.readInt();
  in.readUTF();
  in.readShort();
  in.readInt();
  in.readUTF();
  in.readShort();

  // read spns
  kbrtx_load_spns( in, segment );

  // read dnns
  kbrtx_load_dnns( in, segment );


  int no_deps = in.readInt();

  int dep_id = 0;
  kbrti_pms_dep_in_net dep = null;
  // iterate the dependencies
  for (int i=0; i < no_deps ; i++ ){
    // read in the dependency.
    dep_id = in.readInt();

    // The dependency's name and a one-byte field are read only to advance the stream.
    in.readUTF();

    in.readByte();

    dep = segment.kbrt_pms_require_dependency(new Integer(dep_id),"missing dependency with id: "+dep_id+"while loading from scedepblob");

    // read the patterns of the dependency
    dep.kbrtx_load_from_stream( in, m_load_dnn  );

  }
}

public void pms_segm_dump(PrintWriter pw) {
  vector segments = vector.copy(m_segments);
  // Sorting by name is applied to the result of vector.copy rather than to m_segments.
  segments.sort(kbrtc_comparator.C_NAME_COMPARATOR);
  for (int i = 0; i < segments.length(); i++) {
    ((kbrtc_pms_segment)segments.nth_element_p(i)).pms_segm_dump(pw);
  }
}

}
