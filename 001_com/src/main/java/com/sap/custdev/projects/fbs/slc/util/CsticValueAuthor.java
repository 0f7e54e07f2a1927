/*
 * Lists who set a characteristic value, each with a database code and a numeric priority for
 * ordering.
 */
package com.sap.custdev.projects.fbs.slc.util;

public enum CsticValueAuthor {
	USER_AUTHOR("USER", " ",1024),
	EXTERNAL_SYSTEM_AUTHOR("EXTERNAL_SYSTEM", "X",1020),
	DEFAULT_AUTHOR("DEFAULT", "8",384);

	private String name;
	private String dbValue;
	private Integer priority;

	CsticValueAuthor(String name, String parameter,Integer priority) {
		this.name = name;
		this.dbValue = parameter;
		this.priority = priority;
	}
	public String toString(){
		return "#[ddbc_kntype "+this.name+"]";
	}
	/**
	 * True only when this priority is lower, so DEFAULT (384) lt USER (1024) is true; equal
	 * priorities give false.
	 */
	public boolean lt(CsticValueAuthor aut){
		return this.priority<aut.priority;
	}

	public String getDbValue() {
		return dbValue;
	}
	public String getName() {
		return name;
	}

}
