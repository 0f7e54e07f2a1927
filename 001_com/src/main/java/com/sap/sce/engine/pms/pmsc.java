package com.sap.sce.engine.pms;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DependencyProfiling;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_code_handle;
import com.sap.sce.engine.eval.eval_evaluator_info;
import com.sap.sce.engine.eval.eval_term;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.imp.oo_class_generic;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_dnn_index;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_merged_task;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_spn_index;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dep_in_net;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_pattern;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp_cstic;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_spn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_terminal_node;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_owner;
import com.sap.sxe.tms.imp.tmsc_po_fact;
import com.sap.sxe.tms.imp.tmsc_s_fact;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.tms.imp.tmse_status;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trc_msg_in;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cleanable;
import com.sap.tc.logging.Location;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Class representing the PMS node processor.
 */
@SuppressWarnings("unchecked")
public class pmsc
	implements
		java.io.Serializable, cleanable
{

    /**
     * Static Location for Log and Trace Messages
     */
    private static final Location m_location =
        Location.getLocation(pmsc.class);

    private static final ILoggingHandle logging =
        LoggingServiceFactory.getLoggingHandle(pmsc.class.getName());
        	
    /**
     * Thresholds compared against memory and agenda counts.
     */
    private static final int C_SPN_THRESHOLD = 99;
    private static final int C_DNN_THRESHOLD = 499;
    private static final int C_CND_THRESHOLD = 4999;
    private static final int C_CSTR_AGENDA_THRESHOLD = 99;
    private static final int C_INIT_SP_HASH_SIZE = 16;
    private static final int C_INIT_EVALUATOR_INFO_CACHE_SIZE = 100;

    /*------------------------------------------*/
    // Definitions of different trace levels.
    /*------------------------------------------*/
    /** Trace level for constraint propagation. */
    protected static final int C_CSTR_TRC_LVL_1 = 1;
    /** Trace level for constraint propagation. */
    protected static final int C_CSTR_TRC_LVL_2 = 2;

    /** Trace level for new main memories (SPN, DNN). */
    protected static final int C_PMS_TRC_LVL_1 = 3;
    /** Trace level for activations and deactivations of PMS nodes. */
    protected static final int C_PMS_TRC_LVL_2 = 4;
    /** Trace level for main memory items (TGP, FP) */
    protected static final int C_PMS_TRC_LVL_3 = 5;

    /** Trace level for task statistics */
    protected static final int C_PMS_TRC_LVL_9 = 9;

    /** Trace level for evaluatos in rules */
    protected static final int C_EVAL_TRC_LVL_1 = 4;

    /** Trace level for rules (without evaluators) */
    protected static final int C_RULE_TRC_LVL_1 = 1;
    /** Trace level for rules (with evaluators) */
    protected static final int C_RULE_TRC_LVL_2 = 2;

    protected static final int C_PMS_TRC_INDENT_1 = 4;

    /*--------------------------------*/
    // Definitions of PMS message numbers.
    /*--------------------------------*/
    // Element 2 of message_parms:
    // Element 3 of message_parms:
    // Trace format:
    /** Trace layout of a remote method call. */
    protected static final int C_MSG_402 = 402;
    // (none)
    // "Remote method call - Method: %s"
    // (KB - interface name / method name)
    /** Trace layout of an error in a remote method call. */
    protected static final int C_MSG_403 = 403;
    // The current exception as NestedException on meter 1.
    // "Error in remote method call - method: %s"
    // (KB - interface name / method name)
    /** Trace layout of an internal error. */
    protected static final int C_MSG_404 = 404;
    // The current exception as NestedException on meter 1.
    // "Internal error"
    // (none)
    /** Trace layout of an invalid method parameter. */
    protected static final int C_MSG_405 = 405;
    // "Invalid parameter: %s"
    // (KB - parameter name)
    /** Trace layout for Initializing the PMS */
    protected static final int C_MSG_411 = 411;
    // "PMS initialization - Downward propagation started"
    /** Trace layout for downward propagation completion */
    protected static final int C_MSG_412 = 412;
    // "PMS initialization - Downward propagation completed"
    /** Trace layout for Pushing the fact to agenda */
    protected static final int C_MSG_413 = 413;
    // "PMS push fact on agenda-fact: %d"
    // (KB - fact)
    /** Trace layout for Pop fact from agenda */
    protected static final int C_MSG_414 = 414;
    // "PMS pop fact from agenda-fact: %d"
    // (KB - fact)
    /** Trace layout for Adding fact to spn */
    protected static final int C_MSG_420 = 420;
    // "PMS added fact to SPN-fact: %d, SPN: %s"
    // (KB - fact)
    /** Trace layout for Removing fact from spn */
    protected static final int C_MSG_421 = 421;
    // "PMS removed fact from SPN - fact: %d, SPN: %s"
    // (KB - fact)
    protected static final int C_MSG_422 = 422;
    // (none)
    // "PMS (de-)activated SN - %s %s"
    // (KB - SN type, SN name)
    /** Trace layout for Adding trigger to dnn */
    protected static final int C_MSG_424 = 424;
    // "PMS added trigger to DNN-fact: %d, trigger: %d,
    // DNN: %s"
    // (KB - FACT, TRIGGER)
    /** Trace layout for Removed trigger from dnn */
    protected static final int C_MSG_425 = 425;
    // "PMS removed trigger from DNN-fact: %d, trigger: %d,
    // DNN: %s"
    // (KB - FACT, TRIGGER)
    /** Trace layout for Non required trigger deleted */
    protected static final int C_MSG_426 = 426;
    // "PMS removed non required triggers - fact: %d"
    // (KB - fact)
    /** Trace layout for Candidate computed for fact and trigger */
    protected static final int C_MSG_427 = 427;
    // "PMS computed candidates - fact: %d, trigger: %d"
    // (KB - fact, trigger)
    protected static final int C_MSG_428 = 428;
    protected static final int C_MSG_429 = 429;
    protected static final int C_MSG_431 = 431;
    // (none)
    // "PMS processed main memory %s
    // %s"
    // (String1 = Type, <EMPTY>)
    // (String2 = Name, <EMPTY>)
    // (Count3 = <EMPTY>, <EMPTY>)
    // (String4 = Text, <EMPTY>)
    protected static final int C_MSG_432 = 432;
    // (none)
    // "PMS processed internal main memory %s on index %d
    // %s"
    // (String1 = Type, <EMPTY>)
    // (Count2 = Index, <EMPTY>)
    // (String3 = Text, <EMPTY>)
    protected static final int C_MSG_433 = 433;
    // (none)
    // "PMS processed main memory %s: %s"
    // (String1 = Type, <EMPTY>)
    // (String2 = Text, <EMPTY>)
    protected static final int C_MSG_434 = 434;
    // (none)
    // "PMS processed main memory %s (index = %d) : %s"
    // (String1 = Type, <EMPTY>)
    // (Count2 = Index, <EMPTY>)
    // (String3 = Text, <EMPTY>)
    /** Trace layout of an invalid page size in the KB. */
    protected static final int C_MSG_451 = 451;
    // (none)
    // "Main memory: Invalid page size - page size: %d"
    // (KB - page size)
    /** Trace layout for Constraint propagation - Added SP */
    protected static final int C_MSG_551 = 551;
    // (none)
    // "Constraint propagation - Added SP: %d(%s); ID:%s;
    // Owner:%s; Scope:%s; Desired Value:%s;"
    /** Trace layout for Constraint propagation - Deleted SP */
    protected static final int C_MSG_552 = 552;
    // (none)
    // "Constraint propagation - Deleted SP: %d(%s); ID:%s;
    // Owner:%s; %s;"
    /** Trace layout for Constraint propagation - Constraint Action Processed */
    protected static final int C_MSG_561 = 561;
    // (none)
    // "Constraint propagation - Processed constraint action:
    // ID:%s;"

    /** Empty string constant */
    protected static final String C_EMPTY_STRING = "";

    /**
     * The trace component
     */
    protected trcc m_trc;

    /**
     * The DDB.
     */
    protected ddbc m_ddb;

    /**
     * The priority order consists of the agenda.
     */
    protected pmsc_agenda_tree_map m_cstr_agenda;
    /**
     * The priority order defining an rule aganda
     */
    protected pmsc_agenda_tree_map m_mrule_agenda;
    /**
     * The rule aganda
     */
    protected List m_rrule_agenda;
    /**
     * The priority order defining an default rule aganda
     */
    protected pmsc_agenda_tree_map m_mrule_dagenda;

    /**
     * Contains PMS interrupt controls with priorities
     */
    private pmsc_seq m_interrupt_controls;
    /**
     * Flag for an active agenda loop
     */
    private boolean m_agenda_loop_p;
    /**
     * Flag for PMS with at least one spn
     */
    private boolean m_nets_exist_p;
    /**
     * The current PMS control.
     */
    private kbrti_pms_control m_control;

    /**
     * The SPNs and DNNs memories
     */
    private pmsc_fact_iseq[] m_spn_mems;
    private pmsc_spn[] m_spns;
    private pmsc_trigger_iseq[] m_dnn_mems;
    private pmsc_dnn[] m_dnns;

    /**
     * Counters for main memories. *_count: The main memory actually contains
     * *_count entries *_aux_count: The main memory may be larger *_max_count:
     * The highest number of entries, the main memory ever contained A main
     * memory will - be cleaned, if *_aux_count gets too large - be resized, if
     * *_count gets large
     */
    private int[] m_spn_count;
    private int[] m_spn_aux_count;
    private int[] m_spn_max_count;
    private int[] m_dnn_count;
    private int[] m_dnn_aux_count;
    private int[] m_dnn_max_count;
    private int[] m_dnn_cnd_count;
    private int[] m_dnn_cnd_aux_count;
    private long[] m_dnn_cnd_time;

    /**
     * Flags and data structures for PMS performance profiling
     */
    public boolean m_profiling_flag, m_cstr_profiling_flag,
             m_rule_profiling_flag, m_pms_profiling_flag;
    protected int[][] m_spn_profiling_counts;
    protected int[][] m_dnn_profiling_counts;
    protected long[][] m_dnn_profiling_times;
    protected String[][] m_spn_profiling_data_1;
    protected String[][] m_spn_profiling_data_2;
    protected String[][] m_dnn_profiling_data_1;
    protected String[][] m_dnn_profiling_data_2;
    protected String[][] m_dnn_profiling_data_3;
    protected String[][] m_dnn_profiling_data_4;

    protected long m_dnn_prof_times_in_cstr_action = 0;
    protected HashMap m_cstr_action_profiling_data;
    public boolean m_cstr_action_profiling_flag;

    /**
     * Contains number of currently used constraint agenda entries
     */
    private int m_cstr_agenda_count;
    private int m_cstr_agenda_aux_count;

    /**
     * Contains number of currently used mrule agenda entries
     */
    private int m_mrule_agenda_count;
    private int m_mrule_agenda_aux_count;

    hashtable m_owners;
    hashtable m_types;
    boolean m_performance_trace_p;

    /**
     * -1 means not yet set.
     */
    private long m_t0 = -1, m_dt = -1;
    private List m_eval_infos_cache = new ArrayList(
        C_INIT_EVALUATOR_INFO_CACHE_SIZE);

    protected static final pmsc_agenda_entry_comparator C_ENTRY_COMPARATOR =
        new pmsc_agenda_entry_comparator();

    /** Orders arrays of Longs descending by their second element. */
    protected static final Comparator comp_long_descending = new Comparator()
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            if ((o1 instanceof Long[]) && (o2 instanceof Long[]))
            {
                Long l1 = ((Long[]) o1)[1];
                Long l2 = ((Long[]) o2)[1];
                return l2.compareTo(l1);
            }
            else
            {
                throw new ClassCastException("Expected arrays of Longs");
            }
        }
    };

    /**
     * The rule agenda starts blocked.
     */
    private boolean m_rrule_agenda_blocked = true;
    private boolean m_facts_propagated = false;
    boolean m_instant_confirmation = false;

    /*
     * m_instant_confirmation_cstr_agenda: Additional agenda to cope with
     * instant confirmation.
     */
    protected List m_instant_confirmation_cstr_agenda;

    /**
     * Creates a new PMS instance. The PMS may not be used before the
     * pms_init( ) method is called.
     */
    public pmsc(trcc trc, ddbc ddb)
    {
        m_trc = trc;
        m_ddb = ddb;

        m_cstr_agenda =
            new pmsc_agenda_tree_map(
                new pmsc_agenda_priority_collection_comparator());
        m_mrule_agenda =
            new pmsc_agenda_tree_map(
                new pmsc_agenda_priority_collection_comparator());
        m_mrule_dagenda =
            new pmsc_agenda_tree_map(
                new pmsc_agenda_priority_collection_comparator());
        m_rrule_agenda = new ArrayList();

        m_interrupt_controls = new pmsc_seq();

        m_agenda_loop_p = false;
        m_nets_exist_p = false;
    }

    /**
     * This constructor leaves the trace, DDB, agendas and interrupt controls null.
     */
    public pmsc()
    {
    }

    /**
     * Initializes the PMS with the passed control.
     */
    public final void pms_init(kbrti_pms_control control)
    {

        // The fully-load call runs before the memories are sized. Its result decides whether any
        // net exists.
        m_nets_exist_p = control.kbrt_pms_fully_load_control();

        m_profiling_flag = false;
        m_spn_profiling_data_1 = (String[][]) null;

        m_cstr_profiling_flag = false;
        m_rule_profiling_flag = false;
        m_pms_profiling_flag = false;
        m_spn_profiling_data_2 = (String[][]) null;
        m_dnn_profiling_data_1 = (String[][]) null;
        m_dnn_profiling_data_2 = (String[][]) null;
        m_dnn_profiling_data_3 = (String[][]) null;
        m_dnn_profiling_data_4 = (String[][]) null;
        m_spn_profiling_counts = (int[][]) null;
        m_dnn_profiling_counts = (int[][]) null;
        m_dnn_profiling_times = (long[][]) null;
        m_cstr_action_profiling_data = null;

        // Clear the memories
        m_cstr_agenda.empty();
        m_mrule_agenda.empty();
        m_mrule_dagenda.empty();

        // Clear the interrupt controls
        m_interrupt_controls.empty();
        m_agenda_loop_p = false;

        m_control = control;

        // Create main memories with correct sizes
        m_spns = new pmsc_spn[control.kbrt_pms_get_max_spn_index()];
        m_spn_mems =
            new pmsc_fact_iseq[control.kbrt_pms_get_max_spn_index()];
        for (int i = 0; i < m_spn_mems.length; i++)
        {
            kbrti_pms_spn spn = m_control.kbrt_pms_get_spn(i);
            m_spn_mems[i] =
                new pmsc_fact_iseq(spn.kbrt_pms_get_no_indexes());
            m_spns[i] = new pmsc_spn(this, spn, control);
        }
        m_dnns = new pmsc_dnn[m_control.kbrt_pms_get_max_dnn_index()];
        m_dnn_mems =
            new pmsc_trigger_iseq[m_control.kbrt_pms_get_max_dnn_index()];
        for (int i = 0; i < m_dnn_mems.length; i++)
        {
            kbrti_pms_dnn dnn = m_control.kbrt_pms_get_dnn(i);
            m_dnn_mems[i] =
                new pmsc_trigger_iseq(dnn.kbrt_pms_get_no_indexes());
            m_dnns[i] = new pmsc_dnn(this, dnn, control);
        }

        // shadow tables for main memory statistics
        m_spn_count = new int[control.kbrt_pms_get_max_spn_index()];
        m_spn_aux_count = new int[control.kbrt_pms_get_max_spn_index()];
        m_spn_max_count = new int[control.kbrt_pms_get_max_spn_index()];
        m_dnn_count = new int[control.kbrt_pms_get_max_dnn_index()];
        m_dnn_aux_count = new int[control.kbrt_pms_get_max_dnn_index()];
        m_dnn_max_count = new int[control.kbrt_pms_get_max_dnn_index()];
        m_dnn_cnd_count = new int[control.kbrt_pms_get_max_dnn_index()];
        m_dnn_cnd_aux_count = new int[control.kbrt_pms_get_max_dnn_index()];
        m_dnn_cnd_time = new long[control.kbrt_pms_get_max_dnn_index()];

        m_cstr_agenda_count = 0;
        m_cstr_agenda_aux_count = 0;

        m_owners = new hashtable();
        m_types = new hashtable();

        // check for piggyback profiling to pms tracelevel
        if (pmsx_trc_msg_needed_p(m_trc, C_PMS_TRC_LVL_1, null))
            pms_start_profiling();

        // The merge lists of a merged task are cleared here, because this full rebuild already
        // covers them.
        if (control instanceof kbrtc_pms_merged_task)
        {
            ((kbrtc_pms_merged_task) control).clearData();
        }
    }

    /**
     * Merges the DNNs of a merged task into the arrays. New DNNs first fill the slots listed as
     * deleted, in list order, and the rest are appended from oldDnnSize on. For example, with 5
     * old slots, deleted [1, 3] and 3 new DNNs, the new nodes land in slots 1, 3 and 5. If there
     * are fewer new DNNs than deleted slots, the unused deleted slots are nulled and the arrays
     * are packed.
     */
    private void pms_merge_dnns(kbrtc_pms_merged_task new_control,
        int oldDnnSize)
    {
        kbrti_pms_dnn dnn;
        List<Integer> deletedDnnIndex = new_control.getDeletedDnnIndex();
        List<kbrti_pms_dnn> newDnns = new_control.getNewlyAddedDnns();

        // This branch runs when there are no deletions but some additions, or when the additions
        // cover every deleted slot. No packing is needed because no slot is left empty.
        if (
            (DataUtil.isNullorEmpty(deletedDnnIndex) && !DataUtil
                .isNullorEmpty(newDnns))
                || (
                    !DataUtil.isNullorEmpty(newDnns)
                        && !DataUtil.isNullorEmpty(deletedDnnIndex) && newDnns
                        .size() >= deletedDnnIndex.size()))
        {
            int dnnIndex = 0;
            for (kbrti_pms_dnn dnnn : newDnns)
            {
                dnn = dnnn;
                if (
                    (null != deletedDnnIndex)
                        && dnnIndex < deletedDnnIndex.size())
                {
                    // Reusing a deleted slot keeps the surrounding node indexes stable. The KB
                    // node is told its new index so that the two stay aligned.
                    int index = deletedDnnIndex.get(dnnIndex++).intValue();

                    m_dnns[index] = new pmsc_dnn(this, dnn, new_control);
                    m_dnn_mems[index] =
                        new pmsc_trigger_iseq(dnn.kbrt_pms_get_no_indexes());
                    dnn.kbrt_pms_set_node_index(index);
                }
                else
                {
                    // The post-increment places the next surplus DNN directly after this one. This
                    // relies on the arrays having been grown to the merged maximum beforehand.
                    int index = oldDnnSize++;
                    m_dnns[index] = new pmsc_dnn(this, dnn, new_control);
                    m_dnn_mems[index] =
                        new pmsc_trigger_iseq(dnn.kbrt_pms_get_no_indexes());
                    dnn.kbrt_pms_set_node_index(index);
                }
                // A new DNN has seen none of the facts already stored in its SPN predecessors.
                // Clearing their propagated flags lets those facts flow into it again.
                enableSPNpropagation(dnn);
            }
        }
        else if (
            (DataUtil.isNullorEmpty(newDnns) && !DataUtil
                .isNullorEmpty(deletedDnnIndex))
                || (
                    !DataUtil.isNullorEmpty(newDnns)
                        && !DataUtil.isNullorEmpty(deletedDnnIndex) && newDnns
                        .size() < deletedDnnIndex.size()))
        {
            // This branch runs when deletions outnumber additions, including the case of deletions
            // with no additions. For example, with deleted [1, 3, 4] and 1 new DNN, slot 1 is
            // reused and slots 3 and 4 are nulled before packing.
            int dnnIndex = 0;
            for (Integer integer : deletedDnnIndex)
            {
                int index = integer;
                if ((null != newDnns) && dnnIndex < newDnns.size())
                {
                    dnn = newDnns.get(dnnIndex++);
                    if (null != dnn)
                    {
                        m_dnns[index] =
                            new pmsc_dnn(this, dnn, new_control);
                        m_dnn_mems[index] =
                            new pmsc_trigger_iseq(
                                dnn.kbrt_pms_get_no_indexes());
                        dnn.kbrt_pms_set_node_index(index);
                    }
                    else
                    {
                        // A null entry in the new list frees its slot just like an unmatched
                        // deletion. The pack afterwards removes it.
                        m_dnns[index] = null;
                        m_dnn_mems[index] = null;
                    }
                }
                else
                {
                    m_dnns[index] = null;
                    m_dnn_mems[index] = null;
                }
            }
            // Packing renumbers the remaining DNNs, so indexes handed out above can shift after
            // this call.
            pmsxx_pack_dnn_arrays();
        }
    }

    /**
     * Marks every fact memory of the DNN's left and right SPN predecessors as not yet propagated.
     * Predecessors that are DNNs are left untouched, and a null DNN is ignored.
     */
    private void enableSPNpropagation(kbrti_pms_dnn dnn)
    {
        if (null != dnn)
        {
            kbrti_pms_node leftPred = dnn.kbrt_pms_get_left_predecessor();

            // Only SPN predecessors own fact memories in m_spn_mems, which is indexed by the
            // node's own index.
            if ((null != leftPred) && (leftPred instanceof kbrti_pms_spn))
            {
                Enumeration mems =
                    m_spn_mems[leftPred.kbrt_pms_get_node_index()]
                        .elements();

                while (mems.hasMoreElements())
                {
                    pmsc_spn_mem spn_mem = (pmsc_spn_mem) mems.nextElement();
                    spn_mem.m_propagated_p = false;
                }
            }

            kbrti_pms_node rightPred = dnn.kbrt_pms_get_right_predecessor();

            if ((null != rightPred) && (rightPred instanceof kbrti_pms_spn))
            {
                Enumeration mems =
                    m_spn_mems[rightPred.kbrt_pms_get_node_index()]
                        .elements();

                while (mems.hasMoreElements())
                {
                    pmsc_spn_mem spn_mem = (pmsc_spn_mem) mems.nextElement();
                    spn_mem.m_propagated_p = false;
                }
            }
        }
    }

    /**
     * Merges the SPNs of a merged task using the same slot reuse and append rules as
     * pms_merge_dnns. Unlike that method, it does not reset any propagation flags.
     */
    private void pms_merge_spns(kbrtc_pms_merged_task new_control,
        int oldSpnSize)
    {
        kbrti_pms_spn spn;
        List<Integer> deletedspnIndex = new_control.getDeletedSpnIndex();
        List<kbrti_pms_spn> newspns = new_control.getNewlyAddedSpns();

        if (
            (DataUtil.isNullorEmpty(deletedspnIndex) && !DataUtil
                .isNullorEmpty(newspns))
                || (
                    !DataUtil.isNullorEmpty(newspns)
                        && !DataUtil.isNullorEmpty(deletedspnIndex) && newspns
                        .size() >= deletedspnIndex.size()))
        {
            int spnIndex = 0;
            for (kbrti_pms_spn spnn : newspns)
            {
                spn = spnn;
                if (
                    (null != deletedspnIndex)
                        && spnIndex < deletedspnIndex.size())
                {
                    // A deleted slot is reused first, so existing SPN indexes do not move in this
                    // branch.
                    int index = deletedspnIndex.get(spnIndex++).intValue();

                    m_spns[index] = new pmsc_spn(this, spn, new_control);
                    m_spn_mems[index] =
                        new pmsc_fact_iseq(spn.kbrt_pms_get_no_indexes());
                    spn.kbrt_pms_set_node_index(index);
                }
                else
                {
                    // Surplus new SPNs are appended after the pre-merge length captured by the
                    // caller.
                    int index = oldSpnSize++;
                    m_spns[index] = new pmsc_spn(this, spn, new_control);
                    m_spn_mems[index] =
                        new pmsc_fact_iseq(spn.kbrt_pms_get_no_indexes());
                    spn.kbrt_pms_set_node_index(index);

                }
            }
        }
        else if (
            (DataUtil.isNullorEmpty(newspns) && !DataUtil
                .isNullorEmpty(deletedspnIndex))
                || (
                    !DataUtil.isNullorEmpty(newspns)
                        && !DataUtil.isNullorEmpty(deletedspnIndex) && newspns
                        .size() < deletedspnIndex.size()))
        {
            int spnIndex = 0;
            for (Integer integer : deletedspnIndex)
            {
                int index = integer;
                if ((null != newspns) && spnIndex < newspns.size())
                {
                    spn = newspns.get(spnIndex++);
                    if (null != spn)
                    {
                        m_spns[index] = new pmsc_spn(this, spn, new_control);
                        m_spn_mems[index] =
                            new pmsc_fact_iseq(
                                spn.kbrt_pms_get_no_indexes());
                        spn.kbrt_pms_set_node_index(index);
                    }
                    else
                    {
                        m_spns[index] = null;
                        m_spn_mems[index] = null;
                    }
                }
                else
                {
                    m_spns[index] = null;
                    m_spn_mems[index] = null;
                }
            }
            // Packing renumbers the surviving SPNs. This must come before any use of SPN indexes
            // stored in the KB nodes.
            pmsxx_pack_spn_arrays();
        }
    }

    /**
     * Initializes the PMS with the passed merged control.
     */
    public final void pms_merged_init(kbrtc_pms_merged_task new_control)
    {
        // The whole rebuild is skipped unless the task reports that re-indexing is required. When
        // it is skipped, the current memories and agendas stay as they are.
        if ((null == new_control) || new_control.isReIndexNodesRequired())
        {
            int oldSpnSize, oldDnnSize;
            // The old lengths are captured before the arrays are grown. Appended nodes therefore
            // start right after the previous last slot.
            oldSpnSize = m_spns.length;
            oldDnnSize = m_dnns.length;

            // The arrays must be at least the merged maximum size before the merge writes appended
            // nodes into them.
            pmsxx_ensure_spn_dnn_array_sizes(new_control);

            /*
             * deleted or marked for deletion can be null hence remove them
             */
            /*
             * there are still some SPN and DNNs which have to be removed from
             * the new network hence verify first otherwise set the newly added
             * SPNs and DNNs in third party array
             */
            pms_merge_spns(new_control, oldSpnSize);
            // SPNs are merged first. pms_merge_dnns resets flags in m_spn_mems using the
            // predecessor's node index, which must already match the merged SPN array.
            pms_merge_dnns(new_control, oldDnnSize);

            // Everything from here on mirrors pms_init. The agendas and statistics are reset,
            // while the merged SPN and DNN memories are kept.
            m_nets_exist_p = new_control.kbrt_pms_fully_load_control();

            m_profiling_flag = false;
            m_spn_profiling_data_1 = (String[][]) null;
            m_spn_profiling_data_2 = (String[][]) null;
            m_dnn_profiling_data_1 = (String[][]) null;
            m_dnn_profiling_data_2 = (String[][]) null;
            m_dnn_profiling_data_3 = (String[][]) null;
            m_dnn_profiling_data_4 = (String[][]) null;
            m_spn_profiling_counts = (int[][]) null;
            m_dnn_profiling_counts = (int[][]) null;
            m_dnn_profiling_times = (long[][]) null;
            m_cstr_action_profiling_data = null;

            // Clear the memories
            m_cstr_agenda.empty();
            m_mrule_agenda.empty();
            m_mrule_dagenda.empty();

            // Clear the interrupt controls
            m_interrupt_controls.empty();
            m_agenda_loop_p = false;

            m_control = new_control;

            // shadow tables for main memory statistics
            m_spn_count =
                new int[new_control.kbrt_pms_get_max_spn_index()];
            m_spn_aux_count =
                new int[new_control.kbrt_pms_get_max_spn_index()];
            m_spn_max_count =
                new int[new_control.kbrt_pms_get_max_spn_index()];
            m_dnn_count =
                new int[new_control.kbrt_pms_get_max_dnn_index()];
            m_dnn_aux_count =
                new int[new_control.kbrt_pms_get_max_dnn_index()];
            m_dnn_max_count =
                new int[new_control.kbrt_pms_get_max_dnn_index()];
            m_dnn_cnd_count =
                new int[new_control.kbrt_pms_get_max_dnn_index()];
            m_dnn_cnd_aux_count =
                new int[new_control.kbrt_pms_get_max_dnn_index()];
            m_dnn_cnd_time = new long[new_control.kbrt_pms_get_max_dnn_index()];

            m_cstr_agenda_count = 0;
            m_cstr_agenda_aux_count = 0;

            m_owners = new hashtable();
            m_types = new hashtable();

            // check for piggyback profiling to pms tracelevel
            if (pmsx_trc_msg_needed_p(m_trc, C_PMS_TRC_LVL_1, null))
                pms_start_profiling();

            // The merge lists are cleared only after they have been consumed above. Clearing them
            // earlier would make the merge methods see no changes.
            new_control.clearData();
        }
    }

    /**
     * Moves all remaining SPNs to the front, renumbers them and cuts off the
     * unused tail.
     */
    private void pmsxx_pack_spn_arrays()
    {

        int shift_target_index = 0;
        while (shift_target_index < m_spns.length
            && m_spns[shift_target_index] != null)
        {
            shift_target_index++;
        }

        // Position shift_target_index is known to be null or past the end, so the scan can start
        // one slot after it.
        int shift_source_index = shift_target_index + 1;
        while (shift_source_index < m_spns.length)
        {
            pmsc_spn pSpn = m_spns[shift_source_index];
            if (m_spns[shift_source_index] != null)
            {
                // The node index is updated before the move, so the KB node and the array slot
                // agree on the new position.
                if (null != pSpn.m_spn)
                {
                    pSpn.m_spn.kbrt_pms_set_node_index(shift_target_index);
                }

                m_spns[shift_target_index] = m_spns[shift_source_index];
                m_spns[shift_source_index] = null;

                // The memory moves together with its node, because both arrays are addressed by
                // the same index.
                m_spn_mems[shift_target_index++] = m_spn_mems[shift_source_index];
                m_spn_mems[shift_source_index] = null;
            }
            shift_source_index++;
        }

        // When nothing was null, the arrays keep their length and are not reallocated.
        if (shift_target_index < m_spns.length)
        {
            m_spns =
                (pmsc_spn[]) resizeArray(m_spns, shift_target_index);
            m_spn_mems =
                (pmsc_fact_iseq[]) resizeArray(
                    m_spn_mems,
                    shift_target_index);
        }
    }

    /**
     * Moves all remaining DNNs to the front, renumbers them and cuts off the
     * unused tail.
     */
    private void pmsxx_pack_dnn_arrays()
    {

        int shift_target_index = 0;
        while (shift_target_index < m_dnns.length
            && m_dnns[shift_target_index] != null)
        {
            shift_target_index++;
        }

        int shift_source_index = shift_target_index + 1;
        while (shift_source_index < m_dnns.length)
        {
            pmsc_dnn pDnn = m_dnns[shift_source_index];
            if (m_dnns[shift_source_index] != null)
            {
                if (null != pDnn.m_dnn)
                {
                    pDnn.m_dnn.kbrt_pms_set_node_index(shift_target_index);
                }

                m_dnns[shift_target_index] = m_dnns[shift_source_index];
                m_dnns[shift_source_index] = null;

                m_dnn_mems[shift_target_index++] = m_dnn_mems[shift_source_index];
                m_dnn_mems[shift_source_index] = null;
            }
            shift_source_index++;
        }

        if (shift_target_index < m_dnns.length)
        {
            m_dnns =
                (pmsc_dnn[]) resizeArray(m_dnns, shift_target_index);
            m_dnn_mems =
                (pmsc_trigger_iseq[]) resizeArray(
                    m_dnn_mems,
                    shift_target_index);
        }
    }

    /**
     * Only grows the arrays, never shrinks them. Existing entries keep their slots, and the new
     * tail slots are null.
     */
    private void pmsxx_ensure_spn_dnn_array_sizes(
        kbrtc_pms_merged_task merged_task)
    {

        int spns_size = merged_task.kbrt_pms_get_max_spn_index();
        int dnns_size = merged_task.kbrt_pms_get_max_dnn_index();

        if (m_spns.length < spns_size)
        {
            m_spns = (pmsc_spn[]) resizeArray(m_spns, spns_size);
            m_spn_mems =
                (pmsc_fact_iseq[]) resizeArray(m_spn_mems, spns_size);
        }

        if (m_dnns.length < dnns_size)
        {
            m_dnns = (pmsc_dnn[]) resizeArray(m_dnns, dnns_size);
            m_dnn_mems =
                (pmsc_trigger_iseq[]) resizeArray(m_dnn_mems, dnns_size);
        }
    }

    /**
     * Creates a new array of the same component type, so the caller's cast to a typed array works.
     * The first min(old, new) entries are copied, so shrinking drops the tail and growing pads it
     * with null or zero.
     */
    private Object resizeArray(Object oldArray, int newSize)
    {
        int oldSize = java.lang.reflect.Array.getLength(oldArray);
        Class elementType = oldArray.getClass().getComponentType();
        Object newArray = java.lang.reflect.Array.newInstance(
            elementType,
            newSize);
        int preserveLength = Math.min(oldSize, newSize);
        if (preserveLength > 0)
            System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
        return newArray;
    }

  public void pms_match_facts() {
    if (m_nets_exist_p) {
      m_ddb.ddb_match_facts();
    }
  }

  /**
   * The top-level entry point for pattern-matching.
   *
   * Decides which specific pattern nodes, if any, should be considered,
   * and enters the fact into their memories.
   *
   * @param sp_type specifies the general type of the sp of which fact was just
   * asserted. (INSTANCE, INSTANCE_OF, etc.)
   * @param cstic, if the type of the asserted fact was PROPERTY, this is the
   * cstic of which fact is an assertion. Ignored otherwise (i.e is null).
   * @param fact the assertion (if true) or retraction (if false) of this fact
   * has just been added to the knowledge of the ddb system equipped to the pms.
   * @param instance_type is either the kb explicitly typed by the user
   * (if sp_type=INSTANCE) or the class1 of the kb
   *
   */
  public final void pms_match(int sp_type,
			      kb_cstic cstic,
			      ddbi_fact fact,
			      kb_type instance_type) {
    // Unregistering first means the tms no longer hands this fact to the pattern matcher while it
    // is being entered.
    if (fact.tms_registered_tam_p()) {
      fact.tms_unregister_tam(); // remove from pattern matcher
    }
    kb_type inst_type = instance_type;
    // For sp type 1 the type is taken from the fact's binding, and the passed instance_type is
    // ignored.
    if (sp_type == 1) {
      inst_type = (kb_type) fact.ddb_get_binding();
    }
    kbrti_pms_sp sp = null;
    if (cstic == null) {
      sp = m_control.kbrt_pms_get_sp(sp_type);
    } else {
      sp = m_control.kbrt_pms_get_sp(sp_type,cstic);
    }
    // check whether this sp might occur in some source or control.
    if (sp == null) {
      return;
    }
    // The performance trace flag is reset on every call, so spn counting in pmsx_push_spn_mems
    // follows the current trace level.
    if (pmsx_trc_msg_needed_p(m_trc,C_PMS_TRC_LVL_1,null)) {
      m_performance_trace_p = true;
    } else {
      m_performance_trace_p = false;
    }
    if (pmsx_profiling_needed_p(m_trc)) {
      pmsx_start_profiling();
    }
    if (m_nets_exist_p) {
      tmsc tmsc1 = m_ddb.ddb_get_tms();
      // The tms is synchronized before any memory changes, so matching sees its current state.
      tmsc1.tms_synchronize();
      // pattern matching
      hashtable cached_sps = (hashtable)m_types.get(inst_type);
      pmsc_seq cached_spns;
      // The spn list for an (inst_type, sp) pair is cached on first use, so the class1 filter runs
      // once per pair; later calls replay the cached list without checking class1 again.
      if (cached_sps == null) {
	// first match with inst_type
	cached_sps = new hashtable(C_INIT_SP_HASH_SIZE);
	m_types.put(inst_type,cached_sps);
	cached_spns = null;
      } else {
	cached_spns = (pmsc_seq) cached_sps.get(sp);
      }
      if (cached_spns != null) {
	Enumeration spns = cached_spns.elements();
	while (spns.hasMoreElements()) {
	  pmsx_enter_spn_mem((kbrti_pms_spn) spns.nextElement(),fact);
	}
      } else {
	cached_spns = new pmsc_seq();
	Enumeration spns = sp.kbrt_pms_get_spns().elements();
	while (spns.hasMoreElements()) {
	  kbrti_pms_spn spn = (kbrti_pms_spn) spns.nextElement();
	  kb_type class1 = spn.kbrt_pms_sp_get_class1();
	  // Only spns whose class1 is a supertype of (or equal to) the instance type receive the fact.
	  if (inst_type.le(class1)) {
	    pmsx_enter_spn_mem(spn,fact);
	    cached_spns.push(spn);
	  }
	}
	// The cache entry is stored even when it is empty, so a type matching no spn of this sp also
	// skips the scan next time.
	cached_sps.put(sp,cached_spns);
      }
    }
  }

  /**
   * The top-level entry point for re-pattern-matching after a user updates a kb instance.
   * The fact is entered into the memories of all spns whose class1 matches the
   * instance type, and is retracted from the memories of all other spns.
   *
   * @param sp_type specifies the general type of the sp of which fact was just
   * asserted. (INSTANCE, INSTANCE_OF, etc.)
   * @param cstic, if the type of the asserted fact was PROPERTY, this is the
   * cstic of which fact is an assertion. Ignored otherwise (i.e is null).
   * @param fact the assertion (if true) or retraction (if false) of this fact
   * has just been added to the knowledge of the ddb system equipped to the pms.
   * @param instance_type is either the kbrt_instance explicitly typed by the user
   * (if sp_type=INSTANCE) or the class1 of the kbrt_instance
   *
   */

  public final void pms_rematch(int sp_type,
			      kb_cstic cstic,
			      ddbi_fact fact,
			      kb_type instance_type) {

    kb_type inst_type = instance_type;
    if (sp_type == 1) {
      inst_type = (kb_type) fact.ddb_get_binding();
    }
    kbrti_pms_sp sp = null;
    if (cstic == null) {
      sp = m_control.kbrt_pms_get_sp(sp_type);
    } else {
      sp = m_control.kbrt_pms_get_sp(sp_type,cstic);
    }
    // check whether this sp might occur in some source or control.
    if (sp == null) {
      return;
    }
    if (pmsx_trc_msg_needed_p(m_trc,C_PMS_TRC_LVL_1,null)) {
      m_performance_trace_p = true;
    } else {
      m_performance_trace_p = false;
    }
    if (pmsx_profiling_needed_p(m_trc)) {
      pmsx_start_profiling();
    }
    if (m_nets_exist_p) {
      tmsc tmsc1 = m_ddb.ddb_get_tms();
      tmsc1.tms_synchronize();
      // pattern matching
      hashtable cached_sps = new hashtable(C_INIT_SP_HASH_SIZE);
      pmsc_seq cached_spns = new pmsc_seq();
      if (m_types.get(inst_type) == null) {
	// initial match with inst_type
	m_types.put(inst_type,cached_sps);
      }
      Enumeration spns = sp.kbrt_pms_get_spns().elements();
      while (spns.hasMoreElements()) {
	kbrti_pms_spn spn = (kbrti_pms_spn) spns.nextElement();
	kb_type class1 = spn.kbrt_pms_sp_get_class1();
	if (inst_type.le(class1)) {
	  pmsx_enter_spn_mem(spn,fact);
	  cached_spns.push(spn);
	} else {
	  // For spns the instance no longer matches, the fact is removed, and only if it was actually
	  // held are user justifications retracted and successors cleaned.
	  if (pmsx_delete_spn_mems_p(spn,fact)) {
	    // Justifications must be retracted before the successor memories are cleared, since the
	    // patterns and owners are found through the same successor network.
	    pmsxx_retract_user_jsts(spn,fact);
	    Enumeration succs = spn.kbrt_pms_get_node_successors();
	    while (succs.hasMoreElements()) {
	      kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
	      pmsx_delete_fact(spn,succ,fact);
	    }
	  }
	}
      }
      cached_sps.put(sp,cached_spns);
    }
  }

  /**
   * Retract the justifications of the fact's triggers whose owners
   * are registered for a pattern reachable from the successor
   * network of the given spn.
   */
  protected void pmsxx_retract_user_jsts(kbrti_pms_spn spn, ddbi_fact fact) {
    // Patterns are gathered recursively from every dnn reachable below this spn, not just its
    // direct successors.
    hash_set patterns = new hash_set(); // collect all patterns of this spn
    pmsxx_collect_spn_patterns(spn,patterns);

    hash_set owners = pmsxx_get_existing_owners(patterns);

    // push user justifications
    pmsc_seq trigger_users = new pmsc_seq();
    Object m_users = fact.tms_get_fact_users();
    if (m_users != null) {
      Enumeration fusers = cons_cell_ImprovementUtil.elements(m_users); // iterate all triggers of this fact
      while (fusers.hasMoreElements()) {
	tmsc_trigger trigger = (tmsc_trigger) fusers.nextElement();
	Enumeration tusers = cons_cell_ImprovementUtil.elements(trigger.tms_get_trigger_users());
	while (tusers.hasMoreElements()) {
	  tmsc_justification j = (tmsc_justification) tusers.nextElement();
	  tmsc_owner owner = j.tms_get_jst_owner();
	  // Only justifications whose owner has registered one of those patterns are retracted; others
	  // using the same trigger stay.
	  if (owners.memberp(owner)) { // any owner who has registered an attached pattern of this spn
	    trigger_users.push(j);
	  }
	}
      }
    }
    // The tms is called only when at least one justification was found.
    if (!trigger_users.nilp()) {
      tmsc tmsc1 = m_ddb.ddb_get_tms();
      tmsc1.tms_retract_justifications(trigger_users);
    }
  }

  private void pmsxx_collect_spn_patterns(kbrti_pms_spn spn, hash_set patterns) {
    Enumeration e = spn.kbrt_pms_get_node_successors();
    while(e.hasMoreElements()) {
      kbrti_pms_dnn succ = (kbrti_pms_dnn) e.nextElement();
      pmsxx_collect_dnn_patterns(succ,patterns);
    }
  }

  private void pmsxx_collect_dnn_patterns(kbrti_pms_dnn dnn, hash_set patterns) {
    Object spats = dnn.kbrt_pms_get_patterns();
    // A dnn without patterns still has its successors walked below.
    if (cons_cell_ImprovementUtil.length(spats) > 0) {
      Enumeration epats = cons_cell_ImprovementUtil.elements(spats); // iterate all patterns
      while (epats.hasMoreElements()) {
	kbrti_pms_pattern pat = (kbrti_pms_pattern) epats.nextElement();
	patterns.push(pat);
      }
    }
    Enumeration e = dnn.kbrt_pms_get_node_successors();
    while (e.hasMoreElements()) {
      kbrti_pms_dnn succ = (kbrti_pms_dnn) e.nextElement();
      pmsxx_collect_dnn_patterns(succ,patterns);
    }
  }

  // owner must register given pattern
  private hash_set pmsxx_get_existing_owners(hash_set patterns) {
    hash_set owners = new hash_set();
    Iterator ipats = patterns.iterator();
    while (ipats.hasNext()) {
      kbrti_pms_pattern pattern = (kbrti_pms_pattern) ipats.next();
      // Patterns with no registered owner add nothing to the result.
      tmsc_owner owner = (tmsc_owner) m_owners.find(pattern);
      if (owner != null) {
	owners.push(owner);
      }
    }
    return owners;
  }

  public final void pms_delete(int sp_type,
			       kb_cstic cstic,
			       ddbi_fact fact) {
    if (fact.tms_registered_tam_p()) {
      fact.tms_unregister_tam(); // remove from pattern matcher
    }
    kbrti_pms_sp sp = null;
    if (cstic == null) {
      sp = m_control.kbrt_pms_get_sp(sp_type);
    } else {
      sp = m_control.kbrt_pms_get_sp(sp_type,cstic);
    }
    // check whether this sp might occur in some source or control.
    if (sp == null) {
      return;
    }
    if (pmsx_trc_msg_needed_p(m_trc,C_PMS_TRC_LVL_1,null)) {
      m_performance_trace_p = true;
    } else {
      m_performance_trace_p = false;
    }
    if (pmsx_profiling_needed_p(m_trc)) {
      pmsx_start_profiling();
    }
    if (m_nets_exist_p) {
      // de-pattern matching
      Enumeration spns = sp.kbrt_pms_get_spns().elements();
      while (spns.hasMoreElements()) {
	kbrti_pms_spn spn = (kbrti_pms_spn) spns.nextElement();
	if (pmsx_delete_spn_mems_p(spn,fact)) {
	  Enumeration succs = spn.kbrt_pms_get_node_successors();
	  while (succs.hasMoreElements()) {
	    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
	    pmsx_delete_fact(spn,succ,fact);
	  }
	}
      }
    }
  }

  public final void pms_unmatch(int sp_type,
				kb_cstic cstic,
				ddbi_fact fact) {
  }

  /****************************************************************************
   **
   **     PM to Control Messages
   **
   ****************************************************************************/

  /**
   * Is there an sp of the given type (and cstic, if given) in the control?
   *
   * @param sp_type the general type of the sp.
   * @param cstic the cstic of the sp, or null.
   */
  public boolean pms_has_sp_p(int sp_type, kb_cstic cstic) {
    // Before a control is set, or after clean(), every sp type is reported as absent.
    if (m_control == null) return false;
    if (cstic == null) {
      return m_control.kbrt_pms_get_sp(sp_type) != null;
    } else {
      return m_control.kbrt_pms_get_sp(sp_type,cstic) != null;
     }
  }

  /**
   * Allow arbitrary interpreters to interrupt a PMS agenda run in progress.
   *
   * NB: Allow several trms to interrupt (different interpreters)!
   *
   */
  public final void pms_interrupt(int id) {
    // Each call adds a new control, so the same id may be pushed more than once, and each
    // pms_continue removes just one of them.
    pmsc_interrupt_control ctrl = new pmsc_interrupt_control(id);
    m_interrupt_controls.push(ctrl);
  }

  /**
   * Allow arbitrary interpreters to continue the trms algorithm after a
   * pms_interrupt call.
   *
   */
  public final void pms_continue(int id) {
    pmsc_interrupt_control ctrl = null;
    boolean interrupted_p = false;
    // With no cfg in the ddb, continue does nothing, and the interrupt control stays queued.
    if (m_ddb.ddb_get_cfg() == null) return; // was not even started yet
    Enumeration ctrls = m_interrupt_controls.elements();
    while (ctrls.hasMoreElements()) {
      ctrl = (pmsc_interrupt_control) ctrls.nextElement();
      if (ctrl.pmsx_get_ctrl_id() == id) {
	interrupted_p = true;
	break;
      }
    }
    // The agenda is rerun only if a control with this id was found; unknown ids are ignored.
    if (interrupted_p) {
      m_interrupt_controls.delete(ctrl);
      pms_do_agenda();
    }
  }

  /**
   * Has an interrupt signal been sent to the ctrc?
   *
   * @return true if an interrupt signal has been sent to the ctrc.
   *
   */
  public boolean pms_interrupted_p() {
    return !m_interrupt_controls.nilp();
  }

  public boolean pms_agenda_empty_p() {
    return m_cstr_agenda.nilp() && m_mrule_agenda.nilp() && m_mrule_dagenda.nilp();
  }

  /**
   *
   * Run the agenda.
   *
   * If pms_do_agenda has been called indirectly from itself, then the nested call
   * only runs the instant confirmation agenda.
   *
   *
   */
  public final void pms_do_agenda() {
    // Re-entrant calls skip the main agenda and its counter reset; the outer call still running
    // handles it.
    if (!m_agenda_loop_p) {
      tmsc tmsc1 = m_ddb.ddb_get_tms();
      tmsc1.tms_synchronize();
      m_cstr_agenda_count = 0;
      m_cstr_agenda_aux_count = 0;
      m_agenda_loop_p = true;
      pmsx_do_agenda();
      // The flag is cleared only on normal return, so an exception from pmsx_do_agenda leaves it
      // true and later calls run only the instant confirmation agenda.
      m_agenda_loop_p = false;
    }
    // The instant confirmation agenda runs on both outer and nested calls.
    pmsx_do_instant_confirmation_agenda();
  }

  @Override
  public void clean() {
    int i;
    if (m_spn_mems != null) {
      // Memories are cleaned only while a control is present; either way, all references are then
      // dropped.
      if (m_control != null) {
	for (i = 0; i < m_spn_mems.length; i++) {
	  if (m_spn_mems[i] != null) {
	    m_spn_mems[i].cleanx();
	  }
	}
      }
    }
    if (m_dnn_mems != null) {
      if (m_control != null) {
	for (i = 0; i < m_dnn_mems.length; i++) {
	  if (m_dnn_mems[i] != null) {
	    m_dnn_mems[i].cleanx();
	  }
	}
      }
    }
    m_cstr_agenda = null;
    m_mrule_agenda = null;
    m_mrule_dagenda = null;
    m_interrupt_controls = null;
    m_control = null;
    m_spn_mems = null;
    m_dnn_mems = null;
    m_spns = null;
    m_dnns = null;
  }

  public kbrti_pms_control pms_get_control() {
    return m_control;
  }

  public trcc get_trace_object() {
    return m_trc;
  }

  public void set_trace_object(trcc trace) {
    m_trc = trace;
  }

  public ddbc get_ddbc_object() {
    return m_ddb;
  }

 /**************************************************************************
  *
  *
  *                     ENTRY INTO / ENTRACING FROM PMS MEMORIES
  *
  *
  **************************************************************************/

  /**
   * Handle propagation of the insertion of a fact into a memory.
   *
   * If the fact leads to a new matching spn membership, propagate it.
   *
   */
  protected final void pmsx_enter_spn_mem (kbrti_pms_spn spn, ddbi_fact fact) {
    // Inactive facts are neither stored nor propagated.
    if (!fact.tms_active_p()) return; // inactive facts are not entered
    pmsc_spn_mem spn_mem;
    spn_mem = pmsx_find_spn_mem(spn,fact);
    // trace message
    int trace_msg_no;
    if (spn_mem == null) {
      trace_msg_no = 411;
    } else {
      trace_msg_no = 412;
    }
    if (pmsx_trc_msg_needed_p(m_trc,C_PMS_TRC_LVL_2,null)) {
      trc_msg_in msg = pmsx_begin_trc_msg(m_trc,C_PMS_TRC_LVL_2,trace_msg_no,null,spn.kbrt_pms_get_sp(),null,spn.kbrt_pms_sp_get_class1(),null);
      pmsx_add_fact_msg(msg,fact);
      pmsx_end_trc_msg(m_trc,msg);
    }
    // Looking up an existing membership goes by fact identity, so a fact entered twice into the
    // same spn keeps one membership and is propagated at most once.
    if (spn_mem != null) { // if same key exists, only propagate when not already propagated
      // A membership that is held but not yet propagated, for example one re-entered after its
      // earlier propagation was skipped, is propagated now as an old entry.
      if (!spn_mem.m_propagated_p) {
	pmsx_propagate_spn(spn,spn_mem,true);
      }
    } else {
      // add to memory
      int i= spn.kbrt_pms_get_node_index();
      // The membership is wrapped around the runtime spn at the same node index, so m_spns and
      // m_spn_mems must be indexed alike.
      spn_mem = new pmsc_spn_mem(fact, m_spns[i]);
      pmsx_push_spn_mems(spn,spn_mem);
      pmsx_propagate_spn(spn,spn_mem,false);
    }
  }

  /**
   * Test for presence of fact in spn memory.
   * This test only entails equal-tests on the fact
   * and does not take into account any tms information of this fact
   *
   */
  protected boolean pmsx_find_spn_mem_p(kbrti_pms_spn spn, ddbi_fact fact) {
    return pmsx_find_spn_mem(spn,fact) != null;
  }

  /**
   * Retrieve an spn mem if it existed earlier under this fact.
   */
  protected pmsc_spn_mem pmsx_find_spn_mem(kbrti_pms_spn spn, ddbi_fact fact) {
    pmsc_spn_mem spn_mem;
    Enumeration mems = pmsx_get_spn_mems(spn,fact);
    while (mems.hasMoreElements()) {
      spn_mem = (pmsc_spn_mem) mems.nextElement();
      if (fact == spn_mem.m_fact) {
	return spn_mem;
      }
    }
    return null;
  }

  /**
   * Retrieve all held memberships of an spn.
   */
  Enumeration pmsx_get_spn_mems(kbrti_pms_spn spn) {
    // profiling?
    if (m_profiling_flag) {
      int spn_idx=spn.kbrt_pms_get_node_index();
      m_spn_profiling_counts[4][spn_idx]++;
    }
    // Counter row 4 counts full memory scans, and row 3 counts keyed lookups; row 0 counts
    // insertions and row 2 propagations.
    return  m_spn_mems[spn.kbrt_pms_get_node_index()].elements();
  }

  Iterator pmsx_get_spn_mem_iterator(kbrti_pms_spn spn) {
    // profiling?
    if (m_profiling_flag) {
      int spn_idx=spn.kbrt_pms_get_node_index();
      m_spn_profiling_counts[4][spn_idx]++;
    }
    return m_spn_mems[spn.kbrt_pms_get_node_index()].iterator();
  }

  /**
   * Retrieve just the spn memberships of an spn that are based on a fact with a given
   * fact key.
   */
  Enumeration pmsx_get_spn_mems (kbrti_pms_spn spn, ddbi_fact fact) {
    // profiling?
    if (m_profiling_flag) {
      int spn_idx=spn.kbrt_pms_get_node_index();
      m_spn_profiling_counts[3][spn_idx]++;
    }
    return m_spn_mems[spn.kbrt_pms_get_node_index()].key_elements(spn,fact);
  }

  /**
   * Retrieve the spn memberships of an spn stored under the given key index and fact key.
   */
  Enumeration pmsx_get_spn_mems(int index, kbrti_pms_spn spn, Object fact_key) {
    // profiling?
    if (m_profiling_flag) {
      int spn_idx=spn.kbrt_pms_get_node_index();
      m_spn_profiling_counts[3][spn_idx]++;
    }
    return m_spn_mems[spn.kbrt_pms_get_node_index()].key_elements(index,fact_key);
  }

  /**
   * Add an spn_mem to the memory of the given spn.
   */
  void pmsx_push_spn_mems(kbrti_pms_spn spn, pmsc_spn_mem spn_mem) {
    int spn_index = spn.kbrt_pms_get_node_index();

    m_spn_mems[spn_index].push(spn,spn_mem);

    // profiling?
    if (m_profiling_flag) {
      m_spn_profiling_counts[0][spn_index]++;
    }
    // performance trace?
    if (m_performance_trace_p) {
      m_spn_count[spn_index]++;
      m_spn_aux_count[spn_index]++;
      if (m_spn_count[spn_index] > m_spn_max_count[spn_index]) {
	m_spn_max_count[spn_index] = m_spn_count[spn_index];
      }
      // inform user about loops (or congestion?)
      if (pmsx_spn_count_threshold_p(spn_index)) {
	pmsx_trc_msg_spn_count(m_trc,m_control,spn,spn_mem.m_fact);
      }
    }
  }

  /**
   * Issue trace msg when this threshold is exceeded.
   *
   * The counter is reset each time, so the message is repeated
   * for every further 100 entries.
   */
  private boolean pmsx_spn_count_threshold_p(int spn_index) {
    // The message fires on the 100th insertion since the last reset, and the counter then starts
    // again from zero, giving one message per further 100 entries.
    if (m_spn_aux_count[spn_index] > C_SPN_THRESHOLD) {
      m_spn_aux_count[spn_index] = 0;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Spread assertion from spn node to its successor dnn nodes throughout the network.
   *
   * Marks the spn mem as propagated.
   *
   * @param spn the spn that is propagating its insertion to successor dnn nodes.
   * @param spn_mem the spn mem that is relevant
   */
  protected void pmsx_propagate_spn(kbrti_pms_spn spn, pmsc_spn_mem spn_mem, boolean old_p) {

    // The membership is marked before successors are visited, so a re-entrant enter of the same
    // fact during propagation does not propagate it again.
    spn_mem.m_propagated_p = true;
    // unregister the propagated facts from the tms!
    if (spn_mem.m_registered_tam_p) {
      spn_mem.tms_unregister_tam();
    }
    // profiling?
    if (m_profiling_flag) {
      int spn_index = spn.kbrt_pms_get_node_index();
      m_spn_profiling_counts[2][spn_index]++;
    }
    Enumeration succs = spn.kbrt_pms_get_node_successors();
    while (succs.hasMoreElements()) {
      kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
      pmsxx_propagate_spn(spn,succ,spn_mem,old_p);
    }
  }

  protected void pmsxx_propagate_spn(kbrti_pms_spn sender, kbrti_pms_dnn dest, pmsc_spn_mem spn_mem,boolean old_p)  {
    int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
    kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
    kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();

    switch(dest_dnn_type) {
    case 10: pmsx_legal_spn_dnn(dest,spn_mem.m_fact,null,old_p); break;
    case 20: {
      // For type 20 only the left predecessor carries a propagation; input from any other
      // predecessor is ignored here.
      if (sender == l_pred) {
	pmsx_map_spn_right(dest,spn_mem,old_p);
      }
      break;
    }
    case 21: {
      if (sender == l_pred) {
	pmsx_map_spn_right_spn(dest,spn_mem,old_p);
      } else if (sender == r_pred) {
	pmsx_map_spn_left_spn(dest,spn_mem,old_p);
      }
      break;
    }
    case 22: {
      // Type 22 propagates only when one spn feeds both inputs, sending the membership to both the
      // right and the left side.
      if (sender == l_pred && sender == r_pred  ) {
	pmsx_map_spn_right_spn(dest,spn_mem,old_p);
	pmsx_map_spn_left_spn(dest,spn_mem,old_p);
      }
      break;
    }
    // Any other dnn type is an internal error and is never silently ignored.
    default: throw new exc_internal_error("pmsxx_propagate_spn - econd",sender,dest,spn_mem);
    }
  }

    /**
     * Maps the SPN mem <code>lspn_mem</code> of the left operand of
     * <code>dnn</code> against the mems of its right DNN predecessor.
     */
    protected void pmsx_map_spn_right(kbrti_pms_dnn dnn, pmsc_spn_mem lspn_mem, boolean old_p) {
        // The right predecessor must be a DNN node, since its mems are joined as the tail of the
        // new tuples.
        kbrti_pms_node r_pred = dnn.kbrt_pms_get_right_predecessor();
        if (r_pred == null || !(r_pred instanceof kbrti_pms_dnn))
            throw new exc_internal_error("pmsx_map_spn_right - r_pred", dnn, r_pred);
        // With an indexed condition only the right mems under the key of the left fact are
        // visited, instead of all mems of the right predecessor.
        if (dnn.kbrt_pms_get_idx_cnd_p()) {
            // indexed lookup
            kbrtc_pms_dnn_index ridx = (kbrtc_pms_dnn_index) dnn.kbrt_pms_get_right_index();
            int ridx_no = ridx.kbrt_pms_index_no();
            kbrtc_pms_spn_index lidx = (kbrtc_pms_spn_index) dnn.kbrt_pms_get_left_index();
            Object fkey = pmsc_fact_iseq.pms_fact_key(lidx, lspn_mem.m_fact);
            Enumeration mems = pmsx_get_dnn_mems_i3(ridx_no, (kbrti_pms_dnn) r_pred, fkey);
            while (mems.hasMoreElements()) {
                pmsc_dnn_mem rdnn_mem = (pmsc_dnn_mem) mems.nextElement();
                // A mem whose tuple is no longer active but was propagated is unmarked and
                // registered for activation messages, so it can be brought back when its tuple
                // becomes active again; only active, propagated mems take part in the join.
                if (!rdnn_mem.m_tuple.tms_active_p() && rdnn_mem.m_propagated_p) {
                    rdnn_mem.m_propagated_p = false;
                    pmsx_register_dnn_tam(r_pred, rdnn_mem);
                } else if (rdnn_mem.m_tuple.tms_active_p() && rdnn_mem.m_propagated_p) {
                    pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rdnn_mem.m_tuple, old_p);
                }
            }
        } else {
            // full scan
            Iterator mem_iterator = pmsx_get_dnn_mem_iterator((kbrti_pms_dnn) r_pred);
            while (mem_iterator.hasNext()) {
                pmsc_dnn_mem rdnn_mem = (pmsc_dnn_mem) mem_iterator.next();
                // Same rule as the indexed branch: inactive propagated mems are parked for
                // activation messages, and only active propagated mems are joined with the left
                // fact.
                if (!rdnn_mem.m_tuple.tms_active_p() && rdnn_mem.m_propagated_p) {
                    rdnn_mem.m_propagated_p = false;
                    pmsx_register_dnn_tam(r_pred, rdnn_mem);
                } else if (rdnn_mem.m_tuple.tms_active_p() && rdnn_mem.m_propagated_p) {
                    pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rdnn_mem.m_tuple, old_p);
                }
            }
        }
    }

    /**
     * Registers <code>dnn_mem</code> for the activation messages of its
     * tuple, unless it is already registered.
     */
    protected void pmsx_register_dnn_tam(kbrti_pms_node node, pmsc_dnn_mem dnn_mem) {
        // Registering is skipped for a mem that is already registered, so repeated deactivation
        // does not add duplicate activation messages.
        if (dnn_mem.m_registered_tam_p)
            return;
        dnn_mem.m_tuple.tms_register_activation_msg(dnn_mem);
    }

    /**
     * Activates the existing mem of <code>dnn</code> for <code>fact</code>
     * and <code>tail</code>, or allocates a new one if the condition of
     * <code>dnn</code> holds.
     */
    protected void pmsx_legal_spn_dnn(kbrti_pms_dnn dnn, ddbi_fact fact, tmsc_trigger_int tail, boolean old_p) {
        // With old_p the tuple may already have a mem from an earlier activation, so it is reused
        // and reactivated instead of being allocated again; a new mem is only allocated when the
        // condition holds.
        if (old_p) {
            pmsc_dnn_mem dnn_mem = pmsx_find_dnn_mem(dnn, fact, tail);
            if (dnn_mem != null)
                pmsx_activate_mem(dnn, dnn_mem);
            else if (pmsx_eval_fact_trigger_p(dnn, fact, tail)) {
                pmsx_allocate_mem(dnn, fact, tail);
            }
        } else { // not old_p
            // Without old_p no earlier mem can exist for the tuple, so the lookup is skipped and
            // only the condition decides.
            if (pmsx_eval_fact_trigger_p(dnn, fact, tail)) {
                pmsx_allocate_mem(dnn, fact, tail);
            }
        }
    }

    /**
     * Searches the mem of <code>dnn</code> for the tuple of <code>fact</code>
     * and <code>tail</code>.
     * <P>
     * Returns this dnn_mem or <code>null</code>.
     */
    protected pmsc_dnn_mem pmsx_find_dnn_mem(kbrti_pms_dnn dnn, ddbi_fact fact, tmsc_trigger_int tail) {
        // Check first if there is a singleton trigger for fact
        tmsc_trigger sgltn_trigger = null;
        if (fact instanceof tmsc_s_fact) {
            // The no_create variant does not create a singleton trigger, so null here means none
            // exists and the general first/rest comparison is used.
            sgltn_trigger = ((tmsc_s_fact) fact).tms_get_singleton_trigger_no_create();
        } else if (fact instanceof tmsc_po_fact) {
            sgltn_trigger = ((tmsc_po_fact) fact).tms_get_singleton_trigger_no_create();
        }
        // A fact without tail can be represented by its singleton trigger, so it is matched by
        // identity against the stored tuple; otherwise a mem matches only if both its first fact
        // and its rest are the identical objects.
        if (tail == null && sgltn_trigger != null) {
            Enumeration mems = pmsx_get_dnn_mems_2(dnn, fact, tail);
            while (mems.hasMoreElements()) {
                pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mems.nextElement();
                if (dnn_mem.m_tuple == sgltn_trigger) {
                    return dnn_mem;
                }
            }
        } else {
            Enumeration mems = pmsx_get_dnn_mems_2(dnn, fact, tail);
            while (mems.hasMoreElements()) {
                pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mems.nextElement();
                ddbi_fact aux_fact = (ddbi_fact) dnn_mem.m_tuple.first();
                tmsc_trigger_int aux_tail = (tmsc_trigger_int) dnn_mem.m_tuple.rest();
                if (fact == aux_fact && tail == aux_tail)
                    return dnn_mem;
            }
        }
        // Null means no mem exists for the tuple and the caller may allocate one.
        return null;
    }

    /**
     * Returns all mems of the DNN node <code>dnn</code>.
     * <P>
     * The call is counted when profiling.
     * 
     * @param dnn
     *            the DNN node for which the mems are to be returned
     * @return all mems of the node
     */
    Enumeration pmsx_get_dnn_mems(kbrti_pms_dnn dnn) {
        if (m_profiling_flag) {
            int dnn_idx = dnn.kbrt_pms_get_node_index();
            // Row 9 of the profiling counts records full scans of a node memory.
            m_dnn_profiling_counts[9][dnn_idx]++;
        }
        return m_dnn_mems[dnn.kbrt_pms_get_node_index()].elements();
    }

    /**
     * Returns an iterator over the <tt>pmsc_dnn_mem</tt>'s for the DNN node
     * <code>dnn</code>
     *
     */
    Iterator pmsx_get_dnn_mem_iterator(kbrti_pms_dnn dnn) {
        if (m_profiling_flag) {
            int dnn_idx = dnn.kbrt_pms_get_node_index();
            m_dnn_profiling_counts[9][dnn_idx]++;
        }
        return m_dnn_mems[dnn.kbrt_pms_get_node_index()].iterator();
    }

    /**
     * Returns the mems of the node <code>dnn</code> found in the index
     * <code>index</code> under the key <code>trigger_key</code>.
     * 
     * @param index
     *            the index in which the mems are looked up
     * @param dnn
     *            the DNN node whose mems are returned
     * @param trigger_key
     *            the key to which the mems must be mapped
     * @return all mems for <code>dnn</code>, <code>index</code>, and
     *         <code>trigger_key</code>
     */
    Enumeration pmsx_get_dnn_mems_i3(int index, kbrti_pms_dnn dnn, Object trigger_key) {
        if (m_profiling_flag) {
            int dnn_idx = dnn.kbrt_pms_get_node_index();
            // Row 10 of the profiling counts records keyed lookups of a node memory.
            m_dnn_profiling_counts[10][dnn_idx]++;
        }
        return m_dnn_mems[dnn.kbrt_pms_get_node_index()].key_elements_i3(index, trigger_key);
    }

    /**
     * Returns the mems of the node <code>dnn</code> for the tuple of
     * <code>head</code> and <code>tail</code>; all mems if the node has no
     * indexes.
     * 
     * @param dnn
     *            the DNN node whose mems are returned
     * @param head
     *            the first fact of the tuple
     * @param tail
     *            the rest of the tuple
     * @return the mems for <code>dnn</code>, <code>head</code>, and
     *         <code>tail</code>
     */
    Enumeration pmsx_get_dnn_mems_2(kbrti_pms_dnn dnn, ddbi_fact head, tmsc_trigger_int tail) {
        if (m_profiling_flag) {
            int dnn_idx = dnn.kbrt_pms_get_node_index();
            m_dnn_profiling_counts[10][dnn_idx]++;
        }
        // A node without indexes has no keyed access, so all of its mems are returned and callers
        // must still match them.
        if (dnn.kbrt_pms_get_no_indexes() > 0) {
            return m_dnn_mems[dnn.kbrt_pms_get_node_index()].key_elements_2(dnn, head, tail);
        } else { // no indexes
            return m_dnn_mems[dnn.kbrt_pms_get_node_index()].elements();
        }
    }

    /**
     * Returns the mems of the node <code>dnn</code> for <code>fact</code>;
     * all mems if the node has no indexes.
     * 
     * @param dnn
     *            the DNN node whose mems are returned
     * @param fact
     *            the fact to which the mems must be mapped
     * @return the mems for <code>dnn</code> and <code>fact</code>
     */
    Enumeration pmsx_get_dnn_mems_3(kbrti_pms_dnn dnn, ddbi_fact fact) {
        if (m_profiling_flag) {
            int dnn_idx = dnn.kbrt_pms_get_node_index();
            m_dnn_profiling_counts[10][dnn_idx]++;
        }
        // Same fallback as above: without indexes all mems are returned.
        if (dnn.kbrt_pms_get_no_indexes() > 0) {
            return m_dnn_mems[dnn.kbrt_pms_get_node_index()].key_elements_3(dnn, fact);
        } else { // no indexes
            return m_dnn_mems[dnn.kbrt_pms_get_node_index()].elements();
        }
    }

    /** ***************************************************** */
    /* Activation/Deactivation */
    /** ***************************************************** */

    protected void pmsx_activate_mem(kbrti_pms_dnn dnn, pmsc_dnn_mem dnn_mem) {
        if (pmsx_trc_msg_needed_p(m_trc, C_PMS_TRC_LVL_2, null)) {
            trc_msg_in msg = pmsx_begin_trc_msg(m_trc, C_PMS_TRC_LVL_2, 421, null, dnn.get_uid(), null, null, null);
            Enumeration facts = dnn_mem.m_tuple.elements();
            while (facts.hasMoreElements()) {
                ddbi_fact fact = (ddbi_fact) facts.nextElement();
                pmsx_add_fact_msg(msg, fact);
            }
            pmsx_end_trc_msg(m_trc, msg);
        }
        // An active mem no longer needs activation messages, so its registration is dropped before
        // propagating.
        if (dnn_mem.m_registered_tam_p) {
            dnn_mem.tms_unregister_tam();
        }
        // Only a mem that was not yet propagated is passed on, so activation is propagated at most
        // once until it is unmarked again; terminal nodes also put the mem on the agenda.
        if (!dnn_mem.m_propagated_p) {
            pmsx_propagate_dnn(dnn, dnn_mem, true);
            if (dnn.kbrt_pms_dnn_terminal_p()) {
                pmsx_push_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
            }
        }
    }

    /**
     * Pushes <code>trigger</code> onto the memory of DNN node
     * <code>dnn</code> and updates the profiling and performance counters.
     * 
     * @param dnn
     *            the DNN node
     * @param trigger
     *            the mem to be stored
     */
    void pmsx_push_dnn_mems(kbrti_pms_dnn dnn, pmsc_dnn_mem trigger) {
        int dnn_index = dnn.kbrt_pms_get_node_index();
        m_dnn_mems[dnn_index].push(dnn, trigger);
        if (m_profiling_flag)
            m_dnn_profiling_counts[0][dnn_index]++;
        if (m_performance_trace_p) {
            m_dnn_count[dnn_index]++;
            m_dnn_aux_count[dnn_index]++;
        }
        // Compute the count for knowledge base statistics
        if (m_performance_trace_p) {
            // The maximum is the highest total ever reached by m_dnn_count for the node.
            if (m_dnn_count[dnn_index] > m_dnn_max_count[dnn_index]) {
                m_dnn_max_count[dnn_index] = m_dnn_count[dnn_index];
            }
            if (pmsx_dnn_count_threshold_p(dnn_index)) {
                pmsx_trc_msg_dnn_count(m_trc, m_control, dnn);
            }
        }
    }

    /**
     * Checks whether the threshold for DNN count message generation is
     * reached, and if so returns <code>true</code>. Resets the counter
     * 
     * @return whether count threshold has been reached
     */
    private boolean pmsx_dnn_count_threshold_p(int dnn_index) {
        // The aux counter restarts at zero after passing 499, so the count message is traced once
        // per 500 pushes instead of on every push; m_dnn_count keeps the full total.
        if (m_dnn_aux_count[dnn_index] > C_DNN_THRESHOLD) {
            m_dnn_aux_count[dnn_index] = 0;
            return true;
        }
        return false;
    }

    /**
     * Marks <code>dnn_mem</code> as propagated and passes it on to each
     * successor of <code>sender</code>.
     * 
     * @param sender
     *            the sender node, i.e. the caller
     * @param dnn_mem
     *            the mem created for sender
     * @param old_p
     *            determines whether the influx is caused by an old dnn_mem that
     *            was activated.
     */
    protected void pmsx_propagate_dnn(kbrti_pms_dnn sender, pmsc_dnn_mem dnn_mem, boolean old_p) {
        // The mem is marked before visiting successors so that joins reached during propagation
        // treat it as propagated.
        dnn_mem.m_propagated_p = true;
        if (m_profiling_flag) {
            int dnn_index = sender.kbrt_pms_get_node_index();
            // Row 4 of the profiling counts records propagations from the node.
            m_dnn_profiling_counts[4][dnn_index]++;
        }
        Enumeration succs = sender.kbrt_pms_get_node_successors();
        while (succs.hasMoreElements()) {
            kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
            pmsxx_propagate_dnn(sender, succ, dnn_mem, old_p);
        }
    }

    /**
     * Passes the activation of <code>dnn_mem</code> in dnn
     * <code>sender</code> on to the successor node <code>dest</code>,
     * depending on the DNN type of <code>dest</code> and on which
     * predecessor of <code>dest</code> the sender is.
     * 
     * @param sender
     *            the source from which activation messages are sent
     * @param dest
     *            the potential recipient of the activation of <code>dnn_mem</code>
     * @param dnn_mem
     *            the mem causing the activation message
     * @param old_p
     *            flag indicating whether the source of the activation of
     *            <code>dnn_mem</code> is an old mem
     */
    protected void pmsxx_propagate_dnn(kbrti_pms_dnn sender, kbrti_pms_dnn dest, pmsc_dnn_mem dnn_mem, boolean old_p) {
        int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
        kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
        kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();
        switch (dest_dnn_type) {
        case 11:
            pmsx_legal_dnn(dest, dnn_mem, old_p);
            break;
        case 20:
            // Type 20 joins a left SPN with a right DNN, so only activation from the right
            // predecessor triggers the join.
            if (sender != r_pred)
                return;
            pmsx_map_dnn_left_spn(dest, dnn_mem, old_p);
            break;
        case 23:
            // For type 23 the side the sender sits on decides which predecessor's mems are
            // scanned; a sender that is neither predecessor is ignored.
            if (sender == r_pred) {
                pmsx_map_dnn_left(dest, dnn_mem, old_p);
            } else if (sender == l_pred) {
                pmsx_map_an_right(dest, dnn_mem, old_p);
            }
            break;
        case 24:
            pmsx_legal_dnn(dest, dnn_mem, old_p);
            break;
        // Type 25 maps the mem against both sides.
        case 25:
            pmsx_map_an_right(dest, dnn_mem, old_p);
            pmsx_map_dnn_left(dest, dnn_mem, old_p);
            break;
        default:
            // Any other DNN type is not expected as a successor and is an internal error.
            throw new exc_internal_error("pmsxx_propagate_dnn - econd", sender, dest);
        }
    }

    protected void pmsx_map_dnn_left_spn(kbrti_pms_dnn dnn, pmsc_dnn_mem rdnn_mem, boolean old_p) {
        kbrti_pms_node l_pred = dnn.kbrt_pms_get_left_predecessor();
        // The left predecessor must be an SPN node because its mems hold single facts.
        if (l_pred == null || !(l_pred instanceof kbrti_pms_spn))
            throw new exc_internal_error("pmsx_map_dnn_left_spn - l_pred", dnn, dnn, l_pred);
        if (dnn.kbrt_pms_get_idx_cnd_p()) {
            kbrtc_pms_spn_index lidx = (kbrtc_pms_spn_index) dnn.kbrt_pms_get_left_index();
            kbrtc_pms_dnn_index ridx = (kbrtc_pms_dnn_index) dnn.kbrt_pms_get_right_index();
            // The key is taken from the right mem with the right index and looked up in the left
            // SPN index, so only matching facts are visited.
            Object tkey = pmsc_trigger_iseq.pms_trigger_key_1(ridx, rdnn_mem);
            Enumeration mems = pmsx_get_spn_mems(lidx.kbrt_pms_index_no(), (kbrti_pms_spn) l_pred, tkey);
            while (mems.hasMoreElements()) {
                pmsc_spn_mem lspn_mem = (pmsc_spn_mem) mems.nextElement();
                // An SPN mem whose fact became inactive is unmarked and registered for activation
                // messages; resetting m_propagated_p first keeps it from being registered twice,
                // since a second registration throws.
                if (!lspn_mem.m_fact.tms_active_p() && lspn_mem.m_propagated_p) {
                    lspn_mem.m_propagated_p = false;
                    pmsx_register_spn_mem_tam(l_pred, lspn_mem);
                } else if (lspn_mem.m_fact.tms_active_p() && lspn_mem.m_propagated_p) {
                    pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rdnn_mem.m_tuple, old_p);
                }
            }
        } else {
            Enumeration mems = pmsx_get_spn_mems((kbrti_pms_spn) l_pred);
            while (mems.hasMoreElements()) {
                pmsc_spn_mem lspn_mem = (pmsc_spn_mem) mems.nextElement();
                if (!lspn_mem.m_fact.tms_active_p() && lspn_mem.m_propagated_p) {
                    lspn_mem.m_propagated_p = false;
                    pmsx_register_spn_mem_tam(l_pred, lspn_mem);
                } else if (lspn_mem.m_fact.tms_active_p() && lspn_mem.m_propagated_p) {
                    pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rdnn_mem.m_tuple, old_p);
                }
            }
        }
    }

    protected void pmsx_register_spn_mem_tam(kbrti_pms_node node, pmsc_spn_mem spn_mem) {
        if (spn_mem.m_registered_tam_p) {
            throw new exc_internal_error("pmsx_register_spn_mem_tam", "already registered - " + spn_mem.m_fact.tms_fact_uid(), spn_mem);
        }
        spn_mem.m_fact.tms_register_activation_msg(spn_mem);
    }

    protected void pmsx_map_dnn_left(kbrti_pms_dnn dnn, pmsc_dnn_mem rdnn_mem, boolean old_p) {
        kbrti_pms_node l_pred = dnn.kbrt_pms_get_left_predecessor();
        // The left predecessor must be a DNN node whose tuples supply their first fact.
        if (l_pred == null || !(l_pred instanceof kbrti_pms_dnn))
            throw new exc_internal_error("pmsx_map_dnn_left -l_pred", dnn, dnn, l_pred);
        if (dnn.kbrt_pms_get_idx_cnd_p()) {
            kbrtc_pms_dnn_index lidx = (kbrtc_pms_dnn_index) dnn.kbrt_pms_get_left_index();
            kbrtc_pms_dnn_index ridx = (kbrtc_pms_dnn_index) dnn.kbrt_pms_get_right_index();
            Object tkey = pmsc_trigger_iseq.pms_trigger_key_1(ridx, rdnn_mem);
            Enumeration mems = pmsx_get_dnn_mems_i3(lidx.kbrt_pms_index_no(), (kbrti_pms_dnn) l_pred, tkey);
            while (mems.hasMoreElements()) {
                pmsc_dnn_mem ldnn_mem = (pmsc_dnn_mem) mems.nextElement();
                // Inactive propagated left mems are parked for activation messages; an active one
                // contributes its first fact, joined with the right tuple as tail.
                if (!ldnn_mem.m_tuple.tms_active_p() && ldnn_mem.m_propagated_p) {
                    ldnn_mem.m_propagated_p = false;
                    pmsx_register_dnn_tam(l_pred, ldnn_mem);
                } else if (ldnn_mem.m_tuple.tms_active_p() && ldnn_mem.m_propagated_p) {
                    ddbi_fact lfact = (ddbi_fact) ldnn_mem.m_tuple.first();
                    pmsx_legal_spn_dnn(dnn, lfact, rdnn_mem.m_tuple, old_p);
                }
            }
        } else {
            Iterator mem_iterator = pmsx_get_dnn_mem_iterator((kbrti_pms_dnn) l_pred);
            while (mem_iterator.hasNext()) {
                pmsc_dnn_mem ldnn_mem = (pmsc_dnn_mem) mem_iterator.next();
                if (!ldnn_mem.m_tuple.tms_active_p() && ldnn_mem.m_propagated_p) {
                    ldnn_mem.m_propagated_p = false;
                    pmsx_register_dnn_tam(l_pred, ldnn_mem);
                } else if (ldnn_mem.m_tuple.tms_active_p() && ldnn_mem.m_propagated_p) {
                    ddbi_fact fact = (ddbi_fact) ldnn_mem.m_tuple.first();
                    pmsx_legal_spn_dnn(dnn, fact, rdnn_mem.m_tuple, old_p);
                }
            }
        }
    }

    /**
     * Evaluates the condition of DNN node <code>dnn</code> for
     * <code>fact</code> and <code>tail</code>. Without a condition the result
     * is <code>true</code>.
     * <P>
     * When profiling or performance tracing, the evaluation is counted and
     * timed.
     * 
     * @param dnn
     *            the DNN node whose condition is evaluated
     * @param fact
     *            the first fact of the tuple
     * @param tail
     *            the rest of the tuple
     * @return whether a DNN node mem must be created for the tuple
     */
    protected boolean pmsx_eval_fact_trigger_p(kbrti_pms_dnn dnn, ddbi_fact fact, tmsc_trigger_int tail) {
        eval_code_handle dnn_code = (eval_code_handle) dnn.kbrt_pms_get_code();
        boolean result;
        // A node without condition code accepts every tuple.
        if (dnn_code == null) {
            if (pmsx_trc_msg_needed_p(m_trc, C_PMS_TRC_LVL_3, null)) {
                pmsx_trc_eval_code(m_trc, dnn, fact, tail, true);
            }
            return true;
        } else if (m_profiling_flag || m_performance_trace_p) {
            long t0 = System.currentTimeMillis();
            eval_evaluator_info eval_info = pmsx_get_eval_info();
            // The evaluator info is returned in finally so that it is given back even when
            // evaluation throws.
            try {
                dnn_code.eval_evaluate(eval_info, fact, tail, false);
                result = eval_info.eval_get_result();
            } finally {
                pmsx_unget_eval_info(eval_info);
            }
            long dt = System.currentTimeMillis() - t0;
            int dnn_index = dnn.kbrt_pms_get_node_index();
            m_dnn_cnd_count[dnn_index]++;
            m_dnn_cnd_aux_count[dnn_index]++;
            m_dnn_cnd_time[dnn_index] += dt;
            if (m_profiling_flag) {
                // Row 2 counts evaluations, row 3 counts those that held, and times row 0
                // accumulates their milliseconds.
                m_dnn_profiling_counts[2][dnn_index]++;
                m_dnn_profiling_times[0][dnn_index] += dt;
                if (result)
                    m_dnn_profiling_counts[3][dnn_index]++;
                // During constraint actions the evaluation time is also summed separately.
                if (m_cstr_action_profiling_flag) {
                    m_dnn_prof_times_in_cstr_action += dt;
                }
            }
            // Compute the count for knowledge base statistics
            if (m_performance_trace_p && pmsx_dnn_cnd_threshold_p(dnn_index)) {
                pmsx_trc_msg_dnn_cnd_count(m_trc, m_control, dnn);
            }
        } else {
            eval_evaluator_info eval_info = pmsx_get_eval_info();
            try {
                dnn_code.eval_evaluate(eval_info, fact, tail, false);
                result = eval_info.eval_get_result();
            } finally {
                pmsx_unget_eval_info(eval_info);
            }
            // Evaluation results are traced at level 5 only on the plain path.
            if (pmsx_trc_msg_needed_p(m_trc, C_PMS_TRC_LVL_3, null)) {
                pmsx_trc_eval_code(m_trc, dnn, fact, tail, result);
            }
        }
        return result;
    }

    /**
     * Checks whether the threshold for DNN condition message generation is
     * reached, and if so returns <code>true</code>. Resets the counter
     * 
     * @return whether condition message threshold has been reached
     */
    private boolean pmsx_dnn_cnd_threshold_p(int dnn_index) {
        // The condition counter restarts at zero after passing 4999, so the condition count
        // message is traced once per 5000 evaluations; m_dnn_cnd_count keeps the full total.
        if (m_dnn_cnd_aux_count[dnn_index] > C_CND_THRESHOLD) {
            m_dnn_cnd_aux_count[dnn_index] = 0;
            return true;
        }
        return false;
    }

protected void pmsx_map_an_right(kbrti_pms_dnn dnn, pmsc_dnn_mem lan_dnn, boolean old_p) {
	kbrti_pms_node r_pred = dnn.kbrt_pms_get_right_predecessor();
	// The right predecessor must be a double node; any other node type here means the network was
	// built inconsistently and is treated as an internal error.
	if ((null == r_pred) || !(r_pred instanceof kbrti_pms_dnn))
		throw new exc_internal_error("pmsx_map_an_right - r_pred", dnn,
				dnn, r_pred);
	if (dnn.kbrt_pms_get_idx_cnd_p()) {
		kbrtc_pms_dnn_index lidx = (kbrtc_pms_dnn_index) dnn
				.kbrt_pms_get_left_index();
		kbrtc_pms_dnn_index ridx = (kbrtc_pms_dnn_index) dnn
				.kbrt_pms_get_right_index();
		// The key is built from the left index and the left tuple so that only right-side memories
		// sharing that key are visited; with no indexed condition every right memory is scanned.
		Object tkey = pmsc_trigger_iseq.pms_trigger_key_1(lidx, lan_dnn);
		Enumeration mems = pmsx_get_dnn_mems_i3(ridx.kbrt_pms_index_no(),
				(kbrti_pms_dnn) r_pred, tkey);
		while (mems.hasMoreElements()) {
			pmsc_dnn_mem rdnn_mem = (pmsc_dnn_mem) mems.nextElement();
			// A partner memory that is no longer active but was already propagated is withdrawn:
			// its flag is cleared first and it is registered for re-activation instead of being
			// joined.
			if (!rdnn_mem.m_tuple.tms_active_p()
					&& (rdnn_mem.m_propagated_p)) {
				// Clearing the flag before registering means a later pass skips this memory until
				// re-activation sets it again; memories whose flag is already false are neither
				// joined nor registered.
				rdnn_mem.m_propagated_p = false;
				pmsx_register_dnn_tam(r_pred, rdnn_mem);
			} else if (rdnn_mem.m_tuple.tms_active_p()
					&& (rdnn_mem.m_propagated_p)) {
				ddbi_fact lfact = (ddbi_fact) lan_dnn.m_tuple.first();
				pmsx_legal_spn_dnn(dnn, lfact, rdnn_mem.m_tuple, old_p);
			}
		}
	} else {
		Iterator mem_iterator = pmsx_get_dnn_mem_iterator((kbrti_pms_dnn) r_pred);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem rdnn_mem = (pmsc_dnn_mem)mem_iterator.next();
			if (!rdnn_mem.m_tuple.tms_active_p() && (rdnn_mem.m_propagated_p)) {
				rdnn_mem.m_propagated_p = false;
				pmsx_register_dnn_tam(r_pred, rdnn_mem);
			} else if (rdnn_mem.m_tuple.tms_active_p()	&& (rdnn_mem.m_propagated_p)) {
				ddbi_fact lspn_mem = (ddbi_fact) lan_dnn.m_tuple.first();
				pmsx_legal_spn_dnn(dnn, lspn_mem, rdnn_mem.m_tuple, old_p);
			}

		}
	}
}

protected void pmsx_legal_dnn(kbrti_pms_dnn dnn, pmsc_dnn_mem dnn_mem_source,
		boolean old_p) {
	// build the new tuple
	ddbi_fact fact = (ddbi_fact) dnn_mem_source.m_tuple.first();
	tmsc_trigger_int tail = (tmsc_trigger_int) dnn_mem_source.m_tuple.rest();

	// An empty rest is turned into null so that the lookup, the trigger evaluation and the
	// allocation all see a single-fact tuple the same way and build it from the fact's singleton
	// trigger.
	if (tail.length() == 0) {
		tail = null;
	}
	// find an existing dnn memory and activate it
	// or allocate and propagate a new dnn memory
	if (old_p) {
		pmsc_dnn_mem dnn_mem = pmsx_find_dnn_mem(dnn, fact, tail);
		if (dnn_mem != null) {
			pmsx_activate_mem(dnn, dnn_mem);
		} else if (pmsx_eval_fact_trigger_p(dnn, fact, tail)) {
			pmsx_allocate_mem(dnn, fact, tail);
		}
	} else {
		if (pmsx_eval_fact_trigger_p(dnn, fact, tail)) {
			pmsx_allocate_mem(dnn, fact, tail);
		}
	}
}

protected void pmsx_allocate_mem(kbrti_pms_dnn dnn, ddbi_fact fact,
		tmsc_trigger_int tail) {
	// Terminal nodes need a full trigger so agenda entries can be tied to it; non-terminal nodes
	// only need the lighter trigger_int tuple.
	if (dnn.kbrt_pms_dnn_terminal_p()) {
		pmsc_terminal_dnn_mem dnn_mem;
		if (tail != null) {
			tmsc_trigger tuple = new tmsc_trigger(this.m_ddb.ddb_get_tms(),
					fact, tail);
			int i = dnn.kbrt_pms_get_node_index();
			dnn_mem = new pmsc_terminal_dnn_mem(tuple, this.m_dnns[i]);
		} else {
			tmsc_trigger tuple = fact.tms_get_singleton_trigger(this.m_ddb
					.ddb_get_tms());
			int i = dnn.kbrt_pms_get_node_index();
			dnn_mem = new pmsc_terminal_dnn_mem(tuple, this.m_dnns[i]);
		}
		if (this.pmsx_trc_msg_needed_p(this.m_trc, C_PMS_TRC_LVL_2, null)) {
			trc_msg_in msg = this.pmsx_begin_trc_msg(this.m_trc, C_PMS_TRC_LVL_2, 422, null, dnn.get_uid(), null,
                                                     null, null);
			if (fact != null) {
				pmsx_add_fact_msg(msg, fact);
			}
			if (tail != null) {
				Enumeration facts = tail.elements();
				while (facts.hasMoreElements()) {
					ddbi_fact tfact = (ddbi_fact) facts.nextElement();
					pmsx_add_fact_msg(msg, tfact);
				}
			}
			pmsx_end_trc_msg(this.m_trc, msg);
		}
		// push the newly created memory and propagate the fact
		this.pmsx_push_dnn_mems(dnn, dnn_mem);
		this.pmsx_propagate_dnn(dnn, dnn_mem, false);
		this.pmsx_push_agenda(dnn, dnn_mem);
	} else {
		pmsc_dnn_mem dnn_mem;
		if (tail != null) {
			tmsc_trigger_int tuple = new tmsc_trigger_int(fact, tail,
					this.m_ddb.ddb_get_tms());
			int i = dnn.kbrt_pms_get_node_index();
			dnn_mem = new pmsc_dnn_mem(tuple, this.m_dnns[i]);
		} else {
			tmsc_trigger_int tuple = fact.tms_get_singleton_trigger(this.m_ddb
					.ddb_get_tms());
			int i = dnn.kbrt_pms_get_node_index();
			dnn_mem = new pmsc_dnn_mem(tuple, this.m_dnns[i]);
		}
		if (this.pmsx_trc_msg_needed_p(this.m_trc, C_PMS_TRC_LVL_2, null)) {
			trc_msg_in msg = this.pmsx_begin_trc_msg(this.m_trc, C_PMS_TRC_LVL_2, 422, null,
                                                     dnn.get_uid(), null, null, null);
			if (fact != null) {
				pmsx_add_fact_msg(msg, fact);
			}
			if (tail != null) {
				Enumeration facts = tail.elements();
				while (facts.hasMoreElements()) {
					ddbi_fact tfact = (ddbi_fact) facts.nextElement();
					pmsx_add_fact_msg(msg, tfact);
				}
			}
			pmsx_end_trc_msg(this.m_trc, msg);
		}
		// push the newly created memory and propagate the fact
		this.pmsx_push_dnn_mems(dnn, dnn_mem);
		this.pmsx_propagate_dnn(dnn, dnn_mem, false);
	}
}

protected void pmsx_map_spn_right_spn(kbrti_pms_dnn dnn,
		pmsc_spn_mem lspn_mem, boolean old_p) {
	kbrti_pms_node r_pred = dnn.kbrt_pms_get_right_predecessor();
	if ((null == r_pred) || !(r_pred instanceof kbrti_pms_spn))
		throw new exc_internal_error("pmsx_map_spn_right_spn - r_pred", dnn,
				dnn, r_pred);
	// The key is taken from the left memory's fact with the left index and looked up in the right
	// index, so only matching right facts are joined.
	if (dnn.kbrt_pms_get_idx_cnd_p()) {
		// Retrieve the facts from the spn memory
		kbrtc_pms_spn_index ridx = (kbrtc_pms_spn_index) dnn
				.kbrt_pms_get_right_index();
		int ridx_no = ridx.kbrt_pms_index_no();
		kbrtc_pms_spn_index lidx = (kbrtc_pms_spn_index) dnn
				.kbrt_pms_get_left_index();
		Object fkey = pmsc_fact_iseq.pms_fact_key(lidx, lspn_mem.m_fact);
		Enumeration mems = pmsx_get_spn_mems(ridx_no, (kbrti_pms_spn) r_pred, fkey);
		// For every fact
		while (mems.hasMoreElements()) {
			pmsc_spn_mem rspn_mem = (pmsc_spn_mem) mems.nextElement();
			// If inactive unregister
			if (!rspn_mem.m_fact.tms_active_p()
					&& (rspn_mem.m_propagated_p)) {
				rspn_mem.m_propagated_p = false;
				this.pmsx_register_spn_mem_tam(r_pred, rspn_mem);
			} else if (rspn_mem.m_fact.tms_active_p()
					&& (rspn_mem.m_propagated_p)) {
				tmsc_trigger_int rtuple = rspn_mem.m_fact
						.tms_get_singleton_trigger(this.m_ddb.ddb_get_tms());
				this
						.pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rtuple,
								old_p);
			}
		}
	} else {
		Iterator mem_iterator = pmsx_get_spn_mem_iterator((kbrti_pms_spn) r_pred);
		while (mem_iterator.hasNext()) {
        	pmsc_spn_mem rspn_mem = (pmsc_spn_mem)mem_iterator.next();
			// If inactive unregister
			if (!rspn_mem.m_fact.tms_active_p()
					&& (rspn_mem.m_propagated_p)) {
				rspn_mem.m_propagated_p = false;
				this.pmsx_register_spn_mem_tam(r_pred, rspn_mem);
			} else if (rspn_mem.m_fact.tms_active_p()
					&& (rspn_mem.m_propagated_p)) {
				tmsc_trigger_int rtuple = rspn_mem.m_fact
						.tms_get_singleton_trigger(this.m_ddb.ddb_get_tms());
				this
						.pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rtuple,
								old_p);
			}
		}
	}
}

protected void pmsx_map_spn_left_spn(kbrti_pms_dnn dnn,
		pmsc_spn_mem rspn_mem, boolean old_p) {
	kbrti_pms_node l_pred = dnn.kbrt_pms_get_left_predecessor();
	if ((null == l_pred) || !(l_pred instanceof kbrti_pms_spn))
		throw new exc_internal_error("pmsx_map_spn_left_spn - l_pred", dnn,
				dnn, l_pred);

	// Mirror of the right-side mapping: the incoming fact is on the right, and candidates come
	// from the left predecessor's memory.
	if (dnn.kbrt_pms_get_idx_cnd_p()) {
		// Retrieve the facts from the spn memory
		kbrtc_pms_spn_index lidx = (kbrtc_pms_spn_index) dnn
				.kbrt_pms_get_left_index();
		int lidx_no = lidx.kbrt_pms_index_no();
		kbrtc_pms_spn_index ridx = (kbrtc_pms_spn_index) dnn
				.kbrt_pms_get_right_index();
		Object fkey = pmsc_fact_iseq.pms_fact_key(ridx, rspn_mem.m_fact);
		Enumeration mems = pmsx_get_spn_mems(lidx_no, (kbrti_pms_spn) l_pred, fkey);
		// For every fact
		while (mems.hasMoreElements()) {
			pmsc_spn_mem lspn_mem = (pmsc_spn_mem) mems.nextElement();
			// If inactive unregister
			if (!lspn_mem.m_fact.tms_active_p()
					&& (lspn_mem.m_propagated_p)) {
				lspn_mem.m_propagated_p = false;
				this.pmsx_register_spn_mem_tam(l_pred, lspn_mem);
			} else if (lspn_mem.m_fact.tms_active_p()
					&& (lspn_mem.m_propagated_p)) {
				// The right tuple is always the incoming fact's singleton trigger; only the left
				// fact changes per candidate.
				tmsc_trigger_int rtuple = rspn_mem.m_fact
						.tms_get_singleton_trigger(this.m_ddb.ddb_get_tms());
				this
						.pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rtuple,
								old_p);
			}
		}
	} else {
		Iterator mem_iterator = pmsx_get_spn_mem_iterator((kbrti_pms_spn) l_pred);
		while (mem_iterator.hasNext()) {
        	pmsc_spn_mem lspn_mem = (pmsc_spn_mem)mem_iterator.next();
			// If inactive unregister
			if (!lspn_mem.m_fact.tms_active_p()
					&& (lspn_mem.m_propagated_p)) {
				lspn_mem.m_propagated_p = false;
				this.pmsx_register_spn_mem_tam(l_pred, lspn_mem);
			} else if (lspn_mem.m_fact.tms_active_p()
					&& (lspn_mem.m_propagated_p)) {
				tmsc_trigger_int rtuple = rspn_mem.m_fact
						.tms_get_singleton_trigger(this.m_ddb.ddb_get_tms());
				this
						.pmsx_legal_spn_dnn(dnn, lspn_mem.m_fact, rtuple,
								old_p);
			}
		}
	}
}

protected void pmsx_register_terminal_dnn_mem_tiam(kbrti_pms_node node,
		pmsc_terminal_dnn_mem dnn_mem) {
	// The inactivation message is registered at most once per memory, guarded by its flag.
	if (!dnn_mem.m_registered_tiam_p) {
		tmsc_trigger trigger = (tmsc_trigger) dnn_mem.m_tuple;
		trigger.tms_register_inactivation_msg(dnn_mem);
	}
}

protected void pmsx_push_agenda(kbrti_pms_dnn dnn, pmsc_terminal_dnn_mem dnn_mem)
{
	// Only terminal memories holding a full trigger can be put on an agenda; anything else is an
	// internal error.
	if (!(dnn_mem.m_tuple instanceof tmsc_trigger))
			throw new exc_internal_error("pmsx_push_agenda - dnn_mem", dnn, dnn, dnn_mem);

		// Is this trigger tmsc_trigger in?
		if (!ddbc.ddbx_trigger_is_in_p((tmsc_trigger) dnn_mem.m_tuple))
			return;

		kbrti_pms_segment segm = dnn.kbrt_pms_get_segment();
		int segm_type = segm.kbrt_pms_get_segm_type();

		tmsc_trigger tuple = (tmsc_trigger) dnn_mem.m_tuple;

		int msg_no = 0;
		boolean trc_needed_p = pmsx_trc_msg_needed_p(m_trc, C_PMS_TRC_LVL_2, null);

		// For all patterns with the current dependency look at the segment
		Enumeration pats = cons_cell_ImprovementUtil.elements(dnn.kbrt_pms_get_patterns());
		while (pats.hasMoreElements()) {
			kbrti_pms_pattern pattern = (kbrti_pms_pattern) pats.nextElement();
			kbrti_pms_dep_in_net dependency = pattern.kbrt_pms_get_dependency();
			kbrti_pms_segment curSegment = dependency.kbrt_pms_get_segment();
			int currSegmentType = curSegment.kbrt_pms_get_segm_type();

			// if segment type is different then no need to push entry
			if (currSegmentType != segm_type) {
				continue;
			}
			switch (segm_type) {
			case 3: {
				// a simulation process queues no entry and writes no trace
				if (get_ddbc_object().is_simulation_process()) {
					continue;
				}
				msg_no = 426;
				
				// create and push a new entry only if no matching
				// agenda entry is found
				if (!pmsx_purge_mrule_dagenda_p(pattern, tuple,
												segm)) {
					pmsc_agenda_entry entry = new pmsc_agenda_entry(pattern,
																	tuple,
																	segm,
																	pmsx_get_eval_info(),
																	this, false,
                                                                    pattern.kbrt_pms_get_priority());
					pmsx_register_terminal_dnn_mem_tiam(dnn, dnn_mem);
					m_mrule_agenda.push(entry);
					if (m_profiling_flag) {
						int dnn_index = dnn.kbrt_pms_get_node_index();
						m_dnn_profiling_counts[6][dnn_index]++; 
                    }
				}
				break;
			}

			case 1:
			case 7: {
				msg_no = 425;
				pmsc_agenda_entry entry = new pmsc_agenda_entry(pattern, tuple, segm,
																pmsx_get_eval_info(), this, false,
                                                                pattern.kbrt_pms_get_priority());

				pmsx_register_terminal_dnn_mem_tiam(dnn, dnn_mem);
				m_cstr_agenda.push(entry);
				// In instant confirmation mode every constraint entry is also recorded in a
				// separate list alongside the regular agenda.
				if (m_instant_confirmation) {
					pmsc_instant_confirmation_agenda_entry
						instant_confirmation_entry = new pmsc_instant_confirmation_agenda_entry(pattern,
																								tuple,
                                                                                                segm,
																								pmsx_get_eval_info(),
																								this, false);

					m_instant_confirmation_cstr_agenda.add(instant_confirmation_entry);
				}
				if (m_profiling_flag) {
					int dnn_index = dnn.kbrt_pms_get_node_index();
					m_dnn_profiling_counts[5][dnn_index]++; 
				}
				break;
                                 
			}

			// Segment types other than 1, 3 and 7 are not expected here and raise an internal
			// error.
			default: {
				throw new exc_internal_error("pmsx_push_agenda - econd", new Integer(
						segm_type), segm);
			}
			}
			
			// msg_no stays 0 until a case sets it, so no trace is written before the first handled
			// pattern.
			if (trc_needed_p && (msg_no > 0)) {
				trc_msg_in msg = pmsx_begin_trc_msg(m_trc, C_PMS_TRC_LVL_2, msg_no, null, dnn.get_uid(),
													null, null, null);

				Enumeration facts = dnn_mem.m_tuple.elements();
				while (facts.hasMoreElements()) {
					ddbi_fact fact = (ddbi_fact) facts.nextElement();
					pmsx_add_fact_msg(msg, fact);
				}
				pmsx_end_trc_msg(m_trc, msg);
                }
			} // while ( pats.hasMoreElements) 	       
	}

protected final boolean pmsx_delete_spn_mems_p(kbrti_pms_spn spn, ddbi_fact fact) {
	int spn_index = spn.kbrt_pms_get_node_index();
	pmsc_fact_iseq spn_mems = this.m_spn_mems[spn_index];
	pmsc_spn_mem spn_mem = this.pmsx_find_spn_mem(spn, fact);
	if (spn_mem != null) {
		// The memory's truth-maintenance registration is removed before the memory itself is
		// deleted so no message reaches a deleted memory.
		if (spn_mem.m_registered_tam_p) {
			spn_mem.tms_unregister_tam();
		}
		spn_mems.delete(spn, spn_mem);
		if (m_profiling_flag) {
			m_spn_profiling_counts[1][spn_index]++;
		}
		// Under performance tracing the live count falls and the deletion count rises; a trace
		// line is written once the threshold check passes.
		if (m_performance_trace_p) {
			m_spn_count[spn_index]--;
			m_spn_aux_count[spn_index]++;
			if (pmsx_spn_count_threshold_p(spn_index)) {
				pmsx_trc_msg_spn_count(m_trc, m_control, spn, fact);
			}
		}
		return true;
	} else {
		return false;
	}

}

protected void pmsx_delete_fact(kbrti_pms_spn sender, kbrti_pms_dnn dest,
		ddbi_fact fact) {
	// Get the dnn type
	int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
	kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
	kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();
	// Which delete path is used depends on the destination type and on whether the sender is its
	// left or right predecessor; type 22 is handled the same way from either side.
	if (sender == l_pred
			&& ((dest_dnn_type == 20)
					|| (dest_dnn_type == 21) || (dest_dnn_type == 10))) {
		// - Delete mems with indexed facts and any tuples that are dependent
		// on those tuples
		pmsx_delete_fact_1(dest, fact);
	} else if ((dest_dnn_type == 22)) {
		pmsx_delete_fact_1_2(dest, fact);
	} else if ((sender == r_pred) && (dest_dnn_type == 21)) {
		// - Delete mems with indexed facts and any tuples that are dependent
		// on those tuples
		pmsx_delete_fact_2(dest, fact);
	} else {
		// Any other sender and type combination is unexpected and raises an internal error.
		throw new exc_internal_error("pmsx_delete_fact econd", dest, l_pred, r_pred);
	}

}

protected void pmsx_delete_fact_1(kbrti_pms_dnn dest, ddbi_fact fact) {
	// 1. Find all tuples on dest memory that have fact
	// 1.1 Find an index
	pmsc_seq cand_dnn_mems = new pmsc_seq();
	int index;
	Object trigger_key = null;
	index = 0;

	if (dest.kbrt_pms_get_no_indexes() > 0) {
		index = this.m_dnn_mems[dest.kbrt_pms_get_node_index()].pmsx_get_trigger_index_1(dest);
		// An index number of -1 means no usable trigger index, which leaves the key null and
		// forces a full scan below.
		if (index != -1) {
			trigger_key = this.m_dnn_mems[dest.kbrt_pms_get_node_index()].pmsx_get_trigger_key_3(
					index, dest, fact);
		}
	}
	// 1.2 if index is not found or there are no indexes iterate over
	// all members of the dest memory
	if ((trigger_key == null) || (dest.kbrt_pms_get_no_indexes() == 0)) {
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dest);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();
			ddbi_fact lfact = (ddbi_fact) dnn_mem.m_tuple.first();
			// Memories are matched by identity of their first fact, not by equality.
			if (fact == lfact) {
				cand_dnn_mems.push(dnn_mem);
			}
		}

	} else {
		// 1.3 Traverse all trigger indexed mems
		Enumeration en = pmsx_get_dnn_mems_i3(index, dest, trigger_key);
		// - Do a right push of the mem if the tuple contains fact
		while (en.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) en.nextElement();
			ddbi_fact lfact = (ddbi_fact) dnn_mem.m_tuple.first();
			if (fact == lfact) {
				cand_dnn_mems.push(dnn_mem);
			}
		}

	}

	// 2. Delete these tuples
	Enumeration cmems = cand_dnn_mems.elements();
	while (cmems.hasMoreElements()) {
		pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) cmems.nextElement();
		this.pmsx_delete_dnn_mems(dest, dnn_mem);
		// 3. Delete tuples that these tuples propagated
		// 3.1 -- For every successor dnn
		Enumeration succs = dest.kbrt_pms_get_node_successors();
		while (succs.hasMoreElements()) {
			kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
			// 3.2 -- successors of type 23 or 25 with dest as left
			// predecessor are handled by fact
			kbrti_pms_node l_pred = succ.kbrt_pms_get_left_predecessor();
			int succ_dnn_type = succ.kbrt_pms_get_dnn_type();
			// Successors of type 23 or 25 fed from this node on the left are cleaned up by the
			// fact itself; all others by the deleted memory.
			if (((succ_dnn_type == 23) || (succ_dnn_type == 25))
					&& (l_pred == dest)) {
				this.pmsx_delete_tuple_3(succ, fact);
			} else {
				// 3.2.2 -- delete all tuples that were
				// propagated using the memory
				// being deleted.
				this.pmsx_delete_tuple(dest, succ, dnn_mem);
			}
		} // while ( succs.hasMoreElements())
		// 4. Purge any agenda entries of the terminal tuple
		if (dest.kbrt_pms_dnn_terminal_p()) {
			pmsx_purge_agenda(dest, (pmsc_terminal_dnn_mem) dnn_mem);
		}
	}

}

	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Deletes a memory from the memories of its DNN.
	 *
	 * @param dnn The DNN, the memory belongs to.
	 * @param dnn_mem The memory to be deleted.
	 */		
	protected void pmsx_delete_dnn_mems(
		kbrti_pms_dnn dnn,
		pmsc_dnn_mem dnn_mem
	) {
		int dnn_index = dnn.kbrt_pms_get_node_index();

		//unregister dnn_mem's TAM...
		if (dnn_mem.m_registered_tam_p) {
			dnn_mem.tms_unregister_tam();
		}
		//set the deleted flag for this dnn_mem...
		dnn_mem.m_deleted_p = true;
		m_dnn_mems [dnn_index].delete(dnn, dnn_mem);

		if (m_profiling_flag) {
			m_dnn_profiling_counts [1] [dnn_index]++; 
		}

		if (m_performance_trace_p) {
			m_dnn_count[dnn_index]--;
			m_dnn_aux_count[dnn_index]++; // count also to number of "dirty" items
			if (pmsx_dnn_count_threshold_p(dnn_index)) {
				pmsx_trc_msg_dnn_count(m_trc, m_control, dnn);
			};
		}
	}

	/**
	 * Recursive algorithm for removal of a single tuple.
	 *
	 * @param sender Sending DNN node
	 * @param dest Receiving DNN node
	 * @param tuple The tuple to be removed.
	 */		
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_tuple(
		kbrti_pms_dnn sender,
		kbrti_pms_dnn dest,
		pmsc_dnn_mem tuple
	) {
		int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
		kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
		kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();

		// Only the right-predecessor route into types 20, 23 and 25 matches on the tail; any other
		// sender/type pairing is treated as an inconsistent network and raises an internal error
		// instead of silently leaving memories behind.
		if (sender == r_pred &&
			(dest_dnn_type == 20 ||
			 dest_dnn_type == 23 ||
			 dest_dnn_type == 25)
		) {
			// The sender's memory becomes the tail of the destination's tuples, so matching is by
			// the rest of each stored tuple.
			pmsx_delete_tuple_1(dest, tuple);
		} else if (sender == l_pred &&
				   (dest_dnn_type == 11 ||
					dest_dnn_type == 24)
		) {
			pmsx_delete_tuple_2(dest, tuple);
		} else {
			throw new exc_internal_error(
				"pmsx_delete_tuple - econd", dest, l_pred, r_pred);
		}
	}

	/**
	 * Removes all memories of a DNN whose tail is the given tuple.
	 *
	 * @param dnn Current DNN node.
	 * @param tuple The tuple to be removed.
	 */
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_tuple_1(
		kbrti_pms_dnn dnn,
		pmsc_dnn_mem tuple
	) {
		//unsorted sequence of candidates found to be deleted
		pmsc_seq cand_dnn_mems = new pmsc_seq();
		Object trigger_key = null;
		int index = 0;

		//get possible index to find corresponding entry in dnn_mems
		if (dnn.kbrt_pms_get_no_indexes() > 0) {
			//get the index of the trigger
			index = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_GT1(dnn, tuple);
			// An index of -1 means no usable trigger index; trigger_key stays null and the full
			// scan below is used instead.
			if (index != -1) {
				//get key
				trigger_key = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_min1_1(index, dnn, tuple);
			}
		}

		//use index if available else iterate over dnn_mems
		if (trigger_key != null &&
			dnn.kbrt_pms_get_no_indexes() != 0
		) {
			Enumeration en = pmsx_get_dnn_mems_i3(index, dnn, trigger_key);
			while (en.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en.nextElement();
				//additional trigger, which is the tail
				tmsc_trigger_int tail =
					(tmsc_trigger_int)dnn_mem.m_tuple.rest();

				// Tails are compared by identity, not equality: only tuples built from this exact
				// trigger object are removed.
				if (tail == tuple.m_tuple) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		} else {
			Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
			//check dnn_mems: does the tuple/trigger of dnn_mem contain tuple?
			while (mem_iterator.hasNext()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();
				//additional trigger, which is the tail
				tmsc_trigger_int tail =
					(tmsc_trigger_int)dnn_mem.m_tuple.rest();

				if (tail == tuple.m_tuple) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		}

		//check all candidates
		Enumeration cmems = cand_dnn_mems.elements();
		while (cmems.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)cmems.nextElement();
			// The memory is removed from its own DNN before the cascade, so a successor walking
			// back cannot find it again.
			pmsx_delete_dnn_mems(dnn, dnn_mem);
			//process all successors
			Enumeration succs = dnn.kbrt_pms_get_node_successors();
			while (succs.hasMoreElements()) {
				kbrti_pms_dnn succ = (kbrti_pms_dnn)succs.nextElement();
				// Each successor removes every tuple built on this memory, recursing until
				// terminal nodes are reached.
				pmsx_delete_tuple(dnn, succ, dnn_mem);
			}
			// Only terminal DNNs hold pmsc_terminal_dnn_mem objects; the cast would fail on any
			// other node.
			if (dnn.kbrt_pms_dnn_terminal_p()) {
				pmsx_purge_agenda(
					dnn, (pmsc_terminal_dnn_mem)dnn_mem);
			}
		}
	}

	/**
	 * Purge pending agenda entries.
	 *
	 * This routine is applied during deletion of DNN memories.
	 *
	 * @param dnn The dnn the memory belongs to.
	 * @param dnn_mem The memory to be removed from the agenda.
	 */
	protected void pmsx_purge_agenda(
		kbrti_pms_dnn dnn,
		pmsc_terminal_dnn_mem dnn_mem
	) {
		// Only memories that reached an agenda have entries to purge; clearing the flag first
		// makes a second purge of the same memory a no-op.
		if (! dnn_mem.m_propagated_p) {
			return;
		}
		dnn_mem.m_propagated_p = false;

		// A memory that was not deleted stays live, so its TAM is registered again; deleted
		// memories had theirs unregistered in pmsx_delete_dnn_mems.
		if (! dnn_mem.m_deleted_p) {
			// re-register the TAM of a memory that is still alive
			pmsx_register_dnn_tam(dnn, dnn_mem);
		}

		if (dnn_mem.m_registered_tiam_p) {
			dnn_mem.tms_unregister_tiam();
		}

		kbrti_pms_segment segm = dnn.kbrt_pms_get_segment();
		int segm_type = segm.kbrt_pms_get_segm_type();

		// constraint segments with an empty constraint agenda: nothing to purge
		if (
			(segm_type == 1 ||
			 segm_type == 7) &&
			m_cstr_agenda.nilp()) {
			return;
		}

		// Segment type 5 is never purged from any agenda here.
		if (segm_type == 5) {
			return;
		}

		// Agenda entries are keyed by a tmsc_trigger; any other tuple type here breaks that rule
		// and is reported as an internal error.
		if (! (dnn_mem.m_tuple instanceof tmsc_trigger)) {
			throw new exc_internal_error(
				"pmsx_purge_agenda", "dnn_mem", dnn, dnn_mem);
		}

		tmsc_trigger tuple = (tmsc_trigger)dnn_mem.m_tuple;
		int msg_no = 0;
		// The trace check is done once before the loop instead of once per pattern.
		boolean trc_needed_p = pmsx_trc_msg_needed_p(m_trc, C_PMS_TRC_LVL_3, null);
		// Iterate over patterns.
		Enumeration pats =
			cons_cell_ImprovementUtil.elements(dnn.kbrt_pms_get_patterns());
		while (pats.hasMoreElements()) {
			kbrti_pms_pattern pattern = (kbrti_pms_pattern)pats.nextElement();
			// A pattern with a dependency segment uses that segment's type; once set, segm_type
			// keeps that value for later patterns without a dependency.
			if (null != pattern.kbrt_pms_get_dependency() &&
				null != pattern.kbrt_pms_get_dependency().kbrt_pms_get_segment()
			) {
				segm_type = pattern.kbrt_pms_get_dependency().
					kbrt_pms_get_segment().kbrt_pms_get_segm_type();
			}

			// Constraint entries are only removed; nothing is queued in their place.
			if (segm_type == 1 ||
				segm_type == 7
			) {
				if (pmsx_purge_cstr_agenda_p(pattern, tuple, segm)) {
					msg_no = 431;
				}

			} else if (segm_type == 3) {
				// In simulation mode modify-rule agendas are left as they are and no message is
				// traced for this pattern.
				if (get_ddbc_object().is_simulation_process()) {
					continue;
				}
				if (pmsx_purge_mrule_agenda_p(pattern, tuple, segm)) {
					msg_no = 432;
				} else {
					msg_no = 433;
					//queue a delayed modify-rule entry for this tuple
					pmsc_agenda_entry entry =
						new pmsc_agenda_entry(
							pattern, tuple, segm, pmsx_get_eval_info(), this,
							true, pattern.kbrt_pms_get_priority());
					if (! dnn_mem.m_deleted_p) {
						// re-register the TAM of a memory that is still alive
						pmsx_register_dnn_tam(dnn, dnn_mem);
					}
					m_mrule_dagenda.push(entry);

					if (m_profiling_flag) {
						int dnn_index = dnn.kbrt_pms_get_node_index();
						m_dnn_profiling_counts [7] [dnn_index]++; 
					}
				}

			} else {
				// Only segment types 1, 3 and 7 are expected; any other type is an internal error.
				throw new exc_internal_error(
					"pmsx_purge_agenda", "econd", new Integer(segm_type), segm);
			}

			// msg_no is not reset between patterns, so a pattern that purges nothing repeats the
			// previous pattern's message number.
			if (trc_needed_p && msg_no > 0) {
				trc_msg_in msg =
					pmsx_begin_trc_msg(m_trc, C_PMS_TRC_LVL_1, 
						msg_no, null, dnn.get_uid(), null, null, null);

				Enumeration facts = dnn_mem.m_tuple.elements();
				while (facts.hasMoreElements()) {
					ddbi_fact fact = (ddbi_fact)facts.nextElement();
					pmsx_add_fact_msg(msg, fact);
				}

				pmsx_end_trc_msg(m_trc, msg);
			}
		}
	}

	/**
	 * Purge a constraint agenda entry.
	 *
	 * @param pattern The pattern an agenda entry refers to.
	 * @param tuple The trigger of an agenda entry.
	 * @param segm The segment of an agenda entry.
	 */
	protected boolean pmsx_purge_cstr_agenda_p(
		kbrti_pms_pattern pattern,
		tmsc_trigger tuple,
		kbrti_pms_segment segm
	) {
		pmsc_agenda_entry purged_entry =
			m_cstr_agenda.purge(pattern, tuple, segm);
		// Eval info is only given back when an entry was actually removed; a null result means no
		// matching entry.
		if (purged_entry == null) {
			return false;
		}
		purged_entry.pmsx_unget_eval_info();
		return true;
	}

	/**
	 * Purge a modify rule agenda entry.
	 *
	 * @param pattern The pattern an agenda entry refers to.
	 * @param tuple The trigger of an agenda entry.
	 * @param segm The segment of an agenda entry.
	 */
	protected boolean pmsx_purge_mrule_agenda_p(
		kbrti_pms_pattern pattern,
		tmsc_trigger tuple,
		kbrti_pms_segment segm
	) {
		pmsc_agenda_entry purged_entry =
			m_mrule_agenda.purge(pattern, tuple, segm);
		if (purged_entry == null) {
			return false;
		}
		purged_entry.pmsx_unget_eval_info();
		return true;
	}

	/**
	 * Purge a delayed modify rule agenda entry.
	 *
	 * @param pattern The pattern an agenda entry refers to.
	 * @param tuple The trigger of an agenda entry.
	 * @param segm The segment of an agenda entry.
	 */
	protected boolean pmsx_purge_mrule_dagenda_p(
		kbrti_pms_pattern pattern,
		tmsc_trigger tuple,
		kbrti_pms_segment segm
	) {
		pmsc_agenda_entry purged_entry =
			m_mrule_dagenda.purge(pattern, tuple, segm);
		if (purged_entry == null) {
			return false;
		}
		purged_entry.pmsx_unget_eval_info();
		return true;
	}

	/**
	 * Purge a reaction rule agenda entry.
	 *
	 * @param pattern The pattern an agenda entry refers to.
	 * @param tuple The trigger of an agenda entry.
	 * @param segm The segment of an agenda entry.
	 */
	protected boolean pmsx_purge_rrule_agenda_p(
		kbrti_pms_pattern pattern,
		tmsc_trigger tuple,
		kbrti_pms_segment segm
	) {
		// Entries are matched by identity of pattern, tuple and segment; only the first match is
		// removed, so a duplicate entry would stay.
		for (int i = 0; i < m_rrule_agenda.size(); i++) {
			pmsc_agenda_entry e =
				(pmsc_agenda_entry)m_rrule_agenda.get(i);
			if (pattern == e.m_pattern &&
				tuple == e.m_tuple &&
				segm == e.m_segm) {
				m_rrule_agenda.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes all memories of a DNN matching the head (and, for DNN
	 * type 24, the tail) of the given memory.
	 *
	 * @param dnn Current DNN node.
	 * @param ldnn_mem The memory coming from the left predecessor.
	 */
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_tuple_2(
		kbrti_pms_dnn dnn,
		pmsc_dnn_mem ldnn_mem
	) {
		//save first trigger
		ddbi_fact lhead = (ddbi_fact)ldnn_mem.m_tuple.first();
		tmsc_trigger_int ltail;
		int index = 0;
		Object trigger_key = null;

		//only DNN type 24 compares the tail
		if (dnn.kbrt_pms_get_dnn_type() == 24) {
			ltail = (tmsc_trigger_int)ldnn_mem.m_tuple.rest();
		} else {
			ltail = null;
		}

		//unsorted sequence of candidates found to be deleted
		pmsc_seq cand_dnn_mems = new pmsc_seq();

		//get possible index to find corresponding entry in dnn_mems
		if (dnn.kbrt_pms_get_no_indexes() > 0) {
			//get the index of the trigger
			index = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_1(dnn);
			if (index != -1) {
				//get key of first trigger
				trigger_key = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_1(index, dnn, ldnn_mem);
			}
		}

		//use index if available else iterate over dnn_mems
		if (trigger_key != null &&
			dnn.kbrt_pms_get_no_indexes() != 0
		) {
			Enumeration en = pmsx_get_dnn_mems_i3(index, dnn, trigger_key);
			while (en.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en.nextElement();
				//use head of the trigger
				ddbi_fact head =
					(ddbi_fact)dnn_mem.m_tuple.first();

				tmsc_trigger_int tail;
				if (dnn.kbrt_pms_get_dnn_type() ==
					24) {
					//additional trigger, which is the tail
					tail = (tmsc_trigger_int)dnn_mem.m_tuple.rest();
				} else {
					tail = null;
				}

				// Head and tail must both be the same objects as the incoming left memory's.
				if (lhead == head && ltail == tail) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		} else {
			Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
			//check dnn_mems: does the first triggers head contain tuple?
			while (mem_iterator.hasNext()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();

				//use first trigger's head
				ddbi_fact head =
					(ddbi_fact)dnn_mem.m_tuple.first();
				
				tmsc_trigger_int tail;
				//additional trigger, which is the tail
				if (dnn.kbrt_pms_get_dnn_type() ==
					24) {
					tail = (tmsc_trigger_int)dnn_mem.m_tuple.rest();
				} else {
					tail = null;
				}
				
				if (lhead == head && ltail == tail) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		}

		//check all candidates
		Enumeration cmems = cand_dnn_mems.elements();
		while (cmems.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)cmems.nextElement();
			pmsx_delete_dnn_mems(dnn, dnn_mem);
			//process all successors
			Enumeration succs = dnn.kbrt_pms_get_node_successors();
			while (succs.hasMoreElements()) {
				kbrti_pms_dnn succ = (kbrti_pms_dnn)succs.nextElement();
				pmsx_delete_tuple(dnn, succ, dnn_mem);
			}
			if (dnn.kbrt_pms_dnn_terminal_p()) {
				pmsx_purge_agenda(
					dnn, (pmsc_terminal_dnn_mem)dnn_mem);
			}
		}
	}

	/**
	 * Removes all memories of a DNN whose head is the given fact.
	 *
	 * @param dnn Current DNN node.
	 * @param fact The fact to be removed.
	 */
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_tuple_3(
		kbrti_pms_dnn dnn,
		ddbi_fact fact
	) {
		//unsorted sequence of candidates found to be deleted
		pmsc_seq cand_dnn_mems = new pmsc_seq();
		Object trigger_key = null;
		int index = 0;

		//get possible index to find corresponding entry in dnn_mems
		if (dnn.kbrt_pms_get_no_indexes() > 0) {
			//get the index of the trigger
			index = m_dnn_mems [dnn.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_1(dnn);
			if (index != -1) {
				//get key
				trigger_key = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_3(index, dnn, fact);
			}
		}

		//use index if available else iterate over dnn_mems
		if (trigger_key != null &&
			dnn.kbrt_pms_get_no_indexes() != 0
		) {
			Enumeration en = pmsx_get_dnn_mems_i3(index, dnn, trigger_key);
			while (en.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en.nextElement();
				//use head of the trigger
				ddbi_fact lfact =
					(ddbi_fact)dnn_mem.m_tuple.first();
				
				//check if fact was found
				if (fact == lfact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		} else {
			Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
			//check dnn_mems: does the first triggers head contain tuple?
			while (mem_iterator.hasNext()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();

				//use first trigger's head
				ddbi_fact lfact =
					(ddbi_fact)dnn_mem.m_tuple.first();
				
				//check if fact was found
				if (fact == lfact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		}

		//check all candidates
		Enumeration cmems = cand_dnn_mems.elements();
		while (cmems.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)cmems.nextElement();
			pmsx_delete_dnn_mems(dnn, dnn_mem);
			//process all successors
			Enumeration succs = dnn.kbrt_pms_get_node_successors();
			while (succs.hasMoreElements()) {
				kbrti_pms_dnn succ = (kbrti_pms_dnn)succs.nextElement();
				pmsx_delete_tuple(dnn, succ, dnn_mem);
			}
			if (dnn.kbrt_pms_dnn_terminal_p()) {
				pmsx_purge_agenda(
					dnn, (pmsc_terminal_dnn_mem)dnn_mem);
			}
		}
	}

	/**
	 * Delete all tuples of a DNN whose first or second trigger
	 * holds the given fact.
	 *
	 * @param dest Current DNN node.
	 * @param fact The fact to be removed.
	 */
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_fact_1_2(
		kbrti_pms_dnn dest,
		ddbi_fact fact
	) {
		//unsorted sequence of candidates found to be deleted
		pmsc_seq cand_dnn_mems = new pmsc_seq();
		Object trigger_key_1 = null;
		Object trigger_key_2 = null;
		int index_1 = 0;
		int index_2 = 0;

		//get possible index to find corresponding entry in dnn_mems
		if (dest.kbrt_pms_get_no_indexes() > 0) {
			//get the indexes of the trigger
			index_2 = m_dnn_mems [dest.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_2(dest);
			index_1 = m_dnn_mems [dest.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_1(dest);
			// Both index keys are needed; if either index is missing, the full scan below is used
			// instead.
			if (index_1 != -1 && index_2 != -1) {
				//get key
				trigger_key_1 = m_dnn_mems[dest.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_3(index_1, dest, fact);
				trigger_key_2 = m_dnn_mems[dest.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_3(index_2, dest, fact);
			}
		}

		//use indexes if available else iterate over dnn_mems
		if (trigger_key_1 != null &&
			trigger_key_2 != null &&
			dest.kbrt_pms_get_no_indexes() != 0
		) {
			//iterate over dnn_mems for index_1
			Enumeration en1 = pmsx_get_dnn_mems_i3(index_1, dest, trigger_key_1);
			while (en1.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en1.nextElement();
				//use head of the trigger
				ddbi_fact lfact =
					(ddbi_fact)dnn_mem.m_tuple.first();
				
				//check if fact was found in first trigger
				if (lfact == fact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
			//iterate over dnn_mems for index_2
			Enumeration en2 = pmsx_get_dnn_mems_i3(index_2, dest, trigger_key_2);
			// A memory with the fact in both positions is pushed twice here; the delete path then
			// runs twice for it.
			while (en2.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en2.nextElement();
				//use head of the rest
				ddbi_fact rfact =
					(ddbi_fact)dnn_mem.m_tuple.rest().first();
				
				//check if fact was found in second trigger
				if (rfact == fact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		} else {
			Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dest);
			//check dnn_mems: does the first or second trigger contain the fact?
			while (mem_iterator.hasNext()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();

				//use first trigger's head
				ddbi_fact lfact =
					(ddbi_fact)dnn_mem.m_tuple.first();
				//use rest's head
				ddbi_fact rfact =
					(ddbi_fact)dnn_mem.m_tuple.rest().first();
				
				//check if fact was found in any trigger
				if (lfact == fact || rfact == fact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		}

		//check all candidates
		Enumeration cmems = cand_dnn_mems.elements();
		while (cmems.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)cmems.nextElement();
			pmsx_delete_dnn_mems(dest, dnn_mem);
			//process all successors
			Enumeration succs = dest.kbrt_pms_get_node_successors();
			while (succs.hasMoreElements()) {
				kbrti_pms_dnn succ = (kbrti_pms_dnn)succs.nextElement();
				pmsx_delete_tuple(dest, succ, dnn_mem);
			}
			if (dest.kbrt_pms_dnn_terminal_p()) {
				pmsx_purge_agenda(
					dest, (pmsc_terminal_dnn_mem)dnn_mem);
			}
		}
	}

	/**
	 * Delete all tuples of a DNN whose tail's head is the given fact.
	 *
	 * @param dnn Current DNN node.
	 * @param fact The fact to be removed.
	 */
	@SuppressWarnings("unchecked")
	protected void pmsx_delete_fact_2(
		kbrti_pms_dnn dnn,
		ddbi_fact fact
	) {
		//unsorted sequence of candidates found to be deleted
		pmsc_seq cand_dnn_mems = new pmsc_seq();
		Object trigger_key = null;
		int index = 0;

		//get possible index to find corresponding entry in dnn_mems
		if (dnn.kbrt_pms_get_no_indexes() > 0) {
			//get the index of the trigger
			index = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
				pmsx_get_trigger_index_2(dnn);
			if (index != -1) {
				//get key
				trigger_key = m_dnn_mems[dnn.kbrt_pms_get_node_index()].
					pmsx_get_trigger_key_3(index, dnn, fact);
			}
		}

		//use index if available else iterate over dnn_mems
		if (trigger_key != null &&
			dnn.kbrt_pms_get_no_indexes() != 0
		) {
			Enumeration en = pmsx_get_dnn_mems_i3(index, dnn, trigger_key);
			while (en.hasMoreElements()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)en.nextElement();
				//additional trigger, which is the tail
				tmsc_trigger_int tail =
					(tmsc_trigger_int)dnn_mem.m_tuple.rest();
				//use head of the tail
				ddbi_fact rfact =
					(ddbi_fact)tail.first();
				
				//check if fact was found
				if (rfact == fact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		} else {
			Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
			//check dnn_mems: does the tail's head contain the fact?
			while (mem_iterator.hasNext()) {
				pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)mem_iterator.next();
				//additional trigger, which is the tail
				tmsc_trigger_int tail =
					(tmsc_trigger_int)dnn_mem.m_tuple.rest();
				//use head of the tail
				ddbi_fact rfact =
					(ddbi_fact)tail.first();
				//check if fact was found
				if (rfact == fact) {
					cand_dnn_mems.push(dnn_mem);	
				}
			}
		}

		//check all candidates
		Enumeration cmems = cand_dnn_mems.elements();
		while (cmems.hasMoreElements()) {
			pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem)cmems.nextElement();
			pmsx_delete_dnn_mems(dnn, dnn_mem);
			//process all successors
			Enumeration succs = dnn.kbrt_pms_get_node_successors();
			while (succs.hasMoreElements()) {
				kbrti_pms_dnn succ = (kbrti_pms_dnn)succs.nextElement();
				pmsx_delete_tuple(dnn, succ, dnn_mem);
			}
			if (dnn.kbrt_pms_dnn_terminal_p()) {
				pmsx_purge_agenda(
					dnn, (pmsc_terminal_dnn_mem)dnn_mem);
			}
		}
	}

    // Retracts a fact from the destination node, dispatching on the dnn type and the sending side.
    protected void pmsx_unmatch_fact(kbrti_pms_spn sender, kbrti_pms_dnn dest, ddbi_fact fact)
    {
        int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
        kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
        kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();
        // A left-side fact is accepted only by types 20, 21 and 10. Type 22 matches the fact
        // against either slot, so it takes the fact from either sender. Any other combination is a
        // wiring error and throws.
        if (sender == l_pred && (dest_dnn_type == 20 || dest_dnn_type == 21 || dest_dnn_type == 10)) {
            pmsx_unmatch_fact_1(dest, fact);
        } else if (dest_dnn_type == 22) {
            pmsx_unmatch_fact_1_2(dest, fact);
        } else {
            // Only type 21 has a right input that carries a bare fact. Every other sender/type
            // pair reaching here is unexpected.
            if (sender != r_pred || dest_dnn_type != 21) {
                throw new exc_internal_error("pmsx_unmatch_fact", "econd", l_pred, r_pred);
            }
            pmsx_unmatch_fact_2(dest, fact);
        }
    }

    /**
     * Unmatches entries whose head fact is the retracted fact, comparing by identity. Agenda
     * entries of a terminal node are purged before successors are told, the same order as in
     * pmsx_unmatch_fact_1_2.
     */
    protected void pmsx_unmatch_fact_1(kbrti_pms_dnn dnn, ddbi_fact fact)
    {
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            // Entries already unpropagated were unwound earlier. Skipping them keeps a fact shared
            // by many tuples from being retracted twice downstream.
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            ddbi_fact lfact = (ddbi_fact) dnn_mem.m_tuple.first();
            if (lfact == fact) {
                dnn_mem.m_propagated_p = false;
                if (dnn.kbrt_pms_dnn_terminal_p()) {
                    pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
                }
                Enumeration succs = dnn.kbrt_pms_get_node_successors();
                while (succs.hasMoreElements()) {
                    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                    pmsx_unmatch_tuple(dnn, succ, dnn_mem);
                }
            }
        }
    }

    // Retracts a tuple from the destination node, dispatching on the dnn type and the sending side.
    protected void pmsx_unmatch_tuple(kbrti_pms_dnn sender, kbrti_pms_dnn dest, pmsc_dnn_mem tuple)
    {
        int dest_dnn_type = dest.kbrt_pms_get_dnn_type();
        kbrti_pms_node l_pred = dest.kbrt_pms_get_left_predecessor();
        kbrti_pms_node r_pred = dest.kbrt_pms_get_right_predecessor();
        // A tuple from the right predecessor is matched against the tuple tail (types 20, 23, 25).
        // One from the left predecessor is matched against the head fact (11, 24) or, for 23,
        // handled by pmsx_unmatch_tuple_3.
        if (sender == r_pred && (dest_dnn_type == 20 || dest_dnn_type == 23 || dest_dnn_type == 25)) {
            pmsx_unmatch_tuple_1(dest, tuple);
        } else if (sender == l_pred && (dest_dnn_type == 11 || dest_dnn_type == 24)) {
            pmsx_unmatch_tuple_2(dest, tuple);
        } else {
            // Type 23 accepts tuples from both sides. Its left side falls through to here only
            // because the first two branches exclude it.
            if (sender != l_pred || dest_dnn_type != 23) {
                throw new exc_internal_error("pmsx_unmatch_tuple", "econd", l_pred, r_pred);
            }
            pmsx_unmatch_tuple_3(dest, tuple);
        }
    }

    /**
     * Matches when the entry's tail is the very tuple object retracted. The identity test relies
     * on successors storing the sender's tuple as their rest rather than a copy.
     */
    protected void pmsx_unmatch_tuple_1(kbrti_pms_dnn dnn, pmsc_dnn_mem tuple)
    {
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            tmsc_trigger_int tail = (tmsc_trigger_int) dnn_mem.m_tuple.rest();
            if (tail == tuple.m_tuple) {
                dnn_mem.m_propagated_p = false;
                Enumeration succs = dnn.kbrt_pms_get_node_successors();
                while (succs.hasMoreElements()) {
                    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                    pmsx_unmatch_tuple(dnn, succ, dnn_mem);
                }
                // Here successors are unwound before the agenda is purged, the reverse of the fact
                // paths.
                if (dnn.kbrt_pms_dnn_terminal_p()) {
                    pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
                }
            }
        }
    }

    /**
     * Type 24 entries are matched on head and tail together. For other types both tails are null,
     * so only the head fact decides; e.g. for type 11 two entries with the same head both unmatch.
     */
    protected void pmsx_unmatch_tuple_2(kbrti_pms_dnn dnn, pmsc_dnn_mem ldnn_mem)
    {
        ddbi_fact lhead = (ddbi_fact) ldnn_mem.m_tuple.first();
        tmsc_trigger_int ltail;
        if (dnn.kbrt_pms_get_dnn_type() == 24) {
            ltail = (tmsc_trigger_int) ldnn_mem.m_tuple.rest();
        } else {
            ltail = null;
        }
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            ddbi_fact head = (ddbi_fact) dnn_mem.m_tuple.first();
            tmsc_trigger_int tail;
            if (dnn.kbrt_pms_get_dnn_type() == 24) {
                tail = (tmsc_trigger_int) dnn_mem.m_tuple.rest();
            } else {
                tail = null;
            }
            if (lhead == head && ltail == tail) {
                dnn_mem.m_propagated_p = false;
                Enumeration succs = dnn.kbrt_pms_get_node_successors();
                while (succs.hasMoreElements()) {
                    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                    pmsx_unmatch_tuple(dnn, succ, dnn_mem);
                }
                if (dnn.kbrt_pms_dnn_terminal_p()) {
                    pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
                }
            }
        }
    }

    /**
     * Compares only the head fact of the incoming tuple with each entry's head. The rest of the
     * incoming tuple is ignored.
     */
    protected void pmsx_unmatch_tuple_3(kbrti_pms_dnn dnn, pmsc_dnn_mem tuple)
    {
        ddbi_fact fact = (ddbi_fact) tuple.m_tuple.first();
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            ddbi_fact lfact = (ddbi_fact) dnn_mem.m_tuple.first();
            if (fact == lfact) {
                dnn_mem.m_propagated_p = false;
                Enumeration succs = dnn.kbrt_pms_get_node_successors();
                while (succs.hasMoreElements()) {
                    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                    pmsx_unmatch_tuple(dnn, succ, dnn_mem);
                }
                if (dnn.kbrt_pms_dnn_terminal_p()) {
                    pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
                }
            }
        }
    }

    /**
     * An entry whose first or second fact is the retracted fact unmatches. This assumes every type
     * 22 entry holds at least two facts, since rest().first() is read unconditionally.
     */
    protected void pmsx_unmatch_fact_1_2(kbrti_pms_dnn dnn, ddbi_fact fact)
    {
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            ddbi_fact lfact = (ddbi_fact) dnn_mem.m_tuple.first();
            ddbi_fact rfact = (ddbi_fact) dnn_mem.m_tuple.rest().first();
            // Neither slot holds the fact, so this entry is kept.
            if (lfact != fact && rfact != fact) {
                continue;
            }
            dnn_mem.m_propagated_p = false;
            if (dnn.kbrt_pms_dnn_terminal_p()) {
                pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
            }
            Enumeration succs = dnn.kbrt_pms_get_node_successors();
            while (succs.hasMoreElements()) {
                kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                pmsx_unmatch_tuple(dnn, succ, dnn_mem);
            }
        }
    }

    /**
     * Matches the retracted fact against the first element of the tail, i.e. the right-hand fact
     * of the entry.
     */
    protected void pmsx_unmatch_fact_2(kbrti_pms_dnn dnn, ddbi_fact fact)
    {
        Iterator mem_iterator = pmsx_get_dnn_mem_iterator(dnn);
        while (mem_iterator.hasNext()) {
            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next();
            if (!dnn_mem.m_propagated_p) {
                continue;
            }
            tmsc_trigger_int tail = (tmsc_trigger_int) dnn_mem.m_tuple.rest();
            ddbi_fact rfact = (ddbi_fact) tail.first();
            if (rfact == fact) {
                dnn_mem.m_propagated_p = false;
                Enumeration succs = dnn.kbrt_pms_get_node_successors();
                while (succs.hasMoreElements()) {
                    kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
                    pmsx_unmatch_tuple(dnn, succ, dnn_mem);
                }
                if (dnn.kbrt_pms_dnn_terminal_p()) {
                    pmsx_purge_agenda(dnn, (pmsc_terminal_dnn_mem) dnn_mem);
                }
            }
        }
    }

    /**
     * A null tracer means tracing is off. Callers may pass null without checking.
     */
    static final boolean pmsx_trc_msg_needed_p(trcc trc, int level, trc_traceable_obj traceable_obj)
    {
        if (trc == null) {
            return false;
        }
        return trc.trc_msg_is_needed_p(level, "PMS", traceable_obj);
    }

    /**
     * Profiling is active only when tracing is on and the output filter level is exactly 9. Each
     * of the CSTR, RULE and PMS flags then mirrors whether that module is in the input filter, and
     * the result is true if any of them is.
     */
    private final boolean pmsx_profiling_needed_p (trcc trc ) {
	if (trc == null || ! trc.trc_trace_is_activated_p()) {
	    return false;
	}
        
  	    // At any other level the three flags keep their previous values rather than being cleared.
  	    if (trc.trc_get_output_filter_level() != 9) {
  		    return false;
	    }
	
  	    String p_mod = "PMS";
	    String c_mod = "CSTR";
	    String r_mod = "RULE";

	    boolean profiling_needed_p = false;
	
	    // The clear-then-set pairs below amount to assigning each flag its membership result.
	    if (! trc.trc_get_input_filter_mods().memberp(c_mod) ) {
	        m_cstr_profiling_flag = false;
	    }
	
	    if (! trc.trc_get_input_filter_mods().memberp(r_mod) ) {
	        m_rule_profiling_flag = false;
	    }
	
	    if (! trc.trc_get_input_filter_mods().memberp(p_mod) ) {
	        m_pms_profiling_flag = false;
	    }
	
	    if (trc.trc_get_input_filter_mods().memberp(c_mod)) {
	        m_cstr_profiling_flag = true;
	        profiling_needed_p = true;
	    }
	
	    if (trc.trc_get_input_filter_mods().memberp(r_mod)) {
    	    m_rule_profiling_flag = true;
	        profiling_needed_p = true;
	    }
	
	    if (trc.trc_get_input_filter_mods().memberp(p_mod)) {
    	    m_pms_profiling_flag = true;
	        profiling_needed_p = true;
	    }
	
	    return profiling_needed_p;
    }

    /**
     * Null arguments stay null instead of becoming the string "null". The same conversion is
     * repeated in each message helper below.
     */
    static void pmsx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj trc_obj, 
                             Object arg1, Object arg2, Object arg3, Object arg4)
    {
        String sarg1 = null;
        String sarg2 = null;
        String sarg3 = null;
        String sarg4 = null;

        if (arg1 != null) {
            sarg1 = arg1.toString();
        }
        if (arg2 != null) {
            sarg2 = arg2.toString();
        }
        if (arg3 != null) {
            sarg3 = arg3.toString();
        }
        if (arg4 != null) {
            sarg4 = arg4.toString();
        }
        
        trc.trc_create_and_set_msg(level, "PMS", trc_obj, 
                                   "34", msg_no, sarg1, sarg2, sarg3, sarg4);
    }

    /**
     * Starts a multi-line message that the caller fills with pmsx_add_msg and must publish with
     * pmsx_end_trc_msg. Otherwise it is never emitted.
     */
    static trc_msg_in pmsx_begin_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj trc_obj, 
                                         Object arg1, Object arg2, Object arg3, Object arg4)
    {
        String sarg1 = null;
        String sarg2 = null;
        String sarg3 = null;
        String sarg4 = null;

        if (arg1 != null) {
            sarg1 = arg1.toString();
        }
        if (arg2 != null) {
            sarg2 = arg2.toString();
        }
        if (arg3 != null) {
            sarg3 = arg3.toString();
        }
        if (arg4 != null) {
            sarg4 = arg4.toString();
        }
        
        return trc.trc_create_msg(level, "PMS", trc_obj, 
                                  "34", msg_no, sarg1, sarg2, sarg3, sarg4);
    }

    static void pmsx_add_msg(trc_msg_in msg, int msg_no, Object arg1, Object arg2, Object arg3, Object arg4) 
    {
        String sarg1 = null;
        String sarg2 = null;
        String sarg3 = null;
        String sarg4 = null;

        if (arg1 != null) {
            sarg1 = arg1.toString();
        }
        if (arg2 != null) {
            sarg2 = arg2.toString();
        }
        if (arg3 != null) {
            sarg3 = arg3.toString();
        }
        if (arg4 != null) {
            sarg4 = arg4.toString();
        }
        
        msg.add_line(C_PMS_TRC_INDENT_1, "34", 
                     msg_no, sarg1, sarg2, sarg3, sarg4);
    }

    /**
     * The fact must have an instance and an observable, since both are dereferenced. Facet and
     * binding may be null.
     */
    static void pmsx_add_fact_msg(trc_msg_in msg, ddbi_fact fact)
    {
        ddb_inst fact_inst = fact.ddb_get_inst();
        kb_observable fact_obs = fact.ddb_get_observable();
        ddbc_facet fact_facet = fact.ddb_get_facet();
        binding fact_bndg = fact.ddb_get_binding();
        
        pmsx_add_msg(msg, 413, 
                     fact_inst.ddb_get_inst_external_form(), fact_obs.expl_get_text(), 
                     fact_facet, fact_bndg);
    }

    /**
     * Builds one message with a header line and a single detail line and publishes it in one step.
     */
    static void pmsx_trc_2msgs(trcc trc, int level, int msg_no, trc_traceable_obj trc_obj, 
                               Object arg11, Object arg12, Object arg13, Object arg14, 
                               int msg_no2, Object arg21, Object arg22, Object arg23, Object arg24)
    {
        String sarg11 = null;
        String sarg12 = null;
        String sarg13 = null;
        String sarg14 = null;
        String sarg21 = null;
        String sarg22 = null;
        String sarg23 = null;
        String sarg24 = null;

        if (arg11 != null) {
            sarg11 = arg11.toString();
        }
        if (arg12 != null) {
            sarg12 = arg12.toString();
        }
        if (arg13 != null) {
            sarg13 = arg13.toString();
        }
        if (arg14 != null) {
            sarg14 = arg14.toString();
        }
        
        if (arg21 != null) {
            sarg21 = arg21.toString();
        }
        if (arg22 != null) {
            sarg22 = arg22.toString();
        }
        if (arg23 != null) {
            sarg23 = arg23.toString();
        }
        if (arg24 != null) {
            sarg24 = arg24.toString();
        }
        
        trc_msg_in msg = trc.trc_create_msg(level, "PMS", trc_obj, 
                                            "34", msg_no, sarg11, sarg12, sarg13, sarg14);
        msg.add_line(C_PMS_TRC_INDENT_1, "34", msg_no2, sarg21, sarg22, sarg23, sarg24);
        trc.trc_set_msg(msg);
    }

    static void pmsx_end_trc_msg(trcc trc, trc_msg_in msg)
    {
        trc.trc_set_msg(msg);
    }

    static boolean cstrx_trc_msg_needed_p(trcc trc, int level, trc_traceable_obj traceable_obj)
    {
        if (trc == null) {
            return false;
        }
        return trc.trc_msg_is_needed_p(level, "CSTR", traceable_obj);
    }

    /**
     * Level 9 is the profiling level, used by pmsx_profiling_needed_p. Rule messages are
     * suppressed there, unlike CSTR and PMS.
     */
    static boolean rulex_trc_msg_needed_p(trcc trc, int level, trc_traceable_obj traceable_obj)
    {
        if (trc == null) {
            return false;
        }

	if (trc.trc_get_output_filter_level() == 9) {
	    return false;
	}
	
        return trc.trc_msg_is_needed_p(level, "RULE", traceable_obj);
    }

    static void cstrx_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj trc_obj, 
                              Object arg1, Object arg2, Object arg3, Object arg4)
    {
        String sarg1 = null;
        String sarg2 = null;
        String sarg3 = null;
        String sarg4 = null;

        if (arg1 != null) {
            sarg1 = arg1.toString();
        }
        if (arg2 != null) {
            sarg2 = arg2.toString();
        }
        if (arg3 != null) {
            sarg3 = arg3.toString();
        }
        if (arg4 != null) {
            sarg4 = arg4.toString();
        }
        
        trc.trc_create_and_set_msg(level, "CSTR", trc_obj, 
                                   "34", msg_no, sarg1, sarg2, sarg3, sarg4);
    }

    static void rulex_trc_msg(trcc trc, int level, int msg_no, trc_traceable_obj trc_obj, 
                              Object arg1, Object arg2, Object arg3, Object arg4)
    {
        String sarg1 = null;
        String sarg2 = null;
        String sarg3 = null;
        String sarg4 = null;

        if (arg1 != null) {
            sarg1 = arg1.toString();
        }
        if (arg2 != null) {
            sarg2 = arg2.toString();
        }
        if (arg3 != null) {
            sarg3 = arg3.toString();
        }
        if (arg4 != null) {
            sarg4 = arg4.toString();
        }
        
        trc.trc_create_and_set_msg(level, "RULE", trc_obj, 
                                   "34", msg_no, sarg1, sarg2, sarg3, sarg4);
    }

    /**
     * Logs through the member tracer m_trc; the trc, fact and trigger parameters are not used. The
     * boolean result is boxed to fill an Object slot.
     */
    void pmsx_trc_eval_code(trcc trc, kbrti_pms_dnn dnn, ddbi_fact fact, tmsc_trigger_int trigger, boolean result)
    {
        pmsx_trc_msg(m_trc, C_PMS_TRC_LVL_3, 420, null, dnn.kbrt_pms_get_segment().expl_get_text(), 
                     pmsx_trc_int_key(dnn.get_uid()), result, null);
    }

    /**
     * Reports the counters for this node by its node index, which must lie within both count
     * arrays, followed by the dependencies reachable from it.
     */
    void pmsx_trc_msg_spn_count(trcc trc, kbrti_pms_control control, kbrti_pms_spn spn, ddbi_fact fact)
    {            
        int spn_index= spn.kbrt_pms_get_node_index();
        
        oo_class_key class_key = spn.kbrt_pms_sp_get_class1().kb_get_external_form();
        kb_observable fact_obs = fact.ddb_get_observable();
        ddbc_facet    fact_facet = fact.ddb_get_facet();

        StringBuffer obs;
        
        // The observable text depends on its kind: decomposition items print "HAS_PART <text>",
        // type observables only "TYPE_OF", and any other kind prints "<facet name> <text>", which
        // needs a non-null facet.
        if (fact_obs instanceof kb_decomp_item)
        {
            obs= new StringBuffer("HAS_PART");
            obs.append(" ");
            obs.append(fact_obs.expl_get_text());
        }
        else
            if (fact_obs instanceof kb_type_observable)
            {
                obs= new StringBuffer("TYPE_OF");
            }
            else
            {
                obs= new StringBuffer(fact_facet.ddb_get_name());
                obs.append(" ");
                obs.append(fact_obs.expl_get_text());
            }
            
            trc_msg_in msg = pmsx_begin_trc_msg(trc, C_PMS_TRC_LVL_1, 414, null, 
                                                class_key.kb_get_class_name(), obs,
                                                new Integer(m_spn_count[spn_index]), 
                                                new Integer(m_spn_max_count[spn_index]));

        // One line per candidate dependency reachable from this node
        pmsc_seq dep_seq = new pmsc_seq();
        Enumeration deps = pmsx_get_spn_deps(spn, dep_seq);
        
        while (deps.hasMoreElements()) 
        {
            kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net)deps.nextElement();
            pmsx_add_msg(msg, 401, "Candiate Net/ Dep: ", 
                         dep.kbrt_pms_get_segment().expl_get_text(), 
                         " / ", 
                         dep.expl_get_text());
        }
        
        pmsx_end_trc_msg(trc, msg);
    }

    /**
     * Collects dependencies from every successor subtree into dep_seq. Pass an empty sequence to
     * get only this node's dependencies.
     */
    Enumeration pmsx_get_spn_deps(kbrti_pms_spn spn, pmsc_seq dep_seq)
    {
        Enumeration succs = spn.kbrt_pms_get_node_successors();
        while (succs.hasMoreElements()) {
            kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
            pmsx_get_dnn_deps(succ, dep_seq);
        }
        return dep_seq.elements();
    }

    /**
     * Walks the whole successor graph depth-first, adding each terminal pattern's dependency once.
     * A node reachable along several paths is visited again each time, but duplicates are still
     * filtered by memberp. Recursion depth equals the network depth.
     */
    Enumeration pmsx_get_dnn_deps(kbrti_pms_dnn dnn, pmsc_seq dep_seq)
    {
        if (dnn.kbrt_pms_dnn_terminal_p()) {
                
            Object pat_seq = ((kbrti_pms_terminal_node) dnn).kbrt_pms_get_patterns();
            Enumeration pats = cons_cell_ImprovementUtil.elements(pat_seq);
            while (pats.hasMoreElements()) {
                kbrti_pms_pattern pat = (kbrti_pms_pattern) pats.nextElement();
                    
                kbrti_pms_dep_in_net dep = pat.kbrt_pms_get_dependency();
                if( ! dep_seq.memberp(dep) ) {
                    dep_seq.push(dep);
                }
            }
        }
        
        Enumeration succs = dnn.kbrt_pms_get_node_successors();
        while (succs.hasMoreElements()) {
            kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
            pmsx_get_dnn_deps(succ, dep_seq);
        }
        
        return dep_seq.elements();
    }

  /**
   * Create a trace message for dnn mem changes
   * param trc - trace capability to be used.
   */
  void pmsx_trc_msg_dnn_count(
        trcc trc, 
        kbrti_pms_control control, 
        kbrti_pms_dnn dnn) {
    // The node index selects this dnn's slots in the per-dnn counter arrays.
    int dnn_index = dnn.kbrt_pms_get_node_index();
    trc_msg_in msg = pmsx_begin_trc_msg(
          trc, C_PMS_TRC_LVL_1, 0x01a8, null, 
          m_control.expl_get_text(),
          pmsx_trc_int_key(dnn.get_uid()),
          new Integer(m_dnn_count[dnn_index]),
          new Integer(m_dnn_max_count[dnn_index]));
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_dnn_deps(dnn, dep_seq);
    while (deps.hasMoreElements()) {
      kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net)deps.nextElement();
        pmsx_add_msg(msg, 401, "Candiate Net/ Dep: ", dep.kbrt_pms_get_segment().expl_get_text(), " / ", dep.expl_get_text());
    }
    pmsx_end_trc_msg(trc, msg);
  }

  /**
   * Create a trace message for the condition count and time of a dnn
   * param trc - trace capability to be used.
   */
  void pmsx_trc_msg_dnn_cnd_count(
        trcc trc, 
        kbrti_pms_control control, 
        kbrti_pms_dnn dnn) {
    int dnn_index = dnn.kbrt_pms_get_node_index();
    // Wrapped as BigInteger so the trace message gets an object argument for the long time value.
    BigInteger tim = BigInteger.valueOf(m_dnn_cnd_time[dnn_index]);
    eval_code_handle dnn_code = (eval_code_handle)dnn.kbrt_pms_get_code();
    // Assumes the dnn code is an evaluation handle whose root node is a term; other code types
    // fail the casts.
    eval_term dnn_code_term = (eval_term)dnn_code.eval_root_node();
    trc_msg_in msg = pmsx_begin_trc_msg(
          trc, C_PMS_TRC_LVL_1, 0x01a4, null, 
          "term / count / time: ", 
          dnn_code_term.evalx_term_name(),
          new Integer(m_dnn_cnd_count[dnn_index]),
          tim);
    pmsx_add_msg(msg, 401,
          "control / dnn / term type: ", 
          m_control.expl_get_text(),
          pmsx_trc_int_key(dnn.get_uid()),
          new Integer(dnn_code_term.evalx_term_type()));
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_dnn_deps(dnn, dep_seq);
    while (deps.hasMoreElements()) {
      kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net)deps.nextElement();
        pmsx_add_msg(msg, 401, "Candiate Net/ Dep: ", dep.kbrt_pms_get_segment().expl_get_text(), " / ", dep.expl_get_text());
    }
    pmsx_end_trc_msg(trc, msg);
  }

   protected StringBuffer pmsx_trc_int_key(Object key)
  {
    // Wraps a key in angle brackets for trace output, e.g. 42 becomes "<42>"; a null key throws.
    StringBuffer result = new StringBuffer("<");
    result.append(key.toString());
    result.append(">");
    return result;
  }

   /**
    * Local method; run the agenda.
    */
  private final void pmsx_do_agenda()
  {
    tmsc tmsc = m_ddb.ddb_get_tms();

    // Loop runs only while a configuration is present and no interrupted control is pending; each
    // pass handles exactly one entry and then restarts from the top, so the constraint agenda
    // always takes priority over undo, macrorule and compressed global agendas.
    while (m_ddb.ddb_get_cfg() != null && m_interrupt_controls.nilp()) {

      pmsc_agenda_entry entry;

      // Constraints come first: a pending constraint entry is always processed before any
      // macrorule undo or macrorule entry, even ones queued earlier.
      entry = (pmsc_agenda_entry)m_cstr_agenda.pop();
      if (entry != null) {
          if (m_location.beDebug()) {
              m_location.debugT("Processing Constraint [Begin]: " 
              		+ (null != entry.m_pattern ? entry.m_pattern.kbrt_pms_get_dependency().expl_get_text() : ""));
              m_location.debugT("Trigger: " + entry.m_tuple);
          }
        m_cstr_agenda_count++;
        if (pmsx_trc_msg_needed_p(m_trc, C_PMS_TRC_LVL_1, null) && pmsx_cstr_agenda_count_threshold_p()) {
          pmsx_trc_msg(
            m_trc, C_PMS_TRC_LVL_1, 0x01ac, null,
            new Integer(m_cstr_agenda_count),null,null,null);
        }

        // The action may queue new entries on any agenda; the continue below makes the next pass
        // pick them up in priority order.
        entry.pmsx_do_cstr_action(this, m_trc, m_ddb);
        
        // Profiling here requires a constraint or rule profiling flag, as in the rule branches
        // below.
        if (m_profiling_flag && (m_cstr_profiling_flag || m_rule_profiling_flag)) {
          kbrti_pms_dep_in_net dep = entry.m_pattern.kbrt_pms_get_dependency();
          String dep_name = dep.expl_get_text();
          long[] t = entry.m_cstr_action_profiling;
          Object o = m_cstr_action_profiling_data.get(dep_name);
          if (o == null) {
            // The first entry's own array is stored, so later entries for the same dependency add
            // their times into that entry's array.
            m_cstr_action_profiling_data.put(dep_name, t);
          } else {
            long[] agenda_prof = (long[])o;      
            // Per-dependency totals are summed element-wise over three slots; e.g. stored {5,2,1}
            // plus {3,0,4} gives {8,2,5}.
            agenda_prof[0] += t[0];
            agenda_prof[1] += t[1];
            agenda_prof[2] += t[2];
            // The put is redundant for an existing key since the array was updated in place, but
            // keeps the map entry consistent.
            m_cstr_action_profiling_data.put(dep_name, agenda_prof);
          }
        }

        // The truth maintenance system is synchronized after every single action so the next
        // agenda pop sees settled fact statuses.
        tmsc.tms_synchronize(); 
          if (m_location.beDebug()) {
              m_location.debugT(
                      "Processing Constraint [End]: " 
                      + (null != entry.m_pattern ? entry.m_pattern.kbrt_pms_get_dependency().expl_get_text() : ""));
          }
        continue;
      }
      
  
      // Undo entries run before new macrorule firings, so retracted rule effects are removed
      // before further rules fire.
      entry = (pmsc_agenda_entry)m_mrule_dagenda.pop();
      if (entry != null) {
        entry.pmsx_do_mrule_undo_action(this, m_trc);

        if (m_profiling_flag && (m_cstr_profiling_flag || m_rule_profiling_flag)) {
          kbrti_pms_dep_in_net dep = entry.m_pattern.kbrt_pms_get_dependency();
          String dep_name = dep.expl_get_text();
          long[] t = entry.m_cstr_action_profiling;
          Object o = m_cstr_action_profiling_data.get(dep_name);
          if (o == null) {
            m_cstr_action_profiling_data.put(dep_name, t);
          } else {
            long[] agenda_prof = (long[])o;      
            agenda_prof[0] += t[0];
            agenda_prof[1] += t[1];
            agenda_prof[2] += t[2];
            m_cstr_action_profiling_data.put(dep_name, agenda_prof);
          }
        }
        
        tmsc.tms_synchronize(); 
        continue;
      }
  


      entry = (pmsc_agenda_entry)m_mrule_agenda.pop();
      if (entry != null) {
        entry.pmsx_do_mrule_action(this, m_trc);

        if (m_profiling_flag && (m_cstr_profiling_flag || m_rule_profiling_flag)) {
          kbrti_pms_dep_in_net dep = entry.m_pattern.kbrt_pms_get_dependency();
          String dep_name = dep.expl_get_text();
          long[] t = entry.m_cstr_action_profiling;
          Object o = m_cstr_action_profiling_data.get(dep_name);
          if (o == null) {
            m_cstr_action_profiling_data.put(dep_name, t);
          } else {
            long[] agenda_prof = (long[])o;      
            agenda_prof[0] += t[0];
            agenda_prof[1] += t[1];
            agenda_prof[2] += t[2];
            m_cstr_action_profiling_data.put(dep_name, agenda_prof);
          }
        }

        tmsc.tms_synchronize(); 
        continue;
      }
      
      // Trigger compressed global agenda when all agenda items are processed 
      if (m_rrule_agenda.size() > 0 &&  ! m_rrule_agenda_blocked) {
        entry = (pmsc_agenda_entry)m_rrule_agenda.get(0);
        entry.pmsx_do_mrule_action(this, m_trc);
        // The entry is removed only after its action returns, so an exception leaves it at the
        // head of the list.
        m_rrule_agenda.remove(0);
        tmsc.tms_synchronize(); 
        continue;
      }
  
      // send the dependencies gathered during agenda processing to the protocol device
      m_ddb.ddb_get_stat().stat_send_pr_msgs();
  
      // Sending messages may not empty every agenda check; when anything remains queued the loop
      // runs again rather than ending.
      if (pms_agenda_empty_p()) break;
    }
  }

/**
   * Returns true if the current agenda count is eligible to print trace message.
   */
  private boolean pmsx_cstr_agenda_count_threshold_p() {
    // Returns true roughly once per hundred processed constraints: with the last reported count 0,
    // counts 1..100 give false and 100 gives true, then the baseline moves to 100.
    if (Math.abs(m_cstr_agenda_count - m_cstr_agenda_aux_count) > C_CSTR_AGENDA_THRESHOLD) {
      m_cstr_agenda_aux_count = m_cstr_agenda_count;
      return true;
    } 
    return false;
  }

  /**
   * API: Dump the pms fact memories.
   * param caption  - a character string that is printed together with the dump.
   * param out - the output to print it to.
   */
   public void pms_dump (String caption, java.io.PrintWriter out)
  {
      int level0 = 0;
      int level1 = 1;
    
    // Counters for all dnn and spn mems.
    int no_spn_mems = 0, no_dnn_mems = 0;

    out.println ("pms dump: " + caption);
    out.print ("\n");
    out.println ("**************************************************************");
    pmsx_print_tabs (out, caption, level0, true);
    out.println ("\n");

    

    // Compute the counters
    
    // SPN mems counters
    int tot_spn_mems = 0, tot_prop_spn_mems = 0, tot_registered_tam_spn_mems = 0;
    // The spn loop bound is the memory array length while spns are fetched from the control by the
    // same index, so both must have matching sizes.
    for (int i=0; i<m_spn_mems.length; i++) {
        kbrti_pms_spn spn = m_control.kbrt_pms_get_spn (i);
    
        for (Iterator mem_iterator = pmsx_get_spn_mem_iterator (spn); 
  	   mem_iterator.hasNext();) {

            pmsc_spn_mem spn_mem = (pmsc_spn_mem) mem_iterator.next ();
    	tot_spn_mems ++;
	
	  if (spn_mem.m_propagated_p)
	    tot_prop_spn_mems ++;
	
	  if (spn_mem.m_registered_tam_p)
	    tot_registered_tam_spn_mems ++;
	}
    }  
    out.println ("\nTotal number of spn memories: " + tot_spn_mems);
    out.println ("Number of propagated spn memories: " + tot_prop_spn_mems);
    out.println ("Number of spn memories with registered tam: " 
		+ tot_registered_tam_spn_mems);
    
    // DNN mems counters
    int tot_dnn_mems = 0, 
      tot_prop_dnn_mems = 0,
      tot_registered_tam_dnn_mems = 0,
      tot_del_dnn_mems = 0;

    for (int i=0; i<m_dnn_mems.length; i++) {
        kbrti_pms_dnn dnn = m_control.kbrt_pms_get_dnn (i);
    
        for (Iterator mem_iterator = pmsx_get_dnn_mem_iterator (dnn); 
  	   mem_iterator.hasNext();) {

            pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mem_iterator.next ();
    	tot_dnn_mems ++;
	
	  if (dnn_mem.m_propagated_p)
	    tot_prop_dnn_mems ++;
	
	  if (dnn_mem.m_registered_tam_p)
	    tot_registered_tam_dnn_mems ++;

	  if (dnn_mem.m_deleted_p)
	    tot_del_dnn_mems ++;
	}
    }  
    out.println ("\nTotal number of dnn memories: " + tot_dnn_mems);
    out.println ("Number of propagated dnn memories: " + tot_prop_dnn_mems);
    out.println ("Number of dnn memories with registered tam: " 
		+ tot_registered_tam_dnn_mems);
    out.println ("Number of deleted dnn memories: " + tot_del_dnn_mems + "\n");

    // print the spn memories
    pmsx_print_tabs (out, "SPN mems", level0, true);
    // This loop reads spns from m_spns while the counter loop above uses the control; both are
    // indexed by the same position.
    for (int i=0; i<m_spn_mems.length; i++) {
        kbrti_pms_spn spn = m_spns[i].m_spn;
    
        int len = pmsx_dump_spn_mems (i, spn, out, level1);
    
      no_spn_mems += len; }
    
    out.println ("\n");

    // print the dnn memories
    pmsx_print_tabs (out, "DNN mems", level0, true);
    for (int i=0; i<m_dnn_mems.length; i++) {
        kbrti_pms_dnn dnn = m_control.kbrt_pms_get_dnn (i);
    
        int len = pmsx_dump_dnn_mems (i, dnn, out, level1);
    
        no_dnn_mems += len;}
    
    out.println ("Total number of spn mems:" + no_spn_mems);
    out.println ("Total number of dnn mems:" + no_dnn_mems);
    
    out.println ("\n");
    out.println("Agenda entries : cstr/" + m_cstr_agenda.length() + " mrule/" 
                          + m_mrule_agenda.length() + " dagenda/" + m_mrule_dagenda.length() + " rrule/" + m_rrule_agenda.size()); 

    out.println ("\n");
    out.println ("end of pms dump");
    out.flush();
    // Profiling output follows the flush, so it goes after the "end of pms dump" line.
    pms_print_profiling(out);
  }

  /**
   * Dump all the spn mems belonging to one spn.
   * param - idx - the index within pms.
   * param - out - the output to print it to.
   */
  protected int pmsx_dump_spn_mems(int idx, kbrti_pms_spn spn, java.io.PrintWriter out, int level)
  {
    int level1 = level + 1;
    // The count printed as "cnt" is the memory sequence length and is what the method returns to
    // the caller's total.
    int length = m_spn_mems[idx].length();
    
    // recollect spn details: sp-class, sp-type, cstr, depn
    kbrti_pms_sp sp = spn.kbrt_pms_get_sp();
    
    oo_class_key ooclass = spn.kbrt_pms_sp_get_class1().kb_get_external_form();
    String sp_class = " class: (" + ooclass.kb_get_class_type() + ")" + ooclass.kb_get_class_name();
    
    String sp_obs;
    if (sp instanceof kbrti_pms_sp_cstic) 
        sp_obs = " cstic: " + ((kbrti_pms_sp_cstic)sp).kbrt_pms_get_cstic().kb_get_cstic_ext_form();
    else
        sp_obs =  " non-cstic";

    // count outgoing dependencies via facet 
    int ideps = 0;
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_spn_deps(spn, dep_seq);
    while (deps.hasMoreElements()) {
        deps.nextElement();
        ideps ++;
    }

    tmsc tmsc = m_ddb.ddb_get_tms();
    
    pmsx_print_tabs(out, 
      "spn-" + idx + 
      " sp-type: "   + sp.kbrtx_pms_dump_facet() +
      sp_obs + sp_class + " # cnt: " + length +
      " # act: " + pmsx_cnt_active_memories(spn) +
      " # deps: " + ideps, level, true);

    Enumeration e = pmsx_get_spn_mems(spn);
    while (e.hasMoreElements()) {
        pmsc_spn_mem spn_mem = (pmsc_spn_mem) e.nextElement();
        pmsx_print_tabs(out, "", level1, false);
        pmsx_print_spn_mem(tmsc, out, spn_mem, true);
    }

    out.println("");
    return length;
  }

  /**
   * Print tabs at the beginning of a line.
   */
  protected void pmsx_print_tabs(PrintWriter out, String string, int level, boolean nl)
  {
    for (int i=0; i<level; i++)
      out.print("\t");

    out.print(string);
    if (nl)
      out.println("");
  }

  public void pmsx_print_spn_mem(tmsc tmsc, java.io.PrintWriter out, pmsc_spn_mem spn_mem, boolean nl)
  {
    // print the fact
    ddbi_fact f = spn_mem.m_fact;
    pmsx_print_spn_fact(tmsc, out, f, false);

    // print pms specific stuff
    out.print(" propagated: " + spn_mem.m_propagated_p);
    out.print(" registered tam: " + spn_mem.m_registered_tam_p);
    if (nl)
      out.println("");
  }

  public void pmsx_print_spn_fact(tmsc tmsc, java.io.PrintWriter out, ddbi_fact f, boolean nl)
  {
    // The shared false fact is compared by identity and printed by name instead of uid and text.
    if (f == tmsc.tms_get_false_fact()) {
      out.print("false fact");

    } else {
      out.print(f.tms_fact_uid() + " " + f);
    }

    String fstatus = tmse_status.pp_string(f.tms_get_fact_status());
    out.print(" status " + fstatus + " marked " + f.tmsx_get_fact_mark());
    if (nl)
      out.println("");
  }

  /**
   * Dump all the dnn mems belonging to one dnn.
   * param - idx - the index within pms.
   * param - out - the output to print it to.
   */
  int pmsx_dump_dnn_mems(int idx, kbrti_pms_dnn dnn, 
				 java.io.PrintWriter out, int level)
  {
    int level1 = level + 1;
    int idx1 = idx + 1;
    int length = m_dnn_mems[idx].length();
    int dnn_type = dnn.kbrt_pms_get_dnn_type();
    String dnn_prefix = "dnn-";

    // Types 0x0a and 0x0b are labelled " an-" instead of "dnn-"; the leading space keeps the label
    // width equal to "dnn-".
    if (dnn_type == 0x0a || dnn_type == 0x0b)
      dnn_prefix = " an-";

    kbrti_pms_node lpred = dnn.kbrt_pms_get_left_predecessor();
    kbrti_pms_node rpred = dnn.kbrt_pms_get_right_predecessor();
    
    // compute lpred, rpred indexes
    int lpred_idx, rpred_idx;
    String lpred_idx_str, rpred_idx_str;

    if (lpred != null) {
        lpred_idx = lpred.kbrt_pms_get_node_index();
        lpred_idx_str = Integer.toString(lpred_idx);
    } else {
        // Missing predecessors use index -1 and print as an empty string, so the label shows only
        // its prefix.
        lpred_idx = -1;
        lpred_idx_str = "";
    }

    if (rpred != null) {
        rpred_idx = rpred.kbrt_pms_get_node_index();
        rpred_idx_str = Integer.toString(rpred_idx);
    } else {
        rpred_idx = -1;
        rpred_idx_str = "";
    }

    // depending on the dnn type, determine the prefix for the left and right predecessor
    String str_dnn_type, str_lp, str_rp;
    // The type code decides both the short type label and which node kinds the left and right
    // predecessors are printed as.
    switch (dnn_type) {
        
      case 0x0a: 
    	str_dnn_type = "a0"; 
    	str_lp = "spn-" + lpred_idx_str;
    	str_rp = rpred_idx_str;
	    break;
    
      case 0x0b: 
    	  str_dnn_type = "a1"; 
    	  str_lp = " an-" + lpred_idx_str;
    	  str_rp = rpred_idx_str;
    	  break;
    
      case 0x14: 
    	  str_dnn_type = "b0"; 
    	  str_lp = "spn-" + lpred_idx_str;
    	  str_rp = "dnn-" + rpred_idx_str;
    	  break;
    
      case 0x15: 
    	  str_dnn_type = "b1"; 
    	  str_lp = "spn-" + lpred_idx_str;
    	  str_rp = "spn-" + rpred_idx_str;
    	  break;
    
      case 0x16: 
    	  str_dnn_type = "b2"; 
    	  str_lp = "spn-" + lpred_idx_str;
    	  // For this type both predecessor labels use the left predecessor index.
    	  str_rp = "spn-" + lpred_idx_str;
    	  break;
    
      case 0x17: 
    	  str_dnn_type = "b3"; 
    	  str_lp = " an-" + lpred_idx_str;
    	  str_rp = "dnn-" + rpred_idx_str;
    	  break;
    
      case 0x18: 
    	  str_dnn_type = "b4"; 
    	  str_lp = "dnn-" + lpred_idx_str;
    	  str_rp = rpred_idx_str;
    	  break;
    
      case 0x19: 
    	  str_dnn_type = "b5"; 
    	  str_lp = " an-" + lpred_idx_str;
    	  // For this type both predecessor labels use the left predecessor index.
    	  str_rp = " an-" + lpred_idx_str;
    	  break;
    
      default:
    	  // Any type code not listed aborts the whole dump with an internal error naming the dnn
    	  // index.
    	  throw new exc_internal_error("pmsx_dump_dnn_mems - econd dnn index: " + idx);
    }

    // mark terminal nodes
    if(dnn.kbrt_pms_dnn_terminal_p())
      str_dnn_type += "-X";
  
    // Active counts are taken for each predecessor, which may be null when a node has no such
    // predecessor.
    int lp_act_cnt = pmsx_cnt_active_memories(lpred);
    int rp_act_cnt = pmsx_cnt_active_memories(rpred);

    tmsc tmsc = m_ddb.ddb_get_tms();

    pmsx_print_tabs(out, 
      dnn_prefix + idx + 
      " uid: " + dnn.get_uid() +
      " type: " + str_dnn_type +
      " lp: " + str_lp +
      " #act: " + lp_act_cnt +
      " rp: " + str_rp + 
      " #act: " + rp_act_cnt +      
      " # cnt: " + length +
      " # act: " + pmsx_cnt_active_memories(dnn), 
      level, true);
    
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_dnn_deps(dnn, dep_seq);
    while (deps.hasMoreElements()) {
      kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net)deps.nextElement();
        pmsx_print_tabs(out, "Candiate Net/ Dep: " + 
        dep.kbrt_pms_get_segment().expl_get_text() + " / " + dep.expl_get_text(), level1, true);
    }

    // dump the registered mems
    for (Enumeration e = pmsx_get_dnn_mems(dnn); e.hasMoreElements();) {
      pmsc_dnn_mem mem = (pmsc_dnn_mem) e.nextElement ();
      // Each registered memory is printed with indent level 1 regardless of the level argument.
      pmsx_print_dnn_mem(tmsc, out, mem, 1);
    }

    out.println("");
    return length;
  }

  /**
   * Print a DNN memory: its trigger tuple and its state flags.
   */
  public void pmsx_print_dnn_mem(tmsc tmsc, PrintWriter out, pmsc_dnn_mem dnn_mem, int level)
  {
      int level1 = level + 1;
      tmsc_trigger_int t = dnn_mem.m_tuple;
      // The uid string is built even for an empty tuple, although in that case only "{}" is
      // printed.
      String tr_uid_str = "" + t.tms_trigger_uid(tmsc);

      // active triggers are marked with a star
      if (t.tms_active_p()) {
          tr_uid_str = tr_uid_str + "*";
      }

      if (t.length() == 0) {
          pmsx_print_tabs(out, "{}", level, true);
      }
      else if (t.length() == 1) {
          ddbi_fact tf = (ddbi_fact) t.first();
          pmsx_print_tabs(out, tr_uid_str + " { ", level, false);
          pmsx_print_spn_fact(tmsc, out, tf, false);
          out.print(" } ");
      }
      else {
          ddbi_fact tf = (ddbi_fact) t.first();
          tmsc_trigger_int rest = (tmsc_trigger_int) t.rest();
          pmsx_print_tabs(out, tr_uid_str + " { ", level, false);
          pmsx_print_spn_fact(tmsc, out, tf, false);

          Enumeration fcts = rest.elements();
          while (fcts.hasMoreElements()) {
              tf = (ddbi_fact) fcts.nextElement();
              out.println(",");
              pmsx_print_tabs(out, "", level1, false);
              pmsx_print_spn_fact(tmsc, out, tf, false);
          }
          out.println("");
          pmsx_print_tabs(out, "}", level, false);
      }

      out.println();
      pmsx_print_tabs(out, "", level1, false);
      if (dnn_mem.m_deleted_p) {
          out.print(" |marked DELETED|");
      }
      out.print(" propagated: " + dnn_mem.m_propagated_p);
      out.print(" registered tam: " + dnn_mem.m_registered_tam_p);
      // Only terminal memories carry the tiam registration flag.
      if (dnn_mem instanceof pmsc_terminal_dnn_mem) {
          pmsc_terminal_dnn_mem t_mem = (pmsc_terminal_dnn_mem) dnn_mem;
          out.print(" registered tiam: " + t_mem.m_registered_tiam_p);
      }
      out.println();
  }

  /**
   * Return the owner for a pattern, or create one and enter it into
   * m_owners!
   */
  explc_owner pmsx_get_owner(kbrti_pms_pattern pat)
  {
	  explc_owner o = (explc_owner) m_owners.get(pat);

	  if (o == null)
	  {
	      kbrti_pms_dep_in_net  dep  = pat.kbrt_pms_get_dependency();
	      kbrti_pms_segment     segm = dep.kbrt_pms_get_segment();
	      ddbc_kntype kntype;

	      // Dependency types 2 and 8 both map to constraints; 4 maps to MRULE and 6 to RRULE. Any
	      // other type has no owner kind and fails loudly.
	      switch (dep.kbrtx_pms_get_dep_type())
	      {
	      case 4:
		kntype = ddbc_kntype.C_MRULE;
		break;
	      case 6:
		kntype = ddbc_kntype.C_RRULE;
		break;
	      case 2:
	      case 8:
                kntype = ddbc_kntype.C_CSTR;
		break;
	      default:
		throw new exc_internal_error("pmsx_get_owner: econd deptype"+pat);
	      }

	      // find or create the owner in the TMS
	      o = (explc_owner)
		m_ddb.ddb_get_tms().tms_find_or_create_owner(kntype, segm, pat, explc_owner.C_FACTORY);

	      // Caching the owner means later calls for the same pattern return the same object
	      // without asking the TMS again.
	      m_owners.put (pat, o);
	  }

	  return o;
  }

  /**
   * Return an eval_evaluator_info that may be used to call the
   * evaluator. Right now we return a new one...
   */
  eval_evaluator_info pmsx_get_eval_info()
  {
    return new eval_evaluator_info(this);
  }

  /**
   * Counterpart of pmsx_get_eval_info; eval infos are not cached, so
   * this does nothing.
   */
  void pmsx_unget_eval_info(eval_evaluator_info eval_info)
  {
  }

  protected void pms_rrule_agenda_blocked(boolean s) { m_rrule_agenda_blocked = s; }

  protected boolean pms_rrule_agenda_blocked_p() { return m_rrule_agenda_blocked; }

  protected void pms_facts_propagated(boolean s) { m_facts_propagated = s; };

  protected boolean pms_facts_propagated_p() { return m_facts_propagated; };

  /**
   * Save the types.
   */
  private void util_save_types(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("types");

      if (m_types != null)
      {
          out.writeBoolean(true); // hashtable is not null

          // Iterate over all (class x var)...
          oo_class_generic sce_any = (oo_class_generic) get_ddbc_object().ddb_get_task().kbrtx_get_kb().kb_get_any();
          Enumeration en = m_types.keys();
          // The count is written before the entries so the loader knows how many class entries to
          // read.
          out.writeInt(m_types.length());
          while ( en.hasMoreElements()) {
              oo_class_generic key = (oo_class_generic) en.nextElement();
              hashtable cached_sps = (hashtable) m_types.find( key);

              if ( key == sce_any) {
                  out.writeUTF("ANY");
              }
              else {
                  // get id of oo_class_generic
                  out.writeUTF("N");
                  int uid = key.get_uid();
                  out.writeInt( uid);
              }

              // write sps...
              Enumeration sp_keys = cached_sps.keys();
              out.writeInt(cached_sps.length());
              while (sp_keys.hasMoreElements()) {
                  kbrti_pms_sp sp_key = (kbrti_pms_sp) sp_keys.nextElement();
                  pmsc_seq spns_en =  (pmsc_seq) cached_sps.find( sp_key );

                  // write the sp type
                  out.writeInt(sp_key.kbrt_pms_sp_type());

                  // write cstic id
                  if (sp_key instanceof kbrti_pms_sp_cstic) {
                      out.writeInt(((kbrti_pms_sp_cstic)sp_key).kbrt_pms_get_cstic().get_uid());
                  }

                  Enumeration spns = spns_en.elements();
                  out.writeInt(spns_en.length());
                  while (spns.hasMoreElements()) {
                      // write the spn's id
                      kbrti_pms_spn spn = (kbrti_pms_spn) spns.nextElement();
                      // Spns are saved by node index and resolved again through the first task on
                      // load.
                      out.writeInt( spn.kbrt_pms_get_node_index() );
                  }
              }
          }
      }
      else {
          out.writeBoolean(false); // the hashtable is null
      }
  }

  /**
   * Load the types.
   */
  private hashtable util_load_types(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qst = in.readUTF();
      if (! qst.equals("types") )
        throw new exc_internal_error("pms.util_load_types - error in data", qst);

      hashtable types = new hashtable();
      // One cached_spns sequence is shared by every sp read below, so each sp's entry holds the
      // spns of all sps read before it as well as its own.
      pmsc_seq cached_spns = new pmsc_seq();
      hashtable cached_sps = new hashtable();

      boolean not_null_p   = in.readBoolean();
      if (not_null_p)
      {
          // for each var type
          int length = in.readInt();
          for (int i = 0; i < length; i++) {
              String any_class_p = in.readUTF();

              Object key = null;
              // The saver writes exactly "ANY" or "N"; the match here ignores case, and anything
              // else is read as a class uid.
              if (any_class_p.equalsIgnoreCase("ANY")) {
                  // a generic;
                  oo_class_generic sce_any = (oo_class_generic) get_ddbc_object().ddb_get_task().kbrtx_get_kb().kb_get_any();
                  key = sce_any;
              }
              else {
                  int key_uid      = in.readInt();
                  key = get_ddbc_object().ddb_get_task().kbrtx_get_kb().kbrtx_generic_from_id(new Integer(key_uid));
              }

              int sp_length = in.readInt();
              for (int j = 0; j < sp_length; j++ ) {
                  kbrti_pms_sp sp = null;

                  // get sp
                  int sp_type = in.readInt();
                  // Sp types above 4 carry a cstic uid after the type, matching the extra int
                  // util_save_types writes only for kbrti_pms_sp_cstic keys; the two rules must
                  // stay in step or the stream desynchronises.
                  if ( sp_type > 4) {
                      // this is a cstic - restore cstic
                      Integer cstic_id = new Integer(in.readInt());
                      sp = get_ddbc_object().ddb_get_task().kbrtx_get_kb().kbrtx_get_first_task().kbrt_pms_get_sp(sp_type,
                                get_ddbc_object().ddb_get_task().kbrtx_get_kb().kbrtx_cstic_from_uid(cstic_id));
                  }
                  else {
                      sp = get_ddbc_object().ddb_get_task().kbrtx_get_kb().kbrtx_get_first_task().kbrt_pms_get_sp(sp_type);
                  }

                  // for each spn
                  int spn_length = in.readInt();
                  for (int k = 0; k < spn_length; k++) {
                      // read the spn's id
                      int spn_id = in.readInt();
                      // restore the spn with the given node index
                      kbrti_pms_spn spn =
                        get_ddbc_object().ddb_get_task().kbrtx_get_kb().kbrtx_get_first_task().kbrt_pms_get_spn(spn_id);
                      cached_spns.push(spn);
                  }
                  cached_sps.push(sp, cached_spns);
              }
              types.push (key, cached_sps);
          }
          // Each restored entry is pushed into the types table here, but the table is cleared
          // before being returned, so a non-null blob yields an empty cache and a null blob yields
          // null; pms_load replaces either result with a new empty table.
          types.clear();
          return types;
      }
      else
          return null;
  }

  /**
   * Save the owners.
   */
  private void util_save_owners(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("owners");

      if (m_owners != null)
      {
          out.writeBoolean(true); // hashtable is not null

          // Iterate over all owners...
          Enumeration k_en = m_owners.keys();
          kbrti_pms_pattern k_pat;

          out.writeInt (m_owners.length());
          while (k_en.hasMoreElements())
          {
              k_pat      = (kbrti_pms_pattern) k_en.nextElement();

              // write the dependency and segment ids, the dnn index,
              // the priority and the rule number of the pattern
              out.writeInt (k_pat.kbrt_pms_get_dependency().get_uid());
              out.writeInt(k_pat.kbrt_pms_get_dependency().kbrt_pms_get_segment().get_uid());
              out.writeInt(k_pat.kbrt_pms_get_dnn().kbrt_pms_get_node_index());
              out.writeInt(k_pat.kbrt_pms_get_priority());
              out.writeInt(k_pat.kbrt_pms_get_rule_number());
          }
      }
      else
          out.writeBoolean(false); // the hashtable is null
  }

  /**
   * Load the owners.
   */
  private void util_load_owners(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qso = in.readUTF();
      if (! qso.equals("owners") )
          throw new exc_internal_error("pms.util_load_owner - error in data", qso);

      // m_owners is always replaced by a new table, even when the blob recorded it as null.
      pms.m_owners = new hashtable();

      boolean not_null_p   = in.readBoolean();
      if (not_null_p)
      {
          int length = in.readInt();
          for (int i = 0; i < length; i++) {
              Integer dep_id  = new Integer(in.readInt());
              Integer seg_id  = new Integer(in.readInt());
              int         dnn_id  = in.readInt();
              // The priority is read only to keep the stream aligned with the five ints written
              // per owner by util_save_owners.
              in.readInt(); // priority, not needed here
              int         rule_no = in.readInt();

              kbrti_pms_pattern pattern = null;
              kbrti_pms_terminal_node terminal_dnn = (kbrti_pms_terminal_node)
                pms.get_ddbc_object().ddb_get_task().kbrt_pms_get_dnn(dnn_id);
              kbrti_pms_dep_in_net dep =
                pms.get_ddbc_object().ddb_get_task().kbrt_pms_get_segment(seg_id)
                .kbrt_pms_require_dependency(dep_id, "FAST LOAD");

              // Searches the terminal dnn's patterns for the one with the saved dependency and
              // rule number; if none matches, pattern still holds the last pattern scanned, and
              // that one gets an owner.
              for (Enumeration e = cons_cell_ImprovementUtil.elements(terminal_dnn.kbrt_pms_get_patterns());
                   e.hasMoreElements();)
              {
                  pattern = (kbrti_pms_pattern) e.nextElement();
                  if (pattern.kbrt_pms_get_dependency() == dep &&
                      pattern.kbrt_pms_get_rule_number() == rule_no)
                    break;
              }
              // Owners are recreated through pmsx_get_owner instead of being read, so the TMS
              // finds or creates them again and m_owners is refilled as a side effect.
              if (pattern != null)
                // find and register the owner
                pms.pmsx_get_owner(pattern);
          }
      }
  }

  /**
   * Save the memories.
   */
  private void util_save_spn_mems(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("spn_mems");

      if (m_spn_mems != null)
      {
          out.writeBoolean(true); // array is not null
          // Each memory is written as its index count followed by its own save data; the loader
          // builds the memory from that count before calling load.
          out.writeInt(m_spn_mems.length);
          for (int i = 0; i < m_spn_mems.length; i++)
	     {
	         out.writeInt(m_spn_mems[i].m_no_indexes);
	         m_spn_mems[i].save( out, this );
	     }
      }
      else
          out.writeBoolean(false); // the array is null
  }

  /**
   * Load the memories.
   */
  private void util_load_spn_mems(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qssm = in.readUTF();
      if (! qssm.equals("spn_mems") )
          throw new exc_internal_error("pms.util_load_spn_mems - error in data", qssm);

      boolean not_null_p   = in.readBoolean();
      if (not_null_p)
      {
          int spn_mems_length = in.readInt();
          // The array is sized from the task's maximum spn index, not the saved length, so a saved
          // length above that maximum throws out of bounds, and slots past the saved length stay
          // null.
          pms.m_spn_mems = new pmsc_fact_iseq[ get_ddbc_object().ddb_get_task().kbrt_pms_get_max_spn_index() ];
          for (int i=0; i < spn_mems_length; i++)
          {
	         pms.m_spn_mems[i] = new pmsc_fact_iseq(in.readInt());
              pms.m_spn_mems[i].load(in, pms);
          }
      }
  }

  /**
   * Save the spns.
   */
  private void util_save_spns(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("spns");

      if (m_spns != null)
      {
          out.writeBoolean(true); // array is not null
          out.writeInt(m_spns.length);
          for (int i=0; i < m_spns.length; i++) {
              out.writeInt(m_spns[i].m_spn.kbrt_pms_get_node_index());
          }
      }
      else {
          out.writeBoolean(false); // the array is null
      }
  }

  /**
   * Load the spns.
   */
  private void util_load_spns(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qss = in.readUTF();
      if (! qss.equals("spns") )
        throw new exc_internal_error("pms.util_load_spns - error in data", qss);

      boolean not_null_p   = in.readBoolean();
      if (not_null_p) {
          int spns_length = in.readInt();
          // Loaded spns fill slots 0..n-1 in saved order; the saved node index picks the kbrt spn
          // but not the slot, so slot i keeps only the position it had when saved.
          pms.m_spns = new pmsc_spn[ get_ddbc_object().ddb_get_task().kbrt_pms_get_max_spn_index() ];
          for (int i=0; i < spns_length; i++) {
              int spn_index = in.readInt();
              kbrti_pms_spn kbrt_spn = get_ddbc_object().ddb_get_task().kbrt_pms_get_spn(spn_index);
              pmsc_spn p_spn = new pmsc_spn(pms, kbrt_spn);
              pms.m_spns[i] = p_spn;
          }
      }
  }

  /**
   * Save the memories.
   */
  private void util_save_dnn_mems(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("dnn_mems");

      if (m_dnn_mems != null)
      {
          out.writeBoolean(true); // array is not null

	     out.writeInt(m_dnn_mems.length);
	     for (int i = 0; i < m_dnn_mems.length; i++) {
	         out.writeInt(m_dnn_mems[i].m_no_indexes);
	         m_dnn_mems[i].save(out);
	     }
      }
      else
          out.writeBoolean(false); // the array is null
  }

  /**
   * Load the memories.
   */
  private void util_load_dnn_mems(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qsdm = in.readUTF();
      if (! qsdm.equals("dnn_mems") )
        throw new exc_internal_error("pms.util_load_dnn_mems - error in data", qsdm);

      boolean not_null_p   = in.readBoolean();
      if (not_null_p)
      {
          int dnn_mems_length = in.readInt();
          pms.m_dnn_mems = new pmsc_trigger_iseq[ get_ddbc_object().ddb_get_task().kbrt_pms_get_max_dnn_index() ];
          for (int i=0; i < dnn_mems_length; i++) {
	    	      pms.m_dnn_mems[i] = new pmsc_trigger_iseq(in.readInt());
	    	      pms.m_dnn_mems[i].load(in, pms);
          }
      }

  }

    /**
     * Save the dnns.
     */
  private void util_save_dnns(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("dnns");

      if (m_dnns != null)
      {
          out.writeBoolean(true); // array is not null
          out.writeInt(m_dnns.length);
          for (int i=0; i < m_dnns.length; i++) {
              out.writeInt(m_dnns[i].m_dnn.kbrt_pms_get_node_index());
          }
      }
      else {
          out.writeBoolean(false); // the array is null
      }
  }

  /**
   * Load the dnns.
   */
  private void util_load_dnns(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qsd = in.readUTF();
      if (! qsd.equals("dnns") )
        throw new exc_internal_error("pms.util_load_dnns - error in data", qsd);

      boolean not_null_p   = in.readBoolean();
      if (not_null_p) {
          int dnns_length = in.readInt();
          // As with spns, the array gets the task's maximum dnn index, and the saved node index
          // selects the kbrt dnn while the loop index selects the slot.
          pms.m_dnns = new pmsc_dnn[ get_ddbc_object().ddb_get_task().kbrt_pms_get_max_dnn_index() ];
          for (int i=0; i < dnns_length; i++) {
              int dnn_index = in.readInt();
              kbrti_pms_dnn kbrt_dnn = get_ddbc_object().ddb_get_task().kbrt_pms_get_dnn(dnn_index);
              pmsc_dnn p_dnn = new pmsc_dnn(pms, kbrt_dnn);
              pms.m_dnns[i] = p_dnn;
          }
      }
  }

  /**
   * No footer is written, and pms_load reads none, so the header and this body are the whole PMS
   * section of the stream.
   */
  public void pms_save(ObjectOutputStream out, String caption)
    throws IOException
  {
      // write header
      pmsx_write_header(out, caption);
      
      // The save order here (flag, spn mems, spns, dnn mems, dnns, four agenda counts, owners)
      // must match pms_load exactly, since each section is read positionally after its tag.
      out.writeBoolean(m_nets_exist_p);
      
      // state of the pmsc
      util_save_spn_mems(out);
      util_save_spns(out);
      util_save_dnn_mems(out);
      util_save_dnns(out);
      
      // statistics
      out.writeInt(m_cstr_agenda_count);
      out.writeInt(m_cstr_agenda_aux_count);
      out.writeInt(m_mrule_agenda_count);
      out.writeInt(m_mrule_agenda_aux_count);
      
      // owners
      util_save_owners(out);
      
      out.flush();
  }

  protected void pmsx_write_footer(ObjectOutputStream out, String caption)
    throws IOException
  {
      out.writeUTF("END PMS blob");
  }

  protected void pmsx_write_header (ObjectOutputStream out, String caption)
    throws IOException
  {
      out.writeUTF("PMS blob");
      out.writeUTF("1.0");
  }

  protected void pmsx_read_header(ObjectInputStream in)
    throws IOException
  {
      in.readUTF(); // ignore tags for now
      in.readUTF(); // ignore version for now
  }

  protected void pmsx_read_footer(ObjectInputStream in)
    throws IOException
  {
      in.readUTF(); // ignore tags for now
  }

  public void pms_load(ObjectInputStream in)
    throws IOException {
      try {
          // read header
          pmsx_read_header(in);

          // pms_load needs a cfg_object_input_stream to reach the cfg's ddb; any other stream type
          // fails the cast and surfaces as the generic load error below.
          cfg_object_input_stream cfg_in = (cfg_object_input_stream) in;

          // re-initialize the  pms;
          m_agenda_loop_p = false;

          // The ddb and trace come from the loading cfg instead of the blob, and must be set
          // before the util_load_* calls, which reach the task through get_ddbc_object.
          m_ddb = cfg_in.cfgx_get_cfg_imp().cfg_get_ddb();

          // now we can set the trace.
          m_trc = m_ddb.ddb_get_trc();

          // no type checks; the blob is assumed to be consistent

          // read whether a network exists
          m_nets_exist_p = in.readBoolean(); {
              // restore the state of the pmsc
              util_load_spn_mems(in, this);
              util_load_spns(in, this);
              util_load_dnn_mems(in, this);
              util_load_dnns(in, this);

              // statistics
              m_cstr_agenda_count = in.readInt();
              m_cstr_agenda_aux_count = in.readInt();
              m_mrule_agenda_count = in.readInt();
              m_mrule_agenda_aux_count = in.readInt();

              util_load_owners(in, this);

              // the types cache starts empty
              m_types = new hashtable();
          }
      }
      catch (Exception e) {
          // Every failure, including a tag mismatch or a short stream, is reported as this one
          // internal error and the original exception is dropped.
          throw new  exc_internal_error("pms_load:", "exception loading blob:", "see log (above)");
      }
  }

  //----------------------------------------------------------------------
  // Profiling support start:
  //----------------------------------------------------------------------

  protected void pmsx_start_profiling()
  {
    m_profiling_flag = true;

    // it is presumed that once data was initialised,
    // structure will already exist
    if (m_spn_profiling_data_1 == null) {
      // Needs m_spn_mems and m_dnn_mems to be non-null, so profiling can only start after the
      // memories exist, for example after a load.
      m_spn_profiling_data_1 = new String[m_spn_mems.length][13];
    }

    if (m_dnn_profiling_data_1 == null) {
      m_dnn_profiling_data_1 = new String[m_dnn_mems.length][31];
    }

    if (m_spn_profiling_counts == null) {
      // Counts are laid out as [counter kind][node index], six kinds for spns and twelve for dnns,
      // sized by the control's maximum node indices.
      m_spn_profiling_counts = new int[6][m_control.kbrt_pms_get_max_spn_index()];
    }

    if (m_dnn_profiling_counts == null) {
      m_dnn_profiling_counts = new int[12][m_control.kbrt_pms_get_max_dnn_index()];
      // Dnn times are created together with the dnn counts, so they are null exactly when
      // m_dnn_profiling_counts is.
      m_dnn_profiling_times = new long[1][m_control.kbrt_pms_get_max_dnn_index()];
    }

    // The action data map is made only when constraint or rule profiling is on, so callers set
    // that flag before calling this.
    if (
        m_cstr_action_profiling_data == null
        && (  m_cstr_profiling_flag
            || m_rule_profiling_flag)) {
      m_cstr_action_profiling_data = new HashMap();
    }

    // Start also profiling the TMS.
    m_ddb.ddb_get_tms().tms_start_profiling();
  }

  public void pms_start_profiling()
  {
    // should we do profiling at all?
    if (this.pmsx_profiling_needed_p(m_trc)) {
      return;
    }

    // The flag is set before pmsx_start_profiling so the action profiling map gets created.
    this.m_cstr_profiling_flag = true;
    this.pmsx_start_profiling();
  }

  public void pms_start_rule_profiling()
  {
	  // Rule profiling starts with no trace check, unlike pms_start_profiling.
	  this.m_rule_profiling_flag = true;
	  this.pmsx_start_profiling();
  }

  //----------------------------------------------------------------------
  // Profiling support stop.
  //----------------------------------------------------------------------

  public void pms_start_cstr_profiling() {
    pms_start_profiling();
  }

  public void pms_stop_profiling() {
    m_profiling_flag = false;
    m_cstr_profiling_flag = false;
    m_rule_profiling_flag = false;
    m_pms_profiling_flag = false;
    m_ddb.ddb_get_tms().tms_stop_profiling();
  }

  public void pms_discard_profiling() {
    m_profiling_flag = false;
    m_cstr_profiling_flag = false;
    m_rule_profiling_flag = false;
    m_pms_profiling_flag = false;

    m_spn_profiling_counts = null;

    m_dnn_profiling_counts = null;
    m_dnn_profiling_times = null;
    m_dnn_prof_times_in_cstr_action = 0L;
    m_cstr_action_profiling_data = null;

    m_spn_profiling_data_1 = null;
    m_spn_profiling_data_2 = null;
    m_dnn_profiling_data_1 = null;
    m_dnn_profiling_data_2 = null;
    m_dnn_profiling_data_3 = null;
    m_dnn_profiling_data_4 = null;

    m_ddb.ddb_get_tms().tms_discard_profiling();

  }

  public void pms_print_profiling(PrintWriter out) {
    out.print("\n\nProfilng Header DATA\n");
    String[] line = { "kbid", "kb_type", "kb hier", // 3
        "kb name", "version", "build" };
    pmsx_print_array(line, out);
    line[0] = m_ddb.ddb_get_kb().get_uid().toString();
    line[1] = Integer.toString(m_ddb.ddb_get_kb().kb_type());
    line[2] = m_ddb.ddb_get_kb().kb_hierarchy_name();
    line[3] = m_ddb.ddb_get_kb().kb_name();
    line[4] = m_ddb.ddb_get_kb().kb_version();
    line[5] = Integer.toString(m_ddb.ddb_get_kb().kb_build());
    pmsx_print_array(line, out);
    pmsx_print_spn_profiling(out);
    pmsx_print_dnn_profiling(out);
  }

  protected void pmsx_print_spn_profiling(PrintWriter out) {
    out.print("\n\nSPN DATA\n");
    String[] header = { "idx", "sp_type", "sp", // 2
        "class1", "class2", "tot mems", "tot act", "isrt", // 7
        "del", "prop", "tam", "get mems", "idx get", "deps" };
    pmsx_print_array(header, out);
    if (m_spn_profiling_data_1 == null) {
      out.print("Profiling not initialized -> use pms_start_profiling\n\n");
      out.flush();
      return;
    }
    // The table is rebuilt on every print with one 14-column row per SPN, so earlier rows are
    // discarded; the null test above only checks that profiling was started.
    m_spn_profiling_data_1 = new String[m_spn_mems.length][14];
    for (int i = 0; i < m_spn_mems.length; i++) {
      pmsxx_print_spn_profiling(i, m_spn_profiling_data_1[i], out);
    }
    int ideps_total = 0;
    for (int i = 0; i < m_spn_mems.length; i++) {
      // Column 13 holds the dependency count written by pmsxx_print_spn_profiling, so this loop
      // must run after the rows are filled; a non-numeric entry throws NumberFormatException.
      ideps_total += Integer.parseInt(m_spn_profiling_data_1[i][13]);
    }
    if (m_spn_profiling_data_2 == null) {
      // Sized once, on the first print, from the dependency total; later prints reuse it even if
      // the totals change.
      m_spn_profiling_data_2 = new String[ideps_total][5];
    }
    pmsx_print_spn_dep_rel(out);
  }

  protected void pmsxx_print_spn_profiling(int i, String[] data, PrintWriter out) {
    pmsc_spn pms_spn = m_spns[i];
    kbrti_pms_spn spn = pms_spn.m_spn;
    kbrti_pms_sp sp = spn.kbrt_pms_get_sp();
    data[0] = "spn-" + i;
    data[1] = sp.kbrtx_pms_dump_facet();
    if (sp instanceof kbrti_pms_sp_cstic) {
      data[2] = ((kbrti_pms_sp_cstic) sp).kbrt_pms_get_cstic().kb_get_cstic_ext_form();
    } else {
      data[2] = "";
    }
    oo_class_key ooclass = spn.kbrt_pms_sp_get_class1().kb_get_external_form();
    data[3] = "(" + ooclass.kb_get_class_type() + ")" + ooclass.kb_get_class_name();
    data[4] = "";
    int spn_mems_len = m_spn_mems[i].length();
    data[5] = Integer.toString(spn_mems_len);
    data[6] = Integer.toString(pmsx_cnt_active_memories(spn));
    data[7] = Integer.toString(m_spn_profiling_counts[0][i]);
    data[8] = Integer.toString(m_spn_profiling_counts[1][i]);
    data[9] = Integer.toString(m_spn_profiling_counts[2][i]);
    data[10] = Integer.toString(m_spn_profiling_counts[5][i]);
    data[11] = Integer.toString(m_spn_profiling_counts[4][i]);
    data[12] = Integer.toString(m_spn_profiling_counts[3][i]);
    // now the deps
    int ideps = 0;
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_spn_deps(spn, dep_seq);
    while (deps.hasMoreElements()) {
      deps.nextElement();
      ideps++;
    }
    data[13] = Integer.toString(ideps);
    pmsx_print_array(data, out);
  }

  protected int pmsx_cnt_active_memories(kbrti_pms_node node) {
    if (node == null) {
      return 0;
    }
    int act_cnt = 0;
    int idx = node.kbrt_pms_get_node_index();
    if (node instanceof kbrti_pms_spn) {
      {
        Enumeration mems = m_spn_mems[idx].elements();
        while (mems.hasMoreElements()) {
          pmsc_spn_mem spn_mem = (pmsc_spn_mem) mems.nextElement();
          if (spn_mem.m_fact.tms_active_p()) {
            act_cnt++;
          }
        } // while
      }
    } else if (node instanceof kbrti_pms_dnn) {
      {
        Enumeration mems = m_dnn_mems[idx].elements();
        while (mems.hasMoreElements()) {
          pmsc_dnn_mem dnn_mem = (pmsc_dnn_mem) mems.nextElement();
          if (dnn_mem.m_tuple.tms_active_p()) {
            act_cnt++;
          }
        }
      }
    } else {
      throw new exc_internal_error("pmsx_cnt_active_memories - econd node index: " + idx);
    }

    return act_cnt;
  }

  protected static void pmsx_print_array(String[] data, PrintWriter out) {
    if (out != null) {
      for (int i = 0; i < data.length; i++) {
        out.print("\t" + data[i]);
      }
      out.print("\n");
      out.flush();
    }
  }

  public void pmsx_print_spn_dep_rel(PrintWriter out) {
    out.print("\n\nSPN Dependency Relationships\n");
    String[] header = { "idx", "depnet", "deptype", "dep", "uid" };
    pmsx_print_array(header, out);
    if (m_spn_profiling_data_1 == null) {
      out.print("No data to display\n\n");
      out.flush();
      return;
    }
    for (int i = 0; i < m_spn_mems.length; i++) {
      // Passes row i of data_2, which was sized by the total dependency count rather than by the
      // SPN count, so this indexing needs at least as many dependency rows as SPNs or it goes out
      // of bounds.
      pmsxx_print_spn_dep_rel(i, m_spn_profiling_data_1[i][0], m_spn_profiling_data_2[i], out);
    }
  }

  protected void pmsxx_print_spn_dep_rel(int i, String idx, String[] data, PrintWriter out) {
    pmsc_spn pms_spn = m_spns[i];
    kbrti_pms_spn spn = pms_spn.m_spn;
    // One row buffer is reused for every dependency of this SPN; each print writes it out before
    // it is overwritten.
    data[0] = idx;
    // now print the deps
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_spn_deps(spn, dep_seq);
    while (deps.hasMoreElements()) {
      kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net) deps.nextElement();
      kbrti_pms_segment depnet = dep.kbrt_pms_get_segment();
      data[1] = depnet.expl_get_text();
      // segment types 1 and 7 are constraints, 3 is a rule
      int segm_type = depnet.kbrt_pms_get_segm_type();
      if ((segm_type == 1) || (segm_type == 7)) {
        data[2] = "cstr";
      } else if (segm_type == 3) {
        data[2] = "mrule";
      } else {
        data[2] = "unknown";
      }
      data[3] = dep.expl_get_text();
      data[4] = spn.get_uid().toString();
      pmsx_print_array(data, out);
    }
  }

  public void pmsx_print_dnn_profiling(PrintWriter out) {
    out.print("\n\nDNN DATA\n");
    String[] header = { "idx", "type", "tlen", "arity", "T", // 5
        "lp", "rp", "tot mems", "tot act", "isrt", // 10
        "del", "condp", "cidxp", "ev cnt", "ev true", // 15
        "ev tim", "avg tim", "prop", "tam", "tiam", // 20
        "filter", "cagnda", "ragnda", "dagenda", "get mems", // 25
        "idx get", "succs", "cmplx", "cond", "vars", // 30
        "deps" };

    pmsx_print_array(header, out);
    if (m_dnn_profiling_data_1 == null) {
      out.print("Profiling not initialized -> use pms_start_profiling\n\n");
      out.flush();
      return;
    }
    for (int i = 0; i < m_dnn_mems.length; i++) {
      pmsxx_print_dnn_profiling(i, m_dnn_profiling_data_1[i], out);
    }
    int ideps_total = 0;
    int isuccs_total = 0;
    int ivars_total = 0;
    for (int i = 0; i < m_dnn_mems.length; i++) {
      // Columns 26, 29 and 30 are the successor, variable and dependency counts; the relation
      // tables below are sized from these totals.
      isuccs_total += Integer.parseInt(m_dnn_profiling_data_1[i][26]);
      ivars_total += Integer.parseInt(m_dnn_profiling_data_1[i][29]);
      ideps_total += Integer.parseInt(m_dnn_profiling_data_1[i][30]);
    }
    if (m_dnn_profiling_data_2 == null) {
      // Allocated only on the first print, so data_3 and data_4 share the null test on data_2; if
      // the network grows later, the row index can pass the table end.
      m_dnn_profiling_data_2 = new String[ideps_total][5];
      m_dnn_profiling_data_3 = new String[isuccs_total][2];
      m_dnn_profiling_data_4 = new String[ivars_total][5];
    }
    pmsx_print_dnn_dep_rel(out);
    pmsx_print_dnn_succ_rel(out);
    pmsx_print_dnn_var_rel(out);
    // The time table is printed with the argument 1 after the three relation tables.
    pmsx_print_cstr_time(out, 1);
  }

  protected void pmsxx_print_dnn_profiling(int i, String[] data, PrintWriter out) {
    pmsc_dnn pms_dnn = m_dnns[i];
    kbrti_pms_dnn dnn = pms_dnn.m_dnn;
    int dnn_type = dnn.kbrt_pms_get_dnn_type();
    String dnn_prefix = "dnn-";
    // Types 10 and 11 are labelled " an-" and all other types "dnn-"; the successor table uses the
    // same rule, so both tables use matching labels.
    if ((dnn_type == 10) || (dnn_type == 11)) {
      dnn_prefix = " an-";
    }
    data[0] = dnn_prefix + i;
    // type,tlen,arity,T,lp,rp,mem,activemem,
    // insert, delete, codep,idx_p,event_cnt,
    // delta_true_cnt, event_time,av_time,
    // propagations,tell_and_mark,tiam
    // ,filter_cnd_true_events,trigger_cnd_adds,
    // rule_agenda_adds,delete_from_agenda,
    // get_memory,iget,isuccs, complexp, cndp, vars,ideps
    data[2] = Integer.toString(pmsc_dnn.pmsx_dnn_tuple_len(dnn));
    data[3] = Integer.toString(m_dnns[i].pmsx_dnn_cnd_arity());
    if (dnn.kbrt_pms_dnn_terminal_p()) {
      data[4] = "X";
    } else {
      data[4] = "";
    }
    // now the preds
    kbrti_pms_node lpred = dnn.kbrt_pms_get_left_predecessor();
    kbrti_pms_node rpred = dnn.kbrt_pms_get_right_predecessor();
    int lpred_idx;
    String lpred_idx_str;
    if (lpred != null) {
      lpred_idx = lpred.kbrt_pms_get_node_index();
      lpred_idx_str = Integer.toString(lpred_idx);
    } else {
      // -1 marks a missing predecessor; the cases below use it as an array index, so a type whose
      // predecessor is null throws ArrayIndexOutOfBoundsException.
      lpred_idx = -1;
      lpred_idx_str = "";
    }
    int rpred_idx;
    String rpred_idx_str;
    if (rpred != null) {
      rpred_idx = rpred.kbrt_pms_get_node_index();
      rpred_idx_str = Integer.toString(rpred_idx);
    } else {
      rpred_idx = -1;
      rpred_idx_str = "";
    }
    // These results are discarded; the calls only run the type check, so a predecessor that is
    // neither an SPN nor a DNN throws here.
    pmsx_cnt_active_memories(lpred);
    pmsx_cnt_active_memories(rpred);
    int pred_prop_prod;
    switch (dnn_type) {
    case 10:
      data[1] = "a0";
      data[5] = "spn-" + lpred_idx_str;
      data[6] = rpred_idx_str;
      // The product is built from the predecessors' propagation counts: row 2 of the SPN counts
      // and row 4 of the DNN counts. For example, 3 propagations on the left times 4 on the right
      // gives 12.
      pred_prop_prod = m_spn_profiling_counts[2][lpred_idx];
      break;
    case 11:
      data[1] = "a1";
      data[5] = " an-" + lpred_idx_str;
      data[6] = rpred_idx_str;
      pred_prop_prod = m_dnn_profiling_counts[4][lpred_idx];
      break;
    case 20:
      data[1] = "b0";
      data[5] = "spn-" + lpred_idx_str;
      data[6] = "dnn-" + rpred_idx_str;
      pred_prop_prod = m_spn_profiling_counts[2][lpred_idx]
          * m_dnn_profiling_counts[4][rpred_idx];
      break;
    case 21:
      data[1] = "b1";
      data[5] = "spn-" + lpred_idx_str;
      data[6] = "spn-" + rpred_idx_str;
      pred_prop_prod = m_spn_profiling_counts[2][lpred_idx]
          * m_spn_profiling_counts[2][rpred_idx];
      break;
    case 22:
      data[1] = "b2";
      data[5] = "spn-" + lpred_idx_str;
      // Types 22 and 25 use the left predecessor on both sides, so the product squares its count:
      // 5 propagations give 25.
      data[6] = "spn-" + lpred_idx_str;
      pred_prop_prod = m_spn_profiling_counts[2][lpred_idx]
          * m_spn_profiling_counts[2][lpred_idx];
      break;
    case 23:
      data[1] = "b3";
      data[5] = " an-" + lpred_idx_str;
      data[6] = "dnn-" + rpred_idx_str;
      pred_prop_prod = m_dnn_profiling_counts[4][lpred_idx]
          * m_dnn_profiling_counts[4][rpred_idx];
      break;
    case 24:
      data[1] = "b4";
      data[5] = "dnn-" + lpred_idx_str;
      data[6] = rpred_idx_str;
      pred_prop_prod = m_dnn_profiling_counts[4][lpred_idx];
      break;
    case 25:
      data[1] = "b5";
      data[5] = " an-" + lpred_idx_str;
      data[6] = " an-" + lpred_idx_str;
      pred_prop_prod = m_dnn_profiling_counts[4][lpred_idx]
          * m_dnn_profiling_counts[4][lpred_idx];
      break;
    default:
      // Any type not listed is an internal error; a new DNN type needs a case here and, where it
      // has a single kind of predecessor, the prefix check above.
      throw new exc_internal_error("pmsx_print_dnn_profiling - econd dnn index: " + i);
    }

    data[7] = Integer.toString(m_dnn_mems[i].length());

    data[8] = Integer.toString(pmsx_cnt_active_memories(dnn));
    // type,tlen,arity,T,lp,rp,mem,activemem,
    // insert, delete, codep,idx_p,event_cnt,
    // delta_true_cnt, event_time,av_time,
    // propagations,tell_and_mark,tiam
    // filter_cnd_true_events,trigger_cnd_adds,
    // rule_agenda_adds,delete_from_agenda,
    // get_memory,iget,isuccs, complexp, cndp, vars,ideps
    data[9] = Integer.toString(m_dnn_profiling_counts[0][i]);
    data[10] = Integer.toString(m_dnn_profiling_counts[1][i]);
    if (dnn.kbrt_pms_get_code() != null) {
      data[11] = "X";
    } else {
      data[11] = "";
    }
    if (dnn.kbrt_pms_get_idx_cnd_p()) {
      data[12] = "X";
    } else {
      data[12] = "";
    }
    int ev_cnt = m_dnn_profiling_counts[2][i];
    data[13] = Integer.toString(ev_cnt);
    data[14] = Integer.toString(m_dnn_profiling_counts[3][i]);
    // ev_time
    long ev_tim = m_dnn_profiling_times[0][i];
    data[15] = Long.toString(ev_tim);
    if (ev_cnt > 0) {
      // Gives the average event time per event; the test on ev_cnt keeps it from dividing by zero,
      // and the cell is left empty when there are no events. For example, 900 over 3 events gives
      // 300.0.
      data[16] = Double.toString((double) ev_tim / ev_cnt);
    } else {
      data[16] = "";
    }
    // propagations,tell_and_mark,tiam
    data[17] = Integer.toString(m_dnn_profiling_counts[4][i]);
    data[18] = Integer.toString(m_dnn_profiling_counts[10][i]);
    data[19] = Integer.toString(m_dnn_profiling_counts[11][i]);
    // filter_cnd_true_events,
    if (m_dnn_profiling_counts[3][i] > 0) {
      // Filter ratio is the predecessor propagation product divided by the delta-true event count.
      // For example, 12 over 4 gives 3.0; the cell is empty when the count is zero.
      double ff = (double) pred_prop_prod / m_dnn_profiling_counts[3][i];
      data[20] = Double.toString(ff);
    } else {
      data[20] = "";
    }
    data[21] = Integer.toString(m_dnn_profiling_counts[5][i]);
    // rule_agenda_adds,delete_from_agenda,
    data[22] = Integer.toString(m_dnn_profiling_counts[6][i]);
    data[23] = Integer.toString(m_dnn_profiling_counts[7][i]);
    // get_memory,iget,
    data[24] = Integer.toString(m_dnn_profiling_counts[9][i]);
    data[25] = Integer.toString(m_dnn_profiling_counts[8][i]);
    // isuccs
    int isuccs = cons_cell_ImprovementUtil.length(pms_dnn.m_dnn.kbrt_pms_dnn_successors());
    data[26] = Integer.toString(isuccs);
    // complexp
    data[27] = "" + pms_dnn.pmsx_complex_cnd_p();
    // cond, vars
    int ivars = 0;
    eval_code_handle dnn_code = (eval_code_handle) dnn.kbrt_pms_get_code();
    if (dnn_code != null) {
      // The cast assumes any non-null code is an eval_code_handle; other types throw
      // ClassCastException.
      ivars = dnn_code.eval_code_var_names().length;
      data[28] = dnn_code.eval_print_all_terms();
      data[29] = Integer.toString(ivars);
    } else {
      data[28] = "";
      data[29] = Integer.toString(0);
    }
    // now the deps
    int ideps = 0;
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_dnn_deps(dnn, dep_seq);
    while (deps.hasMoreElements()) {
      deps.nextElement();
      ideps++;
    }
    data[30] = Integer.toString(ideps);
    pmsx_print_array(data, out);
  }

  public void pmsx_print_dnn_dep_rel(PrintWriter out) {
    out.print("\n\nDNN Dependency Relationships\n");
    String[] header = { "idx", "depnet", "deptype", "dep", "uid" };
    pmsx_print_array(header, out);
    if (m_dnn_profiling_data_2 == null) {
      out.print("No data to display\n\n");
      out.flush();
      return;
    }
    int row_idx = 0;
    for (int i = 0; i < m_dnn_mems.length; i++) {
      // Rows are written one after another into the shared table; each call returns the next free
      // row so the DNNs do not overwrite each other's rows.
      row_idx = pmsxx_print_dnn_dep_rel(row_idx, i, m_dnn_profiling_data_1[i][0],
          m_dnn_profiling_data_2, out);
    }
  }

  protected int pmsxx_print_dnn_dep_rel(int first_row_idx, int i, String idx, String[][] data,
      PrintWriter out) {
    int row_idx = first_row_idx;
    pmsc_dnn pms_dnn = m_dnns[i];
    kbrti_pms_dnn dnn = pms_dnn.m_dnn;
    // now print the deps
    pmsc_seq dep_seq = new pmsc_seq();
    Enumeration deps = pmsx_get_dnn_deps(dnn, dep_seq);
    while (deps.hasMoreElements()) {
      // A row is written for each dependency, so the table must hold the sum of all DNN dependency
      // counts.
      data[row_idx][0] = idx;
      kbrti_pms_dep_in_net dep = (kbrti_pms_dep_in_net) deps.nextElement();
      kbrti_pms_segment depnet = dep.kbrt_pms_get_segment();
      data[row_idx][1] = depnet.expl_get_text();
      // segment types 1 and 7 are constraints, 3 is a rule
      int segm_type = depnet.kbrt_pms_get_segm_type();
      if ((segm_type == 1) || (segm_type == 7)) {
        data[row_idx][2] = "cstr";
      } else if (segm_type == 3) {
        data[row_idx][2] = "mrule";
      } else {
        data[row_idx][2] = "unknown";
      }
      data[row_idx][3] = dep.expl_get_text();
      data[row_idx][4] = dnn.get_uid().toString();
      pmsx_print_array(data[row_idx], out);
      row_idx++;
    }
    return row_idx;
  }

  public void pmsx_print_dnn_succ_rel(PrintWriter out) {
    out.print("\n\nDNN Successor Relationships\n");
    String[] header = { "idx", "succ" };
    pmsx_print_array(header, out);
    if (m_dnn_profiling_data_3 == null) {
      out.print("No data to display\n\n");
      out.flush();
      return;
    }
    int row_idx = 0;
    for (int i = 0; i < m_dnn_mems.length; i++) {
      // Successor rows are laid out the same way, one row per successor of each DNN in turn.
      row_idx = pmsxx_print_dnn_succ_rel(row_idx, i, m_dnn_profiling_data_1[i][0],
          m_dnn_profiling_data_3, out);
    }
  }

  protected int pmsxx_print_dnn_succ_rel(int first_row_idx, int i, String idx, String[][] data,
      PrintWriter out) {
    int row_idx = first_row_idx;
    pmsc_dnn pms_dnn = m_dnns[i];
    kbrti_pms_dnn dnn = pms_dnn.m_dnn;
    Enumeration succs = cons_cell_ImprovementUtil.elements(dnn.kbrt_pms_dnn_successors());
    while (succs.hasMoreElements()) {
      data[row_idx][0] = idx;
      kbrti_pms_dnn succ = (kbrti_pms_dnn) succs.nextElement();
      int succ_type = succ.kbrt_pms_get_dnn_type();
      String succ_prefix = "dnn-";
      if ((succ_type == 10) || (succ_type == 11)) {
        succ_prefix = " an-";
      }
      // The successor's own node index is used, not its position in this table, so the label
      // matches column 0 of the DNN table.
      data[row_idx][1] = succ_prefix + succ.kbrt_pms_get_node_index();
      pmsx_print_array(data[row_idx], out);
      row_idx++;
    }
    return row_idx;
  }

    /**
     * For a specified Dependency name, print the DNN associated to it,
     * the variable names and pin node number and index, variable values in 
     * the DNN profiling.
     */
    public void pmsx_print_dnn_var_rel ( PrintWriter out )
    {
        out.print ( "\n\nDNN Variable Relationships\n" );
        String[] header = {"idx", "varname", "var-spn", "val col", "var pin pos" };
        pmsx_print_array ( header, out );

        if(this.m_dnn_profiling_data_4 == null) 
        {
            out.print("No data to display\n\n");
            out.flush();
            return;
        }

        int row_idx = 0;
        // Row i of the DNN tables corresponds to DNN i, so m_dnn_mems, m_dnns and
        // m_dnn_profiling_data_1 must have matching lengths.
        for(int i=0; i < this.m_dnn_mems.length; i++)
        {
            row_idx = pmsxx_print_dnn_var_rel(row_idx, i, m_dnn_profiling_data_1[i][0], m_dnn_profiling_data_4, out);
        }
    }

    protected int pmsxx_print_dnn_var_rel(int first_row_idx, int i, String idx, String[][] data, PrintWriter out)
    {
        pmsc_dnn pms_dnn = this.m_dnns[i];
        kbrti_pms_dnn dnn = pms_dnn.m_dnn;
        eval_code_handle dnn_code = (eval_code_handle)dnn.kbrt_pms_get_code();
        if(dnn_code == null)
        {
            return first_row_idx;
        }

        int row_idx = first_row_idx;
        /* VARIABLE NAMES, PIN NUMBERS AND SPN POSITIONS IN TUPLE */
        String[] var_names = dnn_code.eval_code_var_names();
        int[] var_pin_nos = dnn_code.eval_code_var_pin_nos();
        int[] var_vcols = dnn_code.eval_code_var_val_cols();
        kbrti_pms_node[] dnn_spns = pmsc_dnn.pms_dnn_spn_tuple(dnn);

        // Rows are written sequentially into the shared table; the caller must have sized it for
        // the total variable count of all DNNs, or this overruns.
        for ( int j=0 ; j<var_names.length; j++) {
            data[row_idx][0] = idx;
            data[row_idx][1] = var_names[j];
            // Pin numbers are 1-based while the SPN tuple array is 0-based.
            kbrti_pms_node pin_spn = dnn_spns[var_pin_nos[j]-1];
            int pin_idx = pin_spn.kbrt_pms_get_node_index();
            data[row_idx][2] = "spn-"+pin_idx;
            data[row_idx][3] = Integer.toString(var_vcols[j]);
            data[row_idx][4] = Integer.toString(var_pin_nos[j]);
            pmsx_print_array(data[row_idx], out);
            row_idx++;
        }
        // Returning the next free row lets successive DNNs append without overlap; a DNN without
        // code leaves the index unchanged.
        return row_idx;
    }

    /**
     * recursively traverses the DNN-tree (starting with the specified DNN) and prints
     * the profiling data to a PrintWriter.
     * @param dnn_idx index of the dnn of the current node
     * @param left_p if true dnn_idx refers to a left tree
     * @param out PrintWriter used
     */
    public void pms_print_dnn_profile(int dnn_idx, boolean left_p, PrintWriter out)
    {
        out.print ( "DNN Tree for idx: "+dnn_idx+"\n" );
        String[] header1 = { "left", "right", "designation",
                "tot mems", "act mems", "condp",
                "cidxp",  "ev cnt", "ev true", "ev time",
                "cond", "tlen", "arity", "multi" };
        pmsx_print_array ( header1, out );
        String[] header2 = { "", "","/var name",
                "","","/var spn","var col" };
        pmsx_print_array ( header2, out );

        // Without profiling enabled and SPN data present there is nothing to traverse, so only the
        // headers are printed.
        if(!this.m_profiling_flag || this.m_spn_profiling_data_1 == null || this.m_spn_profiling_data_1 == null) 
        {
            out.print("No data to display\n\n");
            out.flush();
            return;
        }
        // The root tree starts at pin 1; nested right subtrees shift from there.
        pmsx_print_dnn_profile(dnn_idx, left_p, 1, out); // 1=pin position is 1
    }

    /**
     * recursively traverses a DNN-tree and prints the specified information.
     */
    protected void pmsx_print_dnn_profile(int dnn_idx, boolean left_p, int pin_pos, PrintWriter out)
    {
        String ddelim1 = ">>>\n";
        out.print(ddelim1);

        pmsx_print_dnn_profile_line(dnn_idx, left_p, m_dnn_profiling_data_1[dnn_idx], pin_pos, out);

        String lpred = m_dnn_profiling_data_1[dnn_idx][5];
        // The first four characters are always cut off before parsing, so the predecessor tag must
        // be exactly four characters wide ("spn-" or " an-" with its leading space); the number
        // after it indexes the SPN or DNN profiling rows.
        int lpred_idx = Integer.parseInt(lpred.substring(4));
        if(lpred.startsWith("spn-"))
        {
            // LEFT - SPN
            this.pmsx_print_spn_profile_line( lpred_idx, m_spn_profiling_data_1[lpred_idx], pin_pos, out);
        }
        else if(lpred.startsWith(" an-"))
        {
            // LEFT - AND
            this.pmsx_print_dnn_profile_line(lpred_idx, true, m_dnn_profiling_data_1[lpred_idx], pin_pos, out);
            // Only "a1" AND nodes are descended into; other AND predecessors print just their own
            // line, not their subtree.
            if(m_dnn_profiling_data_1[dnn_idx][1].equals("a1"))
            {
                this.pmsx_print_dnn_profile(lpred_idx, true, pin_pos, out);
            }
        }
        else if(m_dnn_profiling_data_1[dnn_idx][1].equals("b4"))
        {
            // LEFT - ECOND
            this.pmsx_print_dnn_profile(lpred_idx, false, pin_pos, out);
        }
        else
        {
            // A predecessor that is neither an SPN nor an AND node is only accepted for "b4"
            // designations; any other combination means the profiling rows are inconsistent.
            throw new exc_internal_error("pmsx_print_dnn_profile - econd dnn index: "+dnn_idx );
        }

        String rpred = m_dnn_profiling_data_1[dnn_idx][6];
        if((rpred).length() > 0)
        {
            // The right subtree's variables sit on the pin after the left tree's pins, so its pin
            // positions are shifted by one; a right tag is expected in the same
            // four-character-prefix form as the left one.
            pin_pos++; // because RIGHT = next pin of left tree
            int rpred_idx = Integer.parseInt(rpred.substring(4));
            this.pmsx_print_dnn_profile(rpred_idx, false, pin_pos, out);
        }
    }

    protected void pmsx_print_dnn_profile_line(int dnn_idx, boolean left_p, String[] dnn_profiling_data_1, int pin_pos, PrintWriter out)
    {
        /**   get variable information   **/
        String dnn_idx_str = dnn_profiling_data_1[0];
        // Variable rows of one DNN are stored contiguously, so the first match plus the variable
        // count from column 29 gives the whole range; -1 means the DNN has no variable rows.
        int first_var_rel_idx = pmsx_find_first_var_rel_idx(dnn_idx_str);
        int ivars = Integer.parseInt(dnn_profiling_data_1[29]);
        int last_var_rel_idx = first_var_rel_idx+ivars-1;

        /**   print dnn data  **/
        String[] node_line_data = new String[14];
        if(left_p)
        {
            node_line_data[0] = dnn_idx_str;
            node_line_data[1] = "";
        }
        else
        {
            node_line_data[0] = "";
            node_line_data[1] = dnn_idx_str;
        }

        node_line_data[2] = dnn_profiling_data_1[1]; // type
        node_line_data[3] = dnn_profiling_data_1[7]; // tot mems
        node_line_data[4] = dnn_profiling_data_1[8]; // act mems
        node_line_data[5] = dnn_profiling_data_1[11]; // cond predicate
        node_line_data[6] = dnn_profiling_data_1[12]; // cond index predicate
        node_line_data[7] = dnn_profiling_data_1[13]; // evcount
        node_line_data[8] = dnn_profiling_data_1[14]; // evtrue
        node_line_data[9] = dnn_profiling_data_1[15]; // evtime
        node_line_data[10] = dnn_profiling_data_1[28];
        node_line_data[11] = dnn_profiling_data_1[2];
        node_line_data[12] = dnn_profiling_data_1[3];
        int isuccs = Integer.parseInt(dnn_profiling_data_1[26]);
        if(isuccs > 1)
        {
            // Marks nodes whose output feeds more than one successor.
            node_line_data[13] = "X"; // more than one successor
        }
        else
        {
            node_line_data[13] = "";
        }

        pmsx_print_array(node_line_data, out);
        // Only checked after the node line is printed, so nodes without variable rows still appear
        // in the tree.
        if ( first_var_rel_idx<0 ) {
            return;
        }

        /**   print variable data  **/
        String[] var_line_data = new String[7];
        var_line_data[0] = "";
        var_line_data[1] = "";
        var_line_data[3] = "";
        var_line_data[4] = "";

        for(int i=first_var_rel_idx; i<=last_var_rel_idx; i++)
        {
            int var_pin_pos = Integer.parseInt(this.m_dnn_profiling_data_4[i][4]); // pin pos in original dnn
            // Pin positions stored per variable are relative to the DNN's own tuple; adding
            // pin_pos-1 maps them into the enclosing tree. Example: stored pin 2 under a subtree
            // starting at pin 3 prints as pin 4.
            var_pin_pos = var_pin_pos+pin_pos-1; // for nested trees
            var_line_data[2] = this.m_dnn_profiling_data_4[i][1]; // varname
            var_line_data[5] = this.m_dnn_profiling_data_4[i][2]+":"+var_pin_pos;  // var spn and pin pos
            var_line_data[6] = this.m_dnn_profiling_data_4[i][3]; // val col
            pmsx_print_array(var_line_data,  out);
        }
    }

    protected int pmsx_find_first_var_rel_idx(String dnn_idx_str)
    {
        // Find FIRST occurrence of dnn_idx_str in DNN-VARIABLE-REL PROFILING. 
        for(int i=0; i<this.m_dnn_profiling_data_4.length; i++)
        {
            if(this.m_dnn_profiling_data_4[i][0].equals(dnn_idx_str)) return i;
        }
        return -1;
    }

    protected void pmsx_print_spn_profile_line(int spn_idx, String[] spn_profiling_data, int pin_pos, PrintWriter out)
    {
        // Eleven columns suffice since SPN lines carry no evaluation data.
        String[] node_line_data = new String[11];
        node_line_data[0] = "spn-"+spn_idx+":"+pin_pos; // idx
        node_line_data[1] = "";
        node_line_data[2] = spn_profiling_data[1]+"|"+spn_profiling_data[2]; // type
        node_line_data[3] = spn_profiling_data[5]; // count_mems
        node_line_data[4] = spn_profiling_data[6]; // act mems 

        node_line_data[5] = "";
        node_line_data[6] = "";
        node_line_data[7] = "";
        node_line_data[8] = "";
        node_line_data[9] = "";
        node_line_data[10] = "";

        pmsx_print_array(node_line_data, out);
    }

    /**
     * prints the list of constraints sorted descending by 
     * evaluation time (of their contained DNNs)
     * @param out PrintWriter used
     * @param level 0=only cstr, otherwise cstr and dnns
     */
    public void pmsx_print_cstr_time( PrintWriter out, int level ) 
    {
        out.print ( "\n\nList of constraints sorted by evaluation time\n" );
        if(level > 0)
        {
            String[] header = {"cstr", "cstr ev tim", "idx", "ev tim", "cnt"};
            pmsx_print_array ( header, out );
        }
        else
        {
            String[] header = {"cstr", "cstr eval time", "count", };
            pmsx_print_array ( header, out );
        }


        java.util.HashMap dnns_by_cstr = new java.util.HashMap(); // maps each cstr to a collection of dnns
        pmsc_seq cstr_list = new pmsc_seq();
        //first find all constraints and associate the DNNs with them
        for(int i=0; i < m_dnn_profiling_data_2.length ; i++)
        {
            String dep = this.m_dnn_profiling_data_2[i][3];
            if(dep == null) continue;
            String[] dnn_row = m_dnn_profiling_data_1[Integer.parseInt(this.m_dnn_profiling_data_2[i][0].substring(4))];
            java.util.ArrayList dnns = (java.util.ArrayList)dnns_by_cstr.get(dep);
            if(dnns == null)
            {
                dnns = new java.util.ArrayList();
                dnns.add(dnn_row);
                dnns_by_cstr.put(dep, dnns);
                // Each constraint name is pushed once, on first sight, so the list holds distinct
                // names.
                cstr_list.push(dep);
            }
            else
            {
                dnns.add(dnn_row);
            }
        }

        /* check if any records are available */
        if ( cstr_list.length() == 0 ) {
            out.print("No data to display\n\n");
            out.flush();
            return;
        }

        /* for each constraint compute sum of time spent in the DNNs */
        HashMap cstr_action_profiling_data = this.m_cstr_action_profiling_data;
        int length = cstr_list.length();
        String[][] time_per_cstr = new String[length][2];
        for(int i=0; i < length ; i++)
        {
            // Popping empties the sequence; it cannot be reused after this loop.
            String dep_name = (String)cstr_list.pop();
            java.util.ArrayList dnns = (java.util.ArrayList)dnns_by_cstr.get(dep_name);
            long cstr_time = 0;
            for(int j=0; j<dnns.size(); j++)
            {
                String[] dnn = (String[])dnns.get(j);
                String time_str = dnn[15];
                // DNNs never evaluated have no time recorded and count as zero.
                if(time_str == null) time_str = "0";
                long time_long =  Long.valueOf(time_str).longValue();
                cstr_time += time_long;
            }
            long[] cstr_action_times = (long[])cstr_action_profiling_data.get(dep_name);
            // Constraints without recorded actions contribute nothing: slot 0 is action time, slot
            // 1 selected time, slot 2 call count.
            if(cstr_action_times == null)
            {
                cstr_action_times = new long[3];
            }
            long net_cstr_action_time = 0;
            // Net action time excludes time already charged to selection, so it is not counted
            // twice. Example: action 500, selected 120 gives 380 added to the DNN total.
            net_cstr_action_time =  cstr_action_times[0] - cstr_action_times[1];
            cstr_time += net_cstr_action_time;
            String cstr_time_str = Long.toString(cstr_time);
            time_per_cstr[i][0] = dep_name;
            time_per_cstr[i][1] = cstr_time_str;
        }

        /* sort results by time spent in constraints descending */
        int n = time_per_cstr.length;
        String[] temp = new String[2];
        // Bubble sort bubbling larger times toward the front gives descending order; equal times
        // keep their relative order. Quadratic, but the list holds one row per constraint.
        for(int i = 0; i < n-1; i++)
        {
            for(int j = n-1; j > i; j--)
            {
                long time_long1 =  Long.valueOf(time_per_cstr[j-1][1]).longValue();
                long time_long2 =  Long.valueOf(time_per_cstr[j][1]).longValue();
                if(time_long1 < time_long2)
                {
                    // Only row references are swapped; the temp array allocated above is just
                    // overwritten.
                    temp = time_per_cstr[j-1];
                    time_per_cstr[j-1] = time_per_cstr[j];
                    time_per_cstr[j] = temp;
                }
            }
        }

        for(int i = 0; i < n; i++)
        {
            if(level == 0)
            {
                //profiling summary over all action invocations for corresponding constraint
                String[] cstr_time  = new String[3];
                cstr_time[0] = time_per_cstr[i][0]; // cstr name
                cstr_time[1] = time_per_cstr[i][1]; // time
                long[] cstr_action_prof = (long[])cstr_action_profiling_data.get(cstr_time[0]);
                if(cstr_action_prof == null)
                {
                    cstr_action_prof = new long[3];
                }
                cstr_time[2] = String.valueOf(cstr_action_prof[2]); // number of executions
                pmsx_print_array(cstr_time,  out);
            }
            else
            {
                //time profiling for all DNNs of corresponding constraint
                String[] cstr_time = time_per_cstr[i];
                pmsx_print_array(cstr_time,  out);
                java.util.ArrayList dnns = (java.util.ArrayList)dnns_by_cstr.get(time_per_cstr[i][0]);
                for(int j= 0; j < dnns.size(); j++)
                {
                    String[] dnn = (String[])dnns.get(j);
                    // Per-DNN detail shows index, evaluation time and evaluation count.
                    out.print("\t\t\t"+dnn[0]+"\t"+dnn[15]+"\t"+dnn[13]+"\n");
                }
                long[] cstr_action_prof = (long[])cstr_action_profiling_data.get(cstr_time[0]);
                if(cstr_action_prof == null)
                {
                    cstr_action_prof = new long[3];
                }
                long net = cstr_action_prof[0] - cstr_action_prof[1];  // action time  -  selected time
                out.print("\t\t\tnet cstr_action time\t"+net+"\t"+cstr_action_prof[2]+"\n");
            }
            out.flush();
        }
    }

    /**
     * Prints the specified profiling data in tabular form to a PrintWriter.
     * @param out PrintWriter used
     */
    public void pms_print_cstr_profiling ( PrintWriter out )
    {
        out.print ( "\n\nProfiling Header DATA\n" );

        String[] line = {"kbid", "kb_type", "kb hier", "kb name", "version", "build" };
        pmsx_print_array ( line, out );

        // The header is printed before the initialization check so the knowledge base identity
        // appears even without profiling data.
        line[0] =get_ddbc_object().ddb_get_kb().get_uid().toString();
        line[1] = Integer.toString(get_ddbc_object().ddb_get_kb().kb_type());
        line[2] =get_ddbc_object().ddb_get_kb().kb_hierarchy_name();
        line[3] =get_ddbc_object().ddb_get_kb().kb_name();
        line[4] =get_ddbc_object().ddb_get_kb().kb_version();
        line[5] = Integer.toString(get_ddbc_object().ddb_get_kb().kb_build());
        pmsx_print_array ( line, out );

        if(this.m_dnn_profiling_data_1 == null)
        {
            out.print("Profiling not initialized -> use pms_start_profiling\n\n");
            out.flush();
            return;
        }

        //ensure profiling data is up to date
        pms_start_profiling();

        for(int i=0; i < this.m_dnn_mems.length ; i++)
        {
            this.pmsxx_print_dnn_profiling(i, m_dnn_profiling_data_1[i], null);
        }

        int ideps_total = 0;
        int isuccs_total = 0;
        int ivars_total = 0;
        for(int i=0;  i < m_dnn_mems.length ; i++)
        {
            // Successor and variable totals are computed but only the dependency total sizes the
            // new table.
            isuccs_total += Integer.parseInt(m_dnn_profiling_data_1[i][26]);
            ivars_total += Integer.parseInt(m_dnn_profiling_data_1[i][29]);
            ideps_total += Integer.parseInt(m_dnn_profiling_data_1[i][30]);
        }

        // The dependency table is built only once; later calls refill the existing one, which
        // assumes the dependency count has not changed.
        if(m_dnn_profiling_data_2 == null)
        {
            m_dnn_profiling_data_2 = new String[ideps_total][5];
        }

        int row_idx = 0;
        for(int i=0; i < this.m_dnn_mems.length ; i++)
        {
            // Passing a null writer fills the dependency rows without printing them.
            row_idx = pmsxx_print_dnn_dep_rel(row_idx, i, m_dnn_profiling_data_1[i][0], m_dnn_profiling_data_2, null);
        }

        // Level 0 prints one summary line per constraint with its call count.
        this.pmsx_print_cstr_time(out, 0);
    }

    /**
     * Returns all info about the constraints into an object of type ConfigProfiling
     */
    public ConfigProfiling getConfigConstraintProfiling ( )
    {
        ConfigProfiling configProfilingObj = new ConfigProfiling();
        configProfilingObj.setKbID(get_ddbc_object().ddb_get_kb().get_uid().toString());
        configProfilingObj.setKbName(get_ddbc_object().ddb_get_kb().kb_name());
        configProfilingObj.setKbVersion(get_ddbc_object().ddb_get_kb().kb_version());

        // The knowledge base fields are set first, but the object is discarded and null returned
        // when profiling was never started.
        if(this.m_dnn_profiling_data_1 == null)
        {
            return null;
        }

        //ensure profiling data is up to date
        pms_start_profiling();

        for(int i=0; i < this.m_dnn_mems.length ; i++)
        {
            this.pmsxx_print_dnn_profiling(i, m_dnn_profiling_data_1[i], null);
        }

        int ideps_total = 0;
        int isuccs_total = 0;
        int ivars_total = 0;
        for(int i=0;  i < m_dnn_mems.length ; i++)
        {
            isuccs_total += Integer.parseInt(m_dnn_profiling_data_1[i][26]);
            ivars_total += Integer.parseInt(m_dnn_profiling_data_1[i][29]);
            ideps_total += Integer.parseInt(m_dnn_profiling_data_1[i][30]);
        }

        if(m_dnn_profiling_data_2 == null)
        {
            m_dnn_profiling_data_2 = new String[ideps_total][5];
        }

        int row_idx = 0;
        for(int i=0; i < this.m_dnn_mems.length ; i++)
        {
            row_idx = pmsxx_print_dnn_dep_rel(row_idx, i, m_dnn_profiling_data_1[i][0], m_dnn_profiling_data_2, null);
        }

        // Same data preparation as pms_print_cstr_profiling, but the result goes into the
        // profiling object instead of a writer.
        return getDependencyProfiling(configProfilingObj, 0);
    }

    /**
     * adds the constraints, sorted descending by evaluation time
     * (of their contained DNNs), to the given ConfigProfiling object
     * @param consProf object the constraint data is added to
     * @param level 0=add the constraints, otherwise nothing is added
     */
    private ConfigProfiling getDependencyProfiling ( ConfigProfiling consProf, int level ) 
    {

        java.util.HashMap dnns_by_cstr = new java.util.HashMap(); // maps each cstr to a collection of dnns
        pmsc_seq cstr_list = new pmsc_seq();
        //first find all constraints and associate the DNNs with them
        for(int i=0; i < m_dnn_profiling_data_2.length ; i++)
        {
            String dep = this.m_dnn_profiling_data_2[i][3];
            if(dep == null) continue;
            String[] dnn_row = m_dnn_profiling_data_1[Integer.parseInt(this.m_dnn_profiling_data_2[i][0].substring(4))];
            java.util.ArrayList dnns = (java.util.ArrayList)dnns_by_cstr.get(dep);
            if(dnns == null)
            {
                dnns = new java.util.ArrayList();
                dnns.add(dnn_row);
                dnns_by_cstr.put(dep, dnns);
                cstr_list.push(dep);
            }
            else
            {
                dnns.add(dnn_row);
            }
        }

        /* check if any records are available */
        if ( cstr_list.length() == 0 ) {
            // With no constraints the object is returned with only its header fields.
            return consProf;
        }

        /* for each constraint compute sum of time spent in the DNNs */
        HashMap cstr_action_profiling_data = this.m_cstr_action_profiling_data;
        int length = cstr_list.length();
        String[][] time_per_cstr = new String[length][2];
        for(int i=0; i < length ; i++)
        {
            String dep_name = (String)cstr_list.pop();
            java.util.ArrayList dnns = (java.util.ArrayList)dnns_by_cstr.get(dep_name);
            long cstr_time = 0;
            for(int j=0; j<dnns.size(); j++)
            {
                String[] dnn = (String[])dnns.get(j);
                String time_str = dnn[15];
                if(time_str == null) time_str = "0";
                long time_long =  Long.valueOf(time_str).longValue();
                cstr_time += time_long;
            }
            long[] cstr_action_times = (long[])cstr_action_profiling_data.get(dep_name);
            if(cstr_action_times == null)
            {
                cstr_action_times = new long[3];
            }
            long net_cstr_action_time = 0;
            net_cstr_action_time =  cstr_action_times[0] - cstr_action_times[1];
            cstr_time += net_cstr_action_time;
            String cstr_time_str = Long.toString(cstr_time);
            time_per_cstr[i][0] = dep_name;
            time_per_cstr[i][1] = cstr_time_str;
        }

        /* sort results by time spent in constraints descending */
        int n = time_per_cstr.length;
        String[] temp = new String[2];
        for(int i = 0; i < n-1; i++)
        {
            for(int j = n-1; j > i; j--)
            {
                long time_long1 =  Long.valueOf(time_per_cstr[j-1][1]).longValue();
                long time_long2 =  Long.valueOf(time_per_cstr[j][1]).longValue();
                if(time_long1 < time_long2)
                {
                    temp = time_per_cstr[j-1];
                    time_per_cstr[j-1] = time_per_cstr[j];
                    time_per_cstr[j] = temp;
                }
            }
        }

        for(int i = 0; i < n; i++)
        {
            // Other levels add nothing, though the sorting work above is still done.
            if(level == 0)
            {
                //profiling summary over all action invocations for corresponding constraint
                String[] cstr_time  = new String[3];
                cstr_time[0] = time_per_cstr[i][0]; // cstr name
                cstr_time[1] = time_per_cstr[i][1]; // time
                long[] cstr_action_prof = (long[])cstr_action_profiling_data.get(cstr_time[0]);
                if(cstr_action_prof == null)
                {
                    cstr_action_prof = new long[3];
                }
                cstr_time[2] = String.valueOf(cstr_action_prof[2]); // number of executions
                DependencyProfiling constraint = new DependencyProfiling();
                constraint.setDependencyName(cstr_time[0]);
                constraint.setDependencyTime(cstr_time[1]);
                constraint.setDependencyNumberOfCalls(cstr_time[2]);
                consProf.addToDependencyProfilingList(constraint);
            }
        }
        return consProf;

    }

    public void pms_set_instant_confirmation ( boolean instant_confirmation )
    {
        m_instant_confirmation = instant_confirmation;
        // A fresh agenda is created on each enable, so entries pending from before are dropped;
        // disabling keeps the old list.
        if ( instant_confirmation )
            m_instant_confirmation_cstr_agenda = new java.util.ArrayList ( 1 );
    }

    public boolean pms_instant_confirmation_p ( )
    {
        return m_instant_confirmation;
    }

    /** 
         This method is used to do all pending confirmations before propagating new confirmation facts.
         Doing immediate propagation assures deterministic cstr action verification 
    */	
    private final void pmsx_do_instant_confirmation_agenda ()	
    {
        tmsc tmsc = m_ddb.ddb_get_tms ();
        while ( m_instant_confirmation_cstr_agenda != null && m_instant_confirmation_cstr_agenda.size() > 0 )
        {
            // Entries are processed first in first out; actions may append further entries, which
            // the loop also handles until the list is empty.
            pmsc_agenda_entry aentry = (pmsc_agenda_entry) m_instant_confirmation_cstr_agenda.get(0);
            m_instant_confirmation_cstr_agenda.remove(0);
            if ( aentry != null )
            {
                aentry.pmsx_do_cstr_action ( this, m_trc, m_ddb );
                // the cstr action may have triggered a confirm or retract
                tmsc.tms_synchronize();
                // Every non-null entry on this agenda is assumed to be an instant confirmation
                // entry; another entry type fails the cast.
                if ( ((pmsc_instant_confirmation_agenda_entry) aentry).isConfirmed )
                {
                    // A confirmed action is removed from the regular constraint agenda so it is
                    // not executed a second time.
                    m_cstr_agenda.purge ( aentry.m_pattern, aentry.m_tuple, aentry.m_segm );
                }
            }
            else 
            {
                // A null entry marks a point where pending status messages are sent.
                m_ddb.ddb_get_stat().stat_send_pr_msgs ();
            }
        }
    }

  /**
   * Orders agenda entries by segment priority, then by dependency priority.
   */
  static class pmsc_agenda_entry_comparator implements Comparator
  {
    public int compare(pmsc_agenda_entry ae1, pmsc_agenda_entry ae2)
    {
      kbrti_pms_pattern pat1 = ae1.m_pattern;
      kbrti_pms_pattern pat2 = ae2.m_pattern;

      kbrti_pms_dep_in_net dep1 = pat1.kbrt_pms_get_dependency();
      kbrti_pms_dep_in_net dep2 = pat2.kbrt_pms_get_dependency();

      kbrti_pms_segment net1 = dep1.kbrt_pms_get_segment();
      kbrti_pms_segment net2 = dep2.kbrt_pms_get_segment();

      // compare priorities
      int comp = net1.kbrt_pms_get_prio() - net2.kbrt_pms_get_prio();
      if (comp != 0)
    	  return comp;

      comp = dep1.kbrt_pms_get_prio() - dep2.kbrt_pms_get_prio();
      return comp;
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compare((pmsc_agenda_entry) o1, (pmsc_agenda_entry)o2);
	}}



}
