/*
 * Second stage of building a DatasetManager. DatasetManagerBuilder's attribution or readLight
 * leads here, chained calls collect datasets, and build ends the chain with the manager that a
 * command executor applies to a context.
 */
package com.er.platform.context;

import com.er.platform.context.filters.Condition;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

import java.util.Collection;

/**
 * Adds datasets to a {@link DatasetManager} under construction and builds it.
 */
public interface DatasetManagerAdditionsBuilder {

    DatasetManagerAdditionsBuilder addAttribution(Collection<BusinessType> types);

    /**
     * A call with no objects passes an empty array.
     */
    DatasetManagerAdditionsBuilder addBO(BusinessObject... bos);

    DatasetManagerAdditionsBuilder addBTConditional(BusinessType type, Collection<Condition> conditions,
            BusinessAttribute... attributes);

    DatasetManagerAdditionsBuilder attribution();

    DatasetManager build();

    DatasetManagerAdditionsBuilder noApplicationCache();

    DatasetManagerAdditionsBuilder noExtension(Collection<BusinessObject> bo);
}
