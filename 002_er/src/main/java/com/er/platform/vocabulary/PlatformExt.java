/*
 * Builds shared constants for the OWL, RDF and RDF Schema namespaces: one vocabulary per
 * namespace, then meta attributes, a relation and a type looked up from those vocabularies. Static
 * fields initialize in textual order, so each vocabulary is declared above the lookups that use
 * it.
 */
package com.er.platform.vocabulary;

import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import java.net.URI;
import java.util.Arrays;
import java.util.Collection;

/**
 * Helpers for the OWL, RDF and RDF Schema vocabularies.
 */
public final class PlatformExt {

	public static final String owlUri = "http://www.w3.org/2002/07/owl";
	public static final String rdfUri = "http://www.w3.org/1999/02/22-rdf-syntax-ns";
	public static final String rdfsUri = "http://www.w3.org/2000/01/rdf-schema";

	public static final BusinessVocabulary owlBv = BusinessVocabulary.from(URI.create(owlUri));
	public static final BusinessVocabulary rdfBv = BusinessVocabulary.from(URI.create(rdfUri));
	public static final BusinessVocabulary rdfsBv = BusinessVocabulary.from(URI.create(rdfsUri));

	/**
	 * The rdfs comment and label terms, exposed as meta attributes.
	 */
	public static final BusinessMetaAttribute comment = rdfsBv.businessMetaData("comment");
	public static final BusinessMetaAttribute label = rdfsBv.businessMetaData("label");

	public static final BusinessRelationAttribute rdfType = rdfBv.businessRelation("type");

	public static final BusinessType NamedIndividual = owlBv.businessType("NamedIndividual");

	/**
	 * A fixed-size list from Arrays.asList: add or remove throws UnsupportedOperationException.
	 */
	public static final Collection<BusinessType> Settings = Arrays.asList(new BusinessType[]{
		Application.SettingBoolean,
		Application.SettingString,
		Application.SettingDate,
		Application.SettingNumeric
		});
}
