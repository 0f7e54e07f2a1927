/*
 * Chooses the SQL generator for each kind of dataset filter: the input-based base filter, a filter
 * for one business object, or a filter for a set of types.
 */
package com.er.platform.context.dataset.sql;

import com.er.platform.context.dataset.BaseInput;
import com.er.platform.context.dataset.BaseSQLGeneratorInputImpl;
import com.er.platform.context.dataset.SQLGeneratorFactory;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

import java.util.Collection;

public class SQLGeneratorFactoryImpl implements SQLGeneratorFactory {

    @Override
    public SQLGenerator baseFilter(BaseInput sqlGeneratorInput) {
        // The input must be a BaseSQLGeneratorInputImpl; any other BaseInput fails the cast with a
        // ClassCastException.
        return new BaseSQLGenerator((BaseSQLGeneratorInputImpl) sqlGeneratorInput);
    }

    @Override
    public SQLGenerator fullFilter(BusinessObject bo, BusinessType businessType, boolean isPrimary) {
        return new FullSQLGenerator(bo, businessType, isPrimary);
    }

    @Override
    public SQLGenerator typeBasedFilter(Collection<BusinessType> bts) {
        return new TypeBasedSQLGenerator(bts);
    }

}
