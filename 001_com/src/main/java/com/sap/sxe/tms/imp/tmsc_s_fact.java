/*
 * Keeps one fact node of a tmsc network: its status, an integer label, the triggers that use it,
 * the justifications that support it, pending-message flags and external references and
 * justifications. A new justification comes in through tms_justify and is either merged with an
 * existing one or added by tmsx_justify. The label is then updated, incrementally or by full
 * recalculation when m_mark is 4 or 8. A changed label recomputes the status, queues messages on
 * the shared tmsc and pushes the label to user triggers and external users. Marking methods walk
 * the user graph, and cleanx and tms_delete_fact_p tear the fact down.
 */
package com.sap.sxe.tms.imp;

import com.sap.sce.engine.ddb.DdbcExtReference;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb.ddbc_segment;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.tms.tmsi_segment;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;

/***********************************************************************************************
 Class: tmsc_s_fact
 Notes: Explain Facts, i.e. Context's facts.
 ***********************************************************************************************/
public class tmsc_s_fact implements tmsi_fact, Serializable {

    //===========================================
    // protected slots
    //===========================================
    /** Current status of fact. */
    protected int m_status;

    /** Current label of fact. */
    protected int m_label;

    /** cons_cell: LIST OF tmsc_trigger objects. */
    protected Object m_users;

    /** cons_cell: LIST OF tmsc_justification objects. */
    protected Object m_justifications;

    /**
     * Initial singleton trigger (created automatically with fact when in the
     * load_scenario mode).
     */
    protected tmsc_trigger m_singleton_trigger;

    /** Marking stamp. */
    protected int m_mark;

    /**
     * Some message pending flag. Whenever the fact is pushed in the
     * facts_with_messages_for_context of the context, this slot is set to be
     * true.
     */
    protected boolean m_msg_flag;

    /**
     * Message for become "active" pending flag. We distinguish between two
     * kinds of pending messages because of incorporation of the explain second
     * level events into the TMS.
     * <p>
     * Explain second level events:
     * <ol>
     * <li> FACT_IS_IN
     * <li> FACT_IS_IN_WITH_NOT_IN_USERS,
     * <li> FACT_NOW_ACK
     * </ol>
     */
    protected boolean m_active_msg;

    /**
     * Message for become "inactive" pending flag. We distinguish between two
     * kinds of pending messages because of incorporation of the explain second
     * level events into the TMS.
     * <p>
     * Explain second level events:
     * <ol>
     * <li> FACT_NOT_IN
     * <li> FACT_IS_OUT
     * <li> FACT_IS_UNFOUNDED
     * <li> FACT_NOW_UNACK
     * </ol>
     */
    protected boolean m_inactive_msg;

    /** Should have an internal TMS class to represent unfounded facts. */
    protected boolean m_unfounded_flag;

    /** Propagated flag. */
    protected boolean m_propagated_p;

    /** Equivalent label of this fact expressed in terms of the ATMS labels. */
    protected tmsc_label m_atms_label;

    /** UID used to canonicalize and reconstruct context objects. */
    protected int m_uid;

    /** LIST OF Activation_messages currently registering themselves here. */
    protected Object m_registered_tams;

    /** Prop Support ; Cons cell : LIST OF DdbcExtReference objects **/
    protected Object m_ext_refs;

    /** Prop Support ; Allows for using deletes elements * */
    protected Object m_referred_in_seq;

    /** Prop Support ; Cons cell : LIST OF ExternalJustification objects **/
    protected Object m_ext_justs;

    /**
     * Flag used by DFS and SCC algorithms. This eliminates the need for a
     * HashTable to record the objects visited previously. The visitedForDFS
     * flag has to be cleared before the DFS calls complete.
     */
    protected boolean m_dfs_visited;

    /**
     * Takes its uid from the shared counter tms.m_fact_uid. For example, a counter at 7 gives this
     * fact uid 8. With load_scenario the fact is registered in tms.m_facts when that uid is
     * nonzero, and it gets a singleton trigger straight away.
     */
    public tmsc_s_fact(tmsc tms, boolean load_scenario) {
        this();
        // The increment comes first, so the fact gets the post-increment value and two facts built
        // this way never share a uid unless the counter wraps.
        tms.m_fact_uid++;
        tmsx_finish_make_s_fact(tms, tms.m_fact_uid, load_scenario);
        // The trigger is built only after every slot is initialized, because it receives this
        // half-built fact.
        if (load_scenario)
            m_singleton_trigger = new tmsc_trigger(tms, this, load_scenario);
    }

    /** This should never be exposed. */
    private tmsc_s_fact() {
    }

    /**
     * Uses the given uid and leaves the shared counter untouched. Since load_scenario is false
     * here, the fact is never pushed into tms.m_facts, and its singleton trigger is created lazily
     * by tms_get_singleton_trigger.
     */
    protected tmsc_s_fact(tmsc tms, int fuid) {
        this();
        tmsx_finish_make_s_fact(tms, fuid, false);
    }

    /**
     * Rebuilds a fact with a known fact uid and trigger uid. It registers the fact in tms.m_facts
     * when fuid is nonzero and always creates the singleton trigger with uid tuid.
     */
    public tmsc_s_fact(tmsc tms, int fuid, int tuid) {
        this();
        tmsx_finish_make_s_fact(tms, fuid, true);
        m_singleton_trigger = new tmsc_trigger(tms, this, tuid);
    }

    //===========================================
    // make section
    //===========================================
    //-----------------------------------------------------------------------------
    private void tmsx_finish_make_s_fact(tmsc tms, int fuid, boolean load_scenario) {
        // The uid must be set before the push, because tms.m_facts keys the fact by it.
        m_uid = fuid;
        // A uid of 0 is never registered, so such a fact cannot be found there and cannot be
        // removed from there.
        if (load_scenario && m_uid != 0)
            tms.m_facts.push(m_uid, this);
        // C_CONSTRUCTED is the state tms_justify checks to do its first-justification handling.
        m_status = tmse_status.C_CONSTRUCTED;
        // A label of -1 means no support. It is the start value for recalculation and the value
        // written when the fact turns unfounded.
        m_label = -1;
        // These lists start empty, not null. A null m_users or m_justifications means the fact was
        // torn down by cleanx or tmsx_delete_fact_jsts.
        m_users = cons_cell.C_NIL;
        m_justifications = cons_cell.C_NIL;
        m_mark = 0;
        m_msg_flag = false;
        m_active_msg = false;
        m_inactive_msg = false;
        m_unfounded_flag = false;
        m_atms_label = null;
        m_registered_tams = cons_cell.C_NIL;
        m_ext_refs = cons_cell.C_NIL;
        m_referred_in_seq = cons_cell.C_NIL;
        m_ext_justs = cons_cell.C_NIL;
        m_dfs_visited = false;
    }

    //===========================================
    // access section
    //===========================================
    // exec

    //-----------------------------------------------------------------------------
    public int tms_get_fact_status() {
        // Positive values are treated as live statuses that tms_delete_fact_p refuses to delete.
        return m_status;
    }

    //-----------------------------------------------------------------------------
    public void tmsx_set_fact_status(int status) {
        m_status = status;
    }

    //-----------------------------------------------------------------------------
    /** Returns a set (cons_cell LIST) of the active trigger objects */
    public Object tms_get_fact_users() {
        // Null after cleanx; otherwise a cons_cell list of tmsc_trigger objects, possibly C_NIL.
        return m_users;
    }

    //-----------------------------------------------------------------------------
    /** Returns a set (cons_cell LIST) of the fact justification objects   */
    public Object tms_get_fact_justifications() {
        // Null after cleanx or tms_delete_fact_p, in which case tms_retract_justifications throws
        // for this fact.
        return m_justifications;
    }

    //-----------------------------------------------------------------------------
    public int tms_get_fact_label() {
        // Labels 0 and 1 make tmsx_update_fact_status set IN or SCREENED, and any other label
        // gives C_FALSE. The value -2 is written by cleanx and skipped when external labels are
        // multiplied.
        return m_label;
    }

    //-----------------------------------------------------------------------------
    public void tmsx_set_fact_label(int label) {
        m_label = label;
    }

    //-----------------------------------------------------------------------------
    public int tmsx_get_fact_mark() {
        // Mark values used in this class: 0 is normal, 4 or 8 forces full recalculation, -2 means
        // visited, -1 is the first unmark pass, and -100 means cleaned.
        return m_mark;
    }

    //-----------------------------------------------------------------------------
    public void tmsx_set_fact_mark(int mark) {
        m_mark = mark;
    }

    //-----------------------------------------------------------------------------
    public boolean tmsx_get_fact_msg_flag() {
        return m_msg_flag;
    }

    //-----------------------------------------------------------------------------
    public void tmsx_set_fact_msg_flag(boolean msg_flag) {
        // m_msg_flag keeps tmsx_ensure_fact_msg from pushing the fact twice into the tmsc message
        // list. Resetting it to false lets the next ensure call push the fact again.
        m_msg_flag = msg_flag;
    }

    //-----------------------------------------------------------------------------
    public boolean tmsx_get_active_msg_flag() {
        return m_active_msg;
    }

    //-----------------------------------------------------------------------------
    public void tmsx_set_active_msg_flag(boolean flag) {
        // Setting these flags directly does not touch the queues. The caller must keep them
        // consistent with queue membership, because tmsx_signal_active and tmsx_signal_inactive
        // decide whether to add or remove by these flags alone.
        m_active_msg = flag;
    }

    //-----------------------------------------------------------------------------
    public boolean tmsx_get_inactive_msg_flag() {
        return m_inactive_msg;
    }

    //-----------------------------------------------------------------------------
    public void tmsx_set_inactive_msg_flag(boolean flag) {
        m_inactive_msg = flag;
    }

    //-----------------------------------------------------------------------------
    public boolean tmsx_get_fact_unfounded_flag() {
        return m_unfounded_flag;
    }

    public void tmsx_set_fact_unfounded_flag(boolean unfounded_flag) {
        // Set by tmsx_ensure_unfounded_fact and cleared whenever tmsx_update_fact_status gets past
        // its early return.
        m_unfounded_flag = unfounded_flag;
    }

    //-----------------------------------------------------------------------------
    public boolean tms_active_p() {
        // Only C_IN counts, so a fact set to C_SCREENED for label 0 or 1 reports false here.
        return m_status == tmse_status.C_IN;
    }

    //-----------------------------------------------------------------------------
    public boolean pms_get_propagated_p() {
        // This class never resets the flag; it starts false by Java default.
        return m_propagated_p;
    }

    //-----------------------------------------------------------------------------
    public void pms_set_propagated_p(boolean flag) {
        m_propagated_p = flag;
    }

    //-----------------------------------------------------------------------------
    /**
     * Changes the status of a fact to ABSENT. In addition to changing the status
     * of the fact; tms_delete_fact_p also deletes the justifications that support
     * the fact and deletes the initial trigger (fact) if this is the singleton
     * trigger. This routine also signals its (possible) absence to other objects
     * that might depend on this knowledge. <br>
     * 
     * Special cases: <br>
     * If the status is IN, OUT, UNKNOWN, or PENDING only justifications are
     * updated. <br>
     * If the status is already absent, delete is considered done. <br>
     * If the status is UNDEFINED it is changed to ABSENT.
     */
    public boolean tms_delete_fact_p(tmsc tms) {

        // Returns false and changes nothing while the status is positive. Only non-positive
        // statuses reach the teardown below.
        if (m_status > 0) { // IN, OUT, UNKNOWN, PENDING
            return false;
        } else if (m_status == tmse_status.C_DELETED) { // already
            // absent
            return true;
        }

        // sets all of the relevant slots
        m_status = tmse_status.C_DELETED;

        // remove from messages if pending
        if (tmsx_get_inactive_msg_flag())
            tmsx_delete_from_inactivation_queue(tms);

        // Leaving the activation queue also unregisters every activation message registered on
        // this fact.
        if (tmsx_get_active_msg_flag())
            tmsx_delete_from_activation_queue(tms);

        // The no-create getter is used so deletion never builds a trigger just to delete it.
        tmsc_trigger initial_trigger = tms_get_singleton_trigger_no_create();
        if (initial_trigger != null)
            initial_trigger.tmsx_propagate_delete(tms);

        // Each justification is deleted before the list is set to null, and only then is the uid
        // key removed from tms.m_facts.
        tmsx_delete_fact_jsts();
        tms.m_facts.delete(m_uid);
        return true;
    }

    //-----------------------------------------------------------------------------
    /** Returns the fact, or the created fact for the supporting triggers */
    public int tms_justify(tmsc tms, tmsc_owner owner, tmsc_trigger supporting_trigger, int status) {
        // Return codes: 16 when the trigger contains this fact, 4 or 12 when a justification with
        // the same trigger and owner already exists, the result of tmsx_add_jst_false for the
        // false fact, and 0 for a new justification. Status 16 makes a plain justification, and 32
        // or 48 make an assumption.
        tmsc_justification jst = null;

        // An illegal type throws before any state changes.
        if (!tmse_jtype.tmsx_legal_jtype_p(status))
            throw new exc_internal_error("tms_justify", "jtype", new Integer(status));

        // A trigger that contains this fact would let the fact support itself, so no justification
        // is added and 16 is returned.
        if (supporting_trigger.memberp(this)) {
            // Disjoint user signalled if fact is in trigger.
            return 16;
        }

        // Find if this justification already exists
        if (m_justifications != null) {
            boolean found_p = false;
            // Duplicates are matched by identity of both trigger and owner. After the break, jst
            // still holds the match.
            for (Enumeration jsts = cons_cell_ImprovementUtil.elements(m_justifications); jsts.hasMoreElements();) {
                jst = (tmsc_justification)jsts.nextElement();
                if (jst.m_trigger == supporting_trigger && jst.m_owner == owner) {
                    found_p = true;
                    break;
                }
            }
            // Supersede previous justification
            if (found_p) {
                // The existing justification stays in place. Superseding only picks a return code
                // or throws, and nothing new is pushed.
                return tmsx_supersede_justification(tms, jst, status);
            }
        }

        // The false fact does not keep these on its own path; they go to the tmsc conflict
        // handling.
        if (this == tms.m_false_fact) // tms.make_nogood
            return tms.tmsx_add_jst_false(owner, supporting_trigger);
        // On the first justification the status becomes unfounded with label -1, so the label
        // update starts from no support.
        if (m_status == tmse_status.C_CONSTRUCTED) { // tmsx.raw_justify
                              // nonreally
            m_status = tmse_status.C_UNFOUNDED;
            m_label = -1;
            int ret_code = tmsx_justify(tms, owner, supporting_trigger, status);
            // If the new justification's trigger is inactive, the fact stays unfounded and needs a
            // message here. A status change inside tmsx_justify has already queued one through
            // tmsx_update_fact_status.
            if (m_status == tmse_status.C_UNFOUNDED)
                tmsx_ensure_fact_msg(tms);
            return ret_code;
        } else
            return tmsx_justify(tms, owner, supporting_trigger, status);
    }

    //-----------------------------------------------------------------------------
    /**
     * Retracts all justifications for this fact proposed by this knowledge type,
     * segment and author.
     */
    public void tms_retract_justifications(tmsc tms, tmsi_knowledge_type kntype, tmsi_segment segment,
            tmsi_author author) {
        tmsc_justification jst;

        // Profiling slot 1 is shared by both retract overloads. The stored start time is
        // overwritten on entry and subtracted on exit to accumulate milliseconds.
        if (tms.m_profiling_flag) {
            tms.m_tms_profiling_counts[1]++;
            tms.m_tms_profiling_times_t0[1] = System.currentTimeMillis();
        }

        Object justifications = tms_get_fact_justifications();
        // justifications can't be NIL
        if (justifications == null) {
            // Null means the list was dropped by cleanx or tmsx_delete_fact_jsts. An empty C_NIL
            // list passes this check, and the loops then do nothing.
            throw new exc_internal_error("tms_retract_justifications", "tms_get_fact_justifications", justifications,
                    this);
        }

        Enumeration jsts = cons_cell_ImprovementUtil.elements(justifications);

        // The false fact holds conflict justifications, so matches there are removed with
        // tmsx_retract_conflict instead of tmsx_retract_justification.
        if (this == tms.m_false_fact) {
            // Delete all matching justifications
            while (jsts.hasMoreElements()) {
                jst = (tmsc_justification)jsts.nextElement();
                // The owner decides the match against the given knowledge type, segment and
                // author.
                if (jst.m_owner.tmsx_matches_owner_p(kntype, segment, author))
                    jst.tmsx_retract_conflict(tms);
            }
        } else {
            // Delete all matching justifications
            while (jsts.hasMoreElements()) {
                jst = (tmsc_justification)jsts.nextElement();
                if (jst.m_owner.tmsx_matches_owner_p(kntype, segment, author))
                    jst.tmsx_retract_justification(tms);
            }
        }

        if (tms.m_profiling_flag)
            tms.m_tms_profiling_times[1] += (System.currentTimeMillis() - tms.m_tms_profiling_times_t0[1]);
    }

    //-----------------------------------------------------------------------------
    public void tms_retract_justifications(tmsc tms, tmsc_owner owner) {
        // Same as the other overload, except that the match is against one owner object through
        // tmsx_matches_owner_p(owner).
        if (tms.m_profiling_flag) {
            tms.m_tms_profiling_counts[1]++;
            tms.m_tms_profiling_times_t0[1] = System.currentTimeMillis();
        }

        Object justifications = tms_get_fact_justifications();
        // justifications can't be NIL
        if (justifications == null) {
            throw new exc_internal_error("tms_retract_justifications", "tms_get_fact_justifications", justifications,
                    this);
        }

        tmsc_justification jst;
        Enumeration jsts = cons_cell_ImprovementUtil.elements(justifications);

        if (this == tms.m_false_fact) {
            // Delete all matching justifications
            while (jsts.hasMoreElements()) {
                jst = (tmsc_justification)jsts.nextElement();
                if (jst.m_owner.tmsx_matches_owner_p(owner))
                    jst.tmsx_retract_conflict(tms);
            }
        } else {
            // Delete all matching justifications
            while (jsts.hasMoreElements()) {
                jst = (tmsc_justification)jsts.nextElement();
                if (jst.m_owner.tmsx_matches_owner_p(owner))
                    jst.tmsx_retract_justification(tms);
            }
        }

        if (tms.m_profiling_flag)
            tms.m_tms_profiling_times[1] += (System.currentTimeMillis() - tms.m_tms_profiling_times_t0[1]);
    }

    //-----------------------------------------------------------------------------
    public tmsc_trigger tms_get_singleton_trigger(tmsc tms) {
        // Created lazily with load_scenario false, so a fact built without a trigger gets one on
        // first request.
        if (m_singleton_trigger == null) {
            m_singleton_trigger = new tmsc_trigger(tms, this, false);
        }
        return m_singleton_trigger;
    }

    //-----------------------------------------------------------------------------
    public tmsc_trigger tms_get_singleton_trigger_no_create()
    {
        // May return null; tms_delete_fact_p relies on this so it never creates a trigger.
        return m_singleton_trigger;
    }

    //===========================================
    // operations section
    //===========================================

    //-----------------------------------------------------------------------------
    /**
     * This is a destructive method that removes cpu-consuming slots for garbage
     * facts.
     */
    public void cleanx() {
        // The -100 stamp makes the method idempotent, so a second call returns at once without
        // walking the lists again.
        if (m_mark == -100)
            return;
        m_mark = -100;
        // Label -2 is the value tmsx_recalculate_fact_label skips when it multiplies external
        // trigger-fact labels.
        m_label = -2;
        if (m_users != null) {
            for (Enumeration usrs = cons_cell_ImprovementUtil.elements(m_users); usrs.hasMoreElements();) {
                tmsc_trigger ut = (tmsc_trigger)usrs.nextElement();
                ut.cleanx();
            }
            // After this, tmsx_inc_fact_label and tmsx_mark_fact_users skip the user walk because
            // they test for null.
            m_users = null;
        }
        if (m_justifications != null) {
            for (Enumeration jsts = cons_cell_ImprovementUtil.elements(m_justifications); jsts.hasMoreElements();) {
                tmsc_justification jst = (tmsc_justification)jsts.nextElement();
                jst.cleanx();
            }
            m_justifications = null;
        }

        // The external lists are reset to empty rather than null, so their cons and delete helpers
        // keep working on a cleaned fact.
        m_registered_tams = null;
        m_ext_refs = cons_cell.C_NIL;
        m_referred_in_seq = cons_cell.C_NIL;
        m_ext_justs = cons_cell.C_NIL;
    }

    //-----------------------------------------------------------------------------
    //-----------------------------------------------------------------------------
    public void tmsx_reinstate_fact_justification(tmsc tms, tmsc_justification justification) {
        // Puts a previously detached justification back. If the fact already has one with the same
        // trigger and owner, that one is superseded instead. Profiling uses slot 2.
        tmsc_justification rembered_jst;
        if (tms.m_profiling_flag) {
            tms.m_tms_profiling_counts[2]++;
            tms.m_tms_profiling_times_t0[2] = System.currentTimeMillis();
        }

        int jtype = justification.tms_get_jst_type();
        // Find if this justification already exists
        rembered_jst = null;
        Object justifications = tms_get_fact_justifications();
        if (justifications != null) {
            boolean jst_found_p = false;
            Enumeration jsts = cons_cell_ImprovementUtil.elements(justifications);
            while (jsts.hasMoreElements()) {
                rembered_jst = (tmsc_justification)jsts.nextElement();
                if ((rembered_jst.m_trigger == justification.m_trigger)
                        && (rembered_jst.m_owner == justification.m_owner)) {
                    jst_found_p = true;
                    break;
                }
            }

            // Supersede preexisting justification
            if (jst_found_p) {
                // The supersede return code is ignored here, and the early return still adds the
                // elapsed time.
                tmsx_supersede_justification(tms, rembered_jst, jtype);
                if (tms.m_profiling_flag)
                    tms.m_tms_profiling_times[2] += (System.currentTimeMillis() - tms.m_tms_profiling_times_t0[2]);
                return;
            }
        }

        // Otherwise, reinstate old justification.
        pushJustificationIntoJustificationOfFact(justification);
        justification.m_trigger.pushJustificationIntoUserOfTrigger(justification);
        justification.m_owner.pushJustificationIntoOwner(justification);
        // Marked valid before the label update, because recalculation throws if it meets a
        // C_DELETED justification in the list.
        justification.m_status = tmse_status.C_VALID;
        tmsx_update_fact_label(tms, justification);
        tmsx_ensure_unfounded_fact(tms);

        if (tms.m_profiling_flag)
            tms.m_tms_profiling_times[2] += (System.currentTimeMillis() - tms.m_tms_profiling_times_t0[2]);
    }

    //-----------------------------------------------------------------------------
    protected void tmsx_delete_fact_jsts() {
        // Each justification gets tmsx_delete_justification, and then the list becomes null rather
        // than empty.
        if (m_justifications != null) {
            tmsc_justification jst;
            Enumeration jsts = cons_cell_ImprovementUtil.elements(m_justifications);
            for (; jsts.hasMoreElements();) {
                jst = (tmsc_justification)jsts.nextElement();
                jst.tmsx_delete_justification();
            }
            m_justifications = null;
        }
    }

    /**
     * Supersede justification <br>
     * status = 16, 32 or 48 <br>
     * Returns: 4 or 12
     */
    //-----------------------------------------------------------------------------
    protected int tmsx_supersede_justification(tmsc tms, tmsc_justification jst, int status) {

        // Decision table: 16 with m_assu 0 gives 4; 32 with m_assu 0 gives 12; 32 with negative
        // m_assu gives 4; 48 gives 12 for any m_assu. Every other combination throws. For example,
        // an existing justification with m_assu -1 and a new type 32 returns 4.
        if ((jst.m_assu == 0) && (status == 16)) {
            return 4;
        }

        else if (status == 16) {
            throw new exc_internal_error("tmsx_supersede_justification", "Should never happen 1", new Integer(status),
                    jst);
        }

        else if ((jst.m_assu == 0) && (status == 32)) {
            return 12;
        }

        else if ((jst.m_assu < 0) && (status == 32)) {
            return 4;
        }

        else if (status == 32) {
            throw new exc_internal_error("tmsx_supersede_justification", "Should never happen 2", new Integer(status),
                    jst);
        }

        else if (status == 48) {
            // For type 48, m_assu is not consulted.
            return 12;
        }

        throw new exc_internal_error("tmsx_supersede_justification", "econd", new Integer(status), jst);
    }

    /**
     * There are two possibilities: Either label of justification adds
     * contribution of label from trigger to the fact label, or the fact needs
     * total recalculation.
     */
    //-----------------------------------------------------------------------------
    protected void tmsx_update_fact_label(tmsc tms, tmsc_justification j) {
        // The false fact's label is never maintained here. Marks 4 or 8 mean the label is stale,
        // so the whole label is recalculated. Otherwise only the new justification's contribution
        // is added.
        tmsc_trigger trigger;
        int jst_label;

        if (this == tms.m_false_fact)
            return;
        if ((m_mark == 4)
                || (m_mark == 8)) {
            tmsx_recalculate_fact_label(tms);
        } else {

            trigger = j.m_trigger;
            trigger.tmsx_ensure_trigger_label(tms);

            // An inactive trigger (status 0 or below) contributes nothing, so the label stays as
            // it is.
            if (trigger.m_status <= 0)
                return;
            jst_label = j.tmsx_calc_jst_label(tms);
            tmsx_inc_fact_label(tms, jst_label);
        }
    }

    //-----------------------------------------------------------------------------
    /**
     * They update the label of a fact with respect to the new recalculated label
     * of the corresponding trigger.
     */
    public void tmsx_recalculate_fact_label(tmsc tms) {
        // Does nothing unless the mark is 4 or 8. It rebuilds the label from -1 by adding the
        // labels of justifications whose trigger is active and whose owner is neither the factory
        // SYNC nor the SOFT_SYNC owner. It then sets the status, notifies users and clears the
        // mark.
        tmsc_justification jst;
        tmsc_trigger ut;
        tmsc_trigger jt;
        int jst_label;
        int new_label;
        int old_status;

        // External Justification
        Object extJust;
        int extLabel;
        int oldLabel;
        boolean ext_jst_unfounded = false;

        if ((m_mark == 4)
                || (m_mark == 8)) {
            if (this == tms.m_false_fact) {
                tms.tmsx_recalculate_nogoods();
                return;
            }
            boolean really_unfounded_flag = true;
            boolean trigger_unfounded_flag = true;
            new_label = -1;
            for (Enumeration jsts = cons_cell_ImprovementUtil.elements(m_justifications); jsts.hasMoreElements();) {
                jst = (tmsc_justification)jsts.nextElement();
                // A deleted justification still in the list is an internal error.
                if (jst.m_status == tmse_status.C_DELETED)
                    throw new exc_internal_error("tmsx_recalculate_fact_label", "deleted jst", jst,
                            this);
                jt = jst.m_trigger;
                jt.tmsx_ensure_trigger_label(tms);

                // The owners are looked up with find-or-create on every iteration and compared
                // with equals, so this loop may create those owners on the tmsc.
                boolean isSync = jst.m_owner.equals(tms.tms_find_or_create_owner(ddbc_kntype.C_SYNC,
                        ddbc_segment.C_EMPTY, null, explc_owner.C_FACTORY));
                boolean isSoftSync = jst.m_owner.equals(tms.tms_find_or_create_owner(ddbc_kntype.C_SOFT_SYNC,
                        ddbc_segment.C_EMPTY, null, explc_owner.C_FACTORY));

                // Consider Justification only if it is not Sync or SoftSync.
                if ((jt.m_status > 0) && (!isSync) && (!isSoftSync)) {
                    trigger_unfounded_flag = false;
                    really_unfounded_flag = false;
                    jst_label = jst.tmsx_calc_jst_label(tms);
                    new_label = tms.tmsx_add_labels(new_label, jst_label);
                } else if (jt.m_status > 0) { // Sync or SoftSync justification with an active trigger
                    trigger_unfounded_flag = false;
                }

            }

            // External justifications are consulted only when the only active support is sync or
            // soft-sync.
            if ((really_unfounded_flag == true) && (trigger_unfounded_flag == false)) {
                // Iterate through External justifications and get label of ext JV
                oldLabel = m_label;
                ext_jst_unfounded = false;
                // Collect Multiplied Status of all triggers
                for (Enumeration jsts = cons_cell_ImprovementUtil
                        .elements(m_ext_justs); jsts.hasMoreElements();) {
                    // Each external justification starts again from the current m_label, so a
                    // failed one leaves nothing behind for the next.
                    ext_jst_unfounded = false;
                    oldLabel = m_label;
                    ExternalJustification j = (ExternalJustification)jsts
                            .nextElement();
                    extJust = j.getExternalTriggerFacts();

                    int ndx = 0;
                    for (Enumeration extFacts = cons_cell_ImprovementUtil
                            .elements(extJust); extFacts.hasMoreElements(); ndx++) {
                        tmsi_fact extTriggerFact = (tmsi_fact)extFacts
                                .nextElement();
                        // Unfounded Trigger Facts will cause Justification to
                        // fail.
                        if (extTriggerFact.tms_get_fact_status() == tmse_status.C_UNFOUNDED
                                || extTriggerFact.tmsx_get_fact_mark() == 4
                                || extTriggerFact.tms_get_fact_status() == tmse_status.C_DELETED) {
                            ext_jst_unfounded = true;
                        }
                        extLabel = extTriggerFact.tms_get_fact_label();
                        if (extLabel != -2) {
                            // For trigger facts with labels a and b, oldLabel becomes mult(b,
                            // mult(a, m_label)); facts with label -2 are skipped.
                            oldLabel = tms.tmsx_multiply_labels(
                                    extLabel, oldLabel);
                        }
                    }
                    // The first founded external justification supports the fact
                    if (ndx == cons_cell_ImprovementUtil.length(extJust) && !ext_jst_unfounded) {
                        really_unfounded_flag = false;
                        new_label = tms.tmsx_add_labels(
                                new_label, oldLabel);
                        break;
                    }
                }
            }

            // A supported fact takes the new label and gets its status recomputed. An unsupported
            // fact that is not yet unfounded gets label -1, status unfounded, a queued message,
            // and an inactive signal if it was IN.
            if (!really_unfounded_flag) {
                m_label = new_label;
                tmsx_update_fact_status(tms);
                tms.updateExtRefStatus(this);
            } else if (m_status != tmse_status.C_UNFOUNDED) {
                old_status = m_status;
                m_label = -1;
                m_status = tmse_status.C_UNFOUNDED;
                tmsx_ensure_fact_msg(tms);
                if (old_status == tmse_status.C_IN)
                    tmsx_signal_inactive(tms);
            }
            tmsx_ensure_unfounded_fact(tms);
            // The mark is cleared before the label goes out, so later tmsx_inc_fact_label calls on
            // this fact take the incremental branch and do not loop into another recalculation.
            m_mark = 0;
            // Unlike tmsx_inc_fact_label, every user trigger receives the label even when it did
            // not change.
            for (Enumeration usrs = cons_cell_ImprovementUtil.elements(m_users); usrs.hasMoreElements();) {
                ut = (tmsc_trigger)usrs.nextElement();
                ut.tmsx_inc_trigger_label(tms, this, m_label);
            }

            tms.tmsxIncExtUserLabel(this, m_label);// Prop Support
        }
    }

    /**
     * Returns true only when j's owner has knowledge type C_DDB, some entry in extjusts has a
     * C_CSTR owner, and the ddb of factJust's instance differs from the ddb of its binding.
     * factJust must be a ddbi_fact, or the cast throws.
     */
    private boolean tmsx_calculateADT(tmsc tms, tmsc_s_fact factJust, cons_cell extjusts,
            tmsc_justification j) {
        ddbc currentDDB = null;
        ddbc extDDB = null;
        boolean isDDBJust;

        boolean isCSTROwner =  false;
        isDDBJust = j.m_owner.tms_get_knowledge_type().equals(ddbc_kntype.C_DDB);
       
        // We will check if a justification that belongs to a DDB is supported 
        // by any ext JVs that belong to CSTRs.
        if (isDDBJust) {
            for (Enumeration jsts = extjusts.elements(); jsts
                    .hasMoreElements();) {
                ExternalJustification extjust = (ExternalJustification)jsts.nextElement();
                if (extjust.getExternalOwner().tms_get_knowledge_type().equals(ddbc_kntype.C_CSTR)) {
                    isCSTROwner = true;
                    break;
                }
            }
        }
        if(isCSTROwner) {
            ddbi_fact iFact = (ddbi_fact) factJust;
            ddbc_inst instance = (ddbc_inst) iFact.ddb_get_inst();
            currentDDB = instance.ddb_get_ddb();
            iFact.ddb_get_binding();
            if (iFact.ddb_get_binding() instanceof ddbc_inst) {
                extDDB = ((ddbc_inst) iFact.ddb_get_binding()).ddb_get_ddb();
            }
            // If the binding is not a ddbc_inst, extDDB stays null, equals returns false and the
            // method returns true.
            if (!currentDDB.equals(extDDB)) {
                return true;
            }
        }
        return false;
    }

    //-----------------------------------------------------------------------------
    public void tmsx_ensure_unfounded_fact(tmsc tms) {
        // Only unfounded facts are touched: the flag becomes true when there are no justifications
        // and false once any exist.
        if (m_status != tmse_status.C_UNFOUNDED)
            return;
        int lnj = cons_cell_ImprovementUtil.length(m_justifications);
        if (lnj == 0 && !m_unfounded_flag) {
            m_unfounded_flag = true;
        } else if (m_unfounded_flag && lnj > 0) {
            m_unfounded_flag = false;
        }
    }

    /**
     * Incrementally updates the fact label with the other 'sender' label & fact
     * status
     */
    //-----------------------------------------------------------------------------
    public void tmsx_inc_fact_label(tmsc tms, int sender_label) {
        // The false fact must never get here. For a stale mark the label is recalculated in full;
        // otherwise sender_label is added to the current label.
        int result_label;
        tmsc_trigger ut;

        if (this == tms.m_false_fact)
            throw new exc_internal_error("tmsx_inc_fact_label", "false_fact");
        if ((m_mark == 4) || (m_mark == 8)) {
            tmsx_recalculate_fact_label(tms);
        } else {
            result_label = tms.tmsx_add_labels(sender_label, m_label);
            // Propagation happens only when the label really changed, so an unchanged label ends
            // the wave through users and external users.
            if (result_label != m_label) {
                m_label = result_label;
                tmsx_update_fact_status(tms);
                if (m_users != null) {
                    for (Enumeration usrs = cons_cell_ImprovementUtil.elements(m_users); usrs.hasMoreElements();) {
                        ut = (tmsc_trigger)usrs.nextElement();
                        ut.tmsx_inc_trigger_label(tms, this, m_label);
                    }
                }

                tms.tmsxIncExtUserLabel(this, m_label);// Prop Support
            }
        }
    }

    //-----------------------------------------------------------------------------
    //-----------------------------------------------------------------------------
    protected void tmsx_update_fact_status(tmsc tms) {
        // Maps the label to a status. Labels 0 or 1 give IN, or SCREENED if the special test
        // holds; any other label gives C_FALSE. For example, label 1 on an unfounded fact runs
        // tmsx_screen_generals, sets C_IN, queues a message and signals active.
        int new_status;
        boolean inactive_p;

        if (this == tms.m_false_fact)
            return;

        if ((m_label == 0) || (m_label == 1)) {
            // An IN or SCREENED fact returns early, leaving m_unfounded_flag and the queues
            // untouched.
            if ((m_status == tmse_status.C_SCREENED) || (m_status == tmse_status.C_IN))
                return;
            // In this class the test is always false and screening is empty, so the status becomes
            // IN. Subclasses may override both hooks.
            if (tmsx_special_is_in_p())
                new_status = tmse_status.C_SCREENED;
            else {
                tmsx_screen_generals(tms);
                new_status = tmse_status.C_IN;
            }
        } else {
            new_status = tmse_status.C_FALSE;
        }

        if (m_unfounded_flag) {
            // mini cleanup
            m_unfounded_flag = false;
        }

        if (new_status != m_status) {
            inactive_p = false;
            // Whether the fact leaves IN must be read before m_status is overwritten.
            if (m_status == tmse_status.C_IN)
                inactive_p = true;
            m_status = new_status;
            // Any status change queues a fact message, and only entering or leaving IN signals a
            // queue.
            tmsx_ensure_fact_msg(tms);

            // We have in status
            if (m_status == tmse_status.C_IN)
                tmsx_signal_active(tms);
            else if (inactive_p)
                tmsx_signal_inactive(tms);
        }
    }

    //-----------------------------------------------------------------------------
    protected boolean tmsx_special_is_in_p() {
        // Hook for subclasses; returning true makes labels 0 or 1 give SCREENED instead of IN.
        return false;
    }

    //-----------------------------------------------------------------------------
    protected void tmsx_screen_generals(tmsc tms) {
    }

    //-----------------------------------------------------------------------------
    public void tmsx_unscreen_generals(tmsc tms) {
    }

    //-----------------------------------------------------------------------------
    public void tmsx_ensure_fact_msg(tmsc tms) {
        // Idempotent: the fact is pushed at most once until m_msg_flag is cleared through
        // tmsx_set_fact_msg_flag.
        if (!m_msg_flag) {
            tms.pushMessageIn_m_fact_msgsOfTMSC(this);
            m_msg_flag = true;
        }
    }

    //-----------------------------------------------------------------------------
    protected int tmsx_justify(tmsc tms, tmsc_owner owner, tmsc_trigger supporting_trigger, int status) {

        // Builds the justification object for type 16, 32 or 48 and links it to the fact and the
        // trigger. It always returns 0 on success. Profiling uses slot 0.
        tmsc_justification jst;

        if (tms.m_profiling_flag) {
            tms.m_tms_profiling_counts[0]++;
            tms.m_tms_profiling_times_t0[0] = System.currentTimeMillis();
        }

        switch (status) {
        case 16:
            jst = new tmsc_justification(this, owner, supporting_trigger);
            break;
        case 32:
            jst = new tmsc_assumption(this, owner, supporting_trigger, true);
            break;
        case 48:
            jst = new tmsc_assumption(this, owner, supporting_trigger, false);
            break;

        default:
            throw new exc_internal_error("tms_justify", "econd", "jtype",
                    new Integer(status));
        }

        // The justification must be in the fact's list before the label update, because a
        // recalculation walks that list.
        pushJustificationIntoJustificationOfFact(jst);
        supporting_trigger.pushJustificationIntoUserOfTrigger(jst);
        jst.m_status = tmse_status.C_VALID;
        tmsx_update_fact_label(tms, jst);
        // Run after the label update, so the unfounded flag sees the final status.
        tmsx_ensure_unfounded_fact(tms);

        if (tms.m_profiling_flag)
            tms.m_tms_profiling_times[0] += (System.currentTimeMillis() - tms.m_tms_profiling_times_t0[0]);

        return 0;
    }

    //===========================================
    // psupport operations section
    //===========================================

    //-----------------------------------------------------------------------------
    public void tmsx_mark_fact_users(tmsc tms, int mark) {
        // Marks every trigger reachable through this fact's users. A trigger is entered only when
        // its mark differs, which stops recursion on cycles. External users are marked afterwards.
        tmsc_trigger ut;

        // A cleaned fact returns here, so its external users are not marked either.
        if (m_users == null)
            return;
        for (Enumeration usrs = cons_cell_ImprovementUtil.elements(m_users); usrs.hasMoreElements();) {
            ut = (tmsc_trigger)usrs.nextElement();
            if (ut.m_mark != mark) {
                ut.m_mark = mark;
                ut.tmsx_mark_trigger_users(tms, mark);
            }
        }
        // tmsx_mark_fact_users is used for PreRecalculate
        // phase also
        // So marking objects connected to this fact is
        // done
        tmsxMarkExtUsers(this, mark, tms); // Prop Support

    }

    //-----------------------------------------------------------------------------
    public void tmsx_unmark_fact_users(tmsc tms) {
        // Traversal stops at triggers that already hold the target mark. A single 0 pass would
        // stop at any trigger already at 0 and leave those behind it marked. The -1 pass first
        // moves reachable triggers off 0. Profiling uses slot 3.
        if (tms.m_profiling_flag) {
            tms.m_tms_profiling_counts[3]++;
            tms.m_tms_profiling_times_t0[3] = System.currentTimeMillis();
        }

        tmsx_mark_fact_users(tms, -1);
        tmsx_mark_fact_users(tms, 0);

        if (tms.m_profiling_flag)
            tms.m_tms_profiling_times[3] += (System.currentTimeMillis() - tms.m_tms_profiling_times_t0[3]);
    }

    //-----------------------------------------------------------------------------
    public void tmsx_visit_fact() {
        // Shares m_mark with the 4 and 8 recalculation marks, so visiting a fact overwrites them.
        m_mark = -2;
    }

    //-----------------------------------------------------------------------------
    public boolean tmsx_fact_visited_p() {
        if (m_mark == -2)
            return true;
        return false;
    }

    public tmsc_label tms_get_fact_atms_label() {
        return m_atms_label;
    }

    //===========================================
    // port to ATMS operations section
    //===========================================

    //-----------------------------------------------------------------------------
    public void tms_set_fact_atms_label(tmsc_label new_label) {
        m_atms_label = new_label;
    }

    //===========================================
    // canonicalization operations section
    //===========================================

    public int tms_fact_uid(tmsc tms) {
        // The tmsc argument is not used; the result matches tms_fact_uid().
        return m_uid;
    }

    public int tms_fact_uid() {
        return m_uid;
    }

    //===========================================
    // make operations section
    //===========================================

    //-----------------------------------------------------------------------------
    public void tms_register_activation_msg(tmsi_activation_msg tam) {
        // The guard is the activation message's own flag, not a per-fact record, so a message
        // already registered elsewhere is refused here until it is unregistered.
        if (!tam.tms_registered_tam_p()) {
            tam.tms_set_registered_tam(true);
            m_registered_tams = cons_cell_ImprovementUtil.cons(tam, m_registered_tams);
        }
    }

    //-----------------------------------------------------------------------------
    public void tms_unregister_activation_msg(tmsi_activation_msg tam) {
        // Note: the following fails to delete double registrations.
        if (tam.tms_registered_tam_p()) {
            tam.tms_set_registered_tam(false);
            // Clears the message's flag and removes it from this fact's list.
            m_registered_tams = cons_cell_ImprovementUtil.delete(tam, m_registered_tams);
        }
    }

    //-----------------------------------------------------------------------------
    public Object tms_registered_tams() {
        return m_registered_tams;
    }

    //-----------------------------------------------------------------------------
    public void tmsx_signal_active(tmsc tms) {
        // A pending inactive message is cancelled rather than queuing an active one. For example,
        // IN to FALSE to IN before the queues are processed leaves both flags false and the fact
        // on neither queue.
        if (m_inactive_msg) {
            tms.m_inactivation_queue.remove(this);
            m_inactive_msg = false;
        } else if (!m_active_msg) {
            tms.m_activation_queue.add(this);
            m_active_msg = true;
        }
    }

    //-----------------------------------------------------------------------------
    public void tmsx_signal_inactive(tmsc tms) {
        // Mirror of tmsx_signal_active: a pending active message is cancelled, otherwise an
        // inactive one is queued once.
        if (m_active_msg) {
            tms.m_activation_queue.remove(this);
            m_active_msg = false;
        } else if (!m_inactive_msg) {
            tms.m_inactivation_queue.add(this);
            m_inactive_msg = true;
        }
    }

    //-----------------------------------------------------------------------------
    public void tmsx_delete_from_activation_queue(tmsc tms) {
        tms.m_activation_queue.remove(this);
        m_active_msg = false;
        // Every registered activation message is unregistered, clearing its flag so it can
        // register again.
        for (Enumeration tams = cons_cell_ImprovementUtil.elements(m_registered_tams); tams.hasMoreElements();) {
            tmsi_activation_msg tam = (tmsi_activation_msg)tams.nextElement();
            tms_unregister_activation_msg(tam);
        }
    }

    //-----------------------------------------------------------------------------
    public void tmsx_delete_from_inactivation_queue(tmsc tms) {
        tms.m_inactivation_queue.remove(this);
        m_inactive_msg = false;
    }

    //-----------------------------------------------------------------------------
    public void tms_save_fact(ObjectOutputStream stream) throws IOException {
        // Mark the object as a fact & store the external
        // representation
        stream.writeChar(102);
        // A reader must read one char and then one UTF string, in that order.
        stream.writeUTF(toString());
    }

    // ---------
    // Public Support methods
    // ---------

    public Object getExtRefs() {
        return m_ext_refs;
    }

    /** cons_cell : added for External Refs */
    public Object addExtReference(DdbcExtReference extRef) {
        // A null list is reset before the new reference is prepended, and the new head is
        // returned.
        if (m_ext_refs == null)
            m_ext_refs = cons_cell.C_NIL;
        m_ext_refs = cons_cell_ImprovementUtil.cons(extRef, m_ext_refs);
        return m_ext_refs;
    }

    public Object getReferredInSeq() {
        return m_referred_in_seq;
    }

    public void addReferredInSeq(Object rSeq) { // Prop Support
        // The field is reassigned because cons returns the new list head.
        m_referred_in_seq = cons_cell_ImprovementUtil.cons(rSeq, m_referred_in_seq);
    }

    public void setReferredInSeq(Object referredSeq) { // Prop Support
        m_referred_in_seq = referredSeq;
    }

    /**
     * Used by tmsxMarkExtUsers to skip a fact already on the current marking path.
     */
    public boolean isVisitedForDFS() { // Prop Support
        return m_dfs_visited;
    }

    public void setVisitedForDFS(boolean flag) {// Prop Support
        m_dfs_visited = flag;
    }

    /**
     * Newly added external justifications come first, so recalculation tries them first and the
     * first founded one wins.
     */
    public void addExternalJustification(ExternalJustification j) {
        // Maintain a Seq of ExternalJustifications
        m_ext_justs = cons_cell_ImprovementUtil.cons(j, m_ext_justs);
    }

    public void deleteExternalJustification(ExternalJustification j) {
        // Maintain a Seq of ExternalJustifications
        m_ext_justs = cons_cell_ImprovementUtil.delete(j, m_ext_justs);
    }

    public Object getExternalJustifications() {
        return m_ext_justs;
    }

    public void setExtRefSeq(Object extRefSeq) {
        m_ext_refs = extRefSeq;
    }

    /** cons_cell APIs. */
    public void pushTriggerIntoUsersOfFact(tmsc_trigger t) {
        // Triggers in this list receive label updates from tmsx_inc_fact_label and
        // tmsx_recalculate_fact_label and are marked by tmsx_mark_fact_users.
        m_users = cons_cell_ImprovementUtil.cons(t, m_users);
    }

    public void deleteTriggerFromUsersOfFact(tmsc_trigger t) {
        m_users = cons_cell_ImprovementUtil.delete(t, m_users);
    }

    /**
     * Justifications in this list are summed by recalculation, matched by tms_justify and
     * retracted by tms_retract_justifications.
     */
    public void pushJustificationIntoJustificationOfFact(tmsc_justification j) {
        m_justifications = cons_cell_ImprovementUtil.cons(j, m_justifications);
    }

    public void deleteJustificationFromJustificationOfFact(tmsc_justification j) {
        m_justifications = cons_cell_ImprovementUtil.delete(j, m_justifications);
    }

    /** cons_cell APIs Added for Prop Support */
    public void deleteReferredInSeq(cons_cell extRef) {
        m_referred_in_seq = cons_cell_ImprovementUtil.delete(extRef, m_referred_in_seq);
    }

    /**
     * For each external reference of the given fact, marks the referenced fact and its users when
     * its mark differs. The DFS flag is held only during that fact's recursion, so a cycle back to
     * it is skipped. A new mark of 4 records the reference's ddb once in tms.m_visited_ext_ddbs
     * and adds the tmsc to that ddb's m_visiting_tms.
     */
    public void tmsxMarkExtUsers(tmsi_fact fact, int mark, tmsc tms) {
        Object exRefs = fact.getExtRefs();
        for (Enumeration extRef = cons_cell_ImprovementUtil.elements(exRefs); extRef.hasMoreElements();) {
            DdbcExtReference dcef = (DdbcExtReference)extRef.nextElement();
            tmsi_fact tmscF = dcef.getExtFact();
            if (!tmscF.isVisitedForDFS()) {
                tmscF.setVisitedForDFS(true);
                if (tmscF.tmsx_get_fact_mark() != mark) {
                    tmscF.tmsx_set_fact_mark(mark);
                    tmscF.tmsx_mark_fact_users(tms, mark);
                    dcef.getExtDdb().setDFSVisited(true);
                    if (tmscF.tmsx_get_fact_mark() == 4) {
                        boolean ddbTmsMemRefExists = false;
                        // A linear identity scan keeps each ddb in the visited list at most once.
                        for (Enumeration en = cons_cell_ImprovementUtil.elements(tms.m_visited_ext_ddbs); en
                                .hasMoreElements();) {
                            ddbc ddb = (ddbc)en.nextElement();
                            if (ddb == dcef.getExtDdb()) {
                                ddbTmsMemRefExists = true;
                                break;
                            }
                        }
                        if (!ddbTmsMemRefExists) {
                            tms.m_visited_ext_ddbs = cons_cell_ImprovementUtil.cons(dcef.getExtDdb(),
                                    tms.m_visited_ext_ddbs);
                            dcef.getExtDdb().m_visiting_tms = cons_cell_ImprovementUtil.cons(tms,
                                    dcef.getExtDdb().m_visiting_tms);
                        }
                    }
                }
                // Cleared after the recursion, so the flag guards only the current path. A fact
                // reached again by another path is stopped by the mark check.
                tmscF.setVisitedForDFS(false);
            }
        }
    }

    public void deleteExternalReference(Object extRef) {
        // Removes the reference from this fact's list, so tmsxMarkExtUsers no longer reaches the
        // referenced fact through this fact.
        m_ext_refs = cons_cell_ImprovementUtil.delete(extRef, m_ext_refs);
    }

}
