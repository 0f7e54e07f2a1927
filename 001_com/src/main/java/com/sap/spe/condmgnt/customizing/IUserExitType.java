package com.sap.spe.condmgnt.customizing;

/**
 * A user exit type is described by usage, name, adapter name and a scope code taken from Scope.
 */
public interface IUserExitType {
	/**
	 * Scope codes returned by getScope; the letters are compared as single chars, so a new scope
	 * needs a new distinct letter.
	 */
	interface Scope {
		/** formula is dependent on the current table */
		public final char FORMULA_DEPENDENT  = 'A';
		/**
		 * one formula for each symbol;
		 * symbol is a multiple split variable:
		 * multiple-valued and split-formula-invocable calculation basis or
		 * multiple-valued variable condition attribute with cumulative symbol
		 * or multiple-valued surcharge-specific condition attribute
		 */
		public final char FORMULA_UNIQUE = 'B';
		/**
		 * one formula for all symbols;
		 * the symbols are indexed as within FORMULA_UNIQUE;
		 * the corresponding attribute is not multiple-valued and split-formula-invocable
		 * (it is usually scalar)
		 */
		public final char FORMULA_MULTIPLE = 'C';
	}

public String getUsage();

public String getName();

public String getAdapterName();

public char getScope();

}
