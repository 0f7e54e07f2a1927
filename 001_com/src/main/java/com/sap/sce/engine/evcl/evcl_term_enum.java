/*
 * Sets up the catalogue of evaluatable term kinds for the evcl engine, each pairing a display name
 * and an integer index with a term class. The term classes are first resolved by reflection from
 * simple names. Then one constant per kind is built, handing its name, index and class to the
 * eval_term_enum constructor together with the shared c_array table. create_evcl_term turns an
 * index back into a term, returning shared instances for TRUE and FAIL and passing every other
 * index to the superclass factory with that same table. Static fields are set up in textual order,
 * so the class constants and c_array must exist before the term constants are built.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_term;
import com.sap.sce.engine.eval.eval_term_enum;
import com.sap.sxe.sys.exc.exc_internal_error;

/**
 * This is the central class where the complete class hierarchy of all
 * evaluatable terms is administered.
 */
class evcl_term_enum extends eval_term_enum {
	//
	// --------------------------------------------
	// Constants for constructing the constants...
	// --------------------------------------------
	//

	private static final Class C_BNUM_PLUS_CLASS       = evclx_get_class("evcl_bnum_plus_term");
	/**
	 * Each class constant is resolved while this class is being initialised, in declaration order.
	 * An unknown name throws from evclx_get_class inside the static initialiser, so the JVM
	 * reports it as an ExceptionInInitializerError and the class cannot be used at all. Renaming a
	 * term class therefore needs the matching string here changed too.
	 */
	private static final Class C_BNUM_DIFF_CLASS       = evclx_get_class("evcl_bnum_diff_term");
	private static final Class C_BNUM_MULT_CLASS       = evclx_get_class("evcl_bnum_mult_term");
	private static final Class C_BNUM_DIV_CLASS        = evclx_get_class("evcl_bnum_div_term");
	private static final Class C_BNUM_EXP_CLASS        = evclx_get_class("evcl_bnum_exp_term");
	private static final Class C_BSYM_CONCAT_CLASS     = evclx_get_class("evcl_bsym_concat_term");
	private static final Class C_UNUM_NEG_CLASS        = evclx_get_class("evcl_unum_neg_term");
	private static final Class C_USYM_TO_UPPER_CLASS   = evclx_get_class("evcl_usym_to_upper_term");
	private static final Class C_USYM_TO_LOWER_CLASS   = evclx_get_class("evcl_usym_to_lower_term");
	private static final Class C_UNUM_ABS_CLASS        = evclx_get_class("evcl_unum_abs_term");
	private static final Class C_UNUM_ARCCOS_CLASS     = evclx_get_class("evcl_unum_arccos_term");
	private static final Class C_UNUM_ARCSIN_CLASS     = evclx_get_class("evcl_unum_arcsin_term");
	private static final Class C_UNUM_ARCTAN_CLASS     = evclx_get_class("evcl_unum_arctan_term");
	private static final Class C_UNUM_CEIL_CLASS       = evclx_get_class("evcl_unum_ceil_term");
	private static final Class C_UNUM_COS_CLASS        = evclx_get_class("evcl_unum_cos_term");
	private static final Class C_UNUM_EXP_CLASS        = evclx_get_class("evcl_unum_exp_term");
	private static final Class C_UNUM_FLOOR_CLASS      = evclx_get_class("evcl_unum_floor_term");
	private static final Class C_UNUM_FRAC_CLASS       = evclx_get_class("evcl_unum_frac_term");
	private static final Class C_UNUM_LN_CLASS         = evclx_get_class("evcl_unum_ln_term");
	private static final Class C_UNUM_LOG10_CLASS      = evclx_get_class("evcl_unum_log10_term");
	private static final Class C_UNUM_SIGN_CLASS       = evclx_get_class("evcl_unum_sign_term");
	private static final Class C_UNUM_SIN_CLASS        = evclx_get_class("evcl_unum_sin_term");
	private static final Class C_UNUM_SQRT_CLASS       = evclx_get_class("evcl_unum_sqrt_term");
	private static final Class C_UNUM_TAN_CLASS        = evclx_get_class("evcl_unum_tan_term");
	private static final Class C_UNUM_TRUNC_CLASS      = evclx_get_class("evcl_unum_trunc_term");
	private static final Class C_BLOG_AND_CLASS        = evclx_get_class("evcl_blog_and_term");
	private static final Class C_BLOG_OR_CLASS         = evclx_get_class("evcl_blog_or_term");
	private static final Class C_ULOG_NOT_CLASS        = evclx_get_class("evcl_ulog_not_term");
	/**
	 * The constant's name and the resolved class name need not match: FLOAT_LIT resolves
	 * evcl_num_lit_term, and the constant built from it is labelled "FLOAT LIT".
	 */
	private static final Class C_FLOAT_LIT_CLASS       = evclx_get_class("evcl_num_lit_term");
	private static final Class C_DOM_LIT_CLASS         = evclx_get_class("evcl_dom_lit_term");
	private static final Class C_CLASS_LIT_CLASS       = evclx_get_class("evcl_class_lit_term");
	private static final Class C_SYM_LIT_CLASS         = evclx_get_class("evcl_sym_lit_term");
	private static final Class C_RVAR_NUM_CLASS        = evclx_get_class("evcl_rvar_num_term");
	private static final Class C_RVAR_SYM_CLASS        = evclx_get_class("evcl_rvar_sym_term");
	private static final Class C_LVAR_NUM_CLASS        = evclx_get_class("evcl_lvar_num_term");
	private static final Class C_LVAR_SYM_CLASS        = evclx_get_class("evcl_lvar_sym_term");
	private static final Class C_LVAR_INV_BOOL_CLASS   = evclx_get_class("evcl_lvar_inv_bool_term");
	private static final Class C_LVAR_NIL_BOOL_CLASS   = evclx_get_class("evcl_lvar_nil_bool_term");
	private static final Class C_LVAR_REQ_BOOL_CLASS   = evclx_get_class("evcl_lvar_req_bool_term");
	private static final Class C_LVAR_NOINP_BOOL_CLASS = evclx_get_class("evcl_lvar_noinp_bool_term");
	/**
	 * FACET resolves evcl_fxpr_term, and its term constant is labelled "FXPR", so searching by one
	 * name will not find the other.
	 */
	private static final Class C_FACET_CLASS           = evclx_get_class("evcl_fxpr_term");
	private static final Class C_NUM_EQ_CMP_CLASS      = evclx_get_class("evcl_num_eq_comp_term");
	private static final Class C_NUM_NE_CMP_CLASS      = evclx_get_class("evcl_num_ne_comp_term");
	private static final Class C_NUM_LT_CMP_CLASS      = evclx_get_class("evcl_num_lt_comp_term");
	private static final Class C_NUM_LE_CMP_CLASS      = evclx_get_class("evcl_num_le_comp_term");
	private static final Class C_SYM_EQ_CMP_CLASS      = evclx_get_class("evcl_sym_eq_comp_term");
	private static final Class C_SYM_NE_CMP_CLASS      = evclx_get_class("evcl_sym_ne_comp_term");
	private static final Class C_SYM_LT_CMP_CLASS      = evclx_get_class("evcl_sym_lt_comp_term");
	private static final Class C_SYM_LE_CMP_CLASS      = evclx_get_class("evcl_sym_le_comp_term");
	private static final Class C_FORMAL_IN_NUM_CLASS   = evclx_get_class("evcl_formal_in_num_term");
	private static final Class C_FORMAL_IN_SYM_CLASS   = evclx_get_class("evcl_formal_in_sym_term");
	private static final Class C_FORMAL_DCOL_NUM_CLASS = evclx_get_class("evcl_formal_dcol_num_term");
	private static final Class C_FORMAL_DCOL_SYM_CLASS = evclx_get_class("evcl_formal_dcol_sym_term");
	private static final Class C_BOOL_ASSIGN_CLASS     = evclx_get_class("evcl_bool_assign_term");
	private static final Class C_NUM_ASSIGN_CLASS      = evclx_get_class("evcl_num_assign_term");
	private static final Class C_SYM_ASSIGN_CLASS      = evclx_get_class("evcl_sym_assign_term");
	private static final Class C_NUM_ADDITION_CLASS    = evclx_get_class("evcl_num_add_term");
	private static final Class C_SYM_ADDITION_CLASS    = evclx_get_class("evcl_sym_add_term");
	private static final Class C_NUM_MULT_ADD_CLASS    = evclx_get_class("evcl_num_mult_add_term");
	private static final Class C_SYM_MULT_ADD_CLASS    = evclx_get_class("evcl_sym_mult_add_term");
	private static final Class C_TAB_SINGLE_CALL_CLASS = evclx_get_class("evcl_tab_single_call_term");
	private static final Class C_UDEF_PRED_CLASS       = evclx_get_class("evcl_user_def_pred_term");
	/**
	 * UDEF_ACTION resolves evcl_pfun_term rather than a class whose name contains "action".
	 */
	private static final Class C_UDEF_ACTION_CLASS     = evclx_get_class("evcl_pfun_term");
	private static final Class C_COND_CLASS            = evclx_get_class("evcl_cond_term");
	private static final Class C_TRUE_CLASS            = evclx_get_class("evcl_pred0_true_term");
	private static final Class C_FAIL_CLASS            = evclx_get_class("evcl_pred0_fail_term");
	private static final Class C_SPECIFIED_CLASS       = evclx_get_class("evcl_pred1_specified_term");
	private static final Class C_NUM_PO_CLASS          = evclx_get_class("evcl_num_po_num_term");
	private static final Class C_IN_NUM_SET_CLASS      = evclx_get_class("evcl_pred2_in_num_set_term");
	private static final Class C_IN_SYM_SET_CLASS      = evclx_get_class("evcl_pred2_in_sym_set_term");
	private static final Class C_TYPE_OF_CLASS         = evclx_get_class("evcl_pred2_type_of_term");
	private static final Class C_SET_DEFAULT_NUM_CLASS = evclx_get_class("evcl_set_default_num_term");
	private static final Class C_SET_DEFAULT_SYM_CLASS = evclx_get_class("evcl_set_default_sym_term");
	private static final Class C_DEL_DEFAULT_NUM_CLASS = evclx_get_class("evcl_del_default_num_term");
	private static final Class C_DEL_DEFAULT_SYM_CLASS = evclx_get_class("evcl_del_default_sym_term");
	private static final Class C_SET_PRICING_FACTOR_CLASS = evclx_get_class("evcl_set_pricing_factor_term");
	private static final Class C_SUM_PO_CLASS             = evclx_get_class("evcl_sum_po_num_term");
	private static final Class C_MDATA_NUM_CLASS          = evclx_get_class("evcl_mdata_num_term");
	private static final Class C_MDATA_SYM_CLASS          = evclx_get_class("evcl_mdata_sym_term");


	/*===================================================================== 
      Static block - MUST BE INSERTED BEFORE CONSTANT DEFINITIONS !!!!!!!!
	  =====================================================================*/
	static final eval_term_enum[] c_array = new evcl_term_enum[906];

	//
	// --------------------------------------------------------------------------
	// Constants as a pendant to the class structure of the evaluatable terms...
	// --------------------------------------------------------------------------
	//

	static final evcl_term_enum C_BNUM_PLUS             = new evcl_term_enum("BNUM (PLUS)",		       1, C_BNUM_PLUS_CLASS);
	/**
	 * The integer index, not the declaration order, identifies each kind, and index lookup in
	 * create_evcl_term goes through c_array. Because c_array has 906 slots and the highest index
	 * used here is 241, new kinds have room above the current range. Indices should stay unique,
	 * since two constants given the same index would compete for the same entry.
	 */
	static final evcl_term_enum C_BNUM_DIFF             = new evcl_term_enum("BNUM (DIFF)",		   2, C_BNUM_DIFF_CLASS);
	static final evcl_term_enum C_BNUM_MULT             = new evcl_term_enum("BNUM (MULT)",		   3, C_BNUM_MULT_CLASS);
	static final evcl_term_enum C_BNUM_DIV              = new evcl_term_enum("BNUM (DIV)",		   4, C_BNUM_DIV_CLASS);
	static final evcl_term_enum C_BNUM_EXP              = new evcl_term_enum("BNUM (EXP)",		   5, C_BNUM_EXP_CLASS);
    static final evcl_term_enum C_BSYM_CONCAT           = new evcl_term_enum("BSYM (CONCAT)",	       6, C_BSYM_CONCAT_CLASS);
	/**
	 * Indices are not contiguous: after 6 the next is 10, then 15, 16 and 20. Values in the gaps
	 * have no constant defined in this class.
	 */
	static final evcl_term_enum C_UNUM_NEG              = new evcl_term_enum("UNUM (NEG)",			  10, C_UNUM_NEG_CLASS);
	static final evcl_term_enum C_USYM_TO_UPPER         = new evcl_term_enum("USYM (TOUPPER)",	  15, C_USYM_TO_UPPER_CLASS);
	static final evcl_term_enum C_USYM_TO_LOWER         = new evcl_term_enum("USYM (TOLOWER)",	  16, C_USYM_TO_LOWER_CLASS);
	static final evcl_term_enum C_UNUM_ABS              = new evcl_term_enum("UNUM (ABS)",			  20, C_UNUM_ABS_CLASS);
	static final evcl_term_enum C_UNUM_ARCCOS           = new evcl_term_enum("UNUM (ARCCOS)",		  21, C_UNUM_ARCCOS_CLASS);
	static final evcl_term_enum C_UNUM_ARCSIN           = new evcl_term_enum("UNUM (ARCSIN)",		  22, C_UNUM_ARCSIN_CLASS);
	static final evcl_term_enum C_UNUM_ARCTAN           = new evcl_term_enum("UNUM (ARCTAN)",		  23, C_UNUM_ARCTAN_CLASS);
	static final evcl_term_enum C_UNUM_CEIL             = new evcl_term_enum("UNUM (CEIL)",			  24, C_UNUM_CEIL_CLASS);
	static final evcl_term_enum C_UNUM_COS              = new evcl_term_enum("UNUM (COS)",			  25, C_UNUM_COS_CLASS);
	static final evcl_term_enum C_UNUM_EXP              = new evcl_term_enum("UNUM (EXP)",			  26, C_UNUM_EXP_CLASS);
	static final evcl_term_enum C_UNUM_FLOOR            = new evcl_term_enum("UNUM (FLOOR)",		  27, C_UNUM_FLOOR_CLASS);
	static final evcl_term_enum C_UNUM_FRAC             = new evcl_term_enum("UNUM (FRAC)",		  28, C_UNUM_FRAC_CLASS);
	static final evcl_term_enum C_UNUM_LN               = new evcl_term_enum("UNUM (LN)",			  29, C_UNUM_LN_CLASS);
	static final evcl_term_enum C_UNUM_LOG10            = new evcl_term_enum("UNUM (LOG10)",		  30, C_UNUM_LOG10_CLASS);
	static final evcl_term_enum C_UNUM_SIN              = new evcl_term_enum("UNUM (SIN)",			  31, C_UNUM_SIN_CLASS);
	static final evcl_term_enum C_UNUM_SIGN             = new evcl_term_enum("UNUM (SIGN)",			  32, C_UNUM_SIGN_CLASS);
	static final evcl_term_enum C_UNUM_SQRT             = new evcl_term_enum("UNUM (SQRT)",			  33, C_UNUM_SQRT_CLASS);
	static final evcl_term_enum C_UNUM_TAN              = new evcl_term_enum("UNUM (TAN)",			  34, C_UNUM_TAN_CLASS);
	static final evcl_term_enum C_UNUM_TRUNC            = new evcl_term_enum("UNUM (TRUNC)",		  35, C_UNUM_TRUNC_CLASS);
	static final evcl_term_enum C_BLOG_AND              = new evcl_term_enum("BLOG (AND)",			  40, C_BLOG_AND_CLASS);
	static final evcl_term_enum C_BLOG_OR               = new evcl_term_enum("BLOG (OR)",			  41, C_BLOG_OR_CLASS);
	static final evcl_term_enum C_ULOG_NOT              = new evcl_term_enum("ULOG (NOT)",			  42, C_ULOG_NOT_CLASS);
	static final evcl_term_enum C_FLOAT_LIT             = new evcl_term_enum("FLOAT LIT",			  51, C_FLOAT_LIT_CLASS);
    /**
     * DOMAIN LIT is declared between FLOAT LIT (51) and CLASS LIT (55) but has index 150.
     * Declaration order does not follow index order, so an index cannot be derived from a
     * constant's position in this list.
     */
    static final evcl_term_enum C_DOMAIN_LIT            = new evcl_term_enum("DOMAIN LIT",		 150, C_DOM_LIT_CLASS);
    static final evcl_term_enum C_CLASS_LIT             = new evcl_term_enum("CLASS LIT",			  55, C_CLASS_LIT_CLASS);
	static final evcl_term_enum C_SYM_LIT               = new evcl_term_enum("SYM LIT",			  57, C_SYM_LIT_CLASS);
	static final evcl_term_enum C_RVAR_NUM              = new evcl_term_enum("RVAR NUM",			  60, C_RVAR_NUM_CLASS);
	static final evcl_term_enum C_RVAR_SYM              = new evcl_term_enum("RVAR VAL SYM",		  61, C_RVAR_SYM_CLASS);
	static final evcl_term_enum C_LVAR_NUM              = new evcl_term_enum("LVAR NUM",			  80, C_LVAR_NUM_CLASS);
	static final evcl_term_enum C_LVAR_SYM              = new evcl_term_enum("LVAR SYM",			  81, C_LVAR_SYM_CLASS);
	static final evcl_term_enum C_LVAR_INV_BOOL         = new evcl_term_enum("LVAR INV BOOL",		  87, C_LVAR_INV_BOOL_CLASS);
	static final evcl_term_enum C_LVAR_NIL_BOOL         = new evcl_term_enum("LVAR NIL BOOL",		  89, C_LVAR_NIL_BOOL_CLASS);
	/**
	 * REQ BOOL (88) is declared after NIL BOOL (89), another place where declaration order and
	 * index order differ.
	 */
	static final evcl_term_enum C_LVAR_REQ_BOOL         = new evcl_term_enum("LVAR REQ BOOL",		  88, C_LVAR_REQ_BOOL_CLASS);
	static final evcl_term_enum C_LVAR_NOINP_BOOL       = new evcl_term_enum("LVAR NOINP BOOL",	  90, C_LVAR_NOINP_BOOL_CLASS);
	static final evcl_term_enum C_NUM_EQ_CMP            = new evcl_term_enum("NUM CMP (EQ)",		 110, C_NUM_EQ_CMP_CLASS);
	static final evcl_term_enum C_NUM_NE_CMP            = new evcl_term_enum("NUM CMP (NE)",		 111, C_NUM_NE_CMP_CLASS);
	static final evcl_term_enum C_NUM_LT_CMP            = new evcl_term_enum("NUM CMP (LT)",		 112, C_NUM_LT_CMP_CLASS);
	static final evcl_term_enum C_NUM_LE_CMP            = new evcl_term_enum("NUM CMP (LE)",		 113, C_NUM_LE_CMP_CLASS);
	static final evcl_term_enum C_FACET                 = new evcl_term_enum("FXPR",				 114, C_FACET_CLASS);
	static final evcl_term_enum C_SYM_EQ_CMP            = new evcl_term_enum("SYM CMP (EQ)",		 118, C_SYM_EQ_CMP_CLASS);
	static final evcl_term_enum C_SYM_NE_CMP            = new evcl_term_enum("SYM CMP (NE)",		 119, C_SYM_NE_CMP_CLASS);
	static final evcl_term_enum C_SYM_LT_CMP            = new evcl_term_enum("SYM CMP (LT)",		 120, C_SYM_LT_CMP_CLASS);
	static final evcl_term_enum C_SYM_LE_CMP            = new evcl_term_enum("SYM CMP (LE)",		 121, C_SYM_LE_CMP_CLASS);
	static final evcl_term_enum C_BOOL_ASSIGN           = new evcl_term_enum("ASSIGN (BOOL)",		 130, C_BOOL_ASSIGN_CLASS);
	static final evcl_term_enum C_NUM_ASSIGN            = new evcl_term_enum("ASSIGN (NUM)",		 131, C_NUM_ASSIGN_CLASS);
	static final evcl_term_enum C_SYM_ASSIGN            = new evcl_term_enum("ASSIGN (SYM)",		 132, C_SYM_ASSIGN_CLASS);
	static final evcl_term_enum C_NUM_ADDITION          = new evcl_term_enum("ADDITION (NUM)",		 134, C_NUM_ADDITION_CLASS);
	static final evcl_term_enum C_SYM_ADDITION          = new evcl_term_enum("ADDITION (SYM)",		 135, C_SYM_ADDITION_CLASS);
	static final evcl_term_enum C_NUM_MULT_ADD          = new evcl_term_enum("MULT ADD (NUM)",		 139, C_NUM_MULT_ADD_CLASS);
	static final evcl_term_enum C_SYM_MULT_ADD          = new evcl_term_enum("MULT ADD (SYM)",		 141, C_SYM_MULT_ADD_CLASS);
	static final evcl_term_enum C_INTERVAL				= new evcl_term_enum("INTERVAL",			 140, C_INTERVAL_CLASS);
	/**
	 * FLOAT BOUND (146) and INT BOUND (147) share C_BOUND_CLASS, so the term class alone cannot
	 * tell these two kinds apart. Only the enum constant or its index distinguishes them.
	 */
	static final evcl_term_enum C_BOUND_FLOAT			= new evcl_term_enum("FLOAT BOUND",			 146, C_BOUND_CLASS);
	static final evcl_term_enum C_BOUND_INT				= new evcl_term_enum("INT BOUND",			 147, C_BOUND_CLASS);
	static final evcl_term_enum C_FORMAL_IN_NUM         = new evcl_term_enum("FORMAL IN (NUM)",	 155, C_FORMAL_IN_NUM_CLASS);
	static final evcl_term_enum C_FORMAL_IN_SYM         = new evcl_term_enum("FORMAL IN (SYM)",	 156, C_FORMAL_IN_SYM_CLASS);
	static final evcl_term_enum C_FORMAL_OUT_NUM		= new evcl_term_enum("FORMAL OUT (NUM)",	 159, C_FORMAL_OUT_NUM_CLASS);
	static final evcl_term_enum C_FORMAL_OUT_SYM		= new evcl_term_enum("FORMAL OUT (SYM)",	 160, C_FORMAL_OUT_SYM_CLASS);
	static final evcl_term_enum C_FORMAL_DCOL_NUM       = new evcl_term_enum("FORMAL DCOL (NUM)",	 166, C_FORMAL_DCOL_NUM_CLASS);
	static final evcl_term_enum C_FORMAL_DCOL_SYM       = new evcl_term_enum("FORMAL DCOL (SYM)",	 167, C_FORMAL_DCOL_SYM_CLASS);
	static final evcl_term_enum C_TAB_SINGLE_CALL       = new evcl_term_enum("TABLE SINGLE CALL",	 170, C_TAB_SINGLE_CALL_CLASS);
	static final evcl_term_enum C_UDEF_PRED             = new evcl_term_enum("USER DEF PRED",		 172, C_UDEF_PRED_CLASS);
	static final evcl_term_enum C_UDEF_ACTION           = new evcl_term_enum("USER DEF ACTION",	 173, C_UDEF_ACTION_CLASS);
	static final evcl_term_enum C_EXEC_SEQ				= new evcl_term_enum("EXEC SEQUENCE",		 175, C_EXEC_SEQ_CLASS);
	static final evcl_term_enum C_COND                  = new evcl_term_enum("COND",				 176, C_COND_CLASS);
	static final evcl_term_enum C_TRUE                  = new evcl_term_enum("TRUE",				 180, C_TRUE_CLASS);
	static final evcl_term_enum C_FAIL                  = new evcl_term_enum("FAIL",				 181, C_FAIL_CLASS);
	static final evcl_term_enum C_SPECIFIED             = new evcl_term_enum("SPECIFIED",			 185, C_SPECIFIED_CLASS);
	/**
	 * The leading "$" belongs to the display name string only and has no effect on the index or
	 * class passed alongside it.
	 */
	static final evcl_term_enum C_NUM_PO                = new evcl_term_enum("$KBAU_NUM_PO",		 190, C_NUM_PO_CLASS);
	static final evcl_term_enum C_IN_NUM_SET            = new evcl_term_enum("IN_NUM_SET",		 200, C_IN_NUM_SET_CLASS);
	static final evcl_term_enum C_IN_SYM_SET            = new evcl_term_enum("IN_SYM_SET",		 201, C_IN_SYM_SET_CLASS);
	static final evcl_term_enum C_TYPE_OF               = new evcl_term_enum("TYPE_OF",			 202, C_TYPE_OF_CLASS);
	static final evcl_term_enum C_SET_DEFAULT_NUM       = new evcl_term_enum("SET_DEFAULT (NUM)",	 230, C_SET_DEFAULT_NUM_CLASS);
	static final evcl_term_enum C_SET_DEFAULT_SYM       = new evcl_term_enum("SET_DEFAULT (SYM)",	 231, C_SET_DEFAULT_SYM_CLASS);
	static final evcl_term_enum C_DEL_DEFAULT_NUM       = new evcl_term_enum("DEL_DEFAULT (NUM)",	 234, C_DEL_DEFAULT_NUM_CLASS);
	static final evcl_term_enum C_DEL_DEFAULT_SYM       = new evcl_term_enum("DEL_DEFAULT (SYM)",	 235, C_DEL_DEFAULT_SYM_CLASS);
	static final evcl_term_enum C_SET_PRICING_FCTR      = new evcl_term_enum("SET_PRICING_FACTOR",  238, C_SET_PRICING_FACTOR_CLASS);
	static final evcl_term_enum C_SUM_PO                = new evcl_term_enum("$KBAU_SUM_PO",        239, C_SUM_PO_CLASS);
	static final evcl_term_enum C_MDATA_NUM				= new evcl_term_enum("MDATA_NUM",			240, C_MDATA_NUM_CLASS);
	static final evcl_term_enum C_MDATA_SYM				= new evcl_term_enum("MDATA_SYM",			241, C_MDATA_SYM_CLASS);


	/**
	 *  Creation of term class
	 */
	private evcl_term_enum(String name, int index, Class term_class) {
		// c_array is passed on every construction, so all constants of this class use one shared
		// table. It is already allocated at this point because its initialiser comes before the
		// first constant. If the array were declared after the constants, it would still be null
		// when they were built.
		super(name, index, term_class, c_array);
	}

	/**
	 * Lookup method for a term's constructor
	 */
	static Class evclx_get_class(String c) {
		// The simple name is prefixed with this class's package, so only classes in
		// com.sap.sce.engine.evcl can be found. For example, "evcl_cond_term" becomes
		// com.sap.sce.engine.evcl.evcl_cond_term. The single-argument Class.forName also
		// initialises the class it loads, so each term class's static initialiser runs while this
		// class is still initialising.
		try {
			return Class.forName("com.sap.sce.engine.evcl."+c);
		}
		catch (ClassNotFoundException e) {
			// A missing class is turned into exc_internal_error, keeping only the simple name.
			// Because this method is called from static field initialisers, the error surfaces as
			// a failure to initialise evcl_term_enum.
			throw new exc_internal_error("Could not find class "+c);
		}
	}

	/**
	 * Maps a term-kind index to an eval_term. TRUE and FAIL bypass the generic factory and return
	 * the static instances held by their term classes, so each call for those two indices yields
	 * the same object. Every other index goes to create_eval_term with this class's table.
	 */
	static eval_term create_evcl_term(int i) {
		switch (i) {
		// The case labels must be compile-time constants for the switch to compile, so C_TRUE_INT
		// and C_FAIL_INT are int constants visible to this class.
		case C_TRUE_INT: // C_TRUE
			return evcl_pred0_true_term.C_TRUE_TERM;
		case C_FAIL_INT: // C_FAIL
			return evcl_pred0_fail_term.C_FAIL_TERM;
		default:
			// Any index without a special case, including one that has no constant here, goes to
			// the superclass factory. What happens for an unregistered index is decided there.
			return create_eval_term(i, c_array);
		}
	}

	public static void main(String[] args) {
	}

	public String toString() {
		// Formatting is left to the inherited toString(String) overload, with "evcl_term_enum"
		// supplied as the label.
		return super.toString("evcl_term_enum");
	}
}
