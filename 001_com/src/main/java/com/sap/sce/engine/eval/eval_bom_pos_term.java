package com.sap.sce.engine.eval;

import com.sap.sxe.util.bdt_value;

//
// TERM  bom_position
//

/**
 * This class represents the BOM position terms, e.g. "pos_no & pos_type".
 *
 *@exclude
 */
public class eval_bom_pos_term
   extends eval_term
{
   private eval_class_term m_pos_type = null;
   private eval_sym_term   m_pos_no   = null;


   public String evalx_term_name()
   {
      return "bom_position";
   }

   public void evalx_load(evali_load_data load_data)
   {
      // The position number comes from arg1 and the type from arg2; the save order matches this.
      m_pos_no   = (eval_sym_term)load_data.evalx_get_arg1();
      m_pos_type = (eval_class_term)load_data.evalx_get_arg2();
   }

   public int evalx_term_type()
   {
      return 227;
   }

   public void evalx_save_term(eval_save_data save_data, int term_offset)
   {
      save_data.evalx_default_fill(this, term_offset, m_pos_no, m_pos_type);
   }

   protected bdt_value evalx_get_pos_no(evali_evaluator_info info)
   {
      // Evaluated on every call, so the result depends on the current evaluator.
      return m_pos_no.evalx_eval_sym(info);
   }

   protected eval_class_term evalx_get_pos_type()
   {
      return m_pos_type;
   }

   /**
    * Returns:
    * POS_NO
    */
   public evali_term eval_chase_arg1()
   {
      return m_pos_no;
   }


   /**
    * Returns:
    * POS_TYPE
    */
   public evali_term eval_chase_arg2()
   {
      return evalx_get_pos_type();
   }


  /**
   * Prints the term to buffer.
   */
   public void eval_print_term(StringBuffer buffer, eval_binding_table binding)
   {
      buffer.append("(POS_NO = ");
      eval_chase_arg1().eval_print_term(buffer, binding);
      buffer.append(", POS_TYPE = ");
      eval_chase_arg2().eval_print_term(buffer, binding);
      buffer.append(")");
  }

  /**
   * returns NULL when the term doesn't have a correspondent operator string
   */
   public String eval_get_op()
   {
      return null;
   }
}
