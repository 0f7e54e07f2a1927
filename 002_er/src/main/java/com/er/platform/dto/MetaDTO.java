/*
 * Holds meta information as two insertion-ordered maps keyed by meta attribute: data maps to lists
 * of values of any type, refs to lists of business objects. Attribute DTOs inherit it and business
 * object DTOs hold one as a field; DTOs reads single values from its data map.
 */
package com.er.platform.dto;

import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessObject;
import com.google.common.base.MoreObjects;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MetaDTO {

    private Map<BusinessMetaAttribute, List<?>> data = new LinkedHashMap<>();
    private Map<BusinessMetaAttribute, List<BusinessObject>> refs = new LinkedHashMap<>();

    public Map<BusinessMetaAttribute, List<?>> getData() {
        return data;
    }

    public Map<BusinessMetaAttribute, List<BusinessObject>> getRefs() {
        return refs;
    }

    public void setData(Map<BusinessMetaAttribute, List<?>> newData) {
        data = newData;
    }

    public void setRefs(Map<BusinessMetaAttribute, List<BusinessObject>> newRefs) {
        refs = newRefs;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("data", data)
            .add("refs", refs)
            .toString();
    }
}
