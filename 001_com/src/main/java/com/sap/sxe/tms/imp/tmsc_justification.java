package com.sap.sxe.tms.imp;

import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.sys.exc.exc_inconsistent_model;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Class TMS Justification block.
 */
public class tmsc_justification implements Serializable
{

  // The owner.
  protected tmsc_owner m_owner;

  // The trigger.
  protected tmsc_trigger m_trigger;

  // The status of the justification.
  protected int m_status;

  // assumable = yes/no/can_not_tell.
  protected int m_assu;

  // The fact of the justification.
  protected tmsi_fact m_fact;

  /**
   * class constructor
   * 
   * @param p_fact
   *          the tmsi_fact (in most cases this is a tmsc_fact)
   * @param p_owner
   *          tmsc_owner
   * @param p_trigger
   *          tmsc_trigger
   *          <p>
   *          For internal use only, justifications are created via tmsi_fact methods
   *          <p>
   * 
   * @exception exc_internal_error
   *              when any of the arguments is nil
   */
  public tmsc_justification( tmsi_fact p_fact, tmsc_owner p_owner, tmsc_trigger p_trigger )
  {
    // Every argument is checked before any field is set, so a failed check leaves no half-built
    // justification registered with an owner.
    if ( p_fact == null )
    {
      throw new exc_internal_error( "tmsc_justification", "fact required" );
    }

    if ( p_owner == null )
    {
      throw new exc_internal_error( "tmsc_justification", "owner required" );
    }

    if ( p_trigger == null )
    {
      throw new exc_internal_error( "tmsc_justification", "trigger required" );
    }

    m_fact = p_fact;
    m_owner = p_owner;
    m_trigger = p_trigger;
    // initial status
    m_status = tmse_status.C_CONSTRUCTED;
    m_assu = 0;

    // Registration happens last, so the owner only ever holds fully initialised justifications;
    // removing this call would leave them invisible to tms_retract_all_justifications.
    p_owner.pushJustificationIntoOwner( this );
  }

  /**
   * Returns the status of the TMS justification status of <code>this</code> justification
   * 
   * @return the justification status
   *         <p>
   *         Only for tmsc implementation internal use, it can change everytime
   *         <p>
   * 
   */
  public int tms_get_jst_status()
  {
    return m_status;
  }

  /**
   * Returns the TMS justification fact of <code>this</code> justification
   * 
   * @return the justification fact
   *         <p>
   */
  public tmsi_fact tms_get_jst_fact()
  {
    return m_fact;
  }

  /**
   * Returns the TMS justification owner of <code>this</code> justification
   * 
   * @return the justification owner
   *         <p>
   */
  public tmsc_owner tms_get_jst_owner()
  {
    return m_owner;
  }

  /**
   * Returns the TMS justification trigger of <code>this</code> justification
   * 
   * @return the justification trigger
   *         <p>
   */
  public tmsc_trigger tms_get_jst_trigger()
  {
    return m_trigger;
  }

  /**
   * Returns the TMS justification type of <code>this</code> justification (irrespective of context)
   * 
   * @param mod_ctxt
   * @return jst_type
   *         <p>
   *         the context parameter mod_ctxt is ignored
   *         <p>
   */
  public int tms_get_jst_type( tmsc mod_ctxt )
  {
    return tms_get_jst_type();
  }

  /**
   * Returns the TMS justification type of <code>this</code> justification
   * 
   * @return jst_type
   *         <p>
   */
  public int tms_get_jst_type()
  {
    // m_assu maps to the type code: 0 gives 16, any negative value gives 32 and any positive value
    // gives 48.
    if ( m_assu == 0 ) return 16;

    if ( m_assu < 0 ) return 32;

    return 48;
  }

  /**
   * Sets the TMS justification fact of <code>this</code> justification
   * <p>
   * 
   * @param p_fact
   */
  public void tms_set_jst_fact( tmsi_fact p_fact )
  {
    m_fact = p_fact;
  }

  /**
   * clean-up needed for reverse pointers
   */
  void cleanx()
  {
    // already cleaned
    if ( m_status == tmse_status.C_CLEANABLE ) return;

    // mark as cleaned first, so that m_fact is not processed twice
    m_status = tmse_status.C_CLEANABLE;

    // cleanx may run on a justification whose references were already dropped, so each one is
    // null-checked before use.
    if ( m_fact != null )
    {
      m_fact.cleanx();
      m_fact = null;
    }

    // The owner is only detached, not cleaned, because it is shared by many justifications.
    m_owner = null;

    if ( m_trigger != null )
    {
      m_trigger.cleanx();
      m_trigger = null;
    }
  }

  /**
   * Explicit JustificationRetraction " absolute retraction" instead of garbage collection.
   */
  protected void tmsx_delete_justification()
  {
    // -1: already deleted
    if ( m_status != tmse_status.C_DELETED )
    {
      // This unlinks the justification from fact, trigger and owner; status -1 makes a second call
      // a no-op, so it is never unlinked twice.
      m_fact.deleteJustificationFromJustificationOfFact( this );
      m_trigger.deleteJustificationFromUserOfTrigger( this );
      m_owner.deleteJustificationFromOwner( this );

      m_status = tmse_status.C_DELETED;
    }
  }

  /*
   * Increment nogoods.
   */
  protected void tmsx_inc_nogoods()
  {
  }

  // ------------------------------------------------
  // CONFLICT METHODS.
  // ------------------------------------------------
  /**
   * Update conflict.
   */
  protected void tmsx_update_conflict( tmsc mod_ctxt )
  {
// An untreatable conflict is raised only when the setting allows it, the trigger label is 0 and
// the test mode is below 2; otherwise processing falls through to the status checks.
if (
  
  !engine_settings.isIgnoreUntreatableRuntimeConflict() &&
  m_trigger.m_label == 0 &&
  mod_ctxt.m_test_mode < 2
  
)
{
String v1 = "Untreatable runtime conflict \"true => false\" ";
String v2 = "trigger: " + m_trigger + " ";
String v3 = "knowledge_type: " + m_owner.tms_get_knowledge_type().toString() + " ";
String v4 = "author/ constraint: " + m_owner.tms_get_author().toString();
throw new exc_inconsistent_model( v1, v2, v3, v4 );
}

    // deleted (-1) or initial (-2) justifications must not be updated
    if ( m_status == tmse_status.C_DELETED || m_status == tmse_status.C_CONSTRUCTED ) { throw new exc_internal_error(
        "tmsx_update_conflict", "justification_status", new Integer( m_status ), this ); }

    // legal situation: re-firing of a conflicting justification:
    if ( m_status == tmse_status.C_CONFLICT && m_trigger.m_label == 1 ) return;

    // legal situation: re-firing of a conflicting justification:
    if ( m_status == tmse_status.C_VALID && m_trigger.m_label != 1 ) return;

    // Status 1024 is paired with trigger label 1 and 1028 with any other label; a mismatch flips
    // the status and toggles membership in the conflict list.
    if ( m_status == tmse_status.C_CONFLICT && m_trigger.m_label != 1 )
    {
      m_status = tmse_status.C_VALID;

      // Toggling instead of always pushing lets a flip and a later flip back cancel out in
      // m_conflicts.
      if ( mod_ctxt.m_conflicts.memberp( this ) )
        mod_ctxt.deleteFrom_m_conflicts( this );
      else
        mod_ctxt.pushInto_m_conflicts( this );
    }
    else if ( m_status == tmse_status.C_VALID && m_trigger.m_label == 1 )
    {
      m_status = tmse_status.C_CONFLICT;
      if ( mod_ctxt.m_conflicts.memberp( this ) )
        mod_ctxt.deleteFrom_m_conflicts( this );
      else
        mod_ctxt.pushInto_m_conflicts( this );
    }

  }

  /**
   * Calculates justification label.
   */
  protected int tmsx_calc_jst_label( tmsc mod_ctxt )
  {
    int t_label_int = m_trigger.m_label;
    int t_literal;

    // A trigger label of -1 is passed on unchanged, whatever m_assu is.
    if ( t_label_int == -1 ) { return -1; }

    // With m_assu 0 the trigger label is used; with a negative m_assu the result is always 1, and
    // a positive m_assu throws.
    if ( m_assu == 0 )
    {
      t_literal = t_label_int;
    }
    else if ( m_assu < 0 )
    {
      t_literal = 1;
    }
    else
    {
      // should never happen
      throw new exc_internal_error( "tmsx_calc_jst_label", "econd", this );
    }

    return t_literal;
  }

  /**
   * Update nogoods.
   */
  protected void tmsx_update_nogoods( tmsc mod_ctxt )
  {
    m_trigger.tmsx_ensure_trigger_label( mod_ctxt );
  }

  /**
   * Retract conflict.
   */
  protected void tmsx_retract_conflict( tmsc mod_ctxt )
  {
    boolean t_retract_in_conflict = false;

    // The status is captured before deletion because tmsx_delete_justification overwrites it with
    // -1.
    if ( m_status == tmse_status.C_CONFLICT ) t_retract_in_conflict = true;

    tmsx_delete_justification();

    // A justification that was in conflict is added to the conflict list if it is absent; in every
    // other case it is removed.
    if ( t_retract_in_conflict == true && !mod_ctxt.m_conflicts.memberp( this ) )
      mod_ctxt.pushInto_m_conflicts( this );
    else
      mod_ctxt.deleteFrom_m_conflicts( this );

  }

  /**
   * Retract justification.
   */
  protected void tmsx_retract_justification( tmsc mod_ctxt )
  {
    int t1, old_status;

    // The justification is unlinked first, so the count of fact justifications below excludes this
    // one.
    tmsx_delete_justification();

    ( m_fact ).tmsx_unmark_fact_users( mod_ctxt );
    ( m_fact ).tmsx_mark_fact_users( mod_ctxt, 4 );
    Object jsts = ( m_fact ).tms_get_fact_justifications();
    t1 = cons_cell_ImprovementUtil.length( jsts );

    // If other justifications remain, the label is recomputed; if none remain and the fact status
    // is already 0, it is only marked unfounded; otherwise the fact is fully reset.
    if ( t1 > 0 )
    {
      // the fact still has other justifications: recalculate its label
      ( m_fact ).tmsx_set_fact_mark( 4 );
      ( m_fact ).tmsx_recalculate_fact_label( mod_ctxt );
    }
    else if ( ( m_fact ).tms_get_fact_status() == tmse_status.C_UNFOUNDED )
    {
      ( m_fact ).tmsx_set_fact_mark( 0 );
      ( m_fact ).tmsx_ensure_unfounded_fact( mod_ctxt );
    }
    else
    {
      // The old status is saved before it is overwritten with 0, so the inactive signal is sent
      // only to facts that were at status 64.
      old_status = ( m_fact ).tms_get_fact_status();
      ( m_fact ).tmsx_set_fact_status( tmse_status.C_UNFOUNDED );
      ( m_fact ).tmsx_set_fact_label( -1 );

      if ( old_status == tmse_status.C_IN )
            ( m_fact ).tmsx_signal_inactive( mod_ctxt );

      ( m_fact ).tmsx_ensure_fact_msg( mod_ctxt );
      ( m_fact ).tmsx_ensure_unfounded_fact( mod_ctxt );
      ( m_fact ).tmsx_unscreen_generals( mod_ctxt );

      ( m_fact ).tmsx_set_fact_mark( 0 );
      Object fusers = ( m_fact ).tms_get_fact_users();
      Enumeration usrs = cons_cell_ImprovementUtil.elements( fusers );

      // propagate the label change to all users of the fact
      while ( usrs.hasMoreElements() )
      {
        tmsc_trigger ut = (tmsc_trigger) usrs.nextElement();
        // Every user trigger gets its label decremented by 1 because this fact lost its support.
        ut.tmsx_inc_trigger_label( mod_ctxt, ( m_fact ), -1 );
      }

      mod_ctxt.tmsxIncExtUserLabel( ( m_fact ), -1 );
    }

    ( m_fact ).tmsx_unmark_fact_users( mod_ctxt );
  }

  /**
   * Reinstate justification.
   */
  protected void tmsx_reinstate_justification( tmsc mod_ctxt )
  {
    ( m_fact ).tmsx_reinstate_fact_justification( mod_ctxt, this );
  }

}
