/*
 * Adds the projected SPARQL variables as output columns of the compiled SQL beneath a projection.
 * Each SQL node under the OpProject is searched for select blocks that sit directly over a table.
 * Such a block gets a column alias for each projected variable, in projection order. If the
 * block's scope cannot map some variable, its whole column list is emptied. TransformCopy then
 * copies the projection operator itself.
 */
package com.er.platform.jena.sdb;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.sdb.compiler.OpSQL;
import com.hp.hpl.jena.sdb.core.Scope;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlColumn;
import com.hp.hpl.jena.sdb.core.sqlnode.ColAlias;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNode;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlSelectBlock;
import com.hp.hpl.jena.sparql.algebra.Op;
import com.hp.hpl.jena.sparql.algebra.TransformCopy;
import com.hp.hpl.jena.sparql.algebra.op.OpProject;
import com.hp.hpl.jena.sparql.core.Var;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only the OpProject case is overridden; every other operator is copied by TransformCopy.
 */
public class IMCSqlProjectTransform extends TransformCopy {

   private static final Logger LOGGER = LoggerFactory.getLogger(IMCSqlProjectTransform.class);

   // Stateless singleton instance:
   public static final IMCSqlProjectTransform INSTANCE = new IMCSqlProjectTransform();

   // Stateless singleton pattern:
   private IMCSqlProjectTransform() {}

   @Override
   public Op transform(OpProject opProject, Op subOp) {

      // Maps.uniqueIndex throws IllegalArgumentException when two OpSQLs share a SqlNode.
      ImmutableMap<SqlNode, OpSQL> sqlNode2opSQL = Maps.uniqueIndex(Ops.getOpSQLs(opProject), Ops.getSqlNode);

      if (sqlNode2opSQL.isEmpty()) {
         LOGGER.debug("skipping transformation since op tree doesn't contain any sql nodes");
         return super.transform(opProject, subOp);
      }

      LOGGER.trace("{} sql node(s) found", sqlNode2opSQL.size());

      List<Var> vars = opProject.getVars();

      for (SqlNode sqlNode : sqlNode2opSQL.keySet()) {

         // Select blocks directly over a table get one projection per projected var:
         ImmutableList<SqlSelectBlock> sqlSelectBlocks = //
         SqlNodeTreeTraverser.INSTANCE.preOrderTraversal(sqlNode) //
               .filter(SqlSelectBlock.class) //
               .filter(new Predicate<SqlSelectBlock>() {

            public boolean apply(SqlSelectBlock sqlSelectBlock) {
               return sqlSelectBlock.getSubNode().isTable();
            }

         }).toList();

         for (SqlSelectBlock sqlSelectBlock : sqlSelectBlocks) {

            // Columns are looked up in the block's own scope.
            Scope idScope = sqlSelectBlock.getIdScope();

            // Example: with vars [?s, ?o] and a block whose scope maps only ?s, the column for ?s
            // is added first. The clear then removes it, together with any columns the block
            // already had.
            for (Var var : vars) {

               SqlColumn column = idScope.hasColumnForVar(var) ? idScope.findScopeForVar(var).getColumn() : null;

               if (column != null) {
                  // The alias is null, so the column is added without an alias name.
                  sqlSelectBlock.add(new ColAlias(column, null));
               } else {
                  // Clear list of projections and break out:
                  sqlSelectBlock.getCols().clear();
                  break;
               }

            }

         }

      }

      return super.transform(opProject, subOp);

   }

}
