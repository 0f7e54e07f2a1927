package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * An interface for a record of the CFG_PARTOF ALV structure 
 *
 * This structure holds object information per item within the configuration.
 */
public interface IConfigPartOf {


	/**
	 * Record of the CFG_PARTOF structure; every field is a string.
	 */
	public String getAuthor();


	public String getClassType();


	public String getConfigId();


	public String getInstId();


	public String getObjKey();


	public String getObjType();


	/**
	 * The parent id links an instance to its parent within the same configuration.
	 */
	public String getParentId();

	public void setAuthor(String author);
	public void setClassType(String classType);
	public void setConfigId(String configId);
	public void setInstId(String instId);
	public void setObjKey(String objKey);
	public void setObjType(String objType);
	public void setParentId(String parentId);


	/**
	 * Sales relevance is held as a string flag, not a boolean.
	 */
	public java.lang.String getSalesRelevant();


	public void setSalesRelevant(java.lang.String salesRelevant);
	
	/**
	 * @return position number
	 */
	public abstract String getPosNr();

	/**
	 * Position number of the item that this record belongs to.
	 */
	public abstract void setPosNr(String pPosNr);


}
