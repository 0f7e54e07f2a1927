package com.sap.sce.engine.expl;

import com.sap.sxe.tms.imp.tmsc_assumption;
import com.sap.sxe.tms.imp.tmsc_aux_environment;

import java.io.Serializable;

/**
 * This is a wrapper class for a tmsc_aux_environment object.
 * It is basically an explx_jst_enumeration.
 * Thus it inherits all the behaviour of the superclass explx_jst_enumeration.
 * The only difference is the nextElement() method.
 * It wraps each tmsc_assumption of the environment in an
 * explc_assumption.
 */

public class explc_environment extends explx_jst_enumeration
        implements java.io.Serializable
{

  /**
   * Constructs an explc_environment object.
   * Calls the superclass constructor.
   * @param environment the tmsc_aux_environment object to be used
   */
  public explc_environment(tmsc_aux_environment environment)
  {
    // The environment is enumerated as a justification sequence; only how each element is wrapped
    // differs.
    super(environment);
  }

  /**
   * Returns an explc_assumption object, which is wrapped around the
   * next tmsc_assumption object of the wrapped enumeration.
   */
  public Object nextElement()
  {
    // Overrides the superclass wrapping so that callers get assumptions, not generic
    // justifications.
    tmsc_assumption internal_assumption =
            (tmsc_assumption) m_jst_enumeration.nextElement();

    return explc_assumption.explx_get_assumption(internal_assumption);
  }

}
