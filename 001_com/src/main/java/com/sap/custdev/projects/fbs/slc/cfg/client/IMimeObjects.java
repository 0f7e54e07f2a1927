package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IMimeObjects</code> interface represents a mime object and its type
 * 
 */
public interface IMimeObjects
{

	/**
	 * Holds a mime object as a String together with its type.
	 */
	public abstract String getMimeObject();

	public abstract String getMimeObjectType();

	public abstract void setMimeObject( String string );

	public abstract void setMimeObjectType( String string );

	/**
	 * Value equality is part of the contract, so equals and hashCode must agree.
	 */
	public abstract boolean equals( Object obj );

	public abstract int hashCode();

	public abstract String toString();

}
