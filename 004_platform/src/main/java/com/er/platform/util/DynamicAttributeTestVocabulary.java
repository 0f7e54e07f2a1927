/*
 * Publishes, as shared constants, handles to the types, individuals and single relation of one
 * ontology used by dynamic-attribute tests. The IRI is parsed first and wrapped in a vocabulary,
 * and each later constant is fetched from that vocabulary by passing a string name. All of this
 * runs once, top to bottom, when the class is first initialized, and every caller in the JVM
 * shares the resulting objects.
 */
package com.er.platform.util;

import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.BusinessVocabulary;

import java.net.URI;

/**
 * Has only static fields, so it is used through them alone; creating an instance gives access to
 * nothing extra.
 */
public class DynamicAttributeTestVocabulary {

	// OWL Ontology IRI
	public static final URI ontologyURI = URI.create("http://www.inmindcomputing.com/test/dynamicDataAttributes/dynamic-application-implementation.owl");
	/**
	 * Must stay below the IRI and above every field that calls it, because static initializers run
	 * in textual order: a simple-name forward reference will not compile, and a class-qualified
	 * one would read null. A malformed IRI makes initialization fail with
	 * ExceptionInInitializerError, and later uses of the class then throw NoClassDefFoundError.
	 */
	public static final BusinessVocabulary bv = BusinessVocabulary.from(ontologyURI);
	
	/**
	 * The string literal, not the field name, is what reaches the vocabulary, so renaming a field
	 * changes nothing at lookup, while editing a literal requests a different entry.
	 */
	public static final BusinessType TestObject = bv.businessType("TestObject");
	public static final BusinessType TestValue = bv.businessType("TestValue");
	public static final BusinessObject SYMBOLIC_VALUE_EIGHT = bv.businessObject("SYMBOLIC_VALUE_EIGHT");
	public static final BusinessObject SYMBOLIC_VALUE_FIVE = bv.businessObject("SYMBOLIC_VALUE_FIVE");
	public static final BusinessObject SYMBOLIC_VALUE_FOUR = bv.businessObject("SYMBOLIC_VALUE_FOUR");
	public static final BusinessObject SYMBOLIC_VALUE_ONE = bv.businessObject("SYMBOLIC_VALUE_ONE");
	public static final BusinessObject SYMBOLIC_VALUE_SEVEN = bv.businessObject("SYMBOLIC_VALUE_SEVEN");
	public static final BusinessObject SYMBOLIC_VALUE_SIX = bv.businessObject("SYMBOLIC_VALUE_SIX");
	public static final BusinessObject SYMBOLIC_VALUE_THREE = bv.businessObject("SYMBOLIC_VALUE_THREE");
	public static final BusinessObject SYMBOLIC_VALUE_TWO = bv.businessObject("SYMBOLIC_VALUE_TWO");
	public static final BusinessObject TEST_ACTIVATES_EIGHT = bv.businessObject("TEST_ACTIVATES_EIGHT");
	public static final BusinessObject TEST_ACTIVATES_SEVEN = bv.businessObject("TEST_ACTIVATES_SEVEN");
	public static final BusinessObject TEST_ATTRIBUTE_BOOLEAN = bv.businessObject("TEST_ATTRIBUTE_BOOLEAN");
	public static final BusinessObject TEST_ATTRIBUTE_DECIMAL = bv.businessObject("TEST_ATTRIBUTE_DECIMAL");
	public static final BusinessObject TEST_ATTRIBUTE_DECIMAL_VALIDATION = bv.businessObject("TEST_ATTRIBUTE_DECIMAL_VALIDATION");
	public static final BusinessObject TEST_ATTRIBUTE_FOUR = bv.businessObject("TEST_ATTRIBUTE_FOUR");
	public static final BusinessObject TEST_ATTRIBUTE_INTEGER = bv.businessObject("TEST_ATTRIBUTE_INTEGER");
	public static final BusinessObject TEST_ATTRIBUTE_INTEGER_NULL = bv.businessObject("TEST_ATTRIBUTE_INTEGER_NULL");
	public static final BusinessObject TEST_ATTRIBUTE_INTEGER_VALIDATION = bv.businessObject("TEST_ATTRIBUTE_INTEGER_VALIDATION");
	public static final BusinessObject TEST_ATTRIBUTE_ONE = bv.businessObject("TEST_ATTRIBUTE_ONE");
	public static final BusinessObject TEST_ATTRIBUTE_STRING = bv.businessObject("TEST_ATTRIBUTE_STRING");
	public static final BusinessObject TEST_ATTRIBUTE_STRING_VALIDATION = bv.businessObject("TEST_ATTRIBUTE_STRING_VALIDATION");
	public static final BusinessObject TEST_ATTRIBUTE_THREE = bv.businessObject("TEST_ATTRIBUTE_THREE");
	public static final BusinessObject TEST_ATTRIBUTE_TWO = bv.businessObject("TEST_ATTRIBUTE_TWO");
	public static final BusinessObject TEST_NO_RANGE = bv.businessObject("TEST_NO_RANGE");
	public static final BusinessObject TEST_PERSON = bv.businessObject("TEST_PERSON");
	public static final BusinessObject TEST_SYMBOLIC_NO_RANGE = bv.businessObject("TEST_SYMBOLIC_NO_RANGE");
	
	/**
	 * Resolved with the relation call, so its declared type must match what that call returns.
	 */
	public static final BusinessRelationAttribute hasTestValue = bv.businessRelation("hasTestValue");

}
