/*
 * Splits the URI of a Jena property or resource at its first '#': the namespace keeps the '#', the
 * local name is what follows it.
 */
package com.er.platform.tools;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

public class ConverterUtils {

	public static String getLocalName(Property prop) {
		final String uri = prop.getURI();
		// With no '#', indexOf gives -1, so the local name is the whole URI and the namespace is
		// empty; e.g. 'ns#Person' gives 'ns#' and 'Person'.
		return uri.substring(uri.indexOf("#") + 1, uri.length());
	}

	public static String getLocalName(Resource ind) {
		final String uri = ind.getURI();
		return uri.substring(uri.indexOf("#") + 1, uri.length());
	}

	public static String getNamespace(Property prop) {
		final String uri = prop.getURI();
		return uri.substring(0, uri.indexOf("#") + 1);
	}

	public static String getNamespace(Resource ind) {
		final String uri = ind.getURI();
		return uri.substring(0, uri.indexOf("#") + 1);
	}

}
