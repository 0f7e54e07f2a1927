/*
 * Declares a chainable builder whose setters return itself and whose command yields Void; the
 * types can be given as varargs or as a collection.
 */
package com.er.platform.commands.businesstypes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

import java.util.Collection;

/**
 * Fluent builder assigning business types to a business object.
 */
public interface AssignTypesBuilder extends CommandBuilder<Void> {
    AssignTypesBuilder businessObject(BusinessObject bo);

    AssignTypesBuilder businessTypes(BusinessType... bts);

    AssignTypesBuilder businessTypes(Collection<BusinessType> bts);
}
