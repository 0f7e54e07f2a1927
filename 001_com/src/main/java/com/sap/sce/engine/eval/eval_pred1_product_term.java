/*
 * Implements an is_product check on one instance. The instance term is evaluated, and the
 * predicate succeeds when that instance's type is a kb_product. evalx_load takes the instance term
 * from arg1, saving writes it back with the default fill, and printing wraps it as "IS_PRODUCT(
 * ... )".
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.kb_product;

/**
 * Term that implements the is_product predicate.
 * This one has only one argument - the to-be checked instance 
 */
public class eval_pred1_product_term extends eval_pred1_term
{

   //===========================================================================
   //    Attributes
   //===========================================================================

   /**
    * Instance term to be validated.
    */
   private evali_inst_term m_inst;


   public void evalx_load(evali_load_data load_data)
   {
     m_inst = (evali_inst_term) load_data.evalx_get_arg1();
   }


   //===========================================================================
   //    Main
   //===========================================================================

   public String evalx_term_name ()
   {
      return "is_product";
   }


   /**
    * @see com.sap.sce.engine.eval.core_pred_term#evalx_eval_pred(evali_evaluator_info)
    */
   public boolean evalx_eval_pred (evali_evaluator_info eval_info_in)
   {
      // The evaluated instance is dereferenced directly, so m_inst must evaluate to a non-null
      // instance. instanceof yields false for a null type, so an instance without a type makes the
      // predicate fail rather than throw.
      return m_inst.evalx_eval_inst(eval_info_in).ddb_get_inst_type() instanceof kb_product;
   }


   //===========================================================================
   //    Attribute access
   //===========================================================================

   /**
    * @see com.sap.sce.engine.eval.evali_term_flags#evalx_term_type()
    */
   public int evalx_term_type ()
   {
     return 225;
   }

   //===========================================================================
   //    Storage support
   //===========================================================================

   public void evalx_save_term (eval_save_data sd, int start)
   {
      // Only the instance term is saved, as the single argument that evalx_load reads back as
      // arg1.
      sd.evalx_default_fill (this, start, m_inst);
   }


   //===========================================================================
   //    Print support
   //===========================================================================

   public evali_term eval_chase_arg1 ()
   {
     return m_inst;
   }

   public evali_term eval_chase_arg2 ()
   {
      return null;
   }

   public void eval_print_term (StringBuffer buff, eval_binding_table table)
   {
     buff.append ("IS_PRODUCT( ");

     eval_chase_arg1 ().eval_print_term (buff, table);

     buff.append (" )");
   }

   public String eval_get_op ()
   {
     // There is no operator text; the term prints as a function call, not as an infix expression.
     return null;
   }
}
