/*
 * Evaluates a call of a table. The formals term produces query pairs for the current evaluation,
 * the subclass runs them against the configuration's access to the table, and the pairs are
 * written back into the formals only on success. The table comes from the loader's operand and the
 * formals from the first argument.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kb_table_access_imp;
import com.sap.sce.kbrt.imp.kb_table_imp;
import com.sap.sce.kbrt.imp.kbrti_table_internal;
import com.sap.sce.kbrt.kb_class_query_seq;

/**
 * Call of a variant table: the formals give the name/value pairs that are matched against the
 * rows, and the values found for the result columns are stored back into the formals.
 */
public abstract class eval_tab_call_term extends eval_predn_term
{
  private kbrti_table_internal m_table;
  private eval_formal_term m_formals;

  public void evalx_load (evali_load_data loader)
  {
    m_table = loader.evalx_get_op_table();
    m_formals = (eval_formal_term) loader.evalx_get_arg1();
  }

  public boolean evalx_eval_pred (evali_evaluator_info info)
  {
    kb_class_query_seq val_pairs = evalx_get_val_pairs(info);
    boolean result = evalx_eval_tab_call(val_pairs, info);
    // A failed call leaves the formals untouched, so no partial result reaches the variables.
    if (result)
      evalx_store_result_pairs(info, val_pairs);
    return result;
  }

  protected abstract boolean evalx_eval_tab_call (kb_class_query_seq val_pairs, evali_evaluator_info info);

  /**
   * The access of the configuration being evaluated to this term's table.
   */
  protected kb_table_access_imp evalx_get_table_access (evali_evaluator_info info)
  {
    return kb_table_access_imp.kb_get_table_access(info.evalx_get_cfg(), (kb_table_imp) m_table);
  }

  protected kbrti_table_internal evalx_get_table ()
  {
    return m_table;
  }

  protected kb_class_query_seq evalx_get_val_pairs (evali_evaluator_info info)
  {
    return m_formals.evalx_get_val_pairs(info);
  }

  protected void evalx_store_result_pairs (evali_evaluator_info info, kb_class_query_seq val_pairs)
  {
    m_formals.evalx_store_result_pairs(info, val_pairs);
  }

  public void evalx_save_term (eval_save_data data, int term)
  {
    // Saves the table by its local id and the formals by the offset that saving them returns.
    data.evalx_fill_data (this, term, data.evalx_get_table_local_id (m_table).intValue(),
                          data.evalx_save_term (m_formals));
  }

  /**
   * The table is not a term, so only the formals are exposed, and variables are collected from
   * them alone.
   */
  public evali_term eval_chase_arg1 ()
  {
    return null;
  }

  public evali_term eval_chase_arg2 ()
  {
    return m_formals;
  }

  public void eval_print_term (StringBuffer out, eval_binding_table binding_tab)
  {
    // Prints as TABLE text(formals), using the table's explanation text.
    out.append("TABLE ").append(m_table.expl_get_text()).append("(");
    m_formals.eval_print_term(out, binding_tab);
    out.append(")");
  }

  public String eval_get_op ()
  {
    return m_table.expl_get_text();
  }
}
