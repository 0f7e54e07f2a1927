/*
 * Base for attribute DTOs. It keeps the fixed model attribute, the values that may be assigned to
 * it and a multivalued flag, and inherits meta data and refs from MetaDTO.
 */
package com.er.platform.dto;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractBusinessAttributeDTO<A, T> extends MetaDTO {
    private final A attribute;
    private List<T> assignableValue = new LinkedList<>();
    private boolean multivalued;

    /**
     * Package-private, so only classes in this package can subclass and construct it.
     */
    AbstractBusinessAttributeDTO(A attribute) {
        this.attribute = attribute;
    }

    public List<T> getAssignableValue() {
        return assignableValue;
    }

    public A getAttribute() {
        return attribute;
    }

    public boolean isMultivalued() {
        return multivalued;
    }

    public void setAssignableValue(List<T> newAssignableValue) {
        assignableValue = newAssignableValue;
    }

    public void setMultivalued(boolean isMultivalued) {
        multivalued = isMultivalued;
    }

}
