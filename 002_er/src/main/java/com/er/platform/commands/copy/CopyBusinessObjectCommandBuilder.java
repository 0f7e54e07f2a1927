/*
 * Describes how a command that copies one business object is set up. Executing the command yields
 * a pair: the copy, and the copied objects grouped by business type. Each setter returns the
 * builder, so calls chain before execute.
 */
package com.er.platform.commands.copy;

import com.er.platform.PlatformException;
import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Fluent builder copying a business object; the result is the copy and the copied objects by
 * type.
 */
public interface CopyBusinessObjectCommandBuilder
        extends CommandBuilder<Pair<BusinessObject, Map<BusinessType, Set<BusinessObject>>>> {
    CopyBusinessObjectCommandBuilder businessObject(BusinessObject bo);

    CopyBusinessObjectCommandBuilder ignore(BusinessAttribute... ignoreAttributes);

    CopyBusinessObjectCommandBuilder ignore(BusinessObject... ignoreBusinessObjects);

    /**
     * Both data-value setters declare PlatformException, so a caller must handle a failure while
     * the builder is being set up, not only when the command executes.
     */
    CopyBusinessObjectCommandBuilder set(BusinessDataAttribute bda, Object value) throws PlatformException;

    CopyBusinessObjectCommandBuilder set(BusinessObject bo, BusinessDataAttribute bda, Object value)
            throws PlatformException;

    /**
     * The varargs parameter lets one call give a relation several target objects. With no targets,
     * an empty array is passed.
     */
    CopyBusinessObjectCommandBuilder set(BusinessObject bo1, BusinessRelationAttribute bra, BusinessObject... bo2);

    CopyBusinessObjectCommandBuilder setType(BusinessObject bo, BusinessType bt);
}
