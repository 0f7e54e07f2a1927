package com.sap.sce.engine.eval;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a code fragment into its action and undo parts; a fragment whose first term is of type
 * 209 holds references to both subtrees.
 */
public class c_snippet
{
   public List    m_terms;    // Liste der Terme im Code-Fragment
   public Integer m_code_id;  // Id des Fragments im Code-Kontext
   public Integer m_code_idx; // Index des Fragments, C_INVALID_IDX fuer abgeleitete Fragmente

   static final Integer C_ZERO_INTEGER = new Integer(0);
   static final Integer C_INVALID_IDX  = new Integer(-1);

   static final c_snippet c_null_snippet = new c_snippet(C_ZERO_INTEGER);

   public c_snippet(Integer code_id)
   {
      m_code_id = code_id;
      m_terms   = new ArrayList();
      m_code_idx = C_ZERO_INTEGER;
   }

   /**
    * Returns this fragment itself when it is empty or its root is not of type 209, so callers
    * always get a usable fragment.
    */
   public c_snippet x_pms_get_action_snippet(int control_id, int segm_id)
   {
      if (m_terms.size() == 0)
         return this;

      // Wurzelknoten auf Termtyp 209 pruefen
      int root_i = 0;
      c_code_term root_term = (c_code_term)m_terms.get(root_i);
      if (root_term.m_term_type != 209)
         return this;

      // Knoten der schliesslich zurueckgegeben wird
      c_snippet action_snippet = new c_snippet(m_code_id);
      // Derived fragments are marked with C_INVALID_IDX so they are not taken for a fragment
      // stored at an index.
      action_snippet.m_code_idx = C_INVALID_IDX;

      // arg1 des Wurzelknotens ist der Wurzelknoten der Action
      c_code_term arg1_term = (c_code_term)m_terms.get(root_term.m_arg1-1);
      action_snippet.m_terms = arg1_term.x_pms_collect_terms(m_terms, action_snippet.m_terms, control_id, segm_id);

      return action_snippet;
   }

   /**
    * Unlike the action case, an empty new fragment is returned when there is nothing to undo,
    * never this fragment.
    */
   public c_snippet x_pms_get_undo_snippet(int control_id, int segm_id)
   {
      // Zurueckgegebenes Fragment
      c_snippet undo_snippet = new c_snippet(m_code_id);

      if (m_terms.size() == 0)
         return undo_snippet;

      // Wurzelknoten auf Termtyp 209 pruefen
      int root_i = 0;
      c_code_term root_term = (c_code_term)m_terms.get(root_i);
      if (root_term.m_term_type != 209)
         return undo_snippet;

      undo_snippet.m_code_idx = C_INVALID_IDX;

      // Testen, ob es ueberhaupt Knoten im UNDO-Fragment gibt 
      int undo_i = root_term.m_arg2; 
      // An arg2 of zero or less means the root has no undo subtree; without this check get(-1)
      // would throw.
      if (undo_i <= 0)
         return undo_snippet;

      // arg2 des Wurzelknotens ist der Wurzelknoten des Undo Teilbaums
      c_code_term arg2_term = (c_code_term)m_terms.get(undo_i-1);
      undo_snippet.m_terms  = arg2_term.x_pms_collect_terms(m_terms, undo_snippet.m_terms, control_id, segm_id);

      return undo_snippet;
   }
}
