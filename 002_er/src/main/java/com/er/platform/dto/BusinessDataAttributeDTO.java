/*
 * Describes one business data attribute: the Java Type of its values, plus the assignable values,
 * multivalued flag and meta data from its base classes. The static function maps a DTO back to its
 * attribute, for use with Guava transforms.
 */
package com.er.platform.dto;

import com.er.platform.model.BusinessDataAttribute;
import com.google.common.base.Function;
import com.google.common.base.MoreObjects;

import java.lang.reflect.Type;

public final class BusinessDataAttributeDTO extends AbstractBusinessAttributeDTO<BusinessDataAttribute, Object> {
    public static final Function<BusinessDataAttributeDTO, BusinessDataAttribute> getDataAttribute = new Function<BusinessDataAttributeDTO, BusinessDataAttribute>() {
        public BusinessDataAttribute apply(BusinessDataAttributeDTO input) {
            return input.getAttribute();
        }
    };

    /**
     * Reflected type of the attribute's values; it stays null until setType is called.
     */
    private Type type;

    public BusinessDataAttributeDTO(BusinessDataAttribute attribute) {
        super(attribute);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type newType) {
        type = newType;
    }

    @Override
    public String toString() {
        // The attribute itself is left out; data and refs here are the inherited meta maps.
        return MoreObjects.toStringHelper(this)
            .add("type", type)
            .add("multiValued", isMultivalued())
            .add("assignableValue", getAssignableValue())
            .add("data", getData())
            .add("refs", getRefs())
            .toString();
    }
}
