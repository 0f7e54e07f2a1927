/*
 * Loads the compiled code of classical dependencies from decomposition rows, in two passes over
 * the same row vector. The first pass creates an empty term for each row and groups the terms by
 * dependency id, storing each at index term id minus one. The second pass points one shared loader
 * instance at each row and at that dependency's term vector, so each term can read its columns and
 * resolve argument references. It then attaches term 1 to its dependency as root code. Every term
 * must exist before any is loaded, and a dependency's rows are grouped only while they are
 * adjacent.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.eval_gen_binding_entry;
import com.sap.sce.engine.eval.eval_term;
import com.sap.sce.engine.eval.evali_bool_term;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.kbrt.imp.kb_loader;
import com.sap.sce.kbrt.imp.kbrti_local_id_object_mapper;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * class evcl_load_data_from_table
 */


class evcl_load_data_from_table extends evali_load_data
implements java.io.Serializable
{
  // Column indices within a decomposition row:
  public static final int C_OPERATOR_INDEX = 3;
  /**
   * Columns 0, 1 and 2 hold dependency id, term id and term type, as evcl_load reads them.
   */
  public static final int C_ARG1_INDEX     = 4;
  public static final int C_ARG2_INDEX     = 5;

  /**
   * Copy of the row being loaded, replaced for every row in both passes and read by
   * evalx_get_integer.
   */
  private Serializable[] m_current_row;
  /**
   * Term vector of the dependency currently being loaded; evalx_get_arg resolves positive argument
   * references against it.
   */
  private vector m_terms;

  /**
   * Only evcl_load creates this loader, seeding it with the first row; the row is copied again for
   * each row it visits.
   */
  private evcl_load_data_from_table(kbrti_local_id_object_mapper local_id_object_mapper, Object[] current_row)
  {
    super(null, local_id_object_mapper);
    m_current_row = new Serializable[current_row.length];
    System.arraycopy(current_row, 0 , m_current_row, 0, current_row.length);
  }

  /**
   * Loads the classical dependency code of the knowledge base: first creates
   * all terms per dependency, then loads each term and attaches the root term
   * to its dependency.
   */
  public static void evcl_load(kb_loader loader, evcl_kb kb_data)
  {
    // When there are no rows, nothing is loaded and no dependency gets code.
    vector result = loader.evclx_load_decomps(kb_data.kbrtx_get_kb());
    if (result.length() > 0) {
      Integer last_dep_id = null;
      hashtable master = new hashtable(128);
      vector code_vector = null;

      evcl_load_data_from_table load_data = new evcl_load_data_from_table((kbrti_local_id_object_mapper) kb_data.kbrtx_get_kb(),
          (Object[]) result.elementAt(0));
      for (Enumeration e = result.elements();
           e.hasMoreElements(); ) {
        Object[] current_row = (Object[]) e.nextElement();
        load_data.m_current_row = new Serializable[current_row.length];
        System.arraycopy(current_row, 0 , load_data.m_current_row, 0, current_row.length);

        Integer dep_id = (Integer) current_row[0];

        // The first row always starts a group, because last_dep_id is null and
        // Integer.equals(null) is false.
        if (!dep_id.equals(last_dep_id)) {
          last_dep_id = dep_id;
          code_vector = new vector(8);
          master.push(dep_id, code_vector);
        }

        Integer term_id = (Integer) current_row[1];
        Integer term_type = (Integer) current_row[2];
        eval_term term = evcl_term_enum.create_evcl_term(term_type);
        int term_int = term_id.intValue();
        // Grows the vector so that index term_int - 1 exists; for example, term ids 1, 2, 3 in
        // order give sizes 1, 2, 3.
        code_vector.setSize(term_int);
        code_vector.set_nth_element(term, term_int - 1);
      }

      // Reset so that the second pass detects the first dependency again; term and raw_term_id
      // live outside the try so the error message can report them.
      last_dep_id = null;
      eval_term term = null;
      Integer raw_term_id = null;

      try {
        for (Enumeration rows = result.elements(); rows.hasMoreElements(); ) {
          Object[] current_row = (Object[]) rows.nextElement();
          load_data.m_current_row = new Serializable[current_row.length];
          System.arraycopy(current_row, 0 , load_data.m_current_row, 0, current_row.length);

          Integer dep_id = (Integer) current_row[0];

          if (!dep_id.equals(last_dep_id)) {
            last_dep_id = dep_id;
            code_vector = (vector) master.find(dep_id);
            // Argument references in this dependency's rows now resolve to the terms created in
            // the first pass.
            load_data.evalx_set_terms(code_vector);
          }
          raw_term_id = (Integer) current_row[1];
          int term_id = raw_term_id.intValue();
          term = (eval_term) code_vector.nth_element_p(term_id - 1);
          // The term reads its operator and argument cells from the row copied just above.
          term.evalx_load(load_data);
          // Term 1 is the root and must be a boolean term; any other type fails this cast and ends
          // in the catch below.
          if (term_id == 1) {
            // If term_id == 1 then code_handle is set
            evali_bool_term root_term = (evali_bool_term) term;
            evcl_code_handle code_handle = new evcl_code_handle(root_term);
            evcl_dependency dep = kb_data.evclx_get_dependency(dep_id);
            dep.evclx_set_code(code_handle);
          }
        }
      } catch (ClassCastException ex) {
          // Any ClassCastException in this pass, including one raised while a term loads its
          // arguments, becomes exc_inconsistent_database naming the dependency, the term id and
          // the term; "unknown" fills in fields not yet reached.
          String term_name = term == null ? "unknown" : term.evalx_term_name();
          String dep_string = last_dep_id == null ? "unknown" : last_dep_id.toString();
          String line = raw_term_id == null ? "unknown" : raw_term_id.toString();

          String new_message = "Unexpected term type while loading classical dependency code:\n"
          + "    DEPID = " + dep_string
              + "; TERMID = " + line + "\n"
              + "    loaded term = " + term_name + "\n"
              + "    unexpected subterm = " + ex.getMessage();

          throw new exc_inconsistent_database(new_message);
      }
    }
  }

  /**
   * Terms call these three accessors to find their operator and argument cells in the current row.
   */
  public int evalx_op_column()
  {
    return C_OPERATOR_INDEX;
  }

  public int evalx_arg1_column()
  {
    return C_ARG1_INDEX;
  }

  public int evalx_arg2_column()
  {
    return C_ARG2_INDEX;
  }

  public int evalx_get_arg1_factn()
  {
    throw new exc_not_reached();
  }

  /**
   * Decodes an argument cell: 0 means no argument, -1 the shared zero literal, -2 the shared one
   * literal, and n > 0 term n of the current dependency, so 3 reads index 2.
   */
  protected eval_term evalx_get_arg(int column)
  {
    int arg = evalx_get_int(column);

    switch (arg) {
      case 0:  return null;
      case -1: return evcl_num_lit_term.C_ZERO_TERM;
      case -2: return evcl_num_lit_term.C_ONE_TERM;
      default: return (eval_term) m_terms.nth_element_p(arg - 1);
    }
  }

  public Integer evalx_get_integer(int column)
  {
    // Fails with ClassCastException when the cell is not an Integer, which evcl_load reports as an
    // inconsistent database during the second pass.
    return (Integer) m_current_row[column];
  }

  public int evalx_get_int(int column)
  {
    return evalx_get_integer(column).intValue();
  }

  /**
   * This loader does not support binding tables; both binding methods throw exc_not_reached.
   */
  public eval_binding_table evalx_get_binding_table()
  {
    throw new exc_not_reached();
  }

  public int evalx_add_binding_entry(eval_gen_binding_entry entry)
  {
    throw new exc_not_reached();
  }

  /**
   * Uses the same factory as the first pass of evcl_load.
   */
  protected eval_term evalx_create_term(int term_type)
  {
    return evcl_term_enum.create_evcl_term(term_type);
  }

  protected eval_term evalx_get_zero()
  {
    return evcl_num_lit_term.C_ZERO_TERM;
  }

  protected eval_term evalx_get_one()
  {
    return evcl_num_lit_term.C_ONE_TERM;
  }

  /**
   * Accepts every term without any check.
   */
  protected void evalx_check_term(eval_term term)
  {
  }

  private void evalx_set_terms(vector terms)
  {
    m_terms = terms;
  }

}
