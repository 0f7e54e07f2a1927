/*
 * Abstract control term that adds no members to its parent.
 */
package com.sap.sce.engine.eval;

public abstract class eval_exclude_term extends eval_control_term {

}
