/*
 * Keeps one truth-maintenance trigger: a list of facts whose integer label and status are derived
 * from those facts and passed on to the justifications that use the trigger. Construction
 * registers the trigger as a user of each of its facts. Deletion undoes that, deletes its user
 * justifications, recurses into direct lower triggers and removes the trigger from the tmsc table
 * by uid. Label work takes three routes chosen by the integer mark: a first full computation, an
 * incremental update from one changed fact, and a recalculation when the trigger is marked 4 or 8.
 * A separate pass carries ATMS labels through justifications, facts and triggers until they stop
 * changing, and a marking walk can clear them again.
 */
package com.sap.sxe.tms.imp;

import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;

import java.util.Enumeration;

/**
 * Handles TMS Trigger
 */
public class tmsc_trigger extends tmsc_trigger_int {
  /**
   * Lifecycle status from tmse_status: C_CONSTRUCTED until the first label computation, then
   * C_UNFOUNDED, C_FALSE or C_IN, and C_DELETED once deleted.
   */
  protected int m_status;
  /**
   * Integer label built from the facts' labels through tmsc's multiply and add; -1 maps to
   * C_FALSE, and cleanx sets -2.
   */
  protected int m_label;
  /**
   * Cons list of the justifications that use this trigger; C_NIL when empty and null after cleanx,
   * which the marking walk checks for.
   */
  protected Object m_users;
  /**
   * ATMS label maintained by tmsx_calc_labels; null means none, and the true trigger of a tmsc
   * keeps its label through tmsxx_del_labels.
   */
  protected tmsc_label m_atms_label;

  // inactivation messages registered with this trigger
  protected Object m_registered_tiams;

  /**
   ** Only used for internal protected trigger creation
   **/
  protected tmsc_trigger(tmsc tmsc/* , fme_trigger fme_trigger */) {
    // No fact is registered here, so the trigger starts with no users and no fact links.
    super();
    m_status = tmse_status.C_CONSTRUCTED;
    m_label = -1;
    m_users = cons_cell.C_NIL;
    m_mark = 0;
    m_atms_label = null;
  }

  /**
   ** Make a new trigger from a fact and register the trigger with the fact.
   **/
  protected tmsc_trigger(tmsc tmsc, tmsi_fact f) {
    this(tmsc, f, -1);
  }

  /**
   ** Make a new trigger from a fact and register the trigger with the fact.
   ** The flag is passed on to the base trigger.
   **/
  protected tmsc_trigger(tmsc tmsc, tmsi_fact f, boolean load_scenario_p) {
    super(tmsc, f, load_scenario_p);
    m_registered_tiams = cons_cell.C_NIL;

    // A deleted fact cannot take a new user, so construction fails before any state is set or any
    // registration happens.
    int fstatus = f.tms_get_fact_status();
    if (fstatus == tmse_status.C_DELETED)
      throw new exc_internal_error("tmsc_trigger", "fact deleted", f);

    m_status = tmse_status.C_CONSTRUCTED;
    m_label = -1;
    m_users = cons_cell.C_NIL;
    m_mark = 0;
    m_atms_label = null;

    // Registration is the last step, so the fact only receives a trigger whose fields are already
    // initialised.
    f.pushTriggerIntoUsersOfFact(this);
  }

  /**
   ** Make a new trigger from a fact and the facts of another trigger and
   ** register the new trigger with all of these facts.
   **/
  public tmsc_trigger(tmsc tmsc, tmsi_fact f, tmsc_trigger_int t) {
    super(f, t, tmsc);
    tmsx_finish_make_trigger(tmsc, f, t);
  }

  /**
   ** Make a new trigger with the given uid from a fact and the facts of
   ** another trigger and register the new trigger with all of these facts.
   **/
  public tmsc_trigger(tmsc tmsc, tmsi_fact f, tmsc_trigger_int t, int tuid) {
    super(f, t, tmsc, tuid);
    tmsx_finish_make_trigger(tmsc, f, t);
  }

  /**
   ** Make a new trigger with the given uid from a fact and register the
   ** trigger with the fact.
   **/
  public tmsc_trigger(tmsc tmsc, tmsi_fact f, int tuid) {
    super(tmsc, f, tuid, true);
    m_registered_tiams = cons_cell.C_NIL;

    int fstatus = f.tms_get_fact_status();
    if (fstatus == tmse_status.C_DELETED)
      throw new exc_internal_error("tmsc_trigger", "fact deleted", f);

    m_status = tmse_status.C_CONSTRUCTED;
    m_label = -1;
    m_users = cons_cell.C_NIL;
    m_mark = 0;
    m_atms_label = null;

    f.pushTriggerIntoUsersOfFact(this);
  }

  /**
   * Resets the label state and registers this trigger with f and then with every fact of t; a
   * deleted fact in t throws, but by then f and the earlier facts of t have already been
   * registered.
   */
  private void tmsx_finish_make_trigger(tmsc tmsc, tmsi_fact f,
      tmsc_trigger_int t) {
    m_registered_tiams = cons_cell.C_NIL;
    m_status = tmse_status.C_CONSTRUCTED;
    m_label = -1;
    m_users = cons_cell.C_NIL;
    m_mark = 0;
    m_atms_label = null;

    f.pushTriggerIntoUsersOfFact(this);

    for (Enumeration fcts = t.elements(); fcts.hasMoreElements();) {
      tmsi_fact tf = (tmsi_fact) fcts.nextElement();
      if (tf.tms_get_fact_status() == tmse_status.C_DELETED)
        throw new exc_internal_error("tmsx_finish_make_trigger",
            "deleted fact", tf, t);
      tf.pushTriggerIntoUsersOfFact(this);
    }
  }

  /**
   ** The trigger users are the justifications that use this trigger.
   **/
  public Object tms_get_trigger_users() {
    return (m_users);
  }

  /**
   ** The label of the trigger is the multiplied label of all facts contained
   ** in the trigger
   **/
  public int tms_get_trigger_label() {
    return (m_label);
  }

  public Enumeration tms_trigger_elements() {
    return (this.elements());
  }

  /**
   ** Test if this trigger is the true trigger of the given tmsc
   ***/
  public boolean tms_true_trigger_p(tmsc tmsc) {
    // Identity comparison, so only the very object stored in m_true_trigger counts.
    if (this == tmsc.m_true_trigger)
      return (true);
    else
      return (false);
  }

  /**
   * Deletes this trigger and everything below it: its status and user justifications first, then
   * its message registrations, then each direct lower trigger recursively, and finally its links
   * from the triggers above and its uid entry in tmsc.m_triggers.
   */
  protected void tmsx_propagate_delete(tmsc tmsc) {
    // delete this trigger
    tmsx_delete_trigger();
    m_active_p = false;

    Enumeration tams = cons_cell_ImprovementUtil
        .elements(m_registered_tams);
    for (; tams.hasMoreElements();) {
      tmsi_activation_msg tam = (tmsi_activation_msg) tams
          .nextElement();

      tms_unregister_activation_msg(tam);
    }
    Enumeration tiams = cons_cell_ImprovementUtil
        .elements(m_registered_tiams);
    for (; tiams.hasMoreElements();) {
      tmsi_inactivation_msg tiam = (tmsi_inactivation_msg) tiams
          .nextElement();

      tms_unregister_inactivation_msg(tiam);
    }
    Enumeration lowers = cons_cell_ImprovementUtil
        .elements(m_trigger_direct_lowers);
    for (; lowers.hasMoreElements();) {
      tmsc_trigger_int t = (tmsc_trigger_int) lowers.nextElement();
      t.tmsx_propagate_delete(tmsc);
    }
    m_trigger_direct_lowers = cons_cell.C_NIL;
    // Unless this trigger is its first fact's singleton trigger, it is removed from the lower
    // lists of that singleton trigger and of the trigger formed by the remaining facts.
    if (!nilp()) {
      tmsi_fact f = (tmsi_fact) first();
      tmsc_trigger_int singleton_trigger = f
          .tms_get_singleton_trigger_no_create();
      if (singleton_trigger != null && this != singleton_trigger) {
        singleton_trigger.tmsx_remove_lower(this);
        tmsc_trigger_int t = (tmsc_trigger_int) rest();
        t.tmsx_remove_lower(this);
      }
    }
    tmsc.m_triggers.delete(m_uid);
  }

  /**
   * Breaks the object graph apart by walking users and facts; mark -100 is the visited flag that
   * ends the walk when links between triggers, justifications and facts lead back here.
   */
  void cleanx() {
    if (m_mark == -100)
      return;
    m_mark = -100;
    m_label = -2;

    if (m_users != null) {
      Enumeration usrs = cons_cell_ImprovementUtil.elements(m_users);
      for (; usrs.hasMoreElements();) {
        tmsc_justification j = (tmsc_justification) usrs.nextElement();
        j.cleanx();
      }
      // Nulling m_users makes later tmsx_mark_trigger_users calls return at once.
      m_users = null;
    }
    Enumeration fcts = this.elements();
    for (; fcts.hasMoreElements();) {
      tmsi_fact f = (tmsi_fact) fcts.nextElement();
      f.cleanx();
    }
    m_registered_tiams = null;
    super.cleanx();

  }

  /**
   * Marks this trigger deleted, deletes every user justification, then unregisters from each of
   * its facts; lower triggers are left to tmsx_propagate_delete.
   */
  protected void tmsx_delete_trigger() {
    m_status = tmse_status.C_DELETED;

    Enumeration jsts = cons_cell_ImprovementUtil.elements(m_users);
    for (; jsts.hasMoreElements();) {
      tmsc_justification uj = (tmsc_justification) jsts.nextElement();
      uj.tmsx_delete_justification();
    }

    Enumeration fcts = this.elements();
    for (; fcts.hasMoreElements();) {
      tmsi_fact f = (tmsi_fact) fcts.nextElement();
      f.deleteTriggerFromUsersOfFact(this);
    }
  }

  /**
   * First full label computation, also rerun when the mark is 8 or 4. A constructed trigger
   * becomes unfounded, and each fact still constructed is moved to unfounded. Then the fact labels
   * are multiplied together starting from 0. An unfounded fact or one marked 4 stops the loop with
   * label -1, and a fact marked 8 has its own label recalculated before it is read.
   */
  protected void tmsx_ensure_trigger_label(tmsc tmsc) {
    int new_label = 0;
    int mark;
    int status;

    if (m_status == tmse_status.C_DELETED)
      throw new exc_internal_error("tmsx_ensure_trigger_label",
          "deleted trigger", this, " uid: " + tms_trigger_uid(tmsc));

    // A trigger that is already labelled and unmarked is left as it is, so repeated calls do
    // nothing.
    if (m_status == tmse_status.C_CONSTRUCTED || m_mark == 8 || m_mark == 4) {

      if (m_status == tmse_status.C_CONSTRUCTED) {
        m_status = tmse_status.C_UNFOUNDED;
        m_label = -1;

        Enumeration fcts = this.elements();
        for (; fcts.hasMoreElements();) {
          tmsi_fact tf = (tmsi_fact) fcts.nextElement();

          if (tf.tms_get_fact_status() == tmse_status.C_DELETED)
            throw new exc_internal_error("tmsx_ensure_trigger_label",
                "deleted fact", tf, this);

          if (tf.tms_get_fact_status() == tmse_status.C_CONSTRUCTED) {
            tf.tmsx_set_fact_status(tmse_status.C_UNFOUNDED);
            tf.tmsx_ensure_unfounded_fact(tmsc);
          }
        }
      }

      Enumeration fcts = this.elements();

      for (; fcts.hasMoreElements();) {

        tmsi_fact tf = (tmsi_fact) fcts.nextElement();
        mark = tf.tmsx_get_fact_mark();

        status = tf.tms_get_fact_status();

        if (status == tmse_status.C_DELETED)
          throw new exc_internal_error("tmsx_ensure_trigger_label",
              "deleted fact", tf, this);

        if (mark == 8) {
          tf.tmsx_recalculate_fact_label(tmsc);
        }

        if (status == tmse_status.C_UNFOUNDED
            || mark == 4) {
          m_status = tmse_status.C_UNFOUNDED;
          new_label = -1;
          break;
        }

        new_label = tmsc.tmsx_multiply_labels(new_label,
            tf.tms_get_fact_label());
        // m_label is updated inside the loop so that tmsx_ensure_trigger_status sees the running
        // product after each fact.
        m_label = new_label;

        tmsx_ensure_trigger_status(tmsc);
      }
      // If the loop broke on an unfounded fact this writes -1 while m_status stays C_UNFOUNDED;
      // with no facts the label becomes 0.
      m_label = new_label;
    }
  }

  /**
   * Maps the label to a status: -1 gives C_FALSE and any other value gives C_IN;
   * tmsx_update_trigger_status applies the same rule.
   */
  protected void tmsx_ensure_trigger_status(tmsc tmsc) {
    if (m_label == -1) {
      m_status = tmse_status.C_FALSE;
    } else {
      m_status = tmse_status.C_IN;
    }
  }

  /**
   * Incremental update when sender_fact's label gains sender_label. The labels of the other facts
   * are multiplied together with sender_label, and the product is added to the current label. Only
   * a real change is stored and passed on to the user justifications. A trigger marked 4 or 8 is
   * fully recalculated instead.
   */
  protected void tmsx_inc_trigger_label(tmsc tmsc, tmsi_fact sender_fact,
      int sender_label) {
    int result_label = 0;

    if (m_mark != 4 && m_mark != 8) {
      Enumeration fcts = this.elements();
      for (; fcts.hasMoreElements();) {
        tmsi_fact tf = (tmsi_fact) fcts.nextElement();
        // A fact marked 4 is accepted only when this trigger is already unfounded with label -1;
        // any other state raises an internal error.
        if (tf.tmsx_get_fact_mark() == 4) {
          if (m_status == tmse_status.C_UNFOUNDED && m_label == -1) {
            result_label = -1;
            break;
          } else
            throw new exc_internal_error(
                "tmsx_inc_trigger_label",
                "trigger not unfounded", this);
        }
        // The sender's current label is left out here; its contribution enters once, as
        // sender_label, after the loop.
        if (tf != sender_fact) {
          int flabel = tf.tms_get_fact_label();
          result_label = tmsc.tmsx_multiply_labels(flabel,
              result_label);
        }
      }
      result_label = tmsc.tmsx_multiply_labels(sender_label,
          result_label);
      result_label = tmsc.tmsx_add_labels(m_label, result_label);
      if (result_label != m_label) {
        m_label = result_label;
        tmsx_update_trigger_status(tmsc);

        Enumeration usrs = cons_cell_ImprovementUtil.elements(m_users);
        for (; usrs.hasMoreElements();) {
          tmsc_justification uj = (tmsc_justification) usrs
              .nextElement();
          // A justification of the tmsc false fact records another nogood and updates its
          // conflict; any other justification recomputes its own label and passes it to its fact
          // as an increment.
          if (uj.m_fact == tmsc.m_false_fact) {
            uj.tmsx_inc_nogoods();
            uj.tmsx_update_conflict(tmsc);
          } else {
            int jlabel = uj.tmsx_calc_jst_label(tmsc);
            uj.m_fact.tmsx_inc_fact_label(tmsc, jlabel);
          }
        }
      }
    } else {
      tmsx_recalculate_trigger_label(tmsc);
    }
  }

  /**
   * Acts only on a trigger marked 4 or 8. Facts marked 8 are recalculated first. An unfounded fact
   * or one marked 4 makes the trigger unfounded with label -1, and the sentinel -2 keeps neither
   * the partial product nor a C_FALSE status from replacing that. In both cases the mark is then
   * cleared and the users are notified.
   */
  protected void tmsx_recalculate_trigger_label(tmsc tmsc) {
    int new_label = 0;
    if (m_mark == 4 || m_mark == 8) {
      Enumeration fcts = this.elements();
      for (; fcts.hasMoreElements();) {
        tmsi_fact f = (tmsi_fact) fcts.nextElement();
        int mark = f.tmsx_get_fact_mark();
        int status = f.tms_get_fact_status();

        if (mark == 8) {
          f.tmsx_recalculate_fact_label(tmsc);
        }

        if (status == tmse_status.C_UNFOUNDED
            || mark == 4) {
          new_label = -2;
          m_status = tmse_status.C_UNFOUNDED;
          m_label = -1;
          break;
        } else if (f.tms_get_fact_status() == tmse_status.C_DELETED)
          throw new exc_internal_error(
              "tmsx_recalculate_trigger_label", "deleted fact", f,
              this);

        int flabel = f.tms_get_fact_label();
        new_label = tmsc.tmsx_multiply_labels(new_label, flabel);
      }
      if (new_label != -2) {
        m_label = new_label;
        tmsx_update_trigger_status(tmsc);
      }
    } else {
      return;
    }
    // Clearing the mark stops a later tmsx_inc_trigger_label from repeating the full
    // recalculation.
    m_mark = 0;
    Enumeration usrs = cons_cell_ImprovementUtil.elements(m_users);
    for (; usrs.hasMoreElements();) {
      tmsc_justification uj = (tmsc_justification) usrs.nextElement();
      if (uj.m_fact == tmsc.m_false_fact) {
        uj.tmsx_inc_nogoods();
        uj.tmsx_update_conflict(tmsc);
      } else {
        int jlabel = uj.tmsx_calc_jst_label(tmsc);
        uj.m_fact.tmsx_inc_fact_label(tmsc, jlabel);
      }
    }
  }

  protected void tmsx_update_trigger_status(tmsc tmsc) {
    if (m_label == -1) {
      m_status = tmse_status.C_FALSE;
    } else {
      m_status = tmse_status.C_IN;
    }
  }

  /**
   * Spreads mark over the facts of all user justifications and, through tmsx_mark_fact_users,
   * further downstream; a fact already holding mark is skipped, which ends the walk on cycles.
   */
  protected void tmsx_mark_trigger_users(tmsc tmsc, int mark) {
    if (m_users == null)
      return;

    Enumeration usrs = cons_cell_ImprovementUtil.elements(m_users);
    for (; usrs.hasMoreElements();) {
      tmsc_justification uj = (tmsc_justification) usrs.nextElement();
      tmsi_fact f = uj.m_fact;
      int fmark = f.tmsx_get_fact_mark();

      if (fmark != mark) {
        f.tmsx_set_fact_mark(mark);
        f.tmsx_mark_fact_users(tmsc, mark);
      }
    }
  }

  public void tmsx_set_trigger_mark(int mark) {
    m_mark = mark;
  }

  /**
   * Two passes are needed because a single pass with 0 would stop at facts already marked 0 and
   * miss what lies beyond them. So everything reachable is first set to -1 and then back to 0.
   * Slot 3 of the profiling arrays counts the calls and sums their time in milliseconds.
   */
  public void tmsx_unmark_trigger_users(tmsc tmsc) {
    if (tmsc.m_profiling_flag) {
      tmsc.m_tms_profiling_counts[3]++;
      tmsc.m_tms_profiling_times_t0[3] = System
          .currentTimeMillis();
    }

    tmsx_mark_trigger_users(tmsc, -1);
    tmsx_mark_trigger_users(tmsc, 0);

    if (tmsc.m_profiling_flag) {
      tmsc.m_tms_profiling_times[3] += (System
          .currentTimeMillis() - tmsc.m_tms_profiling_times_t0[3]);
    }
  }

  /**
   * -2 is the same visited mark that tmsxx_del_labels sets and tests.
   */
  public void tmsx_visit_trigger() {
    m_mark = -2;
  }

  public boolean tmsx_trigger_visited_p() {
    if (m_mark == -2)
      return (true);
    else
      return (false);
  }

  public tmsc_label tms_get_trigger_atms_label() {
    return (m_atms_label);
  }

  public void tms_set_trigger_atms_label(tmsc_label new_label) {
    m_atms_label = new_label;
  }

  /**
   * Carries ATMS labels forward from this trigger, whose label must be set. For each user
   * justification, the fact's new label joins this trigger's label with the fact's old label;
   * unless the justification type is 16, the trigger's label is first unioned with a
   * one-environment label holding the justification. Every trigger using that fact then gets the
   * union of that label with its facts' labels. Recursion goes on only into triggers whose label
   * is non-null and changed, so it ends once labels settle.
   */
  public void tmsx_calc_labels(tmsc v_arg_tmsc) {
    Enumeration v_e_jst;
    Enumeration v_e_fact;
    Enumeration v_e_trigg;

    // start_trigger.atms_label must not be NULL at this moment
    if (tms_get_trigger_atms_label() == null) {
      throw new exc_internal_error("tmsx_calc_labels",
          "Start-trigger's label is null");
    }

    // loop through all justifications of start_trigger
    v_e_jst = cons_cell_ImprovementUtil.elements(tms_get_trigger_users());
    for (; v_e_jst.hasMoreElements();) {

      tmsc_justification v_jst;
      tmsc_label v_jst_fact_label;
      tmsc_label v_start_trigger_label;

      v_jst = (tmsc_justification) v_e_jst.nextElement();

      // v_jst_fact_label can be NULL
      v_jst_fact_label = v_jst.tms_get_jst_fact().tms_get_fact_atms_label();

      // now calculate the new label of the fact
      // unless the justification is of type 16, union
      // start_trigger.atms_label with a label made of the justification
      if (v_jst.tms_get_jst_type() != 16) {
        tmsc_aux_environment v_jst_env = new tmsc_aux_environment();
        v_jst_env.push(v_jst);
        tmsc_label v_jst_label = new tmsc_label();
        v_jst_label.push(v_jst_env);

        v_start_trigger_label = tms_get_trigger_atms_label()
            .tms_union_labels(v_jst_label);
      } else {
        v_start_trigger_label = tms_get_trigger_atms_label();
      }

      // now join start_trigger.atms_label with v_jst_fact_label
      v_jst_fact_label = v_start_trigger_label.tms_join_labels(v_jst_fact_label);

      v_jst.tms_get_jst_fact().tms_set_fact_atms_label(v_jst_fact_label);

      // loop through all triggers which are affected by the fact
      Object fusers = v_jst.tms_get_jst_fact().tms_get_fact_users();

      if (fusers != null) {
        v_e_trigg = cons_cell_ImprovementUtil.elements(fusers);
        for (; v_e_trigg.hasMoreElements();) {
          tmsc_trigger v_trigg;
          tmsc_label v_old_label;
          tmsc_label v_new_label;

          v_trigg = (tmsc_trigger) v_e_trigg.nextElement();

          v_old_label = v_trigg.tms_get_trigger_atms_label();

          // calculate the new trigger.atms_label
          v_new_label = v_jst.tms_get_jst_fact().tms_get_fact_atms_label();
          v_e_fact = v_trigg.elements();
          for (; v_e_fact.hasMoreElements();) {
            tmsi_fact v_fact;

            v_fact = (tmsi_fact) v_e_fact.nextElement();
            v_new_label = v_new_label.tms_union_labels(v_fact.tms_get_fact_atms_label());

            // if the new trigger.atms_label is NULL then this trigger
            // can never get any label, so stop calculating its new label
            if (v_new_label == null)
              break;
          }
          v_trigg.tms_set_trigger_atms_label(v_new_label);

          // if new trigger.atms_label != NULL and not equal to
          // old_label then trigger.calc_labels recursively
          if (v_new_label != null && (!v_new_label.equals(v_old_label)))
            v_trigg.tmsx_calc_labels(v_arg_tmsc);
        }
      }
    }
  }

  /**
   * The mark is reset and all downstream facts unmarked first, so -2 marks left by an earlier run
   * cannot cut this walk short.
   */
  public void tmsx_del_labels(tmsc v_arg_tmsc) {
    m_mark = 0;
    tmsx_unmark_trigger_users(v_arg_tmsc);
    tmsxx_del_labels(v_arg_tmsc);
  }

  public void tmsxx_del_labels(tmsc v_arg_tmsc) {
    if (m_mark == -2) {
      return;
    } else
      m_mark = -2;

    // The true trigger keeps its ATMS label; every other trigger reached loses it.
    if (this != v_arg_tmsc.m_true_trigger) {
      tms_set_trigger_atms_label(null);
    }

    // loop through all justifications of the trigger
    Enumeration v_e_jst = cons_cell_ImprovementUtil.elements(tms_get_trigger_users());
    for (; v_e_jst.hasMoreElements();) {

      tmsc_justification v_jst;

      v_jst = (tmsc_justification) v_e_jst.nextElement();

      // Facts already marked -2 were cleared earlier in this walk and are skipped, together with
      // the triggers reached only through them.
      if (v_jst.tms_get_jst_fact().tmsx_get_fact_mark() != -2) {
        tmsi_fact v_fact;
        Object fusers;

        v_fact = v_jst.tms_get_jst_fact();
        v_fact.tms_set_fact_atms_label(null);
        v_fact.tmsx_set_fact_mark(-2);

        // loop through all triggers that are affected by the fact
        fusers = v_fact.tms_get_fact_users();
        if (fusers != null) {
          Enumeration v_e_trigg = cons_cell_ImprovementUtil
              .elements(fusers);
          for (; v_e_trigg.hasMoreElements();) {
            tmsc_trigger v_trigg;

            v_trigg = (tmsc_trigger) v_e_trigg.nextElement();

            // call the delete_labels procedure, which returns
            // immediately if the trigger has already been visited
            v_trigg.tmsxx_del_labels(v_arg_tmsc);
          }
        }
      } // end if (...)
    } // end for(..) that loops through all the justifications of this
      // trigger
  }

  /**
   * Derives a status from the facts without changing anything. Starting from C_IN, it takes the
   * smallest status code among the facts, but an unfounded fact or one marked 4 gives C_UNFOUNDED
   * at once. A fact marked 8, which the error text calls an invalid label, raises an internal
   * error, and an empty trigger yields C_IN.
   */
  public int tmsx_trigger_real_status() {
    int real_status = tmse_status.C_IN;

    Enumeration fcts = this.elements();
    for (; fcts.hasMoreElements();) {
      tmsi_fact tf = (tmsi_fact) fcts.nextElement();
      int mark = tf.tmsx_get_fact_mark();
      int status = tf.tms_get_fact_status();
      if (status == tmse_status.C_DELETED)
        throw new exc_internal_error("tmpx_trigger_real_status",
            "deleted fact", tf, this);
      if (mark == 8)
        throw new exc_internal_error("tmpx_trigger_real_status",
            "fact invalid label", tf, this);

      if (status == tmse_status.C_UNFOUNDED
          || mark == 4) {
        real_status = tmse_status.C_UNFOUNDED;
        break;
      }
      real_status = Math.min(real_status, tf.tms_get_fact_status());
    }
    return (real_status);
  }

  public void tms_register_inactivation_msg(tmsi_inactivation_msg tiam) {
    // The message's own registered flag keeps it from being added twice.
    if (!tiam.tms_registered_tiam_p()) {
      tiam.tms_set_registered_tiam(true);
      m_registered_tiams = cons_cell_ImprovementUtil.cons(tiam,
          m_registered_tiams);
    }
  }

  public void tms_unregister_inactivation_msg(tmsi_inactivation_msg tiam) {
    if (tiam.tms_registered_tiam_p()) {
      tiam.tms_set_registered_tiam(false);
      m_registered_tiams = cons_cell_ImprovementUtil.delete(tiam,
          m_registered_tiams);
    }
  }

  /**
   * Activation first unregisters every registered inactivation message and then notifies each
   * registered activation message, which stay registered.
   */
  protected void tmsx_send_activation_msg() {
    if (!cons_cell_ImprovementUtil.nilp(m_registered_tiams)) {
      Enumeration tiams = cons_cell_ImprovementUtil
          .elements(m_registered_tiams);
      for (; tiams.hasMoreElements();) {
        tmsi_inactivation_msg tiam = (tmsi_inactivation_msg) tiams
            .nextElement();
        tms_unregister_inactivation_msg(tiam);
      }
    }
    if (!cons_cell_ImprovementUtil.nilp(m_registered_tams)) {
      Enumeration tams = cons_cell_ImprovementUtil
          .elements(m_registered_tams);
      for (; tams.hasMoreElements();) {
        tmsi_activation_msg tam = (tmsi_activation_msg) tams
            .nextElement();
        tam.tms_activation_msg();
      }
    }
  }

  /**
   * Notifies each registered inactivation message; all of them stay registered.
   */
  protected void tmsx_send_inactivation_msg() {
    if (!cons_cell_ImprovementUtil.nilp(m_registered_tiams)) {
      Enumeration tiams = cons_cell_ImprovementUtil
          .elements(m_registered_tiams);
      for (; tiams.hasMoreElements();) {
        tmsi_inactivation_msg tiam = (tmsi_inactivation_msg) tiams
            .nextElement();
        tiam.tms_inactivation_msg();
      }
    }
  }

  // push justification onto this trigger's user-list
  public void pushJustificationIntoUserOfTrigger(tmsc_justification j) {
    // New users go to the front of the list, and no duplicate check is made.
    m_users = cons_cell_ImprovementUtil.cons(j, m_users);
  }

  // delete justification from this trigger's user-list
  public void deleteJustificationFromUserOfTrigger(tmsc_justification j) {
    m_users = cons_cell_ImprovementUtil.delete(j, m_users);
  }

}
