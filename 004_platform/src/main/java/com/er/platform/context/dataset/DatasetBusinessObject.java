/*
 * Dataset for one business object, tagged BO, whose generator comes from fullFilter with the
 * object, its type and the primary flag. It also builds a DatasetExtensionFactory from the same
 * generator factory and resolver. extend later uses that factory to produce a DatasetExtension
 * that walks a graph outward from this object, and the initial flag decides whether lists are
 * loaded.
 */
package com.er.platform.context.dataset;

import com.er.platform.context.DatasetResolver;
import com.er.platform.external.graph.DatasetGraph;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.hp.hpl.jena.graph.Graph;

import javax.annotation.Nonnull;

public class DatasetBusinessObject extends AbstractDataset {

  /**
   * Only the fragment of the object's id is used: for fragment "x" the id is "full-x" whatever the
   * flags, so datasets for the same object are equal.
   */
  private static String createId(final BusinessObject bo, final boolean intial,
      final boolean activeObject, final boolean runtimeAddtion) {
    return "full-" + bo.getId().getFragment();
  }

  private final DatasetExtensionFactory extensionFactory;
  private final BusinessObject businessObject;
  /**
   * Can be replaced through setBusinessType, but the generator was built from the type given at
   * construction and is not rebuilt.
   */
  private BusinessType businessType;
  private final boolean initial;
  private final boolean runTimeAddition;
  private final boolean activeObject;
  /**
   * Starts true; only disallowExtension changes it.
   */
  private boolean extensionAllowed = true;

  public DatasetBusinessObject(@Nonnull final SQLGeneratorFactory generatorFactory,
      final BusinessObject businessObject,
      final BusinessType businessType, final boolean isPrimary,
      final DatasetResolver resolver, final boolean initial, final boolean activeObject,
      final boolean runTimeAddition, final boolean closable,
      final boolean refreshable) {
    super(createId(businessObject, initial, activeObject, runTimeAddition),
        DatasetGraph.DatasetType.BO,
        generatorFactory.fullFilter(businessObject, businessType, isPrimary),
        closable, refreshable);
    this.initial = initial;
    this.runTimeAddition = runTimeAddition;
    this.activeObject = activeObject;
    this.businessObject = businessObject;
    this.businessType = businessType;
    extensionFactory = new DatasetExtensionFactory(generatorFactory, resolver);

  }

  public void disallowExtension() {
	  this.extensionAllowed = false;
  }

  public DatasetExtension extend(final Graph graph) {
    return extensionFactory.create(businessObject, graph, initial);
  }

  public BusinessObject getBusinessObject() {
    return businessObject;
  }

  public BusinessType getBusinessType() {
    return businessType;
  }

  @Override
  public String getId() {
    return id;
  }

  public boolean isActiveObject() {
    return activeObject;
  }

  public boolean isExtensionAllowed() {
    return extensionAllowed;
  }

  public boolean isInitial() {
    return initial;
  }

  public boolean isRuntimeAddition() {
    return runTimeAddition;
  }

  public void setBusinessType(final BusinessType businessType) {
    this.businessType = businessType;
  }

}
