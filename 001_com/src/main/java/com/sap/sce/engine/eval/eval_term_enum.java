/*
 * Maps integer term codes to the Java classes that implement each kind of evaluation term, and
 * builds term objects from a code. While the class initializes, each term class is loaded by name
 * through evalx_get_class. Each eval_term_enum descriptor then stores a display label, its code
 * and its class, and registers itself in the shared c_array at the index equal to its code.
 * create_eval_term reads that table and instantiates the registered class, except for the TRUE and
 * FAIL codes, which yield shared instances. evalx_arg1_p and evalx_arg2_p classify a code by
 * whether its term takes a first and a second argument. Because static fields initialize in
 * textual order, the Class fields and c_array must stay declared before the descriptors.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_internal_error;

import java.io.Serializable;

/**
 * Descriptor fields are assigned only in the constructor and never reassigned in this class. The
 * int constants serve both as indices into c_array and as case labels in the arity checks, so each
 * must stay a compile-time constant below C_MAX_TERM_INT.
 */
public class eval_term_enum implements Serializable {
  /**=========================================
  Term Codes
  ---------------------------------------*/

  public static final int C_NO_TERM_INT = 0;

  /**
   * Binary numeric operators occupy codes 1 to 5. evalx_arg1_p and evalx_arg2_p both return true
   * for each of them, so these terms count as having two arguments. Each code also has a
   * descriptor further down, so create_eval_term(1), for example, returns a new
   * eval_bnum_plus_term.
   */
  public static final int C_BNUM_PLUS_INT = 1;
  public static final int C_BNUM_DIFF_INT = 2;
  public static final int C_BNUM_MULT_INT = 3;
  public static final int C_BNUM_DIV_INT = 4;
  public static final int C_BNUM_EXP_INT = 5;

  /**
   * Concatenation is the only binary symbol operator; like codes 1 to 5 it answers true to both
   * arity checks, and it builds an eval_bsym_concat_term.
   */
  public static final int C_BSYM_CONCAT_INT = 6;

  /**
   * Negation answers true to evalx_arg1_p and false to evalx_arg2_p, the one-argument pattern. No
   * constant or descriptor uses codes 7 to 9, so create_eval_term finds an empty slot there and
   * throws exc_inconsistent_database.
   */
  public static final int C_UNUM_NEG_INT = 10;

  /**
   * Case conversion of a symbol, codes 15 and 16, follows the same one-argument pattern as
   * negation: true from evalx_arg1_p, false from evalx_arg2_p.
   */
  public static final int C_USYM_TO_UPPER_INT = 15;
  public static final int C_USYM_TO_LOWER_INT = 16;

  /**
   * For codes 20 to 35 the arity checks give true and then false, so each is a one-argument term.
   * The function itself is computed by the term class that the matching descriptor registers, not
   * in this class.
   */
  public static final int C_UNUM_ABS_INT = 20;
  public static final int C_UNUM_ARCCOS_INT = 21;
  public static final int C_UNUM_ARCSIN_INT = 22;
  public static final int C_UNUM_ARCTAN_INT = 23;
  public static final int C_UNUM_CEIL_INT = 24;

  public static final int C_UNUM_COS_INT = 25;
  public static final int C_UNUM_EXP_INT = 26;
  public static final int C_UNUM_FLOOR_INT = 27;
  public static final int C_UNUM_FRAC_INT = 28;
  public static final int C_UNUM_LN_INT = 29;
  public static final int C_UNUM_LOG10_INT = 30;
  public static final int C_UNUM_SIN_INT = 31;
  public static final int C_UNUM_SIGN_INT = 32;
  public static final int C_UNUM_SQRT_INT = 33;
  public static final int C_UNUM_TAN_INT = 34;
  public static final int C_UNUM_TRUNC_INT = 35;
  public static final int C_UNUM_ROUND_INT = 36;

  /**
   * AND and OR are two-argument terms in both checks, while NOT at 42 answers false to
   * evalx_arg2_p and so takes one argument.
   */
  public static final int C_BLOG_AND_INT = 40;
  public static final int C_BLOG_OR_INT = 41;
  public static final int C_ULOG_NOT_INT = 42;

  /**
   * The literal codes 51, 55 and 57 answer false to both arity checks, so a literal carries no
   * sub-terms. Code 51 is served by eval_num_lit_term, see C_FLOAT_LIT_CLASS.
   */
  public static final int C_FLOAT_LIT_INT = 51;

  public static final int C_CLASS_LIT_INT = 55;

  public static final int C_SYM_LIT_INT = 57;

  /**
   * Codes 60 to 63 form the RVAR VAL family, one per value type. Each answers false to both arity
   * checks and has its own class, so create_eval_term(61) returns a new eval_rvar_val_sym_term.
   */
  public static final int C_RVAR_VAL_NUM_INT = 60;
  public static final int C_RVAR_VAL_SYM_INT = 61;
  public static final int C_RVAR_VAL_BOOL_INT = 62;
  public static final int C_RVAR_VAL_INST_INT = 63;

  /**
   * The RVAR DOM codes 64 to 66 are zero-argument terms in both checks. Unlike the LVAR DOM codes
   * at 84 to 86, each maps to a separate class.
   */
  public static final int C_RVAR_DOM_NUM_INT = 64;
  public static final int C_RVAR_DOM_SYM_INT = 65;
  public static final int C_RVAR_DOM_BOOL_INT = 66;

  /**
   * Codes 67 to 70 answer false to both arity checks. Code 70 builds eval_rvar_inst_col1_term,
   * whose name does not follow the constant's.
   */
  public static final int C_RVAR_INV_BOOL_INT = 67;
  public static final int C_RVAR_REQ_BOOL_INT = 68;
  public static final int C_RVAR_NIL_BOOL_INT = 69;
  public static final int C_RVAR_INSTANCE_INT = 70;

  public static final int C_RVAR_NOINP_BOOL_INT = 71;

  /**
   * The LVAR VAL codes 80 to 83 sit exactly 20 above the RVAR VAL codes 60 to 63, and likewise
   * answer false to both arity checks.
   */
  public static final int C_LVAR_VAL_NUM_INT = 80;
  public static final int C_LVAR_VAL_SYM_INT = 81;
  public static final int C_LVAR_VAL_BOOL_INT = 82;
  public static final int C_LVAR_VAL_INST_INT = 83;

  /**
   * All three LVAR DOM codes register the same C_LVAR_DOM_CLASS, so create_eval_term(84), (85) and
   * (86) each return a new eval_lvar_dom_term. Within this class the type suffix is kept only in
   * the descriptor's code and label.
   */
  public static final int C_LVAR_DOM_NUM_INT = 84;
  public static final int C_LVAR_DOM_SYM_INT = 85;
  public static final int C_LVAR_DOM_BOOL_INT = 86;

  /**
   * The facet codes 87 to 89 sit 20 above RVAR 67 to 69 and are zero-argument terms in both
   * checks. C_LVAR_NOINP_BOOL_INT is at 90 while its RVAR counterpart is at 71, so the offset of
   * 20 does not hold for that pair.
   */
  public static final int C_LVAR_INV_BOOL_INT = 87;
  public static final int C_LVAR_REQ_BOOL_INT = 88;
  public static final int C_LVAR_NIL_BOOL_INT = 89;
  public static final int C_LVAR_NOINP_BOOL_INT = 90;
  /**
   * Codes 94 and 95 put SYM before NUM. Both answer false to both arity checks, and each has its
   * own exclusion class.
   */
  public static final int C_LVAR_EXCL_VAL_SYM_INT = 94;
  public static final int C_LVAR_EXCL_VAL_NUM_INT = 95;

  /**
   * C_LVAR_SPECIAL_NUM_INT is a zero-argument term in both checks and builds
   * eval_lvar_special_num_term.
   */
  public static final int C_LVAR_SPECIAL_NUM_INT = 100;
  /**
   * Comparison codes 110 to 113 and 116 to 123 each answer true to both arity checks, making them
   * two-argument terms. Code 115 has no constant or descriptor.
   */
  public static final int C_NUM_EQ_CMP_INT = 110;
  public static final int C_NUM_NE_CMP_INT = 111;
  public static final int C_NUM_LT_CMP_INT = 112;
  public static final int C_NUM_LE_CMP_INT = 113;
  /**
   * C_FACET_INT sits between the numeric and boolean comparisons and, like them, is a two-argument
   * term in both checks.
   */
  public static final int C_FACET_INT = 114;
  public static final int C_BOOL_EQ_CMP_INT = 116;
  public static final int C_BOOL_NE_CMP_INT = 117;
  public static final int C_SYM_EQ_CMP_INT = 118;
  public static final int C_SYM_NE_CMP_INT = 119;
  public static final int C_SYM_LT_CMP_INT = 120;
  public static final int C_SYM_LE_CMP_INT = 121;
  public static final int C_INST_EQ_CMP_INT = 122;
  public static final int C_INST_NE_CMP_INT = 123;

  /**
   * C_FASS_INT has a descriptor labelled FACET ASSIGN (BOOL) that builds eval_fass_term. The
   * assignment and addition codes 130 to 136 that follow are two-argument terms in both arity
   * checks, one class each.
   */
  public static final int C_FASS_INT = 129;
  public static final int C_BOOL_ASSIGN_INT = 130;
  public static final int C_NUM_ASSIGN_INT = 131;
  public static final int C_SYM_ASSIGN_INT = 132;
  public static final int C_INST_ASSIGN_INT = 133;
  public static final int C_NUM_ADDITION_INT = 134;
  public static final int C_SYM_ADDITION_INT = 135;
  public static final int C_INST_ADDITION_INT = 136;
  /**
   * The domain restriction codes 137 and 138 are two-argument terms and build the num and sym
   * restrict classes respectively.
   */
  public static final int C_NUM_DOM_RST_INT = 137;
  public static final int C_SYM_DOM_RST_INT = 138;

  /**
   * C_NUM_MULT_ADD_INT and C_SYM_MULT_ADD_INT have no descriptor, so create_eval_term rejects 139
   * and 141 with exc_inconsistent_database.
   */
  public static final int C_NUM_MULT_ADD_INT = 139;
  /**
   * C_INTERVAL_INT and the exclusion codes 142 and 143 are two-argument terms in both checks.
   */
  public static final int C_INTERVAL_INT = 140;
  public static final int C_SYM_MULT_ADD_INT = 141;
  public static final int C_SYM_EXCL_INT = 142;
  public static final int C_NUM_EXCL_INT = 143;
  /**
   * The float and int bounds, codes 146 and 147, both register C_BOUND_CLASS, so the same
   * eval_bound_term class is instantiated for either. By the arity checks each takes one argument.
   */
  public static final int C_FLOAT_BOUND_INT = 146;
  public static final int C_INT_BOUND_INT = 147;

  public static final int C_DOMAIN_LIT_INT = 150;

  /**
   * C_CONS_INT is a two-argument term in both checks. C_DOMAIN_LIT_INT above is also two-argument,
   * unlike the zero-argument literals 51, 55 and 57.
   */
  public static final int C_CONS_INT = 152;

  /**
   * Formal parameter codes run in four blocks: IN 155 to 158, OUT 159 to 162, IO 163 to 165 and
   * DEFAULT 166 to 169. Each of these fifteen codes answers true to both arity checks and has its
   * own term class.
   */
  public static final int C_FORM_IN_NUM_INT = 155;
  public static final int C_FORM_IN_SYM_INT = 156;
  public static final int C_FORM_IN_BOOL_INT = 157;
  public static final int C_FORM_IN_INST_INT = 158;

  public static final int C_FORM_OUT_NUM_INT = 159;
  public static final int C_FORM_OUT_SYM_INT = 160;
  public static final int C_FORM_OUT_BOOL_INT = 161;
  public static final int C_FORM_OUT_INST_INT = 162;

  /**
   * The IO block has no INST variant, so code 166 starts the DEFAULT block right after the BOOL
   * entry at 165. The IO descriptors are labelled FORMAL RST, which affects only toString output.
   */
  public static final int C_FORM_IO_NUM_INT = 163;
  public static final int C_FORM_IO_SYM_INT = 164;
  public static final int C_FORM_IO_BOOL_INT = 165;

  public static final int C_FORM_DEFAULT_NUM_INT = 166;
  public static final int C_FORM_DEFAULT_SYM_INT = 167;
  public static final int C_FORM_DEFAULT_BOOL_INT = 168;
  public static final int C_FORM_DEFAULT_INST_INT = 169;

  /**
   * The table call codes 170 and 171 answer true to evalx_arg1_p and false to evalx_arg2_p, the
   * one-argument pattern.
   */
  public static final int C_TAB_SINGLE_CALL_INT = 170;
  public static final int C_TAB_MULTI_CALL_INT = 171;
  /**
   * The user-defined predicate takes one argument by the arity checks, while the user-defined
   * action at 173 takes two. The action is built as eval_pfun_term, a class name that does not
   * follow the constant's.
   */
  public static final int C_UDEF_PRED_INT = 172;
  public static final int C_UDEF_ACTION_INT = 173;

  /**
   * EXEC_SEQ, COND and COEFF at 175 to 177 are two-argument terms in both checks.
   */
  public static final int C_EXEC_SEQ_INT = 175;
  public static final int C_COND_INT = 176;
  public static final int C_COEFF_INT = 177;

  /**
   * TRUE and FAIL answer false to both arity checks. For them the one-argument create_eval_term
   * returns eval_pred0_true_term.C_TRUE_TERM and eval_pred0_fail_term.C_FAIL_TERM instead of
   * instantiating, so every caller on that route gets the same object.
   */
  public static final int C_TRUE_INT = 180;
  public static final int C_FAIL_INT = 181;

  /**
   * C_SPECIFIED_INT is one-argument in the arity checks but has no descriptor, so
   * create_eval_term(185) throws exc_inconsistent_database. C_SINGLETON_INT at 186 has the same
   * arity and does build eval_pred1_singleton_term.
   */
  public static final int C_SPECIFIED_INT = 185;
  public static final int C_SINGLETON_INT = 186;

  /**
   * C_NUM_PO_INT is listed as zero-argument in both checks and, like C_SUM_PO_INT at 239, has no
   * descriptor, so create_eval_term cannot build it.
   */
  public static final int C_NUM_PO_INT = 190;

  /**
   * Codes 200 to 205 are two-argument predicates in both checks, each with its own eval_pred2
   * class. Code 206 has no constant.
   */
  public static final int C_IN_NUM_SET_INT = 200;
  public static final int C_IN_SYM_SET_INT = 201;
  public static final int C_TYPE_OF_INT = 202;
  public static final int C_SUB_PART_OF_INT = 203;
  public static final int C_HAS_NMP_INT = 204;
  public static final int C_PART_OF_INT = 205;

  /**
   * Codes 207 to 212 are two-argument terms in both checks. Code 208 uses a shortened constant
   * name but registers eval_pred2_find_or_create_term, and 210 and 211 build the num increment and
   * decrement classes.
   */
  public static final int C_SAME_INSTANCE_INT = 207;

  public static final int C_FIND_OR_CRT_INT = 208;
  public static final int C_AGGR_RULE_BODY_INT = 209;
  public static final int C_INCREMENT_INT = 210;
  public static final int C_DECREMENT_INT = 211;
  public static final int C_SAME_INSTANCE_VALUE_INT = 212;
    
  /**
   * The linear expression comparisons 213 to 217 and C_SXPR_EQ_INT at 218 are two-argument terms
   * in both checks. There is no code 219.
   */
  public static final int C_LINEXPR_EQ_INT = 213;
  public static final int C_LINEXPR_LE_INT = 214;
  public static final int C_LINEXPR_GE_INT = 215;
  public static final int C_LINEXPR_LT_INT = 216;
  public static final int C_LINEXPR_GT_INT = 217;
  
  public static final int C_SXPR_EQ_INT = 218;
  
  /**
   * Codes 220, 222, 223 and 224 are two-argument terms. C_PART_OF_3_INT at 221 answers false to
   * evalx_arg2_p, so it takes one argument, and it builds a pred1 class where 222 builds a pred2
   * class.
   */
  public static final int C_HAS_PART_INT = 220;
  public static final int C_PART_OF_3_INT = 221;
  public static final int C_OLD_PART_OF_3_INT = 222;
  public static final int C_FIND_OR_CREATE_ASS_INT = 223;
  public static final int C_HAS_PART_ASS_INT = 224;
  
  /**
   * Codes 225 to 228 each register their own class. C_PRODUCT_P_INT builds eval_pred1_product_term
   * under the label IS_PRODUCT.
   */
  public static final int C_PRODUCT_P_INT = 225;
  public static final int C_PART_INT = 226;
  public static final int C_BOM_POS_INT = 227;
  public static final int C_DYN_HAS_PART_INT = 228;

  /**
   * The SET_DEFAULT codes 230 to 233 are two-argument terms in both checks. Their descriptors
   * below are declared in a different order than the codes, which has no effect because each
   * writes only its own slot.
   */
  public static final int C_SET_DEFAULT_NUM_INT = 230;
  public static final int C_SET_DEFAULT_SYM_INT = 231;
  public static final int C_SET_DEFAULT_BOOL_INT = 232;
  public static final int C_SET_DEFAULT_INST_INT = 233;

  public static final int C_DEL_DEFAULT_NUM_INT = 234;
  public static final int C_DEL_DEFAULT_SYM_INT = 235;

  public static final int C_SET_PRICING_FACTOR_INT = 238;
  public static final int C_SUM_PO_INT = 239;
  /**
   * The MDATA codes 240 and 241 answer true to evalx_arg1_p and false to evalx_arg2_p, so each is
   * a one-argument term; they build eval_mdata_num_term and eval_mdata_sym_term.
   */
  public static final int C_MDATA_NUM_INT = 240;
  public static final int C_MDATA_SYM_INT = 241;
  
  /**
   * The AUXVAR codes 316 to 319 are zero-argument terms in both checks. Their descriptors are
   * declared in BOOL, INST, NUM, SYM order, which does not matter since registration goes by code.
   */
  public static final int C_AUXVAR_NUM_INT = 316;
  public static final int C_AUXVAR_SYM_INT = 317;
  public static final int C_AUXVAR_BOOL_INT = 318;
  public static final int C_AUXVAR_INST_INT = 319;

  /* dynamic partners terms */
  public static final int C_PROC_BOOL_ASSIGN_INT      =  386;
  /**
   * The PROC assignment and addition codes 386 to 392 are each two-argument terms in both checks,
   * with one term class per code.
   */
  public static final int C_PROC_NUM_ASSIGN_INT       =  387;
  public static final int C_PROC_SYM_ASSIGN_INT       =  388;
  public static final int C_PROC_INST_ASSIGN_INT      =  389;
  public static final int C_PROC_NUM_ADDITION_INT     =  390;
  public static final int C_PROC_SYM_ADDITION_INT     =  391;
  public static final int C_PROC_INST_ADDITION_INT    =  392;

  /* DDB enums */
  public static final int C_DDB_GET_VALUE_INT                   =  400;
  /**
   * No descriptor registers the DDB codes from 400 to 438 in c_array, so create_eval_term(400),
   * for example, throws exc_inconsistent_database.
   */
  public static final int C_DDB_HAS_VALUE_P_INT                 =  401;
  public static final int C_DDB_SET_BOOL_VALUE_INT              =  402;
  public static final int C_DDB_SET_INST_VALUE_INT              =  403;
  public static final int C_DDB_SET_NUM_VALUE_INT               =  404;
  public static final int C_DDB_SET_SYM_VALUE_INT               =  405;
  public static final int C_DDB_DELETE_BOOL_VALUE_INT           =  406;
  public static final int C_DDB_DELETE_INST_VALUE_INT           =  407;
  public static final int C_DDB_DELETE_NUM_VALUE_INT            =  408;
  public static final int C_DDB_DELETE_SYM_VALUE_INT            =  409;

  public static final int C_DDB_SET_DEFAULT_BOOL_VALUE_INT      =  410;
  public static final int C_DDB_SET_DEFAULT_INST_VALUE_INT      =  411;
  public static final int C_DDB_SET_DEFAULT_NUM_VALUE_INT       =  412;
  public static final int C_DDB_SET_DEFAULT_SYM_VALUE_INT       =  413;
  public static final int C_DDB_DELETE_DEFAULT_VALUE_INT        =  414;

  public static final int C_DDB_GET_INVISIBLE_FACET_INT         =  425;
  public static final int C_DDB_GET_NIL_FACET_INT               =  426;
  public static final int C_DDB_GET_NOINPUT_FACET_INT           =  427;
  public static final int C_DDB_GET_REQUIRED_FACET_INT          =  428;

  public static final int C_DDB_SET_INVISIBLE_FACET_INT         =  430;
  public static final int C_DDB_SET_NIL_FACET_INT               =  431;
  public static final int C_DDB_SET_NOINPUT_FACET_INT           =  432;
  public static final int C_DDB_SET_REQUIRED_FACET_INT          =  433;

  public static final int C_DDB_RESET_INVISIBLE_FACET_INT       =  435;
  public static final int C_DDB_RESET_NIL_FACET_INT             =  436;
  public static final int C_DDB_RESET_NOINPUT_FACET_INT         =  437;
  public static final int C_DDB_RESET_REQUIRED_FACET_INT        =  438;

  public static final int C_DDB_MAKE_PART_INSTANCE_INT          =  458;
  public static final int C_DDB_DELETE_PART_INSTANCE_INT        =  458;
  public static final int C_DDB_MAKE_INSTANCE_INT               =  458;
  public static final int C_DDB_DELETE_INSTANCE_INT             =  458;

  /* PROC ENUMS */
  public static final int C_PROC_SET_BOOL_DEFAULT_INT           =  485;
  /**
   * The PROC SET DEFAULT codes 485 to 488 are two-argument terms in both checks. The PROC DEL
   * block then jumps to 642.
   */
  public static final int C_PROC_SET_NUM_DEFAULT_INT            =  486;
  public static final int C_PROC_SET_SYM_DEFAULT_INT            =  487;
  public static final int C_PROC_SET_INST_DEFAULT_INT           =  488;
  /**
   * The PROC DEL assignment and addition codes 642 to 648 are two-argument terms in both checks,
   * one class each.
   */
  public static final int C_PROC_DEL_BOOL_ASSIGN_INT            =  642;
  public static final int C_PROC_DEL_NUM_ASSIGN_INT             =  643;
  public static final int C_PROC_DEL_SYM_ASSIGN_INT             =  644;
  public static final int C_PROC_DEL_INST_ASSIGN_INT            =  645;
  public static final int C_PROC_DEL_NUM_ADD_INT                =  646;
  public static final int C_PROC_DEL_SYM_ADD_INT                =  647;
  public static final int C_PROC_DEL_INST_ADD_INT               =  648;
  /**
   * C_UNSPECIALIZE_INT is two-argument in both checks. C_DELETE_INSTANCE_INT at 730 answers true
   * to evalx_arg1_p and false to evalx_arg2_p, which makes it a one-argument term.
   */
  public static final int C_UNSPECIALIZE_INT                    =  714;
  public static final int C_DELETE_INSTANCE_INT                 =  730;
  /**
   * The PROC DEL DEFAULT codes 741 to 744 are two-argument terms in both checks. Code 744 is the
   * highest code given a descriptor, below C_MAX_TERM_INT.
   */
  public static final int C_PROC_DEL_BOOL_DEFAULT_INT           =  741;
  public static final int C_PROC_DEL_NUM_DEFAULT_INT            =  742;
  public static final int C_PROC_DEL_SYM_DEFAULT_INT            =  743;
  public static final int C_PROC_DEL_INST_DEFAULT_INT           =  744;

  /**
   * This value is the length of c_array, so usable codes are 0 to 905. A descriptor with code 906
   * or more would throw ArrayIndexOutOfBoundsException in its constructor and abort initialization
   * of this class. For such a code, create_eval_term throws the same exception at the table
   * lookup.
   */
  public static final int C_MAX_TERM_INT = 906;  // change when adding new terms


  /**=========================================
  Term Classes
  ---------------------------------------*/

  protected static final Class C_BNUM_PLUS_CLASS =                evalx_get_class("eval_bnum_plus_term");
  /**
   * Each Class field is loaded by name through evalx_get_class while this class initializes. Java
   * runs static initializers in textual order, so these fields, and c_array after them, are set
   * before the descriptor constructors further down read them. A class that cannot be found aborts
   * the initialization of eval_term_enum as a whole.
   */
  protected static final Class C_BNUM_DIFF_CLASS =                evalx_get_class("eval_bnum_diff_term");
  protected static final Class C_BNUM_MULT_CLASS =                evalx_get_class("eval_bnum_mult_term");
  protected static final Class C_BNUM_DIV_CLASS =                 evalx_get_class("eval_bnum_div_term");
  protected static final Class C_BNUM_EXP_CLASS =                 evalx_get_class("eval_bnum_exp_term");

  protected static final Class C_BSYM_CONCAT_CLASS =              evalx_get_class("eval_bsym_concat_term");

  protected static final Class C_UNUM_NEG_CLASS =                 evalx_get_class("eval_unum_neg_term");

  protected static final Class C_USYM_TO_UPPER_CLASS =            evalx_get_class("eval_usym_to_upper_term");
  protected static final Class C_USYM_TO_LOWER_CLASS =            evalx_get_class("eval_usym_to_lower_term");

  protected static final Class C_UNUM_ABS_CLASS =                 evalx_get_class("eval_unum_abs_term");
  protected static final Class C_UNUM_ARCCOS_CLASS =              evalx_get_class("eval_unum_arccos_term");
  protected static final Class C_UNUM_ARCSIN_CLASS =              evalx_get_class("eval_unum_arcsin_term");
  protected static final Class C_UNUM_ARCTAN_CLASS =              evalx_get_class("eval_unum_arctan_term");
  protected static final Class C_UNUM_CEIL_CLASS =                evalx_get_class("eval_unum_ceil_term");

  protected static final Class C_UNUM_COS_CLASS =                 evalx_get_class("eval_unum_cos_term");
  protected static final Class C_UNUM_EXP_CLASS =                 evalx_get_class("eval_unum_exp_term");
  protected static final Class C_UNUM_FLOOR_CLASS =               evalx_get_class("eval_unum_floor_term");
  protected static final Class C_UNUM_FRAC_CLASS =                evalx_get_class("eval_unum_frac_term");
  protected static final Class C_UNUM_LN_CLASS =                  evalx_get_class("eval_unum_ln_term");
  protected static final Class C_UNUM_LOG10_CLASS =               evalx_get_class("eval_unum_log10_term");
  protected static final Class C_UNUM_SIGN_CLASS =                evalx_get_class("eval_unum_sign_term");
  protected static final Class C_UNUM_SIN_CLASS =                 evalx_get_class("eval_unum_sin_term");
  protected static final Class C_UNUM_SQRT_CLASS =                evalx_get_class("eval_unum_sqrt_term");
  protected static final Class C_UNUM_TAN_CLASS =                 evalx_get_class("eval_unum_tan_term");
  protected static final Class C_UNUM_TRUNC_CLASS =               evalx_get_class("eval_unum_trunc_term");
  protected static final Class C_UNUM_ROUND_CLASS =               evalx_get_class("eval_unum_round_term");

  protected static final Class C_BLOG_AND_CLASS =                 evalx_get_class("eval_blog_and_term");
  protected static final Class C_BLOG_OR_CLASS =                  evalx_get_class("eval_blog_or_term");
  protected static final Class C_ULOG_NOT_CLASS =                 evalx_get_class("eval_ulog_not_term");

  /**
   * Code 51 is served by eval_num_lit_term, and code 150 by eval_dom_lit_term.
   */
  protected static final Class C_FLOAT_LIT_CLASS =                evalx_get_class("eval_num_lit_term");
  protected static final Class C_DOM_LIT_CLASS =                  evalx_get_class("eval_dom_lit_term");

  protected static final Class C_CLASS_LIT_CLASS =                evalx_get_class("eval_class_lit_term");
  protected static final Class C_SYM_LIT_CLASS =                  evalx_get_class("eval_sym_lit_term");

  protected static final Class C_RVAR_VAL_NUM_CLASS =             evalx_get_class("eval_rvar_val_num_term");
  protected static final Class C_RVAR_VAL_SYM_CLASS =             evalx_get_class("eval_rvar_val_sym_term");
  protected static final Class C_RVAR_VAL_INST_CLASS =            evalx_get_class("eval_rvar_val_inst_term");
  protected static final Class C_RVAR_VAL_BOOL_CLASS =            evalx_get_class("eval_rvar_val_bool_term");

  protected static final Class C_RVAR_DOM_NUM_CLASS =             evalx_get_class("eval_rvar_dom_num_term");
  protected static final Class C_RVAR_DOM_SYM_CLASS =             evalx_get_class("eval_rvar_dom_sym_term");
  protected static final Class C_RVAR_DOM_BOOL_CLASS =            evalx_get_class("eval_rvar_dom_bool_term");

  protected static final Class C_RVAR_INV_BOOL_CLASS =            evalx_get_class("eval_rvar_inv_bool_term");
  protected static final Class C_RVAR_REQ_BOOL_CLASS =            evalx_get_class("eval_rvar_req_bool_term");
  protected static final Class C_RVAR_NIL_BOOL_CLASS =            evalx_get_class("eval_rvar_nil_bool_term");
  protected static final Class C_RVAR_NOINP_BOOL_CLASS =          evalx_get_class("eval_rvar_noinp_bool_term");
  protected static final Class C_RVAR_INSTANCE_CLASS =            evalx_get_class("eval_rvar_inst_col1_term");

  protected static final Class C_LVAR_VAL_NUM_CLASS =             evalx_get_class("eval_lvar_val_num_term");
  protected static final Class C_LVAR_VAL_SYM_CLASS =             evalx_get_class("eval_lvar_val_sym_term");
  protected static final Class C_LVAR_VAL_INST_CLASS =            evalx_get_class("eval_lvar_val_inst_term");
  protected static final Class C_LVAR_VAL_BOOL_CLASS =            evalx_get_class("eval_lvar_val_bool_term");

  /**
   * One class serves all three LVAR DOM codes; see C_LVAR_DOM_NUM and its siblings below.
   */
  protected static final Class C_LVAR_DOM_CLASS =                 evalx_get_class("eval_lvar_dom_term");
  protected static final Class C_LVAR_INV_BOOL_CLASS =            evalx_get_class("eval_lvar_inv_bool_term");
  protected static final Class C_LVAR_REQ_BOOL_CLASS =            evalx_get_class("eval_lvar_req_bool_term");
  protected static final Class C_LVAR_NIL_BOOL_CLASS =            evalx_get_class("eval_lvar_nil_bool_term");
  protected static final Class C_LVAR_NOINP_BOOL_CLASS =           evalx_get_class("eval_lvar_noinp_bool_term");

  protected static final Class C_LVAR_SPECIAL_NUM_CLASS =          evalx_get_class("eval_lvar_special_num_term");
  protected static final Class C_LVAR_EXCL_VAL_NUM_CLASS =         evalx_get_class("eval_lvar_excl_val_num_term");
  protected static final Class C_LVAR_EXCL_VAL_SYM_CLASS =         evalx_get_class("eval_lvar_excl_val_sym_term");

  protected static final Class C_NUM_EQ_CMP_CLASS =               evalx_get_class("eval_num_eq_comp_term");
  protected static final Class C_NUM_NE_CMP_CLASS =               evalx_get_class("eval_num_ne_comp_term");
  protected static final Class C_NUM_LT_CMP_CLASS =               evalx_get_class("eval_num_lt_comp_term");
  protected static final Class C_NUM_LE_CMP_CLASS =               evalx_get_class("eval_num_le_comp_term");

  protected static final Class C_FACET_CLASS =                    evalx_get_class("eval_facet_term");

  protected static final Class C_BOOL_EQ_CMP_CLASS =              evalx_get_class("eval_bool_eq_comp_term");
  protected static final Class C_BOOL_NE_CMP_CLASS =              evalx_get_class("eval_bool_ne_comp_term");
  protected static final Class C_SYM_EQ_CMP_CLASS =               evalx_get_class("eval_sym_eq_comp_term");
  protected static final Class C_SYM_NE_CMP_CLASS =               evalx_get_class("eval_sym_ne_comp_term");
  protected static final Class C_SYM_LT_CMP_CLASS =               evalx_get_class("eval_sym_lt_comp_term");
  protected static final Class C_SYM_LE_CMP_CLASS =               evalx_get_class("eval_sym_le_comp_term");
  protected static final Class C_INST_EQ_CMP_CLASS =              evalx_get_class("eval_inst_eq_comp_term");
  protected static final Class C_INST_NE_CMP_CLASS =              evalx_get_class("eval_inst_ne_comp_term");

  protected static final Class C_FASS_CLASS =                    evalx_get_class("eval_fass_term");
  protected static final Class C_BOOL_ASSIGN_CLASS =              evalx_get_class("eval_bool_assign_term");
  protected static final Class C_NUM_ASSIGN_CLASS =               evalx_get_class("eval_num_assign_term");
  protected static final Class C_SYM_ASSIGN_CLASS =               evalx_get_class("eval_sym_assign_term");
  protected static final Class C_INST_ASSIGN_CLASS =              evalx_get_class("eval_inst_assign_term");
  protected static final Class C_NUM_ADDITION_CLASS =             evalx_get_class("eval_num_add_term");
  protected static final Class C_SYM_ADDITION_CLASS =             evalx_get_class("eval_sym_add_term");
  protected static final Class C_INST_ADDITION_CLASS =            evalx_get_class("eval_inst_add_term");
  /**
   * The two exclude classes are registered under C_NUM_EXCL_INT and C_SYM_EXCL_INT, whose names
   * are shortened.
   */
  protected static final Class C_NUM_EXCLUDE_CLASS =              evalx_get_class("eval_num_exclude_term");
  protected static final Class C_SYM_EXCLUDE_CLASS =              evalx_get_class("eval_sym_exclude_term");

  protected static final Class C_NUM_DOM_RESTRICT_CLASS =         evalx_get_class("eval_num_dom_restrict_term");
  protected static final Class C_SYM_DOM_RESTRICT_CLASS =         evalx_get_class("eval_sym_dom_restrict_term");
  protected static final Class C_INTERVAL_CLASS =                 evalx_get_class("eval_interval_term");
  /**
   * Shared by the float bound and the int bound descriptors.
   */
  protected static final Class C_BOUND_CLASS =                    evalx_get_class("eval_bound_term");
  protected static final Class C_CONS_CLASS =                     evalx_get_class("eval_cons_term");
  
  protected static final Class C_FORMAL_IN_NUM_CLASS =            evalx_get_class("eval_formal_in_num_term");
  protected static final Class C_FORMAL_IN_SYM_CLASS =            evalx_get_class("eval_formal_in_sym_term");
  protected static final Class C_FORMAL_IN_BOOL_CLASS =           evalx_get_class("eval_formal_in_bool_term");
  protected static final Class C_FORMAL_IN_INST_CLASS =           evalx_get_class("eval_formal_in_inst_term");

  protected static final Class C_FORMAL_OUT_NUM_CLASS =           evalx_get_class("eval_formal_out_num_term");
  protected static final Class C_FORMAL_OUT_SYM_CLASS =           evalx_get_class("eval_formal_out_sym_term");
  protected static final Class C_FORMAL_OUT_BOOL_CLASS =          evalx_get_class("eval_formal_out_bool_term");
  protected static final Class C_FORMAL_OUT_INST_CLASS =          evalx_get_class("eval_formal_out_inst_term");

  protected static final Class C_FORMAL_DEFAULT_NUM_CLASS =       evalx_get_class("eval_formal_default_num_term");
  protected static final Class C_FORMAL_DEFAULT_SYM_CLASS =       evalx_get_class("eval_formal_default_sym_term");
  protected static final Class C_FORMAL_DEFAULT_BOOL_CLASS =      evalx_get_class("eval_formal_default_bool_term");
  protected static final Class C_FORMAL_DEFAULT_INST_CLASS =      evalx_get_class("eval_formal_default_inst_term");

  protected static final Class C_FORMAL_IO_NUM_CLASS =            evalx_get_class("eval_formal_io_num_term");
  protected static final Class C_FORMAL_IO_SYM_CLASS =            evalx_get_class("eval_formal_io_sym_term");
  protected static final Class C_FORMAL_IO_BOOL_CLASS =           evalx_get_class("eval_formal_io_bool_term");

  protected static final Class C_TAB_SINGLE_CALL_CLASS =          evalx_get_class("eval_tab_single_call_term");
  protected static final Class C_TAB_MULTI_CALL_CLASS =           evalx_get_class("eval_tab_multi_call_term");
  protected static final Class C_UDEF_PRED_CLASS =                evalx_get_class("eval_user_def_pred_term");
  protected static final Class C_UDEF_ACTION_CLASS =              evalx_get_class("eval_pfun_term");

  protected static final Class C_EXEC_SEQ_CLASS =                 evalx_get_class("eval_exec_seq_term");
  protected static final Class C_COND_CLASS =                     evalx_get_class("eval_cond_term");
  protected static final Class C_COEFF_CLASS =                    evalx_get_class("eval_coeff_term");

  protected static final Class C_TRUE_CLASS =                     evalx_get_class("eval_pred0_true_term");
  protected static final Class C_FAIL_CLASS =                     evalx_get_class("eval_pred0_fail_term");
  
  protected static final Class C_SINGLETON_CLASS =                evalx_get_class("eval_pred1_singleton_term");

  protected static final Class C_IN_NUM_SET_CLASS =              evalx_get_class("eval_pred2_in_num_set_term");
  protected static final Class C_IN_SYM_SET_CLASS =              evalx_get_class("eval_pred2_in_sym_set_term");
  protected static final Class C_TYPE_OF_CLASS =                 evalx_get_class("eval_pred2_type_of_term");
  protected static final Class C_SUB_PART_OF_CLASS =             evalx_get_class("eval_pred2_sub_part_of_term");
  protected static final Class C_HAS_NON_MODELED_PART_CLASS =    evalx_get_class("eval_pred2_has_non_modeled_part_term");
  protected static final Class C_PART_OF_CLASS =                 evalx_get_class("eval_pred2_part_of_term");

  protected static final Class C_SAME_INSTANCE_CLASS =           evalx_get_class("eval_pred2_same_instance_term");
  protected static final Class C_AGGR_RULE_BODY_CLASS =          evalx_get_class("eval_pred2_aggr_rule_body_term");
  protected static final Class C_INCREMENT_CLASS =               evalx_get_class("eval_num_increment_term");
  protected static final Class C_DECREMENT_CLASS =               evalx_get_class("eval_num_decrement_term");
  protected static final Class C_SAME_INSTANCE_VALUE_CLASS =     evalx_get_class("eval_pred2_same_instance_value_term");

  protected static final Class C_LINEXPR_EQ_CLASS =              evalx_get_class("eval_pred2_linexpr_eq_term");
  protected static final Class C_LINEXPR_LE_CLASS =              evalx_get_class("eval_pred2_linexpr_le_term");
  protected static final Class C_LINEXPR_GE_CLASS =              evalx_get_class("eval_pred2_linexpr_ge_term");
  protected static final Class C_LINEXPR_LT_CLASS =              evalx_get_class("eval_pred2_linexpr_lt_term");
  protected static final Class C_LINEXPR_GT_CLASS =              evalx_get_class("eval_pred2_linexpr_gt_term");

  protected static final Class C_SXPR_EQ_CLASS =                 evalx_get_class("eval_sxpr_eq_term");

  protected static final Class C_HAS_PART_CLASS =                evalx_get_class("eval_pred2_has_part_term");
  /**
   * PART_OF_3 uses a pred1 class and OLD_PART_OF_3 a pred2 class, matching their one- and
   * two-argument entries in the arity checks.
   */
  protected static final Class C_PART_OF_3_CLASS =               evalx_get_class("eval_pred1_part_of_3_term");
  protected static final Class C_HAS_PART_ASS_CLASS =            evalx_get_class("eval_pred2_has_part_ass_term");
  
  protected static final Class C_OLD_PART_OF_3_CLASS =           evalx_get_class("eval_pred2_old_part_of_3_term");
  protected static final Class C_FIND_OR_CREATE_CLASS =          evalx_get_class("eval_pred2_find_or_create_term");
  protected static final Class C_FIND_OR_CREATE_ASS_CLASS =      evalx_get_class("eval_pred2_find_or_create_ass_term");

  protected static final Class C_MDATA_NUM_CLASS =               evalx_get_class("eval_mdata_num_term");
  protected static final Class C_MDATA_SYM_CLASS =               evalx_get_class("eval_mdata_sym_term");

  /* dynamic partners terms */
  protected static final Class C_PROC_BOOL_ASSIGN_CLASS      = evalx_get_class("eval_proc_bool_assign_term");
  protected static final Class C_PROC_NUM_ASSIGN_CLASS       = evalx_get_class("eval_proc_num_assign_term");
  protected static final Class C_PROC_SYM_ASSIGN_CLASS       = evalx_get_class("eval_proc_sym_assign_term");
  protected static final Class C_PROC_INST_ASSIGN_CLASS      = evalx_get_class("eval_proc_inst_assign_term");
  protected static final Class C_PROC_NUM_ADDITION_CLASS     = evalx_get_class("eval_proc_num_add_term");
  protected static final Class C_PROC_SYM_ADDITION_CLASS     = evalx_get_class("eval_proc_sym_add_term");
  protected static final Class C_PROC_INST_ADDITION_CLASS    = evalx_get_class("eval_proc_inst_add_term");
  protected static final Class C_PROC_SET_BOOL_DEFAULT_CLASS = evalx_get_class("eval_proc_set_bool_default_term");
  protected static final Class C_PROC_SET_NUM_DEFAULT_CLASS  = evalx_get_class("eval_proc_set_num_default_term");
  protected static final Class C_PROC_SET_SYM_DEFAULT_CLASS  = evalx_get_class("eval_proc_set_sym_default_term");
  protected static final Class C_PROC_SET_INST_DEFAULT_CLASS = evalx_get_class("eval_proc_set_inst_default_term");
  protected static final Class C_PROC_DEL_BOOL_ASSIGN_CLASS  = evalx_get_class("eval_proc_del_bool_assign_term");
  protected static final Class C_PROC_DEL_NUM_ASSIGN_CLASS   = evalx_get_class("eval_proc_del_num_assign_term");
  protected static final Class C_PROC_DEL_SYM_ASSIGN_CLASS   = evalx_get_class("eval_proc_del_sym_assign_term");
  protected static final Class C_PROC_DEL_INST_ASSIGN_CLASS  = evalx_get_class("eval_proc_del_inst_assign_term");
  protected static final Class C_PROC_DEL_NUM_ADD_CLASS      = evalx_get_class("eval_proc_del_num_add_term");
  protected static final Class C_PROC_DEL_SYM_ADD_CLASS      = evalx_get_class("eval_proc_del_sym_add_term");
  protected static final Class C_PROC_DEL_INST_ADD_CLASS     = evalx_get_class("eval_proc_del_inst_add_term");
  protected static final Class C_UNSPECIALIZE_CLASS          = evalx_get_class("eval_unspecialize_term");
  protected static final Class C_DELETE_INSTANCE_CLASS       = evalx_get_class("eval_delete_inst_term");
  protected static final Class C_PROC_DEL_BOOL_DEFAULT_CLASS = evalx_get_class("eval_proc_del_bool_default_term");
  protected static final Class C_PROC_DEL_NUM_DEFAULT_CLASS  = evalx_get_class("eval_proc_del_num_default_term");
  protected static final Class C_PROC_DEL_SYM_DEFAULT_CLASS  = evalx_get_class("eval_proc_del_sym_default_term");
  protected static final Class C_PROC_DEL_INST_DEFAULT_CLASS = evalx_get_class("eval_proc_del_inst_default_term");
  
  protected static final Class C_AUXVAR_BOOL_CLASS = evalx_get_class("eval_aux_var_bool_term");
  protected static final Class C_AUXVAR_INST_CLASS = evalx_get_class("eval_aux_var_inst_term");
  protected static final Class C_AUXVAR_NUM_CLASS = evalx_get_class("eval_aux_var_num_term");
  protected static final Class C_AUXVAR_SYM_CLASS = evalx_get_class("eval_aux_var_sym_term");
  
  protected static final Class C_SET_DEFAULT_BOOL_CLASS = evalx_get_class("eval_set_bool_default_term");
  protected static final Class C_SET_DEFAULT_INST_CLASS = evalx_get_class("eval_set_inst_default_term");
  protected static final Class C_SET_DEFAULT_NUM_CLASS = evalx_get_class("eval_set_num_default_term");
  protected static final Class C_SET_DEFAULT_SYM_CLASS = evalx_get_class("eval_set_sym_default_term");

  protected static final Class C_PRODUCT_P_CLASS = evalx_get_class("eval_pred1_product_term");
  protected static final Class C_PART_CLASS = evalx_get_class("eval_part_term");
  protected static final Class C_BOM_POS_CLASS = evalx_get_class("eval_bom_pos_term");
  
  protected static final Class C_DYN_HAS_PART_CLASS = evalx_get_class("eval_pred2_dyn_has_part_term");

  /**
   * Resolves a term class by its simple name inside com.sap.sce.engine.eval. The one-argument
   * Class.forName loads through the caller's class loader and initializes the class. Only
   * ClassNotFoundException is converted, into exc_internal_error naming the simple name. Errors
   * raised while loading or initializing the class pass through unchanged.
   */
  static Class evalx_get_class(String term_class_name){
    try {
      // For example, eval_bnum_plus_term becomes com.sap.sce.engine.eval.eval_bnum_plus_term; a
      // name with no matching class in this package fails.
      return Class.forName("com.sap.sce.engine.eval."+term_class_name);
    } catch (ClassNotFoundException ex) {
      throw new exc_internal_error("Could not find class "+term_class_name);
    }
  } // evalx_get_class

  /**=========================================
  Factory
  ---------------------------------------*/

  static final eval_term_enum c_array[] = new eval_term_enum[C_MAX_TERM_INT];

  /**
   * Builds a term for a code using the default table c_array. Every code except TRUE and FAIL gets
   * a fresh instance. A code in range with no descriptor throws exc_inconsistent_database, and an
   * out-of-range code throws ArrayIndexOutOfBoundsException from the table lookup.
   */
  static eval_term create_eval_term(int code){
    switch(code){
    // This check runs before the table lookup, so these two codes never allocate. Because the same
    // object goes to every caller, any change made to it is seen by all of them.
    case C_TRUE_INT: return eval_pred0_true_term.C_TRUE_TERM;
    case C_FAIL_INT: return eval_pred0_fail_term.C_FAIL_TERM;
    }
    return create_eval_term(code,c_array);
  } // create_eval_term

  /**
   * Table-driven creation that works for c_array and for any other array filled through the
   * protected constructor. Each call makes a new object through the class's no-argument
   * constructor, so every registered term class needs an accessible one.
   */
  protected static eval_term create_eval_term(int code, eval_term_enum[] array) {
    // A code below 0, or at least array.length, throws ArrayIndexOutOfBoundsException here, before
    // the null test. With c_array that means any code outside 0 to 905.
    eval_term_enum enume=array[code];
    // A slot is null when no descriptor registered that code, for example 0 (C_NO_TERM_INT) or
    // 115. The code value is put into the message.
    if (enume == null) {
      throw new exc_inconsistent_database("Bad term code " + code);
    }
    Class term_class = enume.m_term_class;
    try {
      // Class.newInstance can pass on any exception the constructor throws, and the cast fails for
      // a class that is not an eval_term. Both happen inside the try, so both end up as
      // exc_internal_error.
      return (eval_term) term_class.newInstance();
    } catch (Throwable exx) {
      // Only the descriptor label reaches the message, as in Could not instantiate BNUM (PLUS);
      // the caught Throwable is not attached.
      throw new exc_internal_error("Could not instantiate " + enume.m_string);
    }
  } // create_eval_term

  public static void main(String[] args){
  } // main

  /**=========================================
  eval_term_enum objects
  ---------------------------------------*/

  private String m_string;
  /**
   * Equals the index this descriptor occupies in its array; in this class it is read only by
   * toString.
   */
  private int m_code;
  /**
   * The class that create_eval_term instantiates for this code. Several descriptors can share one
   * class, such as C_BOUND_CLASS for codes 146 and 147.
   */
  private Class m_term_class;

  /**
   * Each descriptor registers itself in c_array during construction, so declaring the field is all
   * it takes for create_eval_term to accept its code. These run after c_array and the Class fields
   * are set because they come later in the file. Moving c_array below them would leave it null
   * when the constructor writes to it.
   */
  static final eval_term_enum C_BNUM_PLUS = new eval_term_enum("BNUM (PLUS)",C_BNUM_PLUS_INT,C_BNUM_PLUS_CLASS);
  static final eval_term_enum C_BNUM_DIFF = new eval_term_enum("BNUM (DIFF)",C_BNUM_DIFF_INT,C_BNUM_DIFF_CLASS);
  static final eval_term_enum C_BNUM_MULT = new eval_term_enum("BNUM (MULT)",C_BNUM_MULT_INT,C_BNUM_MULT_CLASS);
  static final eval_term_enum C_BNUM_DIV =  new eval_term_enum("BNUM (DIV)",C_BNUM_DIV_INT,C_BNUM_DIV_CLASS);
  static final eval_term_enum C_BNUM_EXP =  new eval_term_enum("BNUM (EXP)",C_BNUM_EXP_INT,C_BNUM_EXP_CLASS);

  static final eval_term_enum C_BSYM_CONCAT = new eval_term_enum("BSYM (CONCAT)",C_BSYM_CONCAT_INT,C_BSYM_CONCAT_CLASS);

  static final eval_term_enum C_UNUM_NEG = new eval_term_enum("UNUM (NEG)",C_UNUM_NEG_INT,C_UNUM_NEG_CLASS);

  static final eval_term_enum C_USYM_TO_UPPER = new eval_term_enum("USYM (TOUPPER)",C_USYM_TO_UPPER_INT,C_USYM_TO_UPPER_CLASS);
  static final eval_term_enum C_USYM_TO_LOWER = new eval_term_enum("USYM (TOLOWER)",C_USYM_TO_LOWER_INT,C_USYM_TO_LOWER_CLASS);

  static final eval_term_enum C_UNUM_ABS = new eval_term_enum("UNUM (ABS)",C_UNUM_ABS_INT,C_UNUM_ABS_CLASS);
  static final eval_term_enum C_UNUM_ARCCOS = new eval_term_enum("UNUM (ARCCOS)",C_UNUM_ARCCOS_INT,C_UNUM_ARCCOS_CLASS);
  static final eval_term_enum C_UNUM_ARCSIN = new eval_term_enum("UNUM (ARCSIN)",C_UNUM_ARCSIN_INT,C_UNUM_ARCSIN_CLASS);
  static final eval_term_enum C_UNUM_ARCTAN = new eval_term_enum("UNUM (ARCTAN)",C_UNUM_ARCTAN_INT,C_UNUM_ARCTAN_CLASS);
  static final eval_term_enum C_UNUM_CEIL = new eval_term_enum("UNUM (CEIL)",C_UNUM_CEIL_INT,C_UNUM_CEIL_CLASS);

  static final eval_term_enum C_UNUM_COS = new eval_term_enum("UNUM (COS)",C_UNUM_COS_INT,C_UNUM_COS_CLASS);
  static final eval_term_enum C_UNUM_EXP = new eval_term_enum("UNUM (EXP)",C_UNUM_EXP_INT,C_UNUM_EXP_CLASS);
  static final eval_term_enum C_UNUM_FLOOR = new eval_term_enum("UNUM (FLOOR)",C_UNUM_FLOOR_INT,C_UNUM_FLOOR_CLASS);
  static final eval_term_enum C_UNUM_FRAC = new eval_term_enum("UNUM (FRAC)",C_UNUM_FRAC_INT,C_UNUM_FRAC_CLASS);
  static final eval_term_enum C_UNUM_LN = new eval_term_enum("UNUM (LN)",C_UNUM_LN_INT,C_UNUM_LN_CLASS);
  static final eval_term_enum C_UNUM_LOG10 = new eval_term_enum("UNUM (LOG10)",C_UNUM_LOG10_INT,C_UNUM_LOG10_CLASS);
  static final eval_term_enum C_UNUM_SIN = new eval_term_enum("UNUM (SIN)",C_UNUM_SIN_INT,C_UNUM_SIN_CLASS);
  static final eval_term_enum C_UNUM_SIGN = new eval_term_enum("UNUM (SIGN)",C_UNUM_SIGN_INT,C_UNUM_SIGN_CLASS);
  static final eval_term_enum C_UNUM_SQRT = new eval_term_enum("UNUM (SQRT)",C_UNUM_SQRT_INT,C_UNUM_SQRT_CLASS);
  static final eval_term_enum C_UNUM_TAN = new eval_term_enum("UNUM (TAN)",C_UNUM_TAN_INT,C_UNUM_TAN_CLASS);
  static final eval_term_enum C_UNUM_TRUNC = new eval_term_enum("UNUM (TRUNC)",C_UNUM_TRUNC_INT,C_UNUM_TRUNC_CLASS);
  static final eval_term_enum C_UNUM_ROUND = new eval_term_enum("UNUM (ROUND)",C_UNUM_ROUND_INT,C_UNUM_ROUND_CLASS);

  static final eval_term_enum C_BLOG_AND = new eval_term_enum("BLOG (AND)",C_BLOG_AND_INT,C_BLOG_AND_CLASS);
  static final eval_term_enum C_BLOG_OR = new eval_term_enum("BLOG (OR)",C_BLOG_OR_INT,C_BLOG_OR_CLASS);
  static final eval_term_enum C_ULOG_NOT = new eval_term_enum("ULOG (NOT)",C_ULOG_NOT_INT,C_ULOG_NOT_CLASS);

  static final eval_term_enum C_FLOAT_LIT = new eval_term_enum("FLOAT LIT",C_FLOAT_LIT_INT,C_FLOAT_LIT_CLASS);
  static final eval_term_enum C_DOMAIN_LIT = new eval_term_enum("DOMAIN LIT",C_DOMAIN_LIT_INT,C_DOM_LIT_CLASS);

  static final eval_term_enum C_CLASS_LIT = new eval_term_enum("CLASS LIT",C_CLASS_LIT_INT,C_CLASS_LIT_CLASS);
  static final eval_term_enum C_SYM_LIT = new eval_term_enum("SYM LIT",C_SYM_LIT_INT,C_SYM_LIT_CLASS);

  static final eval_term_enum C_RVAR_VAL_NUM = new eval_term_enum("RVAR VAL NUM",C_RVAR_VAL_NUM_INT,C_RVAR_VAL_NUM_CLASS);
  static final eval_term_enum C_RVAR_VAL_SYM = new eval_term_enum("RVAR VAL SYM",C_RVAR_VAL_SYM_INT,C_RVAR_VAL_SYM_CLASS);
  static final eval_term_enum C_RVAR_VAL_BOOL = new eval_term_enum("RVAR VAL BOOL",C_RVAR_VAL_BOOL_INT,C_RVAR_VAL_BOOL_CLASS);
  static final eval_term_enum C_RVAR_VAL_INST = new eval_term_enum("RVAR VAL INST",C_RVAR_VAL_INST_INT,C_RVAR_VAL_INST_CLASS);

  static final eval_term_enum C_RVAR_DOM_NUM = new eval_term_enum("RVAR DOM NUM",C_RVAR_DOM_NUM_INT,C_RVAR_DOM_NUM_CLASS);
  static final eval_term_enum C_RVAR_DOM_SYM = new eval_term_enum("RVAR DOM SYM",C_RVAR_DOM_SYM_INT,C_RVAR_DOM_SYM_CLASS);
  static final eval_term_enum C_RVAR_DOM_BOOL = new eval_term_enum("RVAR DOM BOOL",C_RVAR_DOM_BOOL_INT,C_RVAR_DOM_BOOL_CLASS);

  static final eval_term_enum C_RVAR_INV_BOOL = new eval_term_enum("RVAR INV BOOL",C_RVAR_INV_BOOL_INT,C_RVAR_INV_BOOL_CLASS);
  static final eval_term_enum C_RVAR_REQ_BOOL = new eval_term_enum("RVAR REQ BOOL",C_RVAR_REQ_BOOL_INT,C_RVAR_REQ_BOOL_CLASS);
  static final eval_term_enum C_RVAR_NIL_BOOL = new eval_term_enum("RVAR NIL BOOL",C_RVAR_NIL_BOOL_INT,C_RVAR_NIL_BOOL_CLASS);
  static final eval_term_enum C_RVAR_NOINP_BOOL = new eval_term_enum("RVAR NOINP BOOL",C_RVAR_NOINP_BOOL_INT,C_RVAR_NOINP_BOOL_CLASS);

  static final eval_term_enum C_RVAR_INSTANCE = new eval_term_enum("RVAR INSTANCE (COL1)",C_RVAR_INSTANCE_INT,C_RVAR_INSTANCE_CLASS);

  static final eval_term_enum C_LVAR_VAL_NUM = new eval_term_enum("LVAR VAL NUM",C_LVAR_VAL_NUM_INT,C_LVAR_VAL_NUM_CLASS);
  static final eval_term_enum C_LVAR_VAL_SYM = new eval_term_enum("LVAR VAL SYM",C_LVAR_VAL_SYM_INT,C_LVAR_VAL_SYM_CLASS);
  static final eval_term_enum C_LVAR_VAL_BOOL = new eval_term_enum("LVAR VAL BOOL",C_LVAR_VAL_BOOL_INT,C_LVAR_VAL_BOOL_CLASS);
  static final eval_term_enum C_LVAR_VAL_INST = new eval_term_enum("LVAR VAL INST",C_LVAR_VAL_INST_INT,C_LVAR_VAL_INST_CLASS);

  static final eval_term_enum C_LVAR_DOM_NUM = new eval_term_enum("LVAR DOM NUM",C_LVAR_DOM_NUM_INT,C_LVAR_DOM_CLASS);
  static final eval_term_enum C_LVAR_DOM_SYM = new eval_term_enum("LVAR DOM SYM",C_LVAR_DOM_SYM_INT,C_LVAR_DOM_CLASS);
  static final eval_term_enum C_LVAR_DOM_BOOL = new eval_term_enum("LVAR DOM BOOL",C_LVAR_DOM_BOOL_INT,C_LVAR_DOM_CLASS);

  static final eval_term_enum C_LVAR_INV_BOOL = new eval_term_enum("LVAR INV BOOL",C_LVAR_INV_BOOL_INT,C_LVAR_INV_BOOL_CLASS);
  static final eval_term_enum C_LVAR_REQ_BOOL = new eval_term_enum("LVAR REQ BOOL",C_LVAR_REQ_BOOL_INT,C_LVAR_REQ_BOOL_CLASS);
  static final eval_term_enum C_LVAR_NIL_BOOL = new eval_term_enum("LVAR NIL BOOL",C_LVAR_NIL_BOOL_INT,C_LVAR_NIL_BOOL_CLASS);
  static final eval_term_enum C_LVAR_NOINP_BOOL = new eval_term_enum("LVAR NOINP BOOL",C_LVAR_NOINP_BOOL_INT,C_LVAR_NOINP_BOOL_CLASS);

  static final eval_term_enum C_LVAR_SPECIAL_NUM = new eval_term_enum("LVAR_SPECIAL_NUM",C_LVAR_SPECIAL_NUM_INT,C_LVAR_SPECIAL_NUM_CLASS);
  static final eval_term_enum C_LVAR_EXCL_VAL_NUM = new eval_term_enum("LVAR EXCL_VAL NUM",C_LVAR_EXCL_VAL_NUM_INT,C_LVAR_EXCL_VAL_NUM_CLASS);
  static final eval_term_enum C_LVAR_EXCL_VAL_SYM = new eval_term_enum("LVAR EXCL_VAL SYM",C_LVAR_EXCL_VAL_SYM_INT,C_LVAR_EXCL_VAL_SYM_CLASS);

  static final eval_term_enum C_NUM_EQ_CMP = new eval_term_enum("NUM CMP (EQ)",C_NUM_EQ_CMP_INT,C_NUM_EQ_CMP_CLASS);
  static final eval_term_enum C_NUM_NE_CMP = new eval_term_enum("NUM CMP (NE)",C_NUM_NE_CMP_INT,C_NUM_NE_CMP_CLASS);
  static final eval_term_enum C_NUM_LT_CMP = new eval_term_enum("NUM CMP (LT)",C_NUM_LT_CMP_INT,C_NUM_LT_CMP_CLASS);
  static final eval_term_enum C_NUM_LE_CMP = new eval_term_enum("NUM CMP (LE)",C_NUM_LE_CMP_INT,C_NUM_LE_CMP_CLASS);

  static final eval_term_enum C_FACET = new eval_term_enum("FACET",C_FACET_INT,C_FACET_CLASS);

  static final eval_term_enum C_BOOL_EQ_CMP = new eval_term_enum("BOOL CMP (EQ)",C_BOOL_EQ_CMP_INT,C_BOOL_EQ_CMP_CLASS);
  static final eval_term_enum C_BOOL_NE_CMP = new eval_term_enum("BOOL CMP (NE)",C_BOOL_NE_CMP_INT,C_BOOL_NE_CMP_CLASS);
  static final eval_term_enum C_SYM_EQ_CMP = new eval_term_enum("SYM CMP (EQ)",C_SYM_EQ_CMP_INT,C_SYM_EQ_CMP_CLASS);
  static final eval_term_enum C_SYM_NE_CMP = new eval_term_enum("SYM CMP (NE)",C_SYM_NE_CMP_INT,C_SYM_NE_CMP_CLASS);
  static final eval_term_enum C_SYM_LT_CMP = new eval_term_enum("SYM CMP (LT)",C_SYM_LT_CMP_INT,C_SYM_LT_CMP_CLASS);
  static final eval_term_enum C_SYM_LE_CMP = new eval_term_enum("SYM CMP (LE)",C_SYM_LE_CMP_INT,C_SYM_LE_CMP_CLASS);
  static final eval_term_enum C_INST_EQ_CMP = new eval_term_enum("INST CMP (EQ)",C_INST_EQ_CMP_INT,C_INST_EQ_CMP_CLASS);
  static final eval_term_enum C_INST_NE_CMP = new eval_term_enum("INST CMP (NE)",C_INST_NE_CMP_INT,C_INST_NE_CMP_CLASS);

  static final eval_term_enum C_FASS = new eval_term_enum("FACET ASSIGN (BOOL)",C_FASS_INT,C_FASS_CLASS);
  static final eval_term_enum C_BOOL_ASSIGN = new eval_term_enum("ASSIGN (BOOL)",C_BOOL_ASSIGN_INT,C_BOOL_ASSIGN_CLASS);
  static final eval_term_enum C_NUM_ASSIGN = new eval_term_enum("ASSIGN (NUM)",C_NUM_ASSIGN_INT,C_NUM_ASSIGN_CLASS);
  static final eval_term_enum C_SYM_ASSIGN = new eval_term_enum("ASSIGN (SYM)",C_SYM_ASSIGN_INT,C_SYM_ASSIGN_CLASS);
  static final eval_term_enum C_INST_ASSIGN = new eval_term_enum("ASSIGN (INST)",C_INST_ASSIGN_INT,C_INST_ASSIGN_CLASS);
  static final eval_term_enum C_NUM_ADDITION = new eval_term_enum("ADDITION (NUM)",C_NUM_ADDITION_INT,C_NUM_ADDITION_CLASS);
  static final eval_term_enum C_SYM_ADDITION = new eval_term_enum("ADDITION (SYM)",C_SYM_ADDITION_INT,C_SYM_ADDITION_CLASS);
  static final eval_term_enum C_INST_ADDITION = new eval_term_enum("ADDITION (INST)",C_INST_ADDITION_INT,C_INST_ADDITION_CLASS);
  static final eval_term_enum C_NUM_EXCLUDE = new eval_term_enum("EXCLUDE (NUM)",C_NUM_EXCL_INT,C_NUM_EXCLUDE_CLASS);
  static final eval_term_enum C_SYM_EXCLUDE = new eval_term_enum("EXCLUDE (SYM)",C_SYM_EXCL_INT,C_SYM_EXCLUDE_CLASS);

  static final eval_term_enum C_NUM_DOM_RST = new eval_term_enum("DOM RESTRICTION (NUM)",C_NUM_DOM_RST_INT,C_NUM_DOM_RESTRICT_CLASS);
  static final eval_term_enum C_SYM_DOM_RST = new eval_term_enum("DOM RESTRICTION (SYM)",C_SYM_DOM_RST_INT,C_SYM_DOM_RESTRICT_CLASS);
  static final eval_term_enum C_INTERVAL = new eval_term_enum("INTERVAL",C_INTERVAL_INT,C_INTERVAL_CLASS);
  static final eval_term_enum C_BOUND_FLOAT = new eval_term_enum("FLOAT BOUND",C_FLOAT_BOUND_INT,C_BOUND_CLASS);
  static final eval_term_enum C_BOUND_INT = new eval_term_enum("INT BOUND",C_INT_BOUND_INT,C_BOUND_CLASS);
  static final eval_term_enum C_CONS = new eval_term_enum("CONS",C_CONS_INT,C_CONS_CLASS);
  
  static final eval_term_enum C_FORMAL_IN_NUM = new eval_term_enum("FORMAL IN (NUM)",C_FORM_IN_NUM_INT,C_FORMAL_IN_NUM_CLASS);
  static final eval_term_enum C_FORMAL_IN_SYM = new eval_term_enum("FORMAL IN (SYM)",C_FORM_IN_SYM_INT,C_FORMAL_IN_SYM_CLASS);
  static final eval_term_enum C_FORMAL_IN_BOOL = new eval_term_enum("FORMAL IN (BOOL)",C_FORM_IN_BOOL_INT,C_FORMAL_IN_BOOL_CLASS);
  static final eval_term_enum C_FORMAL_IN_INST = new eval_term_enum("FORMAL IN (INST)",C_FORM_IN_INST_INT,C_FORMAL_IN_INST_CLASS);

  static final eval_term_enum C_FORMAL_OUT_NUM = new eval_term_enum("FORMAL OUT (NUM)",C_FORM_OUT_NUM_INT,C_FORMAL_OUT_NUM_CLASS);
  static final eval_term_enum C_FORMAL_OUT_SYM = new eval_term_enum("FORMAL OUT (SYM)",C_FORM_OUT_SYM_INT,C_FORMAL_OUT_SYM_CLASS);
  static final eval_term_enum C_FORMAL_OUT_BOOL = new eval_term_enum("FORMAL OUT (BOOL)",C_FORM_OUT_BOOL_INT,C_FORMAL_OUT_BOOL_CLASS);
  static final eval_term_enum C_FORMAL_OUT_INST = new eval_term_enum("FORMAL OUT (INST)",C_FORM_OUT_INST_INT,C_FORMAL_OUT_INST_CLASS);

  static final eval_term_enum C_FORMAL_DEFAULT_NUM = new eval_term_enum("FORMAL DEFAULT (NUM)",C_FORM_DEFAULT_NUM_INT,C_FORMAL_DEFAULT_NUM_CLASS);
  static final eval_term_enum C_FORMAL_DEFAULT_SYM = new eval_term_enum("FORMAL DEFAULT (SYM)",C_FORM_DEFAULT_SYM_INT,C_FORMAL_DEFAULT_SYM_CLASS);
  static final eval_term_enum C_FORMAL_DEFAULT_BOOL = new eval_term_enum("FORMAL DEFAULT (BOOL)",C_FORM_DEFAULT_BOOL_INT,C_FORMAL_DEFAULT_BOOL_CLASS);
  static final eval_term_enum C_FORMAL_DEFAULT_INST = new eval_term_enum("FORMAL DEFAULT (INST)",C_FORM_DEFAULT_INST_INT,C_FORMAL_DEFAULT_INST_CLASS);

  static final eval_term_enum C_FORMAL_IO_NUM = new eval_term_enum("FORMAL RST (NUM)",C_FORM_IO_NUM_INT,C_FORMAL_IO_NUM_CLASS);
  static final eval_term_enum C_FORMAL_IO_SYM = new eval_term_enum("FORMAL RST (SYM)",C_FORM_IO_SYM_INT,C_FORMAL_IO_SYM_CLASS);
  static final eval_term_enum C_FORMAL_IO_BOOL = new eval_term_enum("FORMAL RST (BOOL)",C_FORM_IO_BOOL_INT,C_FORMAL_IO_BOOL_CLASS);

  static final eval_term_enum C_TAB_SINGLE_CALL = new eval_term_enum("TABLE SINGLE CALL",C_TAB_SINGLE_CALL_INT,C_TAB_SINGLE_CALL_CLASS);
  static final eval_term_enum C_TAB_MULTI_CALL = new eval_term_enum("TABLE MULTI CALL",C_TAB_MULTI_CALL_INT,C_TAB_MULTI_CALL_CLASS);
  static final eval_term_enum C_UDEF_PRED = new eval_term_enum("USER DEF PRED",C_UDEF_PRED_INT,C_UDEF_PRED_CLASS);
  static final eval_term_enum C_UDEF_ACTION = new eval_term_enum("USER DEF ACTION",C_UDEF_ACTION_INT,C_UDEF_ACTION_CLASS);

  static final eval_term_enum C_EXEC_SEQ = new eval_term_enum("EXEC SEQUENCE",C_EXEC_SEQ_INT,C_EXEC_SEQ_CLASS);
  static final eval_term_enum C_COND = new eval_term_enum("COND",C_COND_INT,C_COND_CLASS);
  static final eval_term_enum C_COEFF = new eval_term_enum("COEFFICIENT",C_COEFF_INT,C_COEFF_CLASS);

  /**
   * These two are registered like the others, so the two-argument create_eval_term with c_array
   * would instantiate their classes. The one-argument form returns the shared instances before it
   * reaches these slots.
   */
  static final eval_term_enum C_TRUE = new eval_term_enum("TRUE",C_TRUE_INT,C_TRUE_CLASS);
  static final eval_term_enum C_FAIL = new eval_term_enum("FAIL",C_FAIL_INT,C_FAIL_CLASS);
  
  static final eval_term_enum C_SINGLETON = new eval_term_enum("SINGLETON",C_SINGLETON_INT,C_SINGLETON_CLASS);
  
  static final eval_term_enum C_IN_NUM_SET = new eval_term_enum("IN_NUM_SET",C_IN_NUM_SET_INT,C_IN_NUM_SET_CLASS);
  static final eval_term_enum C_IN_SYM_SET = new eval_term_enum("IN_SYM_SET",C_IN_SYM_SET_INT,C_IN_SYM_SET_CLASS);
  static final eval_term_enum C_TYPE_OF = new eval_term_enum("TYPE_OF",C_TYPE_OF_INT,C_TYPE_OF_CLASS);
  static final eval_term_enum C_SUB_PART_OF = new eval_term_enum("SUB_PART_OF",C_SUB_PART_OF_INT,C_SUB_PART_OF_CLASS);
  static final eval_term_enum C_HAS_NMP = new eval_term_enum("HAS_NON_MODELED_PART",C_HAS_NMP_INT,C_HAS_NON_MODELED_PART_CLASS);
  static final eval_term_enum C_PART_OF = new eval_term_enum("PART_OF",C_PART_OF_INT,C_PART_OF_CLASS);

  static final eval_term_enum C_AGGR_RULE_BODY = new eval_term_enum("AGGR_RULE_BODY",C_AGGR_RULE_BODY_INT,C_AGGR_RULE_BODY_CLASS);
  static final eval_term_enum C_SAME_INSTANCE = new eval_term_enum("SAME_INSTANCE",C_SAME_INSTANCE_INT,C_SAME_INSTANCE_CLASS);
  static final eval_term_enum C_FIND_OR_CREATE = new eval_term_enum("FIND_OR_CREATE",C_FIND_OR_CRT_INT,C_FIND_OR_CREATE_CLASS);
  
  static final eval_term_enum C_FIND_OR_CREATE_ASS = new eval_term_enum("FIND_OR_CREATE_ASS",C_FIND_OR_CREATE_ASS_INT,C_FIND_OR_CREATE_ASS_CLASS);
  static final eval_term_enum C_HAS_PART_ASS = new eval_term_enum("HAS_PART_ASS",C_HAS_PART_ASS_INT,C_HAS_PART_ASS_CLASS);
  
  static final eval_term_enum C_INCREMENT = new eval_term_enum("INCREMENT",C_INCREMENT_INT,C_INCREMENT_CLASS);
  static final eval_term_enum C_DECREMENT = new eval_term_enum("DECREMENT",C_DECREMENT_INT,C_DECREMENT_CLASS);
  static final eval_term_enum C_SAME_INSTANCE_VAL = new eval_term_enum("SAME_INSTANCE_VALUE",C_SAME_INSTANCE_VALUE_INT,C_SAME_INSTANCE_VALUE_CLASS);
  
  static final eval_term_enum C_LINEXPR_EQ = new eval_term_enum("LINEXPR_EQ",C_LINEXPR_EQ_INT,C_LINEXPR_EQ_CLASS);
  static final eval_term_enum C_LINEXPR_LE = new eval_term_enum("LINEXPR_LE",C_LINEXPR_LE_INT,C_LINEXPR_LE_CLASS);
  static final eval_term_enum C_LINEXPR_GE = new eval_term_enum("LINEXPR_GE",C_LINEXPR_GE_INT,C_LINEXPR_GE_CLASS);
  static final eval_term_enum C_LINEXPR_LT = new eval_term_enum("LINEXPR_LT",C_LINEXPR_LT_INT,C_LINEXPR_LT_CLASS);
  static final eval_term_enum C_LINEXPR_GT = new eval_term_enum("LINEXPR_GT",C_LINEXPR_GT_INT,C_LINEXPR_GT_CLASS);
  
  static final eval_term_enum C_SXPR_EQ = new eval_term_enum("SXPR_EQ",C_SXPR_EQ_INT,C_SXPR_EQ_CLASS);

  static final eval_term_enum C_HAS_PART = new eval_term_enum("HAS_PART",C_HAS_PART_INT,C_HAS_PART_CLASS);
  static final eval_term_enum C_PART_OF_3 = new eval_term_enum("PART_OF_3",C_PART_OF_3_INT,C_PART_OF_3_CLASS);

  static final eval_term_enum C_OLD_PART_OF_3 = new eval_term_enum("OLD_PART_OF_3",C_OLD_PART_OF_3_INT,C_OLD_PART_OF_3_CLASS);
  
  static final eval_term_enum C_MDATA_NUM = new eval_term_enum("MDATA_NUM",C_MDATA_NUM_INT,C_MDATA_NUM_CLASS);
  static final eval_term_enum C_MDATA_SYM = new eval_term_enum("MDATA_SYM",C_MDATA_SYM_INT,C_MDATA_SYM_CLASS);

  /* dynamic partners enums */
  static final eval_term_enum C_PROC_BOOL_ASSIGN = new eval_term_enum("PROC_BOOL_ASSIGN",C_PROC_BOOL_ASSIGN_INT,C_PROC_BOOL_ASSIGN_CLASS);
  static final eval_term_enum C_PROC_NUM_ASSIGN = new eval_term_enum("PROC_NUM_ASSIGN",C_PROC_NUM_ASSIGN_INT,C_PROC_NUM_ASSIGN_CLASS);
  static final eval_term_enum C_PROC_SYM_ASSIGN = new eval_term_enum("PROC_SYM_ASSIGN",C_PROC_SYM_ASSIGN_INT,C_PROC_SYM_ASSIGN_CLASS);
  static final eval_term_enum C_PROC_INST_ASSIGN = new eval_term_enum("PROC_INST_ASSIGN",C_PROC_INST_ASSIGN_INT,C_PROC_INST_ASSIGN_CLASS);
  static final eval_term_enum C_PROC_NUM_ADDITION = new eval_term_enum("PROC_NUM_ADDITION",C_PROC_NUM_ADDITION_INT,C_PROC_NUM_ADDITION_CLASS);
  static final eval_term_enum C_PROC_SYM_ADDITION = new eval_term_enum("PROC_SYM_ADDITION",C_PROC_SYM_ADDITION_INT,C_PROC_SYM_ADDITION_CLASS);
  static final eval_term_enum C_PROC_INST_ADDITION = new eval_term_enum("PROC_INST_ADDITION",C_PROC_INST_ADDITION_INT,C_PROC_INST_ADDITION_CLASS);
  static final eval_term_enum C_PROC_SET_BOOL_DEFAULT = new eval_term_enum("PROC_SET_BOOL_DEF",C_PROC_SET_BOOL_DEFAULT_INT,C_PROC_SET_BOOL_DEFAULT_CLASS);
  static final eval_term_enum C_PROC_SET_NUM_DEFAULT = new eval_term_enum("PROC_SET_NUM_DEF",C_PROC_SET_NUM_DEFAULT_INT,C_PROC_SET_NUM_DEFAULT_CLASS);
  static final eval_term_enum C_PROC_SET_SYM_DEFAULT = new eval_term_enum("PROC_SET_SYM_DEF",C_PROC_SET_SYM_DEFAULT_INT,C_PROC_SET_SYM_DEFAULT_CLASS);
  static final eval_term_enum C_PROC_SET_INST_DEFAULT = new eval_term_enum("PROC_SET_INST_DEF",C_PROC_SET_INST_DEFAULT_INT,C_PROC_SET_INST_DEFAULT_CLASS);
  static final eval_term_enum C_PROC_DEL_BOOL_ASSIGN = new eval_term_enum("PROC_DEL_BOOL_ASSIGN",C_PROC_DEL_BOOL_ASSIGN_INT,C_PROC_DEL_BOOL_ASSIGN_CLASS);
  static final eval_term_enum C_PROC_DEL_NUM_ASSIGN = new eval_term_enum("PROC_DEL_NUM_ASSIGN",C_PROC_DEL_NUM_ASSIGN_INT,C_PROC_DEL_NUM_ASSIGN_CLASS);
  static final eval_term_enum C_PROC_DEL_SYM_ASSIGN = new eval_term_enum("PROC_DEL_SYM_ASSIGN",C_PROC_DEL_SYM_ASSIGN_INT,C_PROC_DEL_SYM_ASSIGN_CLASS);
  static final eval_term_enum C_PROC_DEL_INST_ASSIGN = new eval_term_enum("PROC_DEL_INST_ASSIGN",C_PROC_DEL_INST_ASSIGN_INT,C_PROC_DEL_INST_ASSIGN_CLASS);
  static final eval_term_enum C_PROC_DEL_NUM_ADD = new eval_term_enum("PROC_DEL_NUM_ADD",C_PROC_DEL_NUM_ADD_INT,C_PROC_DEL_NUM_ADD_CLASS);
  static final eval_term_enum C_PROC_DEL_SYM_ADD = new eval_term_enum("PROC_DEL_SYM_ADD",C_PROC_DEL_SYM_ADD_INT,C_PROC_DEL_SYM_ADD_CLASS);
  static final eval_term_enum C_PROC_DEL_INST_ADD = new eval_term_enum("PROC_DEL_INST_ADD",C_PROC_DEL_INST_ADD_INT,C_PROC_DEL_INST_ADD_CLASS);
  static final eval_term_enum C_UNSPECIALIZE = new eval_term_enum("UNSPECIALIZE",C_UNSPECIALIZE_INT,C_UNSPECIALIZE_CLASS);
  static final eval_term_enum C_DELETE_INSTANCE = new eval_term_enum("DELETE_INST",C_DELETE_INSTANCE_INT,C_DELETE_INSTANCE_CLASS);
  static final eval_term_enum C_PROC_DEL_BOOL_DEFAULT = new eval_term_enum("PROC_DEL_BOOL_DEFAULT",C_PROC_DEL_BOOL_DEFAULT_INT,C_PROC_DEL_BOOL_DEFAULT_CLASS);
  static final eval_term_enum C_PROC_DEL_NUM_DEFAULT = new eval_term_enum("PROC_DEL_NUM_DEFAULT",C_PROC_DEL_NUM_DEFAULT_INT,C_PROC_DEL_NUM_DEFAULT_CLASS);
  static final eval_term_enum C_PROC_DEL_SYM_DEFAULT = new eval_term_enum("PROC_DEL_SYM_DEFAULT",C_PROC_DEL_SYM_DEFAULT_INT,C_PROC_DEL_SYM_DEFAULT_CLASS);
  static final eval_term_enum C_PROC_DEL_INST_DEFAULT = new eval_term_enum("PROC_DEL_INST_DEFAULT",C_PROC_DEL_INST_DEFAULT_INT,C_PROC_DEL_INST_DEFAULT_CLASS);

  static final eval_term_enum C_AUXVAR_BOOL = new eval_term_enum("AUXVAR_BOOL",C_AUXVAR_BOOL_INT,C_AUXVAR_BOOL_CLASS);
  static final eval_term_enum C_AUXVAR_INST = new eval_term_enum("AUXVAR_INST",C_AUXVAR_INST_INT,C_AUXVAR_INST_CLASS);
  static final eval_term_enum C_AUXVAR_NUM = new eval_term_enum("AUXVAR_NUM",C_AUXVAR_NUM_INT,C_AUXVAR_NUM_CLASS);
  static final eval_term_enum C_AUXVAR_SYM = new eval_term_enum("AUXVAR_SYM",C_AUXVAR_SYM_INT,C_AUXVAR_SYM_CLASS);
  
  static final eval_term_enum C_SET_DEFAULT_BOOL = new eval_term_enum("SET_BOOL_DEF",C_SET_DEFAULT_BOOL_INT,C_SET_DEFAULT_BOOL_CLASS);
  static final eval_term_enum C_SET_DEFAULT_NUM = new eval_term_enum("SET_NUM_DEF",C_SET_DEFAULT_NUM_INT,C_SET_DEFAULT_NUM_CLASS);
  static final eval_term_enum C_SET_DEFAULT_SYM = new eval_term_enum("SET_SYM_DEF",C_SET_DEFAULT_SYM_INT,C_SET_DEFAULT_SYM_CLASS);
  static final eval_term_enum C_SET_DEFAULT_INST = new eval_term_enum("SET_INST_DEF",C_SET_DEFAULT_INST_INT,C_SET_DEFAULT_INST_CLASS);

  static final eval_term_enum C_PRODUCT_P = new eval_term_enum("IS_PRODUCT",C_PRODUCT_P_INT,C_PRODUCT_P_CLASS);
  static final eval_term_enum C_PART =  new eval_term_enum("PART",C_PART_INT,C_PART_CLASS);
  static final eval_term_enum C_BOM_POS = new eval_term_enum("BOM_POS",C_BOM_POS_INT,C_BOM_POS_CLASS);
  static final eval_term_enum C_DYN_HAS_PART = new eval_term_enum("DYN HAS_PART",C_DYN_HAS_PART_INT,C_DYN_HAS_PART_CLASS);

  /**
   * Registers the descriptor in the shared default table c_array.
   */
  private eval_term_enum(String string,int code,Class term_class){
    this(string, code, term_class, c_array);
  }

  /**
   * Stores the label, code and class, then writes this descriptor into array[code]. A second
   * descriptor with the same code silently replaces the first, and a code outside the array bounds
   * throws ArrayIndexOutOfBoundsException. The array parameter lets subclasses keep a separate
   * table, which the two-argument create_eval_term reads back.
   */
  protected eval_term_enum(String string, int code, Class term_class, eval_term_enum[] array) {
    m_string = string;
    m_code = code;
    m_term_class = term_class;
    array[code] = this;
  } // constructor

  /**
   * Uses eval_term_enum as the type tag, giving for example #[eval_term_enum BNUM (PLUS) {1}].
   */
  public String toString() {
    return toString("eval_term_enum");
  }

  /**
   * The caller supplies the tag. The output is #[, the tag, a space, the label, a space, the code
   * in braces, and a closing ].
   */
  protected String toString(String type) {
    return "#["+type+" "+ m_string + " {" + m_code  +"}]";
  } // toString

  /**
   * Answers whether a term of the given code takes a first argument. Together with evalx_arg2_p it
   * gives the argument count: false and false means zero, true and false one, true and true two.
   * For example, C_UNUM_NEG_INT (10) gives true and then false, so it has one argument. A code
   * listed in neither branch throws exc_internal_error instead of returning false.
   */
  protected static boolean evalx_arg1_p(int term_type){
    switch(term_type) {
      // args: 0
      case C_TRUE_INT:
      // TRUE and FAIL are checked first as zero-argument codes; the remaining codes that return
      // false are listed at the end of the switch.
      case C_FAIL_INT:
        return false;
      // args: 1
      case C_BNUM_PLUS_INT:
      // All labels from here fall through to a single return true, covering both binary and unary
      // kinds, since either has at least a first argument.
      case C_BNUM_DIFF_INT:
      case C_BNUM_MULT_INT:
      case C_BNUM_DIV_INT:
      case C_BNUM_EXP_INT:
      case C_BSYM_CONCAT_INT:
      case C_UNUM_NEG_INT:
      case C_USYM_TO_UPPER_INT:
      case C_USYM_TO_LOWER_INT:
      case C_UNUM_ABS_INT:
      case C_UNUM_ARCCOS_INT:
      case C_UNUM_ARCSIN_INT:
      case C_UNUM_ARCTAN_INT:
      case C_UNUM_CEIL_INT:
      case C_UNUM_COS_INT:
      case C_UNUM_EXP_INT:
      case C_UNUM_FLOOR_INT:
      case C_UNUM_FRAC_INT:
      case C_UNUM_LN_INT:
      case C_UNUM_LOG10_INT:
      case C_UNUM_SIN_INT:
      case C_UNUM_SIGN_INT:
      case C_UNUM_SQRT_INT:
      case C_UNUM_TAN_INT:
      case C_UNUM_TRUNC_INT:
      case C_BLOG_AND_INT:
      case C_BLOG_OR_INT:
      case C_ULOG_NOT_INT:
      case C_NUM_EQ_CMP_INT:
      case C_NUM_NE_CMP_INT:
      case C_NUM_LT_CMP_INT:
      case C_NUM_LE_CMP_INT:
      case C_FACET_INT:
      case C_BOOL_EQ_CMP_INT:
      case C_BOOL_NE_CMP_INT:
      case C_SYM_EQ_CMP_INT:
      case C_SYM_NE_CMP_INT:
      case C_SYM_LT_CMP_INT:
      case C_SYM_LE_CMP_INT:
      case C_INST_EQ_CMP_INT:
      case C_INST_NE_CMP_INT:
      case C_BOOL_ASSIGN_INT:
      case C_NUM_ASSIGN_INT:
      case C_SYM_ASSIGN_INT:
      case C_INST_ASSIGN_INT:
      case C_NUM_ADDITION_INT:
      case C_SYM_ADDITION_INT:
      case C_INST_ADDITION_INT:
      case C_NUM_DOM_RST_INT:
      case C_SYM_DOM_RST_INT:
      case C_INTERVAL_INT:
      case C_SYM_EXCL_INT:
      case C_NUM_EXCL_INT:
      case C_FLOAT_BOUND_INT:
      case C_INT_BOUND_INT:
      case C_DOMAIN_LIT_INT:
      case C_CONS_INT:
      case C_FORM_IN_NUM_INT:
      case C_FORM_IN_SYM_INT:
      case C_FORM_IN_BOOL_INT:
      case C_FORM_IN_INST_INT:
      case C_FORM_OUT_NUM_INT:
      case C_FORM_OUT_SYM_INT:
      case C_FORM_OUT_BOOL_INT:
      case C_FORM_OUT_INST_INT:
      case C_FORM_IO_NUM_INT:
      case C_FORM_IO_SYM_INT:
      case C_FORM_IO_BOOL_INT:
      case C_FORM_DEFAULT_NUM_INT:
      case C_FORM_DEFAULT_SYM_INT:
      case C_FORM_DEFAULT_BOOL_INT:
      case C_FORM_DEFAULT_INST_INT:
      case C_TAB_SINGLE_CALL_INT:
      case C_TAB_MULTI_CALL_INT:
      case C_UDEF_PRED_INT:
      case C_UDEF_ACTION_INT:
      case C_EXEC_SEQ_INT:
      case C_COND_INT:
      case C_COEFF_INT:
      case C_SPECIFIED_INT:
      case C_SINGLETON_INT:
      case 187:
      case C_IN_NUM_SET_INT:
      case C_IN_SYM_SET_INT:
      case C_TYPE_OF_INT:
      case C_SUB_PART_OF_INT:
      case C_HAS_NMP_INT:
      case C_PART_OF_INT:
      case C_SAME_INSTANCE_INT:
      case C_FIND_OR_CRT_INT:
      case C_AGGR_RULE_BODY_INT:
      case C_INCREMENT_INT:
      case C_DECREMENT_INT:
      case C_SAME_INSTANCE_VALUE_INT:
      case C_LINEXPR_EQ_INT:
      case C_LINEXPR_LE_INT:
      case C_LINEXPR_GE_INT:
      case C_LINEXPR_LT_INT:
      case C_LINEXPR_GT_INT:      
      case C_SXPR_EQ_INT:
      case C_HAS_PART_INT:
      case C_PART_OF_3_INT:
      case C_OLD_PART_OF_3_INT:
      case C_FIND_OR_CREATE_ASS_INT:
      case C_HAS_PART_ASS_INT:
      case C_SET_DEFAULT_NUM_INT:
      case C_SET_DEFAULT_SYM_INT:
      case C_SET_DEFAULT_BOOL_INT:
      case C_SET_DEFAULT_INST_INT:
      case C_MDATA_NUM_INT:
      case C_MDATA_SYM_INT:
      case 330:
      case 331:
      case 332:
      case 333:
      case 334:
      case 382:
      case 383:
      case 384:
      case 385:
      /* dynamic partner terms */
      case C_PROC_BOOL_ASSIGN_INT:
      case C_PROC_NUM_ASSIGN_INT:
      case C_PROC_SYM_ASSIGN_INT:
      case C_PROC_INST_ASSIGN_INT:
      case C_PROC_NUM_ADDITION_INT:
      case C_PROC_SYM_ADDITION_INT:
      case C_PROC_INST_ADDITION_INT:
      case C_UNSPECIALIZE_INT:
      case C_PROC_SET_BOOL_DEFAULT_INT:
      case C_PROC_SET_NUM_DEFAULT_INT:
      case C_PROC_SET_SYM_DEFAULT_INT:
      case C_PROC_SET_INST_DEFAULT_INT:
      case C_PROC_DEL_BOOL_ASSIGN_INT:
      case C_PROC_DEL_NUM_ASSIGN_INT:
      case C_PROC_DEL_SYM_ASSIGN_INT:
      case C_PROC_DEL_INST_ASSIGN_INT:
      case C_PROC_DEL_NUM_ADD_INT:
      case C_PROC_DEL_SYM_ADD_INT:
      case C_PROC_DEL_INST_ADD_INT:
      case C_PROC_DEL_BOOL_DEFAULT_INT:
      case C_PROC_DEL_NUM_DEFAULT_INT:
      case C_PROC_DEL_SYM_DEFAULT_INT:
      case C_PROC_DEL_INST_DEFAULT_INT:
        return true;
      // C_DELETE_INSTANCE_INT gives the same answer as the block above through its own return.
      // evalx_arg2_p lists it as false, so it is a one-argument term.
      case C_DELETE_INSTANCE_INT:
        return true;
      // args: 0
      case C_FLOAT_LIT_INT:
      case 53:
      case C_CLASS_LIT_INT:
      case C_SYM_LIT_INT:
      // Every code listed from here on returns false: the literal, RVAR, LVAR and AUXVAR codes and
      // the two PO codes, none of which has a first argument.
      case C_RVAR_VAL_NUM_INT:
      case C_RVAR_VAL_SYM_INT:
      case C_RVAR_VAL_BOOL_INT:
      case C_RVAR_VAL_INST_INT:
      case C_RVAR_DOM_NUM_INT:
      case C_RVAR_DOM_SYM_INT:
      case C_RVAR_DOM_BOOL_INT:
      case C_RVAR_INV_BOOL_INT:
      case C_RVAR_REQ_BOOL_INT:
      case C_RVAR_NIL_BOOL_INT:
      case C_RVAR_INSTANCE_INT:
      case C_LVAR_VAL_NUM_INT:
      case C_LVAR_VAL_SYM_INT:
      case C_LVAR_VAL_INST_INT:
      case C_LVAR_VAL_BOOL_INT:
      case C_LVAR_DOM_NUM_INT:
      case C_LVAR_DOM_SYM_INT:
      case C_LVAR_DOM_BOOL_INT:
      case C_LVAR_INV_BOOL_INT:
      case C_LVAR_REQ_BOOL_INT:
      case C_LVAR_NIL_BOOL_INT:
      case C_LVAR_SPECIAL_NUM_INT:
      case 101:
      case C_LVAR_EXCL_VAL_SYM_INT:
      case C_LVAR_EXCL_VAL_NUM_INT:
      case C_NUM_PO_INT:
      case C_SUM_PO_INT:
      case C_AUXVAR_BOOL_INT:
      case C_AUXVAR_INST_INT:
      case C_AUXVAR_NUM_INT:
      case C_AUXVAR_SYM_INT:
        return false;
      // An unlisted code throws exc_internal_error with the code appended. Adding a term code
      // therefore needs a case here and in evalx_arg2_p, or callers of either check will fail on
      // it.
      default:
        throw new exc_internal_error("evalx_arg1_p: wrong term_type " + term_type);
    }
  } // evalx_arg1_p

  /**
   * Answers whether a term of the given code takes a second argument. Each code listed as true
   * here is also listed as true in evalx_arg1_p, so true here means two arguments. For example,
   * C_BNUM_PLUS_INT (1) is true in both checks, C_TRUE_INT (180) is false in both, and
   * C_PART_OF_3_INT (221) is true and then false.
   */
  protected static boolean evalx_arg2_p(int term_type){
    switch(term_type) {
      // args: 2
      case C_BNUM_PLUS_INT:
      // All two-argument codes fall through to a single return true.
      case C_BNUM_DIFF_INT:
      case C_BNUM_MULT_INT:
      case C_BNUM_DIV_INT:
      case C_BNUM_EXP_INT:
      case C_BSYM_CONCAT_INT:
      case C_BLOG_AND_INT:
      case C_BLOG_OR_INT:
      case C_NUM_EQ_CMP_INT:
      case C_NUM_NE_CMP_INT:
      case C_NUM_LT_CMP_INT:
      case C_NUM_LE_CMP_INT:
      case C_FACET_INT:
      case C_BOOL_EQ_CMP_INT:
      case C_BOOL_NE_CMP_INT:
      case C_SYM_EQ_CMP_INT:
      case C_SYM_NE_CMP_INT:
      case C_SYM_LT_CMP_INT:
      case C_SYM_LE_CMP_INT:
      case C_INST_EQ_CMP_INT:
      case C_INST_NE_CMP_INT:
      case C_BOOL_ASSIGN_INT:
      case C_NUM_ASSIGN_INT:
      case C_SYM_ASSIGN_INT:
      case C_INST_ASSIGN_INT:
      case C_NUM_ADDITION_INT:
      case C_SYM_ADDITION_INT:
      case C_INST_ADDITION_INT:
      case C_NUM_DOM_RST_INT:
      case C_SYM_DOM_RST_INT:
      case C_INTERVAL_INT:
      case C_SYM_EXCL_INT:
      case C_NUM_EXCL_INT:
      case C_DOMAIN_LIT_INT:
      case C_CONS_INT:
      case C_FORM_IN_NUM_INT:
      case C_FORM_IN_SYM_INT:
      case C_FORM_IN_BOOL_INT:
      case C_FORM_IN_INST_INT:
      case C_FORM_OUT_NUM_INT:
      case C_FORM_OUT_SYM_INT:
      case C_FORM_OUT_BOOL_INT:
      case C_FORM_OUT_INST_INT:
      case C_FORM_IO_NUM_INT:
      case C_FORM_IO_SYM_INT:
      case C_FORM_IO_BOOL_INT:
      case C_FORM_DEFAULT_NUM_INT:
      case C_FORM_DEFAULT_SYM_INT:
      case C_FORM_DEFAULT_BOOL_INT:
      case C_FORM_DEFAULT_INST_INT:
      // The user-defined action is two-argument here, whereas C_UDEF_PRED_INT is listed as false
      // further down, giving it one argument.
      case C_UDEF_ACTION_INT:
      case C_EXEC_SEQ_INT:
      case C_COND_INT:
      case C_COEFF_INT:
      case C_IN_NUM_SET_INT:
      case C_IN_SYM_SET_INT:
      case C_TYPE_OF_INT:
      case C_SUB_PART_OF_INT:
      case C_HAS_NMP_INT:
      case C_PART_OF_INT:
      case C_SAME_INSTANCE_INT:
      case C_FIND_OR_CRT_INT:
      case C_AGGR_RULE_BODY_INT:
      case C_INCREMENT_INT:
      case C_DECREMENT_INT:
      case C_SAME_INSTANCE_VALUE_INT:
      case C_LINEXPR_EQ_INT:
      case C_LINEXPR_LE_INT:
      case C_LINEXPR_GE_INT:
      case C_LINEXPR_LT_INT:
      case C_LINEXPR_GT_INT:      
      case C_SXPR_EQ_INT:
      case C_HAS_PART_INT:
      case C_OLD_PART_OF_3_INT:
      case C_FIND_OR_CREATE_ASS_INT:
      case C_HAS_PART_ASS_INT:
      case C_SET_DEFAULT_NUM_INT:
      case C_SET_DEFAULT_SYM_INT:
      case C_SET_DEFAULT_BOOL_INT:
      case C_SET_DEFAULT_INST_INT:
      case 330:
      case 331:
      case 332:
      case 333:
      case 334:
      case 382:
      case 383:
      case 384:
      case 385:
      /* dynamic partner terms */
      case C_PROC_BOOL_ASSIGN_INT:
      case C_PROC_NUM_ASSIGN_INT:
      case C_PROC_SYM_ASSIGN_INT:
      case C_PROC_INST_ASSIGN_INT:
      case C_PROC_NUM_ADDITION_INT:
      case C_PROC_SYM_ADDITION_INT:
      case C_PROC_INST_ADDITION_INT:
      case C_UNSPECIALIZE_INT:
      case C_PROC_SET_BOOL_DEFAULT_INT:
      case C_PROC_SET_NUM_DEFAULT_INT:
      case C_PROC_SET_SYM_DEFAULT_INT:
      case C_PROC_SET_INST_DEFAULT_INT:
      case C_PROC_DEL_BOOL_ASSIGN_INT:
      case C_PROC_DEL_NUM_ASSIGN_INT:
      case C_PROC_DEL_SYM_ASSIGN_INT:
      case C_PROC_DEL_INST_ASSIGN_INT:
      case C_PROC_DEL_NUM_ADD_INT:
      case C_PROC_DEL_SYM_ADD_INT:
      case C_PROC_DEL_INST_ADD_INT:
      case C_PROC_DEL_BOOL_DEFAULT_INT:
      case C_PROC_DEL_NUM_DEFAULT_INT:
      case C_PROC_DEL_SYM_DEFAULT_INT:
      case C_PROC_DEL_INST_DEFAULT_INT:
        return true;
      // args: 0 or 1
      case C_UNUM_NEG_INT:
      // This block returns false for the one-argument codes (unary operators, table calls, bounds,
      // MDATA, PART_OF_3, SPECIFIED, SINGLETON, the user-defined predicate, DELETE_INSTANCE) and
      // for the zero-argument ones alike. Only evalx_arg1_p tells them apart.
      case C_USYM_TO_UPPER_INT:
      case C_USYM_TO_LOWER_INT:
      case C_UNUM_ABS_INT:
      case C_UNUM_ARCCOS_INT:
      case C_UNUM_ARCSIN_INT:
      case C_UNUM_ARCTAN_INT:
      case C_UNUM_CEIL_INT:
      case C_UNUM_COS_INT:
      case C_UNUM_EXP_INT:
      case C_UNUM_FLOOR_INT:
      case C_UNUM_FRAC_INT:
      case C_UNUM_LN_INT:
      case C_UNUM_LOG10_INT:
      case C_UNUM_SIN_INT:
      case C_UNUM_SIGN_INT:
      case C_UNUM_SQRT_INT:
      case C_UNUM_TAN_INT:
      case C_UNUM_TRUNC_INT:
      case C_ULOG_NOT_INT:
      case C_FLOAT_LIT_INT:
      case 53:
      case C_CLASS_LIT_INT:
      case C_SYM_LIT_INT:
      case C_RVAR_VAL_NUM_INT:
      case C_RVAR_VAL_SYM_INT:
      case C_RVAR_VAL_BOOL_INT:
      case C_RVAR_VAL_INST_INT:
      case C_RVAR_DOM_NUM_INT:
      case C_RVAR_DOM_SYM_INT:
      case C_RVAR_DOM_BOOL_INT:
      case C_RVAR_INV_BOOL_INT:
      case C_RVAR_REQ_BOOL_INT:
      case C_RVAR_NIL_BOOL_INT:
      case C_RVAR_INSTANCE_INT:
      case C_LVAR_VAL_NUM_INT:
      case C_LVAR_VAL_SYM_INT:
      case C_LVAR_VAL_INST_INT:
      case C_LVAR_VAL_BOOL_INT:
      case C_LVAR_DOM_NUM_INT:
      case C_LVAR_DOM_SYM_INT:
      case C_LVAR_DOM_BOOL_INT:
      case C_LVAR_INV_BOOL_INT:
      case C_LVAR_REQ_BOOL_INT:
      case C_LVAR_NIL_BOOL_INT:
      case C_LVAR_EXCL_VAL_SYM_INT:
      case C_LVAR_EXCL_VAL_NUM_INT:
      case C_LVAR_SPECIAL_NUM_INT:
      case 101:
      case C_FLOAT_BOUND_INT:
      case C_INT_BOUND_INT:
      case C_TAB_SINGLE_CALL_INT:
      case C_TAB_MULTI_CALL_INT:
      case C_UDEF_PRED_INT:
      // TRUE and FAIL are false here, as in evalx_arg1_p, so they take no arguments.
      case C_TRUE_INT:
      case C_FAIL_INT:
      case C_SPECIFIED_INT:
      case C_SINGLETON_INT:
      case 187:
      case C_NUM_PO_INT:
      case C_SUM_PO_INT:
      case C_MDATA_NUM_INT:
      case C_MDATA_SYM_INT:
      case C_AUXVAR_BOOL_INT:
      case C_AUXVAR_INST_INT:
      case C_AUXVAR_NUM_INT:
      case C_AUXVAR_SYM_INT:
      case C_PART_OF_3_INT:
      case C_DELETE_INSTANCE_INT:
        return false;
      // As in evalx_arg1_p, a code missing from both branches throws exc_internal_error, with the
      // code appended right after the message text.
      default:
        throw new exc_internal_error("evalx_arg1_p: wrong term_type" + term_type);
    }
  } // evalx_arg2_p
}
