/*
 * Fans pattern-matching calls out to up to two pmsc instances sharing the trace and ddbc objects
 * given to the constructor. The task instance is created lazily by pms_init or pms_merged_init.
 * The event instance is created by pms_load_event and dropped by pms_unload_event or when another
 * event is loaded. Most operations call the task instance first, then the event instance, skipping
 * whichever is null. For sp_type above 4 the observable is cast to kb_cstic before forwarding;
 * otherwise null is passed.
 */
package com.sap.sce.engine.pms;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigProfiling;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_merged_task;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_event;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_task;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.trc.imp.trcc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *     This class wraps the pmsc object and allows at the same time to create
 *     event processor objects.
 * 
 */

public class pmsw implements Serializable {

  /**
   * Task instance; null until pms_init or pms_merged_init runs, which is why every forwarding
   * method checks it first.
   */
  private pmsc   m_pms_task;
  /**
   * Event instance; the control object it was initialised with decides whether pms_load_event
   * keeps or replaces it.
   */
  private pmsc   m_pms_event;

  private trcc   m_trc;
  private ddbc   m_ddb;

  public pmsw(trcc trace, ddbc ddb) {
    m_trc = trace;
    m_ddb = ddb;
  }

  /**
   * Leaves trace and ddbc null, so any pmsc created later through this wrapper receives those
   * nulls.
   */
  public pmsw() {
  }

  public pmsc pmsw_get_task_pms() {
    return m_pms_task;
  }

  /**
   * Only sp_type above 4 uses the observable; for example sp_type 5 casts it to kb_cstic, while
   * sp_type 3 forwards a null cstic.
   */
  public final void pms_match(int sp_type, kb_observable observable, ddbi_fact fact, kb_type instance_type) {
    kb_cstic cstic = null;
    if (sp_type > 4) {
      cstic = (kb_cstic) observable;
    }
    if (m_pms_task != null) {
      m_pms_task.pms_match(sp_type, cstic, fact, instance_type);
    }
    if (m_pms_event != null) {
      m_pms_event.pms_match(sp_type, cstic, fact, instance_type);
    }
  }
  

  public final void pms_delete(int sp_type, kb_observable observable, ddbi_fact fact) {
    kb_cstic cstic = null;
    if (sp_type > 4) {
      cstic = (kb_cstic) observable;
    }
    if (m_pms_task != null) {
      m_pms_task.pms_delete(sp_type, cstic, fact);
    }
    if (m_pms_event != null) {
      m_pms_event.pms_delete(sp_type, cstic, fact);
    }
  }

  public final void pms_unmatch(int sp_type, kb_observable observable, ddbi_fact fact) {
    kb_cstic cstic = null;
    if (sp_type > 4) {
      cstic = (kb_cstic) observable;
    }
    if (m_pms_task != null) {
      m_pms_task.pms_unmatch(sp_type, cstic, fact);
    }
    if (m_pms_event != null) {
      m_pms_event.pms_unmatch(sp_type, cstic, fact);
    }
  }
  

  public final void pms_rematch(int sp_type, kb_observable observable, ddbi_fact fact, kb_type instance_type) {
    kb_cstic cstic = null;
    if (sp_type > 4) {
      cstic = (kb_cstic) observable;
    }
    if (m_pms_task != null) {
      m_pms_task.pms_rematch(sp_type, cstic, fact, instance_type);
    }
    if (m_pms_event != null) {
      m_pms_event.pms_rematch(sp_type, cstic, fact, instance_type);
    }
  }


  /**
   * Writes the task instance's state before the event instance's; pms_load reads them back in the
   * same order.
   */
  public final void pms_save(ObjectOutputStream s, String engine) throws java.io.IOException {
    if (m_pms_task != null) {
      m_pms_task.pms_save(s, engine);
    }
    if (m_pms_event != null) {
      m_pms_event.pms_save(s, engine);
    }
  }

  public final void pms_load(ObjectInputStream s) throws IOException {
    if (m_pms_task != null) {
      m_pms_task.pms_load(s);
    }
    if (m_pms_event != null) {
      m_pms_event.pms_load(s);
    }
  }

  public final void pms_match_facts() {
    if (m_pms_task != null) {
      m_pms_task.pms_match_facts();
    }
    if (m_pms_event != null) {
      m_pms_event.pms_match_facts();
    }
  }

  public final void pms_interrupt(int pms_idx) {
    if (m_pms_task != null) {
      m_pms_task.pms_interrupt(pms_idx);
    }
    if (m_pms_event != null) {
      m_pms_event.pms_interrupt(pms_idx);
    }
  }

  public final void pms_continue(int pms_idx) {
    if (m_pms_task != null) {
      m_pms_task.pms_continue(pms_idx);
    }
    if (m_pms_event != null) {
      m_pms_event.pms_continue(pms_idx);
    }
  }

  /**
   * Returns the task instance's answer whenever one exists, so the event instance is consulted
   * only when there is no task instance.
   */
  public final boolean pms_interrupted_p() {
    if (m_pms_task != null) {
      return m_pms_task.pms_interrupted_p();
    }
    if (m_pms_event != null) {
      return m_pms_event.pms_interrupted_p();
    }
    return false;
  }

  /**
   * True only if every existing instance has an empty agenda, and true when neither exists; for
   * example an empty task agenda with a non-empty event agenda gives true & false = false.
   */
  public final boolean pms_agenda_empty_p() {
    boolean retval = true;
    if (m_pms_task != null) {
      retval &= m_pms_task.pms_agenda_empty_p();
    }
    if (m_pms_event != null) {
      retval &= m_pms_event.pms_agenda_empty_p();
    }
    return retval;
  }

  public final void pms_do_agenda() {
    if (m_pms_task != null) {
      m_pms_task.pms_do_agenda();
    }
    if (m_pms_event != null) {
      m_pms_event.pms_do_agenda();
    }
  }

  public final void clean() {
    if (m_pms_task != null) {
      m_pms_task.clean();
    }
    if (m_pms_event != null) {
      m_pms_event.clean();
    }
  }

  /**
   * An existing task instance is re-initialised rather than replaced.
   */
  public final void pms_init(kbrti_pms_task pms_task) {
    if (m_pms_task == null) {
      m_pms_task = new pmsc(m_trc, m_ddb);
    }
    m_pms_task.pms_init(pms_task);
  }


  public final void pms_merged_init(kbrtc_pms_merged_task pms_merged_task) {
    if (m_pms_task == null) {
      m_pms_task = new pmsc(m_trc, m_ddb);
    }
    m_pms_task.pms_merged_init(pms_merged_task);
  }

  public final trcc get_trace_object() {
    return m_trc;
  }

  /**
   * Only the task instance receives the new trace; an existing event instance keeps its old one
   * until pms_load_event builds a new instance from m_trc.
   */
  public final void set_trace_object(trcc trc) {
    m_trc = trc;
    if (null != m_pms_task) {
      m_pms_task.set_trace_object(m_trc);
    }
  }

  public final ddbc get_ddbc_object() {
    return m_ddb;
  }

  /**
   * Accepts sp_type 0 through 15: 0 answers false at once, and values such as 16 or -1 throw
   * exc_internal_error.
   */
  public final boolean pms_has_sp_p(int sp_type, Object observable) {
    if (sp_type == 0) {
      return false;
    } else if ((sp_type > 15) || (sp_type < 0)) {
      throw new exc_internal_error("wrong sp_type: " + sp_type + " in pmsw");
    } else {
      kb_cstic cstic = null;
      if (sp_type > 4) {
        cstic = (kb_cstic) observable;
      }
      boolean retval = false;
      if (m_pms_task != null) {
        // The short-circuit means the event instance is not asked once the task instance has
        // already answered true.
        retval = retval || m_pms_task.pms_has_sp_p(sp_type, cstic);
      }
      if (m_pms_event != null) {
        retval = retval || m_pms_event.pms_has_sp_p(sp_type, cstic);
      }
      return retval;
    }
  }


  public final void pms_load_event(kbrti_pms_event pms_event) {
    // Loading the event that is already loaded does nothing, so its agenda is neither rematched
    // nor reset; a different event first cleans and discards the current instance.
    if (m_pms_event != null && m_pms_event.pms_get_control() != pms_event) {
      m_pms_event.clean();
      m_pms_event = null;
    }
    if (m_pms_event == null) {
      m_pms_event = new pmsc(m_trc, m_ddb);
      // The new instance is matched against the current facts and its rrule agenda stays blocked
      // until pms_finished_rematch unblocks it.
      m_pms_event.pms_init(pms_event);
      m_pms_event.pms_match_facts();
      m_pms_event.pms_rrule_agenda_blocked(true);
    }
  }

  public final void pms_unload_event(kbrti_pms_event pms_event) {
    // A no-op unless the given event is the one currently loaded.
    if (m_pms_event != null && m_pms_event.pms_get_control() == pms_event) {
      m_pms_event.clean();
      m_pms_event = null;
    }
  }

  /**
   * Unblocks the event rrule agenda, marks facts as propagated, then runs the agenda immediately.
   */
  public final void pms_finished_rematch() {
    if (m_pms_event != null) {
      m_pms_event.pms_rrule_agenda_blocked(false);
      m_pms_event.pms_facts_propagated(true);
      m_pms_event.pms_do_agenda();
    }
  }

  /**
   * Re-blocks the rrule agenda but still runs pms_do_agenda on the event instance.
   */
  public final void pms_block_rrule_agenda() {
    if (m_pms_event != null) {
      m_pms_event.pms_rrule_agenda_blocked(true);
      m_pms_event.pms_do_agenda();
    }
  }

  /**
   * Profiling applies to the task instance only; the event instance is never profiled.
   */
  public final void pmsStartProfiling() {
    if (m_pms_task != null) {
      m_pms_task.pms_start_profiling();
    }
  }

  public final void pmsStopProfiling() {
    if (m_pms_task != null) {
      m_pms_task.pms_stop_profiling();
    }
  }

  public final void pmsDiscardProfiling() {
    if (m_pms_task != null) {
      m_pms_task.pms_discard_profiling();
    }

  }

  /**
   * Returns null when no task instance exists.
   */
  public final ConfigProfiling getConfigProfiling() {
    ConfigProfiling obj = null;
    if (m_pms_task != null) {
      obj = m_pms_task.getConfigConstraintProfiling();
    }
    return obj;
  }

  public final void pms_match(int sp_type, kb_observable observable, ddbi_fact fact, kb_type instance_type, boolean instantConfirmationCalculated) {
    kb_cstic cstic = null;
    if (sp_type > 4) {
      cstic = (kb_cstic) observable;
    }
    if (m_pms_task != null) {
      // The instant-confirmation flag is set only around this single task match, and the finally
      // block resets it to false even if matching throws.
      try {
        m_pms_task.pms_set_instant_confirmation(instantConfirmationCalculated);
        m_pms_task.pms_match(sp_type, cstic, fact, instance_type);
      } finally {
        m_pms_task.pms_set_instant_confirmation(false);
      }
    }
    // The event instance is matched without the instant-confirmation flag.
    if (m_pms_event != null) {
      m_pms_event.pms_match(sp_type, cstic, fact, instance_type);
    }
  }
}
