/*
 * Collects shared handles into the test-commands ontology: entity types, individuals, data
 * attributes, relations and meta attributes. One IRI is parsed and wrapped in a vocabulary, and
 * each handle is then resolved from it by name through the vocabulary method that matches its
 * kind. Everything is built once, top to bottom, when the class is first initialized, and the same
 * instances are shared by all users in the JVM. If any lookup throws, the whole class fails to
 * initialize rather than leaving some fields unset.
 */
package com.er.platform.util;

import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.BusinessVocabulary;

import java.net.URI;

/**
 * Holds static state only, with no methods, so all behavior lies in the vocabulary calls made
 * while the fields initialize.
 */
public class TestVocabulary {

	// OWL Ontology IRI
	public static final URI ontologyURI = URI.create("http://www.inmindcomputing.com/test/test-commands.owl");
	/**
	 * Every field below reads this one during initialization, so it must keep its place after the
	 * IRI and before them; a class-qualified forward reference would see null instead.
	 */
	public static final BusinessVocabulary bv = BusinessVocabulary.from(ontologyURI);
	
	/**
	 * Types are resolved with the type call, and the literal is what reaches the vocabulary, so a
	 * field and its literal must be edited together for the name to stay meaningful.
	 */
	public static final BusinessType BOMType = bv.businessType("BOMType");
	public static final BusinessType BreakerOut = bv.businessType("BreakerOut");
	public static final BusinessType Chair = bv.businessType("Chair");
	public static final BusinessType Configuration = bv.businessType("Configuration");
	public static final BusinessType Customer = bv.businessType("Customer");
	public static final BusinessType Desk = bv.businessType("Desk");
	public static final BusinessType Office = bv.businessType("Office");
	public static final BusinessType People = bv.businessType("People");
	public static final BusinessType Product = bv.businessType("Product");
	public static final BusinessType Region = bv.businessType("Region");
	public static final BusinessType SSC = bv.businessType("SSC");
	public static final BusinessType TestAttribution = bv.businessType("TestAttribution");
	public static final BusinessType TestCategory = bv.businessType("TestCategory");
	public static final BusinessType TestDependent = bv.businessType("TestDependent");
	public static final BusinessType TestPrimary = bv.businessType("TestPrimary");
	
	/**
	 * Each initializer here reads only the vocabulary and its own literal, never another constant,
	 * so the order among individuals carries no dependency.
	 */
	public static final BusinessObject ATTRIBUTION_1 = bv.businessObject("ATTRIBUTION_1");
	public static final BusinessObject BOMType1 = bv.businessObject("BOMType1");
	public static final BusinessObject BreakerOut1 = bv.businessObject("BreakerOut1");
	public static final BusinessObject BreakerOut2 = bv.businessObject("BreakerOut2");
	public static final BusinessObject Customer3 = bv.businessObject("Customer3");
	public static final BusinessObject Customer4 = bv.businessObject("Customer4");
	public static final BusinessObject Customer5 = bv.businessObject("Customer5");
	public static final BusinessObject DEPENDENT_1 = bv.businessObject("DEPENDENT_1");
	public static final BusinessObject DEPENDENT_2 = bv.businessObject("DEPENDENT_2");
	public static final BusinessObject DEPENDENT_3 = bv.businessObject("DEPENDENT_3");
	public static final BusinessObject Desk1 = bv.businessObject("Desk1");
	public static final BusinessObject Desk2 = bv.businessObject("Desk2");
	public static final BusinessObject Desk3 = bv.businessObject("Desk3");
	public static final BusinessObject Desk4 = bv.businessObject("Desk4");
	public static final BusinessObject EMEA = bv.businessObject("EMEA");
	public static final BusinessObject Employee1 = bv.businessObject("Employee1");
	public static final BusinessObject Employee2 = bv.businessObject("Employee2");
	public static final BusinessObject Employee3 = bv.businessObject("Employee3");
	public static final BusinessObject GROUP_0 = bv.businessObject("GROUP_0");
	public static final BusinessObject PRIMARY_1 = bv.businessObject("PRIMARY_1");
	public static final BusinessObject PRIMARY_2 = bv.businessObject("PRIMARY_2");
	public static final BusinessObject PRIMARY_3 = bv.businessObject("PRIMARY_3");
	public static final BusinessObject TableClothBlack = bv.businessObject("TableClothBlack");
	public static final BusinessObject TableClothBlue = bv.businessObject("TableClothBlue");
	public static final BusinessObject conf1 = bv.businessObject("conf1");
	
	/**
	 * The declared field type has to match what the data call returns, so moving a name to another
	 * group means changing both the call and the field type.
	 */
	public static final BusinessDataAttribute Area = bv.businessData("Area");
	public static final BusinessDataAttribute Color = bv.businessData("Color");
	public static final BusinessDataAttribute ConfigDate = bv.businessData("ConfigDate");
	public static final BusinessDataAttribute ConfigXML = bv.businessData("ConfigXML");
	public static final BusinessDataAttribute Dimension = bv.businessData("Dimension");
	public static final BusinessDataAttribute changeable1 = bv.businessData("changeable1");
	public static final BusinessDataAttribute changeable2 = bv.businessData("changeable2");
	public static final BusinessDataAttribute changeable3 = bv.businessData("changeable3");
	public static final BusinessDataAttribute configurationError = bv.businessData("configurationError");
	public static final BusinessDataAttribute configurationQuantity = bv.businessData("configurationQuantity");
	public static final BusinessDataAttribute configurationSetting = bv.businessData("configurationSetting");
	public static final BusinessDataAttribute cost = bv.businessData("cost");
	public static final BusinessDataAttribute depth = bv.businessData("depth");
	public static final BusinessDataAttribute deskColor = bv.businessData("deskColor");
	public static final BusinessDataAttribute deskName = bv.businessData("deskName");
	public static final BusinessDataAttribute dimensionDecimal = bv.businessData("dimensionDecimal");
	public static final BusinessDataAttribute dimensionInteger = bv.businessData("dimensionInteger");
	public static final BusinessDataAttribute exist = bv.businessData("exist");
	public static final BusinessDataAttribute firstName = bv.businessData("firstName");
	/**
	 * This literal and the one above differ only in case and are passed as distinct strings,
	 * giving two separate fields; whether they name distinct entries is decided by the vocabulary.
	 */
	public static final BusinessDataAttribute firstname = bv.businessData("firstname");
	public static final BusinessDataAttribute height = bv.businessData("height");
	public static final BusinessDataAttribute lastname = bv.businessData("lastname");
	public static final BusinessDataAttribute unchangeable = bv.businessData("unchangeable");
	public static final BusinessDataAttribute validdate = bv.businessData("validdate");
	public static final BusinessDataAttribute volume = bv.businessData("volume");
	public static final BusinessDataAttribute width = bv.businessData("width");
	
	/**
	 * Relations use the relation call, as in the dynamic-attribute vocabulary; paired names such
	 * as containsPrimary and primaryContainedBy are requested independently, so each direction
	 * needs its own lookup here.
	 */
	public static final BusinessRelationAttribute belongsTo = bv.businessRelation("belongsTo");
	public static final BusinessRelationAttribute containsPrimary = bv.businessRelation("containsPrimary");
	public static final BusinessRelationAttribute dependentIncludedBy = bv.businessRelation("dependentIncludedBy");
	public static final BusinessRelationAttribute hasADesk = bv.businessRelation("hasADesk");
	public static final BusinessRelationAttribute hasAttribution = bv.businessRelation("hasAttribution");
	public static final BusinessRelationAttribute hasBOMType = bv.businessRelation("hasBOMType");
	public static final BusinessRelationAttribute hasChair = bv.businessRelation("hasChair");
	public static final BusinessRelationAttribute hasProduct = bv.businessRelation("hasProduct");
	public static final BusinessRelationAttribute hasRegion = bv.businessRelation("hasRegion");
	public static final BusinessRelationAttribute includesDependent = bv.businessRelation("includesDependent");
	/**
	 * A field named is compiles because is is not a Java keyword, and it is referenced like any
	 * other constant.
	 */
	public static final BusinessRelationAttribute is = bv.businessRelation("is");
	public static final BusinessRelationAttribute linksPrimary = bv.businessRelation("linksPrimary");
	public static final BusinessRelationAttribute primaryContainedBy = bv.businessRelation("primaryContainedBy");
	public static final BusinessRelationAttribute primaryLinkedBy = bv.businessRelation("primaryLinkedBy");
	
	/**
	 * Meta attributes use the meta-data call and, like the rest, depend only on the vocabulary
	 * above, so new entries can go anywhere below it.
	 */
	public static final BusinessMetaAttribute action = bv.businessMetaData("action");
	public static final BusinessMetaAttribute external = bv.businessMetaData("external");
	
}
