/*
 * Saved terms are numbered from 1 and stored as quads of type code, int operand and two argument
 * term numbers, then written to a binary stream. evalx_reset must run first to clear the term map,
 * set the code handle and place the write position before slot 0. evalx_save_term numbers each
 * distinct term and reserves its quad before the term fills it through the fill methods, which
 * save argument terms recursively. evalx_build_aggr_rule_body_term separately joins two such
 * arrays and renumbers their references.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kbrti_function_internal;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_eval_save_data;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_table;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.util.bdt_value;

import java.io.DataOutputStream;
import java.io.IOException;

/**
   Flattens a tree of evaluator terms into an int array,
   four ints per term, so that it can be written to a stream.
 */
public abstract class eval_save_data
    implements kbrti_pms_eval_save_data {

  public static final int c_elements_per_term = 4;
  public static final int c_init_term_data_size = 400;

  /**
   * Term to 1-based term number, so a term reached twice is stored once and shares one number.
   */
  private hashtable   m_term_map   = new hashtable();
  private eval_code_handle m_code_handle;
  /**
   * Slot of the last reserved quad; -4 after evalx_reset means none reserved.
   */
  private int            m_last_term_index;
  private int[]          m_term_data  = new int[c_init_term_data_size];

  /**
   * Returns 0 for null, the operand value for no argument; otherwise slot / 4 + 1, so slot 0 gives
   * term 1 and slot 4 gives term 2.
   */
  public int evalx_save_term(evali_term term) {
    if (null == term) {
      return 0;
    }
    Object index = m_term_map.find(term);
    if (null == index) {
      int int_index = evalx_get_next_term_index();
      index = new Integer(int_index / c_elements_per_term + 1);
      // Registered before the term saves itself, so its arguments take later slots and a repeat
      // visit during that recursion reuses this number.
      m_term_map.push(term, index);
      term.evalx_save_term(this, int_index);
    }
    return ((Integer) index).intValue();
  }

  void evalx_default_fill(evali_term this_term,
                          int this_index) {
    evalx_default_fill(this_term, this_index, 0);
  }

  void evalx_default_fill(evali_term this_term,
                          int this_index,
                          Integer int_value) {
    evalx_default_fill(this_term, this_index, int_value.intValue());
  }

  void evalx_default_fill(evali_term this_term,
                          int this_index,
                          int int_value) {
    evalx_fill_data(this_term, this_index, int_value);
  }

  void evalx_default_fill(evali_term this_term,
                          int this_index,
                          evali_term arg1_term) {
    // The argument is saved first so its number is known when this quad is written.
    evalx_fill_data(this_term, this_index, 0, evalx_save_term(arg1_term));
  }

  void evalx_default_fill(evali_term this_term,
                          int this_index,
                          evali_term arg1_term,
                          evali_term arg2_term) {
    evalx_fill_data(this_term, this_index, 0,
                    evalx_save_term(arg1_term),
                    evalx_save_term(arg2_term));
  }

  void evalx_default_fill(evali_term this_term,
                          int this_index,
                          int int_value,
                          evali_term arg1_term,
                          evali_term arg2_term) {
    evalx_fill_data(this_term, this_index, int_value,
                    evalx_save_term(arg1_term),
                    evalx_save_term(arg2_term));
  }

  void evalx_fill_data(evali_term this_term,
                       int this_index,
                       int int_value) {
    evalx_fill_data(this_term, this_index, int_value, 0);
  }

  void evalx_fill_data(evali_term this_term,
                       int this_index,
                       int int_value,
                       int arg1_index) {
    evalx_fill_data(this_term, this_index, int_value, arg1_index, 0);
  }

  void evalx_fill_data(evali_term this_term,
                       int this_index,
                       int int_value,
                       int arg1_index,
                       int arg2_index) {
    // Overwrites the quad reserved for this term by evalx_get_next_term_index.
    m_term_data[this_index] = this_term.evalx_term_type();
    m_term_data[this_index + 1] = int_value;
    m_term_data[this_index + 2] = arg1_index;
    m_term_data[this_index + 3] = arg2_index;
  }

  public void evalx_reset(eval_code_handle handle) {
    m_term_map.clear();
    m_code_handle = handle;
    // One quad before slot 0, so the first increment yields 0.
    m_last_term_index = - c_elements_per_term;
  }

  eval_binding_table evalx_get_binding_table() {
    return m_code_handle.eval_get_binding_table();
  }

  private int evalx_get_next_term_index() {
    m_last_term_index += c_elements_per_term;
    // Length stays a multiple of four and the index steps by four, so one doubling always
    // suffices; the 101st term lands at slot 400 and grows the array to 800.
    if (m_last_term_index >= m_term_data.length) {
      int[] old_term_data = m_term_data;
      m_term_data = new int[old_term_data.length * 2];
      System.arraycopy(old_term_data, 0, m_term_data, 0, old_term_data.length);
    }
    return m_last_term_index;
  }

  protected abstract Integer evalx_get_bdt_value_uid(bdt_value value);

  protected abstract Integer evalx_get_oo_class_local_id(oo_class cls);

  protected abstract Integer evalx_get_cstic_local_id(kb_cstic cstic);

  protected abstract Integer evalx_get_function_local_id(kbrti_function_internal function);

  protected abstract Integer evalx_get_table_local_id(kb_table table);

  public int[] evalx_get_term_data() {
    // Copies only used quads: two saved terms give m_last_term_index 4 and an 8-int result.
    int[] return_term_data = new int[m_last_term_index + c_elements_per_term];
    System.arraycopy(m_term_data, 0, return_term_data, 0, return_term_data.length);
    return return_term_data;
  }

  /**
   * Returns one array of header quad, action quads, then undo quads, or null if both are null;
   * argument operands in each input are 1-based term numbers within that input.
   */
  public static int[] evalx_build_aggr_rule_body_term(int[] action_code,
                                                      int[] undo_code) {
    if (action_code == null && undo_code == null) {
      return null;
    }
    if (undo_code == null) {
      // noop
      undo_code = new int[] {
        175,
        0,
        2,
        0,
        180,
        0,
        0,
        0
      };
    }
    int[] aggr_code = new int[action_code.length + undo_code.length + c_elements_per_term];
    aggr_code[0] = 209;
    // Operand 2 is term 2, the first action quad.
    aggr_code[2] = 2;
    // 2. branch offset in operand 2 of 'let' code,
    // one quad is on the stack code, one is in the 'let' code itself
    aggr_code[3] = c_elements_per_term / 2 + action_code.length / c_elements_per_term;
    System.arraycopy(action_code, 0,
                     aggr_code, c_elements_per_term,
                     action_code.length);
    System.arraycopy(undo_code, 0,
                     aggr_code, c_elements_per_term + action_code.length,
                     undo_code.length);
    // fix up operands of the action code:
    // - increment all references to terms after
    //   the first action operation to inc the offsets for the remaining
    //   code
    // fix up operands of the undo code:
    // - shift all references to be offset by the code offset of the action code.
    int current;
    // Action references shift up one term for the header, e.g. 2 becomes 3; zero operands mean no
    // argument and stay zero, and only types accepted by evalx_arg1_p are adjusted.
    for (current = c_elements_per_term; current < action_code.length + c_elements_per_term; current += c_elements_per_term) {
      if (eval_term_enum.evalx_arg1_p(aggr_code[current]) && aggr_code[current + 2] != 0) {
        aggr_code[current + 2]++;
      }
      if (eval_term_enum.evalx_arg1_p(aggr_code[current]) && aggr_code[current + 3] != 0) {
        aggr_code[current + 3]++;
      }
    }
    // Undo references shift past the header and all action quads: with three action quads, an undo
    // reference to term 1 becomes 5.
    for (; current < aggr_code.length; current += c_elements_per_term) {
      if (eval_term_enum.evalx_arg1_p(aggr_code[current]) && aggr_code[current + 2] != 0) {
        aggr_code[current + 2] += action_code.length / c_elements_per_term + 1;
      }
      if (eval_term_enum.evalx_arg1_p(aggr_code[current]) && aggr_code[current + 3] != 0) {
        aggr_code[current + 3] += action_code.length / c_elements_per_term + 1;
      }
    }
    return aggr_code;
  }

  // method declared in interface kbrti_pms_eval_save_data.
  public void write_to_stream(DataOutputStream out)
      throws IOException {
    // With nothing saved after reset, -4 / 4 + 1 gives 0 and the loop writes nothing.
    int term_count = m_last_term_index / c_elements_per_term + 1;
    out.writeShort(term_count);
    // Each pass consumes one quad: type code as a short, operand as an int, both argument numbers
    // as shorts, so 10 bytes per term.
    for (int count = 0; count <= m_last_term_index; count++) {
      out.writeShort(m_term_data[count]);
      count++;
      out.writeInt(m_term_data[count]);
      count++;
      out.writeShort(m_term_data[count]);
      count++;
      out.writeShort(m_term_data[count]);
    }
  }

}
