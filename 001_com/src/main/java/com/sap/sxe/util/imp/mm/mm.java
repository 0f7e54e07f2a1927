package com.sap.sxe.util.imp.mm;

import com.sap.sxe.sys.exc.exc_unlogged_error;
import com.sap.sxe.util.imp.term.termc;

import java.io.Serializable;
import java.util.Vector;

/**
 * <b>mm</b> represents the object of a mathematical transformation system
 * implemented in PURE Java according to the mathematical transformation system
 * (mm, transy) of the LPLAN[S] logical programming language.
 *
 */
public class mm implements Serializable {

  /*  <b>mm_solve()</b> solves the given equation for the variables of the
   *  given list according to a mathematical transformation system.
   *
   *  Variables that could not be solved for are kept in the list.
   *
   *  @input equation: the equation
   *  @input var_list:  vector of variables to solve for
   *
   *  @input solutions:  vector of equations, which receives the solved
   *  equations.
   *
   *  @return C_MM_COMPLETELY_SOLVED, C_MM_PARTIALLY_SOLVED or C_MM_FAILED
   */
  public int mm_solve(termc equation, Vector var_list, Vector solutions) {

    // An empty list ends the recursion; with no variables left there is nothing unsolved, so this
    // counts as complete.
    if (var_list.size() == 0) {
      return mm.C_MM_COMPLETELY_SOLVED;
    }
    // Gives the next var to solve for
    Object first_var = var_list.firstElement();

    // Calls the mmx_solve funtion, which gets the first variable of the list
    // solves the equation for that variable and return a boolean which
    // indicates if there was a solution.
    boolean solved = mmx_solve(equation, first_var, solutions);

    // Each variable is removed before recursing so the recursion shrinks the list by one per
    // level.
    var_list.removeElement(first_var);
    // The rest of the list is solved first; its result is merged with this variable's outcome
    // below.
    int res = var_list.isEmpty()
        ? (solved ? mm.C_MM_COMPLETELY_SOLVED : mm.C_MM_FAILED)
        : mm_solve(equation, var_list, solutions);
    // Unsolved variables are appended back at the end, so on return the list holds only the
    // unsolved ones, possibly in a new order.
    if (!solved) {
      var_list.addElement(first_var);
    }

    // Merging: the rest complete but this one unsolved, or the rest failed but this one solved,
    // gives partial. Otherwise the rest's result stands: complete plus solved stays complete,
    // partial stays partial, and failed plus unsolved stays failed.
    if ((res == mm.C_MM_COMPLETELY_SOLVED) && (!solved)
        || ((res == mm.C_MM_FAILED) && solved)) {
      return mm.C_MM_PARTIALLY_SOLVED;
    } else {
      return res;
    }
  }

  /** 
   * mmx_solve() calls functions that finds the position of the
   * variable and solves the equation for that variable.
   *
   */
  protected boolean mmx_solve(termc e, Object var, Vector solutions) {

    boolean solved = false;
    mm_inner_position_tree V_Pos_Tree = new mm_inner_position_tree();
    // The returned value counts occurrences, and the tree records the path to them.
    int occurs = mmx_pos_in_eq(var, e, V_Pos_Tree);
    // Only a single occurrence can be isolated. Zero or several occurrences leave the variable
    // unsolved.
    if (occurs == 1) {
      // There is single occurence of the variable in the equation e, so
      // isolate it.
      solved = mmx_solve_by_isol(e, V_Pos_Tree, solutions);
    }
    return solved;
  }

  /**
   * mmx_pos_in_eq() satisfies the very important task of discovering position
   * of the variable in the equation. The return value is the number of
   * occurrences of the indicated variable in the expression; 0 means that
   * Expr is a number or an expression that does not contain the indicated
   * variable var. A recursive approach is used. In the recursive process the
   * positions of occurrences are recorded in a tree.
   *
   *   @input var: The variable
   *   @input e: The equation
   *   @output Pos_Tree: The data structure where all the positions of all
   *   occurrences in e of var, are recorded.
   *
   */
  protected int mmx_pos_in_eq(Object var, termc e, mm_inner_position_tree Pos_Tree) {

    int present_in_lhs = 0;
    int present_in_rhs = 0;
    // With no equation, variable or tree there is nothing to search, so zero occurrences are
    // reported.
    if ((e == null) || (var == null) || (Pos_Tree == null)) {
      Pos_Tree.mm_relative_pos = C_MM_VAR_DOES_NOT_OCCUR;
      return 0;
    }
    // Only term operands are searched. Any other operand counts as not containing the variable.
    if (e.term_get_underlying_object_arg1() instanceof termc) {
      // The variable is matched by reference identity, not by equality.
      if (var == e.term_get_arg1().term_get_underlying_object_arg1()) {
        // On a direct hit no subtree is created. A null child therefore marks where isolation
        // stops.
        present_in_lhs = 1;
      } else {
        Pos_Tree.left = new mm_inner_position_tree();
        present_in_lhs = mmx_pos_in_eq(var, e.term_get_arg1(), Pos_Tree.left);
      }
    }
    if (e.term_get_underlying_object_arg2() instanceof termc) {
      if (var == e.term_get_arg2().term_get_underlying_object_arg1()) {
        present_in_rhs = 1;
      } else {
        Pos_Tree.right = new mm_inner_position_tree();
        present_in_rhs = mmx_pos_in_eq(var, e.term_get_arg2(), Pos_Tree.right);
      }
    }
    if ((present_in_lhs != 0) && (present_in_rhs != 0)) {
      Pos_Tree.mm_relative_pos = C_MM_VAR_IN_BOTH;
    } else if (present_in_lhs != 0) {
      Pos_Tree.mm_relative_pos = C_MM_VAR_IN_LHS;
    } else if (present_in_rhs != 0) {
      Pos_Tree.mm_relative_pos = C_MM_VAR_IN_RHS;
    } else {
      Pos_Tree.mm_relative_pos = C_MM_VAR_DOES_NOT_OCCUR;
    }
    // The count is summed over both sides, so a variable found on both sides yields 2 or more and
    // is not isolated.
    return (present_in_lhs + present_in_rhs);
  }

  /*     mmx_solve_by_isol() solves the equation for var.
   *   The simpliest and most frequent situation in which a variable var occurs in
   *   equation Eq is supplied at this point.
   *   The whole Equation Eq is getting a new form by moving all
   *   intermediate terms on the right side, so that var is
   *   located on the left side; the result is added to solutions.
   *
   *
   *   @input Eq: The equation where var is located.
   *   @input Pos_Tree: The data structure indicating the position of var
   *   occurrence.
   *
   *   @output solutions: The vector receiving the solved equation.
   *
   */
  protected boolean mmx_solve_by_isol(termc e, mm_inner_position_tree Pos_Tree, Vector solutions) {

    termc eq;

    // The work is done on a copy, so the caller's equation is not modified and the solved form is
    // a separate term.
    eq = mmx_switch_left(Pos_Tree.mm_relative_pos, e);

    // Gives the position that determins the edning of the recursion
    mm_inner_position_tree sub_tree = null;
    // Resets the sub_tree according to the Pos_Tree.Relative_Pos, that is
    // determined when we search for the position of the variable in
    // mmx_pos_in_eq
    if (Pos_Tree.mm_relative_pos == C_MM_VAR_IN_LHS) {
      // The tree describes the original equation. If the variable was on the right, that side is
      // now the left after the switch, so its right subtree is followed.
      sub_tree = Pos_Tree.left;
    } else {
      sub_tree = Pos_Tree.right;
    }
    // Isolation starts at the new left-hand side, rewriting eq in place until the variable stands
    // alone on the left.
    mmx_isolate(eq, eq.term_get_arg1(), sub_tree);
    solutions.addElement(eq);
    return true;
  }

  /**
   * mmx_switch_left() returns a copy of the equation whose sides are
   * swapped if the variable is located on the right side.
   *
   *
   *   @input rel_pos: Placement of variable
   *   @input Eq: The equation
   *
   */
  protected termc mmx_switch_left(int rel_pos, termc eq) {

    // The copy is made even when no swap is needed, so callers always get a distinct term.
    termc new_eq = eq.term_create_term();
    new_eq.copyFrom(eq);
    if (rel_pos == C_MM_VAR_IN_RHS) {
      termc old_lhs = new_eq.term_get_arg1();

      new_eq.term_set_arg1(new_eq.term_get_arg2());
      new_eq.term_set_arg2(old_lhs);

    }
    return new_eq;
  }

  /**
   * mmx_isolate() moves the operands of the left side that do not contain
   * the variable to the right side, following the position tree, until an
   * equation of the form Var=Expression is reached.
   *
   *
   *   @input root_node: The root of the tree
   *   @input curr_node: The current node of the tree
   *   @input pos_tree: The data structure indicating the position of var
   *   occurrence.
   *
   */
  protected void mmx_isolate(termc root_node, termc curr_node,
                             mm_inner_position_tree pos_tree) {

    // A null subtree means the variable was reached directly at the previous level, which ends the
    // rewriting.
    if ((pos_tree == null) || (curr_node == null)) {
      return;
    }

    // This node is rewritten before descending. The rewrite makes the child that holds the
    // variable the new left-hand side of the root.
    mmx_reconstruct(root_node, curr_node, pos_tree.mm_relative_pos);

    switch (pos_tree.mm_relative_pos) {
    case C_MM_VAR_IN_LHS:
      if (pos_tree.left != null) {
        // The descent takes the same child that the rewrite placed as the root's left side.
        mmx_isolate(root_node, curr_node.term_get_arg1(), pos_tree.left);
      }
      break;
    case C_MM_VAR_IN_RHS:
      if (pos_tree.right != null) {
        mmx_isolate(root_node, curr_node.term_get_arg2(), pos_tree.right);
      }
      break;
    }
  }

  /**
   * mmx_reconstruct() reconstructs the current node of the tree
   *
   *
   *   @input root_node: The root of the tree
   *   @input curr_node: The current node of the tree
   *   @input relative_pos: Placement of variable
   *
   */
  protected void mmx_reconstruct(termc root_node, termc curr_node,
                                 int relative_pos) {

    // A node without an operator is a leaf and needs no rewriting.
    if ((curr_node == null) || (curr_node.term_get_op() == null)) {
      return;
    }
    switch (relative_pos) {
    case C_MM_VAR_IN_LHS:
      // The variable is in the left operand. For example, (x+3)=7 becomes x=7-3: the old right
      // side minus the right operand.
      if (curr_node.term_get_op().equalsIgnoreCase("+")) {
        // The new right side is built from the old right side before the root's sides are
        // overwritten. Reversing these steps would lose the old right side.
        termc tmp = root_node.term_create_term();
        tmp.term_set_term_type("bnum");
        tmp.term_set_op("-");
        tmp.term_set_arg1(root_node.term_get_arg2());
        tmp.term_set_arg2(curr_node.term_get_arg2());
        root_node.term_set_arg2(tmp);
        root_node.term_set_arg1(curr_node.term_get_arg1());
      } else if (curr_node.term_get_op().equalsIgnoreCase("-")) {
        termc tmp = root_node.term_create_term();
        tmp.term_set_term_type("bnum");
        tmp.term_set_op("+");
        tmp.term_set_arg1(root_node.term_get_arg2());
        tmp.term_set_arg2(curr_node.term_get_arg2());
        root_node.term_set_arg2(tmp);
        root_node.term_set_arg1(curr_node.term_get_arg1());
      } else if (curr_node.term_get_op().equalsIgnoreCase("*")) {
        termc tmp = root_node.term_create_term();
        tmp.term_set_term_type("bnum");
        tmp.term_set_op("/");
        tmp.term_set_arg1(root_node.term_get_arg2());
        tmp.term_set_arg2(curr_node.term_get_arg2());
        root_node.term_set_arg2(tmp);
        root_node.term_set_arg1(curr_node.term_get_arg1());
      } else if (curr_node.term_get_op().equalsIgnoreCase("/")) {
        termc tmp =root_node.term_create_term();
        tmp.term_set_term_type("bnum");
        tmp.term_set_op("*");
        tmp.term_set_arg1(root_node.term_get_arg2());
        tmp.term_set_arg2(curr_node.term_get_arg2());
        root_node.term_set_arg2(tmp);
        root_node.term_set_arg1(curr_node.term_get_arg1());
      } else if (curr_node.term_get_op().equalsIgnoreCase("**")) {
        // The base holds the variable: x**2=9 becomes x=9**(1/2).
        termc one = root_node.term_create_term();
        one.term_set_term_type("num");
        one.term_set_op("1");
        termc inv = root_node.term_create_term();
        inv.term_set_term_type("bnum");
        inv.term_set_op("/");
        inv.term_set_arg1(one);
        inv.term_set_arg2(curr_node.term_get_arg2());
        termc tmp = root_node.term_create_term();
        tmp.term_set_term_type("bnum");
        tmp.term_set_op("**");
        tmp.term_set_arg1(root_node.term_get_arg2());
        tmp.term_set_arg2(inv);
        root_node.term_set_arg2(tmp);
        root_node.term_set_arg1(curr_node.term_get_arg1());
      } else {
        // Only the operators +, -, *, / and ** are handled. Any other operator raises error 250
        // with that operator.
        throw new exc_unlogged_error(250, curr_node.term_get_op());
      }
      break;

    // This mirrors the cases above for a variable in the right operand. For example, 3+x=7 becomes
    // x=7-3.
    case C_MM_VAR_IN_RHS:
      if (curr_node.term_get_op().equalsIgnoreCase("+")) {
        termc tmp = root_node.term_create_term();
        tmp.term_set_term_type("bnum");
        tmp.term_set_op("-");
        tmp.term_set_arg1(root_node.term_get_arg2());
        tmp.term_set_arg2(curr_node.term_get_arg1());
        root_node.term_set_arg2(tmp);
        root_node.term_set_arg1(curr_node.term_get_arg2());
      } else if (curr_node.term_get_op().equalsIgnoreCase("-")) {
        termc tmp = root_node.term_create_term();
        tmp.term_set_term_type("bnum");
        tmp.term_set_op("-");
        tmp.term_set_arg1(curr_node.term_get_arg1());
        tmp.term_set_arg2(root_node.term_get_arg2());
        root_node.term_set_arg2(tmp);
        root_node.term_set_arg1(curr_node.term_get_arg2());
      } else if (curr_node.term_get_op().equalsIgnoreCase("*")) {
        // With the variable in the right operand, 2*x=8 becomes x=8/2.
        termc tmp = root_node.term_create_term();
        tmp.term_set_term_type("bnum");
        tmp.term_set_op("/");
        tmp.term_set_arg1(root_node.term_get_arg2());
        tmp.term_set_arg2(curr_node.term_get_arg1());
        root_node.term_set_arg2(tmp);
        root_node.term_set_arg1(curr_node.term_get_arg2());
      } else if (curr_node.term_get_op().equalsIgnoreCase("/")) {
        termc tmp = root_node.term_create_term();
        tmp.term_set_term_type("bnum");
        tmp.term_set_op("/");
        tmp.term_set_arg1(curr_node.term_get_arg1());
        tmp.term_set_arg2(root_node.term_get_arg2());
        root_node.term_set_arg2(tmp);
        root_node.term_set_arg1(curr_node.term_get_arg2());
      } else if (curr_node.term_get_op().equalsIgnoreCase("**")) {
        // The exponent holds the variable: 2**x=8 becomes x=ln(8)/ln(2).
        termc ln_val = root_node.term_create_term();
        ln_val.term_set_term_type("fnum");
        ln_val.term_set_op("ln");
        ln_val.term_set_arg1(root_node.term_get_arg2());
        termc ln_base = root_node.term_create_term();
        ln_base.term_set_term_type("fnum");
        ln_base.term_set_op("ln");
        ln_base.term_set_arg1(curr_node.term_get_arg1());
        termc tmp = root_node.term_create_term();
        tmp.term_set_term_type("bnum");
        tmp.term_set_op("/");
        tmp.term_set_arg1(ln_val);
        tmp.term_set_arg2(ln_base);
        root_node.term_set_arg2(tmp);
        root_node.term_set_arg1(curr_node.term_get_arg2());
      } else {
        throw new exc_unlogged_error(250, curr_node.term_get_op());
      }
      break;  
    }
  }


  private class mm_inner_position_tree implements Serializable
  {
    /**
     * relative position of the variable, one of the C_MM_VAR_* values
     */
    public int mm_relative_pos = 0;

    public mm_inner_position_tree left = null;
    public mm_inner_position_tree right = null;
  }

  // return values
  public static final int C_MM_COMPLETELY_SOLVED = 0;
  public static final int C_MM_PARTIALLY_SOLVED = 1;
  public static final int C_MM_FAILED = 2;

  // internal return values
  protected static final int C_MM_VAR_DOES_NOT_OCCUR = 0;
  protected static final int C_MM_VAR_IN_LHS = 1;
  protected static final int C_MM_VAR_IN_RHS = 2;
  protected static final int C_MM_VAR_IN_BOTH = 3;

}
