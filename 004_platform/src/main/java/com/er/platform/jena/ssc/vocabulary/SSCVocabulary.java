/*
 * Defines the constant RDF terms of one vocabulary, each built by joining NS, a '#' and a local
 * name, as Jena Resources for types and Properties for predicates. The nested Nodes class gives
 * the same URIs as graph-level Nodes for code that works on Graph and Triple rather than on the
 * Model API. Every constant is created once, when the class is initialized.
 */
package com.er.platform.jena.ssc.vocabulary;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

public class SSCVocabulary
{
	/**
	 * Builds the URI from NS, which has no trailing '#', so the separator is added here; for
	 * example "PricingCondition" becomes NS followed by "#PricingCondition".
	 */
	public static Resource resource(String local)
	{
		return ResourceFactory.createResource(SSCVocabulary.NS + '#' + local);
	}

	/**
	 * Follows the same URI rule as resource but returns a Property, so the result can serve as a
	 * triple predicate.
	 */
	public static Property property(String local)
	{
		return ResourceFactory.createProperty(SSCVocabulary.NS + '#' + local);
	}

	/**
	 * The namespace of the vocabulary as a string
	 */
	public static final String NS = "http://www.vendor.example/ssc/submodel.owl";

	// types
	public static final Resource ApplicationField = resource("ApplicationField");
	public static final Resource PricingCondition = resource("PricingCondition");
	public static final Resource PricingConditionType = resource("PricingConditionType");
	public static final Resource PricingProcedure = resource("PricingProcedure");

	// attributes
	public static final Property applicationFieldName = property("applicationFieldName");
	public static final Property complete = property("complete");
	public static final Property conditionRateValue = property("conditionRateValue");
	public static final Property conditionTypeName = property("conditionTypeName");
	public static final Property conflicting = property("conflicting");
	public static final Property netPrice = property("netPrice");
	public static final Property netValue = property("netValue");
	public static final Property totalNetValue = property("totalNetValue");
	public static final Property valueQuery = property("valueQuery");

	// value properties
	public static final Property hasHeaderApplicationField = property("hasHeaderApplicationField");
	public static final Property hasHeaderConditionType = property("hasHeaderConditionType");
	public static final Property hasItemConditionType = property("hasItemConditionType");
	public static final Property hasPricingProcedure = property("hasPricingProcedure");
	public static final Property includesPricingCondition = property("includesPricingCondition");

	 // object properies
	 public static final Property mapToConditionType = property("mapToConditionType");

	 /**
	  * Each Node is read from the outer constant of the same name and names the same URI, so the
	  * two forms always match; loading this class first initializes SSCVocabulary.
	  */
	 public static final class Nodes
	 {
		 public static final Node ApplicationField = SSCVocabulary.ApplicationField.asNode();
		 public static final Node PricingCondition = SSCVocabulary.PricingCondition.asNode();
		 public static final Node PricingConditionType = SSCVocabulary.PricingConditionType.asNode();
		 public static final Node PricingProcedure = SSCVocabulary.PricingProcedure.asNode();
		 public static final Node applicationFieldName = SSCVocabulary.applicationFieldName.asNode();
		 public static final Node complete = SSCVocabulary.complete.asNode();
		 public static final Node conditionRateValue = SSCVocabulary.conditionRateValue.asNode();
		 public static final Node conditionTypeName = SSCVocabulary.conditionTypeName.asNode();
		 public static final Node conflicting = SSCVocabulary.conflicting.asNode();
		 public static final Node netPrice = SSCVocabulary.netPrice.asNode();
		 public static final Node netValue = SSCVocabulary.netValue.asNode();
		 public static final Node totalNetValue = SSCVocabulary.totalNetValue.asNode();
		 public static final Node valueQuery = SSCVocabulary.valueQuery.asNode();
		 public static final Node hasHeaderApplicationField = SSCVocabulary.hasHeaderApplicationField.asNode();
		 public static final Node hasHeaderConditionType = SSCVocabulary.hasHeaderConditionType.asNode();
		 public static final Node hasItemConditionType = SSCVocabulary.hasItemConditionType.asNode();
		 public static final Node hasPricingProcedure = SSCVocabulary.hasPricingProcedure.asNode();
		 public static final Node includesPricingCondition = SSCVocabulary.includesPricingCondition.asNode();
		 public static final Node mapToConditionType = SSCVocabulary.mapToConditionType.asNode();
	 }
}
