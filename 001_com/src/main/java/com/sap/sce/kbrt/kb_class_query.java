/*
 * Serializable query term that pairs a characteristic with a binding and a comparison operator,
 * printed by toString as "#[kb_class_query: cstic op binding]". The characteristic is required
 * both at construction and on set, but the binding may be null. kb_set_operator maps mnemonic or
 * symbolic operators onto one of the six C_COMP_OP constants.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.util.binding;

import java.io.Serializable;

public class kb_class_query
  implements Serializable
{

   private kb_cstic m_cstic;

   private binding m_binding;

   public static final String C_COMP_OP_EQ = "=";
   public static final String C_COMP_OP_LE = "<=";
   public static final String C_COMP_OP_LT = "<";
   public static final String C_COMP_OP_GE = ">=";
   public static final String C_COMP_OP_GT = ">";
   public static final String C_COMP_OP_NE = "<>";

   /**
    * Starts as equality, and the two-argument constructor leaves it that way.
    */
   private String   m_operator = C_COMP_OP_EQ;

    public kb_class_query (kb_cstic cstic, binding binding)
    {
       if (cstic == null)
          throw new NullPointerException ("cstic");
       m_cstic = cstic;
       m_binding = binding;
    }



  public kb_class_query (kb_cstic cstic, binding binding, String operator)
    {
       if (cstic == null)
          throw new NullPointerException ("cstic");
       m_cstic = cstic;
       m_binding = binding;
       // Routed through kb_set_operator so the text is normalised; a null operator keeps the
       // default "=".
       kb_set_operator(operator);
    }

    public kb_cstic kb_get_cstic()
    {
       return m_cstic;
    }


    public void kb_set_cstic(kb_cstic cstic)
    {
       if (cstic == null)
          throw new NullPointerException ("cstic");
       m_cstic = cstic;
    }


    public binding kb_get_binding()
    {
       return m_binding;
    }


    public void kb_set_binding(binding binding)
    {
       m_binding = binding;
    }


  public String kb_get_operator()
    {
      return m_operator;
    }

  /**
   * Being final, this code is what the constructor runs, even for subclasses.
   */
  public final void kb_set_operator(String operator)
    {
      // Null leaves the current operator unchanged, unlike an unknown string, which resets it to
      // "=".
      if (operator == null)
        return;

      // Mnemonics match case-insensitively and symbols exactly; e.g. "ge" becomes ">=", while "!="
      // falls through to "=".
      if (operator.equalsIgnoreCase("LE") ||
          operator.equals(C_COMP_OP_LE))
        m_operator = C_COMP_OP_LE;
      else if (operator.equalsIgnoreCase("LT") ||
               operator.equals(C_COMP_OP_LT))
        m_operator = C_COMP_OP_LT;
      else if (operator.equalsIgnoreCase("GE") ||
               operator.equals(C_COMP_OP_GE))
        m_operator = C_COMP_OP_GE;
      else if (operator.equalsIgnoreCase("GT") ||
               operator.equals(C_COMP_OP_GT))
        m_operator = C_COMP_OP_GT;
      else if (operator.equalsIgnoreCase("NE") ||
               operator.equals(C_COMP_OP_NE))
        m_operator = C_COMP_OP_NE;
      else
        m_operator = C_COMP_OP_EQ;
    }

  public String toString()
  {
    return "#[kb_class_query: "+
      m_cstic+" "+m_operator+" "+m_binding+"]";
  }

}
