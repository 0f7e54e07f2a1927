/*
 * Holds the sort direction and case-sensitivity flags shared by field-based orders; subclasses add
 * what is sorted and put their own text before the ASC or DESC suffix.
 */
package com.er.platform.context.filters;

public abstract class AbstractOrder implements Order {
    private final boolean desc;
    private final boolean caseSensitive;

    public AbstractOrder(boolean desc, boolean caseSensitive) {
        this.desc = desc;
        this.caseSensitive = caseSensitive;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public boolean isDesc() {
        return desc;
    }

    protected String toAscDescString() {
        return desc ? "DESC" : "ASC";
    }

    @Override
    public String toString() {
        return toAscDescString();
    }
}
