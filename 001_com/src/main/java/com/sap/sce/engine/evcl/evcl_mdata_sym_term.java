package com.sap.sce.engine.evcl;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_mdata_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_sym_term;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.imp.symbol_value_imp;

/**
 * class evcl_mdata_sym_term
 */
public class evcl_mdata_sym_term extends eval_mdata_term
  implements evali_sym_term
{
  private int m_inst_type;

  /**
   * Loads the term and reads the instance type from the first argument column.
   */
  public void evalx_load(evali_load_data load_data)
  {
    super.evalx_load(load_data);
    // The first argument column holds an instance type here, not a term reference, so it is read
    // as a plain int.
    m_inst_type = load_data.evalx_get_int(load_data.evalx_arg1_column());
  }

  public String evalx_term_name()
  {
    return "mdata(sym)";
  }

  public symbol_value_imp evalx_eval_sym(evali_evaluator_info info)
  {
    // A missing value returns null and marks the result unknown.
    symbol_value_imp result = (symbol_value_imp) evalx_get_value(info);
    if (result == null) {
      info.evalx_set_unknown();
    } else {
      info.evalx_set_known();
    }
    return result;
  }

  protected ddb_inst evalx_get_inst(evali_evaluator_info info)
  {
    /**
      Obtain instance from evaluator info.
      */
    return evcl_var_term.evclx_get_inst(info, m_inst_type);
  }

  public int evalx_term_type()
  {
    return 241;
  }

  protected cstic_single_value evalx_get_value(evali_evaluator_info info)
  {
    /**
     If an instance is available, get the material data from it.
    */
    ddb_inst inst = evalx_get_inst(info);
    // Without an instance, only type 2 falls back to the evaluator info, which must then be an
    // evcl_evaluator_info; other types yield null and so unknown.
    if (inst != null) {
      return inst.ddb_get_mdata_val(evalx_get_cstic());
    } else {
      // without an instance, only the local instance type reads from the evaluator info
      if (m_inst_type == 2)
         return ((evcl_evaluator_info)info).evcl_get_mdata(evalx_get_cstic());
      else return null;
    }
  }

  public evali_term eval_chase_arg2()
  {
    return null;
  }

}
