package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IKnowledgeBaseUserDesignData</code> interface represents the UI names of a knowledge base
 * 
 */
public interface IKnowledgeBaseUserDesignData
{

	/**
	 * Holds a single UI name and a list of UI names, set independently.
	 */
	public abstract String getUiName();

	public abstract String[] getUiNames();

	public abstract void setUiName( String string );

	public abstract void setUiNames( String[] uiNames );

	/**
	 * equals and hashCode are part of the contract and must agree.
	 */
	public abstract boolean equals( Object obj );

	public abstract int hashCode();

	public abstract String toString();
}
