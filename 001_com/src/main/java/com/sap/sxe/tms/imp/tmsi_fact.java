package com.sap.sxe.tms.imp;

import com.sap.sce.engine.ddb.DdbcExtReference;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.tms.tmsi_segment;

import java.io.IOException;
import java.io.ObjectOutputStream;

/**
  * This interface declares the methods that a class implementing the semantics of a
  * fact in the <em>dependency network</em> (<code>dn</code>)
  * must provide.
  * Classes implementing some of these methods need not provide a consistent implementation.
  * Most notes accompanying a method declaration are broadly valid and do not necessarily apply
  * to every such implementation.
  * <br>
  * A fact maintains a list of associated
  * <code>tmsc_justification</code>s. At any time, it has an explicit
  * <a href="../../../com/sap/sxe/tms/imp/tmse_status.html">status</a>
  * and <a href="../../../com/sap/sxe/tms/imp/tmse_mark.html">mark</a>.
  * It also contains an <em>integer</em> <a href="#tms_get_fact_label">label</a>.
  * 
  */

public interface tmsi_fact
{
  /** 
    * Returns this fact's <a href="tmse_status.html">status</a>,
    * which is one of
    * <br>
    * <code>C_FALSE</code>
    * <br>
    * <code>C_SCREENED</code>
    * <br>
    * <code>C_OUT</code>
    * <br>
    * <code>C_IN</code>
    * <br>
    * <code>C_DELETED</code>
    * @position 1 
    */
  public int
  tms_get_fact_status ();

  /** 
    * Sets this fact's status
    * irrespective of the value of the old status.
    * @see tms_get_fact_status
    * @position 1 
    */
  void
  tmsx_set_fact_status (int status);

  /** 
    * Returns all fact <code>users</code>.
    * A fact's <code>users</code> slot is internal to facts,
    * and is just generally known as all triggers where this fact appears.
    * @position 1 
    */
  public Object
  tms_get_fact_users ();

  /** 
    * Returns all of this fact's
    * <a href="tmsc_justification.html">justifications</a>.
    * A fact's justifications slot is internal to facts.
    * @see tmsc_justification
    * @position 1 
    */
  public Object
  tms_get_fact_justifications ();

  /** 
    * Returns a fact's integer label.
    * <br>
    * Note that this is not the ATMS label.
    * @see tmsc_justification
    * @position 1
    */
  public int
  tms_get_fact_label ();

  /** 
    * Sets a fact's integer label.
    * @see tms_get_fact_label
    * @position 1 
    */
  public void
  tmsx_set_fact_label (int newlabel);

  /** 
    * Returns this fact's <a href="tmse_mark.html">mark</a>.
    * @position 1 
    */
  public int
  tmsx_get_fact_mark ();

  /** 
    * Sets this fact's mark
    * irrespective of the value of the old mark.
    * @see tmsx_get_fact_mark
    * @position 1 
    */
  public void
  tmsx_set_fact_mark (int mark);

  /** 
    * Returns the value of the <code>fact_msg_flag</code> slot of a fact.
    * @see tmsx_set_fact_msg_flag
    */
  public boolean tmsx_get_fact_msg_flag ();
  
  /**
    * Sets the value of the <code>fact_msg_flag</code> slot of a fact.
    * @see tmsx_get_fact_msg_flag
    */
  public void tmsx_set_fact_msg_flag (boolean b);

  /** 
    * Returns the value of the <code>active_msg_flag</code> slot of a fact.
    * @see tmsx_set_active_msg_flag
    */
  public boolean tmsx_get_active_msg_flag ();
  
  /**
    * Sets the value of the <code>active_msg_flag</code> slot of a fact.
    * @see tmsx_get_active_msg_flag
    */
  public void tmsx_set_active_msg_flag (boolean b);

  /**
    * Returns the value of the <code>inactive_msg_flag</code> slot of a fact.
    * @see tmsx_set_inactive_msg_flag
    */
  public boolean tmsx_get_inactive_msg_flag ();
  
  /**
    * Sets the value of the <code>inactive_msg_flag</code> slot of a fact.
    * @see tmsx_get_inactive_msg_flag
    */
  public void tmsx_set_inactive_msg_flag (boolean b);
  
  /** 
    * Returns the value of the <code>fact_unfounded_flag</code> slot of a fact.
    * @see tmsx_set_fact_unfounded_flag
    * @position 1 
    */
  public boolean tmsx_get_fact_unfounded_flag ();

  /**
    * Sets the value of the <code>fact_unfounded_flag</code> slot of a fact.
    * @see tmsx_get_fact_unfounded_flag
    */
  void tmsx_set_fact_unfounded_flag (boolean b);
  
  /** 
    * This method is used to discriminate between active and inactive facts.
    * @position 1 
    */
  public boolean tms_active_p ();
  
  /** 
    * Returns the value of the <code>pms_propagated_p</code> slot of a fact.
    * @position 1 
    */
  public boolean pms_get_propagated_p ();

  /**
    * Sets the value of the <code>pms_propagated_p</code> slot of a fact.
    * @see pms_get_propagated_p
    * @position 1 
    */
  public void pms_set_propagated_p (boolean b);

  /** This method checks if a fact is deletable (i.e. no remaining justification
   * to support it).
   */
  public boolean
  tms_delete_fact_p (tmsc tms);

  /**
    * This method records a justification on this truth
    * maintenance system.
    */
  public int
  tms_justify (tmsc tms,
               tmsc_owner owner,
               tmsc_trigger trigger,
               int flag);

  /**
    * This method permits retracting by knowledge type and segment all justifications
    * that match author.
    * @position 1
    */
  public void
  tms_retract_justifications (tmsc tms,
                              tmsi_knowledge_type knowledge_type,
                              tmsi_segment segment,
                              tmsi_author author);
  /**
    * This method permits retracting all <code>owner</code>'s justifications
    * from the justifications of the fact.
    * @position 1
    */
  public void
  tms_retract_justifications (tmsc tms,
                              tmsc_owner owner);

  /** Singleton triggers are stored with the fact.
    * @position 1 
    */
  public tmsc_trigger
  tms_get_singleton_trigger (tmsc tms);

  /** Singleton triggers are stored with the fact.
    * @position 1
    */
  public tmsc_trigger
  tms_get_singleton_trigger_no_create ();

  /** This method verifies that a fact is not unfounded in the <em>dependency network</em> (<code>dn</code>).
    * @exclude
    * @position 1
    */
  public void
  tmsx_ensure_unfounded_fact (tmsc tms);

  /** This method recalculates a fact label after a justification has been retracted from
   * it.
   * @exclude
   * @position 1
   */
  public void
  tmsx_recalculate_fact_label (tmsc tms);

  /** This method increments the fact's label by the given increment.
   * @exclude
   * @position 1
   */
  public void
  tmsx_inc_fact_label (tmsc tms, int increment_label);

  /**
    * This method marks the fact and all its direct users.
    * @position 1
    */
  public void
  tmsx_mark_fact_users (tmsc tms, int flag);

  /**
    * This method ensures that a message for this fact is delivered.
    * @exclude
    * @position 3
    */
  public void
  tmsx_ensure_fact_msg (tmsc tms);

  /**
    * This method unscreens the lowers of the fact.
    * @exclude
    * @position 3
    */
  public void
  tmsx_unscreen_generals (tmsc tms);

  /** This methods marks a fact as visited.
    * @see tmsx_unmark_fact_users
    * @see tmsx_fact_visited_p
    * @exclude
    * @position 1
    */
  public void
  tmsx_visit_fact ();

  /** This method unmark a fact as visited.
    * @see tmsx_fact_visited_p
    * @exclude
    * @position 1
    */
  public void
  tmsx_unmark_fact_users (tmsc tms);

  /** This method returns true if a fact has been visited, and false otherwise.
    * @see tmsx_visit_fact
    * @see tmsx_unmark_fact_users
    * @exclude
    * @position 1
    */
  public boolean
  tmsx_fact_visited_p ();

  /**
    * Returns a fact's ATMS label.
    * @see tms_set_fact_atms_label
    * @position 1
    */
  public tmsc_label
  tms_get_fact_atms_label ();

  /**
    * Sets the ATMS label on this fact to be <code>label</code>.
    * @see tms_get_fact_atms_label
    * @position 1
    */
  public void
  tms_set_fact_atms_label (tmsc_label label);

  /**
    * This method reinstates a justification of the fact.
    * @exclude
    * @position 2
    */
  public void
  tmsx_reinstate_fact_justification (tmsc tms, tmsc_justification jst);
  
  /**
    * Returns a fact uid.
    * @exclude
    * @position 1
    */
  public int
  tms_fact_uid (tmsc tms);
  
  /**
    * Returns a fact uid.
    * @exclude
    * @position 1
    */
  public int
  tms_fact_uid ();
  
  /**
    * This method saves a fact to the output stream given as argument.
    * @exclude
    * @position 4
    */
  public void
  tms_save_fact (ObjectOutputStream stream)
    throws IOException;
  
  /**
    * Signals that this fact became inactive.
    * @exclude
    * @position 1
    */
  public void
  tmsx_signal_inactive (tmsc tmsc);

  /**
    * Signals that this fact became active.
    * @exclude
    * @position 1
    */
  public void
  tmsx_signal_active (tmsc tmsc);

  /** This method removes a pending activation message of this fact.
    * @exclude
    * @position 1
    */
  public void
  tmsx_delete_from_activation_queue (tmsc tmsc);

  /** This method removes a pending inactivation message of this fact.
    * @exclude
    * @position 1
    */
  public void
  tmsx_delete_from_inactivation_queue (tmsc tmsc);

  /**
   * Registers a tam to be sent when this fact's singleton trigger becomes active.
   */
  public void
  tms_register_activation_msg (tmsi_activation_msg tams);

  /**
   * Removes a tam registered through tms_register_activation_msg.
   */
  public void
  tms_unregister_activation_msg (tmsi_activation_msg tams);
  
  /**
   * Returns the cons list of tams currently registered for this fact.
   */
  public Object
  tms_registered_tams ();

  /** This method clears the information carried by the fact. Pointers are not detached
    * and the caller must do it in order to prevent dangling pointers.
    * @see tmse_status . C_CLEANABLE
    * @see tmse_mark . C_CLEANABLE
    * @exclude
    * @position 4
    */
  void cleanx ();
  
  /** Select the sequence of a ddbc external reference pointing on this object
    * 
    * @exclude
    */
  public void setExtRefSeq (Object seq);
  
  /** Push a ddbc external reference to the queue of external references pointing on this object
     * 
     * @exclude
     */
  public Object addExtReference (DdbcExtReference extRef);

  /**
    * Only useful for Serialization. Do not use for another purpose.
    * 
    * @exclude
    */
  
  public Object getExtRefs ();

  /**
     * Retrieve the sequence of facts with external justifications referring to this object. Used by Serialization.
     * 
     * @exclude
     */
   
  public Object getReferredInSeq ();

  /**
     * Set up under a given sequence of facts with external justifications those referring to this object. Used by Serialization.
     * 
     * @exclude
     */
  
  public void setReferredInSeq (Object refred__in_seq);

  /**
     * Set up under a given sequence of facts with external justifications, facts referring to this object. Used by Serialization.
     * 
     * @exclude
     */
  
  public void addReferredInSeq (Object fact_seq);

  /**
     * returns true if a fact has been visited by a graph traversal.
     * 
     * @exclude
     */
  
  boolean isVisitedForDFS ();

  /**
    * sets the flag visited true or false on a fact.
    *
    * @param flag a boolean flag
    * @exclude
    */
  
  void setVisitedForDFS (boolean flag);

  /** add a ExternalJustification to the Fact
    *
    * @param exJst an ExternalJustification
    * @exclude
    */

  void addExternalJustification (ExternalJustification exJst);

    /** returns the sequence of ExternalJustification supporting the fact
      *
      * @return Object  an instantiated sequence
      * @exclude
      */

  public Object getExternalJustifications ();
  
  /** store a trigger into the users of this fact
    *
    * @param a tmsc_trigger
    * @exclude
    */
  
  void pushTriggerIntoUsersOfFact (tmsc_trigger trigger);

  /** delete a trigger from the users of this fact
    *
    * @param a tmsc_trigger
    * @exclude
    */
  
  void deleteTriggerFromUsersOfFact (tmsc_trigger trigger);

  /** store a justification into the justification of a fact
    *
    * @param a tmsc_justification
    * @exclude
    */
  
  void pushJustificationIntoJustificationOfFact (tmsc_justification justification);

  /** delete a justification from the justification of a fact
    *
    * @param a tmsc_justification
    * @exclude
    */
  
  void deleteJustificationFromJustificationOfFact (tmsc_justification justification);
  
  /** delete the Object from the referredInSeq structure
    *
    * @param an Object   A cons_cell representing a referredInSeq structure
    * @exclude
    */
  
  void deleteReferredInSeq (cons_cell ref);

  /** delete the Object from the external reference structure
    *
    * @param an Object   A DdbcExtReference 
    * @exclude
    */
  
  void deleteExternalReference (Object ref);

}
