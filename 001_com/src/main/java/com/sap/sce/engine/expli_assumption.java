/*
 * An assumed fact, flagged as default or user input, that can be removed.
 */
package com.sap.sce.engine;

public interface expli_assumption
{
    public fact expl_get_fact();

    public boolean expl_assumption_is_default_p();

    public boolean expl_assumption_is_user_p();

    public void expl_remove_assumption();
}
