package com.sap.sce.engine.eval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One raw term of a code fragment as read from the database: type, operator and two arguments.
 * Arguments of types that take term arguments are 1-based positions in the fragment.
 */
public class c_code_term
{
   public int m_term_type;
   public int m_op;
   public int m_arg1;
   public int m_arg2;

   /**
    * Appends this term and then all terms reachable from it to collected, in their order in
    * terms, and renumbers their term arguments to the positions in collected.
    */
   public List x_pms_collect_terms(List terms, List collected, int control_id, int segm_id)
   {
      // Positionen (1-basiert) aller erreichbaren Terme sammeln
      List reached = new ArrayList();
      List open = new ArrayList();
      // this must be an element of terms. Otherwise indexOf gives -1 and the root position 0 fails
      // in terms.get.
      Integer root_pos = new Integer(terms.indexOf(this) + 1);
      open.add(root_pos);
      while (!open.isEmpty())
      {
         Integer pos = (Integer)open.remove(open.size() - 1);
         // Positions already seen are skipped, so a shared subterm is copied once and a cycle
         // ends.
         if (reached.contains(pos))
            continue;
         reached.add(pos);
         c_code_term term = (c_code_term)terms.get(pos.intValue() - 1);
         // Only positive arguments are followed.
         if (term.x_pms_arg1_term_p() && term.m_arg1 > 0)
            open.add(new Integer(term.m_arg1));
         if (eval_term_enum.evalx_arg2_p(term.m_term_type) && term.m_arg2 > 0)
            open.add(new Integer(term.m_arg2));
      }
      // Sorting keeps the order the terms had in terms. The remove below gets an Integer, so it
      // removes that value, not the element at that index.
      Collections.sort(reached);
      // der Wurzelknoten kommt zuerst
      reached.remove(root_pos);
      reached.add(0, root_pos);

      // Neue Positionen vergeben, dann kopieren und umnummerieren
      HashMap new_pos = new HashMap();
      // New positions follow those already in collected. If collected holds 5 terms and the root
      // at 7 has arguments 3 and 9, then 7, 3 and 9 become 6, 7 and 8, and the copy of the root
      // gets arguments 7 and 8.
      for (int i = 0; i < reached.size(); i++)
         new_pos.put(reached.get(i), new Integer(collected.size() + i + 1));
      for (int i = 0; i < reached.size(); i++)
      {
         c_code_term term = (c_code_term)terms.get(((Integer)reached.get(i)).intValue() - 1);
         c_code_term copy = new c_code_term();
         copy.m_term_type = term.m_term_type;
         copy.m_op = term.m_op;
         copy.m_arg1 = x_pms_new_pos(new_pos, term.m_arg1, term.x_pms_arg1_term_p());
         copy.m_arg2 = x_pms_new_pos(new_pos, term.m_arg2, eval_term_enum.evalx_arg2_p(term.m_term_type));
         collected.add(copy);
      }
      return collected;
   }

   /**
    * A term with a second argument has a first one too.
    */
   private boolean x_pms_arg1_term_p()
   {
      return eval_term_enum.evalx_arg1_p(m_term_type) || eval_term_enum.evalx_arg2_p(m_term_type);
   }

   private static int x_pms_new_pos(HashMap new_pos, int arg, boolean term_arg_p)
   {
      if (!term_arg_p || arg <= 0)
         return arg;
      // Every positive term argument was reached above, so the lookup always finds a position.
      return ((Integer)new_pos.get(new Integer(arg))).intValue();
   }
}
