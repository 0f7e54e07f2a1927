package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IKnowledgeBaseKey</code> interface represents the key of a knowledge base
 * 
 */
public interface IKnowledgeBaseKey
{

	/**
	 * Name, version and logical system together form the key of a knowledge base.
	 */
	public abstract String getKbName();

	public abstract String getKbVersion();

	public abstract String getKbLogsys();

}
