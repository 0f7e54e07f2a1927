package com.sap.sce.engine.eval;

/** Inferred (logical) variable term. */
abstract class eval_lvar_bool_term extends eval_lvar_non_dom_term {}
