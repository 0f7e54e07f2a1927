/*
 * Builds SPARQL query text by appending fragments to one internal StringBuilder. Chaining methods
 * return this same builder, while datatype, lowercase and notEqual only return strings for the
 * caller to pass to append or ifClause. Nothing checks syntax, so callers must invoke the methods
 * in query order and read the result with toString().
 */
package com.er.platform.sparql;

public class SparqlBuilder {
	private final StringBuilder builder = new StringBuilder();

	public class XSD {
		public String string() {
			return "xsd:string";
		}
	}

	public SparqlBuilder append(String s) {
		this.builder.append(s);
		return this;
	}

	public SparqlBuilder bind(String var, String asVar) {
		this.builder.append("BIND(");
		this.builder.append(var);
		this.builder.append(" as ");
		this.builder.append(asVar);
		this.builder.append(") ");
		return this;
	}

	public SparqlBuilder braces(boolean isOpen) {

		if (isOpen) {
			this.builder.append(" { ");
		} else {
			this.builder.append(" } ");
		}

		return this;
	}

	public SparqlBuilder comma() {
		this.builder.append(",");
		return this;
	}

	public String datatype(String var) {
		return "datatype(" + var + ") ";
	}

	/**
	 * Returns a new, separate builder; its text reaches this one only if the caller appends its
	 * toString().
	 */
	public SparqlBuilder embed() {
		return new SparqlBuilder();
	}

	/**
	 * Emits IF(condition,value,elseValue) with no spaces, copying each argument exactly as given.
	 */
	public SparqlBuilder ifClause(String condition, String value, String elseValue) {
		this.builder.append("IF(");
		this.builder.append(condition);
		comma();
		this.builder.append(value);
		comma();
		this.builder.append(elseValue);
		this.builder.append(")");
		return this;
	}

	public SparqlBuilder limit(long limit) {
		this.builder.append("LIMIT ");
		this.builder.append(limit);
		this.builder.append(" ");
		return this;
	}

	public String lowercase(String var) {
		return "LCASE(" + var + ") ";
	}

	public String notEqual(String var, String val) {
		return var + "!=" + val;
	}

	public SparqlBuilder offset(long offset) {
		this.builder.append("OFFSET ");
		this.builder.append(offset);
		this.builder.append(" ");
		return this;
	}

	public SparqlBuilder optional() {
		this.builder.append("OPTIONAL ");
		return this;
	}

	public SparqlBuilder orderBy() {
		this.builder.append("ORDER BY ");
		return this;
	}

	/**
	 * With null or no names it writes "SELECT * "; otherwise each name gets a leading space and a
	 * ?, so select("a","b") yields "SELECT  ?a ?b ".
	 */
	public SparqlBuilder select(String... vars) {
		this.builder.append("SELECT ");

		if (vars == null || vars.length == 0) {
			this.builder.append("*");
		} else {
			for (String var : vars) {
				this.builder.append(" ?" + var);
			}
		}
		this.builder.append(" ");
		return this;
	}

	@Override
	public String toString() {
		return builder.toString();
	}

	public SparqlBuilder where() {
		this.builder.append("WHERE ");
		return this;
	}

	public XSD xsd() {
		return new XSD();
	}
}
