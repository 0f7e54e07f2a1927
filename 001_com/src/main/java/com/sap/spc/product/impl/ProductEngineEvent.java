/*
 * An event object that carries a command string and the products it applies to from its source to
 * listeners.
 */
package com.sap.spc.product.impl;

import com.sap.spc.product.ISPCProduct;

import java.util.EventObject;

/**
 * Event carrying a command and the products it applies to
 * 
 */
public class ProductEngineEvent extends EventObject {
	
	private String command;
	private ISPCProduct[] _products;
	
	public ProductEngineEvent(Object source, String command, ISPCProduct product) {
		super(source);
		this.command = command;
		// A single product is stored as a one-element array, so both constructors expose the
		// products the same way.
		_products = new ISPCProduct[1];
		_products[0]=product;
	}

	public ProductEngineEvent(Object source, String command, ISPCProduct[] products) {
		super(source);
		this.command = command;
		// The caller's array is kept as given, not copied.
		_products = products;
	}

	public ISPCProduct[] getSPCProducts() { return _products; }
	
	public String getCommand() { return command; }
}
