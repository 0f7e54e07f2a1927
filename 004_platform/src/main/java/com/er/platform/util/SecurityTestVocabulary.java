/*
 * Exposes, as shared constants, vocabulary handles for the user and role individuals of a security
 * ontology, so tests can name them without building IRIs by hand. The IRI is parsed and wrapped in
 * a vocabulary, and each individual is then looked up by its string name, all once during class
 * initialization.
 */
package com.er.platform.util;

import com.er.platform.model.BusinessObject;
import com.er.platform.vocabulary.BusinessVocabulary;

import java.net.URI;

public class SecurityTestVocabulary {

	// OWL Ontology IRI
	public static final URI ontologyURI = URI.create("http://www.inmindcomputing.com/security/security-implementation.owl");
	/**
	 * Static fields initialize in textual order, so this must stay after the IRI and before any
	 * field that calls it.
	 */
	public static final BusinessVocabulary bv = BusinessVocabulary.from(ontologyURI);
	
	/**
	 * Users and roles are both resolved through the object call, and the literal, not the field
	 * name, selects the entry.
	 */
	public static final BusinessObject Admin = bv.businessObject("Admin");
	public static final BusinessObject EMEAMarketingrep01 = bv.businessObject("EMEAMarketingrep01");
	public static final BusinessObject EMEASalesrep01 = bv.businessObject("EMEASalesrep01");
	public static final BusinessObject EMEASalesvp = bv.businessObject("EMEASalesvp");
	public static final BusinessObject ROLE_ADMIN = bv.businessObject("ROLE_ADMIN");
	public static final BusinessObject ROLE_GLOBAL_SALES_OPS = bv.businessObject("ROLE_GLOBAL_SALES_OPS");
	public static final BusinessObject ROLE_MARKETING_EMEA = bv.businessObject("ROLE_MARKETING_EMEA");
	public static final BusinessObject ROLE_MARKETING_US = bv.businessObject("ROLE_MARKETING_US");
	public static final BusinessObject ROLE_SALES_MGR_US = bv.businessObject("ROLE_SALES_MGR_US");
	public static final BusinessObject ROLE_SALES_REP_EMEA = bv.businessObject("ROLE_SALES_REP_EMEA");
	public static final BusinessObject ROLE_SALES_REP_US = bv.businessObject("ROLE_SALES_REP_US");
	public static final BusinessObject ROLE_SALES_VP_EMEA = bv.businessObject("ROLE_SALES_VP_EMEA");
	public static final BusinessObject Salesops = bv.businessObject("Salesops");
	public static final BusinessObject USMarketingrep01 = bv.businessObject("USMarketingrep01");
	public static final BusinessObject USSalesman = bv.businessObject("USSalesman");
	public static final BusinessObject USSalesrep01 = bv.businessObject("USSalesrep01");
	public static final BusinessObject USSalesrep02 = bv.businessObject("USSalesrep02");

}
