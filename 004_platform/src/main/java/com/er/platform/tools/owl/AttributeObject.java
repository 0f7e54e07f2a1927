/*
 * Mutable holder pairing a column number with a Jena Property and a type indicator string; it has
 * no logic beyond getters and setters, and the number stays 0 until set.
 */
package com.er.platform.tools.owl;

import com.hp.hpl.jena.rdf.model.Property;

public class AttributeObject {

	private int columNumber;
	private Property property;
	private String typeIndicator;

	public int getColumNumber() {
		return this.columNumber;
	}

	public Property getProperty() {
		return this.property;
	}

	public String getTypeIndicator() {
		return this.typeIndicator;
	}

	public void setColumNumber(int columNumber) {
		this.columNumber = columNumber;
	}

	public void setProperty(Property property) {
		this.property = property;
	}

	public void setTypeIndicator(String typeIndicator) {
		this.typeIndicator = typeIndicator;
	}
}
