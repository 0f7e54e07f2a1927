package com.sap.sxe.tms.imp;

import com.sap.sxe.sys.comparable;

// tmsc_assumption - the "assumption" justification selects one
// specific warranted fact (the supporting fact) from a group of
// facts that can support a particular query fact.
//
// Each assumption has an internal id, which we can compare to give
// an ordering of assumptions.  Special assumptions get negative ids.

public class tmsc_assumption
  extends tmsc_justification
  implements comparable
{
  /**
   * Ids for ordinary assumptions count up from 0 and ids for special ones count down from -1. The
   * two ranges never meet, and every special assumption sorts before every ordinary one. These
   * static counters are shared by all instances.
   */
  static int c_assu_cnt = 0;
  static int c_special_assu_cnt = -1;

  protected tmsc_assumption( tmsi_fact supporting_fact,
                             tmsc_owner owner,
                             tmsc_trigger trig,
                             boolean specialAssumptionFlag )
  {
    super( supporting_fact, owner, trig );

    if ( specialAssumptionFlag )
    {
      m_assu = c_special_assu_cnt;
      c_special_assu_cnt--;
    }
    else
    {
      m_assu = c_assu_cnt;
      c_assu_cnt++;
    }
  }


  // comparable

  @Override
  public boolean lt( Object other_ass_o )
  {
    tmsc_assumption other_ass = (tmsc_assumption)other_ass_o;
    return ( m_assu < other_ass.m_assu );
  }

  // assumptions are compared by their internal id's.
  // earlier assumptions (lower id's) have priority.

  // do NOT implement equals - we really want reference equality.

  // no implementation of custom hashCode.  we rely on reference hash

  @Override
  public String toString() {
      Integer assu_id_int = new Integer(m_assu);
      String assu_id_str = assu_id_int.toString();
      return "#[tmsc_assumption " + assu_id_str + "]";
  }


  // methods

  public void tms_remove_assumption( tmsc tms_state )
  {
    // Removing an assumption is just retracting it as a justification from the given TMS state.
    tmsx_retract_justification( tms_state );
  }


  public tmsi_fact tms_get_fact()
  {
    return m_fact;
  }



}
