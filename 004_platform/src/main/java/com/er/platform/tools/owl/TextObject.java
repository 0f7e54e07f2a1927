/*
 * Holds a start and end column, a Property, and a list of text type indicators that only grows.
 * addTextType appends, so duplicates are kept in insertion order. getTextTypeIndicator returns the
 * stored list itself, so a caller's changes to it change this object.
 */
package com.er.platform.tools.owl;

import com.hp.hpl.jena.rdf.model.Property;

import java.util.ArrayList;
import java.util.List;

public class TextObject {

	private int startCol;
	private int endCol;
	private Property property;
	List<String> textTypeIndicator = new ArrayList<String>();

	public void addTextType(String textType) {
		textTypeIndicator.add(textType);
	}

	public int getEndCol() {
		return this.endCol;
	}

	public Property getProperty() {
		return this.property;
	}

	public int getStartCol() {
		return this.startCol;
	}

	public List<String> getTextTypeIndicator() {
		return this.textTypeIndicator;
	}

	public void setEndCol(int endCol) {
		this.endCol = endCol;
	}

	public void setProperty(Property property) {
		this.property = property;
	}

	public void setStartCol(int startCol) {
		this.startCol = startCol;
	}
}
