/*
 * Dataset tagged LIGHTBT that is built from a BaseSQLGeneratorInputImpl. Its generator comes from
 * baseFilter over the input, and its id is a string encoding of the input's restrictions. The
 * object filter and business type are stored as passed alongside the input, not taken from it.
 */
package com.er.platform.context.dataset;

import com.er.platform.context.DatasetResolver;
import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.dataset.restriction.DatasetLimitRestriction;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.Order;
import com.er.platform.external.graph.DatasetGraph;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

import java.util.Collection;

import org.apache.commons.lang3.tuple.Pair;

public class DatasetBusinessType extends AbstractDataset {

  @SuppressWarnings("null")
  private static String createId(final BaseSQLGeneratorInputImpl in) {
    final StringBuilder id = new StringBuilder("base");
    id.append("-");
    id.append(in.typeRestriction().getRestrictedType().getId().getFragment());
    for (final BusinessObject filter : in.mainRestriction()
        .getRestrictions()) {
      id.append("-");
      id.append(filter.getId().getFragment());
    }
    for (final DatasetRestriction<Pair<BusinessDataAttribute, Collection<String>>> valueRestriction : in
        .datasetValueRestrictions()) {
      for (final Pair<BusinessDataAttribute, Collection<String>> filter : valueRestriction
          .getRestrictions()) {
        id.append("-");
        id.append(filter.getLeft().getId().getFragment()
            + "=" + filter.getRight().toString());
      }
    }
    for (final DatasetRestriction<BusinessAttribute> valueRestriction : in
        .dataRestrictions()) {
      for (final BusinessAttribute filter : valueRestriction.getRestrictions()) {
        id.append("-");
        id.append(filter.getId().getFragment());
      }
    }
    for (final DatasetRestriction<Condition> conditionRestriction : in
        .conditionRestrictions()) {
      for (final Condition condition : conditionRestriction.getRestrictions()) {
        id.append("-");
        id.append(condition.toString());
      }
    }
    for (final DatasetRestriction<DatasetLimitRestriction.Limit> limitRestriction : in
        .limitRestrictions()) {
      for (final DatasetLimitRestriction.Limit limit : limitRestriction.getRestrictions()) {
        id.append("-");
        // Orders are concatenated without separators, and a further "-" then separates them from
        // start and limit.
        for(Order order : limit.getOrder()){
        	id.append(order.toString());
        }
        id.append("-");
        id.append(limit.getStart() + "-" + limit.getLimit());
      }
    }
    return id.toString();
  }

  /**
   * Returned by getObjectFilter only; it plays no part in the id.
   */
  Collection<BusinessObject> objectFilter;

  /**
   * Set from its own constructor argument, so it need not match the input's restricted type.
   */
  BusinessType businessType;

  public DatasetBusinessType(final SQLGeneratorFactory generatorFactory,
      final DatasetResolver resolver,
      final BaseSQLGeneratorInputImpl in, final boolean closable,
      final boolean refreshable, final Collection<BusinessObject> objectFilter,
      final BusinessType businessType) {
    super(createId(in), DatasetGraph.DatasetType.LIGHTBT, generatorFactory.baseFilter(in),
        closable, refreshable);
    this.objectFilter = objectFilter;
    this.businessType = businessType;
  }

  public BusinessType getBusinessType() {
    return businessType;
  }

  @Override
  public String getId() {
    return id;
  }

  public Collection<BusinessObject> getObjectFilter() {
    return objectFilter;
  }
}
