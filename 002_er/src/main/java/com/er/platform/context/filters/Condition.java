package com.er.platform.context.filters;

import com.er.platform.model.BusinessAttribute;

/**
 * A filter on business objects; the operator says how a condition's value is compared.
 */
public interface Condition {

    enum OPERATOR {
        /**
         * getSymbol gives the text written into a SPARQL filter; CONTAINS is a word rather than a
         * comparison sign.
         */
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

    /*
     * A condition on one attribute (BasicCondition) returns its own values; a chained condition has
     * none of its own, as its inner condition holds them.
     */
    default Object getObject() {
        return null;
    }

    /**
     * Also null for a chained condition, which has no operator or predicate of its own.
     */
    default OPERATOR getOperator() {
        return null;
    }

    default BusinessAttribute getPredicate() {
        return null;
    }
}
