/*
 * SDB layout1 query compiler that adds its own SQL post-processing around the base compilation.
 * postProcessSQL first gathers the variables assigned exactly one constant anywhere in the
 * operator tree. When the context's useCache flag is set, it then applies the cache transform.
 * After that it inlines the constants, rewrites SQL filters, rewrites join columns and an optional
 * table name, runs the base optimisation and rewrites selects for the store's database type. With
 * the cache on, it finally rewrites projections. Slot compilation goes through IMCSlotCompiler,
 * and compile logs the trees before and after at trace level.
 */
package com.er.platform.jena.sdb;

import com.google.common.base.Joiner;
import com.google.common.base.Throwables;
import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;
import com.hp.hpl.jena.sdb.compiler.QuadBlockCompiler;
import com.hp.hpl.jena.sdb.compiler.QuadBlockCompilerMain;
import com.hp.hpl.jena.sdb.compiler.SlotCompiler;
import com.hp.hpl.jena.sdb.core.SDBRequest;
import com.hp.hpl.jena.sdb.core.sqlnode.GenerateSQL;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNode;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNodeWalker;
import com.hp.hpl.jena.sdb.layout1.QueryCompiler1;
import com.hp.hpl.jena.sdb.store.DatabaseType;
import com.hp.hpl.jena.sparql.algebra.Op;
import com.hp.hpl.jena.sparql.algebra.Transformer;
import com.hp.hpl.jena.sparql.algebra.op.OpExtendAssign;
import com.hp.hpl.jena.sparql.core.Var;
import com.hp.hpl.jena.sparql.core.VarExprList;
import com.hp.hpl.jena.sparql.engine.binding.Binding;
import com.hp.hpl.jena.sparql.engine.binding.BindingHashMap;
import com.hp.hpl.jena.sparql.expr.Expr;
import com.hp.hpl.jena.sparql.expr.NodeValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IMCQueryCompiler extends QueryCompiler1{
    
    private static final Logger LOGGER = LoggerFactory.getLogger(IMCQueryCompiler.class);
    
    /**
     * Renders an operator tree as text with Trees.TreePrinter, taking children from
     * OpTreeTraverser; it is used only for trace logging.
     */
    private static String toExprTree(final Op op) {
        try (final ByteArrayOutputStream baos = new ByteArrayOutputStream();
             final PrintStream ps = new PrintStream(baos);) {
            Trees.TreePrinter.<Op>builder().getChildren(OpTreeTraverser.INSTANCE).printStream(ps).build().printTree(op);
            // Closing the PrintStream flushes any buffered text into the byte stream before it is
            // read.
            ps.close();
            return baos.toString();
        } catch (final IOException e) {
            // The IOException that closing may declare is rethrown unchecked.
            throw Throwables.propagate(e);
        }
    } // String toExprTree(Op)
    
    public IMCQueryCompiler(final SDBRequest request) {
        super(request, null);
    }
    
    /** collect bindings for all known constant variables in a SPARQL operator */
    private Binding collectBindings(final Op op) {
        // Keys and values are both ordered by string form, so each variable maps to a set of
        // distinct constants, and a constant assigned twice counts once.
        final TreeMultimap<Var, NodeValue> multimap =
            TreeMultimap.create(Ordering.usingToString(), Ordering.usingToString());
        // Every extend or assign operator in the tree is inspected in pre-order, and non-constant
        // expressions are ignored.
        for (final OpExtendAssign oea : OpTreeTraverser.INSTANCE.preOrderTraversal(op).filter(OpExtendAssign.class)) {
            final VarExprList varExprList = oea.getVarExprList();
            for (final Map.Entry<Var, Expr> me : varExprList.getExprs().entrySet()) {
                final Var var = me.getKey();
                final Expr expr = me.getValue();
                if (expr.isConstant()) {
                    multimap.put(var, expr.getConstant());
                }
            }
        }
        if (LOGGER.isTraceEnabled()) LOGGER.trace("found existing bindings:\n{}",
            Joiner.on('\n').join(multimap.entries()));
        
        // allow new bindings only for unique ones
        final BindingHashMap uniqueBindings = new BindingHashMap();
        for (final Map.Entry<Var, Collection<NodeValue>> me : multimap.asMap().entrySet()) {
            final Var var = me.getKey();
            final Collection<NodeValue> vals = me.getValue();
            // Variables with conflicting constants are dropped; ?x := 1 in one branch and ?x := 2
            // in another gives no binding, while ?x := 1 twice gives ?x = 1.
            if (vals.size() == 1) {
                uniqueBindings.add(var, vals.iterator().next().asNode());
            }
        }
        
        return uniqueBindings;
    } // Binding collectBindings(Op)
    
    @Override
    public Op compile(final Op op) {
        final Op result = super.compile(op);
        // The trace check avoids rendering both trees when tracing is off.
        if (LOGGER.isTraceEnabled())
            LOGGER.trace("compiled\n{}\nto\n{}", toExprTree(op), toExprTree(result));
        return result;
    } // Op compile(Op)
    
    public QuadBlockCompiler createQuadBlockCompiler() {
        // The standard quad block compiler is kept, with IMCSlotCompiler supplied for slots.
        final SlotCompiler sComp = new IMCSlotCompiler(request);
        return new QuadBlockCompilerMain(request, sComp);
    } // QuadBlockCompiler createQuadBlockCompiler()
    
    @Override
    protected Op postProcessSQL(final Op op) {
        // find constant values
        final Binding bindings = collectBindings(op);
        
        // The cache transform runs on the original operator, before any constants are inlined.
        final Op withCache = request.getContext().isTrue(Symbols.useCache) ? Transformer.transform(
            IMCSqlCacheTransform.INSTANCE, op) : op;
        // inline the bindings found
        final Op simplified = Transformer.transform(new IMCInlineBindings(bindings), withCache);
        
        // transform SQL filters
        final Op afterFilterTransform = Transformer.transform(IMCSqlFilterTransform.INSTANCE, simplified);
        
        // rewrite join columns and, if configured, table names
        transformTableNames(afterFilterTransform);
        
        // use base logic to optimize simplified SQL
        final Op optimized = super.postProcessSQL(afterFilterTransform);
        
        // rewrite selects for the database type
        rewriteSelect(optimized);
        
        // rewrite projection when using the cache
        return request.getContext().isTrue(Symbols.useCache) ? Transformer.transform(
            IMCSqlProjectTransform.INSTANCE, optimized) : optimized;
    } // Op postProcessSQL(Op)
    
    /** rewrites the selects of all SQL nodes according to the store's database type */
    @SuppressWarnings("deprecation")
    private void rewriteSelect(final Op op) {
        for (SqlNode sqlNode : Ops.getSqlNodes(op)) {
            // fill out node
            sqlNode = GenerateSQL.ensureProject(request, sqlNode);
            // detect database type and rewrite accordingly
            final DatabaseType dbType = request.getStore().getDatabaseType();
            // The visitor is chosen by RewriteSelect from the database type of the request's
            // store.
            SqlNodeWalker.walk(sqlNode, RewriteSelect.forDbType(dbType));
        }
    }
    
    private void transformTableNames(final Op op) {
        for (SqlNode sqlNode : Ops.getSqlNodes(op)) {
            sqlNode = GenerateSQL.ensureProject(request, sqlNode);
            
            SqlNodeWalker.walk(sqlNode, TransformJoinColumns.INSTANCE);
            
            // With no tableName in the context, only join columns are rewritten;
            // IMCQueryEngineFactory sets this value from the query's dataset description.
            final String tableName = request.getContext().getAsString(Symbols.tableName);
            if (tableName != null) SqlNodeWalker.walk(sqlNode, TransformTableNames.to(tableName));
        }
    }
    
} // class IMCQueryCompiler
