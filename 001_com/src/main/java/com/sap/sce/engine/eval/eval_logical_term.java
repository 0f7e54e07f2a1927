/*
 * Shared base for boolean terms such as the numeric comparisons.
 */
package com.sap.sce.engine.eval;

abstract class eval_logical_term extends eval_bool_term {}
