/*
 * Key made of a business object and an attribute. Two keys are equal when both URI strings match,
 * whatever the object identity, so keys built from different instances of the same resources find
 * the same map entries.
 */
package com.er.platform.commands.sparql.util;

import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;

public class SparqlKey {
    
    BusinessObject businessObject;
    BusinessDataAttribute businessAttribute;
    
    public SparqlKey(BusinessObject businessObject, BusinessDataAttribute businessAttribute) {
        this.businessObject = businessObject;
        this.businessAttribute = businessAttribute;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SparqlKey other = (SparqlKey) obj;
        // A field that is null on both keys counts as matching; otherwise the URI strings are
        // compared.
        if (businessAttribute == null) {
            if (other.businessAttribute != null)
                return false;
        } else if (!businessAttribute.getUriAsString().equals(other.businessAttribute.getUriAsString()))
            return false;
        if (businessObject == null) {
            if (other.businessObject != null)
                return false;
        } else if (!businessObject.getUriAsString().equals(other.businessObject.getUriAsString()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same URI strings that equals compares, so equal keys always have equal hash
        // codes.
        result = prime * result
                + ((businessAttribute == null) ? 0 : businessAttribute.getUriAsString().hashCode());
        result = prime * result + ((businessObject == null) ? 0 : businessObject.getUriAsString().hashCode());
        return result;
    }
    
    @Override
    public String toString() {
        // Unlike equals and hashCode, this needs both fields to be non-null.
        return businessAttribute.getId().getFragment() + "_" + businessObject.getId().getFragment();
    }
}
