/*
 * Dataset over a collection of business types, tagged ATTBT, whose generator comes from
 * typeBasedFilter over the same types.
 */
package com.er.platform.context.dataset;

import com.er.platform.context.DatasetResolver;
import com.er.platform.external.graph.DatasetGraph;
import com.er.platform.model.BusinessType;

import java.util.Collection;

import javax.annotation.Nonnull;

public class DatasetAttribution extends AbstractDataset {

  private final Collection<BusinessType> bts;

  @SuppressWarnings("null")
  private static String createId(final Collection<BusinessType> bts) {
    final StringBuilder s = new StringBuilder();
    s.append("attribution-");
    for (final BusinessType bt : bts) {
      s.append("-" + bt.getLocalName());
    }
    return s.toString();
  }

  public DatasetAttribution(@Nonnull final SQLGeneratorFactory generatorFactory,
      final Collection<BusinessType> bts, final DatasetResolver resolver,
      final boolean closable,
      final boolean refreshable) {
    super(createId(bts), DatasetGraph.DatasetType.ATTBT,
        generatorFactory.typeBasedFilter(bts), closable, refreshable);
    this.bts = bts;

  }

  public Collection<BusinessType> getBusinessTypes() {
    return bts;
  }

  @Override
  public String getId() {
    return id;
  }

}
