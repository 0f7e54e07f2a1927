package com.er.platform.vocabulary;

import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import java.net.URI;

/**
 * Class for accessing 'platform' Ontology.
 */
public class Platform {
	
	/**
	 * URI of ontology and instance of vocabulary.
	 */
	public static final URI ontologyURI = URI.create("http://www.inmindcomputing.com/platform/platform-schema.owl");
	/**
	 * This line must stay below ontologyURI and above every constant that calls bv. Java runs
	 * static initializers in textual order, so moving it up would hand BusinessVocabulary.from a
	 * still-null URI. Moving it down would leave bv null when the earlier constants call it, and
	 * the NullPointerException would surface as an ExceptionInInitializerError, with later uses of
	 * the class failing as NoClassDefFoundError. Every constant below is built from this one
	 * shared instance.
	 */
	public static final BusinessVocabulary bv = BusinessVocabulary.from(ontologyURI);
	
	/** Operations for businessType 'ActiveObject'. */
	public static final BusinessType ActiveObject = bv.businessType("ActiveObject");
	/** Operations for businessType 'ActiveSymbolicValue'. */
	public static final BusinessType ActiveSymbolicValue = bv.businessType("ActiveSymbolicValue");
	/** Operations for businessType 'Attribution'. */
	public static final BusinessType Attribution = bv.businessType("Attribution");
	/** Operations for businessType 'BooleanRange'. */
	public static final BusinessType BooleanRange = bv.businessType("BooleanRange");
	/** Operations for businessType 'BusinessType'. */
	public static final BusinessType BusinessType = bv.businessType("BusinessType");
	/** Operations for businessType 'Cached'. */
	public static final BusinessType Cached = bv.businessType("Cached");
	/** Operations for businessType 'Calculated'. */
	public static final BusinessType Calculated = bv.businessType("Calculated");
	/** Operations for businessType 'Category'. */
	public static final BusinessType Category = bv.businessType("Category");
	/** Operations for businessType 'Data'. */
	public static final BusinessType Data = bv.businessType("Data");
	/** Operations for businessType 'DataAttributeRange'. */
	public static final BusinessType DataAttributeRange = bv.businessType("DataAttributeRange");
	/** Operations for businessType 'DateTimeRange'. */
	public static final BusinessType DateTimeRange = bv.businessType("DateTimeRange");
	/** Operations for businessType 'DecimalRange'. */
	public static final BusinessType DecimalRange = bv.businessType("DecimalRange");
	/** Operations for businessType 'Dependent'. */
	public static final BusinessType Dependent = bv.businessType("Dependent");
	/** Operations for businessType 'Dimension'. */
	public static final BusinessType Dimension = bv.businessType("Dimension");
	/** Operations for businessType 'DynamicAttribute'. */
	public static final BusinessType DynamicAttribute = bv.businessType("DynamicAttribute");
	/** Operations for businessType 'DynamicAttributeRange'. */
	public static final BusinessType DynamicAttributeRange = bv.businessType("DynamicAttributeRange");
	/** Operations for businessType 'DynamicDataAttribute'. */
	public static final BusinessType DynamicDataAttribute = bv.businessType("DynamicDataAttribute");
	/** Operations for businessType 'DynamicSymbolicAttribute'. */
	public static final BusinessType DynamicSymbolicAttribute = bv.businessType("DynamicSymbolicAttribute");
	/** Operations for businessType 'IntegerRange'. */
	public static final BusinessType IntegerRange = bv.businessType("IntegerRange");
	/** Operations for businessType 'Measure'. */
	public static final BusinessType Measure = bv.businessType("Measure");
	/** Operations for businessType 'Primary'. */
	public static final BusinessType Primary = bv.businessType("Primary");
	/** Operations for businessType 'Report'. */
	public static final BusinessType Report = bv.businessType("Report");
	/** Operations for businessType 'SearchResult'. */
	public static final BusinessType SearchResult = bv.businessType("SearchResult");
	/** Operations for businessType 'Searchable'. */
	public static final BusinessType Searchable = bv.businessType("Searchable");
	/** Operations for businessType 'StringRange'. */
	public static final BusinessType StringRange = bv.businessType("StringRange");
	/** Operations for businessType 'SymbolicAttributeRange'. */
	public static final BusinessType SymbolicAttributeRange = bv.businessType("SymbolicAttributeRange");
	/** Operations for businessType 'SymbolicValue'. */
	public static final BusinessType SymbolicValue = bv.businessType("SymbolicValue");
	/** Operations for businessType 'Transient'. */
	public static final BusinessType Transient = bv.businessType("Transient");
	/** Operations for businessType 'TriggeredCalculation'. */
	public static final BusinessType TriggeredCalculation = bv.businessType("TriggeredCalculation");
	
	/** Operations for businessData 'aggregation'. */
	public static final BusinessDataAttribute aggregation = bv.businessData("aggregation");
	/** Operations for businessData 'assertion'. */
	public static final BusinessDataAttribute assertion = bv.businessData("assertion");
	/** Operations for businessData 'axis'. */
	public static final BusinessDataAttribute axis = bv.businessData("axis");
	/** Operations for businessData 'businessData'. */
	public static final BusinessDataAttribute businessData = bv.businessData("businessData");
	/** Operations for businessData 'calculation'. */
	public static final BusinessDataAttribute calculation = bv.businessData("calculation");
	/** Operations for businessData 'dataAttributeRangeValue'. */
	public static final BusinessDataAttribute dataAttributeRangeValue = bv.businessData("dataAttributeRangeValue");
	/** Operations for businessData 'dynamicAttributeEnumerable'. */
	public static final BusinessDataAttribute dynamicAttributeEnumerable = bv.businessData("dynamicAttributeEnumerable");
	/** Operations for businessData 'dynamicAttributeHidden'. */
	public static final BusinessDataAttribute dynamicAttributeHidden = bv.businessData("dynamicAttributeHidden");
	/** Operations for businessData 'dynamicAttributeMandatory'. */
	public static final BusinessDataAttribute dynamicAttributeMandatory = bv.businessData("dynamicAttributeMandatory");
	/** Operations for businessData 'dynamicAttributeMultiValued'. */
	public static final BusinessDataAttribute dynamicAttributeMultiValued = bv.businessData("dynamicAttributeMultiValued");
	/** Operations for businessData 'dynamicAttributeNeedsActivation'. */
	public static final BusinessDataAttribute dynamicAttributeNeedsActivation = bv.businessData("dynamicAttributeNeedsActivation");
	/** Operations for businessData 'dynamicAttributeReadOnly'. */
	public static final BusinessDataAttribute dynamicAttributeReadOnly = bv.businessData("dynamicAttributeReadOnly");
	/** Operations for businessData 'dynamicDataAttributeValue'. */
	public static final BusinessDataAttribute dynamicDataAttributeValue = bv.businessData("dynamicDataAttributeValue");
	/** Operations for businessData 'enriched'. */
	public static final BusinessDataAttribute enriched = bv.businessData("enriched");
	/** Operations for businessData 'inferred'. */
	public static final BusinessDataAttribute inferred = bv.businessData("inferred");
	/** Operations for businessData 'materialization'. */
	public static final BusinessDataAttribute materialization = bv.businessData("materialization");
	/** Operations for businessData 'measureGroup'. */
	public static final BusinessDataAttribute measureGroup = bv.businessData("measureGroup");
	/** Operations for businessData 'nonRecalculatable'. */
	public static final BusinessDataAttribute nonRecalculatable = bv.businessData("nonRecalculatable");
	/** Operations for businessData 'objectDateOfCreation'. */
	public static final BusinessDataAttribute objectDateOfCreation = bv.businessData("objectDateOfCreation");
	/** Operations for businessData 'objectDateOfUpdate'. */
	public static final BusinessDataAttribute objectDateOfUpdate = bv.businessData("objectDateOfUpdate");
	/** Operations for businessData 'objectExternalId'. */
	public static final BusinessDataAttribute objectExternalId = bv.businessData("objectExternalId");
	/** Operations for businessData 'objectId'. */
	public static final BusinessDataAttribute objectId = bv.businessData("objectId");
	/** Operations for businessData 'objectName'. */
	public static final BusinessDataAttribute objectName = bv.businessData("objectName");
	/** Operations for businessData 'orderBy'. */
	public static final BusinessDataAttribute orderBy = bv.businessData("orderBy");
	/** Operations for businessData 'preferredReportRepresentation'. */
	public static final BusinessDataAttribute preferredReportRepresentation = bv.businessData("preferredReportRepresentation");
	/** Operations for businessData 'searchResultAttribute'. */
	public static final BusinessDataAttribute searchResultAttribute = bv.businessData("searchResultAttribute");
	/** Operations for businessData 'searchResultScore'. */
	public static final BusinessDataAttribute searchResultScore = bv.businessData("searchResultScore");
	/** Operations for businessData 'searchResultText'. */
	public static final BusinessDataAttribute searchResultText = bv.businessData("searchResultText");
	/** Operations for businessData 'value'. */
	public static final BusinessDataAttribute value = bv.businessData("value");
	
	/** Operations for businessRelation 'businessRelation'. */
	public static final BusinessRelationAttribute businessRelation = bv.businessRelation("businessRelation");
	/** Operations for businessRelation 'containedBy'. */
	public static final BusinessRelationAttribute containedBy = bv.businessRelation("containedBy");
	/** Operations for businessRelation 'contains'. */
	public static final BusinessRelationAttribute contains = bv.businessRelation("contains");
	/** Operations for businessRelation 'definedBy'. */
	public static final BusinessRelationAttribute definedBy = bv.businessRelation("definedBy");
	/** Operations for businessRelation 'defines'. */
	public static final BusinessRelationAttribute defines = bv.businessRelation("defines");
	/** Operations for businessRelation 'definesData'. */
	public static final BusinessRelationAttribute definesData = bv.businessRelation("definesData");
	/** Operations for businessRelation 'dynamicAttributeHiddenBy'. */
	public static final BusinessRelationAttribute dynamicAttributeHiddenBy = bv.businessRelation("dynamicAttributeHiddenBy");
	/** Operations for businessRelation 'has'. */
	public static final BusinessRelationAttribute has = bv.businessRelation("has");
	/** Operations for businessRelation 'hasActivatingAttribution'. */
	public static final BusinessRelationAttribute hasActivatingAttribution = bv.businessRelation("hasActivatingAttribution");
	/** Operations for businessRelation 'hasDimension'. */
	public static final BusinessRelationAttribute hasDimension = bv.businessRelation("hasDimension");
	/** Operations for businessRelation 'hasMeasure'. */
	public static final BusinessRelationAttribute hasMeasure = bv.businessRelation("hasMeasure");
	/** Operations for businessRelation 'hidesDynamicAttribute'. */
	public static final BusinessRelationAttribute hidesDynamicAttribute = bv.businessRelation("hidesDynamicAttribute");
	/** Operations for businessRelation 'hidesSymbolicValue'. */
	public static final BusinessRelationAttribute hidesSymbolicValue = bv.businessRelation("hidesSymbolicValue");
	/** Operations for businessRelation 'includedBy'. */
	public static final BusinessRelationAttribute includedBy = bv.businessRelation("includedBy");
	/** Operations for businessRelation 'includes'. */
	public static final BusinessRelationAttribute includes = bv.businessRelation("includes");
	/** Operations for businessRelation 'includesAttributeRange'. */
	public static final BusinessRelationAttribute includesAttributeRange = bv.businessRelation("includesAttributeRange");
	/** Operations for businessRelation 'includesDynamicAttribute'. */
	public static final BusinessRelationAttribute includesDynamicAttribute = bv.businessRelation("includesDynamicAttribute");
	/** Operations for businessRelation 'includesSearchResult'. */
	public static final BusinessRelationAttribute includesSearchResult = bv.businessRelation("includesSearchResult");
	/** Operations for businessRelation 'includesSymbolicValue'. */
	public static final BusinessRelationAttribute includesSymbolicValue = bv.businessRelation("includesSymbolicValue");
	/** Operations for businessRelation 'is'. */
	public static final BusinessRelationAttribute is = bv.businessRelation("is");
	/** Operations for businessRelation 'isDynamicAttribute'. */
	public static final BusinessRelationAttribute isDynamicAttribute = bv.businessRelation("isDynamicAttribute");
	/** Operations for businessRelation 'isSymbolicValue'. */
	public static final BusinessRelationAttribute isSymbolicValue = bv.businessRelation("isSymbolicValue");
	/** Operations for businessRelation 'links'. */
	public static final BusinessRelationAttribute links = bv.businessRelation("links");
	/** Operations for businessRelation 'selectsSymbolicValue'. */
	public static final BusinessRelationAttribute selectsSymbolicValue = bv.businessRelation("selectsSymbolicValue");
	/** Operations for businessRelation 'symbolicValueUsedBy'. */
	public static final BusinessRelationAttribute symbolicValueUsedBy = bv.businessRelation("symbolicValueUsedBy");
	/** Operations for businessRelation 'usedBy'. */
	public static final BusinessRelationAttribute usedBy = bv.businessRelation("usedBy");
	/** Operations for businessRelation 'uses'. */
	public static final BusinessRelationAttribute uses = bv.businessRelation("uses");
	/** Operations for businessRelation 'usesSymbolicValue'. */
	public static final BusinessRelationAttribute usesSymbolicValue = bv.businessRelation("usesSymbolicValue");
	
	/** Operations for businessMetaData 'advancedEditor'. */
	public static final BusinessMetaAttribute advancedEditor = bv.businessMetaData("advancedEditor");
	/** Operations for businessMetaData 'businessmetaattribute'. */
	public static final BusinessMetaAttribute businessmetaattribute = bv.businessMetaData("businessmetaattribute");
	/** Operations for businessMetaData 'customLabel'. */
	public static final BusinessMetaAttribute customLabel = bv.businessMetaData("customLabel");
	/** Operations for businessMetaData 'defaultValue'. */
	public static final BusinessMetaAttribute defaultValue = bv.businessMetaData("defaultValue");
	/** Operations for businessMetaData 'deleteAllowed'. */
	public static final BusinessMetaAttribute deleteAllowed = bv.businessMetaData("deleteAllowed");
	/** Operations for businessMetaData 'description'. */
	public static final BusinessMetaAttribute description = bv.businessMetaData("description");
	/** Operations for businessMetaData 'enumerable'. */
	public static final BusinessMetaAttribute enumerable = bv.businessMetaData("enumerable");
	/** Operations for businessMetaData 'forType'. */
	public static final BusinessMetaAttribute forType = bv.businessMetaData("forType");
	/** Operations for businessMetaData 'group'. */
	public static final BusinessMetaAttribute group = bv.businessMetaData("group");
	/** Operations for businessMetaData 'hidden'. */
	public static final BusinessMetaAttribute hidden = bv.businessMetaData("hidden");
	/** Operations for businessMetaData 'ignoreForEnrichment'. */
	public static final BusinessMetaAttribute ignoreForEnrichment = bv.businessMetaData("ignoreForEnrichment");
	/** Operations for businessMetaData 'mandatory'. */
	public static final BusinessMetaAttribute mandatory = bv.businessMetaData("mandatory");
	/** Operations for businessMetaData 'multiValued'. */
	public static final BusinessMetaAttribute multiValued = bv.businessMetaData("multiValued");
	/** Operations for businessMetaData 'printRelevant'. */
	public static final BusinessMetaAttribute printRelevant = bv.businessMetaData("printRelevant");
	/** Operations for businessMetaData 'readOnly'. */
	public static final BusinessMetaAttribute readOnly = bv.businessMetaData("readOnly");
	/** Operations for businessMetaData 'sequenceID'. */
	public static final BusinessMetaAttribute sequenceID = bv.businessMetaData("sequenceID");
	/** Operations for businessMetaData 'sparql'. */
	public static final BusinessMetaAttribute sparql = bv.businessMetaData("sparql");
	/** Operations for businessMetaData 'sparqlDefault'. */
	public static final BusinessMetaAttribute sparqlDefault = bv.businessMetaData("sparqlDefault");
	/** Operations for businessMetaData 'synchronizeAllowed'. */
	public static final BusinessMetaAttribute synchronizeAllowed = bv.businessMetaData("synchronizeAllowed");
	/** Operations for businessMetaData 'technicalmetaattribute'. */
	public static final BusinessMetaAttribute technicalmetaattribute = bv.businessMetaData("technicalmetaattribute");
	/** Operations for businessMetaData 'triggerSparql'. */
	public static final BusinessMetaAttribute triggerSparql = bv.businessMetaData("triggerSparql");
}
