/*
 * Carries one business object: its types, data values, references to other objects and meta
 * information, with each attribute keyed in insertion order. The nested builder collects these
 * through varargs add methods, and build() hands its own collections to the new DTO without
 * copying them. The static getIndividual function extracts the underlying object, for example to
 * index DTOs by object in the map shape that Resolver.using expects.
 */
package com.er.platform.dto;

import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.util.MoreArrays;
import com.google.common.base.Function;
import com.google.common.base.MoreObjects;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BusinessObjectDTO {

    /**
     * Obtained through builder(). Each add method appends to a list created on first use of the
     * attribute, so repeated calls accumulate: addData(a, 1) then addData(a, 2) leaves a mapped to
     * [1, 2].
     */
    public static final class Builder {
        private Builder() {
        }

        private BusinessObject individual;
        /**
         * Being a set, adding the same type twice keeps one entry, in first-added order.
         */
        private final Set<BusinessType> types = new LinkedHashSet<>();
        private final MetaDTO meta = new MetaDTO();
        private final Map<BusinessDataAttribute, List<Object>> data = new LinkedHashMap<>();
        private final Map<BusinessRelationAttribute, List<BusinessObject>> refs = new LinkedHashMap<>();

        public Builder addData(BusinessDataAttribute attr, Object... value) {
            if (!data.containsKey(attr)) {
                data.put(attr, new LinkedList<>());
            }
            data.get(attr).addAll(MoreArrays.asList(value));
            return this;
        }

        public Builder addMetaData(BusinessMetaAttribute attr, Object... value) {
            Map<BusinessMetaAttribute, List<?>> metaData = meta.getData();
            if (!metaData.containsKey(attr)) {
                metaData.put(attr, new LinkedList<>());
            }
            ((Collection) metaData.get(attr)).addAll(MoreArrays.asList(value));
            return this;
        }

        public Builder addMetaRef(BusinessMetaAttribute attr, BusinessObject... value) {
            Map<BusinessMetaAttribute, List<BusinessObject>> metaRefs = meta.getRefs();
            if (!metaRefs.containsKey(attr)) {
                metaRefs.put(attr, new LinkedList<>());
            }
            metaRefs.get(attr).addAll(MoreArrays.asList(value));
            return this;
        }

        public Builder addRef(BusinessRelationAttribute attr, BusinessObject... value) {
            if (!refs.containsKey(attr)) {
                refs.put(attr, new LinkedList<>());
            }
            refs.get(attr).addAll(MoreArrays.asList(value));
            return this;
        }

        /**
         * The builder's own set and maps become the DTO's, so adds made after build() show up in
         * the built DTO and a second build() shares the same collections. The individual is null
         * if it was never set.
         */
        public BusinessObjectDTO build() {
            BusinessObjectDTO boDTO = new BusinessObjectDTO(individual);
            boDTO.setMeta(meta);
            boDTO.setTypes(types);
            boDTO.setData(data);
            boDTO.setRefs(refs);
            return boDTO;
        }

        public Builder individual(BusinessObject individual) {
            this.individual = individual;
            return this;
        }

        public Builder types(BusinessType... types) {
            this.types.addAll(MoreArrays.asList(types));
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final Function<BusinessObjectDTO, BusinessObject> getIndividual = new Function<BusinessObjectDTO, BusinessObject>() {
        public BusinessObject apply(BusinessObjectDTO dto) {
            return dto.getIndividual();
        }
    };

    private final BusinessObject individual;
    /**
     * Defaults are empty ordered collections; the setters replace them by reference.
     */
    private Set<BusinessType> types = new LinkedHashSet<>();
    private Map<BusinessDataAttribute, List<Object>> data = new LinkedHashMap<>();
    private Map<BusinessRelationAttribute, List<BusinessObject>> refs = new LinkedHashMap<>();
    private MetaDTO meta = new MetaDTO();

    /**
     * The individual is fixed for life; everything else can be swapped through setters.
     */
    public BusinessObjectDTO(BusinessObject individual) {
        this.individual = individual;
    }

    /**
     * Getters return the live collections, so callers change the DTO by editing them.
     */
    public Map<BusinessDataAttribute, List<Object>> getData() {
        return data;
    }

    public BusinessObject getIndividual() {
        return individual;
    }

    public MetaDTO getMeta() {
        return meta;
    }

    public Map<BusinessRelationAttribute, List<BusinessObject>> getRefs() {
        return refs;
    }

    public Set<BusinessType> getTypes() {
        return types;
    }

    public void setData(Map<BusinessDataAttribute, List<Object>> newData) {
        data = newData;
    }


    public void setMeta(MetaDTO newMeta) {
        meta = newMeta;
    }

    public void setRefs(Map<BusinessRelationAttribute, List<BusinessObject>> newRefs) {
        refs = newRefs;
    }

    public void setTypes(Set<BusinessType> newTypes) {
        types = newTypes;
    }

    @Override
    public String toString() {
        // The individual is not part of the string.
        return MoreObjects.toStringHelper(this)
            .add("types", types)
            .add("meta", meta)
            .add("data", data)
            .add("refs", refs)
            .toString();
    }
}
