/*
 * Turns a relational term of type "nxpr" into a "prd2" term whose first argument is a list of
 * coefficient/variable pairs and whose second argument is the constant side. util_linexpr_pr first
 * applies any negation mark to the operator. It then splits each side with the recursive
 * utilx_linexpr_p, which appends coefficient entries to a table the caller supplies and returns
 * the constant part. The two sides are merged with utilx_linexpr_add_coeff, and
 * utilx_linexpr_make_term builds the output. Coefficients and constants are combined by
 * utilx_make_binary_term, which applies identity rules and folds numeric literals. Signs are
 * handled by toggling minus marks on the input nodes in place, so a call changes the caller's term
 * tree.
 */
package com.sap.sxe.util.imp.linexpr;

import com.sap.sxe.util.imp.term.termc;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Has no fields; every method works only on its arguments.
 */
public class  util_linexpr_p implements java.io.Serializable{
    /**
     * Worked example: for "x + 2 le 5", the left side gives the coefficient 1 for x and the
     * constant "-2". The right side "5" is negated at the call below and negated again in the
     * ground case, so it gives "5". The constants add to "3.0", and the result is an "lle" term
     * with the list ((1, x)) and beta "3.0".
     */
    public termc util_linexpr_pr(termc uterm,
				 Vector  varlist){ 
	// This test fails only for a null argument, which then yields null.
	if(uterm instanceof termc){
	    termc linexpr_term        = uterm.term_create_term();

	    linexpr_struct result     = new  linexpr_struct();
	    termc term                = uterm;
	    
	    // Only "nxpr" relations are handled; any other term type yields null.
	    if(!term.term_get_term_type().equalsIgnoreCase("nxpr"))
		return null;
	    
	    // A set negation mark replaces the operator with its complement, so a negated "le" becomes
	    // "gt".
	    String  op         = 
		nterm_utils.nxpr_contract_nxpr_operator(term.term_get_op(), term.term_get_negation_mark());
	    // A disequality has no representation in the output, so it yields null.
	    if(op.equalsIgnoreCase("ne"))
		return null;
	    
	    /* linear arithmetic term: Beta */
	    termc  beta_lhs = uterm.term_create_term();
	    coeff_tab  coeff_tab_lhs = new coeff_tab();
	    
	    // A non-linear left side, such as a power of a variable, throws here rather than returning
	    // null.
	    beta_lhs =  utilx_linexpr_p(term.term_get_arg1(),  varlist, coeff_tab_lhs);
	    if(beta_lhs == null)
		throw new IllegalArgumentException("LHS null");
	    
	    /* create the result by inverting RHS's sign */
	    termc     rhs = nterm_utils.nterm_invert_sign(term.term_get_arg2());

	    /* linear arithmetic term: Beta */
	    termc  beta_rhs = uterm.term_create_term();
	    
	    coeff_tab  coeff_tab_rhs = new coeff_tab();
	    
	    beta_rhs =  utilx_linexpr_p(rhs,  varlist, coeff_tab_rhs);
	    if(beta_rhs == null)
		throw new IllegalArgumentException("RHS null");
	    
	    // Each constant returned by utilx_linexpr_p already has its sign inverted, so the two
	    // adding together gives the value for the constant side.
	    result.m_coeff_tab = utilx_linexpr_add_coeff(coeff_tab_lhs, coeff_tab_rhs);
	    result.m_op        = op;
	    result.m_beta      = utilx_make_binary_term("+", beta_lhs, beta_rhs);
	    
	    linexpr_struct aux_linexpr_struct = new linexpr_struct();
	    
	    aux_linexpr_struct.m_coeff_tab   =   new coeff_tab();
	    aux_linexpr_struct.m_op          =   result.m_op;
	    aux_linexpr_struct.m_beta        =   result.m_beta;
	    
	    // Only entries whose coefficient is a numeric literal are kept. For example, a coefficient
	    // left as a "bnum" expression is dropped from the output list.
	    Enumeration e = result.m_coeff_tab.elements();
	    while(e.hasMoreElements()){
		coeff_tab_entry  coeff_entry = 
		    (coeff_tab_entry)e.nextElement();
		if (utilx_number_p(coeff_entry.m_coeff))
		    aux_linexpr_struct.m_coeff_tab.addElement(coeff_entry);
	    }
	    
	    utilx_linexpr_make_term(aux_linexpr_struct, linexpr_term);
	    return linexpr_term;
	}
	return null;
    }
    
    /** 
     *  Given a term t, return a pair in <alpha, beta> format.
     */
    
    protected termc utilx_linexpr_p(termc      term,
				    Vector   varlist,
				    coeff_tab  result) {
	// Returns null when part of the term is not linear in the variables of varlist. The caller
	// should then ignore anything already added to result.
	coeff_tab  aux_result    = new coeff_tab();;
	
	termc  zero_term = term.term_create_term();
	zero_term.term_set_term_type("num");
	zero_term.term_set_op("0");
	zero_term.term_set_arg1(null);
	zero_term.term_set_arg2(null);
	
	termc  one_term  = term.term_create_term();
	one_term.term_set_term_type("num");
	one_term.term_set_op("1");
	one_term.term_set_arg1(null);
	one_term.term_set_arg2(null);
	
	termc  minus_one_term = term.term_create_term();
	minus_one_term.term_set_term_type("num");
	minus_one_term.term_set_op("-1");
	minus_one_term.term_set_arg1(null);
	minus_one_term.term_set_arg2(null);
	
	// Cases that only contribute coefficients return this "0" constant unchanged.
	termc        beta        =  term.term_create_term();
	beta.term_set_term_type("num"); 
	beta.term_set_arg1(null); 
	beta.term_set_arg2(null);
	beta.term_set_op("0");
	
	/* CASE: Ground term */
	if(utilx_linexpr_ground_term_p(term, varlist)){
	    nterm_utils.nterm_invert_sign(term);
	    beta = nterm_utils.nterm_simplify_term(term);
	    return beta;
	}
	// A power is accepted only when it is ground, which the branch above already handled.
	if (term.term_get_op().equalsIgnoreCase("**"))
	    return null;
	
	
	/* CASE: Simple variable */
	coeff_tab_entry   coeff_entry = new coeff_tab_entry();
	// A marked variable such as -x gets the coefficient -1, and its mark is cleared, so the stored
	// variable node is unsigned.
	if (utilx_variable_p(term)){
	    if(term.term_get_minus_sign_mark()){ 
		nterm_utils.nterm_invert_sign(term);
		coeff_entry.m_coeff =  minus_one_term;
		coeff_entry.m_var   =  term;
	    }else{
		coeff_entry.m_var = term;
		coeff_entry.m_coeff = one_term;
	    }
	    result.addElement(coeff_entry);
	    return beta; 
	}
	// The division's own sign is pushed into the divisor before it is simplified.
	if(term.term_get_op().equalsIgnoreCase("/") && 
	   utilx_linexpr_ground_term_p(term.term_get_arg2(),  varlist)){
	    termc aux_arg2 = nterm_utils.nterm_combine_sign(term.term_get_arg2(), term);
	    termc beta2 = nterm_utils.nterm_simplify_term(aux_arg2);
	    coeff_tab coeff_tab1 = new coeff_tab() ;
	    if(utilx_linexpr_p(term.term_get_arg1(),  varlist, coeff_tab1) == null)
		return null;
	    // utilx_linexpr_divide_scalar returns the table it is given.
	    aux_result = utilx_linexpr_divide_scalar(coeff_tab1, beta2);
	}
	// Example for 2*x: the scalar is "2" and x gives the coefficient 1 with beta "0". Scaling
	// makes the coefficient "2" through the 1*y rule, and the beta product becomes "0" through the
	// y*0 rule.
	if(term.term_get_op().equalsIgnoreCase("*")){
	    /* CASE: Product,  at least one factor is ground */
	    
	    boolean ground_term1 =
		utilx_linexpr_ground_term_p(term.term_get_arg1(),  varlist);
	    boolean ground_term2 =
		utilx_linexpr_ground_term_p(term.term_get_arg2(),  varlist);
	    
	    if(ground_term1 && ground_term2){
		termc raw_beta        = 
		    nterm_utils.nterm_multiply_nterms(term.term_get_arg1(), term.term_get_arg2());
		termc inv_raw_beta  = nterm_utils.nterm_invert_sign(raw_beta);
		termc beta2 = nterm_utils.nterm_simplify_term(inv_raw_beta);
		
		beta.copyFrom(beta2);
		
		result = null;
	    }
	    if(ground_term1){
		// The product's sign moves onto the scalar factor, so a marked 2*x gives the scalar "-2".
		termc aux_arg1 = nterm_utils.nterm_combine_sign(term.term_get_arg1(), term);
		termc beta1 = nterm_utils.nterm_simplify_term(aux_arg1);
		coeff_tab coeff_tab2 = new coeff_tab();
		termc beta3 = utilx_linexpr_p(term.term_get_arg2(),  varlist, coeff_tab2);
		// A separate node holding the scalar's value is used for the beta product, so it is not
		// the node placed into the scaled coefficients.
		termc scalar1 = beta1.term_create_term();
		scalar1.copyFrom(beta1);
		aux_result = utilx_linexpr_multiply_scalar("*", coeff_tab2, beta1);
		// The coefficients are scaled before this check, but on failure the scaled entries are
		// never added to result.
		if(beta3 == null)
		    return null;
		beta.copyFrom(utilx_make_binary_term("*", scalar1, beta3));
		
	    }
	    if(ground_term2){
		termc aux_arg2 = nterm_utils.nterm_combine_sign(term.term_get_arg2(), term);
		termc beta2 = nterm_utils.nterm_simplify_term(aux_arg2);
		coeff_tab coeff_tab1 = new coeff_tab();
		termc beta3 = utilx_linexpr_p(term.term_get_arg1(),  varlist, coeff_tab1);
		termc scalar2 = beta2.term_create_term();
		scalar2.copyFrom(beta2);
		aux_result = utilx_linexpr_multiply_scalar("*", coeff_tab1, beta2);
		if(beta3 == null)
		    return null;
		beta.copyFrom(utilx_make_binary_term("*", beta3, scalar2));
		
	    }
	    
	}
	// A sign on the whole sum is pushed into both operands, so -(a + b) is processed as (-a) +
	// (-b).
	if(term.term_get_op().equalsIgnoreCase("+")){
	    /* CASE: Sum */
	    if(term.term_get_arg1() != null && term.term_get_arg2() != null){
		termc aux_arg1 = nterm_utils.nterm_combine_sign(term.term_get_arg1(), term);
		termc aux_arg2 = nterm_utils.nterm_combine_sign(term.term_get_arg2(), term);
		termc beta1 = term.term_create_term();
		termc beta2 = term.term_create_term();
		
		coeff_tab coeff_tab1 = new coeff_tab();
		coeff_tab coeff_tab2 = new coeff_tab();
		beta1 = utilx_linexpr_p(aux_arg1, varlist, coeff_tab1);
		beta2 = utilx_linexpr_p(aux_arg2, varlist, coeff_tab2);
		if(beta1 == null || beta2 == null)
		    return null;
		aux_result = utilx_linexpr_add_coeff(coeff_tab1, coeff_tab2);
		
		termc raw_beta = utilx_make_binary_term("+", beta1, beta2);
		termc beta3 = nterm_utils.nterm_simplify_term(raw_beta);
		beta.copyFrom(beta3);
		
	    } else if(term.term_get_arg1() != null){
		coeff_tab coeff_tab1 = new coeff_tab();
		beta = utilx_linexpr_p(term.term_get_arg1(),  varlist, coeff_tab1);
		aux_result = coeff_tab1;
	    }
	}
	// A difference a - b is processed as a + (-b), after the difference's own sign has been pushed
	// into both operands.
	if(term.term_get_op().equalsIgnoreCase("-")){
	    /* CASE: Difference */
	    if(term.term_get_arg1() != null && term.term_get_arg2() != null){
		termc aux_arg1 = nterm_utils.nterm_combine_sign(term.term_get_arg1(), term);
		termc aux_arg2 = nterm_utils.nterm_combine_sign(term.term_get_arg2(), term);
		termc neg_arg2 = nterm_utils.nterm_invert_sign(aux_arg2);
		termc beta1 = term.term_create_term();
		termc beta2 = term.term_create_term();
		
		coeff_tab coeff_tab1 = new coeff_tab();
		coeff_tab coeff_tab2 = new coeff_tab();
		beta1 = utilx_linexpr_p(aux_arg1, varlist, coeff_tab1);
		beta2 = utilx_linexpr_p(neg_arg2, varlist, coeff_tab2);
		if(beta1 == null || beta2 == null)
		    return null;
		aux_result = utilx_linexpr_add_coeff(coeff_tab1, coeff_tab2);
		
		termc raw_beta = utilx_make_binary_term("+", beta1, beta2);
		termc beta3 = nterm_utils.nterm_simplify_term(raw_beta);
		beta.copyFrom(beta3);
		
	    } else if(term.term_get_arg1() != null){
		// A unary minus flips the mark of the operand node and processes it as a sum term would.
		termc neg_arg1 = nterm_utils.nterm_invert_sign(term.term_get_arg1());
		coeff_tab coeff_tab1 = new coeff_tab();
		beta = utilx_linexpr_p(neg_arg1,  varlist, coeff_tab1);
		aux_result = coeff_tab1;
	    }
	}	
	/* Append the collected coefficients to the caller's table */
	Enumeration e =  aux_result.elements();
	
	coeff_tab_entry coeff_entry2 = null;
	while(e.hasMoreElements()){
	    coeff_entry2 = (coeff_tab_entry)e.nextElement();
	    result.addElement (coeff_entry2);
	}
	return beta;
    }
    protected coeff_tab utilx_linexpr_multiply_scalar(String op,
						      coeff_tab tab,
						      termc beta){
	// The entries in the result are the same objects as in tab, so the input table's entries also
	// receive the new coefficients.
	coeff_tab result = new coeff_tab();
	Enumeration e = tab.elements();
	coeff_tab_entry result_coeff_entry = null;
	coeff_tab_entry aux_coeff_entry    = null;
	while(e.hasMoreElements()){
	    aux_coeff_entry = (coeff_tab_entry)e.nextElement();
	    result_coeff_entry   = aux_coeff_entry;
	    result_coeff_entry.m_coeff =
		utilx_make_binary_term(op, aux_coeff_entry.m_coeff, beta);
	    result.addElement(result_coeff_entry);
	}
	return result;
    }
    protected coeff_tab utilx_linexpr_divide_scalar(coeff_tab tab,
						    termc beta){
	return tab;
    }
    
    protected void utilx_linexpr_make_term(linexpr_struct aux_linexpr_struct,
					   termc linexpr_term){
	// The pair list is built from the first entry (index 1) through the last.
	int len1     = aux_linexpr_struct.m_coeff_tab.size();
	termc args_term = aux_linexpr_struct.m_beta.term_create_term(); 
	utilx_linexpr_make_args(aux_linexpr_struct.m_coeff_tab, args_term, len1, 1);
	linexpr_term.term_set_term_type("prd2");
	String op = aux_linexpr_struct.m_op;
	// Both "lt" and "le" map to "lle", and both "gt" and "ge" map to "lge". Any other operator
	// leaves the op as term_create_term set it.
	if(op.equalsIgnoreCase("eq"))
	    linexpr_term.term_set_op("leq");
	
	if(op.equalsIgnoreCase("lt"))
	    linexpr_term.term_set_op("lle");
	if(op.equalsIgnoreCase("le"))
	    linexpr_term.term_set_op("lle");
	if(op.equalsIgnoreCase("gt"))
	    linexpr_term.term_set_op("lge");
	if(op.equalsIgnoreCase("ge"))
	    linexpr_term.term_set_op("lge");
	
	linexpr_term.term_set_arg1(args_term);
	linexpr_term.term_set_arg2(aux_linexpr_struct.m_beta);
    }
    
    /**
     * Builds the cons list of coefficient/variable pairs, starting at the
     * n-th (1-based) entry of the table.
     */  	
    protected void utilx_linexpr_make_args(coeff_tab   coeff_tab1,
					   termc   args_term,
					   int     len1,
					   int     n){
	// Example: the table [(2, x), (3, y)] gives cons(prd2(2, x), cons(prd2(3, y), null)). The
	// recursion depth equals the number of entries.
	int n1 = n;
	termc cdr_term  =  args_term.term_create_term();
	termc prd2_term =  args_term.term_create_term();
	
	// The node is reset before any check, so an empty table leaves it with an empty type and op
	// and null arguments.
	args_term.term_set_term_type(""); 
	args_term.term_set_op("");
	args_term.term_set_arg1(null);
	args_term.term_set_arg2(null);
	
	prd2_term.term_set_term_type("prd2");
	prd2_term.term_set_op("coeff_entry");
	
	// This is reached only for an empty table, since the recursion below stops at the last entry.
	if(len1 < n) return;
	
	coeff_tab_entry aux_coeff_entry = 
	    (coeff_tab_entry)coeff_tab1.elementAt(n-1);
	if (n < len1){
	    n1 = n + 1;
	    utilx_linexpr_make_args(coeff_tab1, cdr_term, len1, n1);
	}else{
	    // The last entry ends the list with a null tail.
	    cdr_term = null;
	}
	/* Construct car of the current node*/
	prd2_term.term_set_arg2(aux_coeff_entry.m_var);
	prd2_term.term_set_arg1(aux_coeff_entry.m_coeff);
	
	/* Construct cdr of the current node*/
	args_term.term_set_term_type("cons"); 
	args_term.term_set_op("def_cons");
	args_term.term_set_arg1(prd2_term);
	args_term.term_set_arg2(cdr_term);
	
    }
    
    protected termc  utilx_make_binary_term(String op,
					    termc arg1,
					    termc arg2){
	
	// The fresh nodes are created from arg1, so arg1 must be non-null.
	termc new_term, zero_term, one_term, aux_term = null;
	new_term = arg1.term_create_term(); 
	zero_term = arg1.term_create_term();
	zero_term.term_set_term_type("num"); 
	zero_term.term_set_op("0"); 
	zero_term.term_set_arg1(null);
	zero_term.term_set_arg2(null);
	one_term = arg1.term_create_term();
	one_term.term_set_term_type("num");
	one_term.term_set_op("1");
	one_term.term_set_arg1(null);
	one_term.term_set_arg2(null);
	aux_term = arg1.term_create_term();
	
	/* First simplify the operands */
	arg1 = nterm_utils.nterm_simplify_term(arg1); 
	arg2 = nterm_utils.nterm_simplify_term(arg2);
	
	if(op.equals("/") && (arg2.term_get_term_type() == "num") 
	   && (arg2.term_get_op().equals("0")));
	else if (op.equals("/") && (arg2.term_get_term_type() == "num") 
		 && (arg2.term_get_op().equals("1")))
	    new_term = arg1;
	else if (op.equals("/") && (arg1.term_get_term_type() == "num") 
		 && (arg1.term_get_op().equals("0")))
	    new_term = zero_term;
	else if (op.equals("*") && (arg1.term_get_term_type() == "num") 
		 && (arg1.term_get_op().equals("0")))
	    new_term = zero_term;
	else if (op.equals("*") && (arg2.term_get_term_type() == "num") 
		 && (arg2.term_get_op().equals("0")))
	    new_term = zero_term;
	else if (op.equals("*") && (arg1.term_get_term_type() == "num") 
		 && (arg1.term_get_op().equals("1")))
	    new_term = arg2;
	else if (op.equals("*") && (arg1.term_get_term_type() == "num") 
		 && (arg1.term_get_op().equals("-1"))){
	    // The -1 rule returns arg2 itself with its mark flipped, so the operand node is changed
	    // too. The *-1 rule below does the same to arg1.
	    new_term = arg2; 
	    new_term.term_set_minus_sign_mark(!arg2.term_get_minus_sign_mark());
	}
	else if (op.equals("*") && (arg2.term_get_term_type() == "num") 
		 && (arg2.term_get_op().equals("1")))
	    new_term = arg1;
	else if (op.equals("*") && (arg2.term_get_term_type() == "num") 
		 && (arg2.term_get_op().equals("-1"))){
	    new_term = arg1; 
	    new_term.term_set_minus_sign_mark(!arg1.term_get_minus_sign_mark());
	}
	else if (op.equals("+") && (arg2.term_get_term_type() == "num") 
		 && (arg2.term_get_op().equals("0")))
	    new_term = arg1;
	else if (op.equals("minus") && (arg2.term_get_term_type() == "num") 
		 && (arg2.term_get_op().equals("0")))
	    new_term = arg1;
	else if (op.equals("+") && (arg1.term_get_term_type() == "num") 
		 && (arg1.term_get_op().equals("0")))
	    new_term = arg2;
	else if (op.equals("minus") && (arg1.term_get_term_type() == "num") 
		 && (arg1.term_get_op().equals("0")))
	    new_term = arg2;
	else if (op.equals("**") && (
					  arg2.term_get_term_type() == "num") 
		 && (arg2.term_get_op().equals("0")))
	    new_term = one_term;
	else if (op.equals("**") && (
					  arg2.term_get_term_type() == "num") 
		 && (arg2.term_get_op().equals("1")))
	    new_term = arg1;
	else if ((arg1.term_get_term_type() == "num") &&
		 (arg2.term_get_term_type() == "num")){
	    // When both operands are numbers, they are folded in float arithmetic and written back
	    // through String.valueOf, so "2" + "3" gives "5.0". A leading "+" from simplification is
	    // accepted by the parsers. An operator other than the five listed leaves the value "0.0".
	    new_term.term_set_term_type("num");
	    new_term.term_set_arg1(null); 
	    new_term.term_set_arg2(null); 
	    float aux_f = 0.0f;
	    
	    if(op.equals("**"))
		aux_f = (float) Math.pow(
					 Double.parseDouble(arg1.term_get_op()),
					 Double.parseDouble(arg2.term_get_op()));
	    if(op.equals("/")) 
		aux_f = (Float.parseFloat(arg1.term_get_op())/
			 Float.parseFloat(arg2.term_get_op()));
	    
	    if(op.equals("*")) 
		aux_f = (Float.parseFloat(arg1.term_get_op())*
			 Float.parseFloat(arg2.term_get_op()));
	    
	    if(op.equals("+")) 
		aux_f = (Float.parseFloat(arg1.term_get_op())+
			 Float.parseFloat(arg2.term_get_op()));
	    
	    if(op.equals("minus")) 
		aux_f = (Float.parseFloat(arg1.term_get_op())-
			 Float.parseFloat(arg2.term_get_op()));
	    new_term.term_set_op(String.valueOf(aux_f));
	}else{
	    // Anything else becomes a "bnum" node. nterm_simplify_term returns it unchanged, because
	    // it only rewrites "num" nodes.
	    aux_term.term_set_term_type("bnum");
	    aux_term.term_set_op(op);
	    aux_term.term_set_arg1(arg1); 
	    aux_term.term_set_arg2(arg2);
	    new_term =  nterm_utils.nterm_simplify_term(aux_term);
	}
	return new_term;
    }
    /*
     * Arguments	: coeff_tab first,
     *                	  coeff_tab second
     * Return value : coeff_tab
     * Remarks	: Merges both tables, adding the coefficients of entries
     *		  that share the same variable.
     */
    protected coeff_tab utilx_linexpr_add_coeff(coeff_tab first,
						coeff_tab second){
	coeff_tab result = new coeff_tab();
	coeff_tab  aux_coeff_tab2  =  second;
	
	// If either table is empty, the other table object is returned as is. If both are empty, a new
	// empty table is returned.
	if((first.isEmpty()) || (second.isEmpty())){
	    if(!first.isEmpty()) 
		result = first;
	    else if (!second.isEmpty()) result = second;
	    return result;
	}
	
	/* Case where both lhs and rhs are non empty.
	 * This is a merge operation on sparse vectors.
	 */
	Enumeration e = first.elements();
	coeff_tab_entry c1;
	// Example: first [(2, x), (1, y)] and second [(3, x), (4, z)] give [(5.0, x), (1, y), (4, z)].
	// After the call, the second table holds only (4, z).
	while(e.hasMoreElements()){
	    c1 = (coeff_tab_entry)e.nextElement();
	    Enumeration e2 = second.elements();
	    coeff_tab_entry  c2 = null;
	    boolean matched = false;
	    while(e2.hasMoreElements() && !matched){
		c2 = (coeff_tab_entry)e2.nextElement();
		// Variables match only when they are the same termc object, so two separate nodes for one
		// variable stay as separate entries.
		if (c1.m_var == c2.m_var){
		    // aux_coeff_tab2 is the caller's second table, so a matched entry is removed from it.
		    // The inner loop stops right after the removal.
		    aux_coeff_tab2.removeElement(c2);
		    coeff_tab_entry coeff_entry = new coeff_tab_entry();
		    coeff_entry.m_var = c1.m_var;
		    coeff_entry.m_coeff = 
			utilx_make_binary_term("+", c1.m_coeff, c2.m_coeff);
		    result.addElement(coeff_entry);
		    matched = true;
		}
	    }
	    if(!matched)
		result.addElement(c1);
	    
	}
	// Entries of the second table that found no match are appended after the entries from first.
	if(!aux_coeff_tab2.isEmpty()){
	    Enumeration aux2 = aux_coeff_tab2.elements();
	    while(aux2.hasMoreElements())
		{coeff_tab_entry aux2_entry = (coeff_tab_entry)aux2.nextElement();
 		 result.addElement(aux2_entry);}

	}
	return result;
    }    
    
    protected boolean utilx_variable_p(termc term){
	
	// The term type is compared without regard to case.
	if(term.term_get_term_type().equalsIgnoreCase("ovar")) 
	    return true;
	if(term.term_get_term_type().equalsIgnoreCase("avar"))
	    return true;
	if(term.term_get_term_type().equalsIgnoreCase("var"))
	    return true;
	if(term.term_get_term_type().equalsIgnoreCase("$var")){
	    return true;
	}
	return false;
    }
    
    protected boolean utilx_number_p(termc term){
	
	// The term type is compared without regard to case.
	if(term.term_get_term_type().equalsIgnoreCase("num")) 
	    return true;
	if(term.term_get_term_type().equalsIgnoreCase("numi"))
	    return true;
	if(term.term_get_term_type().equalsIgnoreCase("numf")) 
	    return true;
    	return false;
    }
    
    protected boolean utilx_linexpr_ground_term_p(termc term,
						  Vector varlist){
	// A variable counts as ground unless its arg1 value is in varlist, where contains compares by
	// equals.
	if (utilx_variable_p(term))
	    return !varlist.contains(term.term_get_arg1());
	if(term.term_get_arg1() != null &&	
	   term.term_get_arg2() != null)
	    return
		utilx_linexpr_ground_term_p(term.term_get_arg1(), varlist) && 
		utilx_linexpr_ground_term_p(term.term_get_arg2(), varlist);
	else if (term.term_get_arg1() != null)
	    return utilx_linexpr_ground_term_p(term.term_get_arg1(), varlist);
	else if (term.term_get_arg2() != null)
	    return utilx_linexpr_ground_term_p(term.term_get_arg2(), varlist);
	// A node with neither argument, such as a number, is ground.
	return true;
    }
    /**
     * Static sign and operator helpers used by the outer class.
     */
    private static class nterm_utils  implements java.io.Serializable{
	public static String nxpr_contract_nxpr_operator(String op,
						  boolean  negation_mark){
	    
	    // Each relational operator is replaced by its complement under negation. Any other
	    // operator is returned unchanged.
	    if(negation_mark){
		if(op.equalsIgnoreCase("eq")) 
		    return new String("ne");
		if(op.equalsIgnoreCase("ne")) 
		    return new String("eq");
		if(op.equalsIgnoreCase("le")) 
		    return new String("gt");
		if(op.equalsIgnoreCase("gt")) 
		    return new String("le");
		if(op.equalsIgnoreCase("ge")) 
		    return new String("lt");
		if(op.equalsIgnoreCase("lt")) 
		    return new String("ge");
	    }
	    return new String(op);
	}
	public static termc nterm_invert_sign(termc term){
	    // The mark is toggled on the given node, which is also returned; no copy is made.
	    term.term_set_minus_sign_mark(!term.term_get_minus_sign_mark());
	    return term;
	}
	public static termc nterm_combine_sign(termc term1,
						    termc term2){
	    // Example: when term2 is a marked sum, an unmarked operand becomes marked and a marked one
	    // becomes unmarked.
	    if(term2.term_get_minus_sign_mark())
		term1.term_set_minus_sign_mark(!term1.term_get_minus_sign_mark());
	    return term1;
	}
	public static termc nterm_add_terms(termc term1, termc term2){
	    return term1;
	}
	public static termc nterm_simplify_term(termc term){
	    // The given node itself is rewritten and returned.
	    termc	beta = term;
	    
	    // A literal with a minus mark has the mark folded into its text. For example "-3" becomes
	    // "+3" and "+2" becomes "-2". Text with no leading sign gets a leading "-", and the mark
	    // is cleared.
	    if (term.term_get_term_type() == "num" &&
		term.term_get_minus_sign_mark()){
		String	f_op = term.term_get_op();
		if(f_op.startsWith("+")) 
		    f_op = "-"+f_op.substring(1);
		else if (f_op.startsWith("-")) 
		    f_op = "+"+f_op.substring(1);
		else
		    f_op = "-"+f_op;
		beta.term_set_op(f_op);
		beta.term_set_minus_sign_mark(false);
	    }
	    
	    return beta;
	}
	public static termc nterm_multiply_nterms(termc term1,
						  termc term2){
	    return term1;
	}
    }
}
