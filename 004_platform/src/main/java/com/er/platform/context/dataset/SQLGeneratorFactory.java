/*
 * Produces SQLGenerators three ways: baseFilter for DatasetBusinessType, fullFilter for
 * DatasetBusinessObject and typeBasedFilter for DatasetAttribution.
 */
package com.er.platform.context.dataset;

import com.er.platform.context.dataset.sql.SQLGenerator;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

import java.util.Collection;

public interface SQLGeneratorFactory {

  SQLGenerator baseFilter(final BaseInput in);

  /**
   * primaryKey receives the isPrimary flag from DatasetBusinessObject.
   */
  SQLGenerator fullFilter(final BusinessObject bo, final BusinessType bt,
      final boolean primaryKey);

  SQLGenerator typeBasedFilter(final Collection<BusinessType> bts);

}
