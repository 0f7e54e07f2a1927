/*
 * Fetches the fact bound to an instance variable term and checks whether the decomposition item it
 * observes has the stored position id. evalx_load reads the id as the op integer and the variable
 * as arg1, and evalx_save_term writes them in that same form.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.kbrt.kb_decomp_item;

/**
 * Tests whether the decomposition item observed by a fact
 * has the given position id.
 */
class eval_pred1_part_of_3_term extends eval_pred1_term
{
   private int m_pos_id;
   
   private eval_rvar_inst_term m_var;

   public void evalx_load(evali_load_data load_data)
   {
      m_pos_id = load_data.evalx_get_op_int ();
      m_var = (eval_rvar_inst_term) load_data.evalx_get_arg1 ();
   }

   public boolean evalx_eval_pred(evali_evaluator_info info)
   {
      ddb_fact fact = m_var.evalx_get_fact (info);
      // The cast requires the fact to observe a kb_decomp_item; any other observable throws
      // ClassCastException. The comparison unboxes with intValue, so a stored id 10 matches an
      // item whose pos id is Integer 10.
      kb_decomp_item decomp_item = 
         (kb_decomp_item) fact.ddb_get_observable ();
      
      //Check if the position id matches
      return( decomp_item.kb_get_pos_id ().intValue () == m_pos_id);
   }
  
   public String evalx_term_name()
   {
      return "part_of_3";
   }
  
   public int evalx_term_type()
   {
      return 221;
   }

   /* (non-Javadoc)
    * @see com.sap.sce.engine.eval.eval_term#evalx_save_term(com.sap.sce.engine.eval.eval_save_data, int)
    */
   public void evalx_save_term(eval_save_data sd, int start)
   {
      sd.evalx_fill_data(
        this,
        start,
        m_pos_id,
        sd.evalx_save_term( m_var)
        );
   }

   public evali_term eval_chase_arg1()
   {
      return m_var;
   }

   public evali_term eval_chase_arg2()
   {
      return null;
   }


  
   public void eval_print_term(StringBuffer buff, eval_binding_table bplist)
   {
     buff.append ("(");

     eval_chase_arg1 ().eval_print_term (buff, bplist);

     buff.append (" PART_OF3 ");
     
     // Output takes the form "(var PART_OF3 decomp_id: N)", where N is the stored position id.
     buff.append ("decomp_id: "+m_pos_id);
     
     buff.append (")");
   }

   public String eval_get_op()
   {
     return String.valueOf (m_pos_id);
   }
}
