package com.sap.sxe.util.imp.term;

import com.sap.sxe.util.termi;

import java.util.Enumeration;
import java.util.Vector;

/**
* Base class of terms with a term type, an operator
* and up to two arguments.
* Provides the listification of logical expressions
* and their transformation into a dnf.
*/
public abstract class termc implements termi{
    public static final String C_CONSTRAINT= "constraint"; 
	/**
	 * Used for e.g. parsing 
	 */
	private int m_mark;

	private boolean m_minus_sign_mark= false; 

  /**
    * Constructor;
    */
   public termc( ){}

  /** 
    * Creates a term of the same type as this term.
    */
	public abstract termc term_create_term();

	/**
     * Returns whether the negation of this term
	 * is to be taken.(e.g. for !=)
     */
	public abstract boolean term_get_negation_mark();


	/**
	 * Returns the term type
	 * of this term
	 * (e.g. 'avar', 'ovar',...)
	 */
   public abstract String term_get_term_type();
   
	/**
	 * Returns the operator of this term
	 * (e.g. 'and', 'or', 'eq',..)
	 */
   public abstract String term_get_op();

   /**
    * Returns the first argument of this term
	 */
   public abstract termc term_get_arg1();
   
   /**
    * Returns the 2nd argument of this term
	 */
   public abstract termc term_get_arg2();

   /**
     * Sets the term type
 * (e.g. 'avar', 'ovar',...)
 */
   public abstract void term_set_term_type(String term_type);

   /**
 * Sets the operator of this term
 * (e.g. 'and', 'or', 'eq',..)
 */
	public abstract void term_set_op(String op);

   /**
    * Sets the first argument of this term
 */
   public abstract void term_set_arg1(termc arg);

   /**
    * Sets the 2nd argument of this term
 */
   public abstract void term_set_arg2(termc arg);

   /**
	 * Sets the negation mark for this
 	 * term.
	 */
	public abstract void term_set_negation_mark(boolean negation_mark);

	/**
	 * Returns the subtype of the operator
	 * of this term
	 */
	public abstract String term_get_op_type();

	/**
	 * Sets the subtype of the operator
	 * of this term
	 */
	public abstract void term_set_op_type(String op_type);


    /**
     * Returns the underlying object of argument no 1
     */
    public abstract Object term_get_underlying_object_arg1();

    /**
     * Returns the underlying object of argument no 2
     */
    public abstract Object term_get_underlying_object_arg2();

    /**
     * Subclass hook; nothing in this class calls it, unlike term_get_ovars which walks the term
     * tree.
     */
    public abstract Vector get_real_ovars();
    
  /**
   * Copies the term type, the underlying objects, the operator,
   * the negation mark and the minus sign mark of the given term.
   * Note: the mark field is not copied
   */
	public void copyFrom(termc ob){
		// The arguments are copied as the underlying objects, so a sub-term is shared with the
		// source rather than duplicated. The operator subtype and the mark are left as the new
		// term had them.
		term_set_term_type(ob.term_get_term_type());
		term_set_underlying_object_arg1(ob.term_get_underlying_object_arg1());
		term_set_underlying_object_arg2(ob.term_get_underlying_object_arg2());
		term_set_op(ob.term_get_op());
		term_set_negation_mark(ob.term_get_negation_mark());
		term_set_minus_sign_mark(ob.term_get_minus_sign_mark());
	}

  /**
   * Compares the operator, the term type and the arguments;
   * sub-terms are compared recursively. The marks are not compared.
   */

    public boolean equals(Object obj){
      // A null obj fails instanceof, so the later null check never decides the result.
      if (!(obj instanceof termc)) return false;
	  termc ob= (termc) obj;
      if (this == ob) return true;
	  else if (ob == null) return false;

      //1. compare op and term type
        if 
	(!term_get_op().equalsIgnoreCase(ob.term_get_op())
        ||
         !term_get_term_type().equalsIgnoreCase(ob.term_get_term_type())
        ) return false;

      // special case: the underlying objects are identical:
      if ( 
	  term_get_underlying_object_arg1()
	  ==
	  ob.term_get_underlying_object_arg1()
	  &&
	  term_get_underlying_object_arg2()
	  ==
	  ob.term_get_underlying_object_arg2()
	  )
	  return true;

      // From here on, any argument whose underlying object is null makes the terms unequal, unless
      // both sides held the same objects (caught just above).
      boolean result= true;

      //2. next compare the arguments:
	if  
	    (
	     term_get_underlying_object_arg1() != null
	     &&
	     term_get_underlying_object_arg1() instanceof termc
	     &&
	     ob.term_get_underlying_object_arg1() instanceof termc
	     )
	    result= result
		&&
		
		term_get_arg1().equals(ob.term_get_arg1());
	else if
                (
                  term_get_underlying_object_arg1() != null
                  &&
		  !(term_get_underlying_object_arg1() instanceof termc)
		  &&
		  !(ob.term_get_underlying_object_arg1() instanceof termc)
		)
			result= result
			&&
			term_get_underlying_object_arg1().equals(ob.term_get_underlying_object_arg1());
	else
		result= false;

       // Argument 2 follows the same rule as argument 1. A false result from argument 1 still
       // survives, because the branches only AND into result or set it to false.
       if (
           term_get_underlying_object_arg2() != null
	       &&
	       term_get_underlying_object_arg2() instanceof termc
	       &&
	       ob.term_get_underlying_object_arg2() instanceof termc
          )
           result= result
           && 
           term_get_arg2().equals(ob.term_get_arg2());
           else
                if (

		             term_get_underlying_object_arg2() != null
               && 
			   !(term_get_underlying_object_arg2() instanceof termc)
			   &&
			   !(ob.term_get_underlying_object_arg2() instanceof termc)
				)
                   result= result        
			       && 
			   term_get_underlying_object_arg2().equals(ob.term_get_underlying_object_arg2());
		else
			result= false;
	       return result;
    }

   /**
    * Worker method: listifies the term, normalizes negations and
	* operators (ne, gt, ge) and transforms the structure into
	* a dnf -> a dis(junction) of and junctions.
    */
   public termc_list_lexpr term_dnf(){
       // The order matters. Normalizing works on the listified structure, and mk_dnf expects the
       // normalized lists.
       termc_list_lexpr llexpr= term_listify_lexpr();
       term_normalize_list_lexpr(llexpr);
       return llexpr.mk_dnf();
   }

   /**
    * Worker method: listifies the lexpr
    */
   protected termc_list_lexpr term_listify_lexpr(){
       termc_list_lexpr res= new termc_list_lexpr();
       
       // A term with no arguments and no operator becomes an empty conjunctive list, which is the
       // neutral element of a conjunction.
       if (term_get_underlying_object_arg1() == null &&
           term_get_underlying_object_arg2() == null &&
           term_get_op() == null
          ) {
              res.termx_set_list_type(termc_list_lexpr.C_LIST_CONJUNCTIVE_FORM);
              return res;
          }

       if (term_get_op()!=null)
      {
           if (
               term_get_op().equalsIgnoreCase("not")
               ||
               term_get_negation_mark()
              )
          {
           // Negated and/or are pushed inward by De Morgan. The negated copies are listified
           // recursively, so nested negations are resolved there.
           if (term_get_op()!=null)
		   {
              if (term_get_op().equalsIgnoreCase("and"))
                  {
                       // !(x and y) -> !x or !y
                       termc not_arg1= term_negate_term(term_get_arg1());
                       termc not_arg2= term_negate_term(term_get_arg2());
                       termc_list_lexpr llexpr1= not_arg1.term_listify_lexpr();
                       termc_list_lexpr llexpr2= not_arg2.term_listify_lexpr();
                       return term_finish_list(termc_list_lexpr.C_LIST_DISJUNCTIVE_FORM, llexpr1, llexpr2);
                  }
               else if (term_get_op().equalsIgnoreCase("or"))
			   {
                       // !(x or y) -> !x and !y
                       termc not_arg1= term_negate_term(term_get_arg1());
                       termc not_arg2= term_negate_term(term_get_arg2());
                       termc_list_lexpr llexpr1= not_arg1.term_listify_lexpr();
                       termc_list_lexpr llexpr2= not_arg2.term_listify_lexpr();
                       return term_finish_list(termc_list_lexpr.C_LIST_CONJUNCTIVE_FORM, llexpr1, llexpr2);
               }
		   }
			// Any other negated term whose first argument is a simple expression stays a singleton
			// with the negated flag on the list. A negated term that fits no case falls through to
			// the plain and/or handling below.
			// A not over a compound argument is resolved by listifying the negated argument.
			if (term_get_op().equalsIgnoreCase("not") && !term_get_arg1().term_slexpr_p())
				return term_negate_term(term_get_arg1()).term_listify_lexpr();
			if (term_get_arg1().term_slexpr_p()) // !x = e.g. !OV[v1] 
			{
                res.addElement(this);
                res.termx_set_negated_p(true);
                res.termx_set_list_type(termc_list_lexpr.C_LIST_SINGLETON);
				return res;
			}
           }
           // Without negation, and/or turn into conjunctive or disjunctive lists of the listified
           // arguments.
           if (term_get_op().equalsIgnoreCase("and"))
           {
                // x and y -> conjunctive list
                 termc_list_lexpr llexpr1= term_get_arg1().term_listify_lexpr();
                 termc_list_lexpr llexpr2= term_get_arg2().term_listify_lexpr();
                 return term_finish_list(termc_list_lexpr.C_LIST_CONJUNCTIVE_FORM, llexpr1, llexpr2);
           }
           else if (term_get_op().equalsIgnoreCase("or"))
           {
                // x or y -> disjunctive list
                 termc_list_lexpr llexpr1= term_get_arg1().term_listify_lexpr();
                 termc_list_lexpr llexpr2= term_get_arg2().term_listify_lexpr();
                 return term_finish_list(termc_list_lexpr.C_LIST_DISJUNCTIVE_FORM, llexpr1, llexpr2);
           }
       } // op exists -end

   // no cond_term and no sub-term[s]
       if (term_slexpr_p())
       {
           res.addElement(this);
           res.termx_set_list_type(termc_list_lexpr.C_LIST_SINGLETON);
           return res;
       }
       
       // The type of this list is never set, so callers comparing the list type must cope with
       // that.
       return res;
   }

   /**
    * Worker method: combines two lists into a list of the given type
    */
   protected termc_list_lexpr term_finish_list(String type, termc_list_lexpr llexpr1, termc_list_lexpr llexpr2)
   {
       // llexpr1 or llexpr2 is reused and changed in place, so the inputs must not be used after
       // the call. Same-typed lists are flattened. A differently typed list is nested as a single
       // element. Example: (a and b) and c gives one conjunctive list [a, b, c].
       termc_list_lexpr llexpr= llexpr1;
       if (
           llexpr1.termx_get_list_type().equalsIgnoreCase(type)
           &&
           llexpr2.termx_get_list_type().equalsIgnoreCase(type)
          )
       // no nesting here .. both list have already the same type
       {
           for (Enumeration en= llexpr2.elements();en.hasMoreElements();)
           llexpr.addElement(en.nextElement());
       } 
       else if (
                llexpr1.termx_get_list_type().equalsIgnoreCase(type)
               )
        {
           llexpr.addElement(llexpr2);
        }
        else if (
                llexpr2.termx_get_list_type().equalsIgnoreCase(type)
               )
        {
           llexpr= llexpr2;
           // do nesting:
           llexpr.addElement(llexpr1);
        }
        else {
			// here a new type is added....
            llexpr= new termc_list_lexpr();
            llexpr.termx_set_list_type(type);

            llexpr.addElement(llexpr1);
            llexpr.addElement(llexpr2);
            }
      return llexpr;
   }

   public boolean term_slexpr_p()
   {
       // With no term type, any term that has an argument counts as a simple expression.
       if (term_get_term_type()==null)
       {
           if (
               (term_get_underlying_object_arg1()==null
                &&
                term_get_underlying_object_arg2()==null
               )
              )
           return false;
           return true;
       }
       if (
           term_get_term_type().equalsIgnoreCase("sxpr")
           ||
           term_get_term_type().equalsIgnoreCase("num")
           ||
           term_get_term_type().equalsIgnoreCase("obj")
           ||
           term_get_term_type().equalsIgnoreCase("oxpr")
           ||      
           term_get_term_type().equalsIgnoreCase("tab")
		   ||
           term_get_term_type().equalsIgnoreCase("fun")
           ||
           term_get_term_type().equalsIgnoreCase("pfun")
		   ||      
           term_get_term_type().equalsIgnoreCase("prd0")
           ||      
           term_get_term_type().equalsIgnoreCase("prd1")
           ||      
           term_get_term_type().equalsIgnoreCase("prd2")
           ||      
           term_get_term_type().equalsIgnoreCase("pred")
           ||
           term_get_term_type().equalsIgnoreCase("nxpr")
           ||      
           term_get_term_type().equalsIgnoreCase("bxpr")
           ||
           term_get_term_type().equalsIgnoreCase("fxpr")
		  )
       return true;
       else
       return term_var_p(this);
   }

   protected boolean term_var_p(termc var)
   {
       // A term with no type counts as a variable.
       if (var.term_get_term_type()==null)
       return true;
       if (
           var.term_get_term_type().equalsIgnoreCase("avar")
           ||
           var.term_get_term_type().equalsIgnoreCase("ovar")
          )
       return true;
       return false;
   }

   /**
    * Worker method: !e
    */
   public termc term_negate_term(termc condition){
       // The condition is copied, not changed, so the original term tree keeps its negation mark.
       // Only the negation mark is toggled.
       termc result= condition.term_create_term();
       result.copyFrom(condition);
       
       if (condition.term_get_negation_mark())
       result.term_set_negation_mark(false);
       else
       result.term_set_negation_mark(true);

       return result;
   }   
   
   /**
    * Worker method: normalizes the lexpr
    */
   protected void term_normalize_list_lexpr(termc_list_lexpr llexpr)
   {
       // The three checks are independent ifs. A list of unset type matches none of them and stays
       // as it is.
       if (llexpr.termx_get_list_type().equalsIgnoreCase(termc_list_lexpr.C_LIST_SINGLETON))
       term_normalize_slexpr(llexpr);
       if (llexpr.termx_get_list_type().equalsIgnoreCase(termc_list_lexpr.C_LIST_DISJUNCTIVE_FORM))
       termx_normalize_disj(llexpr);
       if (llexpr.termx_get_list_type().equalsIgnoreCase(termc_list_lexpr.C_LIST_CONJUNCTIVE_FORM))
       termx_normalize_conj(llexpr);
   }
  
        
   /**
    * Worker method: normalizes a singleton
    */
   protected void term_normalize_slexpr(termc_list_lexpr llexpri)
   {
       term_normalize_slexpr_1(llexpri);
       term_normalize_slexpr_2(llexpri);
    }

   /**
    * Worker method: normalizes a singleton
    */
   protected void term_normalize_slexpr_1(termc_list_lexpr slexpr)
   {
      // only singleton:
	   termc term= (termc)slexpr.termx_singleton_element();

      term.term_normalize_term();
   }
 
 /**
  * Negation handling of terms e.g. ne -> eq -> not ...
  */ 
 public void term_normalize_term()
 {
    // Variables carry no comparison operator. The operator is assumed to be non-null from here on.
    if (term_var_p(this))
    return;

    // ne, gt and ge are expressed by their complements eq, le and lt, toggling the negation mark.
    // Example: !(x gt 3) becomes x le 3 without negation. Because the checks run in sequence, a
    // rewritten op is tested again, but eq, le and lt are never rewritten.
    if (!term_get_negation_mark())
    {
        if (
            term_get_op().equalsIgnoreCase("ne")
           )
        {
            term_set_negation_mark(true);
            term_set_op("eq");
        }            
        if (
            term_get_op().equalsIgnoreCase("gt")
           )
        {
            term_set_negation_mark(true);
            term_set_op("le");
        }            
        if (
            term_get_op().equalsIgnoreCase("ge")
           )
        {
            term_set_negation_mark(true);
            term_set_op("lt");
        }            
    } else {
        if (
            term_get_op().equalsIgnoreCase("ne")
           )
        {
            term_set_negation_mark(false);
            term_set_op("eq");
        }            
        if (
            term_get_op().equalsIgnoreCase("gt")
           )
        {
            term_set_negation_mark(false);
            term_set_op("le");
        }            
        if (
            term_get_op().equalsIgnoreCase("ge")
           )
        {
            term_set_negation_mark(false);
            term_set_op("lt");
        }
   }
 }
  
   
   /**
    * Worker method: normalizes a singleton
    *                marks same variable terms and moves the
    *                variable to the first argument.
    */
   protected void term_normalize_slexpr_2(termc_list_lexpr llexpr)
   { 
       // The base class finds no same-variable pairs, because term_sv_var_p and term_sv_atom_p
       // return false. Subclasses enable marking and swapping by overriding them.
       termc slexpr= (termc)llexpr.termx_singleton_element();
       
      if (term_var_p(slexpr)) return;
      
       if 
         (term_sv_var_p(slexpr.term_get_arg1())
         &&
		  term_sv_atom_p(slexpr.term_get_arg2())
		)
       {	 
         slexpr.term_set_op_type("svv_term");
       }
        
      // The swap puts the variable first, so every svv_term has the same argument order.
      if 
         (term_sv_var_p(slexpr.term_get_arg2())
         &&
		  term_sv_atom_p(slexpr.term_get_arg1())
		)
       {	 
          // and switch
          termc tmp_arg1= slexpr.term_get_arg1();
          slexpr.term_set_arg1(slexpr.term_get_arg2());          
          slexpr.term_set_arg2(tmp_arg1);
          slexpr.term_set_op_type("svv_term");
       }
   }
   
   /**
    * Overridable predicate; the default makes term_normalize_slexpr_2 a no-op.
    */
   protected boolean term_sv_var_p(termc val)
   {
       return false;
   }

   protected boolean term_sv_atom_p(termc val)
   {
       return false;
   }

   /**
    * Worker method: normalizes a disjunction
    */
   protected void termx_normalize_disj(termc_list_lexpr llexpr)
   {
       termxx_normalize_disj(llexpr);
   }

   /**
    * worker method for same variable (sv) terms in disjunction;
    * returns the terms unchanged by default
    */
   protected termc_list_lexpr term_simplify_sv_terms_disj(termc_list_lexpr svar_terms){
       return svar_terms;
   }
 
   /**
    * Worker method: normalizes all elements of a disjunction
    */
   protected void termxx_normalize_disj(termc_list_lexpr llexpr)
   {
       for (Enumeration en= llexpr.elements(); en.hasMoreElements();)
       {
         termc_list_lexpr expr= (termc_list_lexpr)en.nextElement();
         // Elements are cast to termc_list_lexpr, so a disjunction must hold lists, never raw
         // terms.
         term_normalize_list_lexpr(expr); // it's always a list..
       }
	 }

   /**
    * Worker method: normalizes a conjunction
    */
   protected void termx_normalize_conj(termc_list_lexpr llexpr)
   {
       termxx_normalize_conj(llexpr);
   } 

  /**
    * Worker method: simplifies a vector of same terms[vectors], must contain same variables only,
	*                in conjunction; returns the terms unchanged by default
    */
   protected Vector term_simplify_sv_terms_conj(Vector svar_terms){
       return svar_terms;
   }
 
   /**
    * Worker method: normalizes all elements of a conjunction
    */
   protected void termxx_normalize_conj(termc_list_lexpr llexpr)
   {
         for (Enumeration en=llexpr.elements(); en.hasMoreElements();)
         { 
             termc_list_lexpr expr= (termc_list_lexpr)en.nextElement();
             term_normalize_list_lexpr(expr);
         } 
   }

	  /**
    * performs DNF
    */
   protected void term_dnf(termc_list_lexpr llexpr)
   {
	   // An empty or null list is left unchanged.
	   if (llexpr==null||llexpr.size()==0) return;
       if (llexpr.termx_get_list_type().equalsIgnoreCase(termc_list_lexpr.C_LIST_CONJUNCTIVE_FORM))
       {
           // A negated conjunction becomes a disjunction of negated parts, by De Morgan. The flag
           // is cleared so that the list is not flipped twice.
           if (llexpr.termx_get_negated_p())
           {
               // type -> was negated sofar:
               llexpr.termx_set_list_type(termc_list_lexpr.C_LIST_DISJUNCTIVE_FORM);
               llexpr.termx_set_negated_p(false);
               for (Enumeration en=llexpr.elements(); en.hasMoreElements();)
               { 
                   termc_list_lexpr expr= (termc_list_lexpr)en.nextElement();
                   term_negate_expr(expr);
                   term_dnf(expr);
               }
           } else 
           {
              for (Enumeration en=llexpr.elements(); en.hasMoreElements();)
              {
                  Object expr= en.nextElement();
                  term_dnf((termc_list_lexpr)expr);
              }
           } 
       } 
       else if (llexpr.termx_get_list_type().equalsIgnoreCase(termc_list_lexpr.C_LIST_DISJUNCTIVE_FORM))
       {
           // The element enumeration is taken before the type changes. Only the list's flags
           // change, not its contents, so iteration stays valid.
           if (llexpr.termx_get_negated_p())
           {
                // type -> was negated sofar:
                Enumeration en=llexpr.elements();
                llexpr.termx_set_list_type(termc_list_lexpr.C_LIST_CONJUNCTIVE_FORM);
                llexpr.termx_set_negated_p(false);
                while (en.hasMoreElements())
                { 
                      termc_list_lexpr expr= (termc_list_lexpr)en.nextElement();
                      term_negate_expr(expr);
                      term_dnf(expr);
                }
           } else 
           {
              for (Enumeration en=llexpr.elements(); en.hasMoreElements();)
              {
                  Object expr= en.nextElement();
                  term_dnf((termc_list_lexpr)expr);
              }
           } 
       }
       // Runs after all children are recursively in dnf, so flattening and multiplying see final
       // child types.
       termx_recalculate_list(llexpr);
   }

   /**
    * (conj (disj a1 a2) (conj (disj a3 a4) (disj a5 a6)) ) ->
    * (conj (disj a1 a2) a3  a4 (disj a5 a6) ->
    * (conj (disj a1 a2) (disj a5 a6) a3  a4) ->
    * (disj (conj a1 (disj a5 a6) a3 a4) (conj a2 (disj a5 a6) a3 a4))) ->
    * (disj (conj a1 (disj a5 a6) a3 a4) (conj a2 (disj a5 a6) a3 a4))) ->
    * (disj (disj (conj a1  a5 a3 a4) (conj a1 a6 a3 a4)) (disj (conj a2 a5 a3 a4) (conj a2 a6 a3 a4) )) ->...
    */
    protected void termx_recalculate_list(termc_list_lexpr llexpr)
    {
        if (llexpr.termx_get_list_type().equalsIgnoreCase(termc_list_lexpr.C_LIST_SINGLETON))
       {
           // nothing:..
           return;
        }
         else if (llexpr.termx_get_list_type().equalsIgnoreCase(termc_list_lexpr.C_LIST_DISJUNCTIVE_FORM))
         {
            for (int k= 0; k < llexpr.size(); k++)
            {
               termc_list_lexpr expr= (termc_list_lexpr)llexpr.elementAt(k);
               // nested list is removed:
               if (
                   expr.termx_get_list_type().equalsIgnoreCase(termc_list_lexpr.C_LIST_DISJUNCTIVE_FORM)
                 )
                 {
                      for (Enumeration en2= expr.elements(); en2.hasMoreElements();)
                      {
                          // Elements are added and removed while the index walk over the same
                          // Vector runs. The appended elements are visited again later in the
                          // loop.
                          llexpr.addElement(en2.nextElement());
                      }
                      llexpr.removeElementAt(k);
                      k--;
                 }                       
            }
         }

       if (llexpr.termx_get_list_type().equalsIgnoreCase(termc_list_lexpr.C_LIST_CONJUNCTIVE_FORM))
       {
          // multiplied -> a1 a2 ... an
           // nested also, but others as well...
           int len= llexpr.size();
           // if maximum only 1 expression -> nor work then:
           if (len > 1)
           {
               // The conjuncts are snapshotted before the list is cleared. The product is built
               // into tmp[0], which then supplies the type, the negation flag and the elements of
               // llexpr.
               termc_list_lexpr[] tmp= new termc_list_lexpr[len];
               llexpr.copyInto(tmp);
               // for next step -> multiply
               llexpr.removeAllElements();

               // multiply:
               int i=0;
               // Example: with conjuncts (a or b) and (c or d), tmp[0] ends as the product of all
               // len entries.
               for (i=1; i<len; i++)
               {
                  tmp[0].termx_multiply_term(tmp[i]);
               }
               i=0;
               Enumeration en= tmp[i].elements();

               llexpr.termx_set_list_type(tmp[0].termx_get_list_type());
               llexpr.termx_set_negated_p(tmp[0].termx_get_negated_p());

               while(en.hasMoreElements())
               llexpr.addElement(en.nextElement());
               
               // Clears the references to the temporary array entries.
               for (i=0; i<len; i++) tmp[i]= null;
              }
        }
    }

   protected void term_negate_expr(termc_list_lexpr expr)
   {
       if (expr.termx_get_negated_p())
       expr.termx_set_negated_p(false);
       else
       expr.termx_set_negated_p(true);
   }

  
 
   /**
    * The avar case returns its first argument, not the term itself. Sub-term results are merged
    * into the arg1 Vector, which is then returned and changed.
    */
   public Vector term_get_avars(){
	   Vector res=new Vector();
	   
	   if (term_get_term_type()!=null && 
		   term_get_term_type().equalsIgnoreCase("avar")){
		res.addElement(term_get_arg1());  
	   } else
	   {
		if (term_get_underlying_object_arg1() != null &&
			term_get_underlying_object_arg1() instanceof termc
		)
			res= term_get_arg1().term_get_avars();

		if (term_get_underlying_object_arg2()!= null
			&&
			term_get_underlying_object_arg2() instanceof termc)
		{ 
			Vector tmp=  term_get_arg2().term_get_avars();

			if (res!=null)
			{ 
			 if (tmp !=null)
			 for(Enumeration en=tmp.elements(); en.hasMoreElements();)
				res.addElement(en.nextElement());
			} 
			else 
			 res= tmp; 
		}
           }
	   return res;
   }
 
   
   /**
    * Same traversal as term_get_avars, but for "auxv" terms.
    */
   public Vector term_get_auxvars(){
	   Vector res=new Vector();
	   
	   if (term_get_term_type()!=null && 
		   term_get_term_type().equalsIgnoreCase("auxv")){
		res.addElement(term_get_arg1());  
	   } else
	   {
		if (term_get_underlying_object_arg1() != null &&
			term_get_underlying_object_arg1() instanceof termc
		)
			res= term_get_arg1().term_get_auxvars();
		if (term_get_underlying_object_arg2()!= null
			&&
			term_get_underlying_object_arg2() instanceof termc)
		{ 
			Vector tmp=  term_get_arg2().term_get_auxvars();
			
			if (res!=null)
			{ 
			 if (tmp !=null)
			 for(Enumeration en=tmp.elements(); en.hasMoreElements();)
				res.addElement(en.nextElement());
			} 
			else 
			 res= tmp; 
		}
           }
	   return res;
   }
   

   /**
    * Same traversal as term_get_avars, but for "ovar" terms.
    */
   public Vector term_get_ovars(){
	   Vector res=new Vector();
	   
	   if (term_get_term_type()!=null && 
		   term_get_term_type().equalsIgnoreCase("ovar")){
		res.addElement(term_get_arg1());  
	   } else
	   {
		if (term_get_underlying_object_arg1() != null &&
			term_get_underlying_object_arg1() instanceof termc
		)
			res= term_get_arg1().term_get_ovars();
		if (term_get_underlying_object_arg2()!= null
			&&
			term_get_underlying_object_arg2() instanceof termc)
		{ 
			Vector tmp=  term_get_arg2().term_get_ovars();
			
			if (res!=null)
			{ 
			 if (tmp !=null)
			 for(Enumeration en=tmp.elements(); en.hasMoreElements();)
				res.addElement(en.nextElement());
			} 
			else 
			 res= tmp; 
		}
           }
	   return res;
   }
   
   public int term_get_mark(){
	   return m_mark;
   }
   
   public void term_set_mark(int mark){
	   m_mark= mark;
   }

   public void term_set_minus_sign_mark(boolean mark){
           m_minus_sign_mark= mark;
   }

   public boolean term_get_minus_sign_mark(){
           return m_minus_sign_mark;
   }


   /**
	* Sets the mark of this term and of all underlying
 * terms recursively.
	*
	*/ 
   public void term_set_all_marks(int mark){
       // Only termc underlying objects are followed. Other argument objects are skipped.
       term_set_mark(mark);
	   termx_mark_underlying_obj(mark, term_get_underlying_object_arg1());
	   termx_mark_underlying_obj(mark, term_get_underlying_object_arg2());
   }
   
   private void termx_mark_underlying_obj(int mark, Object underlying_obj){
	   if (underlying_obj instanceof termc){
         termc term= (termc)underlying_obj;
		 term.term_set_all_marks(mark);
        }
   }
    
	/**
	 * Sets the underlying object of argument no 1
	 * @param underlying_obj
	 */
	public abstract void term_set_underlying_object_arg1(Object underlying_obj);

    /**
     * Sets the underlying object of argument no 2
     * @param underlying_obj
     */
    public abstract void term_set_underlying_object_arg2(Object underlying_obj);
}
