/*
 * Provides the shared read path for variable terms that read instance values. Loading stores an
 * instance type taken from the load data's first argument column. Evaluation asks the instance
 * chosen by the evaluator for the term's characteristic, either as one value or as a sequence. Any
 * lookup failure, including a not-found error, is swallowed: the evaluator is marked unknown and
 * null is returned, so callers must check for null.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.util.cstic_value;

/**
 *   Shared implementation for evcl_var_term subclasses that read instance values.
 *
 */

abstract class evcl_rvar_term extends evcl_var_term {

  private int m_inst_type;

  @Override
  protected int evclx_get_inst_type() {
    return m_inst_type;
  }

  @Override
  public void evalx_load(evali_load_data load_data) {
    super.evalx_load(load_data);
    m_inst_type = load_data.evalx_get_int(load_data.evalx_arg1_column());
  }

  protected cstic_value evclx_get_value(evali_evaluator_info evaluation_info) {
    try {
      return evclx_get_inst(evaluation_info).ddb_get_val(evclx_get_cstic());
    }
    catch (exc_not_found e) {
      evaluation_info.evalx_set_unknown();
      return null;
    }
    catch (Exception e) {
      evaluation_info.evalx_set_unknown();
      return null;
    }
  } // evclx_get_value

  protected read_only_sequence evclx_get_values(evali_evaluator_info evaluation_info) {
    try {
      read_only_sequence result = evclx_get_inst(evaluation_info).ddb_get_values(evclx_get_cstic());
      // An empty sequence is treated like a missing value, so callers never receive a zero-length
      // result and only need to test for null.
      if (result.length() == 0) {
        evaluation_info.evalx_set_unknown();
        return null;
      }
      return result;
    }
    catch (exc_not_found e) {
      evaluation_info.evalx_set_unknown();
      return null;
    }
    catch (Exception e) {
      evaluation_info.evalx_set_unknown();
      return null;
    }
  } // evclx_get_values

} // evcl_rvar_term
