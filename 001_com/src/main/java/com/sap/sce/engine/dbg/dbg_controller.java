package com.sap.sce.engine.dbg;

import com.sap.sce.engine.eval.eval_term;
import com.sap.sce.engine.eval.evali_code_handle;
import com.sap.sce.engine.eval.evali_evaluator_info;

/**
 * Base for a debugger front end. The engine pushes the code handle, evaluator info and current
 * term in through the package-private setters; subclasses read them back and decide how evaluation
 * proceeds.
 */
public abstract class dbg_controller {

    // debugger commands

    public final static int C_STEP   = 0; // stop at every eval node
    /**
     * With C_OUT, the current term is evaluated without further stops, and stepping resumes once
     * that term has finished.
     */
    public final static int C_OUT    = 1; // "step out": stop at first parent eval node
    /**
     * With C_FINISH, stepping is suspended and nothing resumes it within this evaluation.
     */
    public final static int C_FINISH = 2; // run until finished


    private evali_code_handle      m_code_handle;
    private eval_term              m_term;
    private evali_evaluator_info   m_info;


    /**
     * Notify debugger controller of code handle
     */
    void dbg_set_code_handle(evali_code_handle code_handle) {
	m_code_handle = code_handle;
    }

    /**
     * Notify debugger controller of evaluator info
     */
    void dbg_set_evaluator_info(evali_evaluator_info info) {
	m_info = info;
    }

    /**
     * Notify debugger controller of current evaluation term
     */
    void dbg_set_term(eval_term term) {
	// Set just before dbg_get_command is called, so a subclass sees the term about to be
	// evaluated.
	m_term = term;
    }

    /**
     * Get code handle currently being evaluated
     */
    protected evali_code_handle dbg_get_code_handle() {
	return m_code_handle;
    }

    /** 
     * Get current evaluator info
     */
    protected evali_evaluator_info dbg_get_evaluator_info() {
	return m_info;
    }


    /**
     * Get current evaluation term
     */
    protected eval_term dbg_get_term() {
	return m_term;
    }

    /**
     * Get next debugger command which guides evaluation.
     * This method is called before a term is evaluated.
     * @return <code>dbg_controller.C_STEP</code>,
     *         <code>dbg_controller.C_OUT</code>,
     *         <code>dbg_controller.C_FINISH</code>
     */
    public abstract int dbg_get_command();


    /**
     * Get notified of evaluation result.
     * This method is called after a term is evaluated if stepping is active.
     * @param result the result of the evaluation
     */
    public abstract void dbg_post_eval(String result);
}
