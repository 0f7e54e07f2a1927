package com.sap.sce.engine.pms;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_merged_task;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_spn;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.cleanable;
import com.sap.tc.logging.Location;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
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
            pmsc_spn pSpn = (pmsc_spn) m_spns[shift_source_index];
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
            pmsc_dnn pDnn = (pmsc_dnn) m_dnns[shift_source_index];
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


}
