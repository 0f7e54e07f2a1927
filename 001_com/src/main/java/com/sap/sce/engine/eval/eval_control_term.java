package com.sap.sce.engine.eval;

/** Abstract base class for all control pipes.
 * @short base class for control pipe terms
**/
public abstract class	eval_control_term extends eval_term implements evali_control_term
{

}
