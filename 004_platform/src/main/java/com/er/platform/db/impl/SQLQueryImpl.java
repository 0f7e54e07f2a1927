/*
 * Builds SQL text fluently and collects the positional parameters for its `?` placeholders. Most
 * appending methods add their fragment to a shared `StringBuilder`, followed by a single space,
 * and return the builder, so the SQL reads in call order. Each bound value goes into `parameters`
 * in the same order as its `?` in the text; `compile` then prepares the statement on a caller's
 * connection and binds the values by position. The `DatabaseType` fixed at construction picks the
 * dialect for ACL filters, text search, paging, casts and null handling. The nested `VarImpl` and
 * `SSCVarImpl` return column and table names, optionally qualified by a table alias, for use as
 * arguments to the builder methods.
 */
package com.er.platform.db.impl;

import com.er.platform.PlatformRuntimeException;
import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;
import com.er.platform.db.SQLFormatter;
import com.er.platform.db.SQLQuery;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQLQueryImpl implements SQLQuery {

    /**
     * Supplies names for the IMCBOCONFIGXML table. With a null alias, columns are bare names such
     * as `BOID`. With alias `c`, columns become `c.BOID` and the table becomes `IMCBOCONFIGXML c`,
     * ready to follow FROM.
     */
    public static class SSCVarImpl implements SSCVar {

        private static final String TABLE_IMCBOCONFIGXML = "IMCBOCONFIGXML";

        private static final String PRIMARY = "GRAPH_ID";
        private static final String BOID = "BOID";
        private static final String BOCONFIGXML = "BOCONFIGXML";
        private static final String VERSION = "VERSION";

        private final SQLQuery parent;
        private final String alias;

        private SSCVarImpl(SQLQuery builder, String tableAlias) {
            parent = builder;
            this.alias = tableAlias;
        }

        @Override
        public String id() {
            return prefixAlias(BOID);
        }

        /**
         * Appends the alias after a table name: `IMCBOCONFIGXML` with alias `c` gives
         * `IMCBOCONFIGXML c`.
         */
        private String postfix(String name) {
            return alias == null ? name : name + " " + alias;
        }

        /**
         * Qualifies a column with the alias: `VERSION` with alias `c` gives `c.VERSION`.
         */
        private String prefixAlias(String name) {
            return alias == null ? name : alias + "." + name;
        }

        @Override
        public String primary() {
            return prefixAlias(PRIMARY);
        }

        @Override
        public String table() {
            return postfix(TABLE_IMCBOCONFIGXML);
        }

        @Override
        public String version() {
            return prefixAlias(VERSION);
        }

        @Override
        public String xml() {
            return prefixAlias(BOCONFIGXML);
        }

    }

    /**
     * Supplies column names for the QUAD_TEXT and TUPLES tables. Names are alias-qualified the
     * same way as in `SSCVarImpl`. A few members return fixed expressions or status symbols rather
     * than columns.
     */
    public static class VarImpl implements Var {

        private static final String SUBJECT = "SUBJECT";
        private static final String PREDICATE = "PREDICATE";
        private static final String DATATYPE = "OBJECT_DATATYPE";
        private static final String OBJECT_URI = "OBJECT_URI";
        private static final String OBJECT_VALUE = "OBJECT_VALUE";
        private static final String DATASET = "DATASET";
        private static final String OBJECT = "OBJECT";
        private static final String PRIMARY = "GRAPH_ID";
        private static final String HASH = "OBJECT_VALUE_HASH";
        private static final String TYPE = "SUBJECT_TYPE";
        private static final String STATUS = "STATUS";
        private static final String ACCESS = "GA";
        private static final String VERSION = "VERSION";
        private static final String SCORE = "SCORE()";
        private static final String COUNTS = "COUNTS";
        private static final String SUM_SCORE = "SUM(SCORE())";
        private static final String LASTMODIFIED = "LASTMODIFIED";

        private static final String TABLE_QUAD_TEXT = "QUAD_TEXT";
        private static final String TABLE_TUPLE = "TUPLES";

        /**
         * Keeps the owning builder so that `object(boolean)` can read its database type and reuse
         * its `concat` and `cast` helpers.
         */
        private final SQLQueryImpl parent;
        private final String alias;

        private VarImpl(SQLQueryImpl builder, String tableAlias) {
            parent = builder;
            this.alias = tableAlias;
        }

        @Override
        public String access() {
            return prefixAlias(ACCESS);
        }

        /**
         * Returns the literal `0` as text, never alias-qualified, for comparison against a version
         * column.
         */
        @Override
        public String activeVersion() {
            return String.valueOf(0);
        }

        public String all() {
            return "*";
        }

        @Override
        public String counts() {
            return COUNTS;
        }

        @Override
        public String dataset() {
            return prefixAlias(DATASET);
        }

        /**
         * Builds a constant column. Single quotes in the id are doubled so the id stays inside the
         * string literal: `o'k` becomes `'o''k' AS DATASET `. The value is written into the SQL
         * text, not bound as a parameter.
         */
        @Override
        public String datasetSelect(String datasetId) {
            return "'" + datasetId.replace("'", "''") + "' AS " + DATASET + " ";
        }

        @Override
        public String datatype() {
            return prefixAlias(DATATYPE);
        }

        @Override
        public String hash() {
            return prefixAlias(HASH);
        }

        @Override
        public String lastmodified() {
            return prefixAlias(LASTMODIFIED);
        }

        @Override
        public String object() {
            return object(true);
        }

        /**
         * Joins the object URI and the object value, cast to text, into one expression. With alias
         * `q` on SQL Server the result is `CONCAT(q.OBJECT_URI, CAST(q.OBJECT_VALUE AS
         * NVARCHAR(MAX)) ) AS OBJECT`. HDB and H2 cast to plain NVARCHAR instead. Any other
         * database type throws `PlatformRuntimeException`.
         */
        @Override
        public String object(boolean hasAlias) {
            String sql = null;

            if (DatabaseType.SQLSERVER.equals(parent.type)) {
                sql = parent.concat(objectUri(), parent.cast(objectValue(), "NVARCHAR(MAX)"));
            } else if (DatabaseType.HDB.equals(parent.type)) {
                sql = parent.concat(objectUri(), parent.cast(objectValue(), "NVARCHAR"));
            } else if (DatabaseType.H2.equals(parent.type)) {
                sql = parent.concat(objectUri(), parent.cast(objectValue(), "NVARCHAR"));
            } else {
                throw new PlatformRuntimeException("UnSupported DBType: " + parent.type.toString());
            }

            // Pass `false` when the bare expression is needed without a column alias, for example
            // inside a comparison.
            if (hasAlias) {
                sql = sql + " AS " + OBJECT;
            }

            return sql;
        }

        @Override
        public String objectAlias() {
            return OBJECT;
        }

        @Override
        public String objectUri() {
            return prefixAlias(OBJECT_URI);
        }

        @Override
        public String objectValue() {
            return prefixAlias(OBJECT_VALUE);
        }

        private String postfix(String name) {
            return alias == null ? name : name + " " + alias;
        }

        @Override
        public String predicate() {
            return prefixAlias(PREDICATE);
        }

        private String prefixAlias(String name) {
            return alias == null ? name : (alias + "." + name);
        }

        @Override
        public String primary() {
            return prefixAlias(PRIMARY);
        }

        @Override
        public String rootTable() {
            return postfix(TABLE_TUPLE);
        }

        /**
         * `SCORE()` and `SUM(SCORE())` are returned as fixed function calls and never carry the
         * alias.
         */
        @Override
        public String score() {
            return SCORE;
        }

        public String score_sum() {
            return SUM_SCORE;
        }

        @Override
        public String status() {
            return prefixAlias(STATUS);
        }

        /**
         * These four status methods return the symbol of a `Status` constant, a value to compare
         * against, not a column name.
         */
        public String statusAged() {
            return Status.AGED.getSymbol();
        }

        public String statusAsserted() {
            return Status.ASSERTED.getSymbol();
        }

        public String statusDeleted() {
            return Status.DELETED.getSymbol();
        }

        @Override
        public String statusMaterialized() {
            return Status.MATERIALIZED.getSymbol();
        }

        @Override
        public String subject() {
            return prefixAlias(SUBJECT);
        }

        @Override
        public String table() {
            return postfix(TABLE_QUAD_TEXT);
        }

        @Override
        public String type() {
            return prefixAlias(TYPE);
        }

        @Override
        public String version() {
            return prefixAlias(VERSION);
        }

    }

    /**
     * The formatter is used only to pretty-print the SQL in debug logging.
     */
    private static final SQLFormatter FORMATTER = new SQLFormatter();
    private static final boolean DEBUG_QUERY = false;

    private static final Logger LOGGER = LoggerFactory.getLogger(SQLQueryImpl.class);

    /**
     * This value is inserted as text into the HDB fuzzy search clause in `containsFuzzy`.
     */
    private final String FUZZY_LIMIT = "0.9";

    /**
     * Holds the SQL text built so far. Fragments appear in call order, and nearly every method
     * ends its fragment with a space.
     */
    private final StringBuilder query = new StringBuilder();

    /**
     * Holds the positional values: index i is bound to placeholder i+1 in `compile`. It must stay
     * in step with the order of `?` in the query text. It is protected so that `append(SQLQuery)`
     * can read another instance's list.
     */
    protected final List<Object> parameters = Lists.newArrayList();

    /**
     * Selects the dialect branch in every database-dependent method. It cannot change after
     * construction.
     */
    private final DatabaseType type;

    /**
     * Please use the constructor {@link SQLQueryImpl#SQLQueryImpl(DatabaseType)}.
     */
    @Deprecated
    public SQLQueryImpl() {
        // Reads the database type from the `DatabaseHelper` singleton once, at construction time.
        this(DatabaseHelper.getInstance().getDatabaseType());
    }

    public SQLQueryImpl(DatabaseType databaseType) {
        this.type = databaseType;
    }

    @Override
    public SQLQueryImpl _n() {
        query.append("\n");
        return this;
    }

    @Override
    public SQLQueryImpl _t() {
        query.append("\t");
        return this;
    }

    @Override
    public String abs(String column) {
        return "ABS(" + column + ")";
    }

    @Override
    public SQLQueryImpl aclClause() {
        if (DatabaseType.SQLSERVER.equals(type)) {
            append("(((CONVERT(bigint,CONVERT(VARBINARY(8),CONTEXT_INFO()))) & GA) > 0)");
        } else if (DatabaseType.HDB.equals(type)) {
            append("(BITAND(CAST(SESSION_CONTEXT('GAP') as bigint), GA) > 0)");
        } else {
            append("(BITAND(@GAP, GA) > 0)");
        }

        return this;
    }

    /**
     * Same bit test as above, applied to the GA column of the given alias, for example `t.GA`.
     */
    @Override
    public SQLQueryImpl aclClause(String alias) {
        if (DatabaseType.SQLSERVER.equals(type)) {
            append("(((CONVERT(bigint,CONVERT(VARBINARY(8),CONTEXT_INFO()))) & " + alias + ".GA) > 0)");
        } else if (DatabaseType.HDB.equals(type)) {
            append("(BITAND(CAST(SESSION_CONTEXT('GAP') as bigint), " + alias + ".GA) > 0)");
        } else {
            append("(BITAND(@GAP, " + alias + ".GA) > 0)");
        }

        return this;
    }

    @Override
    public SQLQueryImpl and() {
        query.append("AND");
        space();
        return this;
    }

    /**
     * Inlines the inner query's text, then appends its parameters after this builder's current
     * ones. Because text and values are both added at the current end, the placeholder order stays
     * aligned. The cast means any `SQLQuery` that is not a `SQLQueryImpl` throws
     * `ClassCastException`. Each copied value passes the null check in `parameter` again.
     */
    @Override
    public SQLQueryImpl append(SQLQuery innerQuery) {
        query.append(innerQuery.toString());
        space();
        parameters(((SQLQueryImpl) innerQuery).parameters);
        return this;
    }

    /**
     * Adds raw text and binds nothing. Any value inside it is not escaped.
     */
    @Override
    public SQLQueryImpl append(String innerQuery) {
        query.append(innerQuery);
        space();
        return this;
    }

    @Override
    public SQLQueryImpl as(String id) {
        query.append("AS ");
        query.append(id);
        space();
        return this;
    }

    @Override
    public String as(String column, String alias) {
        return column + " AS " + alias;
    }

    public String as(String value, String column, String alias) {
        return value + " " + column + " AS " + alias;
    }

    @Override
    public SQLQueryImpl bracket(boolean isOpen) {
        if (isOpen) {
            query.append("(");
        } else {
            query.append(")");
        }

        space();

        return this;
    }

    /**
     * The result ends with a space, for example `CAST(x AS INT) `, so nested casts contain two
     * spaces before `AS`.
     */
    private String cast(String columnName, String dataType) {
        return "CAST(" + columnName + " AS " + dataType + ") ";
    }

    @Override
    public SQLQueryImpl comma() {
        query.append(",");
        space();
        return this;
    }

    /**
     * Binds parameters by 1-based position. Only `String` and `Integer` values are supported; any
     * other type throws `IllegalStateException` after the statement has been prepared. The caller
     * keeps ownership of the connection and must close the returned statement.
     */
    @Override
    public PreparedStatement compile(Connection connection) throws SQLException {
        String sql = query.toString();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Running with paramaters \n {} \n sql: {}", parameters, FORMATTER.prettyPrint(sql)
                    .toString());
        }

        PreparedStatement stmt = connection.prepareStatement(sql);

        for (int i = 0; i < parameters.size(); i++) {
            if (parameters.get(i) instanceof String) {
                stmt.setString(i + 1, (String) parameters.get(i));
            } else if (parameters.get(i) instanceof Integer) {
                stmt.setInt(i + 1, (Integer) parameters.get(i));
            } else {
                throw new IllegalStateException(parameters.get(i).getClass() + " not supported");
            }
        }

        return stmt;
    }

    public String concat(String left, String right) {
        return "CONCAT(" + left + ", " + right + ")";
    }

    public String concat(String left, String right, String asId) {
        return concat(left, right) + " AS " + asId + " ";
    }

    /**
     * Text made only of digits takes the exact path. Any other text, including an empty string,
     * takes the search path.
     */
    @Override
    public SQLQueryImpl containsFuzzy(String column, String text) {
        if (!text.matches("[0-9]+")) {
            // SQL Server trims the text and turns each run of spaces into OR: `red  car` becomes
            // the parameter `red OR car`.
            if (DatabaseType.SQLSERVER.equals(type)) {
                query.append("CONTAINS(");
                query.append(column);
                comma();
                query.append("?").append(" )");
                parameter(text.trim().replaceAll(" +", " OR "));
                space();
            } else if (DatabaseType.HDB.equals(type)) {
                query.append("CONTAINS( ");
                query.append(column);
                comma();
                query.append("?");
                parameter(text.replaceAll(" ", " OR ").replaceAll("_", " OR "));
                query.append("  ,Fuzzy(" + FUZZY_LIMIT + ") )");
                space();
            } else if (DatabaseType.H2.equals(type)) {
                query.append(column);
                query.append(" LIKE ");
                query.append("?");
                parameter("%" + text + "%");
                space();
            }
        } else {
            // Digit-only text on HDB runs CONTAINS without fuzziness. Every other type uses plain
            // equality, so `123` gives `col = ? ` with the parameter `123`.
            if (DatabaseType.HDB.equals(type)) {
                query.append("CONTAINS( ");
                query.append(column);
                comma();
                query.append("?");
                parameter(text.replaceAll(" ", " OR ").replaceAll("_", " OR "));
                query.append(")");
                space();
            } else {
                equal(column, text);
            }
        }

        return this;
    }

    /**
     * HDB binds `text*` and SQL Server binds `"text*"` inside CONTAINS, both as prefix terms.
     * There is only one value, so adding it before the `?` is appended keeps the order.
     */
    @Override
    public SQLQueryImpl containsPrefix(String column, String text) {
        if (DatabaseType.HDB.equals(type) || DatabaseType.SQLSERVER.equals(type)) {
            query.append("CONTAINS(");
            query.append(column);
            comma();

            if (DatabaseType.HDB.equals(type)) {
                parameter(text + "*");
            } else if (DatabaseType.SQLSERVER.equals(type)) {
                parameter("\"" + text + "*\"");
            }

            query.append("? )");
            space();
        } else if (DatabaseType.H2.equals(type)) {
            query.append(column);
            query.append(" LIKE ");
            query.append("?");
            parameter("%" + text + "%");
            space();
        }

        return this;
    }

    @Override
    public String count(String column) {
        return "COUNT(" + column + ")";
    }

    @Override
    public SQLQuery delete() {
        query.append("DELETE");
        space();
        return this;
    }

    @Override
    public String distinct(String column) {
        return "DISTINCT(" + column + ")";
    }

    public String dot(String table, String column) {
        return table + "." + column;
    }

    @Override
    public SQLQueryImpl equal(String column, String value) {
        equal(column, value, true);
        return this;
    }

    /**
     * With `quote` true the value is bound as a parameter. With `quote` false it is written
     * verbatim, which `on` relies on to compare two columns.
     */
    @Override
    public SQLQueryImpl equal(String column, String value, boolean quote) {
        query.append(column);
        query.append(" = ");

        if (quote) {
            query.append("?");
            parameter(value);
        } else {
            query.append(value);
        }
        space();

        return this;
    }

    @Override
    public SQLQuery from() {
        query.append("FROM");
        space();
        return this;
    }

    @Override
    public SQLQueryImpl from(String tableName) {
        query.append("FROM ");
        query.append(tableName);
        space();
        return this;
    }

    @Override
    public SQLQueryImpl from(String tableName, String alias) {
        query.append("FROM ");
        query.append(tableName);
        space();
        query.append(alias);
        space();
        return this;
    }

    public DatabaseType getType() {
        return type;
    }

    /**
     * `vars` needs at least one element; an empty array throws `ArrayIndexOutOfBoundsException`.
     * Items are joined with a comma and no space.
     */
    @Override
    public SQLQueryImpl groupBy(String... vars) {
        query.append("GROUP BY ");
        query.append(vars[0]);
        for (int i = 1; i < vars.length; i++) {
            query.append(",");
            query.append(vars[i]);
        }
        space();
        return this;
    }

    @Override
    public SQLQuery in() {
        query.append("IN");
        space();

        return this;
    }

    @Override
    public SQLQuery in(String column) {
        query.append(column);
        space();
        query.append("IN");
        space();

        return this;
    }

    /**
     * An empty collection fails with `IllegalArgumentException`, because `IN ()` is not valid SQL.
     * For the values a and b the result is `col IN (?,?) ` with parameters [a, b].
     */
    @Override
    public SQLQuery in(String column, Collection<String> inClauses) {
        Preconditions.checkArgument(!inClauses.isEmpty());

        query.append(column);
        space();
        query.append("IN");
        space();

        boolean first = true;
        for (String inClause : inClauses) {
            if (first) {
                query.append("(");
            } else {
                query.append(",");
            }
            query.append("?");
            parameter(inClause);
            first = false;
        }
        query.append(")");
        space();

        return this;
    }

    /**
     * The IN list is inlined verbatim, and unlike most methods no trailing space is added.
     */
    @Override
    public SQLQuery in(String column, String inClause) {
        query.append(column);
        space();
        query.append("IN");
        space();
        query.append(inClause);
        return this;
    }

    @Override
    public SQLQuery insert(String table) {
        query.append("INSERT INTO");
        space();
        query.append(table);
        space();
        return this;
    }

    /**
     * Columns A and B give `INSERT INTO T (A, B) VALUES (?, ?)`. No parameter values are recorded
     * for those placeholders. With no columns only `INSERT INTO T ` is written.
     */
    @Override
    public SQLQuery insert(String table, String... columns) {
        query.append("INSERT INTO");
        space();
        query.append(table);
        space();
        if (columns.length > 0) {
            query.append("(");
            query.append(columns[0]);
            for (int i = 1; i < columns.length; i++) {
                String column = columns[i];
                query.append(", ");
                query.append(column);
            }
            query.append(") VALUES (");
            query.append("?");
            for (int i = 1; i < columns.length; i++) {
                query.append(", ");
                query.append("?");
            }
            query.append(")");
        }
        return this;
    }

    /**
     * HDB uses IFNULL; every other type uses ISNULL.
     */
    public String isNull(String checkExpression, String replacementValue) {
        if (DatabaseType.HDB.equals(type)) {
            return "IFNULL(" + checkExpression + ", " + replacementValue + ")";
        }
        return "ISNULL(" + checkExpression + ", " + replacementValue + ")";
    }

    @Override
    public SQLQueryImpl join(String tableName, String alias) {
        query.append("JOIN ");
        query.append(tableName);
        space();
        query.append(alias);
        space();
        return this;
    }

    public SQLQuery leftOuterJoin() {
        query.append("LEFT OUTER JOIN");
        space();
        return this;
    }

    /**
     * The expression starts with a space, for example ` LEN(col)` on SQL Server.
     */
    @Override
    public String length(String column) {
        if (DatabaseType.HDB.equals(type) || DatabaseType.H2.equals(type)) {
            return " LENGTH(" + column + ")";
        }
        return " LEN(" + column + ")";
    }

    @Override
    public SQLQueryImpl like(String column, String value) {
        query.append(column);
        query.append(" LIKE ");
        query.append("?");
        parameter(value);
        space();

        return this;
    }

    /**
     * Each dialect adds its values in the order of its own placeholders. For offset 20 and rows
     * 10, HDB and H2 give `LIMIT ? OFFSET ?` with [10, 20], while SQL Server gives `OFFSET ? ROWS
     * FETCH NEXT ? ROWS ONLY` with [20, 10]. SQL Server accepts OFFSET only after an ORDER BY.
     * Other database types append spaces only.
     */
    public SQLQuery limit(int offset, int rows) {
        space();

        if (DatabaseType.HDB.equals(type) || DatabaseType.H2.equals(type)) {
            query.append(" LIMIT ?");
            parameter(rows);
            query.append(" OFFSET ?");
            parameter(offset);
        } else if (DatabaseType.SQLSERVER.equals(type)) {
            query.append(" OFFSET ? ROWS");
            parameter(offset);
            query.append(" FETCH NEXT ? ROWS ONLY ");
            parameter(rows);
        }

        space();
        return this;
    }

    @Override
    public String max(String column) {
        return "MAX(" + column + ")";
    }

    @Override
    public String max(String column, String asId) {
        return "MAX(" + column + ") AS " + asId + " ";
    }

    public String min(String column) {
        return "MIN(" + column + ")";
    }

    @Override
    public SQLQuery not() {
        query.append("NOT");
        space();
        return this;
    }

    @Override
    public SQLQueryImpl notEqual(String column, String value) {
        query.append(column);
        query.append(" <> ");
        query.append("?");
        parameter(value);
        space();

        return this;
    }

    /**
     * Unlike the other overloads, this one writes a space before NOT IN as well as after it.
     */
    @Override
    public SQLQuery notIn() {
        space();
        query.append("NOT IN");
        space();
        return this;
    }

    @Override
    public SQLQuery notIn(String column) {
        query.append(column);
        space();
        query.append("NOT IN");
        space();

        return this;
    }

    /**
     * Same rules as the IN list version: a non-empty collection, one bound value per element, and
     * a result such as `col NOT IN (?,?) `.
     */
    @Override
    public SQLQuery notIn(String column, Collection<String> inClauses) {
        Preconditions.checkArgument(!inClauses.isEmpty());

        query.append(column);
        space();
        query.append("NOT IN");
        space();

        boolean first = true;
        for (String inClause : inClauses) {
            if (first) {
                query.append("(");
            } else {
                query.append(",");
            }
            query.append("?");
            parameter(inClause);
            first = false;
        }
        query.append(")");
        space();

        return this;
    }

    /**
     * Both operands are columns, so they are written unquoted and no parameter is added.
     */
    @Override
    public SQLQuery on(String column, String otherColumn) {
        query.append("ON");
        space();

        equal(column, otherColumn, false);

        return this;
    }

    @Override
    public SQLQuery on(String leftAlias, String leftColumn, String rightAlias, String rightColumn) {
        query.append("ON");
        space();

        equal(leftAlias + "." + leftColumn, rightAlias + "." + rightColumn, false);
        space();

        return this;
    }

    @Override
    public SQLQuery or() {
        query.append("OR");
        space();

        return this;
    }

    /**
     * Writes OR followed by a column equality whose value is bound as a parameter.
     */
    public SQLQuery or(String column, String value) {
        query.append("OR ");
        equal(column, value);
        return this;
    }

    @Override
    public SQLQueryImpl order(String... vars) {
        query.append("ORDER BY ");
        query.append(vars[0]);
        for (int i = 1; i < vars.length; i++) {
            query.append(",");
            query.append(vars[i]);
        }
        space();
        return this;
    }

    @Override
    public SQLQueryImpl order(String column, boolean isDesc) {
        return order(column, isDesc, true);
    }

    /**
     * With `opening` false, the column continues an ORDER BY list that is already open, but no
     * comma is added. `order("a", true)`, then `comma()`, then `order("b", false, false)` gives
     * `ORDER BY a DESC , b ASC `.
     */
    @Override
    public SQLQueryImpl order(String column, boolean isDesc, boolean opening) {
        if (opening) {
            query.append("ORDER BY");
        }

        space();
        query.append(column);
        space();
        if (isDesc) {
            query.append("DESC");
        } else {
            query.append("ASC");
        }

        space();

        return this;
    }

    /**
     * A null value is refused because `compile` could not pick a setter type for it. The error
     * message includes the SQL built so far.
     */
    private void parameter(Object param) {
        if (param == null) {
            throw new IllegalStateException("Trying to add NULL Parameter. Current query = " + toString());
        }

        parameters.add(param);
    }

    private void parameters(Collection<Object> params) {
        for (Object param : params) {
            parameter(param);
        }
    }

    /**
     * Each extra column is preceded by a comma and a space.
     */
    @Override
    public SQLQueryImpl select(String column, String... columns) {
        query.append("SELECT ");
        query.append(column);
        for (String v : columns) {
            query.append(",");
            space();
            query.append(v);
        }
        space();
        return this;
    }

    /**
     * The row count is written into the text, not bound, using the TOP syntax.
     */
    @Override
    public SQLQueryImpl selectTop(int number, String column, String... columns) {
        query.append("SELECT TOP " + number + " ");
        query.append(column);
        for (String v : columns) {
            query.append(",");
            space();
            query.append(v);
        }
        space();
        return this;
    }

    /**
     * Separates fragments so that callers never have to add spaces between chained calls.
     */
    private void space() {
        query.append(" ");
    }

    @Override
    public SQLQuery.SSCVar ssc() {
        return ssc(null);
    }

    /**
     * Each call returns a new name helper bound to this builder; nothing is cached.
     */
    public SQLQuery.SSCVar ssc(String alias) {
        return new SSCVarImpl(this, alias);
    }

    public String sum(String column, String asId) {
        return "SUM(" + column + ") AS " + asId + " ";
    }

    /**
     * HDB casts through text to REAL: `x` becomes `CAST(CAST(x AS NVARCHAR)  AS REAL) `. Other
     * types cast straight to FLOAT.
     */
    public String toDecimal(String column) {
        if (DatabaseType.HDB.equals(type)) {
            return cast(cast(column, "NVARCHAR"), "REAL");
        }
        return cast(column, "FLOAT");
    }

    /**
     * Precision 10 and scale 2 give `TO_DECIMAL(x, 10,2)` on HDB and `CONVERT(DECIMAL(10,2), x)`
     * elsewhere.
     */
    public String toDecimal(String column, int precision, int scale) {
        if (DatabaseType.HDB.equals(type)) {
            return "TO_DECIMAL(" + column + ", " + precision + "," + scale + ")";
        }
        return "CONVERT(DECIMAL(" + precision + "," + scale + "), " + column + ")";
    }

    public String toInt(String column) {
        return cast(column, "INT");
    }

    @Override
    public String toString() {
        return query.toString();
    }

    @Override
    public String toVarchar(String column) {
        return cast(column, "NVARCHAR");
    }

    @Override
    public SQLQuery union() {
        query.append("UNION");
        space();
        return this;
    }

    @Override
    public SQLQuery unionAll() {
        query.append("UNION ALL");
        space();
        return this;
    }

    /**
     * Writes `UPDATE T SET `. Assignments follow from later calls, for example `equal("A", v)`
     * gives `A = ? `.
     */
    public SQLQuery update(String table) {
        query.append("UPDATE");
        space();
        query.append(table);
        space();
        query.append("SET");
        space();

        return this;
    }

    @Override
    public SQLQuery.Var var() {
        return var(null);
    }

    @Override
    public SQLQuery.Var var(String alias) {
        return new VarImpl(this, alias);
    }

    @Override
    public SQLQuery where() {
        query.append("WHERE");
        space();
        return this;
    }

    @Override
    public SQLQueryImpl where(String column, String value) {
        return where(column, value, true);
    }

    /**
     * Starts a WHERE clause with one equality; `quote` decides whether the value is bound or
     * written verbatim.
     */
    @Override
    public SQLQueryImpl where(String column, String value, boolean quote) {
        query.append("WHERE");
        space();
        equal(column, value, quote);
        return this;
    }

}
