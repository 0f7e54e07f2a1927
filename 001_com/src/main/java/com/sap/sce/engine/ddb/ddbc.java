/*
 * Holds one configuration's instance database: the root part instance, the non-part instances, and
 * indexes of instances by uid, by external id and by type. It also owns the truth maintenance
 * system (tmsc), the PMS wrapper (pmsw), the statistics object and, when the KB has classical
 * dependencies, the evcl service. Changes are bracketed by pms_interrupt/pms_continue with
 * matching ids, and queued TMS fact and conflict messages are drained by ddbx_process_tms_msgs
 * behind a nesting counter. After construction, ddbx_finish_evcl_and_owners must run before
 * instances are created, because creation uses the owners it sets up. Saving writes instances,
 * then TMS, then PMS, and loading reads them back in that order. Several configurations linked
 * through a KBOManager share deletions via the DFS visited flags and external justifications.
 */
package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigProfiling;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KboAgendaEntry;
import com.sap.custdev.projects.fbs.slc.kbo.exception.InvalidTaskException;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.cfg_ext_load_error_handler;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sce.engine.evcl.evcl_service;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl.fact_imp;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.fact;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.engine.pms.pmsc;
import com.sap.sce.engine.pms.pmsw;
import com.sap.sce.engine.stat.statc;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_cstic_val_seq_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_inst_imp;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_merged_task;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_task;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.comparator_constants;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_assumption;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_po_fact;
import com.sap.sxe.tms.imp.tmsc_s_fact;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmse_status;
import com.sap.sxe.tms.imp.tmsi_fact;
import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.tms.tmsi_loader;
import com.sap.sxe.tms.tmsi_segment;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.boolean_value;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.imp.boolean_value_imp;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.imp.int_value_imp;
import com.sap.sxe.util.imp.po.poc_spo_t;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.numeric_value;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_interval;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/*******************************************************************************
 ######                Class: com.sap.sce.engine.ddb.ddbc                  #######
 *******************************************************************************
This class implements the slice representing a  data description     DDB slice.
A DDB slice represents a (partial) configuration and consists of:
it has a root and a set of non-part instances.
   * The root instance is the root of a graph of instances,
     that stands for a (partial) configuration.
   * A TMS keeps track of the justifications for the knowledge
     stored in the DDB
   * A PMS interprets the configuration process
*******************************************************************************/
public final class ddbc
  implements trc_traceable_obj, cleanable, tmsi_loader, Serializable {
  
	/**
	 * Drains the candidate list from its head. Each candidate is unlinked before
	 * ddbx_re_promote_default_values runs, so candidates added during that call are still picked
	 * up by the loop, and a candidate is never handled twice from the same entry.
	 */
	protected void ddbx_process_candidates_for_re_promotion() {
		while( !m_candidates_for_re_promotion.nilp() ) {
    		ddbc_norm_c_variable candidate = (ddbc_norm_c_variable)m_candidates_for_re_promotion.first();
    		m_candidates_for_re_promotion = m_candidates_for_re_promotion.rest();
    		candidate.ddbx_re_promote_default_values();
      	}		
	}
	
  /**
   * Logging handle keyed by this class's fully qualified name; the loaders and dump methods use it
   * to report caught exceptions.
   */
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle (ddbc.class.getName());
/**
 * Initial capacities for the non-part container, the uid and extid tables, and the type index.
 */
private static final int C_NP_INST_CONTAINER_SIZE = 100;
private static final int C_INST_CONTAINER_SIZE = 100;
private static final int C_TYPE_INDEX_SIZE = 500;
 
/**
 * Shared immutable values used by the classes of this package, so each does not have to build its
 * own.
 */
static final linked_list C_EMPTY_LIST = new linked_list();
static final int_value C_INT_ZERO =
   int_value_imp.get_int_value(0);
static final float_value C_FLOAT_ZERO =
   float_value_imp.get_float_value(0.0);
static final boolean_value C_TRUE =
  boolean_value_imp.get_boolean_value(true);
/**
 * The interval [1,1], built by xnumeric_singleton with one bound object serving as both ends.
 */
static final domain C_SINGLETON_ONE =
  xnumeric_singleton(int_value_imp.get_int_value(1));

/**
 * Ids passed to pms_interrupt and pms_continue. Every interrupt in this class is matched by a
 * continue with the same id on the same PMS.
 */
static final int C_PMS_DDB_MAKE_NON_PART_INST = 10;
static final int C_PMS_DDB_MAKE_PART_INST     = 20;
static final int C_PMS_DDB_SPECIALIZE_INST    = 30;
static final int C_PMS_DDB_SET_PROPERTY       = 32;
static final int C_PMS_DDB_FIND_OR_CREATE_INST = 36;
static final int C_PMS_DDBX_REQUEST_FACT_DEL   = 50;
static final int C_PMS_DDBX_REQUEST_FACTS_DEL  = 60;
static final int C_PMS_DDB_MATCH_FACTS         = 70;
/**
 * Public so callers outside the package can bracket their own work with the same interrupt
 * mechanism.
 */
public static final int C_PMS_DDB_EXTERNAL_INTERRUPT  = 900;

/**
 * Lazily filled cache of the engine setting; it stays null until ddb_default_conflict_resolution
 * first reads engine_settings.
 */
private static Boolean C_DEFAULT_CONFLICT_RESOLUTION = null;

/**
 * TMS modes applied in the constructor. Changing them with ddb_set_tms_mode affects only instances
 * created afterwards.
 */
private static int c_atms_mode = 1;
private static int c_test_mode = 0;

private cfg_imp m_cfg = null;
private kbrti_internal m_kb = null;
private trcc m_trc = null;
private tmsc m_tms = null;
private pmsw m_pms = null;

private statc m_stat = null;
private evcl_service m_evcl = null;
private kbrti_pms_task m_task = null;
private kbrtc_pms_merged_task m_merged_task = null;
/**
 * Fix-part agenda as a cons list, C_NIL when empty. Entries are ddbc_agenda_entry objects pushed
 * at the head, and it is separate from the PMS agenda.
 */
private Object m_agenda = null;  // PMS agenda

private kb_type m_any_type = null;
private ddbc_p_inst m_root = null;

/**
 * Non-part instances only. Part instances reach the uid table but not this container.
 */
private ddbc_inst_hash m_np_insts = null;
/**
 * Every instance keyed by its Integer uid; the root uid is resolved through this table after
 * loading.
 */
private hashtable m_insts_by_uid = null;
/**
 * Maps a kb_type to the ddbc_inst_domain of instances indexed under it. Entries are created on
 * first use.
 */
private hashtable m_type_index = new hashtable(C_TYPE_INDEX_SIZE);
/**
 * External id string to Integer uid, filled by ddbx_get_inst_uid and ddbx_set_inst_uid.
 */
private hashtable m_inst_ids_by_extid = new hashtable(C_INST_CONTAINER_SIZE);

/**
 * Last uid handed out. ddbx_get_next_inst_uid pre-increments it, and ddbx_ensure_next_inst_uid
 * only raises it.
 */
private int m_inst_uid = 0;
/**
 * Nesting depth for TMS message processing. While it is above zero, ddbx_process_tms_msgs returns
 * at once, and ddbx_signal_error resets it to zero.
 */
private int m_tms_msg_interrupts = 0;
/**
 * Nesting depth for the fix-part agenda; ddbx_do_fix_part_agenda does nothing while it is above
 * zero.
 */
private int m_agenda_interrupts = 0;
/**
 * m_simulation_mode is toggled only through ddbx_set_simulation_mode, which also keeps
 * m_simulation_process and the TMS simulation flag in step.
 */
private boolean m_simulation_mode = false;
private boolean m_simulation_process = false; /* To indicate whether current process is external sync process */
/**
 * Milliseconds of the last external update, set by ddbx_signal_ext_update; zero until then.
 */
private long m_last_update_timestamp = 0;

/**
 * Owners are null until ddbx_init_tms_owners runs and are nulled again by ddbx_clean_owners. Each
 * one is found or created in the TMS by a knowledge type and segment pair.
 */
private explc_owner m_root_owner = null;
private explc_owner m_part_owner = null;
private explc_owner m_agg_owner = null;
private explc_owner m_init_dom_owner = null;
private explc_owner m_po_int_owner = null;
private explc_owner m_user_owner = null;
private explc_owner m_class_owner = null;
private explc_owner m_bom_owner = null;
private explc_owner m_generic_default_owner = null;
private explc_owner m_load_owner = null;
private explc_owner m_external_system_owner = null;
private explc_owner m_proc_spec_owner = null;
private explc_owner syncOwner = null;
private explc_owner softSyncOwner = null;
/**
 * Looked up with the same knowledge type and segment as m_user_owner, but held in a public field.
 */
public explc_owner userOwner = null;
private KBOManager kboManager = null;

/**
 * Set by TMS depth-first traversal when it reaches this DDB. ddb_del_conflict and
 * ddbx_request_facts_del read it and reset it to false.
 */
private boolean boolVisitedForDFS = false;
/**
 * Cons list of the tmsc objects whose traversal visited this DDB; cleanVisitedDDB walks it on
 * clean.
 */
public Object m_visiting_tms = null; /** Represents the tms visiting this particular ddb during DFS */
/**
 * Cons list of ddbc_norm_c_variable objects waiting for ddbx_process_candidates_for_re_promotion.
 */
protected transient cons_cell m_candidates_for_re_promotion = cons_cell.C_NIL;

/**
 * Creates a fresh TMS, statistics object and PMS for this DDB. Owners and the evcl service are not
 * set up here, so the caller must run ddbx_finish_evcl_and_owners, or a load, before any instance
 * is created.
 */
public ddbc (cfg_imp       cfg,
             trcc          trc,
             kbrti_internal kb)
{
  // m_trc is still null at this point, so ddbx_signal_error throws exc_internal_error without
  // writing a trace message.
  if (cfg == null) ddbx_signal_error("ddbc constructor",
                                     " cfg not specified");
  m_cfg = cfg;

  m_trc = trc;

  if (kb == null) ddbx_signal_error("ddbc constructor",
                                    " kb not specified");
  m_kb = kb;
  // The any type keys the type-index entry through which ddbx_clean_insts reaches the instances.
  m_any_type = m_kb.kb_get_any();
  m_tms = new tmsc();
  // Uses the static modes as they stand at construction time.
  m_tms.tms_init(c_atms_mode,c_test_mode);
  m_stat = new statc(trc, this);
  m_pms = new pmsw(trc, this);

  m_task = null;
  m_merged_task = null;
  // C_NIL marks an empty fix-part agenda for popAndUpdate.
  m_agenda = cons_cell.C_NIL;

  m_root = null;
  m_inst_uid = 0;
  m_tms_msg_interrupts = 0;
  m_agenda_interrupts = 0;

  m_np_insts = new ddbc_inst_hash(C_NP_INST_CONTAINER_SIZE);
  m_insts_by_uid = new hashtable(C_INST_CONTAINER_SIZE);


  // Trace message 201 records the KB name and version of the new DDB.
  ddbx_trc_msg(201, m_kb.kb_name(), m_kb.kb_version());
}

/*****************************************************************************
                      INITIALIZATION / CLEAN UP
*****************************************************************************/
public void ddbx_finish_evcl_and_owners() {
    // Only KBs with classical dependencies get an evcl service; all other code tests m_evcl for
    // null before using it.
    if (m_kb.kb_has_classical_dep_p()) {
      m_evcl = new evcl_service(this, m_kb, m_trc);
    }

    // Owners must exist before ddb_make_root_inst, which justifies the root through
    // ddbx_get_root_owner.
    ddbx_init_tms_owners();
}

public boolean is_simulation_process() {
	return m_simulation_process;
}

public void set_simulation_process(boolean mSimulationProcess) {
	m_simulation_process = mSimulationProcess;
}

/**
 * Each owner is found or created by its knowledge type and segment. Because
 * tms_find_or_create_owner reuses an existing owner, this can run again after a TMS load, as
 * happens when ddb_load_init is followed by ddb_load_pms.
 */
protected void ddbx_init_tms_owners() {
    m_root_owner =
      (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_DDB,
                                                   ddbc_segment.C_ROOT_CREATION,
                                                   null, explc_owner.C_FACTORY);
    m_part_owner =
      (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_DDB,
                                                   ddbc_segment.C_PART_CREATION,
                                                   null, explc_owner.C_FACTORY);
    m_agg_owner =
      (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_DDB,
                                                   ddbc_segment.C_AGGREGATION,
                                                   null, explc_owner.C_FACTORY);
    m_init_dom_owner =
      (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_DDB,
                                                   ddbc_segment.C_INITIAL_DOMAIN,
                                                   null, explc_owner.C_FACTORY);
    m_po_int_owner =
      (explc_owner) m_tms
          .tms_find_or_create_owner(ddbc_kntype.C_DDB,
                                    ddbc_segment.C_PO_INTERSECTION, null, explc_owner.C_FACTORY);
    m_user_owner =
      (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_USER,
                                                   ddbc_segment.C_EMPTY,
                                                   null, explc_owner.C_FACTORY);
    m_class_owner =
      (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_KB,
                                                   ddbc_segment.C_CLASS,
                                                   null, explc_owner.C_FACTORY);
    m_bom_owner =
      (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_KB,
                                                   ddbc_segment.C_BOM,
                                                   null, explc_owner.C_FACTORY);
    m_generic_default_owner =
      (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_DEFAULT,
                                                   ddbc_segment.C_EMPTY,
                                                   null, explc_owner.C_FACTORY);
    m_load_owner =
      (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_LOADER,
                                                   ddbc_segment.C_EMPTY,
                                                   null, explc_owner.C_FACTORY);
    m_external_system_owner =
      (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_EXTERNAL_SYSTEM,
                                                   ddbc_segment.C_EMPTY,
                                                   null, explc_owner.C_FACTORY);
    m_proc_spec_owner =
      (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_KB,
                                     ddbc_segment.C_AUTO_SPECIALIZATION, null, explc_owner.C_FACTORY);

    
    // Sync and soft-sync owners. getSyncOwner is also the fallback owner in
    // validateOwnerForConfig.
    syncOwner = (explc_owner)m_tms.tms_find_or_create_owner(ddbc_kntype.C_SYNC, ddbc_segment.C_EMPTY, null, explc_owner.C_FACTORY );
    softSyncOwner = (explc_owner)m_tms.tms_find_or_create_owner(ddbc_kntype.C_SOFT_SYNC, ddbc_segment.C_EMPTY, null, explc_owner.C_FACTORY );
    userOwner = (explc_owner)m_tms.tms_find_or_create_owner(ddbc_kntype.C_USER, ddbc_segment.C_EMPTY, null, explc_owner.C_FACTORY );
}

/**
 * For each TMS that visited this DDB, removes this DDB from that TMS's list of visited external
 * DDBs and stores the shortened list back. The inner loop stops at the first match, and the
 * visiting list is then dropped.
 */
private void cleanVisitedDDB() {
	Enumeration visiting_tms_enum = cons_cell_ImprovementUtil.elements(m_visiting_tms);
	while( visiting_tms_enum.hasMoreElements() ) {
		tmsc visiting_tms = (tmsc)visiting_tms_enum.nextElement();
		Object visited_ddb = visiting_tms.dfs_get_visited_ext_DDBs();
		Enumeration ext_ddb_enum = cons_cell_ImprovementUtil.elements(visited_ddb);
		while( ext_ddb_enum.hasMoreElements() ) {
			ddbc ext_ddb =(ddbc)ext_ddb_enum.nextElement();
			if( this == ext_ddb ) {
				visited_ddb = cons_cell_ImprovementUtil.delete(this, visited_ddb);
				visiting_tms.dfs_set_ext_ddbs(visited_ddb);
				break;
			}			
		}
	}
	m_visiting_tms = null;	
}
/**
 * Tears down the DDB; a second call returns at once because m_cfg is already null.
 */
@Override
public void clean() {
  if (m_cfg == null) return;
	// Instances are cleaned while the type index still lists them; the index is cleared only at
	// the end.
	cleanVisitedDDB();  
  ddbx_clean_insts();
  ddbx_clean_owners();


  m_cfg = null;
  m_kb = null;
  m_tms.clean();
  m_pms.clean();
  m_stat.clean();
  m_task = null;
  m_merged_task = null;
  m_agenda = null;

  if (m_evcl != null) m_evcl.clean();

  m_trc = null;
  m_root = null;
  m_any_type = null;
  m_insts_by_uid.clear();
  m_inst_ids_by_extid.clear();
  m_np_insts.clear();
  m_type_index.clear();
}

/**
 * Cleans each instance held in the type-index entry for the any type from the constructor. An
 * empty index skips the lookup entirely.
 */
protected void ddbx_clean_insts() {
  if (m_type_index.length() > 0) {
    read_only_sequence any_facts =
      (read_only_sequence) m_type_index.find(m_any_type);
    Enumeration e = any_facts.elements();

    while (e.hasMoreElements()) {
      ddbc_inst inst = (ddbc_inst) e.nextElement();
      inst.clean();
    }
  }
}

protected void ddbx_clean_owners() {
  m_root_owner = null;
  m_part_owner = null;
  m_agg_owner = null;
  m_init_dom_owner = null;
  m_po_int_owner = null;
  m_user_owner = null;
  m_class_owner = null;
  m_bom_owner = null;
  m_generic_default_owner = null;
  m_load_owner = null;
  m_external_system_owner = null;
  m_proc_spec_owner = null;
  syncOwner = null;
  softSyncOwner = null;
}

/*****************************************************************************
                      SAVING
*****************************************************************************/
public void ddb_save(ObjectOutputStream out) throws IOException {
  ddbx_save_insts(out);
  m_tms.tms_save(out, "TMS","com.sap.sce.engine.ddb.ddbc");
  m_pms.pms_save(out, "PMS");
}

public void ddb_save_init(ObjectOutputStream out) throws IOException {
	ddbx_save_insts(out);
}

public void ddb_save_tms(ObjectOutputStream out) throws IOException {
	m_tms.tms_save(out, "TMS","com.sap.sce.engine.ddb.ddbc");
}

public void ddb_save_pms(ObjectOutputStream out) throws IOException {
	m_pms.pms_save(out, "PMS");
}


/**
 * Format: the tag "instances", the root uid, the instance count, then each instance's own record.
 * ddbx_load_insts expects each record to begin with a type char, an extid (or "NULL") and a uid.
 * m_root must be set before saving.
 */
public void ddbx_save_insts(ObjectOutputStream out) throws IOException {
  out.writeUTF("instances");
  out.writeInt(m_root.ddb_get_inst_uid());
  out.writeInt(m_insts_by_uid.length());
  Enumeration e = m_insts_by_uid.elements();

  while (e.hasMoreElements()) {
    ddbc_inst inst  = (ddbc_inst) e.nextElement();
    inst.ddb_save(out);
  }

  out.flush();
}




/*****************************************************************************
                      LOADING
*****************************************************************************/
public void ddb_load_init(cfg_object_input_stream in) throws
exc_access_error, exc_illegal_type_arg,
exc_unknown_inst, exc_not_found, IOException, ClassNotFoundException {
  ddbx_load_insts(in);
  ddbx_init_tms_owners();
}


/**
 * Guards on m_tms and m_pms let these run only on a DDB that has not been cleaned.
 */
public void ddb_load_tms(cfg_object_input_stream in) throws
exc_access_error, exc_illegal_type_arg,
exc_unknown_inst, exc_not_found, IOException, ClassNotFoundException {
	if(null != m_tms) {
	    m_tms.tms_load(in, this);
	}
}

public void ddb_load_pms(cfg_object_input_stream in) throws
exc_access_error, exc_illegal_type_arg,
exc_unknown_inst, exc_not_found, IOException, ClassNotFoundException {
	if(null != m_pms) {
	    // The stream carries the control object that becomes the current task. The PMS is
	    // initialized with it before pms_load reads its saved state.
	    m_task = (kbrti_pms_task)in.get_control();
	    m_pms.pms_init(m_task);
	    m_pms.pms_load(in);
	    ddbx_finish_load();
	}
}

/**
 * Mirrors ddb_save: instances, TMS, the task from the stream's control object, PMS, and then
 * finishing steps that need all of them.
 */
public void ddb_load(cfg_object_input_stream in) throws
exc_access_error, exc_illegal_type_arg,
exc_unknown_inst, exc_not_found, IOException, ClassNotFoundException
{
  ddbx_load_insts(in);
  m_tms.tms_load(in, this);
  m_task = (kbrti_pms_task)in.get_control();
  m_pms.pms_init(m_task);
  m_pms.pms_load(in);
  ddbx_finish_load();
}

/**
 * Rebuilds instances from ddbx_save_insts output. A wrong tag raises IOException. Each record's
 * type char selects the instance class: 'n' makes a ddbc_np_inst that is also added to the
 * non-part container, 'p' makes a ddbc_p_inst with its extid. The instance then reads the rest of
 * its own record.
 */
public void ddbx_load_insts(cfg_object_input_stream in) throws
exc_access_error, exc_illegal_type_arg,
exc_unknown_inst, exc_not_found, IOException, ClassNotFoundException
{
    String tag = in.readUTF();

    if (!tag.equals("instances")) {
      throw new java.io.IOException("Unexpected instances tag: " + tag);
    }

    Integer root_id = new Integer(in.readInt());
    int count = in.readInt();
    for (int i = 0; i < count; ++i) {
        char it = in.readChar();
        String extid = in.readUTF();

        // "NULL" is the marker for an absent external id, so it maps back to a null extid.
        if (extid.equals("NULL")) {
          extid = null;
        }
       
        Integer uid = new Integer(in.readInt());
        ddbc_inst inst;

        switch (it) {
          case 'n':
            inst = new ddbc_np_inst(this, uid);
            ddbx_add_non_part_inst((ddbc_np_inst) inst);
            break;
          case 'p':
            inst = new ddbc_p_inst(this, uid, extid);
            break;

          default:
            throw new exc_internal_error("ddbx_load_insts: wrong " +
                                         "instance type tag" + it);
        }

        inst.ddbx_load(in);
    }

    // The root is resolved by uid only after every record is read; it is null if no loaded
    // instance is registered under the saved root uid.
    m_root = (ddbc_p_inst) ddb_get_inst_by_uid(root_id);
}

/**
 * Completes a load once instances, TMS and PMS are all read: creates the evcl service and owners,
 * points evcl at the root, lets each instance finish its own load, and re-reports conflicts to
 * statistics.
 */
private void ddbx_finish_load() {
  ddbx_finish_evcl_and_owners();

  if (m_evcl != null) {
    m_evcl.evcl_set_root(m_root);
  }


  Iterator i = m_insts_by_uid.values().iterator();


  while (i.hasNext()) {
    ddbc_inst inst = (ddbc_inst) i.next();
    inst.ddbx_finish_load();
  }

  ddbx_load_conflicts();
}

/**
 * Conflicts are the justifications of the TMS false fact. Each one is signalled again so the
 * statistics object learns about conflicts that came from the stream.
 */
private void ddbx_load_conflicts() {
  Object confls =
    m_tms.tms_get_false_fact().tms_get_fact_justifications();

  if (confls != null) {
    Enumeration e = cons_cell_ImprovementUtil.elements(confls);

    while (e.hasMoreElements()) {
      tmsc_justification jst = (tmsc_justification) e.nextElement();
      ddbx_signal_conflict_new(jst);
    }
  }
}

/**
 * TMS callback for a partially ordered fact set. It loads the variable, then wraps it as
 * ddbc_rd_facts when the top fact is a ddbc_rd_fact, and as ddbc_to_facts otherwise, which
 * requires the variable to be a ddbc_t_variable. IOExceptions pass through unchanged. Any other
 * exception is logged and rethrown as an IOException whose message is the class name, a colon and
 * the original message.
 */
@Override
public poc_spo_t tms_load_po(ObjectInputStream in, tmsc_po_fact top_fact) throws IOException
{

	ddbc_variable var = null;
	try {
		var = ddbc_variable.tmsx_util_load(in, this);
	}
	catch (IOException e) {
		throw e;
	}
	catch (Exception e) {
		logging.errorT("tms_load_po", e.getMessage());
        throw new IOException(e.getClass().getName() + ":" + e.getMessage());
	}

	poc_spo_t  result = (top_fact instanceof ddbc_rd_fact) ?
          (poc_spo_t) new ddbc_rd_facts(var, (ddbc_rd_fact) top_fact) :
          (poc_spo_t) new ddbc_to_facts((ddbc_t_variable) var, (ddbc_to_fact) top_fact);

	// The new container is registered with the variable before it is handed back to the TMS.
	var.ddbx_enter_po_facts((ddbi_fact_container)result);

	return result;

}

@Override
public tmsi_fact tms_load_s_fact(ObjectInputStream in, tmsc tmsc, int fact_uid, int sgltn_t_uid) throws IOException
{
	// A trigger uid of -1 means no trigger, which selects the constructors without a trigger
	// below.
	return tms_load_s_fact(in,tmsc,fact_uid,Integer.valueOf(-1));
}

public tmsi_fact tms_load_s_fact(ObjectInputStream in, tmsc tmsc, int fact_uid, Integer triggerUid) throws IOException
{
	// Tag 'd' marks a DDB fact. Any other tag is followed by a string that is read and discarded,
	// and a plain tmsc_s_fact is returned, so the stream stays aligned.
	char tag = in.readChar();

	if (tag != 'd') {
		in.readUTF();

		if (triggerUid.intValue() == -1) {
			return new tmsc_s_fact(tmsc, false);
		} else {
			return new tmsc_s_fact(tmsc, fact_uid, triggerUid.intValue());
		}
	}

	ddbc_s_fact result = null;

	if (triggerUid.intValue() == -1) {
		 result = new ddbc_s_fact(this, fact_uid);
	} else {
		 result = new ddbc_s_fact(this, fact_uid, triggerUid.intValue());
	}

	try {
		result.tms_load_fact((cfg_object_input_stream)in);
		return result;
	}
    catch (IOException e) {
    	throw e;
    }
    catch (Exception e) {
		logging.errorT("tms_load_s_fact", e.getMessage());
        throw new IOException(e.getClass().getName() + ":" + e.getMessage());
    }

}

@Override
public tmsi_fact tms_load_po_fact(ObjectInputStream in, tmsc tmsc, int fact_uid, int sgltn_t_uid) throws IOException
{
	return tms_load_po_fact(in, tmsc, Integer.valueOf(fact_uid), -1);
}

/**
 * Tag 'r' builds a ddbc_rd_fact and 't' a ddbc_to_fact; any other tag raises exc_internal_error
 * before the fact body is read. Exceptions are wrapped as in tms_load_s_fact.
 */
public tmsi_fact tms_load_po_fact(ObjectInputStream in, tmsc tmsc, Integer fact_uid, int triggerUid) throws IOException
{
	ddbi_fact result = null;
	char tag = in.readChar();

	switch (tag) {
        case 'r': result = new ddbc_rd_fact(this, fact_uid.intValue(), triggerUid); break;
        case 't': result = new ddbc_to_fact(this, fact_uid.intValue(), triggerUid); break;
        default:
          throw new exc_internal_error("invalid fact tag: " + tag);
      }

	try {
		result.tms_load_fact((cfg_object_input_stream)in);
		return result;
	}
    catch (IOException e) {
    	throw e;
    }
    catch (Exception e) {
		logging.errorT("tms_load_po_fact", e.getMessage());
        throw new IOException(e.getClass().getName() + ":" + e.getMessage());
    }
}

/**
 * Accepts only this class's name, which is the factory name that ddb_save and the
 * external-justification save pass to the TMS.
 */
@Override
public boolean tmsx_verify_factory_p(String factory_class_name) {
  return factory_class_name.equals(this.getClass().getName());
}

/*****************************************************************************
                      ACCESS TO DDB ELEMENTS
*****************************************************************************/
public kb ddb_get_kb() { return m_kb; }

protected kbrti_internal ddbx_get_kb() { return m_kb; }

public cfg_imp ddb_get_cfg() { return m_cfg; }

public tmsc ddb_get_tms() { return m_tms; }

public pmsw ddb_get_pmsw() { return m_pms; }

public pmsc ddb_get_pms() { return m_pms.pmsw_get_task_pms(); }

public kbrti_pms_task ddb_get_task() { return m_task; }

/**
 * Creates the merged task on first call and returns the same object afterwards. When the current
 * task is a plain task, it is copied in as the only loaded task, and re-indexing and re-matching
 * are switched off whether or not the copy throws. When the current task is null or already
 * merged, the new merged task gets no loaded tasks.
 */
public kbrtc_pms_merged_task ddb_get_merged_task() {
	if (m_merged_task == null) {
		m_merged_task = new kbrtc_pms_merged_task(m_kb);
		kbrti_pms_task existing_unmerged_task = ddb_get_task();
		if (existing_unmerged_task != null && !(existing_unmerged_task instanceof kbrtc_pms_merged_task)) {
			// it is not a merged task --> must be copied
			try {
				m_merged_task.kbrt_set_loaded_tasks(new ArrayList<kbrti_pms_task>(Arrays.asList(new kbrti_pms_task[] {existing_unmerged_task})));
			} catch (InvalidTaskException e) {
				logging.catching("Error while internally copying task from unmerged to merged task:", e);
			} finally {
				m_merged_task.setReIndexNodes(false);
				m_merged_task.setReMatchFacts(false);
			}
		}
	}
	return m_merged_task;
}

/**
 * The PMS must be initialized with the new task before pms_match_facts matches existing facts
 * against it.
 */
public void ddb_set_task(kbrti_pms_task task) throws
exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
  m_task = task;
  m_pms.pms_init(task);
  m_pms.pms_match_facts();
}

/**
 * With no task, starts the KB's first task. Otherwise it advances to the next task, and at the
 * last task it does nothing.
 */
public void ddb_start_next_task() throws
exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
  if (m_task == null) {
    ddb_set_task(m_kb.kbrtx_get_first_task());
  } else if (m_task.kbrt_get_next_task() != null) {
    ddb_set_task(m_task.kbrt_get_next_task());
  }
}

public statc ddb_get_stat() { return m_stat; }

public trcc ddb_get_trc() { return m_trc; }

/**
 * Passes the new trace object on to statistics, the PMS and, when present, the evcl service.
 */
public  void ddb_set_trc(trcc trace) {
	m_trc = trace;
	m_stat.set_trace_object(trace);
	m_pms.set_trace_object(trace);
  if(m_evcl != null) m_evcl.set_trace_object(trace);
}

public ddbc_inst ddb_get_root_inst() { return m_root; }

public evcl_service ddb_get_evcl_service() { return m_evcl; }





public ddb_inst_seq ddb_get_non_part_insts() { return m_np_insts; }

/**
 * Scans the type-index entry for exactly this class and returns the first non-part instance whose
 * characteristic values match all given pairs. It returns null when the class was never indexed or
 * nothing matches; part instances in the entry are skipped.
 */
public ddbc_inst ddb_find_np_inst(oo_class oo_class,
                                  read_only_sequence cstic_value_pairs) {
 if (oo_class == null)
      throw new NullPointerException ("oo_class not specified");
  if (cstic_value_pairs == null)
      throw new NullPointerException ("cstic_value_pairs not specified");

  ddbc_inst_domain index_entry = (ddbc_inst_domain)
    m_type_index.find(oo_class);

  if (index_entry == null) return null;

  Enumeration e = index_entry.elements();

  while (e.hasMoreElements()) {
    ddbc_inst inst = (ddbc_inst) e.nextElement();

    if (inst instanceof ddbc_np_inst &&
        inst.ddbx_has_cstic_value_pairs_p(cstic_value_pairs)) {
      return inst;
    }
  }

  return null;
}

/**
 * With no filter, returns the live index entry itself, so changes to the result change the index.
 * With a filter, returns a new domain of matching instances, part and non-part alike. An unknown
 * class gives ddbc_inst_domain.C_EMPTY.
 */
public ddbc_inst_domain  ddb_get_insts_by_type(oo_class oo_class, kb_class_query_seq cstic_value_pairs) {
	if (oo_class == null)
	  throw new NullPointerException ("oo_class not specified");

	ddbc_inst_domain index_entry = (ddbc_inst_domain)
	m_type_index.find(oo_class);

	if (index_entry == null) return ddbc_inst_domain.C_EMPTY;
	if (cstic_value_pairs == null) return index_entry;
	ddbc_inst_domain result = new ddbc_inst_domain();
	Enumeration e = index_entry.elements();

	while (e.hasMoreElements()) {
	    ddbc_inst inst = (ddbc_inst) e.nextElement();

	    if (inst.ddbx_has_cstic_value_pairs_p(cstic_value_pairs)) {
	      result.push(inst);
	    }
	}

	return result;
}


/*****************************************************************************
                     PART CREATION AND DELETION
*****************************************************************************/

/**
*  ddb_make_root_inst
*  Creates a new root instance
*/
public ddb_inst ddb_make_root_inst(oo_class oo_class, Integer root_id) throws
exc_access_error, exc_unknown_inst, exc_not_found {
  if (oo_class == null)
      throw new NullPointerException ("oo class not specified");

  if (m_root != null) {
    ddbx_signal_error("ddb_make_root_inst", "root exists already");
  }

  m_root = ddbx_make_part_inst(oo_class, root_id);

  if (m_evcl != null) {
    m_evcl.evcl_set_root(m_root);
  }
  return m_root;
}


/**
 * Creates a part instance with external id "1", justified by the root owner under the TMS true
 * trigger with jtype 16. The type is specialized with the final flag true only when root_id is
 * null. Fix-part agenda entries queued during specialization run before the PMS continues.
 */
protected ddbc_p_inst ddbx_make_part_inst(oo_class oo_class, Integer root_id)
throws exc_access_error, exc_unknown_inst, exc_not_found {
  ddbc_p_inst inst = new ddbc_p_inst (this, root_id, "1");
  explc_owner owner = ddbx_get_root_owner();

  inst.ddbx_trc_msg_new(oo_class);
  m_pms.pms_interrupt(C_PMS_DDB_MAKE_PART_INST);
  // Statistics are told of the new instance before its type variable exists.
  m_stat.stat_add_obs_pr_msg(inst, kb_type_observable.C_TYPE, ddbc_facet.C_SPEC,
                             null, statc_pr_chgtype.C_NEW);

  ddbc_t_variable t_var =
    inst.ddbx_init_t_variable(owner,
                              m_tms.tms_get_true_trigger(),
                              16);

  t_var.ddbx_specialize_type(oo_class, owner,
                             m_tms.tms_get_true_trigger(),
                             16, (root_id == null) ? true : false);

  ddbx_do_fix_part_agenda();
  m_pms.pms_continue(C_PMS_DDB_MAKE_PART_INST);

  return inst;
}

/*****************************************************************************
                     NON-PART CREATION AND DELETION
*****************************************************************************/
public void ddbx_make_np_insts(ext_configuration cfg_ext,
    cfg_ext_load_error_handler errh, c_ext_cfg_inst_imp ext_np_inst,
    boolean force_load,
    c_ext_cfg_cstic_val_seq_imp adt_vals) {

	oo_class_key key = ddb_get_kb().kb_make_class_key(object_type.kbrtx_get_object_type(ext_np_inst.get_obj_type()),
    ext_np_inst.get_class_type(),
    ext_np_inst.get_obj_key());
    String author = ext_np_inst.get_author();

	// with classical dependencies, user-authored instances are loaded as KB-owned
    if (ddb_get_evcl_service() != null && ddbc_kntype.ddb_get_kntype(author).equals(ddbc_kntype.C_USER)) {
        author = ddbc_kntype.C_KB.ddb_get_db_value();
    }

    explc_owner owner = null;
    
    ddbc_kntype kntype = ddbc_kntype.ddb_get_kntype(author);
    // Owner choice, for example: with an evcl service, a user author was switched to KB above, so
    // it falls through to the load owner. Without evcl, the same author gets the user owner.
    if ( kntype.equals(ddbc_kntype.C_USER) ) { 
		owner = (explc_owner) ddb_get_user_owner();
    }  else if ( kntype.equals(ddbc_kntype.C_DEFAULT) ) {
		owner = ddbx_get_generic_default_owner();
	} else if ( kntype.equals(ddbc_kntype.C_EXTERNAL_SYSTEM) ) {
		owner = (explc_owner) ddb_get_external_system_owner();
	} else if( kntype.equals(ddbc_kntype.C_SYNC) ) {
		owner = (explc_owner) getSyncOwner();
	} else {
		owner = ddbx_get_load_owner();
	}
    oo_class ooclass = key.kb_find_oo_class();

    if (ooclass == null) {
      errh.cfg_ext_handle_unknown_type(null, ext_np_inst);
      return;
    }

    force_load = kntype.equals(ddbc_kntype.C_CSTR) ||
    kntype.equals(ddbc_kntype.C_RRULE) ||
    kntype.equals(ddbc_kntype.C_MRULE);

    Integer instUid = ext_np_inst.get_inst_id();

    // jtype 32 and the true trigger are used for every instance loaded this way.
    ddb_inst non_part_inst = ddb_make_non_part_inst(ooclass, owner,
      m_tms.tms_get_true_trigger(), 32
      ,instUid);

    if(non_part_inst instanceof ddbc_np_inst)
    {
	    ddbc_np_inst np_inst = (ddbc_np_inst)non_part_inst;

	    np_inst.ddbx_load_current_type(ext_np_inst, errh);
	    np_inst.ddbx_load_specializations
	        (cfg_ext.get_specs(instUid), force_load);
	    np_inst.ddbx_load_cstics_vals(cfg_ext.get_cstics_values(ext_np_inst.get_inst_id()),
	      force_load, adt_vals, errh);
    }

}

public void pms_interrupt(int id) { m_pms.pms_interrupt(id); }

public void pms_continue(int id) throws
exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
  m_pms.pms_continue(id);
}

/**
 * Re-matches the facts of the root, its subparts and every non-part instance while the PMS is
 * interrupted, then writes trace message 202. A root must exist.
 */
public void ddb_match_facts() throws
exc_access_error, exc_illegal_type_arg,
exc_unknown_inst, exc_not_found {
  m_pms.pms_interrupt(C_PMS_DDB_MATCH_FACTS);
  ddbc_inst root = ddb_get_root_inst();
  root.ddbx_match_inst_facts();

  ddb_inst_seq p_insts = root.ddb_get_subparts();
  if(p_insts != null) {
    Enumeration e = p_insts.elements();
    while (e.hasMoreElements()) {
      ((ddbc_inst) e.nextElement()).ddbx_match_inst_facts();
    }
  }

  ddb_inst_seq np_insts = ddb_get_non_part_insts();
  if(np_insts != null) {
    Enumeration e = np_insts.elements();
    while (e.hasMoreElements()) {
      ((ddbc_inst) e.nextElement()).ddbx_match_inst_facts();
    }
  }

  m_pms.pms_continue(C_PMS_DDB_MATCH_FACTS);
  ddbx_trc_msg(202);
}

/**
 * Public entry point: checks its arguments, then justifies with the true trigger and jtype 32.
 */
public ddb_inst ddb_make_non_part_inst(oo_class     oo_class,
                                         expl_owner owner) throws exc_access_error {
  if (owner == null) {
    throw new NullPointerException ("expl_owner not specified");
  }


  if (oo_class == null) {
    throw new NullPointerException ("oo_class not specified");
  }

  return  ddb_make_non_part_inst(oo_class,
                                 (explc_owner) owner,
                                 m_tms.tms_get_true_trigger(),
                                 32);


}

/**
 * Uses the caller's uid, where the next overload passes null to the instance constructor.
 */
public ddb_inst ddb_make_non_part_inst(oo_class      oo_class,
                                       explc_owner   owner,
                                       tmsc_trigger  trigger,
                                       int           jtype,
                                       Integer uid) {
  ddbc_np_inst inst = new ddbc_np_inst(this, uid);
  ddb_make_non_part_inst_internal(oo_class, owner, trigger, jtype, inst);
  return inst;
}

public ddb_inst ddb_make_non_part_inst(oo_class      oo_class,
                                       explc_owner   owner,
                                       tmsc_trigger  trigger,
                                       int           jtype) {
  ddbc_np_inst inst = new ddbc_np_inst(this, null);
  ddb_make_non_part_inst_internal(oo_class, owner, trigger, jtype, inst);
  return inst;
}

/**
 * Shared creation path. Facts from other configurations are collected from the original trigger
 * first, because validateTriggerForConfig may replace that trigger with one holding only this
 * DDB's facts. The owner is mapped to this TMS. When the KBO manager needs a sub-configuration,
 * the entry is queued between kboInterrupt and kboContinue. If external facts were found, an
 * ExternalJustification links them to the new exist fact under the original owner.
 */
private void ddb_make_non_part_inst_internal(oo_class oo_class,
explc_owner owner, tmsc_trigger trigger, int jtype, ddbc_np_inst inst) {


  inst.ddbx_trc_msg_new(oo_class);
  // The facts of other configurations are collected here, before the trigger is replaced.
  Object externalFacts = ddbx_collect_external_facts(trigger);
	// The list passed in starts at C_NIL; the external facts this call finds stay inside it, which
	// is why they were collected separately just above.
	trigger = validateTriggerForConfig(cons_cell.C_NIL, trigger);
  explc_owner originalOwner = owner;
  owner = (explc_owner)validateOwnerForConfig(owner);
  m_pms.pms_interrupt(C_PMS_DDB_MAKE_NON_PART_INST);
  m_stat.stat_add_obs_pr_msg(inst, kb_type_observable.C_TYPE, ddbc_facet.C_SPEC,
                             null, statc_pr_chgtype.C_NEW);

  ddbc_t_variable t_var =
    inst.ddbx_init_t_variable(owner, trigger, jtype);

  t_var.ddbx_specialize_type(oo_class, owner, trigger, jtype, true);
  ddbx_add_non_part_inst(inst);

	if( kboManager != null && kboManager.isSubConfigCreationRequired(oo_class) ) {
		kboManager.kboInterrupt(1);
		KboAgendaEntry kboAgEntry = new KboAgendaEntry(1, new Object[]{oo_class, inst}, kboManager);
		kboManager.addToKboAgenda(kboAgEntry);
		// The PMS is continued before kboContinue so the new instance is processed before the
		// queued KBO entry runs.
		m_pms.pms_continue(C_PMS_DDB_MAKE_NON_PART_INST);
		kboManager.kboContinue(1);
		if(externalFacts != null && !cons_cell_ImprovementUtil.nilp(externalFacts)) {
			ddbi_fact existFact = t_var.ddbx_get_exist_fact();
			ExternalJustification extJust = new ExternalJustification(existFact, originalOwner, externalFacts, jtype);
			kboManager.setExternalReferences(extJust, existFact, this);
		}
	} else {
		m_pms.pms_continue(C_PMS_DDB_MAKE_NON_PART_INST);
	}
}



/**
 * Returns a cons list, newest first, of trigger facts whose instance belongs to a different DDB,
 * or C_NIL when there are none. Elements that are not ddbi_fact are skipped.
 */
Object ddbx_collect_external_facts(tmsc_trigger trigger) {
	Object externalFacts = cons_cell.C_NIL;
	Enumeration e = trigger.tms_trigger_elements();
	while (e.hasMoreElements()) {
		Object currentFact = e.nextElement();
		if (currentFact instanceof ddbi_fact
		    && !equals(((ddbc_inst) ((ddbi_fact) currentFact).ddb_get_inst()).ddb_get_ddb())) {
			externalFacts = cons_cell_ImprovementUtil.cons(currentFact, externalFacts);
		}
	}
	return externalFacts;
}

/**
 * Same as the next overload with confirmation_only false, so a missing instance is created.
 */
public ddb_inst ddb_find_or_create_np_inst(oo_class      oo_class,
                                         read_only_sequence cstic_value_pairs,
                                           explc_owner   owner,
                                           tmsc_trigger  trigger,
                                           int           jtype)  throws exc_access_error
{
	return ddb_find_or_create_np_inst(oo_class, cstic_value_pairs, owner, trigger, jtype,false);
}

/**
 * When a matching non-part instance exists, its exist fact is justified again (trace 205), its
 * type specialized without the final flag, and the values set. When none exists, a new one is
 * created and given the values unless confirmation_only is true; in that case null is returned and
 * nothing changes. All of it runs under one PMS interrupt.
 */
public ddb_inst ddb_find_or_create_np_inst(oo_class      oo_class,
                                         read_only_sequence cstic_value_pairs,
                                           explc_owner   owner,
                                           tmsc_trigger  trigger,
                                           int           jtype,
                                           boolean confirmation_only)
throws exc_access_error
{
  if (oo_class == null) {
    throw new NullPointerException ("oo_class not specified");
  }

  if (owner == null) throw new NullPointerException ("owner not specified");

  m_pms.pms_interrupt(C_PMS_DDB_FIND_OR_CREATE_INST);
  ddbc_inst np_inst = ddb_find_np_inst(oo_class, cstic_value_pairs);

  if (np_inst != null) {
    ddbc_t_variable t_var = np_inst.ddb_get_t_variable();
    ddbi_fact exist_fact = t_var.ddbx_get_exist_fact();

    if (exist_fact != null) {
      exist_fact.ddbx_trc_msg(this, 205, owner);
      exist_fact.ddbx_justify(this, owner, trigger, jtype);

    }

    t_var.ddbx_specialize_type(oo_class, owner, trigger, jtype, false);
    np_inst.ddb_set_values(cstic_value_pairs, owner, trigger, jtype);
  } else if (!confirmation_only){
    np_inst =
      (ddbc_inst) ddb_make_non_part_inst(oo_class, owner, trigger, jtype);
    np_inst.ddb_set_values(cstic_value_pairs, owner, trigger, jtype);
  }

  m_pms.pms_continue(C_PMS_DDB_FIND_OR_CREATE_INST);
  return np_inst;
}

/*****************************************************************************
                        DUMP APPLICATION RELATED
*****************************************************************************/
public void ddb_dump(boolean incl_out) {
	try {
		StringWriter sw = new StringWriter();
		ddb_dump(new PrintWriter(sw), incl_out);
		logging.infoT(sw.toString());
	} catch (Throwable t) {
		logging.catching("Error in ddb_dump/1:", t);
	}
}

/**
 * Instances are printed in the order of C_SYS_COMPARABLE_COMPARATOR on a copy, leaving the uid
 * table untouched. The extid mapping and the TMS interrupt counter follow.
 */
public void ddb_dump(PrintWriter ps, boolean incl_out) {

  ps.println();
  ps.println("#DDB DUMP#");
  ps.println();
  ps.println("Facts on Part Instances: ");
  vector insts = vector.copy(m_insts_by_uid);
  insts.sort(comparator_constants.C_SYS_COMPARABLE_COMPARATOR);
  Enumeration e = insts.elements();

  while (e.hasMoreElements()) {
    ((ddbc_inst) e.nextElement()).ddbx_dump_inst_facts(ps, incl_out);
  }

  ps.println();
  ps.println("INST IDs by External ID/Path:");
  Enumeration e1 = m_inst_ids_by_extid.keys();

  while (e1.hasMoreElements()) {
    String extid = (String) e1.nextElement();
    Integer id = (Integer) m_inst_ids_by_extid.find(extid);
    ps.println(" " + extid + " : " + id);
  }
  ps.println();
  ps.println("TMS INTERRUPTS: " + m_tms_msg_interrupts);
  ps.println();
  ps.println("#END OF DDB DUMP#");
}
/*****************************************************************************
                    CONFLICTS
*****************************************************************************/

private static boolean
  ddb_default_conflict_resolution() {
	if(C_DEFAULT_CONFLICT_RESOLUTION == null) {
    boolean result = engine_settings.isAutoConflictResolutionEnabled();
  	if (!result) {
  	  String msg = "implicit conflict resolution for defaults is disabled. ";
  	  logging.warningT(msg);
  	}
  	C_DEFAULT_CONFLICT_RESOLUTION = new Boolean(result);
	}
	return C_DEFAULT_CONFLICT_RESOLUTION.booleanValue();
}




/**
 * When automatic resolution is on, the conflict is first handed to ddbx_handle_soft_conflict; if
 * that removes a default, nothing more is done. Otherwise the TMS false fact is justified by the
 * trigger, and the queued messages are processed so the conflict reaches statistics.
 */
public void ddb_add_conflict(explc_owner owner,
                             tmsc_trigger trigger,
                             int          jtype)
{
  if (ddb_default_conflict_resolution()) {
    boolean solved = ddbx_handle_soft_conflict(owner, trigger, jtype);
    if (solved) return;
  }

  m_tms.tms_get_false_fact().tms_justify(m_tms, owner, trigger, jtype);
  ddbx_process_tms_msgs();

  }

/**
 * Tries to resolve the conflict by removing defaults. It first requests deletion of the trigger's
 * own facts by the generic default owner. Failing that, for each trigger fact it requests deletion
 * of the facts in every justification's trigger. It returns true as soon as that fact's status
 * drops to zero or below.
 */
private boolean
  ddbx_handle_soft_conflict(explc_owner   owner,
                            tmsc_trigger  trigger,
                            int           jtype)
{
    explc_owner default_owner = ddbx_get_generic_default_owner();
    if (ddbx_request_trigger_del(trigger, default_owner)) return true;

    Enumeration e = trigger.elements();
    while (e.hasMoreElements()) {
    	  ddbi_fact f = (ddbi_fact)e.nextElement();

    	  // The justifications are copied into a vector first, so the loop walks a fixed snapshot
    	  // while deletion requests change the TMS.
    	  vector jsts = new vector();
      	  Object m_justifications = f.tms_get_fact_justifications();
          if (m_justifications != null) {
            Enumeration ee = cons_cell_ImprovementUtil.elements(m_justifications);

            while (ee.hasMoreElements()) {
              jsts.pushz(ee.nextElement());
            }
          }

          Enumeration ee = jsts.elements();
          while (ee.hasMoreElements()) {
            tmsc_justification jst = (tmsc_justification)ee.nextElement();
       	    tmsc_trigger tr = jst.tms_get_jst_trigger();
            ddbx_request_trigger_del(tr, default_owner);
            if (f.tms_get_fact_status() <= 0) return true;
          }
   }

   return false;
}


/**
 * For each fact, a defaulted value fact whose variable can retract its outgoing justifications is
 * demoted, and the method returns true. Otherwise deletion is requested with the given owner, and
 * the first success returns true. It returns false if no fact yields.
 */
private boolean
  ddbx_request_trigger_del(tmsc_trigger trigger,
                           explc_owner  owner)
{
    Enumeration e = trigger.elements();
    while (e.hasMoreElements()) {
      ddbi_fact f = (ddbi_fact)e.nextElement();
      if (f instanceof ddbc_s_fact) {
        if (((ddbc_s_fact)f).ddbx_is_defaulted_value_fact()) {
          if (((ddbc_norm_c_variable)f.ddb_get_variable())
              .ddbx_demoted_fact_retract_outgoing_justifications(f, this)) {
            ((ddbc_norm_c_variable)f.ddb_get_variable())
                .ddbx_demote_default_value((ddbc_s_fact)f, this);
            return true;
          }
        }
      }
      if (f.ddbx_request_fact_del(this, owner)) {
      	return true;
      }

    }
    return false;
  }


/**
 * Retracts the false fact's justifications that match the knowledge type, segment and author. The
 * other configurations' DDBs that the TMS traversal flagged are collected, and their flags reset.
 * Every collected PMS is interrupted first, in reverse order, before each DDB processes its
 * messages and continues in forward order, so no DDB's PMS runs while another still has
 * unprocessed messages. DDBs already cleaned (cfg null) are skipped.
 */
public void ddb_del_conflict(knowledge_type kntype,
			    tmsi_segment segm,
			    tmsi_author  author)
 {
	tmsc cur_tms = ddb_get_tms();	
	cur_tms.dfs_reset_visited_DDBs();
  	ArrayList visitedDdbs = new ArrayList();
	visitedDdbs.add(this);
	m_tms.tms_get_false_fact().tms_retract_justifications(m_tms, kntype,
							      segm, author);
	
	// collect the DDBs of other configurations reached during the DFS
	if(getKBOManagerRef() != null && getKBOManagerRef().getAllConfigs()!= null ) {
		for(int i = 0; i < getKBOManagerRef().getAllConfigs().length; i++) {
			cfg_imp cfg = (cfg_imp)getKBOManagerRef().getAllConfigs()[i].getSceConfig();
			ddbc cur_ddb = cfg.cfg_get_ddb();
			if( cur_ddb.isDFSVisited() ) {
				if( !visitedDdbs.contains(cur_ddb) ) visitedDdbs.add(cur_ddb);
				cur_ddb.setDFSVisited(false);
			}						
		}   			    		
	}
  //Interrupt   
    pmsw pms;
	for( int i = visitedDdbs.size() - 1; i >= 0; i-- ) {
        ddbc cur_ddb = (ddbc)visitedDdbs.get(i);
        if( cur_ddb.ddb_get_cfg() != null ) {
        	pms = cur_ddb.ddb_get_pmsw(); 
        	pms.pms_interrupt(C_PMS_DDBX_REQUEST_FACTS_DEL);			
        }
      }
	//process
    for( int i = 0; i < visitedDdbs.size(); i++ ) {
        ddbc cur_ddb = (ddbc)visitedDdbs.get(i);              
        if( cur_ddb.ddb_get_cfg() != null ) {
          cur_ddb.ddbx_process_tms_msgs();
          pms = cur_ddb.ddb_get_pmsw(); 
          pms.pms_continue(C_PMS_DDBX_REQUEST_FACTS_DEL);			
        }            
     }
}

/*****************************************************************************
                    ACCESS TO THE INST / Owner / INVENTORY
*****************************************************************************/
public ddbc_inst ddb_get_inst_by_uid(Integer id) {
  return (ddbc_inst) m_insts_by_uid.find(id);
}

/**
 * Fails through ddbx_signal_error when ddbx_init_tms_owners has not run or clean has nulled the
 * owner.
 */
public expl_owner ddb_get_user_owner() {
  if (m_user_owner == null) {
    ddbx_signal_error("ddb_get_user_owner", "DDB not initialized");
  }

  return m_user_owner;
}

public expl_owner ddb_get_external_system_owner() {
  if (m_external_system_owner == null) {
    ddbx_signal_error("ddb_get_external_system_owner", "DDB not initialized");
  }

  return m_external_system_owner;
}

/*****************************************************************************
                    FACT HANDLING AND PURIFICATION OF THE DDB
*****************************************************************************/
public static fact ddb_find_fact(ddb_inst inst, kb_observable obs,
                                 ddb_facet facet, binding binding)
  throws exc_unknown_inst, exc_not_found {
  if (inst == null) {
    throw new NullPointerException ("inst not specified");
  }

  ddb_fact fact = ((ddbc_inst) inst).ddb_find_fact(obs, facet, binding);

  if (fact == null) return null;

  return fact_imp.expl_get_fact((tmsi_fact) fact);
}

 /**
 * boolean ddb_request_fact_del(efact, owner)
 * Public DDBM function to retract a fact from it's variable
 *
 */
public boolean ddb_request_fact_del(fact efact, expl_owner owner) throws
exc_not_found {
  if (efact == null) {
    throw new NullPointerException ("fact not specified");
  }

  if (owner == null) {
    throw new NullPointerException ("owner not specified");
  }

  tmsi_fact fact = ((fact_imp) efact).expl_get_tms_fact();

  if (fact instanceof ddbi_fact) {
    ddbi_fact ifact = (ddbi_fact) fact;
    if (ifact.ddbx_fact_deleted_p()) {
      throw new exc_not_found(" ");
    }
    return ifact.ddbx_request_fact_del(this, (explc_owner) owner);
  }
  else {
    throw new exc_internal_error("ddb_request_fact_del: not a DDB fact" + efact);
  }

}

 /**
 * ddb_get_eff_knowledge_type(fact)
 *
 */

public static ddbc_kntype ddb_get_eff_knowledge_type(ddb_fact fact) {
	ddbc_kntype result = ddbc_kntype.C_NIL;
	Object justs = ((ddbi_fact)fact).tms_get_fact_justifications();
	if (cons_cell_ImprovementUtil.length(justs) == 1) {
		tmsc_justification j = (tmsc_justification)cons_cell_ImprovementUtil.first(justs);
    	return (ddbc_kntype)j.tms_get_jst_owner().tms_get_knowledge_type();
    }
    Enumeration e = cons_cell_ImprovementUtil.elements(justs);
  	while (e.hasMoreElements()) {
    	tmsc_justification j = (tmsc_justification)e.nextElement();
    	ddbc_kntype comp = (ddbc_kntype)j.tms_get_jst_owner().tms_get_knowledge_type();
    	if ((result == ddbc_kntype.C_NIL) || (result == null) || result.lt(comp)) result = comp;
  	}
  if (result == null)
      result = ddbc_kntype.C_NIL;
    return result;

}

 /**
 * ddb_has_justification_of_type(kntype)
 * Auxiliary DDBM function to determine whether a fact has
 * justifications with owners of some given knowledge type
 *
 */
public static boolean
  ddb_has_justification_of_type(ddb_fact         fact,
                                knowledge_type   kntype,
                                boolean          exclusive)
{
	Object justs = ((ddbi_fact)fact).tms_get_fact_justifications();
	if (cons_cell_ImprovementUtil.length(justs) == 1) {
		tmsc_justification j = (tmsc_justification)cons_cell_ImprovementUtil.first(justs);
    	return (kntype.equals(j.tms_get_jst_owner().tms_get_knowledge_type()));
  	}
  	Enumeration e = cons_cell_ImprovementUtil.elements(justs);
  	while (e.hasMoreElements()) {
    	tmsc_justification j = (tmsc_justification)e.nextElement();
    	if (kntype.equals(j.tms_get_jst_owner().tms_get_knowledge_type())) {
      		if (!exclusive) return true;
    	} else {
      		if (exclusive) return false;
    	}
  	}
  	return exclusive && cons_cell_ImprovementUtil.length(justs) > 0;
}

 /**
 * ddbx_has_justifications_of_type(kntype)
 * Auxiliary DDBM function to filter out justifications
 * on the basis of knowledge type
 */
static read_only_sequence
  ddbx_has_justifications_of_type(ddb_fact fact, knowledge_type kntype)
{
	Object justs = ((ddbi_fact)fact).tms_get_fact_justifications();
	if (cons_cell_ImprovementUtil.length(justs) == 1) {
		tmsc_justification j = (tmsc_justification)cons_cell_ImprovementUtil.first(justs);
    	return (kntype.equals(j.tms_get_jst_owner().tms_get_knowledge_type()))?
      	new cons_cell(j) : null;
  	}
  	vector result = null;
  	Enumeration e = cons_cell_ImprovementUtil.elements(justs);
  	while (e.hasMoreElements()) {
    	tmsc_justification j = (tmsc_justification)e.nextElement();
    	if (kntype.equals(j.tms_get_jst_owner().tms_get_knowledge_type())) {
      		if (result == null) result = new vector();
      		result.pushz(j);
    	}
  	}
  	return result;
}


 /**
 * ddb_has_justification_of_owner(owner)
 * DDBM function to determine whether a fact has justification with
 * the given owner
 *
 */
public static boolean
  ddb_has_justification_of_owner(ddb_fact fact,
                                 expl_owner owner,
                                 boolean exclusive) {
	Object justs = ((ddbi_fact)fact).tms_get_fact_justifications();
	if (cons_cell_ImprovementUtil.length(justs) == 1) {
		tmsc_justification j = (tmsc_justification)cons_cell_ImprovementUtil.first(justs);
    	return (owner.equals(j.tms_get_jst_owner()));
  	}
  	Enumeration e = cons_cell_ImprovementUtil.elements(justs);
  	while (e.hasMoreElements()) {
    	tmsc_justification j = (tmsc_justification)e.nextElement();
    	if (owner.expl_get_knowledge_type().equals(j.tms_get_jst_owner().tms_get_knowledge_type())) {
      		if (!exclusive) return true;
    	} else {
      		if (exclusive) return false;
    	}
  	}
  	return false;
}

/**
 * Runs in simulation mode, so TMS fact messages pile up while every load-owner justification is
 * retracted and the PMS agenda is run. Leaving simulation mode then processes the queued messages.
 * An interrupted PMS is an error, because the agenda could not be run.
 */
public void
  ddb_delete_unsupported_facts() throws exc_access_error,
exc_illegal_type_arg, exc_unknown_inst, exc_not_found
{
  ddbx_set_simulation_mode(true);
  ddbx_get_load_owner().tms_retract_all_justifications(m_tms);

  if (m_pms.pms_interrupted_p()) {
    ddbx_signal_error("ddb_simulate_fact_del",
                      "PMS agenda processing interrupted");
  }

  m_tms.tms_synchronize();
  m_pms.pms_do_agenda();
  ddbx_set_simulation_mode(false);
}



//just retract the justifications:
void ddbx_request_facts_del(explc_owner owner) throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
	owner.tms_retract_all_justifications(m_tms);
	m_pms.pms_interrupt(C_PMS_DDBX_REQUEST_FACTS_DEL);
	ddbx_process_tms_msgs();
	m_pms.pms_continue(C_PMS_DDBX_REQUEST_FACTS_DEL);
}


/**
 * Each fact returned by ddbx_get_facts_by_owner is justified again by the user owner before the
 * load owner's justifications are retracted, so those facts keep a justification.
 */
public void
  ddb_keep_unsupported_facts() throws exc_access_error,
exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
  ddbc_fact_seq  facts =  ddbx_get_facts_by_owner(ddbx_get_load_owner(), true);
  Enumeration e = facts.elements();

  while (e.hasMoreElements()) {
    ddbi_fact fact = (ddbi_fact) e.nextElement();
    fact.ddbx_justify(this, m_user_owner,
                      m_tms.tms_get_true_trigger(),
                      32);
  }

  ddbx_request_facts_del(ddbx_get_load_owner());
}

ddbc_fact_seq
  ddbx_get_facts_by_owner(explc_owner owner, boolean exclusive) {
	  return new ddbc_fact_seq();
}

protected void ddbx_process_tms_msgs() {
	ddbx_process_tms_msgs(this);
}

 protected void ddbx_process_tms_conflict_msgs() {
	 ddbx_process_tms_conflict_msgs(this);
 }

  /**
   * Returns at once while the counter is above zero. Conflicts are handled first and again after
   * each fact message. The counter is raised around each fact so nested calls return at once; the
   * outer loop then pops whatever the nested work queued.
   */
  protected void ddbx_process_tms_msgs(ddbc ddb) {
    if (ddb.m_tms_msg_interrupts > 0) return;

    ddb.ddbx_process_tms_conflict_msgs();
    ddbi_fact fact = (ddbi_fact) ddb.m_tms.tms_pop_fact_msg();

    while (fact != null) {
      ddb.m_tms_msg_interrupts++;
      fact.ddbx_process_tms_fact_msg(ddb);
      ddb.m_tms_msg_interrupts--;
      ddb.ddbx_process_tms_conflict_msgs();
      fact = (ddbi_fact) ddb.m_tms.tms_pop_fact_msg();
    }

  }


 /**
  * A justification whose status is C_CONFLICT is reported as a new conflict; any other status is
  * reported as a deleted one.
  */
 protected void ddbx_process_tms_conflict_msgs(ddbc ddb) {

	 tmsc_justification jst = ddb.m_tms.tms_pop_conflict();

	 while (jst != null) {
	          int status = jst.tms_get_jst_status();
	          if (status == tmse_status.C_CONFLICT) ddb.ddbx_signal_conflict_new(jst);
	          else ddb.ddbx_signal_conflict_del(jst);
	          jst = ddb.m_tms.tms_pop_conflict();
	  }
  }


/**
 * ddbx_signal_conflict_new(jst)
 * INTERNAL: Reports to STAT a new conflict. It considers the trigger
 * of the justification to detect the affected instances. If an
 * instance appears more than once in the trigger, the conflict
 * message is reported only once.
 */
protected void ddbx_signal_conflict_new(tmsc_justification jst) {
  // Each instance is reported once, even when several trigger facts belong to it.
  vector cinsts = new vector(1);
  Enumeration e = jst.tms_get_jst_trigger().elements();

  while (e.hasMoreElements()) {
    ddbi_fact fact = (ddbi_fact) e.nextElement();
    ddbc_inst inst = fact.ddb_get_variable().ddb_get_inst();
    if (!cinsts.memberp(inst)) {
      cinsts.pushz(inst);
      inst.ddbx_trc_msg_conflict('N', (explc_owner) jst.tms_get_jst_owner());
      m_stat.stat_add_inst_conflict(inst, jst);
    }
  }
}

/**
 * ddbx_signal_conflict_del(jst)
 * INTERNAL: Reports to STAT a deleted conflict. It considers the trigger
 * of the justification to detect the affected instances.
 */
protected void ddbx_signal_conflict_del(tmsc_justification jst) {
  vector cinsts = new vector(1);
  Enumeration e = jst.tms_get_jst_trigger().elements();

  while (e.hasMoreElements()) {
    ddbi_fact fact = (ddbi_fact) e.nextElement();
    ddbc_inst inst = fact.ddb_get_variable().ddb_get_inst();
    if (!cinsts.memberp(inst)) {
      cinsts.pushz(inst);
      inst.ddbx_trc_msg_conflict('D', (explc_owner) jst.tms_get_jst_owner());
      m_stat.stat_del_inst_conflict(inst, jst);
    }
  }
}

protected void ddbx_tms_msg_interrupt() {
  m_tms_msg_interrupts++;
}

/**
 * Messages are processed only when this decrement brings the counter back to zero, since
 * ddbx_process_tms_msgs checks it first.
 */
protected void ddbx_tms_msg_continue() throws
exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
  m_tms_msg_interrupts--;
  m_pms.pms_interrupt(C_PMS_DDB_MATCH_FACTS);
  ddbx_process_tms_msgs();
  m_pms.pms_continue(C_PMS_DDB_MATCH_FACTS);
}


/**
 * ddbx_add_conflict
 * INTERNAL: Reduced functionality for hard conflicts.
 */

protected void ddbx_add_conflict(tmsi_segment segm, tmsi_author author,
                                 ddb_fact fact) {
  explc_owner owner =
    (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_DDB,
                                                 segm, author, explc_owner.C_FACTORY);
  tmsc_trigger trigger =
    ((tmsi_fact) fact).tms_get_singleton_trigger(ddb_get_tms());
  ddb_add_conflict(owner, trigger, 16);
}

/**
 * The trigger is fact_1 prepended to fact_2's singleton trigger.
 */
protected void ddbx_add_conflict(tmsi_segment segm, tmsi_author author,
                                 ddb_fact fact_1, ddb_fact fact_2) {
  explc_owner owner =
    (explc_owner) m_tms.tms_find_or_create_owner(ddbc_kntype.C_DDB,
                                                 segm, author, explc_owner.C_FACTORY);
  tmsc_trigger trigger = ddbx_get_trigger(fact_1,
    ((tmsi_fact) fact_2).tms_get_singleton_trigger(ddb_get_tms()));
  ddb_add_conflict(owner, trigger, 16);
}

/*****************************************************************************
                    INSTANCES
*****************************************************************************/

protected void ddbx_add_non_part_inst(ddbc_np_inst inst) {
	m_np_insts.push(inst);
}

protected boolean ddbx_delete_non_part_inst(ddbc_np_inst inst) {
  return m_np_insts.delete(inst);
}

protected void ddbx_add_inst_by_uid(Integer id, ddbc_inst inst) {

  m_insts_by_uid.push(id, inst);
}

/**
 * The uid is read from the instance itself, so it must not change while the instance is
 * registered.
 */
protected void ddbx_del_inst_by_uid(ddbc_inst inst) {

  m_insts_by_uid.delete(inst.ddb_get_inst_uid());
}


/*****************************************************************************
                    Type index management
*****************************************************************************/
protected void ddbx_add_type_index_entry(kb_type itype, ddbc_inst inst) {
  ddbc_inst_domain index_entry = (ddbc_inst_domain)
    m_type_index.find(itype);

  if (index_entry == null) {
    index_entry = new ddbc_inst_domain();
    m_type_index.push(itype, index_entry);
  }

  index_entry.push(inst);
}

/**
 * A missing entry for itype is an internal error. Deletion also reaches each superclass entry
 * collected by getSuperClasses; for class C under B under SCE_ANY, the instance leaves the entries
 * of C and B.
 */
protected void ddbx_del_type_index_entry(kb_type itype, ddbc_inst inst) {
  ddbc_inst_domain index_entry = (ddbc_inst_domain)
    m_type_index.find(itype);

  if (index_entry == null) ddbx_signal_error("ddbx_del_type_index_entry", inst);
  index_entry.delete(inst);
  // also remove the instance from the index entries of the superclasses
  List<kb_type> classes = new ArrayList<kb_type>();
  getSuperClasses(itype, classes);
  for(kb_type kb_type:classes) {
    index_entry = (ddbc_inst_domain)m_type_index.find(kb_type);
    if(index_entry != null) index_entry.delete(inst);
  }
}
/*This method adds all superclasses for the given ITYPE, stopping at SCE_ANY. This is used when deleting the instance
from the index, so that it is also removed from the index entries of the super classes*/
private void getSuperClasses(kb_type itype, List<kb_type> classes) {
	oo_class_seq superClasses = itype.kb_get_superclasses();
	Enumeration superClassesSeq = superClasses.elements();
	while(superClassesSeq.hasMoreElements()) {
		oo_class superClass = (oo_class)superClassesSeq.nextElement();
		if(superClass.kb_get_external_form().kb_get_class_name().equalsIgnoreCase("SCE_ANY")) return;
		classes.add(superClass);
		getSuperClasses(superClass, classes);
	}
}
/*****************************************************************************
                     MISC. INTERFACE METHODS
*****************************************************************************/


protected boolean ddbx_request_facts_del(ddbc_fact_seq facts, explc_owner owner) throws
exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found
{
	
	tmsc cur_tms = ddb_get_tms();	
	cur_tms.dfs_reset_visited_DDBs();
  	ArrayList<ddbc> visitedDdbs = new ArrayList<ddbc>();
	visitedDdbs.add(this);
	
 	Enumeration e = facts.elements();

  	while (e.hasMoreElements()) {
    	ddbi_fact fact = (ddbi_fact) e.nextElement();
      	if (fact.ddbx_fact_deleted_p()) continue;

      	fact.tms_retract_justifications(m_tms, owner);

  	}

  	// The result is true only if every fact, deleted ones included, is C_UNFOUNDED right after
  	// retraction, before any DDB processes its messages.
  	boolean result = true;
  	Enumeration e1 = facts.elements();
  	
  	while (e1.hasMoreElements()) {
    	ddbi_fact fact = (ddbi_fact) e1.nextElement();
    	if (fact.tms_get_fact_status() != tmse_status.C_UNFOUNDED) { result = false; break; }
  	}

	// collect the DDBs of other configurations reached during the DFS
	if(getKBOManagerRef() != null && getKBOManagerRef().getAllConfigs()!= null ) {
		for(int i = 0; i < getKBOManagerRef().getAllConfigs().length; i++) {
			cfg_imp cfg = (cfg_imp)getKBOManagerRef().getAllConfigs()[i].getSceConfig();
			ddbc cur_ddb = cfg.cfg_get_ddb();
			if( cur_ddb.isDFSVisited() ) {
				if( !visitedDdbs.contains(cur_ddb) ) visitedDdbs.add(cur_ddb);
				cur_ddb.setDFSVisited(false);
			}						
		}   			    		
	}
  //Interrupt   
    pmsw pms;
	for( int i = visitedDdbs.size() - 1; i >= 0; i-- )
    {
        ddbc cur_ddb = visitedDdbs.get(i);              
        if( cur_ddb.ddb_get_cfg() != null ) {
        	pms = cur_ddb.ddb_get_pmsw();
        	pms.pms_interrupt(C_PMS_DDBX_REQUEST_FACTS_DEL);			
        }
      }
	//process
    for( int i = 0; i < visitedDdbs.size(); i++ )
    {
        ddbc cur_ddb = visitedDdbs.get(i);              
        if( cur_ddb.ddb_get_cfg() != null ) {
          cur_ddb.ddbx_process_tms_msgs();
          pms = cur_ddb.ddb_get_pmsw(); 
          pms.pms_continue(C_PMS_DDBX_REQUEST_FACTS_DEL);			
        }            
     }

  	return result;
}

protected void ddbx_del_facts_uncond(ddbc_fact_seq facts)  {
  ddbx_request_facts_del(facts, null); // owner not considered
}


/**
 * True when no fact in the trigger is deleted; an empty trigger gives true.
 */
public static boolean ddbx_trigger_is_in_p(tmsc_trigger t) {
  Enumeration e = t.elements();

  while (e.hasMoreElements()) {
    ddbi_fact f = (ddbi_fact) e.nextElement();
    if (f.ddbx_fact_deleted_p()) return false;
  }

  return true;
}

protected kb_type ddbx_get_sap_any_type() {
  if (m_any_type == null) {
    ddbx_signal_error("ddbx_get_sap_any_type", "DDB not initialized");
  }

  return m_any_type;
}

/**
 * Pre-increment: the first uid handed out is 1.
 */
protected int ddbx_get_next_inst_uid() {
  m_inst_uid++;
  return m_inst_uid;
}

protected void ddbx_ensure_next_inst_uid(int uid) {
  if (m_inst_uid < uid) m_inst_uid = uid;
}

/**
 * A known extid reuses its uid. An unknown one gets the next uid and is remembered, so asking
 * twice for the same extid gives the same uid. A null extid always gets a fresh uid.
 */
protected Integer ddbx_get_inst_uid(String extid) {
  Integer result = null;

  if (extid != null) {
      result = ddbx_get_inst_uid_for_extid(extid);
  }

  if (result == null) {
    result = new Integer(ddbx_get_next_inst_uid());

    if (extid != null) {
      ddbx_set_inst_uid_for_extid(extid, result);
    }
  }

  return result;
}

protected Integer ddbx_get_inst_uid_for_extid(String extid) {
  return (Integer) m_inst_ids_by_extid.find(extid);

}

protected void ddbx_set_inst_uid_for_extid(String extid, Integer id) {
  m_inst_ids_by_extid.put(extid, id);
}

/**
 * Refuses a uid already in use. It then raises the counter so generated uids stay above explicit
 * ones: uid 40 with the counter at 10 makes the next generated uid 41.
 */
protected void ddbx_set_inst_uid(String extid, Integer uid) {
  Object inst = ddb_get_inst_by_uid(uid);
  if (inst != null) {
    throw new exc_internal_error("Duplicate instances with same uid: " + uid);
  }

  if (extid != null) {
    ddbx_set_inst_uid_for_extid(extid, uid);
  }

  ddbx_ensure_next_inst_uid(uid.intValue());
}

protected tmsc_trigger ddbx_get_trigger(ddb_fact car,
                                        tmsc_trigger cdr) {
	return new tmsc_trigger(m_tms, (tmsi_fact)car, cdr);
}




protected explc_owner ddbx_get_root_owner() { return m_root_owner; }

protected explc_owner ddbx_get_part_owner() { return m_part_owner; }

protected explc_owner ddbx_get_agg_owner() { return m_agg_owner; }

protected explc_owner ddbx_get_init_dom_owner() { return m_init_dom_owner; }

public explc_owner   ddbx_get_po_int_owner() { return m_po_int_owner; }

protected explc_owner ddbx_get_class_owner() { return m_class_owner; }

protected explc_owner ddbx_get_bom_owner() { return m_bom_owner; }

public explc_owner ddbx_get_generic_default_owner() { return m_generic_default_owner; }

protected explc_owner ddbx_get_load_owner() { return m_load_owner; }

protected explc_owner ddbx_get_proc_spec_owner() { return m_proc_spec_owner; }

/**
 * Pushes at the head, so the most recent entry runs first.
 */
protected void ddbx_push_fix_part_agenda_entry(ddbc_agenda_entry entry) {
   m_agenda = cons_cell_ImprovementUtil.cons(entry, m_agenda);
}

public void ddb_interrupt_fix_part_creation() {
  m_agenda_interrupts++;
}

/**
 * Decrements the counter and runs the agenda; it runs only if the count is back to zero.
 */
public void ddb_continue_fix_part_creation() throws exc_access_error, exc_unknown_inst, exc_not_found {
  m_agenda_interrupts--;
  ddbx_do_fix_part_agenda();
}

/**
 * The counter is raised around each entry, so entries queued during execution are taken by this
 * loop instead of a nested one.
 */
protected void ddbx_do_fix_part_agenda()
throws exc_access_error, exc_unknown_inst, exc_not_found  {
  if (m_agenda_interrupts > 0) return;
  ddbc_agenda_entry entry = (ddbc_agenda_entry) popAndUpdate();

  while (entry != null) {
    m_agenda_interrupts++;
    entry.ddbx_execute_fn(); // could trigger new agenda entries
    m_agenda_interrupts--;
    entry = (ddbc_agenda_entry) popAndUpdate();
  }
}

  /**
   * Removes and returns the head entry, or null when the agenda is C_NIL.
   */
  private Object popAndUpdate() {
	if (cons_cell_ImprovementUtil.nilp(m_agenda))
      return null;

    Object first = cons_cell_ImprovementUtil.first(m_agenda);
    m_agenda = cons_cell_ImprovementUtil.deleteFirst(m_agenda);
    return first;

}

/*****************************************************************************
                     INTERNAL UTILITIES
*****************************************************************************/

protected static xnumeric_interval
  xnumeric_singleton(numeric_value value) {
  xnumeric_bound lower = new xnumeric_bound(value, 2);
  xnumeric_bound upper = lower;

  return new xnumeric_interval(lower, upper);
}

/**
 * Trace output is skipped when no trace object is set. The argument overloads call toString, so
 * their arguments must be non-null.
 */
protected void ddbx_trc_msg(int msg_no) {
  if (m_trc != null) {
    ddbc_trc.ddbx_trc_msg(m_trc,
                          1,
                          msg_no, this, null, null, null);
  }
}

protected void ddbx_trc_msg(int msg_no, Object arg1) {
  if (m_trc != null) {
    ddbc_trc.ddbx_trc_msg(m_trc,
                          1,
                          msg_no, this, arg1.toString(), null, null);
  }
}

protected void ddbx_trc_msg(int msg_no, Object arg1, Object arg2) {
  if (m_trc != null) {
    ddbc_trc.ddbx_trc_msg(m_trc,
                          1,
                          msg_no, this, arg1.toString(), arg2.toString(),
                          null);
  }
}

protected void ddbx_trc_msg(int msg_no, Object arg1, Object arg2, Object arg3) {
  if (m_trc != null) {
    ddbc_trc.ddbx_trc_msg(m_trc,
                          1,
                          msg_no, this, arg1.toString(), arg2.toString(),
                          arg3.toString());
  }
}

/**
 * Resets the TMS message counter so later message processing is not blocked, writes trace 203, and
 * always throws.
 */
protected void ddbx_signal_error(Object arg1, Object arg2) throws exc_internal_error {
  m_tms_msg_interrupts = 0;  // resetting interrupts
  ddbx_trc_msg(203, arg1);
  throw new exc_internal_error(arg1.toString() + " " + arg2.toString());
}

protected void ddbx_signal_error(Object arg1, Object arg2, Object arg3) throws exc_internal_error {
  m_tms_msg_interrupts = 0;  // resetting interrupts
  ddbx_trc_msg(203, arg1);
  throw new exc_internal_error(arg1.toString() + " " + arg2.toString() + " " +
                               arg3.toString());
}

protected void ddbx_signal_error(Object arg1, Object arg2, Object arg3,
                                 Object arg4) throws exc_internal_error {
  m_tms_msg_interrupts = 0;  // resetting interrupts
  ddbx_trc_msg(203, arg1);
  throw new exc_internal_error(arg1.toString() + " " + arg2.toString() + " " +
                               arg3.toString() + " " + arg4.toString());
}

/**
 * The caption is not used; it logs a full dump with incl_out true.
 */
public void label_dump(String caption) {
  ddb_dump(true);
}



/**
 * Marks an external update and lets statistics invalidate before the assumption is removed. The
 * resulting TMS messages are then processed under a PMS interrupt.
 */
public static void ddb_remove_assumption(ddbc ddb, tmsc_assumption assu)
  throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
  ddb.ddbx_signal_ext_update();
  assu.tms_remove_assumption(ddb.ddb_get_tms());
  pmsw pms = ddb.ddb_get_pmsw();
  pms.pms_interrupt(C_PMS_DDBX_REQUEST_FACT_DEL);
  ddb.ddbx_process_tms_msgs();
  pms.pms_continue(C_PMS_DDBX_REQUEST_FACT_DEL);

}

public static void ddb_set_tms_mode(int atms_mode, int test_mode) {
  c_atms_mode = atms_mode;
  c_test_mode = test_mode;
}


/**
 * Sets the simulation mode on/off. While in simulation mode, processing of TMS
 * fact messages is interrupted.
 *
 * @param is_simulation  flag indicating if simulation mode should be entered or switched off
 *
 * @return false if simulation mode cannot be entered because the PMS agenda is not empty, true otherwise.
 *
 */
protected boolean ddbx_set_simulation_mode(boolean is_simulation) throws
exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
    if (m_simulation_mode == is_simulation) { return true; }


  if (is_simulation && m_tms.tms_pop_fact_msg() != null) {
      // fact message must be processed before simulation operation.
      ddbx_signal_error("ddb_set_simulation_mode",
                        "TMS message queue is non-empty");
  }

  if (is_simulation && !m_pms.pms_agenda_empty_p()) {
      // not allowed to switch into simulation mode if there is still an agenda entry from the previous operation
      return false;
  }

  	m_simulation_mode = is_simulation;
	ddb_get_tms().setTmsxSimulationMode(is_simulation);

  if (is_simulation) {
    set_simulation_process(m_simulation_mode);
    ddbx_tms_msg_interrupt();
  } else {
    ddbx_tms_msg_continue();
    set_simulation_process(m_simulation_mode);
  }

  return true;
}

public boolean ddbx_simulation_mode_p() {
  return m_simulation_mode;
}

/**
 * Retracts the given justifications, then synchronizes the TMS and runs the PMS agenda directly;
 * an interrupted PMS is an error.
 */
protected void ddbx_simulate_fact_del(ddbi_fact fact, read_only_sequence justs)
  throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
  ddb_get_tms().tms_retract_justifications(justs);
  if (m_pms.pms_interrupted_p()) {
    ddbx_signal_error("ddb_simulate_fact_del",
                      "PMS agenda processing interrupted");
  }

  m_tms.tms_synchronize();
  m_pms.pms_do_agenda();
}

/**
 * Pops every pending fact message and matches only facts whose status is C_IN.
 */
private void ddbx_match_unscreened_facts() {
  ddbi_fact fact = (ddbi_fact) m_tms.tms_pop_fact_msg();
  while (fact != null) {
    if (fact.tms_get_fact_status() == tmse_status.C_IN) {
      fact.ddbx_match_fact(this);
    }
    fact = (ddbi_fact) m_tms.tms_pop_fact_msg();
  }
}

public void ddb_auto_specialize_insts() throws exc_access_error, exc_unknown_inst, exc_not_found {
  ddbc_inst_seq root_seq = new ddbc_inst_seq();
  root_seq.pushz(ddb_get_root_inst());
  ddbx_auto_specialize_insts(root_seq);
}

/**
 * Works one level at a time. Each instance is auto-specialized, first unspecialized if its
 * specialization is invalid. The parts are then fetched again, because specializing can change
 * them, and the method recurses until a level is empty.
 */
void ddbx_auto_specialize_insts(ddbc_inst_seq insts) throws
exc_access_error, exc_unknown_inst, exc_not_found {

  if (insts == null) {
    throw new NullPointerException ("ddb_auto_specialize_insts: instances not specified");
  }

  if (insts.length() == 0) return;

  // first auto-specialize current set of parts
  Enumeration e = insts.elements();
  while (e.hasMoreElements()) {
    ddbc_inst inst = (ddbc_inst) e.nextElement();
    if (inst.ddb_auto_specializable_p()) {
      if (inst.ddb_specialization_invalid_p()) {
        // unspecialize if new specialization is indicated
        inst.ddb_auto_unspecialize_inst();
      }
      inst.ddb_auto_specialize_inst();
    }
  }

  // get parts again, THEN recurse
  ddbc_inst_seq parts = insts.ddb_get_parts();
  ddbx_auto_specialize_insts(parts);

}

/**
 * Stamps the update time and asks statistics to check whether cached results must be invalidated.
 */
protected void ddbx_signal_ext_update() {
    m_last_update_timestamp = System.currentTimeMillis();
    m_stat.stat_check_invalidate();
}

public long ddb_get_timestamp_of_last_update() {
    return m_last_update_timestamp;
}

public expl_owner getSyncOwner() {
	return syncOwner;
}

public expl_owner getSoftSyncOwner() {
	return softSyncOwner;
}

public void setKboManager(KBOManager kbManager) {
	this.kboManager = kbManager;
}

public KBOManager getKBOManagerRef() {
	return kboManager;
}

public void setDFSVisited(boolean visited) {
	boolVisitedForDFS = visited;
}

public boolean isDFSVisited() {
	return boolVisitedForDFS;
}

/**
 * Splits the trigger's facts into those of this DDB and those of other DDBs; a fact that is not a
 * DDB fact raises exc_internal_error. Without external facts, the original trigger is returned
 * unchanged. Otherwise a new trigger is built from the internal facts, each prepended in turn, or
 * the true trigger is used when there are none. The old trigger is handed to
 * tmsx_delete_unused_triggers.
 */
public tmsc_trigger validateTriggerForConfig( Object externalFacts, tmsc_trigger trigger ) {
	ArrayList<tmsi_fact> internalFacts = new ArrayList<tmsi_fact>();
	Enumeration e = trigger.tms_trigger_elements();
	while (e.hasMoreElements()) {
		tmsi_fact currentFact = (tmsi_fact) e.nextElement();
		if (!(currentFact instanceof ddbi_fact)) {
			throw new exc_internal_error("validateTriggerForConfig: not a DDB fact" + currentFact);
		}
		ddbi_fact iFact = (ddbi_fact)currentFact;
		ddbc_inst inst = (ddbc_inst) iFact.ddb_get_inst();
		ddbc factDDB = inst.ddb_get_ddb();
		if ( !equals(factDDB) ) {
			externalFacts = cons_cell_ImprovementUtil.cons(iFact, externalFacts);
		} else {
			internalFacts.add(iFact);
		}
	}

	// no external references found, keep trigger
	if ( cons_cell_ImprovementUtil.nilp(externalFacts) ) {
		return trigger;
	}
	
	tmsc_trigger newTrigger = null;
	ListIterator internalFactsIterator = internalFacts.listIterator();
	while ( internalFactsIterator.hasNext() ) {
		ddbi_fact iFact = (ddbi_fact) internalFactsIterator.next();
		if ( newTrigger == null ) {
			newTrigger = iFact.tms_get_singleton_trigger(ddb_get_tms());
		}
		else {
			newTrigger = ddbx_get_trigger(iFact, newTrigger);
		}
	}

	if( newTrigger == null ) {
		newTrigger = m_tms.tms_get_true_trigger(); // no internal facts
	}
	m_tms.tmsx_delete_unused_triggers(trigger);
	return newTrigger;

}

/**
 * Looks up the owner's uid in this DDB's TMS. An owner not found there, such as one from another
 * configuration, is replaced by the sync owner.
 */
public expl_owner validateOwnerForConfig(explc_owner owner) {
	int ownerId = owner.tms_owner_uid();
	expl_owner newOwner = (expl_owner)m_tms.tms_find_owner(ownerId);
	if( newOwner == null ) {
		newOwner = getSyncOwner();
	}
	return newOwner;
}

/**
 * Profiling calls are forwarded to the PMS and ignored when it is absent; getConfigProfiling then
 * returns null.
 */
public void pmsStartProfiling() {
  if (m_pms != null) {
    m_pms.pmsStartProfiling();
  }
}

public void pmsStopProfiling() {
  if (m_pms != null) {
    m_pms.pmsStopProfiling();
  }
}

public void pmsDiscardProfiling() {
  if (m_pms != null) {
    m_pms.pmsDiscardProfiling();
  }
}

public ConfigProfiling getConfigProfiling() {
  ConfigProfiling obj = null;

  if (m_pms != null) {
    obj = m_pms.getConfigProfiling();
  }

  return obj;
}


/**
 * True only if every justification's owner has knowledge type C_SOFT_SYNC or C_DEFAULT; the first
 * other type returns false. A null justification list gives false.
 */
public static boolean ddb_has_all_soft_justifications(ddb_fact fact) {
	knowledge_type kntype = null;
	tmsc_justification j = null;

	Object   justs = ((ddbi_fact)fact).tms_get_fact_justifications();
	if (justs != null) {
		Enumeration e = cons_cell_ImprovementUtil.elements(justs);
		while (e.hasMoreElements()) {
			j = (tmsc_justification)e.nextElement();
			kntype = (knowledge_type)j.tms_get_jst_owner().tms_get_knowledge_type(); 
			if ((kntype.equals(knowledge_type.C_SOFT_SYNC)) || (kntype.equals(knowledge_type.C_DEFAULT))) continue;
			else return false;
		}
		return true;
	}
	return false;
   }

public explc_owner ddb_get_load_owner() {
  if (m_load_owner == null) {
    ddbx_signal_error("ddb_get_load_owner", "DDB not initialized");
  }

  return m_load_owner;
}

/**
 * Only stored and returned here; nothing in this class reads it.
 */
private boolean reloadInProgress = false;

public boolean isReloadInProgress() {
  return reloadInProgress;
}

public void setReloadInProgress(boolean reloadInProgress) {
  this.reloadInProgress = reloadInProgress;
}

	/**
	 * Uses the same factory name as ddb_save, so tmsx_verify_factory_p accepts it on load.
	 */
	public void ddb_save_extJustification_tms(ObjectOutputStream out) throws IOException {
		m_tms.tmsx_save_extJustifications(out, "TMS","com.sap.sce.engine.ddb.ddbc");
	}	

/**
 * Skipped when the TMS is absent. The KBO manager is passed so external justifications can be tied
 * to the other configurations.
 */
public void ddb_load_extJustification_tms(cfg_object_input_stream in, KBOManager kboMgr) throws
exc_access_error, exc_illegal_type_arg,
exc_unknown_inst, exc_not_found, IOException, ClassNotFoundException {
	if(null != m_tms) {
	    m_tms.tmsx_load_extJustifications(in, this, kboMgr);		
	}
}

@Override
public tmsi_fact tms_load_po_fact(ObjectInputStream in, tmsc tmsc, Integer fuid, Integer singletonTriggerId)
    throws IOException {
  return null;
}

@Override
public tmsi_fact tms_load_s_fact(ObjectInputStream in, tmsc tmsc, Integer factUid, Integer singletonTriggerId)
    throws IOException {
  return null;
}
}
