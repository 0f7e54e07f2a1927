/*
 * Holds the restriction sets from which SQLGeneratorFactory.baseFilter builds a generator and from
 * which DatasetBusinessType derives its id. Each field has a setter that stores the argument and
 * returns this, so calls chain, and a getter of the same name. Fields start null.
 * DatasetBusinessType.createId dereferences the type and main restrictions and iterates the value,
 * data, condition and limit collections, so all of those must be set before that constructor runs;
 * empty collections are allowed.
 */
package com.er.platform.context.dataset;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.context.dataset.restriction.DatasetLimitRestriction;
import com.er.platform.context.filters.Condition;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Input for the SQL generator to build from a DatasetRestriction.
 *
 */
public class BaseSQLGeneratorInputImpl implements BaseInput {

  /**
   * The business objects this input is restricted to; each of its objects adds a segment to the
   * DatasetBusinessType id.
   */
  private DatasetRestriction<BusinessObject> mainRestriction;
  private Collection<DatasetRestriction<BusinessObject>> objectExclusionRestrictions;
  /**
   * Supplies the restricted type whose id fragment follows "base-" at the start of the
   * DatasetBusinessType id.
   */
  private DatasetRestriction<BusinessType> typeRestriction;

  private Collection<DatasetRestriction<BusinessAttribute>> dataRestrictions;
  /**
   * Each entry pairs a relation attribute with the list of attributes given for it.
   */
  private Collection<DatasetRestriction<Map.Entry<BusinessRelationAttribute, List<BusinessAttribute>>>> relationRestrictions;
  /**
   * Each pair links a data attribute to a collection of string values; in the DatasetBusinessType
   * id it appears as the attribute fragment, "=", and the collection's toString.
   */
  private Collection<DatasetRestriction<Pair<BusinessDataAttribute, Collection<String>>>> datasetValueRestrictions;
  private Collection<DatasetRestriction<Condition>> conditionRestrictions;
  /**
   * Not read by DatasetBusinessType.createId, so enrichment views, like relation and exclusion
   * restrictions, leave that id unchanged.
   */
  private Collection<DatasetRestriction<String>> enrichmentViews;


  /**
   * Stores the caller's collection itself, not a copy, so later changes the caller makes to it
   * show up here.
   */
  public BaseSQLGeneratorInputImpl conditionRestrictions(
	      Collection<DatasetRestriction<Condition>> conditionRestrictions) {
	    this.conditionRestrictions = conditionRestrictions;
	    return this;
  }

  public Collection<DatasetRestriction<Condition>> conditionRestrictions() {
    return conditionRestrictions;
  }


  public BaseSQLGeneratorInputImpl dataRestrictions(
      final Collection<DatasetRestriction<BusinessAttribute>> dataRestrictions) {
    this.dataRestrictions = dataRestrictions;
    return this;
  }

  public Collection<DatasetRestriction<BusinessAttribute>> dataRestrictions() {
    return dataRestrictions;
  }

  public BaseSQLGeneratorInputImpl datasetValueRestrictions(
      final Collection<DatasetRestriction<Pair<BusinessDataAttribute, Collection<String>>>> datasetValueRestrictions) {
    this.datasetValueRestrictions = datasetValueRestrictions;
    return this;
  }

  public Collection<DatasetRestriction<Pair<BusinessDataAttribute, Collection<String>>>> datasetValueRestrictions() {
    return datasetValueRestrictions;
  }


  public BaseSQLGeneratorInputImpl enrichmentViews(
      final Collection<DatasetRestriction<String>> enrichmentViews) {
    this.enrichmentViews = enrichmentViews;
    return this;
  }

  public Collection<DatasetRestriction<String>> enrichmentViews() {
    return enrichmentViews;
  }

  public Collection<DatasetRestriction<BusinessObject>> objectExclusionRestrictions() {
    return objectExclusionRestrictions;
  }

  public Collection<DatasetRestriction<DatasetLimitRestriction.Limit>> limitRestrictions() {
	  return limitRestrictions;
  }

  public BaseSQLGeneratorInputImpl limitRestrictions(
	      Collection<DatasetRestriction<DatasetLimitRestriction.Limit>> limitRestrictions) {
	    this.limitRestrictions = limitRestrictions;
	    return this;
  }

  /**
   * Each Limit in these restrictions contributes its orders, start and limit to the
   * DatasetBusinessType id.
   */
  private Collection<DatasetRestriction<DatasetLimitRestriction.Limit>> limitRestrictions;

  public DatasetRestriction<BusinessObject> mainRestriction() {
    return mainRestriction;
  }

  public BaseSQLGeneratorInputImpl mainRestriction(
      final DatasetRestriction<BusinessObject> mainRestriction) {
    this.mainRestriction = mainRestriction;
    return this;
  }

  public BaseSQLGeneratorInputImpl objectExclusionRestrictions(
      final Collection<DatasetRestriction<BusinessObject>> objectExclusionRestrictions) {
    this.objectExclusionRestrictions = objectExclusionRestrictions;
    return this;
  }

  public Collection<DatasetRestriction<Map.Entry<BusinessRelationAttribute, List<BusinessAttribute>>>> relationRestrictions() {
    return relationRestrictions;
  }

  public BaseSQLGeneratorInputImpl relationRestrictions(
      final Collection<DatasetRestriction<Map.Entry<BusinessRelationAttribute, List<BusinessAttribute>>>> relationRestrictions) {
    this.relationRestrictions = relationRestrictions;
    return this;
  }

  public DatasetRestriction<BusinessType> typeRestriction() {
    return typeRestriction;
  }

  public BaseSQLGeneratorInputImpl typeRestriction(
      final DatasetRestriction<BusinessType> typeRestriction) {
    this.typeRestriction = typeRestriction;
    return this;
  }


}
