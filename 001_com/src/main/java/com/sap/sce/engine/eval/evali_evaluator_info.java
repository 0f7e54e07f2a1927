/*
 * Provides the evaluation context that terms receive while they are evaluated. It holds three
 * mutable fields: the inference flag, an integer break state that starts at 0, and a debugger that
 * starts as C_DEBUGGER_OFF. The accessors for bindings, facts, instances, owners, the kb and the
 * cfg all throw exc_not_reached here, so a subclass must override each one its terms call, or the
 * call fails at runtime. get_trace_object is abstract and so must always be supplied.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.kbrt.kb;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.trc.trace;

import java.io.Serializable;

public abstract class evali_evaluator_info
    implements Serializable
{
    private boolean     m_inference_p;

    /**
     * Only stored and returned here; callers set and interpret the values, and a new context
     * reports 0 until evalx_set_break_state is called.
     */
    private int         m_break_state = 0;

    /**
     * A new context has debugging off until evalx_set_debugger installs another debugger.
     */
    private dbg_debugger m_debugger    = dbg_debugger.C_DEBUGGER_OFF;

    protected evali_evaluator_info(boolean inference_p)
    {
        // Goes through the package-private final setter, which code in this package can also call
        // later to switch inference mode.
        evalx_set_inference_p(inference_p);
    }

    //---------------------------------------------------------------------

    public boolean evalx_inference_p()
    {
        return m_inference_p;
    }

    public abstract trace get_trace_object();
    
    //---------------------------------------------------------------------
    // Einige Methode fuer die Behandlung von Unterbrechungen bei der
    // Evaluation

    public final int evalx_break_state()
    {
        return m_break_state;
    }

    public final void evalx_set_break_state(int break_state)
    {
        m_break_state = break_state;
    }

    //---------------------------------------------------------------------
    // Einige Methode fuer die Behandlung von Unterbrechungen bei der
    // Evaluation zum Debugging

    public final dbg_debugger evalx_get_debugger()
    {
        return m_debugger;
    }

    public final void evalx_set_debugger(dbg_debugger debugger)
    {
        m_debugger = debugger;
    }

    //---------------------------------------------------------------------

    public eval_binding_table evalx_get_binding_table()
    {
        // Base behaviour of every accessor from here on: it fails with exc_not_reached unless a
        // subclass overrides it.
        throw new exc_not_reached();
    }

    public eval_gen_binding_entry evalx_get_binding_entry(int binding_index)
    {
        throw new exc_not_reached();
    }

    public ddb_fact evalx_get_fact(int binding_index)
    {
        throw new exc_not_reached();
    }

    public void evalx_set_unknown()
    {
        throw new exc_not_reached();
    }

    public void evalx_set_known()
    {
        throw new exc_not_reached();
    }

    public boolean evalx_unknown_p()
    {
        throw new exc_not_reached();
    }

    public ddb_inst evalx_get_self()
    {
        throw new exc_not_reached();
    }

    public ddb_inst evalx_get_parent()
    {
        throw new exc_not_reached();
    }

    public ddb_inst evalx_get_root()
    {
        throw new exc_not_reached();
    }

    public expl_owner evalx_get_owner()
    {
        throw new exc_not_reached();
    }

    public expl_owner evalx_get_default_owner()
    {
        throw new exc_not_reached();
    }

    //---------------------------------------------------------------------

    final void evalx_set_inference_p(boolean inference_p)
    {
        // Package-private and final, so only code in the eval package can change inference mode
        // after construction, and subclasses cannot intercept the change.
        m_inference_p = inference_p;
    }

    //---------------------------------------------------------------------

    public kb evalx_get_kb()
    {
        throw new exc_not_reached();
    }

    //---------------------------------------------------------------------

    public cfg_imp evalx_get_cfg()
    {
        throw new exc_not_reached();
    }

}

//
// eof
//
