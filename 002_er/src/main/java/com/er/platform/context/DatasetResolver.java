package com.er.platform.context;

import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tells which attributes, related attributes and views the datasets of a business type load.
 */
public interface DatasetResolver {

    List<BusinessAttribute> getAttributes(BusinessType type);

    List<String> getEnrichedViews(BusinessType type);

    Set<BusinessAttribute> getPlatformAttributes();

    /**
     * For each relation attribute of the type, the attributes loaded from the related objects.
     */
    Map<BusinessRelationAttribute, List<BusinessAttribute>> getRelationshipAttributes(BusinessType type);
}
