package com.er.platform.vocabulary;

import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

/**
 * Base interface for business objects manipulation (handling mapping from String to specific BusinessObject and vice versa).
 */
public interface BusinessObjectMapper {

    /**
     * Base method for mapping string to specific BusinessObject type.
     * @param objectClass application type from OWL terminology
     * @param object name of object
     * @return instance of BusinessObject
     */
    public BusinessObject mapToObject(BusinessType objectClass, String object);
}
