package com.er.platform.context.filters;

/**
 * A filter on business objects; the operator says how a condition's value is compared.
 */
public interface Condition {

    enum OPERATOR {
        EQUAL("="), NOT_EQUAL("!="), GREATER_THAN(">"), GREATER_THAN_EQUAL(">="), LESS_THAN("<"), LESS_THAN_EQUAL("<="),
        CONTAINS("contains");

        private final String symbol;

        OPERATOR(final String symbol) {
            this.symbol = symbol;
        }

        /**
         * The operator as written in a SPARQL filter.
         */
        public String getSymbol() {
            return symbol;
        }
    }
}
