/*
 * Renders term trees as indented text on a PrintWriter, wrapping lines to a page width. pp_arg
 * looks at each term's type string and sends it to a type-specific printer. Those printers recurse
 * back into pp_arg for sub-terms and build small ppc_string pieces. Every piece goes through a
 * line-break check (ppx_nl_1 or ppx_nl_2) before ppx_print writes it and advances the cursor
 * column. Shared state is the cursor (column in m_y_pos, line count in m_x_pos), the ppc_state
 * stack (style, conjunction, bracket, left tab), and the operator table filled by the constructor.
 * Binary and unary operators are bracketed by comparing precedences taken from that table.
 */
package com.sap.sxe.util.imp.term.pp;

import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.termi;

import java.io.PrintWriter;
import java.util.Enumeration;

/*******************************************************************
    Pretty printer for terms. Device handling is accomplished
    by the PrintWriter class and its methods.
********************************************************************/
public class pp {

    /**
     * Top-level precedence handed to binary and unary terms; with C_X_ASSOC it brackets only
     * operators of precedence 1000 or above, and the table holds none, so top-level operators
     * print without brackets.
     */
    private int C_MAX_PRECEDENCE = 1000;
    /**
     * Associativity code meaning an operand of equal precedence must be bracketed; C_Y_ASSOC (2)
     * means it need not be; 0 is used for sides an operator does not have.
     */
    private int C_X_ASSOC = 1;
    private int C_Y_ASSOC = 2;

    //*************************************
    //GLOBAL PARAMETER               *
    //*************************************
    public static final ppc_string C_NIL_1_STR = new ppc_string("'$nil'");
    public static final ppc_string C_NIL_2_STR = new ppc_string("NIL");
    public static final ppc_string C_NIL_3_STR = new ppc_string("[]");
    public static final ppc_string C_NIL_4_STR = new ppc_string("()");
    public static final ppc_string C_NIL_5_STR = new ppc_string("{}");
    public static final ppc_string C_NIL_6_STR = new ppc_string("<>");

    public static final ppc_string C_ROUND_BRACKET_O_STR = new ppc_string('(');
    public static final ppc_string C_SQUARE_BRACKET_O_STR = new ppc_string('[');
    public static final ppc_string C_CURLY_BRACKET_O_STR = new ppc_string('{');
    public static final ppc_string C_ANGLE_BRACKET_O_STR = new ppc_string('<');
    public static final ppc_string C_ROUND_BRACKET_C_STR = new ppc_string(')');
    public static final ppc_string C_SQUARE_BRACKET_C_STR = new ppc_string(']');
    public static final ppc_string C_CURLY_BRACKET_C_STR = new ppc_string('}');
    public static final ppc_string C_ANGLE_BRACKET_C_STR = new ppc_string('>');

    public static final ppc_string C_SPACE_STR = new ppc_string(' ');
    public static final ppc_string C_COMMA_STR = new ppc_string(',');
    public static final ppc_string C_SEMICOLON_STR = new ppc_string(';');
    public static final ppc_string C_COLON_STR = new ppc_string(':');

    public static final ppc_string C_VLINE = new ppc_string("|");
    public static final ppc_string C_ULINE = new ppc_string("-");
    public static final ppc_string C_TOP_LEFT = new ppc_string("+");
    public static final ppc_string C_TOP_RIGHT = new ppc_string("+");
    public static final ppc_string C_MID_LEFT = new ppc_string("+");
    public static final ppc_string C_MID_RIGHT = new ppc_string("+");
    public static final ppc_string C_BOTTOM_LEFT = new ppc_string("+");
    public static final ppc_string C_BOTTOM_RIGHT = new ppc_string("+");

    public static final ppc_string C_TRUE = new ppc_string("T");
    public static final ppc_string C_FALSE = new ppc_string("F");
    public static final ppc_string C_ZERO = new ppc_string("0");

    //******************************
    //STATE                        *
    //******************************

    //the page descriptor.
    protected ppc_page_descr m_page_desc;

    //the device cursor.
    protected ppc_cursor m_cursor;

    //the current display state.
    //Holds information like style, conj, ident, etc.
    protected ppc_state m_state;

    //the print writer connected to the display device.
    protected PrintWriter m_pw;

    //the operator table.
    protected vector m_op_table;

    //*************************************
    //CONSTRUCTOR:
    //*************************************

    public pp(PrintWriter pw, int lnsize, int lsmar, int rsmar) {
        // The page descriptor holds the line size and the left and right margins that the
        // line-break checks compare the cursor against.
        m_page_desc = new ppc_page_descr(lnsize, lsmar, rsmar);
        m_cursor = new ppc_cursor();
        m_state = new ppc_state();
        m_pw = pw;
        // The operator table must be filled here before any operator term is printed, since
        // ppx_find_op scans it and callers throw on a miss.
        m_op_table = new vector(64);
        ppx_fill_op_table();
    }

    //*****************************************
    //INTERFACE FUNCTIONS                    *
    //*****************************************

    public void pp_arg(termi t, int style) {

        // Each style overload in this class follows this pattern: push a state frame, set the
        // style in it, print, then pop the frame.
        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_arg(t);
        m_state.ppx_pop_state();

    }

    /**
     * Dispatches on the term type string, and the order of the tests matters. Any type starting
     * with "v" is taken as a variable first, and "$nil" is caught before the list test, which also
     * accepts it. A null term prints nothing. An unrecognised type raises exc_internal_error.
     */
    public void pp_arg(termi t) {

        if (t == null) {
            return;
        }

        String term_type = t.pp_get_term_type();

        if (ppx_var_p(term_type)) {
            pp_var(t);

        } else if (ppx_num_p(term_type)) {
            pp_num(t);

        } else if (ppx_sym_p(term_type)) {
            pp_sym(t);

        } else if (ppx_qlit_p(term_type)) {
            pp_qlit(t);

        } else if (ppx_interval_p(term_type)) {
            pp_interval(t);

        } else if (ppx_nil_p(term_type)) {
            // The nil check must come before ppx_list_p, because ppx_list_p also accepts "$nil"
            // and pp_list would then read arguments of the nil term.
            pp_empty_list();

        } else if (ppx_list_p(term_type)) {
            pp_list(t);

        } else if (ppx_expr_term_p(term_type)) {
            pp_expr_term(t);

        } else if (ppx_bin_op_term_p(term_type)) {
            pp_bin_op_term(t);

        } else if (ppx_assign_term_p(term_type)) {
            // Assignment terms share the expression printer, so their operator names must appear
            // among the "expr" table entries or pp_expr_term throws.
            pp_expr_term(t);

        } else if (ppx_fun_op_term_p(term_type)) {
            pp_fun_op_term(t);

        } else if (ppx_unary_op_term_p(term_type)) {
            pp_unary_op_term(t);

        } else if (ppx_predicate_term_p(term_type)) {
            pp_predicate(t);

        } else if (ppx_fxpr_term_p(term_type)) {
            pp_fxpr(t);

        } else if (ppx_obj_p(term_type)) {
            pp_obj(t);

        } else {
            //internal error.
            throw new exc_internal_error("pp_arg ",
                "econd - term: " + term_type);
        }

    }

    //*****************************************
    //VARIABLE TERM                          *
    //*****************************************

    protected boolean ppx_var_p(String term_type) {
        // Any type beginning with "v" counts as a variable, so "var" and every other such type
        // land here.
        if (term_type.startsWith("v")) {
            return true;
        } else {
            return (term_type == "var");
        }
    }

    protected void pp_var(termi var, int style) {

        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_var(var);
        m_state.ppx_pop_state();

    }

    protected void pp_var(termi var) {
        ppc_string var_str = new ppc_string();

        // The output depends on the style. Styles 10 and 20 print the name as is, 30 lowercases
        // it, and 31 wraps it as ?'name'. Style 35 lowercases and adds a leading # unless one is
        // present, and 40/41 uppercase it. Any other style throws, including 50, which
        // pp_empty_list accepts.
        switch (m_state.m_style) {

            case 10 :
            case 20 :
                var_str.ppx_append(var.pp_get_op());
                break;

            case 30 :
                var_str.ppx_append(var.pp_get_op().toLowerCase());
                break;

            case 31 :
                var_str.ppx_append("?'");
                var_str.ppx_append(var.pp_get_op());
                var_str.ppx_append("'");
                break;

            case 35 :
                // Example in style 35: "Abc" becomes "#abc", while "#Abc" becomes "#abc" with no
                // second #.
                if (!var.pp_get_op().startsWith("#")) {
                    var_str.ppx_append("#");
                }
                var_str.ppx_append(var.pp_get_op().toLowerCase());
                break;

            case 40 :
            case 41 :
                var_str.ppx_append(var.pp_get_op().toUpperCase());
                break;

            default :
                //internal error.
                throw new exc_internal_error("pp_var", "econd - style: " + m_state.m_style);

        }

        // The whole text is measured first so that a wrap happens before the variable, never
        // inside it.
        ppx_nl_1(var_str.ppx_len());
        ppx_print(var_str);

    }

    //*****************************************
    //ATOM TERM                              *
    //*****************************************

    protected boolean ppx_atom_p(String term_type) {
        return (ppx_qlit_p(term_type)
            || ppx_sym_p(term_type)
            || ppx_num_p(term_type));
    }

    protected boolean ppx_qlit_p(String term_type) {
        return term_type == "qlit";
    }

    protected boolean ppx_sym_p(String term_type) {
        // "prd0" is printed as a plain symbol even though the other prd types go to pp_predicate.
        return term_type == "sym" || term_type == "prd0";
    }

    protected boolean ppx_num_p(String term_type) {
        return term_type == "num"
            || term_type == "numi"
            || term_type == "numd"
            || term_type == "numf";
    }

    protected void pp_num(termi atom) {
        pp_atom(atom, false);
    }

    protected void pp_sym(termi atom) {
        pp_atom(atom, false);
    }

    protected void pp_qlit(termi atom) {
        pp_atom(atom, true);
    }

    /**
     * Style 31 quotes every atom; in other styles only quoted literals (quoted_p true) go through
     * ppx_writeq, and numbers and symbols print raw.
     */
    protected void pp_atom(termi atom, boolean quoted_p) {

        ppc_string atom_str = new ppc_string();

        //style 31 always quotes atoms
        if (m_state.m_style == 31) {
            atom_str = ppx_writeq(atom.pp_get_op());

        } else {
            if (quoted_p) {
                atom_str = ppx_writeq(atom.pp_get_op());
            } else {
                atom_str = ppx_write(atom.pp_get_op());
            }
        }

        ppx_nl_1(atom_str.ppx_len());
        ppx_print(atom_str);

    }

    //*****************************************
    //INTERVAL TERM                          *
    //*****************************************

    protected boolean ppx_interval_p(String term_type) {
        return term_type == "intv";
    }

    public void pp_interval(termi interval, int style) {

        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_interval(interval);
        m_state.ppx_pop_state();

    }

    protected void pp_interval(termi interval) {

        ppc_string int_str = new ppc_string();

        // An interval's text comes entirely from its own toString, so its layout is not controlled
        // by the style.
        int_str.ppx_append(interval.toString());

        ppx_nl_1(int_str.ppx_len());
        ppx_print(int_str);

    }

    //*****************************************
    //NIL AND LIST TERM                      *
    //*****************************************

    protected boolean ppx_nil_p(String term_type) {
        return term_type == "$nil";
    }

    protected boolean ppx_list_p(String term_type) {
        return term_type == "cons" || ppx_nil_p(term_type);
    }

    public void pp_empty_list(int style, char bracket) {

        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_empty_list(bracket);
        m_state.ppx_pop_state();

    }

    /**
     * With no bracket given, the empty list always prints as "[]", whatever the style.
     */
    public void pp_empty_list() {

        pp_empty_list('[');

    }

    public void pp_empty_list(char bracket) {

        ppc_string list_str;

        // A ' ' bracket picks the text from the style: NIL for 10, 20, 40 and 41, [] for 30, 31,
        // 35 and 50. For any other style it prints nothing and returns.
        switch (bracket) {

            case ' ' :
                if (m_state.m_style == 20
                    || m_state.m_style == 10) {

                    list_str = C_NIL_2_STR;

                } else if (
                    m_state.m_style == 30
                        || m_state.m_style == 31
                        || m_state.m_style == 50
                        || m_state.m_style == 35) {

                    list_str = C_NIL_3_STR;

                } else if (m_state.m_style == 40
                    || m_state.m_style == 41) {

                    list_str = C_NIL_2_STR;

                } else {

                    return;
                }
                break;

            case '[' :
                list_str = C_NIL_3_STR;
                break;

            case '(' :
                list_str = C_NIL_4_STR;
                break;

            // Only ' ', '[' and '(' are accepted; any other bracket character throws.
            default :
                throw new exc_internal_error("pp_empty_list",
                    "econd- bracket: " + bracket);
        }

        ppx_nl_1(list_str.ppx_len());
        ppx_print(list_str);

    }

    public void pp_list(termi list, int style, char bracket) {

        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_list(list, bracket);
        m_state.ppx_pop_state();

    }

    public void pp_list(termi list) {

        pp_list(list, '[');

    }

    /**
     * A list whose first element is null is printed as an empty list. Otherwise the output is the
     * bracket, the first element, then separator and remaining elements through pp_args, and
     * finally the closing bracket.
     */
    public void pp_list(termi list, char bracket) {

        termi car = list.pp_get_arg1();
        termi cdr = list.pp_get_arg2();

        if (car == null) {
            pp_empty_list(m_state.m_style, bracket);

        } else {

            ppx_left_bracket(bracket);
            // The left tab is set to the column just after the opening bracket, so wrapped
            // elements line up under the first one. This call writes the current frame without a
            // push.
            m_state.ppx_set_state_ltab(m_cursor.m_y_pos);
            pp_arg(car);

            // A null tail means a one-element list; the separator is emitted only when more
            // elements follow.
            if (cdr != null) {
                ppx_list_separator();
                pp_args(cdr);
            }

            ppx_right_bracket(bracket);

        }

    }

    //*****************************************
    //EXPR, ASSIGN AND OBJ TERM TYPES        *
    //*****************************************

    protected boolean ppx_expr_term_p(String term_type) {
        return term_type == "cond"
            || term_type == "expr"
            || term_type == "sxpr"
            || term_type == "oxpr"
            || term_type == "nxpr"
            || term_type == "bxpr";
    }

    protected boolean ppx_assign_term_p(String term_type) {
        return term_type == "bass"
            || term_type == "nass"
            || term_type == "oass"
            || term_type == "sass"
            || term_type == "bdas"
            || term_type == "ndas"
            || term_type == "odas"
            || term_type == "sdas"
            || term_type == "baas"
            || term_type == "naas"
            || term_type == "oaas"
            || term_type == "saas"
            || term_type == "bpas"
            || term_type == "npas"
            || term_type == "opas"
            || term_type == "spas"
            || term_type == "npms"
            || term_type == "spms"
            || term_type == "opms"
            || term_type == "nmas"
            || term_type == "omas"
            || term_type == "smas";
    }

    protected boolean ppx_obj_p(String term_type) {
        return term_type == "obj";
    }

    //*****************************************
    //EXPR AND ASSIGN  TERM                  *
    //*****************************************

    public void pp_expr_term(termi term, int style) {

        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_expr_term(term);
        m_state.ppx_pop_state();

    }

    public void pp_expr_term(termi term) {

        String op_name = term.pp_get_op();

        // Names are looked up among the "expr" entries only, ignoring case, so a name known only
        // as "bop" or "uop" still throws here.
        ppc_op op = ppx_find_op("expr", op_name);
        if (op == null) {
            throw new exc_internal_error("pp_expr_term",
                "ppx_find_op",
                "unkown operator",
                op_name);
        }

        ppc_string not_str = new ppc_string();
        // The "NOT " and "- " prefixes are printed without a line-break check, so they stay on the
        // line the cursor is on.
        if (term.term_get_negation_mark()) {
            not_str.ppx_append("NOT ");
            ppx_print(not_str);
        }

        ppc_string minus_str = new ppc_string();
        if (term.term_get_minus_sign_mark()) {
            minus_str.ppx_append("- ");
            ppx_print(minus_str);
        }

        termi term1 = term.pp_get_arg1();
        termi term2 = term.pp_get_arg2();

        // ppx_expr prints both operands around the operator and indents a wrapped right operand
        // under its start.
        ppx_expr(term1, op, term2);

    }

    //*****************************************
    //BIN_OP TERM                            *
    //*****************************************

    protected boolean ppx_bin_op_term_p(String term_type) {
        return term_type == "bop"
            || term_type == "blog"
            || term_type == "bnum"
            || term_type == "bsym";
    }

    public void pp_bin_op_term(termi term, int style) {

        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_bin_op_term(term);
        m_state.ppx_pop_state();

    }

    public void pp_bin_op_term(termi term) {

        // Starts the precedence recursion at the maximum threshold; see C_MAX_PRECEDENCE for why
        // no outer brackets result.
        ppx_bin_op_term(term, C_MAX_PRECEDENCE, C_X_ASSOC);

    }

    //*****************************************
    //FUN_OP TERM                            *
    //*****************************************

    protected boolean ppx_fun_op_term_p(String term_type) {
        return term_type == "fop"
            || term_type == "fsym"
            || term_type == "fnum";
    }

    public void pp_fun_op_term(termi term, int style) {

        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_fun_op_term(term);
        m_state.ppx_pop_state();

    }

    public void pp_fun_op_term(termi term) {

        // The single argument is read from arg1, or from arg2 when arg1 is null. Both branches
        // print "NAME (", the argument, then ")".
        termi arg = term.pp_get_arg1();

        if (arg != null) {

            ppc_string fun_str = new ppc_string();
            fun_str.ppx_append(term.pp_get_op());
            fun_str.ppx_append(" (");

            // The width of "NAME (" is checked before the state push, so any wrap happens before
            // the function name.
            ppx_nl_2(fun_str.ppx_len());
            m_state.ppx_push_state();

            // The left tab is set at the column where the name starts, so a closing bracket or a
            // wrapped argument aligns under the function name.
            m_state.ppx_set_state_ltab(m_cursor.m_y_pos);
            ppx_print(fun_str);
            pp_arg(arg);
            ppx_right_bracket('(');

            m_state.ppx_pop_state();

        } else {

            arg = term.pp_get_arg2();

            ppc_string fun_str = new ppc_string();
            fun_str.ppx_append(term.pp_get_op());
            fun_str.ppx_append(" (");

            ppx_nl_2(fun_str.ppx_len());
            m_state.ppx_push_state();

            m_state.ppx_set_state_ltab(m_cursor.m_y_pos);
            ppx_print(fun_str);
            pp_arg(arg);
            ppx_right_bracket('(');

            m_state.ppx_pop_state();

        }

    }

    //*****************************************
    //OBJ TERM                               *
    //*****************************************

    public void pp_obj(termi obj) {

    }

    //*****************************************
    //UNARY_OP TERM                          *
    //*****************************************

    protected boolean ppx_unary_op_term_p(String term_type) {
        return term_type == "uop"
            || term_type == "ulog"
            || term_type == "unum";
    }

    public void pp_unary_op_term(termi term, int style) {

        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_unary_op_term(term);
        m_state.ppx_pop_state();

    }

    public void pp_unary_op_term(termi term) {

        // Unary terms enter the same precedence recursion as binary ones, starting from the
        // top-level threshold.
        ppx_unary_op_term(term, C_MAX_PRECEDENCE, C_X_ASSOC);

    }

    //*****************************************
    //FXPR TERM TYPE                         *
    //*****************************************

    protected boolean ppx_fxpr_term_p(String term_type) {
        return term_type == "fxpr";
    }

    public void pp_fxpr(termi term, int style) {

        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_fxpr(term);
        m_state.ppx_pop_state();

    }

    /**
     * Only arg1 is printed; when it is null nothing at all is written.
     */
    public void pp_fxpr(termi term) {

        termi arg1 = term.pp_get_arg1();

        if (arg1 != null) {
            pp_arg(arg1);
        }

    }

    //*****************************************
    //PREDICATE TERM TYPE                    *
    //*****************************************

    protected boolean ppx_predicate_term_p(String term_type) {
        return term_type == "prd1"
            || term_type == "prd2"
            || term_type == "pred"
            || term_type == "tab"
            || term_type == "fun"
            || term_type == "pfun";
    }

    public void pp_predicate(termi term, int style) {

        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_predicate(term);
        m_state.ppx_pop_state();
    }

    public void pp_predicate(termi term) {

        // Set-membership predicates are printed in infix form through pp_in, not as name(args).
        if (term.pp_get_op() == "in_sym_set"
            || term.pp_get_op() == "in_num_set") {

            pp_in(term);

        } else {

            ppc_string pred_str = new ppc_string();

            String term_type = term.pp_get_term_type();

            // Only style 10 adds a keyword prefix, and only for the "tab", "fun" and "pfun" types;
            // for example, a "fun" named F prints as "FUNCTION F(".
            if (m_state.m_style == 10) {

                if (term_type == "tab") {
                    pred_str.ppx_append("TABLE ");

                } else if (term_type == "fun") {
                    pred_str.ppx_append("FUNCTION ");

                } else if (term_type == "pfun") {
                    pred_str.ppx_append("PFUNCTION ");
                }
            }

            pred_str.ppx_append(term.pp_get_op());
            pred_str.ppx_append("(");

            ppx_nl_2(pred_str.ppx_len());
            m_state.ppx_push_state();

            // The left tab is taken before the prefix and name are printed, so the closing
            // parenthesis and wrapped arguments align with the predicate's start.
            m_state.ppx_set_state_ltab(m_cursor.m_y_pos);

            ppx_print(pred_str);

            // "prd2" holds its two arguments in arg1 and arg2. All other predicate types keep a
            // cons-chained argument list in arg1, walked by pp_args.
            if (term_type == "prd2") {

                termi arg1 = term.pp_get_arg1();
                termi arg2 = term.pp_get_arg2();

                pp_arg(arg1);
                ppx_list_separator();
                pp_arg(arg2);

            } else {

                termi args = term.pp_get_arg1();
                pp_args(args);

            }

            ppx_right_bracket('(');

            m_state.ppx_pop_state();

        }

    }

    /**
     * Prints "arg IN [e1, e2, ...]" from arg1 and the element list in arg2. The separator follows
     * the current conjunction setting.
     */
    public void pp_in(termi term) {

        ppc_string pred_str = new ppc_string();

        //argument
        pp_arg(term.pp_get_arg1());
        ppx_conditional_blank();

        //predicate
        pred_str.ppx_append("IN ");

        //left bracket
        pred_str.ppx_append("[");
        ppx_nl_2(pred_str.ppx_len());
        m_state.ppx_push_state();
        // The left tab is recorded where "IN" starts, so the closing "]" realigns there if the
        // list wraps.
        m_state.ppx_set_state_ltab(m_cursor.m_y_pos);
        ppx_print(pred_str);

        //list
        termi args = term.pp_get_arg2();
        pp_args(args);

        //right bracket
        ppx_right_bracket('[');

        m_state.ppx_pop_state();

    }

    public void pp_args(termi term, int style) {

        m_state.ppx_push_state();
        m_state.ppx_set_state_style(style);
        pp_args(term);
        m_state.ppx_pop_state();

    }

    /**
     * Walks a cons chain by recursion, one call per element, so deep lists use a proportional
     * amount of stack. A car or cdr whose underlying object is not a termi is treated as null. A
     * null car prints nothing, and a null cdr ends the walk. A non-cons term, such as the tail of
     * an improper list, is printed as a single element.
     */
    public void pp_args(termi term) {

        if (term == null) {
            return;
        }

        termi car = null;
        termi cdr = null;

        if (term.pp_get_term_type() == "cons") {

            if (term.term_get_underlying_object_arg1() instanceof termi) {
                car = term.pp_get_arg1();
            }

            if (term.term_get_underlying_object_arg2() instanceof termi) {
                cdr = term.pp_get_arg2();
            }

            pp_arg(car);

            if (cdr != null) {
                ppx_list_separator();
                pp_args(cdr);
            }

        } else {
            pp_arg(term);
        }

    }

    //*************************************
    //MODIFIED INTERFACE ROUTINES         *
    //*************************************

    //*****************************************
    //IDENT                                  *
    //*****************************************

    public void pp_set_ident(int ident) {
        // Setters like this one write the current state frame directly, so the value lasts until
        // that frame is popped or set again.
        m_state.ppx_set_state_ident(ident);
    }

    //*****************************************
    //CONJ                                   *
    //*****************************************

    public void pp_set_conj(char conj) {
        m_state.ppx_set_state_conj(conj);
    }

    //*****************************************
    //STYLE                                  *
    //*****************************************

    public void pp_set_style(int style) {
        m_state.ppx_set_state_style(style);
    }

    //*****************************************
    //SIMPLE INTERFACE ROUTINES             *
    //*****************************************

    public void pp_tab(int ident) {

        ppx_tab(ident);

    }

    public void pp_insert(ppc_string pp_str) {

        ppx_print(pp_str);

    }

    public void pp_insert(int ident, ppc_string pp_str) {

        ppx_tab(ident);
        ppx_print(pp_str);

    }

    /**
     * Unlike pp_write, this checks the width first and may wrap to the left tab before writing.
     */
    public void pp_write_nl(String str) {

        ppc_string ppc_s = new ppc_string(str);

        ppx_nl_1(ppc_s.ppx_len());
        ppx_print(ppc_s);

    }

    /**
     * The given left tab governs only this string's wrap; afterwards the left tab is set to 1, not
     * back to its earlier value.
     */
    public void pp_write_nl(int ltab, String str) {

        m_state.ppx_set_state_ltab(ltab);

        ppc_string ppc_s = new ppc_string(str);

        ppx_nl_1(ppc_s.ppx_len());
        ppx_print(ppc_s);

        m_state.ppx_set_state_ltab(1);

    }

    public void pp_write(String str) {

        ppx_print(new ppc_string(str));

    }

    public void pp_write(int ident, String str) {

        ppx_tab(ident);
        ppx_print(new ppc_string(str));

    }

    public void pp_write(int i) {

        pp_write(Integer.toString(i));

    }

    public void pp_write(int ident, int i) {

        pp_write(ident, Integer.toString(i));

    }

    /**
     * Prints a row of '-' characters at the current column; see ppx_print_line for the width
     * limit.
     */
    public void pp_write_line(int len) {

        ppx_print_line(len);

    }

    public void pp_write_line(int ident, int len) {

        ppx_tab(ident);
        ppx_print_line(len);

    }

    public void pp_nl() {

        ppx_nl();

    }

    public void pp_conditional_nl() {

        // A newline is written only when the column is past 1, so calling this at column 0 or 1
        // emits nothing.
        if (m_cursor.m_y_pos > 1) {
            ppx_nl();
        }

    }

    //******************************
    //INTERN ROUTINES              *
    //******************************

    //******************************
    //ATOMIC HELPER                *
    //******************************

    protected ppc_string ppx_writeq(String str) {
        ppc_string pp_str = new ppc_string();

        // Text that already starts with a quote is left alone, so "abc" becomes 'abc' while
        // "'abc'" prints unchanged.
        if (str.startsWith("'")) {
            pp_str.ppx_append(str);
            return pp_str;
        }

        pp_str.ppx_append("'");
        pp_str.ppx_append(str);
        pp_str.ppx_append("'");

        return pp_str;
    }

    protected ppc_string ppx_write(String str) {
        return new ppc_string(str);
    }

    //******************************
    //NEW LINE COMPARATOR          *
    //******************************

    protected void ppx_nl_1(int ln) {

        // At the left margin no wrap is attempted even if the text is too long, which keeps an
        // overlong piece from causing endless empty lines.
        if (m_cursor.m_y_pos == m_page_desc.m_lsmar) {
            return;
        }

        // Text that ends at or before the line size fits. For example, with line size 80, column
        // 76 and length 4, it ends at 80 and is printed in place.
        if (m_cursor.m_y_pos + ln <= m_page_desc.m_lnsize) {
            return;
        }

        // After a wrap, the text is indented to the left tab if it fits from there, otherwise to
        // the left margin. For example, with line size 80, column 78, length 5 and left tab 10: 83
        // overflows, 15 fits, so the text starts at column 10.
        if (m_state.m_ltab + ln <= m_page_desc.m_lnsize) {

            ppx_nl();
            ppx_tab(m_state.m_ltab);

        } else {

            ppx_nl();
            ppx_tab(m_page_desc.m_lsmar);

        }

    }

    //************************************
    //BASIC DEVICE ROUTINES              *
    //************************************

    protected void ppx_nl() {
        // m_x_pos counts lines and m_y_pos is the column. Both are kept by hand alongside what is
        // written to the PrintWriter, so every output must go through these routines.
        m_cursor.m_x_pos++;
        m_cursor.m_y_pos = 0;
        m_pw.println();

    }

    protected void ppx_tab(int ident) {
        // Pads with spaces up to the requested column. For example, from column 3 to 6 it writes
        // three spaces. It writes nothing if the cursor is already at or past the column, and it
        // stops once the column exceeds the line size.
        while (m_cursor.m_y_pos < ident
            && m_cursor.m_y_pos <= m_page_desc.m_lnsize) {
            m_pw.print(' ');
            m_cursor.m_y_pos++;
        }

    }

    protected void ppx_print_line(int len) {
        // Writes at most len dashes and stops early once the column passes the line size, so a
        // long rule is cut at the page edge.
        for (int i = 0; i < len && m_cursor.m_y_pos <= m_page_desc.m_lnsize;
             i++) {
            m_pw.print(C_ULINE.m_str);
            m_cursor.m_y_pos++;
        }

    }

    protected void ppx_print(ppc_string str) {

        // No width check happens here; callers must run ppx_nl_1 or ppx_nl_2 first if the piece
        // may need to wrap.
        m_cursor.m_y_pos = m_cursor.m_y_pos + str.ppx_len();
        m_pw.print(str.m_str);

    }

    //***********************************************
    //BASIC LIST ROUTINES                          *
    //***********************************************

    protected void ppx_left_bracket(char bracket) {
        ppc_string bracket_str;

        // A ' ' bracket prints nothing, which is how lists and operator groups are emitted without
        // enclosing brackets.
        if (bracket == ' ') {
            return;

        } else {
            switch (bracket) {

                case '[' :
                    bracket_str = C_SQUARE_BRACKET_O_STR;
                    break;

                case '(' :
                    bracket_str = C_ROUND_BRACKET_O_STR;
                    break;

                default :
                    throw new exc_internal_error("ppx_left_bracket",
                        "econd- bracket: " + bracket);

            } //switch bracket
            // The bracket uses the ppx_nl_2 check, which compares against the right margin, not
            // the line size used by ppx_nl_1.
            ppx_nl_2(bracket_str.ppx_len());
            ppx_print(bracket_str);
        }
    }

    //******************************
    //BRACKET HANDLING             *
    //******************************

    protected boolean ppx_left_bracket(int prec,
                                       int super_prec,
                                       int super_assoc) {
        // Brackets a sub-term when its operator binds looser than its parent, meaning a larger
        // number. At equal precedence it brackets only when the parent side is C_X_ASSOC. Example:
        // in a * (b + c), + at 100 exceeds * at 80, so brackets appear. In a + b*c, 80 is below
        // 100, so none. The character comes from the state's bracket setting, and returning false
        // tells the caller to skip the closing bracket.
        if (prec > super_prec
            || (prec == super_prec && super_assoc == C_X_ASSOC)) {
            ppx_left_bracket(m_state.m_bracket);
            return true;

        } else {
            return false;
        }
    }

    public void ppx_list_separator() {

        //style 40 prints list elements without separator
        if (m_state.m_style == 40) {
            // Style 40 writes no separator and no blank between elements, so they run together.
            return;
        }

        ppc_string conj_str;
        // The separator comes from the current conjunction setting; only ',' and ';' are accepted,
        // and any other character throws.
        switch (m_state.m_conj) {

            case ',' :
                conj_str = C_COMMA_STR;
                break;

            case ';' :
                conj_str = C_SEMICOLON_STR;
                break;

            default :
                throw new exc_internal_error("pp_list_separator",
                    "econd- conj: " + m_state.m_conj);

        }

        ppx_nl_1(conj_str.ppx_len());
        ppx_print(conj_str);

        ppx_conditional_blank();
    }

    protected void ppx_conditional_blank() {
        // A blank is written only if the column after it stays below the line size. With line size
        // 80, column 78 gives a blank, but column 79 gives a newline and indent to the left tab
        // instead.
        if (m_cursor.m_y_pos + C_SPACE_STR.ppx_len() < m_page_desc.m_lnsize) {
            ppx_print(C_SPACE_STR);

        } else {

            ppx_nl();
            ppx_tab(m_state.m_ltab);
        }
    }

    protected void ppx_right_bracket(char lbracket) {
        ppc_string rbracket_str;

        if (lbracket == ' ') {
            return;

        } else {
            switch (lbracket) {

                case '[' :
                    rbracket_str = C_SQUARE_BRACKET_C_STR;
                    break;

                case '(' :
                    rbracket_str = C_ROUND_BRACKET_C_STR;
                    break;

                default :
                    throw new exc_internal_error("ppx_right_bracket",
                        "econd - bracket: " + lbracket);

            }

            // A cursor left of the left tab means a wrap has just happened, so the bracket is
            // first indented to line up with its opening construct.
            if (m_cursor.m_y_pos < m_state.m_ltab) {
                ppx_tab(m_state.m_ltab);
                ppx_print(rbracket_str);

            } else if (m_cursor.m_y_pos + rbracket_str.ppx_len()
                > m_page_desc.m_lnsize) {

                // A bracket that would overflow the line size goes on a new line at the left tab.
                ppx_nl();
                ppx_tab(m_state.m_ltab);
                ppx_print(rbracket_str);

            } else {
                ppx_print(rbracket_str);
            }
        }
    }

    //***********************************
    //BASIC TERM ROUTINES               *
    //***********************************

    protected void ppx_nl_2(int ln) {
        // rpos is where the piece would end on this line, and new_lt is where it would end if
        // printed after a wrap to the left tab.
        int rpos = m_cursor.m_y_pos + ln;
        int new_lt = m_state.m_ltab + ln;

        // At or before the left margin nothing is wrapped, as there is no room to gain.
        if (m_cursor.m_y_pos <= m_page_desc.m_lsmar) {
            return;
        }

        // The piece stays on this line when it fits within the right margin and also ends no later
        // than the left tab.
        if (rpos <= m_page_desc.m_rsmar && rpos <= m_state.m_ltab) {
            return;
        }

        // At the left tab itself, a wrap would gain nothing as long as the piece fits from there.
        if (m_cursor.m_y_pos == m_state.m_ltab
            && new_lt <= m_page_desc.m_rsmar) {
            return;
        }

        // After a wrap, the piece is indented to the left tab if it fits within the right margin
        // from there, otherwise to the left margin.
        if (new_lt <= m_page_desc.m_rsmar) {

            ppx_nl();
            ppx_tab(m_state.m_ltab);

        } else {

            ppx_nl();
            ppx_tab(m_page_desc.m_lsmar);

        }

    }

    //**************************************
    //EXPR AND ASSIGN  TERM ROUTINES      *
    //**************************************

    protected void ppx_expr(termi term1, ppc_op op, termi term2) {

        pp_arg(term1);
        ppx_conditional_blank();

        ppx_op(op);

        // The left tab is moved to the column after the operator, so a wrapped right operand is
        // indented under its own start; the pop restores the caller's tab.
        m_state.ppx_push_state();
        m_state.ppx_set_state_ltab(m_cursor.m_y_pos);

        pp_arg(term2);

        m_state.ppx_pop_state();
    }

    protected void ppx_op(ppc_op op) {
        // The operator is measured and may wrap as a unit, and it is always followed by a blank or
        // a newline.
        ppx_nl_1(op.m_op_str.ppx_len());
        ppx_print(op.m_op_str);
        ppx_conditional_blank();
    }

    //**************************************
    //BIN_OP TERM ROUTINES                *
    //**************************************

    protected void ppx_bin_op_term(termi term, int super_prec, int super_assoc) {

        String op_name = term.pp_get_op();

        // Only "bop" entries are searched, so "-" resolves to the binary entry here and to the
        // unary one in ppx_unary_op_term.
        ppc_op op = ppx_find_op("bop", op_name);
        if (op == null) {
            throw new exc_internal_error("pp_bin_op_term",
                "ppx_find_op",
                "unkown operator",
                op_name);
        }

        int prec = op.ppx_get_op_prec();
        int lassoc = op.ppx_get_op_lassoc();
        int rassoc = op.ppx_get_op_rassoc();

        termi term1 = term.pp_get_arg1();
        termi term2 = term.pp_get_arg2();

        // The bracket decision comes before the state push, so the opening bracket sits outside
        // the aligned block. The closing bracket below is printed inside the pushed frame and
        // aligns with its left tab.
        boolean brackets_p = ppx_left_bracket(prec, super_prec, super_assoc);

        m_state.ppx_push_state();
        m_state.ppx_set_state_ltab(m_cursor.m_y_pos);

        // Each operand inherits this operator's precedence and its left or right associativity.
        // For example, in a - b - c nested as (a - b) - c, the left side has lassoc Y at equal
        // precedence and stays unbracketed. In a - (b - c), the right side has rassoc X and is
        // bracketed.
        ppx_term(term1, prec, lassoc);

        ppx_conditional_blank();

        ppx_op(op);

        ppx_term(term2, prec, rassoc);

        if (brackets_p) {
            ppx_right_bracket(m_state.m_bracket);
        }

        m_state.ppx_pop_state();
    }

    /**
     * Only nested binary and unary operator terms take part in the precedence comparison. Every
     * other term goes through pp_arg and is never bracketed by precedence.
     */
    protected void ppx_term(termi term, int super_prec, int super_assoc) {
        String term_type = term.pp_get_term_type();

        if (ppx_bin_op_term_p(term_type)) {
            ppx_bin_op_term(term, super_prec, super_assoc);

        } else if (ppx_unary_op_term_p(term_type)) {

            ppx_unary_op_term(term, super_prec, super_assoc);

        } else {
            pp_arg(term);

        }
    }

    //*****************************************
    //UNARY_OP TERM ROUTINES                 *
    //*****************************************

    protected void ppx_unary_op_term(termi term,
                                     int super_prec,
                                     int super_assoc) {
        String op_name = term.pp_get_op();

        // Only "uop" entries are searched. A unary operator has no left operand, so its lassoc is
        // ignored and only rassoc is passed down.
        ppc_op op = ppx_find_op("uop", op_name);
        if (op == null) {
            throw new exc_internal_error("pp_unary_op_term",
                "ppx_find_op",
                "unkown operator",
                op_name);
        }

        int prec = op.ppx_get_op_prec();
        int rassoc = op.ppx_get_op_rassoc();

        termi term1 = term.pp_get_arg1();

        // For example, NOT (a AND b) is bracketed because AND at 208 exceeds NOT at 204. In -(a +
        // b), + at 100 exceeds the unary - at 99.
        boolean brackets_p = ppx_left_bracket(prec, super_prec, super_assoc);

        m_state.ppx_push_state();
        m_state.ppx_set_state_ltab(m_cursor.m_y_pos);

        // The operator prints first and its single operand follows, at the left tab set just
        // before the operator.
        ppx_op(op);

        ppx_term(term1, prec, rassoc);

        if (brackets_p) {
            ppx_right_bracket(m_state.m_bracket);
        }

        m_state.ppx_pop_state();
    }

    //**************************************
    //OPERATOR TABLE ROUTINES             *
    //*************************************

    /***************************************************************************
            This describes the operators used in the pp package. Each operator
            is described by type, name, operator precedence and associativity.
            Types are expr, bop, fop and uop.
     *****************************************************************************/

    protected void ppx_fill_op_table() {
        //types: expr, bop, fop, uop

        //precedence: 0 - 1000 (highest)
        //1000: max. bracket treshold

        //type:        | name                 | prec (presentation) | lassoc  | rassoc |
        ppx_add_op("bop", ":-", 255, C_X_ASSOC, C_X_ASSOC);
        // These two sit at the loosest precedences in the table, so any other binary operator
        // nested in them prints without brackets.
        ppx_add_op("bop", "-->", 254, C_X_ASSOC, C_X_ASSOC);

        // AND and OR have right associativity Y, so a chain nested to the right, such as a AND (b
        // AND c), prints without brackets. A nested OR inside AND gets brackets, since 209 is
        // larger than 208.
        ppx_add_op("bop", "AND", 208, C_X_ASSOC, C_Y_ASSOC);
        ppx_add_op("bop", "OR", 209, C_X_ASSOC, C_Y_ASSOC);
        // NOT has no left operand, so its left associativity is 0.
        ppx_add_op("uop", "NOT", 204, 0, C_X_ASSOC);

        //EXPR
        ppx_add_op("expr", "EQ", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "NE", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "LT", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "LE", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "GT", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "GE", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "=", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "?=", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "<>", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "<", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "<=", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", ">", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", ">=", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "find_or_create_ass", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "==", 200, C_X_ASSOC, C_X_ASSOC);
        ppx_add_op("expr", "!=", 200, C_X_ASSOC, C_X_ASSOC);

        //FOP
        ppx_add_op("fop", "UC", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "LC", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "ABS", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "ARCCOS", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "ARCSIN", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "ARCTAN", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "CEIL", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "COS", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "EXP", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "FLOOR", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "FRAC", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "LN", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "LOG10", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "SIN", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "SIGN", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "SQRT", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "TAN", 175, 0, C_X_ASSOC);
        ppx_add_op("fop", "TRUNC", 175, 0, C_X_ASSOC);

        //BOP
        ppx_add_op("bop", "+", 100, C_Y_ASSOC, C_X_ASSOC);
        // Arithmetic operators take Y on the left and X on the right, so left-nested chains print
        // flat and right-nested ones keep their brackets.
        ppx_add_op("bop", "-", 100, C_Y_ASSOC, C_X_ASSOC);
        ppx_add_op("bop", "||", 100, C_Y_ASSOC, C_X_ASSOC);
        //UOP
        ppx_add_op("uop", "-", 99, 0, C_X_ASSOC);
        //BOP
        ppx_add_op("bop", "*", 80, C_Y_ASSOC, C_X_ASSOC);
        ppx_add_op("bop", "/", 80, C_Y_ASSOC, C_X_ASSOC);
        //BOP   poly
        ppx_add_op("bop", "**", 78, C_Y_ASSOC, C_X_ASSOC);

        //UOP
        ppx_add_op("uop", "#", 75, 0, C_X_ASSOC);
        ppx_add_op("uop", "?", 75, 0, C_X_ASSOC);
        ppx_add_op("uop", "$", 75, 0, C_X_ASSOC);
        ppx_add_op("uop", "@", 74, 0, C_X_ASSOC);

    } //ppx_fill_op_table

    //**************************************
    //ROUTINES                            *
    //**************************************

    protected void ppx_add_op(String term_type,
                              String op_name,
                              int precedence,
                              int lassoc,
                              int rassoc) {

        // Each entry records its type, name, precedence and both associativities; lookups later
        // match on type and name.
        ppc_op op = new ppc_op(term_type, op_name, precedence, lassoc, rassoc);
        // Entries are appended in call order, and lookups return the first match in that order.
        m_op_table.pushz(op);
    }

    protected ppc_op ppx_find_op(String op_type, String op_name) {

        // A linear scan over the whole table runs on each lookup. Names are compared ignoring
        // case, so "and" finds AND. A miss returns null, and the callers turn that into
        // exc_internal_error.
        Enumeration ops = m_op_table.elements();
        while (ops.hasMoreElements()) {
            ppc_op op = (ppc_op)ops.nextElement();
            if (op.m_op_type == op_type
                && op.m_op_name.equalsIgnoreCase(op_name)) {
                return op;
            }
        }

        return null;
    }

} //pp
