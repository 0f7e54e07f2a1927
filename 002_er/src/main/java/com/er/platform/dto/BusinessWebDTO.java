/*
 * Bundles a whole web of business data: DTOs for objects, data attributes and relation attributes.
 * Each map is keyed by the model element it describes and kept in insertion order. The objects map
 * has the shape Resolver.using takes, so it can serve as the graph for resolving paths.
 */
package com.er.platform.dto;

import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BusinessWebDTO {
    /**
     * Getters return these maps directly, and setters swap them by reference with no copying.
     */
    private Map<BusinessObject, BusinessObjectDTO> objects = new LinkedHashMap<>();
    private Map<BusinessDataAttribute, BusinessDataAttributeDTO> dataAttributes = new LinkedHashMap<>();
    private Map<BusinessRelationAttribute, BusinessRelationAttributeDTO> relationAttributes = new LinkedHashMap<>();

    public Map<BusinessDataAttribute, BusinessDataAttributeDTO> getDataAttributes() {
        return dataAttributes;
    }

    public Map<BusinessObject, BusinessObjectDTO> getObjects() {
        return objects;
    }

    public Map<BusinessRelationAttribute, BusinessRelationAttributeDTO> getRelationAttributes() {
        return relationAttributes;
    }

    public void setDataAttributes(Map<BusinessDataAttribute, BusinessDataAttributeDTO> dataAttributes) {
        this.dataAttributes = dataAttributes;
    }

    public void setObjects(Map<BusinessObject, BusinessObjectDTO> objects) {
        this.objects = objects;
    }

    public void setRelationAttributes(Map<BusinessRelationAttribute, BusinessRelationAttributeDTO> relationAttributes) {
        this.relationAttributes = relationAttributes;
    }

}
