/*
 * Holds the generator factory and resolver that extensions share. create passes the factory itself
 * to each DatasetExtension, which reads getResolver to build datasets and getGeneratorFactory for
 * its builders command.
 */
package com.er.platform.context.dataset;

import com.er.platform.context.DatasetResolver;
import com.er.platform.model.BusinessObject;
import com.hp.hpl.jena.graph.Graph;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatasetExtensionFactory {

  private static final Logger LOGGER = LoggerFactory
      .getLogger(DatasetExtensionFactory.class);

  private final SQLGeneratorFactory generatorFactory;
  private final DatasetResolver resolver;

  /**
   * Stores both arguments without null checks; DatasetBusinessObject supplies them from its own
   * constructor arguments.
   */
  public DatasetExtensionFactory(final SQLGeneratorFactory generatorFactory,
      final DatasetResolver resolver) {
    this.generatorFactory = generatorFactory;
    this.resolver = resolver;
  }

  public DatasetExtension create(final BusinessObject businessObject,
      final Graph graph, final boolean initial) {
    LOGGER.trace("Create Extension for object: {}", businessObject);
    return new DatasetExtension(businessObject, graph, initial, this);
  }

  public SQLGeneratorFactory getGeneratorFactory() {
    return generatorFactory;
  }

  public DatasetResolver getResolver() {
    return resolver;
  }

}
