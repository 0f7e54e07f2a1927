package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.eval_gen_binding_entry;
import com.sap.sce.engine.eval.eval_term;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.kbrt.imp.kbrti_local_id_object_mapper;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.seq.data_input_stream;

import java.io.Serializable;

/**
 * A class that restore the knowledge base structures used by the
 * classical evaluator.
 */
class evcl_load_data extends evali_load_data implements Serializable {

  /**
   * Name of the blob dependency table.
   */
  public static final String C_BLOB_DEP_TABLE_NAME = "SCECLABLOB";


  /**
   * Create a load object for a knowledge base. The second parameter is a
   * <code>data_input_stream</code> that is used as an input
   * source to read this entity.
   */
  evcl_load_data(kbrti_local_id_object_mapper the_local_id_object_mapper,
      data_input_stream the_input_source) {
    // The superclass takes its arguments in the reverse order of this constructor's parameters.
    super(the_input_source, the_local_id_object_mapper);
  }

  /**
   * Return the 0 term.
   *
   * @return the 0 term
   */
  protected eval_term evalx_get_zero() {
    // The shared zero literal is returned instead of a new term.
    return evcl_num_lit_term.C_ZERO_TERM;
  }

  /**
   * Return the 1 term.
   *
   * @return the 1 term
   */
  protected eval_term evalx_get_one() {
    return evcl_num_lit_term.C_ONE_TERM;
  }

  /**
   * Can't be invoked for evaluation objects.
   */
  public int evalx_get_arg1_factn() {
    // This load object only reads terms; binding calls are not valid on it and throw.
    throw new exc_not_reached();
  }

  /**
   * Can't be invoked for evaluation objects.
   */
  public eval_binding_table evalx_get_binding_table() {
    throw new exc_not_reached();
  }

  /**
   * Can't be invoked for evaluation objects.
   */
  public int evalx_add_binding_entry(eval_gen_binding_entry e){
    throw new exc_not_reached();
  }

  /**
   * Get the table of evaluator trees or blobs.
   * @return the blob table name
   */
   protected String evalx_table_name() {
    // Terms are read from the blob table named by this constant.
    return C_BLOB_DEP_TABLE_NAME;
  }
  /**
   * Check if the term that has been read from the data stream is
   * valid.
   * @param term the given term
   */
  protected void evalx_check_term(eval_term term) {
    // Do nothing here
  }

  /**
   * Create a new instance of eval_term with a given type.
   * @param the_term_type The type of the term
   * @return the created <code>eval_term</code>
   */
  protected eval_term evalx_create_term(int the_term_type) {
    // The term type code read from the stream picks which evaluator term class is built.
    return evcl_term_enum.create_evcl_term(the_term_type);
  }

}
