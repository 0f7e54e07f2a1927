/*
 * Describes one business relation attribute: the business types its targets may have, plus, from
 * the base classes, the business objects assignable to it, the multivalued flag and its own meta
 * data. The static function maps a DTO back to its attribute for Guava transforms.
 */
package com.er.platform.dto;

import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.base.Function;
import com.google.common.base.MoreObjects;

import java.util.LinkedHashSet;
import java.util.Set;

public final class BusinessRelationAttributeDTO extends AbstractBusinessAttributeDTO<BusinessRelationAttribute, BusinessObject> {
    public static final Function<BusinessRelationAttributeDTO, BusinessRelationAttribute> getRelationAttribute = new Function<BusinessRelationAttributeDTO, BusinessRelationAttribute>() {
        public BusinessRelationAttribute apply(BusinessRelationAttributeDTO input) {
            return input.getAttribute();
        }
    };

    /**
     * An ordered set of allowed target types with no duplicates; setTypes replaces it by
     * reference.
     */
    private Set<BusinessType> types = new LinkedHashSet<>();

    public BusinessRelationAttributeDTO(BusinessRelationAttribute attribute) {
        super(attribute);
    }

    public Set<BusinessType> getTypes() {
        return types;
    }

    public void setTypes(Set<BusinessType> newTypes) {
        types = newTypes;
    }

    @Override
    public String toString() {
        // As in the data attribute DTO, the attribute itself is not printed.
        return MoreObjects.toStringHelper(this)
            .add("types", types)
            .add("multiValued", isMultivalued())
            .add("assignableValue", getAssignableValue())
            .add("data", getData())
            .add("refs", getRefs())
            .toString();
    }
}
