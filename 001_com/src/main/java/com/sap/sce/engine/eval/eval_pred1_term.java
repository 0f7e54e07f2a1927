package com.sap.sce.engine.eval;

/**
 * Abstraction for predicates of arity 1.
 */
public abstract class eval_pred1_term
  extends eval_pred0_term
{
}
