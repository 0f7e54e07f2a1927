/*
 * Declares a fluent builder for SQL statements. Methods that return SQLQuery can be chained into
 * clauses such as select, from, where and order. Methods that return String, such as concat, max
 * or toDecimal, produce expression text to pass as arguments to those clauses. compile turns the
 * query into a PreparedStatement on the given Connection. Var and SSCVar, obtained from var and
 * ssc, supply column expressions as strings.
 */
package com.er.platform.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Fluent SQL Query Interface
 */
public interface SQLQuery {

	/**
	 * One append overload takes another SQLQuery and the other takes raw SQL text. Both return
	 * SQLQuery, so the chain continues.
	 */
	SQLQuery append(SQLQuery bindable);

	SQLQuery append(String sql);

	SQLQuery and();

	SQLQuery as(String sql);

	SQLQuery or();

	SQLQuery or(String alias, String localeTag);

	/**
	 * Unlike as(String), which returns SQLQuery, these overloads return String. Their alias
	 * expression is therefore passed as an argument to another call, not chained.
	 */
	String as(String expr, String alias);

	String as(String table, String column, String alias);

	SQLQuery bracket(boolean a);

	String concat(String a, String b);

	String concat(String a, String b, String c);

	SQLQuery aclClause();

	SQLQuery aclClause(String alias);

	SQLQuery from();

	SQLQuery from(String table);

	SQLQuery from(String table, String alias);

	SQLQuery on(String a, String b);

	SQLQuery on(String a, String b, String x, String y);

	SQLQuery where();

	SQLQuery where(String a, String b);

	SQLQuery where(String a, String b, boolean not);

	SQLQuery order(String column, boolean ascending, boolean nullISundef);

	SQLQuery order(String column, boolean ascending);

	SQLQuery order(String... columns);

	SQLQuery containsFuzzy(String a, String b);

	SQLQuery containsPrefix(String a, String b);

	SQLQuery equal(String a, String b);

	SQLQuery equal(String a, String b, boolean like);

	SQLQuery notEqual(String a, String b);

	SQLQuery like(String a, String b);

	SQLQuery groupBy(String... columns);

	SQLQuery in(String a, Collection<String> b);

	SQLQuery in(String a, String b);

	SQLQuery in(String a);

	SQLQuery in();

	SQLQuery notIn(String a);

	SQLQuery notIn();

	SQLQuery notIn(String a, Collection<String> b);

	/**
	 * @param a the String to convert to Decimal.
	 * @return the Decimal representation of the String.
	 */
	String toDecimal(String a);

	/**
	 * @param a the String to convert to Decimal.
	 * @param precision the maximum number of decimal digits that will be stored.
	 * @param scale the number of decimal digits that will be stored to the right of the decimal
	 * point.
	 * @return the Decimal representation of the String.
	 */
	String toDecimal(String a, int precision, int scale);

	String toInt(String a);

	String toVarchar(String a);

	/**
	 * The offset comes before the row count in the argument list, so swapping them changes which
	 * rows are selected.
	 */
	SQLQuery limit(int offset, int limit);

	String length(String a);

	String max(String a);
	String max(String a, String as);

	String min(String a);

	SQLQuery insert(String table);

	SQLQuery insert(String table, String... columns);

	/**
	 * The separate first parameter means the compiler rejects a select call with no column, and
	 * further columns follow as varargs. selectTop takes its row cap before the columns.
	 */
	SQLQuery select(String column, String... columns);

	SQLQuery selectTop(int cap, String column, String... columns);

	SQLQuery union();

	SQLQuery unionAll();

	SQLQuery update(String table);

	SQLQuery delete();

	SQLQuery join(String table, String on);

	SQLQuery comma();

	SQLQuery leftOuterJoin();

	Var var(String alias);

	Var var();

	/**
	 * Declared to throw SQLException, so callers must handle it or pass it on.
	 */
	PreparedStatement compile(Connection connection) throws SQLException;

	SSCVar ssc(String alias);

	SSCVar ssc();

	String sum(String str, String as);

	String count(String term);

	String distinct(String term);

	String abs(String term);

	String dot(String a, String b);

	String isNull(String a, String b);

	SQLQuery _t();

	SQLQuery _n();

	SQLQuery not();

	String toString();

	public interface Var {

		/**
		 * Each status maps to a one-letter symbol. toString returns that symbol, so concatenating
		 * a Status into text inserts the letter rather than the constant name.
		 */
		enum Status {
			MATERIALIZED("M"), AGED("A"), DELETED("D"), ASSERTED("A"), SCHEMA("S");

			private final String symbol;

			private Status(String s) {
				symbol = s;
			}

			public String getSymbol() {
				return symbol;
			}

			@Override
			public String toString() {
				return symbol;
			}
		}

		/**
		 * Every Var accessor returns String text rather than SQLQuery, so its result goes into
		 * clause arguments such as select or where instead of extending the chain.
		 */
		String hash();

		String access();

		String status();

		String statusMaterialized();

		String statusAged();

		String statusDeleted();

		String statusAsserted();

		String datatype();

		String version();

		String subject();

		String type();

		String predicate();

		String object();

		String object(boolean typed);

		String activeVersion();

		String lastmodified();

		String objectAlias();

		String objectUri();

		String objectValue();

		String counts();

		String datasetSelect(String name);

		String dataset();


		String score();

		String score_sum();

		String primary();

		String rootTable();

		String all();

		String table();
	}

	/**
	 * Like Var, each SSCVar accessor returns String text, meant to be used as an argument to
	 * clause methods.
	 */
	public interface SSCVar {

		String id();

		String table();

		String xml();

		String version();

		String primary();
	}
}
