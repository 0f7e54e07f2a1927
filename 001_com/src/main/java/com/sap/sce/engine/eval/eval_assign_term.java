/*
 * Abstract base for assignment terms; it adds no members to eval_control_term.
 */
package com.sap.sce.engine.eval;

public abstract class eval_assign_term extends eval_control_term
{
}
