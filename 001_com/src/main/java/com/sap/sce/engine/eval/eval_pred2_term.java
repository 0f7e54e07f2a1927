package com.sap.sce.engine.eval;

/**
 * Actions for a Pred2 term.
 * This is modeled as a zeroeary predicate op_term (since the ops
 * handle the actual work), but the term has two operands and 
 * these operands are of the variable term type.
 */
public abstract class eval_pred2_term extends eval_pred1_term {
} // end eval_pred2_term
