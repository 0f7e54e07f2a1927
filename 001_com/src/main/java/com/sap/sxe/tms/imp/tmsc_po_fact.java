/*
 * Keeps one node of a partial order of facts: its status, an integer label, the triggers that use
 * it (m_users) and the justifications that support it, with all shared bookkeeping held in the
 * tmsc passed to each method. tms_justify and tmsx_reinstate_fact_justification link a
 * justification to the fact and its trigger and then update the label, either by adding one
 * justification's label or, when the mark is 4 or 8, by recomputing from every justification. A
 * changed label sets the status, pushes the fact into the tmsc message list and activation queues,
 * screens or unscreens more general facts, and is passed on to user triggers and external users.
 * Marking waves spread marks through users and external references so that later label updates
 * recompute instead of adding.
 */
package com.sap.sxe.tms.imp;

import com.sap.sce.engine.ddb.DdbcExtReference;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb.ddbc_segment;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.tms.tmsi_segment;
import com.sap.sxe.util.imp.po.poc_snode_t;
import com.sap.sxe.util.imp.po.poc_spo_t;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * Every method that reads or changes shared state takes the tmsc explicitly; a fact keeps no
 * reference to it.
 */
public abstract class tmsc_po_fact extends poc_snode_t
    implements tmsi_fact {
  // --------------------------------------------------------------------------
  // Data
  // --------------------------------------------------------------------------

  // Status:
  // -2 is new, -1 is deleted, 0 is unfounded,
  // 16 is out, 48 is screened by a special, 64 is in.
  protected int                   m_status; // the status attribute

  /**
   * Set to -1 when built or unfounded and to -2 by cleanx; a label of 0 or 1 makes
   * tmsx_update_fact_status choose in or screened, and any other value gives C_FALSE.
   */
  protected int                   m_label; // the label attribute

  // All the triggers that use this fact:
  protected Object     m_users; // the users attribute

  // All the justifications that determine this fact
  protected Object     m_justifications; // the justifications attribute

  // the singleton trigger.
  protected tmsc_trigger    m_singleton_trigger;

  /**
   * Mark values used here: 4 and 8 force full label recalculation, -100 means cleaned, -2 means
   * visited, and -1 and 0 are written by the unmarking wave.
   */
  protected int                   m_mark;
  /**
   * True once the fact has been pushed into the tmsc fact message list; it keeps
   * tmsx_ensure_fact_msg from pushing it twice, and nothing in this class clears it.
   */
  protected boolean               m_msg_flag;
  /**
   * True while the fact sits in tmsc.m_activation_queue; the signal methods keep it and
   * m_inactive_msg from both being true.
   */
  protected boolean               m_active_msg;
  protected boolean               m_inactive_msg;
  /**
   * True only while the status is unfounded and the fact has no justifications, as kept by
   * tmsx_ensure_unfounded_fact.
   */
  protected boolean               m_unfounded_flag;
  protected boolean               m_propagated_p;
  protected tmsc_label            m_atms_label;
  /**
   * Fact number, also the key under which the fact is stored in and removed from tmsc.m_facts.
   */
  protected int                   m_uid;
  /**
   * Activation messages registered through tms_register_activation_msg; all of them are
   * unregistered when the fact leaves the activation queue by deletion.
   */
  protected Object                m_registered_tams;
  /**
   * DdbcExtReference entries; tmsxMarkExtUsers walks them to carry marks to facts of external
   * ddbs.
   */
  protected Object                m_ext_refs;
  protected Object                m_referred_in_seq;
  /**
   * ExternalJustification entries, consulted by tmsx_recalculate_fact_label only when no ordinary
   * justification founds the fact.
   */
  protected Object                m_ext_justs;
  /**
   * Guard set around each visit in tmsxMarkExtUsers so that a cycle of external references does
   * not recurse forever.
   */
  protected boolean               m_dfs_visited;

  // --------------------------------------------------------------------------

  public tmsc_po_fact(tmsc tmsi)
  {
    // The private constructor does nothing; all fields are set by tmsx_finish_make_po_fact.
    this();

    // The TMSC increases its fact counter each time a fact is created.
    // Assign this number as the facts "uid".
    tmsi.m_fact_uid++;
    tmsx_finish_make_po_fact(tmsi, tmsi.m_fact_uid, false);
  }

  private tmsc_po_fact() {

    // don't do anything, the public constructors
    // finish the setup via tmsx_finish_make_po_fact
  }

  /**
   * Rebuilding path: the uid is given by the caller, the fact is stored in tmsc.m_facts, and the
   * trigger made during setup is replaced by one carrying the given trigger uid.
   */
  protected tmsc_po_fact(tmsc tmsi, int fuid,
                         int tuid
                        )
  {
    this();
    tmsx_finish_make_po_fact(tmsi, fuid, true);

    m_singleton_trigger = new tmsc_trigger(tmsi, this,
                                           tuid);
  }

			/**
			 * Sets every field to its starting value: status constructed, label -1, empty lists,
			 * mark 0 and all flags false, plus a fresh singleton trigger.
			 */
			private void tmsx_finish_make_po_fact(tmsc tmsc, int fuid,
                                            boolean isLoadScenario)
  {
				  m_uid= fuid;
    // Only the rebuilding path stores the fact in tmsc.m_facts here; tms_delete_fact_p later
    // removes it by uid.
    if (isLoadScenario)
      tmsc.m_facts.push(this.m_uid,this);

    m_status = tmse_status.C_CONSTRUCTED;
    m_label             = -1;
    m_users             = cons_cell.C_NIL;
    m_justifications    = cons_cell.C_NIL;
    m_singleton_trigger = new tmsc_trigger(tmsc, this);
    m_mark              = 0;
    m_msg_flag          = false;
    m_active_msg        = false;
    m_inactive_msg      = false;
    m_unfounded_flag    = false;
    m_atms_label        = null;
    m_registered_tams   = cons_cell.C_NIL;
    m_ext_refs          = cons_cell.C_NIL;
    m_referred_in_seq   = cons_cell.C_NIL;
    m_ext_justs         = cons_cell.C_NIL;
    m_dfs_visited       = false;
  }

    // -- POC_PO_FACT section -------------------------------------------------

	public int tms_get_fact_status() {
    return this.m_status;
  }
	public void tmsx_set_fact_status(int status) {
    this.m_status = status;
  }

	public Object tms_get_fact_users() {
    return this.m_users;
  }
	public Object tms_get_fact_justifications()
                                                       {
    return this.m_justifications;
  }
	public int tms_get_fact_label() {
    return this.m_label;
  }
	public void tmsx_set_fact_label(int label) {
    this.m_label = label;
  }


  // -- TMSC_PO_FACT section ------------------------------------------------

	public int tmsx_get_fact_mark() {
    return this.m_mark;
  }
	public void tmsx_set_fact_mark(int mark) {
    this.m_mark = mark;
  }

	public boolean tmsx_get_fact_msg_flag() {
    return this.m_msg_flag;
  }
	public void tmsx_set_fact_msg_flag(boolean msg_flag) {
    this.m_msg_flag = msg_flag;
  }

	public boolean tmsx_get_active_msg_flag() {
    return this.m_active_msg;
  }
	public void tmsx_set_active_msg_flag(boolean flag) {
    this.m_active_msg = flag;
  }

	public boolean tmsx_get_inactive_msg_flag() {
    return this.m_inactive_msg;
  }
	public void tmsx_set_inactive_msg_flag(boolean flag) {
    this.m_inactive_msg = flag;
  }

	public boolean tmsx_get_fact_unfounded_flag() {
    return this.m_unfounded_flag;
  }
	public void tmsx_set_fact_unfounded_flag(
         boolean unfounded_flag) {
    this.m_unfounded_flag = unfounded_flag;
  }

	/**
	 * Only C_IN counts as active; a screened fact has a good label but is reported inactive.
	 */
	public boolean tms_active_p() {
    return (this.m_status == tmse_status.C_IN);
  }

	public boolean pms_get_propagated_p()
                                                           {
    return this.m_propagated_p;
  }
  
	public void pms_set_propagated_p(
         boolean flag)              {
    this.m_propagated_p= flag;
  }

  // Return true if deletion done; false if failed.
	public boolean tms_delete_fact_p(tmsc tmsi)
                                                         {
    if (this.m_status > 0)
      return false;

    if (this.m_status == tmse_status.C_DELETED)
      return true;

    // The status is set to deleted before the cleanup calls, so any of them that reads it sees the
    // fact as already gone.
    this.m_status = tmse_status.C_DELETED;

    if (this.tmsx_get_inactive_msg_flag())
      this.tmsx_delete_from_inactivation_queue(tmsi);
    if (this.tmsx_get_active_msg_flag())
      this.tmsx_delete_from_activation_queue(tmsi);

    // Uses the non-creating getter so that deleting does not build a trigger only to propagate
    // through it.
    tmsc_trigger singleton_trigger = this.tms_get_singleton_trigger_no_create();
    if (singleton_trigger != null)
      singleton_trigger.tmsx_propagate_delete(tmsi);

    this.tmsx_delete_fact_jsts();

    tmsi.m_facts.delete(this.m_uid);

    return true;
  }

	/**
	 * Returns 0 for a new justification, 4 or 12 when one with the same trigger and owner already
	 * exists (see tmsx_supersede_justification), and 16 when the trigger already contains this
	 * fact; an illegal jtype throws before any change.
	 */
	public int tms_justify(tmsc tmsc, tmsc_owner owner,
                            tmsc_trigger trigger, int jtype)     {
    if (!tmse_jtype.tmsx_legal_jtype_p(jtype))
      throw new exc_internal_error("tms_justify", "jtype",
                                    new Integer(jtype));

    // A fact cannot be justified by a trigger it is itself a member of, so nothing is linked and
    // 16 is returned.
    if (trigger.memberp(this))
      return 16;

    tmsc_justification j = null;
    if (this.m_justifications != null)  {
      boolean found_p = false;
      Enumeration jsts =
        cons_cell_ImprovementUtil.elements(this.m_justifications);
      while (jsts.hasMoreElements()) {
        j = (tmsc_justification)(jsts.nextElement());
        // Triggers and owners are compared by identity, so one trigger with two different owners
        // yields two separate justifications.
        if (j.m_trigger == trigger && j.m_owner == owner) {
          found_p = true;
          break;
        }
      }
      if (found_p) {
        return this.tmsx_supersede_justification(tmsc, j, jtype);
      }
    }

    // A fact still in its constructed state first becomes unfounded with label -1, so the label
    // update starts from a known base.
    if (this.m_status == tmse_status.C_CONSTRUCTED)
    {
      this.m_status = tmse_status.C_UNFOUNDED;
      this.m_label  = -1;
      int ret_code = this.tmsx_justify(tmsc, owner, trigger, jtype);
      // If the new justification did not make the fact in, screened or false, the change from
      // constructed to unfounded still needs a message, so one is queued here.
      if( this.m_status == tmse_status.C_UNFOUNDED ) {
        tmsx_ensure_fact_msg(tmsc);
      }
      return ret_code;
    }

    return this.tmsx_justify(tmsc, owner, trigger, jtype);
  }

	/**
	 * Retracts every justification whose owner matches the given knowledge type, segment and
	 * author; profiling slot 1 is shared with the owner-based overload, so both are counted and
	 * timed together.
	 */
	public void tms_retract_justifications(tmsc tmsc,
                                tmsi_knowledge_type kntype,
                                tmsi_segment segm,
                                tmsi_author author)                      {

    if (tmsc.m_profiling_flag)  {
      tmsc.m_tms_profiling_counts[1] += 1;
      tmsc.m_tms_profiling_times_t0[1]=System.currentTimeMillis(); }

    Object justifications = this.tms_get_fact_justifications();

    // The list starts as C_NIL and is reset to C_NIL, never null, so a null here means the fact is
    // in an unexpected state and an error is raised.
    if( justifications == null )
      throw new exc_internal_error("tms_retract_justifications",
                                    "tms_get_fact_justifications",
                                    justifications, this);

    Enumeration jsts =
      cons_cell_ImprovementUtil.elements(justifications);
    while (jsts.hasMoreElements()) {
      tmsc_justification j = (tmsc_justification)(jsts.nextElement());
      if (j.m_owner.tmsx_matches_owner_p(kntype, segm, author))
        j.tmsx_retract_justification(tmsc);
    }

    if (tmsc.m_profiling_flag)
      tmsc.m_tms_profiling_times[1] +=
        System.currentTimeMillis() - tmsc.m_tms_profiling_times_t0[1];
  }

	/**
	 * Same as the overload above, but owners are matched against one given owner.
	 */
	public void tms_retract_justifications(tmsc tmsc,
                                tmsc_owner owner)                            {
    if (tmsc.m_profiling_flag)   {
      tmsc.m_tms_profiling_counts[1] += 1;
      tmsc.m_tms_profiling_times_t0[1]=System.currentTimeMillis();}

    Object justifications = this.tms_get_fact_justifications();

    if( justifications == null )
      throw new exc_internal_error("tms_retract_justifications",
                                    "tms_get_fact_justifications",
                                    justifications, this);

    Enumeration jsts =
      cons_cell_ImprovementUtil.elements(justifications);
    while (jsts.hasMoreElements())  {
      tmsc_justification j = (tmsc_justification)(jsts.nextElement());
      if (j.m_owner.tmsx_matches_owner_p(owner))
        j.tmsx_retract_justification(tmsc);
    }

    if (tmsc.m_profiling_flag)
      tmsc.m_tms_profiling_times[1] +=
        System.currentTimeMillis() - tmsc.m_tms_profiling_times_t0[1];
  }

	/**
	 * Builds the trigger with the three-argument constructor on first use, then returns the stored
	 * one on every later call.
	 */
	public tmsc_trigger tms_get_singleton_trigger(tmsc tmsc) {
    // The singleton trigger is only created if it is really used.
    if (this.m_singleton_trigger == null) {
      this.m_singleton_trigger =
        new tmsc_trigger(tmsc, this, false);
    }
    return this.m_singleton_trigger;
  }

	/**
	 * May return null and never allocates; tms_delete_fact_p relies on this.
	 */
	public tmsc_trigger tms_get_singleton_trigger_no_create()  {
		return m_singleton_trigger;
  }


	/**
	 * Releases the links of a fact: mark -100 and label -2, then cleans each user trigger and
	 * justification and empties every list; status and singleton trigger are left untouched.
	 */
	public void cleanx()    {
    // already cleaned
    if( this.m_mark == -100 )
      return;

    // The mark is set before cleaning users and justifications, so if their cleanx reaches this
    // fact again the guard above stops the recursion.
    this.m_mark = -100;

    this.m_label = -2;

    // clean users
    if (this.m_users != null)  {
      Enumeration usrs =
        cons_cell_ImprovementUtil.elements(this.m_users);
      while (usrs.hasMoreElements()) {
        tmsc_trigger ut = (tmsc_trigger) usrs.nextElement();
        ut.cleanx();
      }
      this.m_users = cons_cell.C_NIL;
    }

    // clean justifications
    if (this.m_justifications != null) {
      Enumeration jsts =
        cons_cell_ImprovementUtil.elements(this.m_justifications);
      while (jsts.hasMoreElements()) {
        tmsc_justification j = (tmsc_justification)(jsts.nextElement());
        j.cleanx();
      }
      this.m_justifications = cons_cell.C_NIL;
    }

    // clean additional slots
    this.m_registered_tams = cons_cell.C_NIL;
    this.m_ext_refs        = cons_cell.C_NIL;
    this.m_referred_in_seq = cons_cell.C_NIL;
    this.m_ext_justs       = cons_cell.C_NIL;
  }

	/**
	 * Puts an existing justification object back: if one with the same trigger and owner is
	 * present, it is only superseded with j's type; otherwise j is linked on fact, trigger and
	 * owner sides, marked valid and the label is updated as in tmsx_justify.
	 */
	public void tmsx_reinstate_fact_justification(tmsc tmsc, tmsc_justification j)    {
    if (tmsc.m_profiling_flag)
    {
      tmsc.m_tms_profiling_counts[2] += 1;
      tmsc.m_tms_profiling_times_t0[2]=System.currentTimeMillis();
    }

    int jtype = j.tms_get_jst_type();
    tmsc_justification jx = null;

    Enumeration jsts =
      cons_cell_ImprovementUtil.elements(this.tms_get_fact_justifications());
    while (jsts.hasMoreElements()) {
      jx = (tmsc_justification) (jsts.nextElement());
      if (jx.m_trigger == j.m_trigger && jx.m_owner == j.m_owner) {
        // The return code of the supersede step is dropped; only its checks matter here, and they
        // can throw for unexpected type combinations.
        this.tmsx_supersede_justification(tmsc, jx, jtype);
        if (tmsc.m_profiling_flag)
          tmsc.m_tms_profiling_times[2] +=
            System.currentTimeMillis() - tmsc.m_tms_profiling_times_t0[2];
        // This early return must add its elapsed time first, or profiling slot 2 would count the
        // call without timing it.
        return;
      }
    }

    // Link the justification on the fact, trigger and owner sides.

    this.pushJustificationIntoJustificationOfFact(j);
    j.m_trigger.pushJustificationIntoUserOfTrigger(j);
    j.m_owner.pushJustificationIntoOwner(j);

    // Marked valid before the label update, because tmsx_recalculate_fact_label throws on a
    // deleted justification.
    j.m_status = tmse_status.C_VALID;

    this.tmsx_update_fact_label(tmsc, j);
    this.tmsx_ensure_unfounded_fact(tmsc);

    if (tmsc.m_profiling_flag)
      tmsc.m_tms_profiling_times[2] +=
        System.currentTimeMillis() - tmsc.m_tms_profiling_times_t0[2];
  }

  // -- internal methods ----------------------------------------------------

	protected void tmsx_delete_fact_jsts() {
    if (this.m_justifications != null) {
      Enumeration jsts =
        cons_cell_ImprovementUtil.elements(this.m_justifications);
      while (jsts.hasMoreElements()) {
        tmsc_justification j = (tmsc_justification)(jsts.nextElement());
        j.tmsx_delete_justification();
      }
      this.m_justifications = cons_cell.C_NIL;
    }
  }


	/**
	 * Maps existing assumption value m_assu and requested jtype to a code: jtype 16 gives 4 only
	 * when m_assu is 0; jtype 32 gives 12 when m_assu is 0 and 4 when it is negative; jtype 48
	 * always gives 12; any other combination throws. For example m_assu -1 with jtype 32 returns
	 * 4.
	 */
	protected int
	tmsx_supersede_justification(tmsc tmsc,
                               tmsc_justification j, int jtype) {

    // This call does not re-justify; it only maps the existing
    // justification and the requested jtype to a return code.

    if (j.m_assu == 0 && jtype == 16)
      return 4;

    if (jtype == 16)
      throw new exc_internal_error( "tmsx_supersede_justification",
                                     "Should never happen 1",
                                     new Integer(jtype), j);

    if (j.m_assu == 0 && jtype == 32)
      return 12;

    if (j.m_assu < 0 && jtype == 32)
      return 4;

    if (jtype == 32)
      throw new exc_internal_error( "tmsx_supersede_justification",
                                     "Should never happen 2",
                                     new Integer(jtype), j);

    if (jtype == 48)
      return 12;

    throw new exc_internal_error(
                 "tmsx_supersede_justification",
                 "econd", new Integer(jtype), j);
  }


  // --------------------------------------------------------------------------
  // Labeling Methods
  // --------------------------------------------------------------------------


	protected void tmsx_update_fact_label(tmsc tmsc, tmsc_justification j) {
    if (this.m_mark == 4 || this.m_mark == 8) {
      this.tmsx_recalculate_fact_label(tmsc);
    } else {
      tmsc_trigger trigger = j.m_trigger;
      trigger.tmsx_ensure_trigger_label(tmsc);
      if( trigger.m_status > 0 ) {
        int jlabel = j.tmsx_calc_jst_label(tmsc);
        this.tmsx_inc_fact_label(tmsc, jlabel);
      }
    }
  }

  // This method checks if the fact is unfounded and propagates the
  // m_status/m_label to the users of the fact.
	public void tmsx_recalculate_fact_label(tmsc tmsc) {
    if (this.m_mark == 4 || this.m_mark == 8)  {

      boolean really_unfounded_flag  = true;
      boolean trigger_unfounded_flag = true;
      int     new_label            = -1;
      Enumeration jsts =
        cons_cell_ImprovementUtil.elements(this.m_justifications);
      while (jsts.hasMoreElements())  {
        tmsc_justification  j = (tmsc_justification)(jsts.nextElement());
        if( j.m_status == tmse_status.C_DELETED )
          throw new exc_internal_error("tmsx_recalculate_fact_label",
                                        "deleted jst", j, this);
        tmsc_trigger        jt = j.m_trigger;

        jt.tmsx_ensure_trigger_label(tmsc);
        // The two special owners are looked up through tms_find_or_create_owner on each pass, so
        // they may be created by this lookup.
        boolean isSyncOwner = j.m_owner.equals(tmsc.tms_find_or_create_owner(ddbc_kntype.C_SYNC,
                                                       ddbc_segment.C_EMPTY,
                                                       null,
                                                       explc_owner.C_FACTORY));
        boolean isSoftSyncOwner = j.m_owner.equals(tmsc.tms_find_or_create_owner(ddbc_kntype.C_SOFT_SYNC,
                                                       ddbc_segment.C_EMPTY,
                                                       null,
                                                       explc_owner.C_FACTORY));
        if( jt.m_status > 0 && !isSyncOwner && !isSoftSyncOwner) {

          trigger_unfounded_flag = false;
          really_unfounded_flag = false;

          int jlabel = j.tmsx_calc_jst_label(tmsc);
          new_label = tmsc.tmsx_add_labels(new_label, jlabel);
        } else if( jt.m_status > 0 ) {
          trigger_unfounded_flag = false;
        }
      }
				// Check external justifications
				boolean ext_jst_unfounded = false;
				Object externalTriggerFacts = cons_cell.C_NIL;
        // External justifications are tried only when some trigger is active but every active one
        // came from a sync owner; for example a single sync-owned justification with an active
        // trigger leaves really_unfounded_flag true and trigger_unfounded_flag false.
        if( really_unfounded_flag && !trigger_unfounded_flag )
        {
            // The product starts from this fact's current label, and jlabel is reset for each
            // external justification, so a label multiplied in from a rejected justification
            // does not flow into the one that is finally accepted.
            int jlabel = this.m_label;
            boolean ext_jst_found = false;
            Enumeration jsts1 =
                      cons_cell_ImprovementUtil.elements(this.m_ext_justs);
            while( jsts1.hasMoreElements()) {
                ext_jst_unfounded = false;
                jlabel = this.m_label;
                ExternalJustification j =
                                 (ExternalJustification)(jsts1.nextElement());
                externalTriggerFacts = j.getExternalTriggerFacts();
                int i = 0;
                Enumeration extFacts =
                    cons_cell_ImprovementUtil.elements(externalTriggerFacts);
                while( extFacts.hasMoreElements() ) {
                    tmsi_fact extTriggerFact = (tmsi_fact) (extFacts.nextElement());
                    // An external trigger fact that is unfounded or still marked 4 for
                    // recalculation cannot support this fact, so the external justification is
                    // rejected, but its label product is still formed.
                    if( extTriggerFact.tms_get_fact_status() == tmse_status.C_UNFOUNDED ||
                                   extTriggerFact.tmsx_get_fact_mark() == 4 ) {
                      ext_jst_unfounded = true;
                    }
                    int flabel = extTriggerFact.tms_get_fact_label();
                    // A label of -2 comes from a cleaned fact and is left out of the product.
                    if( flabel != -2 ) {
                      jlabel = tmsc.tmsx_multiply_labels(flabel, jlabel);
                    }
                    i++;
                }
                if( i == cons_cell_ImprovementUtil.length(externalTriggerFacts)
                                                 && ext_jst_unfounded == false ) {
                  // The first external justification with no unsupported trigger fact is taken and
                  // its product added to new_label; later ones are not examined.
                  ext_jst_found = true;
                  break;
                }
            }
            if( ext_jst_found ) {
              really_unfounded_flag = false;
              new_label = tmsc.tmsx_add_labels(new_label, jlabel);
            }
        }
      // A founded fact takes the new label and derives its status from it; an unfounded one is
      // reset to label -1 and status unfounded, once.
      if (!really_unfounded_flag)      {
        this.m_label = new_label;
        this.tmsx_update_fact_status(tmsc);
				tmsc.updateExtRefStatus(this);
      } else if (this.m_status != tmse_status.C_UNFOUNDED) {
        int old_status = this.m_status;
				this.m_label = -1;
        this.m_status = tmse_status.C_UNFOUNDED;
        this.tmsx_ensure_fact_msg(tmsc);
        // Only a fact that was in gets an inactivation signal; a screened fact was already
        // signalled inactive when it was screened.
        if (old_status == tmse_status.C_IN)
          this.tmsx_signal_inactive(tmsc);
        // With this fact no longer in, generals it was screening may become active again.
        this.tmsx_unscreen_generals(tmsc);
      }
      this.tmsx_ensure_unfounded_fact(tmsc);

      // The mark is cleared before users are notified, so any call back into tmsx_inc_fact_label
      // on this fact takes the incremental path instead of recomputing again.
      this.m_mark = 0;

      Enumeration usrs =
        cons_cell_ImprovementUtil.elements(this.m_users);
      // Users are notified even when the label is unchanged, unlike in tmsx_inc_fact_label.
      while (usrs.hasMoreElements()) {
        tmsc_trigger ut = (tmsc_trigger) usrs.nextElement();
        ut.tmsx_inc_trigger_label(tmsc, this, this.m_label);
      }
			// Updates all external users with label
			tmsc.tmsxIncExtUserLabel(this, this.m_label);
    }
  }

	/**
	 * Sets the unfounded flag when an unfounded fact has no justifications and clears it once
	 * justifications exist; for facts of any other status it does nothing.
	 */
	public void tmsx_ensure_unfounded_fact(tmsc tmsc) {
    if (this.m_status != tmse_status.C_UNFOUNDED)
      return;

    int lnj = cons_cell_ImprovementUtil.length(this.m_justifications);
    if (lnj == 0 && !this.m_unfounded_flag)
      this.m_unfounded_flag = true;
    else if (this.m_unfounded_flag && lnj > 0)
      this.m_unfounded_flag = false;
  }

	/**
	 * Combines the sender's label with the current one through tmsc.tmsx_add_labels; only when the
	 * result differs are status, user triggers and external users updated, which stops propagation
	 * once labels stop changing.
	 */
	public void tmsx_inc_fact_label(tmsc tmsc, int sender_label) {
    if (this.m_mark == 4 || this.m_mark == 8)
      this.tmsx_recalculate_fact_label(tmsc);
    else {
      int result_label = tmsc.tmsx_add_labels(sender_label, this.m_label);
      if (result_label != this.m_label)  {
        this.m_label = result_label;
        this.tmsx_update_fact_status(tmsc);
        if (this.m_users != null)        {
          Enumeration usrs =
            cons_cell_ImprovementUtil.elements(this.m_users);
          while (usrs.hasMoreElements()) {
            tmsc_trigger ut = (tmsc_trigger) usrs.nextElement();
            ut.tmsx_inc_trigger_label(tmsc, this, this.m_label);
          }
        }
				// Updates all external users with label
				tmsc.tmsxIncExtUserLabel(this, this.m_label);
      }
    }
  }

	/**
	 * Label 0 or 1 gives screened when some direct special is in or screened, otherwise in after
	 * screening the generals; any other label gives C_FALSE and unscreens the generals afterwards.
	 * A fact already in or screened with a good label returns at once and keeps its unfounded
	 * flag.
	 */
	protected void tmsx_update_fact_status(tmsc tmsc) {
    int new_status;
    boolean unscreen_generals_flag = false;
    if (this.m_label == 0 || this.m_label == 1) {
      if (this.m_status == tmse_status.C_SCREENED ||
          this.m_status == tmse_status.C_IN)
        return;
      if (this.tmsx_special_is_in_p())
        new_status = tmse_status.C_SCREENED;
      else
        { // screen generals and plain label IN:
          // Generals are screened before this fact's own status changes, so their inactivation
          // signals are raised first.
          tmsx_screen_generals(tmsc);
          new_status = tmse_status.C_IN;
        }
    } else {
      new_status = tmse_status.C_FALSE;
      unscreen_generals_flag = true;
    }

    if (this.m_unfounded_flag)
      this.m_unfounded_flag = false;

    // A changed status queues a message; becoming in signals activation, and leaving in for
    // screened or false signals inactivation.
    if (new_status != this.m_status)  {
      boolean inactive_p = false;

      if (this.m_status == tmse_status.C_IN)
        inactive_p = true;
      this.m_status = new_status;
      this.tmsx_ensure_fact_msg(tmsc);
      if (this.m_status == tmse_status.C_IN)
        this.tmsx_signal_active(tmsc);
      else if (inactive_p)
        this.tmsx_signal_inactive(tmsc);
    }

    if (unscreen_generals_flag)
      this.tmsx_unscreen_generals(tmsc);
  }

  // True if a direct special is special or in, or an unfounded
  // direct special has such a special itself.
	protected boolean tmsx_special_is_in_p() {
    Object direct_specials = this.po_direct_lowers();
    boolean result = false;
    Enumeration dwnls =
      cons_cell_ImprovementUtil.elements( direct_specials );
    while( dwnls.hasMoreElements() ) {
      tmsc_po_fact s = (tmsc_po_fact)(dwnls.nextElement());
      if (s.m_status == tmse_status.C_SCREENED ||
          s.m_status == tmse_status.C_IN)  {
        result = true;
        break;
      }
      if( s.m_status == tmse_status.C_UNFOUNDED ) {
        if( s.tmsx_special_is_in_p() ) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

	/**
	 * Called when this fact becomes in: its direct generals that are in become screened and are
	 * signalled inactive, and the change is passed on through unfounded generals.
	 */
	protected void tmsx_screen_generals(tmsc tmsc) {

    // Active generals become screened; unfounded generals pass
    // the screening on to their own generals.
    Object direct_generals = this.po_direct_uppers();
    Enumeration upls =
      cons_cell_ImprovementUtil.elements( direct_generals );
    while (upls.hasMoreElements()) {
      tmsc_po_fact g = (tmsc_po_fact)(upls.nextElement());
      if (g.m_status == tmse_status.C_IN)  {
        g.m_status = tmse_status.C_SCREENED;
        g.tmsx_ensure_fact_msg(tmsc);
      // Inactivation on a general still waiting in the activation queue only cancels that entry,
      // so its net effect is no message.
      g.tmsx_signal_inactive(tmsc);
      } else if (g.m_status == tmse_status.C_UNFOUNDED) {
        g.tmsx_screen_generals(tmsc);
      }
    }
  }


	/**
	 * Does nothing while this fact still has an active special, because that special keeps the
	 * generals screened; otherwise each screened general is set back to in only if none of its own
	 * specials is in.
	 */
	public void tmsx_unscreen_generals(tmsc tmsc) {

    // Screened generals without an active special become active again;
    // unfounded generals pass the unscreening on to their own generals.

    if( this.tmsx_special_is_in_p() )
      return;

    Object direct_generals = this.po_direct_uppers();
    Enumeration upls =
      cons_cell_ImprovementUtil.elements( direct_generals );

    while (upls.hasMoreElements()) {
      tmsc_po_fact g = (tmsc_po_fact)(upls.nextElement());
      if (g.m_status == tmse_status.C_SCREENED &&
          ! g.tmsx_special_is_in_p() ) {
        g.m_status = tmse_status.C_IN;
        g.tmsx_ensure_fact_msg(tmsc);
        g.tmsx_signal_active(tmsc);
      } else if (g.m_status == tmse_status.C_UNFOUNDED) {
        g.tmsx_unscreen_generals(tmsc);
      }
    }
  }

  /**
   * Pushes the fact at most once; later status changes are covered by the entry already in the
   * tmsc list.
   */
  public void tmsx_ensure_fact_msg(tmsc tmsc) {
    if( ! this.m_msg_flag ) {
      tmsc.pushMessageIn_m_fact_msgsOfTMSC(this);
      this.m_msg_flag = true;
    }
  }


	/**
	 * Type 16 builds a plain justification, 32 and 48 build assumptions with true and false; only
	 * the fact and trigger lists are updated, unlike tmsx_reinstate_fact_justification, which also
	 * pushes onto the owner. Always returns 0 when it returns.
	 */
	protected int tmsx_justify(tmsc tmsc, tmsc_owner owner,
                                tmsc_trigger trigger, int jtype)     {
    if (tmsc.m_profiling_flag) {
      tmsc.m_tms_profiling_counts[0] += 1;
      tmsc.m_tms_profiling_times_t0[0]=System.currentTimeMillis(); }

    tmsc_justification j;

    switch( jtype ) {
    case 16:
      j = new tmsc_justification(this, owner, trigger);
      break;
    case 32:
      j = new tmsc_assumption(this, owner, trigger, true);
      break;
    case 48:
      j = new tmsc_assumption(this, owner, trigger, false);
      break;
    default:
      throw new exc_internal_error("tms_justify", "econd", "jtype",
                                    new Integer(jtype));
    }

    // Link the justification on the fact and trigger sides.

    this.pushJustificationIntoJustificationOfFact(j);
    trigger.pushJustificationIntoUserOfTrigger(j);

    // Valid status is set before the label update, which throws if it meets a deleted
    // justification.
    j.m_status = tmse_status.C_VALID;

    this.tmsx_update_fact_label(tmsc, j);
    this.tmsx_ensure_unfounded_fact(tmsc);

    if (tmsc.m_profiling_flag) {
      tmsc.m_tms_profiling_times[0] +=
        System.currentTimeMillis() - tmsc.m_tms_profiling_times_t0[0]; }

    return 0;
  }


		// --------------------------------------------------------------------------
  // Wave methods
  // --------------------------------------------------------------------------

	public void tmsx_mark_fact_users(tmsc tmsc, int mark)
    {
    if (m_users == null)
        return;

    Enumeration usrs = cons_cell_ImprovementUtil.elements(this.m_users);

    while (usrs.hasMoreElements()) {
      tmsc_trigger ut = (tmsc_trigger) usrs.nextElement();
      if (ut.m_mark != mark)    {
        ut.m_mark = mark;
        ut.tmsx_mark_trigger_users(tmsc, mark);
      }
    }
    tmsxMarkExtUsers(this, mark, tmsc);
    }

	/**
	 * Marks with -1 and then 0 because the wave stops at triggers already carrying the mark; a
	 * trigger already at 0 would otherwise block the reset of triggers beyond it, while the -1
	 * pass makes every reachable trigger differ from 0 first.
	 */
	public void tmsx_unmark_fact_users(tmsc tmsc)    {
    if (tmsc.m_profiling_flag) {
      tmsc.m_tms_profiling_counts[3] += 1;
      tmsc.m_tms_profiling_times_t0[3]=System.currentTimeMillis(); }

    this.tmsx_mark_fact_users(tmsc, -1);
    this.tmsx_mark_fact_users(tmsc, 0);

    if (tmsc.m_profiling_flag)
      tmsc.m_tms_profiling_times[3] +=
        System.currentTimeMillis() - tmsc.m_tms_profiling_times_t0[3];
  }

	public void tmsx_visit_fact() {
    // Shares m_mark with the marking waves, so a later wave or recalculation overwrites this
    // visited state.
    this.m_mark = -2;
    }

	public boolean tmsx_fact_visited_p() {
    if (this.m_mark == -2)
      return true;
    return false;
  }

	public tmsc_label tms_get_fact_atms_label() {
	return m_atms_label;
	}
	public void tms_set_fact_atms_label(tmsc_label new_label) {
	m_atms_label = new_label;
  }

	/**
	 * The tmsc argument is not used; the result is the same as from the no-argument form.
	 */
	public int tms_fact_uid(tmsc m_tmsi) {
    return this.m_uid;
  }


	public int tms_fact_uid() {
    return this.m_uid;
  }


	/**
	 * A message already flagged as registered, here or elsewhere, is not added again, so it
	 * appears once at most in this list.
	 */
	public void tms_register_activation_msg(tmsi_activation_msg tam) {
    if (!tam.tms_registered_tam_p())  {
      tam.tms_set_registered_tam(true);
      this.m_registered_tams = cons_cell_ImprovementUtil.cons(tam,
                                             this.m_registered_tams);
    }
  }

	/**
	 * Only a flagged message is removed, and its flag is cleared so it can be registered again
	 * later.
	 */
	public void tms_unregister_activation_msg(tmsi_activation_msg tam) {
    if (tam.tms_registered_tam_p()) {
      tam.tms_set_registered_tam(false);
      this.m_registered_tams = cons_cell_ImprovementUtil.delete(tam,
                                                 this.m_registered_tams);
    }
  }

	public Object tms_registered_tams() {
    return this.m_registered_tams;
  }


  // tmsi_fact section
	public void tmsx_signal_active(tmsc tmsc) {
    if (this.m_inactive_msg)
    {
      tmsc.m_inactivation_queue.remove(this);
      this.m_inactive_msg = false;
    }
    else if (!this.m_active_msg)
    {
      tmsc.m_activation_queue.add(this);
      this.m_active_msg = true;
    }
  }

	/**
	 * Mirror of tmsx_signal_active: a pending activation is cancelled, otherwise the fact is
	 * queued for inactivation once.
	 */
	public void tmsx_signal_inactive(tmsc tmsc) {
    if (this.m_active_msg)
    {
      tmsc.m_activation_queue.remove(this);
      this.m_active_msg = false;
    }
    else if (!this.m_inactive_msg)
    {
      tmsc.m_inactivation_queue.add(this);
      this.m_inactive_msg = true;
    }
  }

  // tmsc_po_fact section
	public void tmsx_delete_from_activation_queue(tmsc tmsc) {
		tmsc.m_activation_queue.remove(this);
		this.m_active_msg = false;
    Enumeration tams =
      cons_cell_ImprovementUtil.elements(this.m_registered_tams);
    while (tams.hasMoreElements()) {
      tmsi_activation_msg tam = (tmsi_activation_msg)(tams.nextElement());
      this.tms_unregister_activation_msg(tam);
    }
  }

	public void tmsx_delete_from_inactivation_queue(tmsc tmsc) {
      tmsc.m_inactivation_queue.remove(this);
      this.m_inactive_msg = false;
  }

	/**
	 * Writes the fact's string form as one modified UTF-8 string.
	 */
	public void tms_save_fact(ObjectOutputStream out) throws IOException {
		out.writeUTF(this.toString());
  }

	/**
	 * Saves the whole partial order reached from the top node, not just this fact.
	 */
	public void tms_save_po(ObjectOutputStream out) throws IOException {
	poc_spo_t spot = (poc_spo_t)(po_find_top_node_p().po_find_po_p());
	out.writeUTF(spot.toString());
  }

  // --------------------------------------------------------------------------
  // Ext. Ref. related methods referenced from tmsi_fact
  // --------------------------------------------------------------------------


	public Object addExtReference(DdbcExtReference ext_ref) {
    // A null list is treated as empty; the new reference goes to the front and the new list head
    // is returned.
    if (this.m_ext_refs == null)
      this.m_ext_refs = cons_cell.C_NIL;
    this.m_ext_refs = cons_cell_ImprovementUtil.cons(ext_ref, this.m_ext_refs);
    return this.m_ext_refs;
  }

	public Object getExtRefs() {
    return this.m_ext_refs;
  }

	public Object getReferredInSeq() {
    return this.m_referred_in_seq;
  }

	public void addReferredInSeq(Object refseq) {
    // New entries go to the front of the list.
    this.m_referred_in_seq = cons_cell_ImprovementUtil.cons(refseq, this.m_referred_in_seq);
  }

	public void setReferredInSeq(Object refSeq) {
    this.m_referred_in_seq = refSeq;
  }

	public boolean isVisitedForDFS() {
    return this.m_dfs_visited;
  }

	public void setVisitedForDFS(boolean visited) {
    this.m_dfs_visited = visited;
  }

	public void addExternalJustification(ExternalJustification extJust) {
    this.m_ext_justs =
		   cons_cell_ImprovementUtil.cons(extJust, this.m_ext_justs);
   }


	 public void deleteExternalJustification(ExternalJustification extJust) {
    this.m_ext_justs =
		   cons_cell_ImprovementUtil.delete(extJust, this.m_ext_justs);
   }

	public Object getExternalJustifications() {
    return this.m_ext_justs;
  }

	public void setExtRefSeq(Object extRefSeq) {
    this.m_ext_refs = extRefSeq;
  }

	public void pushTriggerIntoUsersOfFact(tmsc_trigger t) {
    this.m_users = cons_cell_ImprovementUtil.cons(t, this.m_users);
  }

	public void deleteTriggerFromUsersOfFact(tmsc_trigger t) {
    this.m_users = cons_cell_ImprovementUtil.delete(t, this.m_users);
  }

	public void pushJustificationIntoJustificationOfFact(
         tmsc_justification j)                                          {
    this.m_justifications =
        cons_cell_ImprovementUtil.cons(j, this.m_justifications);
  }


	public void deleteJustificationFromJustificationOfFact(
         tmsc_justification j)                                          {
    this.m_justifications =
        cons_cell_ImprovementUtil.delete(j, this.m_justifications);
  }

	public void deleteReferredInSeq(cons_cell refseq) {
    this.m_referred_in_seq =
		   cons_cell_ImprovementUtil.delete(refseq, this.m_referred_in_seq);
   }

  // --------------------------------------------------------------------------
  // Marks the facts of the external references of the given fact
  // --------------------------------------------------------------------------
	public void tmsxMarkExtUsers(tmsi_fact fact,
                                     int mark, tmsc tmsc) {
      Object ext_users = fact.getExtRefs();
      Enumeration ext_user_enum =
              cons_cell_ImprovementUtil.elements(ext_users);
      while (ext_user_enum.hasMoreElements()) {
        DdbcExtReference ext_ref =
                   (DdbcExtReference)(ext_user_enum.nextElement());
        tmsi_fact ext_fact = ext_ref.getExtFact();
        // The guard is set before recursing and cleared afterwards, so it only blocks cycles
        // within one wave and leaves the fact open to later waves.
        if (ext_fact.isVisitedForDFS() != true) {
          ext_fact.setVisitedForDFS(true);
          if (ext_fact.tmsx_get_fact_mark() != mark) {
            ext_fact.tmsx_set_fact_mark(mark);
            ext_fact.tmsx_mark_fact_users(tmsc, mark);
            ext_ref.getExtDdb().setDFSVisited(true );
			  // remember the external ddb as visited by this tms
			  if( ext_fact.tmsx_get_fact_mark() == 4 ) {
				boolean found = false;
				Enumeration ext_ddb_enum =
			        cons_cell_ImprovementUtil.elements(tmsc.m_visited_ext_ddbs);
        		while (ext_ddb_enum.hasMoreElements()) {
            		ddbc ext_ddb = (ddbc)(ext_ddb_enum.nextElement());
					if( ext_ddb == ext_ref.getExtDdb() ) {
						found = true;
						break;
					}
				}
				// The ddb is added only if it is not already listed, so each external ddb appears
				// once in tmsc.m_visited_ext_ddbs and this tmsc is added to its m_visiting_tms at
				// the same time.
				if( ! found ) {
                	tmsc.m_visited_ext_ddbs =
						cons_cell_ImprovementUtil.cons(ext_ref.getExtDdb(),tmsc.m_visited_ext_ddbs);
				ext_ref.getExtDdb().m_visiting_tms =
					 cons_cell_ImprovementUtil.cons(tmsc, ext_ref.getExtDdb().m_visiting_tms);
				}
			  }
		   }
          ext_fact.setVisitedForDFS(false);
        }
      }
  }

	/**
	 * Removes the given reference from the list and stores the resulting list.
	 */
	public void deleteExternalReference(Object extRef) {
      this.m_ext_refs = cons_cell_ImprovementUtil.delete(extRef,
                                                         this.m_ext_refs);
     }
}
