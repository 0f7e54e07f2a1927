/*
 * Pushes SPARQL filter expressions down into the SQL that Jena SDB has already compiled beneath
 * the filter, then drops the filter parts that no longer need evaluating in memory. transform
 * indexes the OpSQL nodes under the filter by their SqlNode. For each expression, and for each SQL
 * node that maps every variable the expression mentions, it adds a converted condition to
 * qualifying SqlJoin and SqlSelectBlock nodes. The two converters share the recursive operator
 * mapping in convert and differ only in how a comparison's operand pair becomes columns and
 * constants. A conversion failure is signalled by an exception, which transform catches and treats
 * as "not pushed".
 */
package com.er.platform.jena.sdb;

import com.er.platform.jena.sdb.sqlexpr.Cast;
import com.er.platform.jena.sdb.sqlexpr.GreaterThan;
import com.er.platform.jena.sdb.sqlexpr.GreaterThanOrEqual;
import com.er.platform.jena.sdb.sqlexpr.LessThan;
import com.er.platform.jena.sdb.sqlexpr.LessThanOrEqual;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Verify;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.sdb.compiler.OpSQL;
import com.hp.hpl.jena.sdb.core.Scope;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_And;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_Equal;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_Not;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_NotEqual;
import com.hp.hpl.jena.sdb.core.sqlexpr.S_Or;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlColumn;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlConstant;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExpr;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlExprList;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlJoin;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNode;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlSelectBlock;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlTable;
import com.hp.hpl.jena.sdb.layout1.CodecSimple;
import com.hp.hpl.jena.sdb.layout1.EncoderDecoder;
import com.hp.hpl.jena.sparql.algebra.Op;
import com.hp.hpl.jena.sparql.algebra.TransformCopy;
import com.hp.hpl.jena.sparql.algebra.op.OpFilter;
import com.hp.hpl.jena.sparql.core.Var;
import com.hp.hpl.jena.sparql.expr.E_Equals;
import com.hp.hpl.jena.sparql.expr.E_GreaterThan;
import com.hp.hpl.jena.sparql.expr.E_GreaterThanOrEqual;
import com.hp.hpl.jena.sparql.expr.E_LessThan;
import com.hp.hpl.jena.sparql.expr.E_LessThanOrEqual;
import com.hp.hpl.jena.sparql.expr.E_LogicalAnd;
import com.hp.hpl.jena.sparql.expr.E_LogicalNot;
import com.hp.hpl.jena.sparql.expr.E_LogicalOr;
import com.hp.hpl.jena.sparql.expr.E_NotEquals;
import com.hp.hpl.jena.sparql.expr.Expr;
import com.hp.hpl.jena.sparql.expr.ExprList;
import com.hp.hpl.jena.sparql.expr.NodeValue;
import com.hp.hpl.jena.vocabulary.XSD;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only the OpFilter case is overridden; every other operator falls to TransformCopy's copying
 * behaviour.
 */
public class IMCSqlFilterTransform extends TransformCopy {

   private static final Joiner NL_JOINER = Joiner.on('\n');
   
   private static final Logger LOGGER = LoggerFactory.getLogger(IMCSqlFilterTransform.class);

   // Stateless singleton instance:
   public static final IMCSqlFilterTransform INSTANCE = new IMCSqlFilterTransform();

   /**
    * Function form of columnUsedBy, so that a collection of tables can be turned into per-table
    * predicates with FluentIterable.transform and combined with Predicates.or.
    */
   static final Function<SqlTable, Predicate<SqlColumn>> columnUsedBy = //
         new Function<SqlTable, Predicate<SqlColumn>>() {

            public Predicate<SqlColumn> apply(SqlTable sqlTable) {
               return columnUsedBy(sqlTable);
            }
            
         };

   /**
    * True when the given table reports, via SqlTable.usesColumn, that it uses the column.
    */
   static Predicate<SqlColumn> columnUsedBy(final SqlTable sqlTable) {
      return new Predicate<SqlColumn>() {

         public boolean apply(SqlColumn sqlColumn) {
            return sqlTable.usesColumn(sqlColumn);
         }

      };
   }

   /**
    * Recursively maps NOT/AND/OR and the six comparison operators to SQL; each comparison's
    * operand pair goes through exprConverter, and any other expression type throws, which the
    * callers catch to skip the expression. Ordering comparisons with a numeric constant throw too,
    * as SQL would compare the values as strings.
    */
   private static Function<Expr, SqlExpr> convert( //
         final Function<Pair<Expr, Expr>, Pair<SqlExpr, SqlExpr>> exprConverter) {

      return new Function<Expr, SqlExpr>() {

         public SqlExpr apply(Expr expr) {

            if (expr instanceof E_LogicalNot) {

               E_LogicalNot not = (E_LogicalNot) expr;
               // Jena numbers function arguments from 1, so getArg(1) is the single operand of the
               // NOT.
               return new S_Not(apply(not.getArg(1)));

            } else if (expr instanceof E_LogicalAnd) {

               E_LogicalAnd and = (E_LogicalAnd) expr;
               return new S_And(apply(and.getArg1()), apply(and.getArg2()));

            } else if (expr instanceof E_LogicalOr) {

               E_LogicalOr or = (E_LogicalOr) expr;
               return new S_Or(apply(or.getArg1()), apply(or.getArg2()));

            } else if (expr instanceof E_Equals) {

               E_Equals eq = (E_Equals) expr;
               Pair<SqlExpr, SqlExpr> p = exprConverter.apply(Pair.of(eq.getArg1(), eq.getArg2()));
               return new S_Equal(p.getLeft(), p.getRight());

            } else if (expr instanceof E_NotEquals) {

               E_NotEquals neq = (E_NotEquals) expr;
               Pair<SqlExpr, SqlExpr> p = exprConverter.apply(Pair.of(neq.getArg1(), neq.getArg2()));
               return new S_NotEqual(p.getLeft(), p.getRight());

            } else if (expr instanceof E_LessThan) {
               
               E_LessThan lt = (E_LessThan) expr;
               // The check runs before operand conversion, so ?x < 5 throws here even when ?x
               // would map to a column.
               verifyNoNumericConstant(lt.getArg1(), lt.getArg2());
               Pair<SqlExpr, SqlExpr> p = exprConverter.apply(Pair.of(lt.getArg1(), lt.getArg2()));
               return new LessThan(p.getLeft(), p.getRight());
               
            } else if (expr instanceof E_GreaterThan) {
            
               E_GreaterThan gt = (E_GreaterThan) expr;
               verifyNoNumericConstant(gt.getArg1(), gt.getArg2());
               Pair<SqlExpr, SqlExpr> p = exprConverter.apply(Pair.of(gt.getArg1(), gt.getArg2()));
               return new GreaterThan(p.getLeft(), p.getRight());
               
            } else if (expr instanceof E_LessThanOrEqual) {
               
               E_LessThanOrEqual lte = (E_LessThanOrEqual) expr;
               verifyNoNumericConstant(lte.getArg1(), lte.getArg2());
               Pair<SqlExpr, SqlExpr> p = exprConverter.apply(Pair.of(lte.getArg1(), lte.getArg2()));
               return new LessThanOrEqual(p.getLeft(), p.getRight());
               
            } else if (expr instanceof E_GreaterThanOrEqual) {
            
               E_GreaterThanOrEqual gte = (E_GreaterThanOrEqual) expr;
               verifyNoNumericConstant(gte.getArg1(), gte.getArg2());
               Pair<SqlExpr, SqlExpr> p = exprConverter.apply(Pair.of(gte.getArg1(), gte.getArg2()));
               return new GreaterThanOrEqual(p.getLeft(), p.getRight());
               
            }

            LOGGER.warn("unhandled expression type {}", label(expr));
            throw new IllegalArgumentException();

         }

      };

   }

   /**
    * Throws when either side is a numeric constant; for example, ?age >= 18 is rejected, while
    * ?name >= "m" passes on to conversion.
    */
   private static void verifyNoNumericConstant(Expr l, Expr r) {
      if ((l.isConstant() && l.getConstant().isNumber()) || (r.isConstant() && r.getConstant().isNumber())) {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Builds the converter for join conditions. Operands are first stripped of xsd:string casts.
    * The OBJECT column is swapped for OBJECT_URI or for a cast OBJECT_VALUE, depending on what it
    * is compared with. IRI constants are encoded with IMCEncoderDecoder.
    */
   private static Function<Expr, SqlExpr> convertForJoin( //
         final Function<Var, SqlColumn> getColumn) {

      Function<Pair<Expr, Expr>, Pair<SqlExpr, SqlExpr>> exprConverter = //
            new Function<Pair<Expr, Expr>, Pair<SqlExpr, SqlExpr>>() {

               public Pair<SqlExpr, SqlExpr> apply(Pair<Expr, Expr> input) {

                  final Expr l = unwrap(input.getLeft());
                  final Expr r = unwrap(input.getRight());

                  // bothVars implies hasVar; together the flags choose between the var-var case,
                  // the var-constant case and rejection.
                  final boolean hasVar = l.isVariable() || r.isVariable();
                  final boolean bothVars = l.isVariable() && r.isVariable();
                  final boolean hasConstant = l.isConstant() || r.isConstant();

                  // Two constants pass this check but match neither branch below, so they are
                  // rejected at the end instead.
                  if (!(hasVar || hasConstant || bothVars)) {
                     LOGGER.warn("expected at least one var or constant but got {} and {}", label(l), label(r));
                     throw new IllegalArgumentException();
                  }

                  // Var-to-var comparison: each side becomes its mapped column, and an OBJECT
                  // column is replaced by OBJECT_URI of the same table.
                  if (bothVars) {

                     SqlColumn mappedLeftCol = getColumn.apply(l.asVar());
                     SqlColumn mappedRightCol = getColumn.apply(r.asVar());

                     SqlColumn leftCol = replaceObjectUri(mappedLeftCol);
                     SqlColumn rightCol = replaceObjectUri(mappedRightCol);

                     return Pair.<SqlExpr, SqlExpr> of(leftCol, rightCol);

                  }

                  else if (hasVar && hasConstant) {

                     // Exactly one side is a variable and the other a constant here, because
                     // both-variable pairs were handled above.
                     Var var = (l.isVariable() ? l : r).asVar();
                     SqlColumn sqlColumn = getColumn.apply(var);

                     NodeValue constant = (l.isConstant() ? l : r).getConstant();

                     // IRI constants are compared in encoded form against OBJECT_URI. Literals are
                     // compared as text against OBJECT_VALUE. Any other kind of constant falls
                     // through and is rejected.
                     if (constant.isIRI()) {

                        Node node = constant.asNode();

                        String value = IMCEncoderDecoder.INSTANCE.encode(node);
                        SqlConstant sqlConstant = new SqlConstant(value);

                        return Pair.<SqlExpr, SqlExpr> of(replaceObjectUri(sqlColumn), sqlConstant);

                     }

                     else if (constant.isLiteral()) {

                        // asUnquotedString gives the literal's text without surrounding quotes, so
                        // the SQL compares plain text.
                        String value = constant.asUnquotedString();
                        SqlConstant sqlConstant = new SqlConstant(value);

                        // replaceObjectValue requires the variable's column to be OBJECT. For any
                        // other column, Verify throws; transform catches that, so the expression
                        // stays in the filter.
                        return Pair.<SqlExpr, SqlExpr> of(replaceObjectValue(sqlColumn), sqlConstant);

                     }

                  }

                  // Reached when a variable is compared with a non-constant expression, such as ?x
                  // = STR(?y). Also reached for two constants, or for a constant that is neither
                  // IRI nor literal.
                  LOGGER.warn("expected at least one var or constant but got {} and {}", label(l), label(r));
                  throw new IllegalArgumentException();

               }

               // Only the exact column name OBJECT is swapped; any other column is returned
               // unchanged.
               SqlColumn replaceObjectUri(SqlColumn col) {
                  return Objects.equals("OBJECT", col.getColumnName()) ? //
                        new SqlColumn(col.getTable(), "OBJECT_URI") : col;
               }

               // Wraps the swapped column in Cast.toNvarchar so that it compares as a string with
               // the unquoted literal text.
               SqlExpr replaceObjectValue(SqlColumn col) {
                  Verify.verify(Objects.equals("OBJECT", col.getColumnName()));
                  return Cast.toNvarchar(new SqlColumn(col.getTable(), "OBJECT_VALUE"));
               }

               // Strips a single-argument xsd:string cast so the inner expression is compared
               Expr unwrap(Expr expr) {
                  return expr.isFunction() && expr.getFunction().getArgs().size() == 1
                        && Objects.equals(XSD.xstring.asNode().getURI(),
                              expr.getFunction().getFunctionIRI()) ? expr.getFunction().getArg(1) : expr;
               }

            };

      return convert(exprConverter);

   }

   /**
    * Builds the converter for select-block conditions. Operands are used as given, columns are
    * used exactly as mapped, and every constant, IRI or literal, is encoded with SDB's
    * CodecSimple.
    */
   private static Function<Expr, SqlExpr> convertForSelect( //
         final Function<Var, SqlColumn> getColumn) {

      Function<Pair<Expr, Expr>, Pair<SqlExpr, SqlExpr>> exprConverter = new Function<Pair<Expr, Expr>, Pair<SqlExpr, SqlExpr>>() {

         // Each call to convertForSelect creates a new converter and so a new codec.
         final EncoderDecoder codec = new CodecSimple();

         public Pair<SqlExpr, SqlExpr> apply(Pair<Expr, Expr> input) {

            final Expr l = input.getLeft();
            final Expr r = input.getRight();

            final boolean hasVar = l.isVariable() || r.isVariable();
            final boolean bothVars = l.isVariable() && r.isVariable();
            final boolean hasConstant = l.isConstant() || r.isConstant();

            if (!(hasVar || hasConstant || bothVars)) {
               LOGGER.warn("expected at least one var or constant but got {} and {}", label(l), label(r));
               throw new IllegalArgumentException();
            }

            if (bothVars) {

               SqlColumn mappedLeftCol = getColumn.apply(l.asVar());
               SqlColumn mappedRightCol = getColumn.apply(r.asVar());

               return Pair.<SqlExpr, SqlExpr> of(mappedLeftCol, mappedRightCol);

            }

            else if (hasVar && hasConstant) {

               // Unlike the join converter, an operand wrapped in a one-argument xsd:string cast
               // is not unwrapped here, so such a pair ends at the final throw.
               Var var = (l.isVariable() ? l : r).asVar();
               SqlColumn sqlColumn = getColumn.apply(var);

               NodeValue constant = (l.isConstant() ? l : r).getConstant();
               Node node = constant.asNode();

               String value = codec.encode(node);
               SqlConstant sqlConstant = new SqlConstant(value);

               return Pair.<SqlExpr, SqlExpr> of(sqlColumn, sqlConstant);

            }

            // Reached for two constants, or for a variable compared with a non-constant
            // expression.
            LOGGER.warn("expected at least one var or constant but got {} and {}", label(l), label(r));
            throw new IllegalArgumentException();

         }

      };

      return convert(exprConverter);

   }

   /**
    * Collects only the direct children of the join that are tables, left before right. Nested
    * joins or sub-selects contribute nothing, so the result may be empty.
    */
   static Collection<SqlTable> getTables(SqlJoin sqlJoin) {
      Collection<SqlTable> tables = new LinkedList<SqlTable>();
      if (sqlJoin.getLeft().isTable()) {
         tables.add(sqlJoin.getLeft().asTable());
      }
      if (sqlJoin.getRight().isTable()) {
         tables.add(sqlJoin.getRight().asTable());
      }
      return tables;
   }

   /**
    * True when the node's id scope has a column for each var. An empty set gives true for every
    * node, so variable-free expressions reach every SQL node.
    */
   static Predicate<SqlNode> hasColumnsFor(final Set<Var> vars) {
      return new Predicate<SqlNode>() {
         @Override
         public boolean apply(SqlNode sqlNode) {
            Scope idScope = sqlNode.getIdScope();
            for (Var var : vars) {
               if (!idScope.hasColumnForVar(var)) {
                  return false;
               }
            }
            return true;
         }
      };
   }

   /**
    * Simple class name of the expression, used in the warning messages.
    */
   static String label(Expr expr) {
      return expr.getClass().getSimpleName();
   }

   // Stateless singleton pattern:
   private IMCSqlFilterTransform() {
   }

   @Override
   public Op transform(OpFilter opFilter, Op subOp) {

      // Maps.uniqueIndex throws IllegalArgumentException if two OpSQLs share a SqlNode. Only the
      // key set is used below.
      ImmutableMap<SqlNode, OpSQL> sqlNode2opSQL = Maps.uniqueIndex(Ops.getOpSQLs(opFilter), Ops.getSqlNode);

      // With no compiled SQL below the filter, nothing can be pushed, and TransformCopy handles
      // the filter.
      if (sqlNode2opSQL.isEmpty()) {
         LOGGER.debug("skipping transformation since op tree doesn't contain any sql nodes");
         return super.transform(opFilter, subOp);
      }

      LOGGER.trace("{} sql node(s) found", sqlNode2opSQL.size());

      ExprList filterExprs = opFilter.getExprs();
      // An expression may end up in several of these sets at once, because each SQL node is
      // handled separately.
      Set<Expr> appliedToJoin = new LinkedHashSet<Expr>();
      Set<Expr> appliedToSelect = new LinkedHashSet<Expr>();
      Set<Expr> notAppliedToSelect = new LinkedHashSet<Expr>();
      // A live union view that reflects additions made later in the loop; it is used only for the
      // debug log after the loop.
      Set<Expr> replacedExprs = Sets.union(appliedToJoin, appliedToSelect);

      if (!filterExprs.isEmpty()) {
         LOGGER.trace("{} expression(s) found:\n{}", filterExprs.size(), NL_JOINER.join(filterExprs.getList()));
      }

      for (Expr filterExpr : Lists.newArrayList(filterExprs)) { // iterate copy of list

         LOGGER.trace("processing expression {}", filterExpr);

         Set<Var> varsMentioned = filterExpr.getVarsMentioned();

         // An expression that some SQL node cannot express is marked here, up front. Even if other
         // nodes accept it, it is never removed from the filter.
         if (!FluentIterable.from(sqlNode2opSQL.keySet()).allMatch(hasColumnsFor(varsMentioned))) {
            notAppliedToSelect.add(filterExpr);
         }

         if (!varsMentioned.isEmpty()) {
            LOGGER.trace("{} var(s) found:\n{}", varsMentioned.size(), NL_JOINER.join(varsMentioned));
         }

         // Only nodes whose scope maps every mentioned variable are candidates; for a
         // variable-free expression, that is every node.
         for (SqlNode sqlNode : FluentIterable.from(sqlNode2opSQL.keySet()) //
               .filter(hasColumnsFor(varsMentioned))) {

            Scope idScope = sqlNode.getIdScope();

            final Map<Var, SqlColumn> var2col = new HashMap<Var, SqlColumn>();

            for (Var var : varsMentioned) {
               // Each var here passed hasColumnForVar in this scope, so the map gets one entry per
               // mentioned variable.
               var2col.put(var, idScope.findScopeForVar(var).getColumn());
            }

            if (!var2col.isEmpty()) {
               LOGGER.trace("var mappings {}", NL_JOINER.join(var2col.entrySet()));
            }

            // An unmapped variable would yield null rather than throw. The converters only look up
            // variables of this expression, and all of those are mapped.
            Function<Var, SqlColumn> getColumn = Functions.forMap(var2col, null);

            // Qualifying joins are found anywhere below the node in pre-order. Each must have at
            // least one direct table child, and every mapped column must be used by one of those
            // children.
            ImmutableList<SqlJoin> sqlJoins = //
            SqlNodeTreeTraverser.INSTANCE.preOrderTraversal(sqlNode) //
                  .filter(SqlJoin.class) //
                  .filter(new Predicate<SqlJoin>() {

               public boolean apply(SqlJoin sqlJoin) {

                  Collection<SqlTable> sqlTables = getTables(sqlJoin);

                  Predicate<SqlColumn> usedByTables = Predicates.or(FluentIterable.from(sqlTables) //
                        .transform(columnUsedBy));

                  // Without the emptiness check, a variable-free expression (empty var2col) would
                  // make allMatch true even for joins with no table child.
                  return !sqlTables.isEmpty()
                        && FluentIterable.from(var2col.values()).allMatch(usedByTables);

               }

            }).toList();

            if (!sqlJoins.isEmpty()) {

               LOGGER.trace("checking {} sql joins", sqlJoins.size());

               Function<Expr, SqlExpr> converter = convertForJoin(getColumn);

               SqlExpr sqlExp;

               // A failed join conversion marks the expression as kept. The continue then skips
               // the select-block step for this node only; other nodes are still tried.
               try {
                  sqlExp = converter.apply(filterExpr);
               } catch (Exception e) {
                  LOGGER.warn("unable to convert expression {}", filterExpr);
                  notAppliedToSelect.add(filterExpr);
                  continue;
               }

               LOGGER.trace("converted expr {} to sql expr {}", filterExpr, sqlExp);

               // Join pushdown alone never removes an expression from the filter; appliedToJoin
               // only feeds the debug log.
               appliedToJoin.add(filterExpr);

               // The same SqlExpr instance is appended to the condition list of every matching
               // join.
               for (SqlJoin sqlJoin : sqlJoins) {
                  
                  SqlExprList conditions = sqlJoin.getConditions();
                  
                  conditions.add(sqlExp);
                  
               }

            }

            // A select block qualifies only when its direct sub-node is a table that uses every
            // mapped column.
            ImmutableList<SqlSelectBlock> sqlSelectBlocks = //
            SqlNodeTreeTraverser.INSTANCE.preOrderTraversal(sqlNode) //
                  .filter(SqlSelectBlock.class) //
                  .filter(new Predicate<SqlSelectBlock>() {

               public boolean apply(SqlSelectBlock sqlSelectBlock) {

                  SqlNode subNode = sqlSelectBlock.getSubNode();

                  if (!subNode.isTable()) {
                     return false;
                  }

                  return FluentIterable.from(var2col.values()).allMatch(columnUsedBy(subNode.asTable()));

               }

            }).toList();

            // A node with no such block cannot apply the expression in its select, so the
            // expression is kept in the filter.
            if (sqlSelectBlocks.isEmpty()) {
               notAppliedToSelect.add(filterExpr);
            }

            if (!sqlSelectBlocks.isEmpty()) {

               LOGGER.trace("checking {} sql select blocks", sqlSelectBlocks.size());

               Function<Expr, SqlExpr> converter = convertForSelect(getColumn);

               SqlExpr sqlExp;

               // On failure the expression is kept, and the loop moves on to the next SQL node.
               try {
                  sqlExp = converter.apply(filterExpr);
               } catch (Exception e) {
                  LOGGER.warn("unable to convert expression {}", filterExpr);
                  notAppliedToSelect.add(filterExpr);
                  continue;
               }

               LOGGER.trace("converted expr {} to sql expr {}", filterExpr, sqlExp);

               // Recorded as applied, but removed at the end only if no node or step also marked
               // it as not applied.
               appliedToSelect.add(filterExpr);

               for (SqlSelectBlock sqlSelectBlock : sqlSelectBlocks) {
                  
                  SqlExprList conditions = sqlSelectBlock.getConditions();
                  
                  conditions.add(sqlExp);
                  
               }

            }

         }

      }

      // Example: if an expression is pushed into node A's select blocks, but node B lacks a column
      // for its variable, it sits in both appliedToSelect and notAppliedToSelect. The difference
      // then excludes it, and the filter keeps it.
      if (!replacedExprs.isEmpty()) {
         LOGGER.debug("{} expression(s) pushed to sql layer:\n{}", replacedExprs.size(), NL_JOINER.join(replacedExprs));
      }

      // Only expressions pushed into select blocks of every sql node are dropped from the filter
      filterExprs.getList().removeAll(Sets.difference(appliedToSelect, notAppliedToSelect));

      // When every expression was pushed down, the filter is replaced by its sub-operator.
      // Otherwise TransformCopy handles the filter, which now holds only the remaining
      // expressions.
      return filterExprs.getList().isEmpty() ? subOp : super.transform(opFilter, subOp);

   }

}
