package com.sap.sce.engine.eval;

/** A numeric term whose argument is a num_opr or a constant. */
abstract class eval_nopr_term extends eval_num_term {}
