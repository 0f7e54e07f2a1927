package com.sap.sxe.tms.imp;

import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
  * An internal trigger implementation for the TMS.
  * <br>
  * A trigger is a sequence of facts. This class holds the implementation aspects
  * associated with the subclass <code>tmsc_trigger</code>: the caching of the
  * trigger's activity status, the registered activation messages, and the
  * propagation of status changes and deletions to the direct lowers of the
  * trigger in the trigger graph.
  *
  * @see tmsc_trigger
  * @see tmsc_owner 
  */

public class tmsc_trigger_int extends cons_cell
{
  /**
   * Cached activity status; it is set at construction from the head fact and the tail trigger, and
   * is only changed by the propagate methods or deletion.
   */
  protected boolean m_active_p;
  protected int m_mark;
  protected int m_uid;
  /**
   * Cons list of the triggers whose head fact or tail is this trigger; it is C_NIL when there are
   * none.
   */
  protected Object m_trigger_direct_lowers;

  protected Object m_registered_tams;

  /**
    * @exclude
    */
  protected tmsc_trigger_int ()
  {
    // The nil trigger: its car is the C_NIL_CAR marker and its tail is null, so nilp() is true for
    // it, and it starts active so that every singleton built on it can become active.
    super (cons_cell.C_NIL_CAR, null);
    m_trigger_direct_lowers = C_NIL;       
    m_active_p = true;
  }

  /**
    * This method creates a trigger with a single fact.
    * <br>
    * It is used to generate singleton triggers.
    *
    * @exclude
    */
    
  public
  tmsc_trigger_int (tmsc tms, tmsi_fact f)
  {
    // A uid of -1 marks a singleton that was never given a real uid, and the trigger is not
    // registered in the TMS's triggers.
    this (tms, f, -1, false);
  }

  /**
    * This method creates a singleton trigger with a newly allocated trigger uid.
    * When rebuilding TMS scenarios from serialized images, the trigger is also
    * registered in the TMS's triggers.
    *
    * @exclude
    */

  public
  tmsc_trigger_int (tmsc tms, tmsi_fact f, boolean is_load_scenario)
  {
    // Singletons end in the TMS's nil trigger, so walking rest() always stops there.
    super (f, tms.m_nil_trigger_int);
    m_registered_tams = cons_cell.C_NIL;
    int fstatus = f.tms_get_fact_status ();
    if (fstatus == tmse_status.C_DELETED)
      throw new exc_internal_error ("tmsc_trigger", "fact deleted", f);
    m_active_p = f.tms_active_p ();
    m_trigger_direct_lowers = cons_cell.C_NIL;
    // The uid counter is pre-incremented, so the first trigger gets 1 when the counter starts at
    // 0.
    m_uid = ++tms.m_trigger_uid;
    if (is_load_scenario)
      {
        tms.m_triggers.push (m_uid, this);
      }
  }

  /**
    * This method creates a conjunct that binds information (justifications) from a non-singleton fact
    * and a front list of trigger. It will be the new trigger of the next facts if any or
    * any new justifications for the rule.
    *
    * @exclude
    */

  public
  tmsc_trigger_int (tmsi_fact f, tmsc_trigger_int t, tmsc tmsc)
  {
    super (f, t);
    // The counter is advanced before use, so this trigger takes the new value, as the singleton
    // constructor does.
    ++tmsc.m_trigger_uid;
    tmsx_finish_make_trigger_int (f, t, tmsc, tmsc.m_trigger_uid, false);
  }

  /**
    * This method creates a trigger with a trigger uid when loading an image of a TMS.
    * It is used internally by the TMS to populate lists of triggers to get lower justifications
    * in the correct order when loading the image .      
    *
    * @exclude
    */
  public
  tmsc_trigger_int (tmsi_fact f, tmsc_trigger_int t, tmsc tmsc, int uid)
  {
    super (f, t);
    tmsx_finish_make_trigger_int (f, t, tmsc, uid, true);
  }

  /**
    * This method creates a singleton trigger with a given trigger uid.
    * When rebuilding TMS scenarios from serialized images, the trigger is also
    * registered in the TMS's triggers.
    *
    * @exclude
    */
  public
  tmsc_trigger_int (tmsc tms, tmsi_fact f, int uid, boolean is_load_scenario)
  {
    super (f, tms.m_nil_trigger_int);
    m_registered_tams = cons_cell.C_NIL;
    int fstatus = f.tms_get_fact_status ();
    if (fstatus == tmse_status.C_DELETED)
      throw new exc_internal_error ("tmsc_trigger", "fact deleted", f);
    m_active_p = f.tms_active_p ();
    m_trigger_direct_lowers = cons_cell.C_NIL;
    m_uid = uid;
    if (is_load_scenario)
      {
        tms.m_triggers.push (m_uid, this);
      }
  }

  /**
    * @exclude
    */
  private
  void tmsx_finish_make_trigger_int (tmsi_fact f, tmsc_trigger_int t, tmsc tmsc, int uid, boolean is_load_scenario)
  {
    // When loading, the trigger is pushed under its uid before the deleted-fact check, so a
    // deleted fact throws after the trigger is already registered.
    m_uid = uid;
    if (is_load_scenario)
      {
        tmsc.m_triggers.push (m_uid, this);
      }
    m_registered_tams = cons_cell.C_NIL;
    int fstatus = f.tms_get_fact_status ();
    if (fstatus == tmse_status.C_DELETED)
      throw new exc_internal_error ("tmsc_trigger", "fact deleted", f);
    // A conjunct is active only if its head fact is active and its whole tail is; for example, an
    // inactive tail makes every longer trigger built on it inactive.
    m_active_p = f.tms_active_p () && t.m_active_p;
    m_trigger_direct_lowers = cons_cell.C_NIL;
    // register this trigger as a lower of the fact's singleton trigger and of the tail trigger
    tmsc_trigger singleton_trigger = f.tms_get_singleton_trigger (tmsc);
    // Both links are needed so that status changes of either the head fact or the tail reach this
    // trigger.
    singleton_trigger.tmsx_add_lower (this);
    t.tmsx_add_lower (this);
  }

  /** 
    *@position 1
    */
  public boolean
  tms_active_p ()
  {
    return m_active_p;
  }
  
  /** 
    * Returns the nth fact of a trigger. 
    */
  public tmsi_fact
  tms_get_nth_fact (int n)
  {
    // Facts are numbered from 1, and 1 is the head fact; n greater than the length walks onto the
    // nil trigger instead of throwing.
    if (n < 1)
      {
        throw new NoSuchElementException ();
      }
    tmsc_trigger_int current = this;
    for (int i = 1; i < n; i++)
      {
        current = (tmsc_trigger_int) current.rest ();
      }
    return (tmsi_fact) (current.first ());
  }
    

  /**
    * Returns a trigger's uid.
    *
    * @exclude
    */
  
  public int
  tms_trigger_uid (tmsc tmsc)
  {
    return(this.m_uid);
  }
  
  /**
    * Returns a trigger's uid.
    *
    * @exclude
    */
  
  public int
  tms_trigger_uid ()
  {
    return(this.m_uid);
  } 
    
  
  /** 
    * Registers an interest in receiving activation messages.
    * <br>
    * If the tam is not yet registered, it is marked registered and
    * added to this trigger's registered tams.
    */
  public void
  tms_register_activation_msg (tmsi_activation_msg tam)
  {
    // The tam's own flag blocks duplicates, so a tam is held at most once even if it is registered
    // again.
    if (!(tam.tms_registered_tam_p ()))
      {
        tam.tms_set_registered_tam (true);
        m_registered_tams = cons_cell_ImprovementUtil.cons (tam, m_registered_tams);
      }
  }

    
  /** 
    * Unregisters an interest in receiving activation messages.
    * <br>
    * If the tam is registered, it is marked unregistered and
    * removed from this trigger's registered tams.
    */
  public void
  tms_unregister_activation_msg (tmsi_activation_msg tam)
  {
    // Only the tam's flag is checked, so a tam registered on another trigger is unflagged and then
    // deleted from this list, which may not hold it.
    if (tam.tms_registered_tam_p ())
      {
        tam.tms_set_registered_tam (false);
        m_registered_tams = cons_cell_ImprovementUtil.delete (tam, m_registered_tams);
      }
  }

  /**
    * Marks an active trigger inactive, sends the inactivation message and
    * propagates the inactivity to all direct lowers.
    *
    * @position 4
    */
  protected final void
  tmsx_propagate_inactive (tmsc tmsc)
  {
    // This guard stops the recursion at triggers that are already inactive, so each sub-graph is
    // visited at most once per change.
    if (m_active_p)
      {
        m_active_p = false;
        tmsx_send_inactivation_msg ();
        Enumeration lowers = cons_cell_ImprovementUtil.elements (m_trigger_direct_lowers);
        while (lowers.hasMoreElements ())
          {
            tmsc_trigger_int t = (tmsc_trigger_int) lowers.nextElement ();
            t.tmsx_propagate_inactive (tmsc);
          }
      }
  }
  
  /**
    * Marks an inactive trigger active when its tail trigger is active and its
    * head fact is <code>C_IN</code>, propagates the activity to all direct lowers
    * and then sends the activation messages.
    *
    * @position 1
    */
  protected final void
  tmsx_propagate_active (tmsc tmsc)
  {
    if (!(m_active_p))
      {
        tmsi_fact hf = (tmsi_fact) (first ());
        tmsc_trigger_int tail = (tmsc_trigger_int) (rest ());
        // Both conditions are required; a C_IN head with an inactive tail stays inactive and is
        // retried when the tail activates.
        if (tail.m_active_p && hf.tms_get_fact_status () == tmse_status.C_IN)
          {
            m_active_p = true;
            // Lowers are activated before this trigger's own messages are sent, so handlers see
            // the downstream status already updated.
            Enumeration lowers = cons_cell_ImprovementUtil.elements (m_trigger_direct_lowers);
            while (lowers.hasMoreElements ())
              {
                tmsc_trigger_int t = (tmsc_trigger_int) lowers.nextElement ();
                t.tmsx_propagate_active (tmsc);
              }
            tmsx_send_activation_msg ();
          }
      }
  } 
  
  /** 
    * @position 1
    */
  protected void
  tmsx_send_inactivation_msg ()
  {
    // Do nothing.
  }
  
  /** 
    * @position 2
    */
  protected void
  tmsx_send_activation_msg ()
  {
    // This nilp check lets an empty list skip creating an enumeration.
    if (!(cons_cell_ImprovementUtil.nilp (m_registered_tams)))
      {
        Enumeration tams = cons_cell_ImprovementUtil.elements (m_registered_tams);
        while (tams.hasMoreElements ())
          {
            tmsi_activation_msg tam = (tmsi_activation_msg) tams.nextElement ();
            tam.tms_activation_msg ();
          }
      }
  }

  /**
    * This method runs down the list of lowers of the trigger nodes and
    * forces deletion of all their links in turn.
    * 
    * @position 1
    * @exclude
    */
  protected final void
  tmsx_delete_lowers ()
  {
    Enumeration lowers = cons_cell_ImprovementUtil.elements (m_trigger_direct_lowers);
    while (lowers.hasMoreElements ())
      {			
        tmsc_trigger_int t = (tmsc_trigger_int) lowers.nextElement ();
        t.tmsx_delete_lowers ();		
      }
    // Links are cleared bottom-up, so each lower is emptied before its upper drops it.
    m_trigger_direct_lowers = cons_cell.C_NIL;  //this trigger has no more form.
  }

  /** 
    * Called by fact when being deleted. Propagates a deletion to all its lowers.
    @position 1
    */  

  protected void
  tmsx_propagate_delete (tmsc tmsc)
  {
    // The trigger is marked inactive first, so that no activation is sent while the links are
    // being torn down.
    m_active_p = false;
    //delete active/inactive messages
    Enumeration tams = cons_cell_ImprovementUtil.elements (m_registered_tams);
    while (tams.hasMoreElements ())
      {
        tmsi_activation_msg tam = (tmsi_activation_msg) tams.nextElement ();
        // Unregistering deletes from m_registered_tams while that list is being enumerated.
        tms_unregister_activation_msg (tam);
      }
    //delete the lowers
    Enumeration lowers = cons_cell_ImprovementUtil.elements (m_trigger_direct_lowers);
    while (lowers.hasMoreElements ())
      {
        tmsc_trigger_int t = (tmsc_trigger_int) lowers.nextElement ();
        t.tmsx_propagate_delete (tmsc);
      }
    m_trigger_direct_lowers = cons_cell.C_NIL;  //this trigger has no more form.
    //delete from uppers means deleting from the counting happening at uppers
    if (!(nilp ()))
      {
        tmsi_fact f = (tmsi_fact) (first ());
        // The no-create variant is used so that deletion never builds a singleton just to unlink
        // it.
        tmsc_trigger singleton_trigger = f.tms_get_singleton_trigger_no_create ();
        if (singleton_trigger != null)
          singleton_trigger.tmsx_remove_lower (this);
        tmsc_trigger_int t = (tmsc_trigger_int) (rest ());
        t.tmsx_remove_lower (this);
      }		
    //delete myself from global triggers
    tmsc.m_triggers.delete (m_uid);
  }

  /**
   * Clears this trigger's message and lower lists and recursively those of its lowers, and leaves
   * every other field unchanged.
   */
  void
  cleanx ()
  {
    m_registered_tams = C_NIL;
    if (m_trigger_direct_lowers != null)
      {
        Enumeration lowers =
          cons_cell_ImprovementUtil.elements (m_trigger_direct_lowers);
        while (lowers.hasMoreElements ())
          {
            tmsc_trigger_int l = (tmsc_trigger_int) lowers.nextElement ();
            l.cleanx ();
          }
        m_trigger_direct_lowers = C_NIL;
      }
  }
  
  /**
    * @exclude
    */
  
  public
  void tmsx_add_lower (tmsc_trigger_int trigger_int)
  {	
    // New lowers are pushed at the front, so enumeration visits the most recently added lower
    // first.
    m_trigger_direct_lowers =
      cons_cell_ImprovementUtil.cons (trigger_int, m_trigger_direct_lowers);
  }

  /**
    * Removes a trigger from the direct lowers of this trigger.
    *
    * @exclude
    */
  
  public
  void tmsx_remove_lower (tmsc_trigger_int trigger_int)
  {
    // A null list is tolerated here and the call does nothing.
    if (m_trigger_direct_lowers != null)
      m_trigger_direct_lowers=
        cons_cell_ImprovementUtil.delete (trigger_int, m_trigger_direct_lowers);	
  }
}
