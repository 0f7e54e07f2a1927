/*
 * Rewrites each compiled SQL operation into a lookup on a database view whose name comes from an
 * MD5 hash of the operation's printed form, creating that view the first time it is missing.
 * transform(OpExt) passes OpSQL nodes to the private overload, which queries the system catalog
 * through the store's connection and, if no row is found, rewrites the SQL tree, generates SQL and
 * issues CREATE VIEW. Each variable from the original select block is then rebound to a same-named
 * column on the view, and a new OpSQL projecting that view is returned. Database types other than
 * SAP and SQL Server, and any SQL failure, leave the operation as it was.
 */
package com.er.platform.jena.sdb;

import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.hash.Hashing;
import com.hp.hpl.jena.sdb.Store;
import com.hp.hpl.jena.sdb.compiler.OpSQL;
import com.hp.hpl.jena.sdb.core.Scope;
import com.hp.hpl.jena.sdb.core.ScopeBase;
import com.hp.hpl.jena.sdb.core.sqlexpr.SqlColumn;
import com.hp.hpl.jena.sdb.core.sqlnode.ColAlias;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNode;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNodeWalker;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlSelectBlock;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlTable;
import com.hp.hpl.jena.sdb.store.DatabaseType;
import com.hp.hpl.jena.sdb.store.SQLGenerator;
import com.hp.hpl.jena.sparql.algebra.Op;
import com.hp.hpl.jena.sparql.algebra.TransformCopy;
import com.hp.hpl.jena.sparql.algebra.op.OpExt;
import com.hp.hpl.jena.sparql.core.Var;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.jena.atlas.io.IndentedWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IMCSqlCacheTransform extends TransformCopy
{
    static private final Logger LOGGER = LoggerFactory.getLogger(IMCSqlCacheTransform.class);

    /**
     * Builds the catalog lookup with the view name inlined; null tells the caller this database
     * type gets no cache.
     */
    private static String query(String name, DatabaseType type)
    {
        if (DatabaseType.SAP.equals(type))
        {
            return "SELECT VIEW_NAME FROM SYS.VIEWS WHERE VIEW_NAME = '"+name+"'";
        }
        else if (DatabaseType.SQLServer.equals(type))
        {
            return "SELECT NAME FROM SYS.VIEWS WHERE NAME = '"+name+"'";
        }
        else
        {
            return null;
        }
    }

    public static final IMCSqlCacheTransform INSTANCE = new IMCSqlCacheTransform();

    /**
     * Only the shared INSTANCE exists.
     */
    private IMCSqlCacheTransform() { }

    @Override
    public Op transform(OpExt opExt)
    {
        if (opExt instanceof OpSQL)
        {
            return transform((OpSQL) opExt);
        }
        else
        {
            return super.transform(opExt);
        }
    }

    private Op transform(OpSQL opSQL)
    {
        String hash = "";
        try (ByteArrayOutputStream os = new ByteArrayOutputStream();
             IndentedWriter iw = new IndentedWriter(os))
        {
            opSQL.output(iw);
            iw.flush();
            // Identical printed operations hash to the same 32-character uppercase hex digest, so
            // they share one view named CACHE_ followed by the digest.
            hash = Hashing.md5().hashUnencodedChars(os.toString()).toString().toUpperCase();
        }
        catch (IOException ignored)
        {
        }

        final String cacheName = "CACHE_" + hash;

        final Store store = opSQL.getRequest().getStore();
        final DatabaseType dbType = store.getDatabaseType();
        final String query = query(cacheName, dbType);
        if (query == null)
        {
            return opSQL;
        }
        // The connection belongs to the store and is not closed here; only the statement and
        // result set are closed by the try block.
        final Connection connection = store.getConnection().getSqlConnection();

        final SqlNode sqlNode = opSQL.getSqlNode();

        try (
                final Statement stmt = connection.createStatement();
                final ResultSet rs = stmt.executeQuery(query)
        )
        {
            // No matching catalog row means the view does not exist yet.
            if (!rs.next())
            {
                // create view

                // transform joined cols to SqlColumns
                SqlNodeWalker.walk(sqlNode, TransformJoinColumns.INSTANCE);

                // modify the select block as necessary for different DBs
                SqlNodeWalker.walk(sqlNode, RewriteSelect.forDbType(dbType));

                final SQLGenerator sqlGenerator = store.getSQLGenerator();
                final String sql = sqlGenerator.generateSQL(opSQL.getRequest(), sqlNode);

                // The view body is the generated SELECT; the name is quoted to keep its exact
                // case.
                String ddl =
                        "CREATE VIEW \""+cacheName+"\" AS ("+sql+")";

                LOGGER.debug("creating view:\n{} ", ddl);
                stmt.execute(ddl);

                // SAP only: a follow-up ALTER VIEW adds a cache retention setting to the new view.
                if (DatabaseType.SAP.equals(dbType))
                {
                    String ddl2 = "ALTER VIEW \""+cacheName+"\" ADD CACHE RETENTION 10";
                    stmt.execute(ddl2);
                }
            }
        }
        catch (SQLException e)
        {
            LOGGER.error("view check/creation failed", e);
            // Any failure while checking or creating the view falls back to the uncached
            // operation.
            return opSQL;
        }

        // choose query
        LOGGER.debug("replacing original query with cache lookup in {}", cacheName);
        SqlTable table = new SqlTable(cacheName);
        if (sqlNode.isSelectBlock())
        {
            SqlSelectBlock sqlSelectBlock = sqlNode.asSelectBlock();

            // Maps.uniqueIndex throws if two ColAlias entries share the same underlying column.
            ImmutableMap<SqlColumn, ColAlias> sqlColumnAliasMap = Maps.uniqueIndex(sqlSelectBlock.getCols(), new Function<ColAlias, SqlColumn>()
            {
                @Override public SqlColumn apply(ColAlias input)
                {
                    return input.getColumn();
                }
            });

            final Scope scope = sqlSelectBlock.getIdScope();
            // The cast is needed because only ScopeBase allows setting a variable's column.
            final ScopeBase cacheScope = (ScopeBase) table.getIdScope();

            for (Var var : scope.getVars())
            {
                // Variables without a column, or whose column is not in the select list, keep no
                // binding on the view.
                if (!scope.hasColumnForVar(var))
                {
                    continue;
                }
                final SqlColumn origColumn = scope.findScopeForVar(var).getColumn();
                final ColAlias colAlias = (origColumn != null) ? sqlColumnAliasMap.get(origColumn) : null;
                if (colAlias == null)
                {
                    continue;
                }
                // The alias is preferred because it is the name the view exposes; a column T1.S
                // aliased V1_S becomes view column V1_S.
                final SqlColumn column = MoreObjects.firstNonNull(colAlias.getAlias(), origColumn);
                if (column != null)
                {
                    final SqlColumn cacheColumn = new SqlColumn(table, column.getColumnName());
                    cacheScope.setColumnForVar(var, cacheColumn);
                }
            }
        }

        final SqlNode sqlSelectBlock = SqlSelectBlock.project(opSQL.getRequest(), table);
        // The original Op and the bridge are kept so result rows are decoded the same way as for
        // the uncached query.
        OpSQL opSQLCache = new OpSQL(sqlSelectBlock, opSQL.getOriginal(), opSQL.getRequest());
        opSQLCache.setBridge(opSQL.getBridge());
        return opSQLCache;

    }
}
