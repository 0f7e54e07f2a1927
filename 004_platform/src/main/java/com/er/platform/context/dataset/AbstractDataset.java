/*
 * Base for datasets that are identified by a string id and carry a SQLGenerator and a
 * DatasetGraph.DatasetType tag. Equality, hashing and toString all go through the subclass's
 * getId, so the id must be non-null and alone decides identity. getDatasetGraph either builds a
 * new graph on every call or builds one once and reuses it, depending on the refreshable flag.
 */
package com.er.platform.context.dataset;

import com.er.platform.PlatformContext;
import com.er.platform.context.Dataset;
import com.er.platform.context.dataset.builder.DatasetBuilder;
import com.er.platform.context.dataset.builder.InitialDatasetBuilder;
import com.er.platform.context.dataset.sql.SQLGenerator;
import com.er.platform.external.graph.DatasetGraph;
import com.er.platform.external.graph.DatasetGraphFactory;
import com.google.common.base.Preconditions;

public abstract class AbstractDataset implements Dataset {

  /**
   * Rejects a null factory before delegating to DatasetBuilder.
   */
  public static InitialDatasetBuilder builder(final SQLGeneratorFactory generatorFactory) {
    Preconditions.checkNotNull(generatorFactory);
    return DatasetBuilder.builder(generatorFactory);
  }

  /**
   * Package-private and not final, so code in this package can change it after construction.
   */
  boolean closable;

  private final DatasetGraph.DatasetType type;
  protected String id;

  protected SQLGenerator sqlGenerator;

  /**
   * Filled on the first getDatasetGraph call of a non-refreshable dataset; later calls reuse it
   * and ignore their context argument.
   */
  protected DatasetGraph staticGraph = null;
  private final boolean refreshable;

  AbstractDataset(final String id, final DatasetGraph.DatasetType type,
      final SQLGenerator sqlGenerator, final boolean closable,
      final boolean refreshable) {
    this.sqlGenerator = Preconditions.checkNotNull(sqlGenerator);
    this.id = id;
    this.type = type;
    this.refreshable = refreshable;
    this.closable = closable;
  }

  @Override
  public final boolean equals(final Object obj) {
    // Two datasets of different subclasses are equal when their ids match, whatever their concrete
    // class.
    if (obj instanceof AbstractDataset) {
      return getId().equals(
          (((AbstractDataset) obj).getId()));
    }
    return false;
  }

  public DatasetGraph getDatasetGraph(final PlatformContext pc) {
    if (refreshable) {
      return DatasetGraphFactory.createGraph(this, pc);
    }
    if (staticGraph == null) {
      staticGraph = DatasetGraphFactory.createNotRefreshableGraph(this,
          pc);
    }
    return staticGraph;
  }

  public abstract String getId();

  public final SQLGenerator getSqlGenerator() {
    return sqlGenerator;
  }

  public DatasetGraph.DatasetType getType() {
    return type;
  }

  @Override
  public final int hashCode() {
    return getId().hashCode();
  }

  public boolean isClosable() {
    return closable;
  }

  @Override
  public String toString() {
    return getId();
  }

}
