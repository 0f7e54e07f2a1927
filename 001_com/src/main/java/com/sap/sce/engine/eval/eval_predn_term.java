package com.sap.sce.engine.eval;

/**
 * Abstract base for non-zeroary predicate terms.
 */
abstract class eval_predn_term extends eval_pred0_term {

}  // end eval_predn_term
