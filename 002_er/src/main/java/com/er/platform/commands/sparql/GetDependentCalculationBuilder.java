package com.er.platform.commands.sparql;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessObject;

/**
 * Fluent builder returning the calculations that depend on an attribute of an object.
 */
public interface GetDependentCalculationBuilder<O> extends CommandBuilder<O> {
    GetDependentCalculationBuilder<O> attribute(BusinessAttribute attribute);

    GetDependentCalculationBuilder<O> object(BusinessObject object);

    /**
     * The query string run to find the dependent calculations; the result type O is left to the
     * caller.
     */
    GetDependentCalculationBuilder<O> query(String query);
}
