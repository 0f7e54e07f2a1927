/*
 * Wraps the root boolean term of a dependency and runs it in three modes, each building a fresh
 * evaluator info and passing it with this handle to the debugger entry point, whose return value
 * is the result.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.evali_bool_term;
import com.sap.sce.engine.eval.evali_code_handle;
import com.sap.sce.engine.expl_owner;
import com.sap.sxe.sys.exc.exc_not_reached;

import java.io.Serializable;

class evcl_code_handle implements evali_code_handle, Serializable {

  private evali_bool_term m_root_node;
  
  evcl_code_handle(evali_bool_term root_node) {
    m_root_node = root_node;
  }
  
  public boolean evclx_eval_selection_condition(ddb_inst root, ddb_inst parent, ddb_inst self, Object mdata_context) {
    evcl_evaluator_info eval_info = 
        new evcl_evaluator_info(root, parent, self,  null, false, mdata_context);
    return dbg_debugger.evalx_init_debugger(this, eval_info);
  }
  
  public boolean evclx_eval_precondition(ddb_inst root, ddb_inst parent, ddb_inst self) {
    evcl_evaluator_info eval_info = 
        new evcl_evaluator_info(root, parent, self,  null, false, null);
    boolean result = dbg_debugger.evalx_init_debugger(this, eval_info);
    // An unknown outcome counts as satisfied, so a precondition fails only when it evaluates to a
    // known false.
    return result || eval_info.evalx_unknown_p(); 
  }
  
  public boolean evclx_eval_procedure(ddb_inst root, ddb_inst parent, ddb_inst self, expl_owner owner) {
    evcl_evaluator_info eval_info = 
        new evcl_evaluator_info(root, parent, self, owner, true, null);
    return dbg_debugger.evalx_init_debugger(this, eval_info);
  }
  
  public evali_bool_term eval_root_node() {
    return m_root_node;
  }
  
  public eval_binding_table eval_get_binding_table() {
    throw new exc_not_reached();
  }
}
