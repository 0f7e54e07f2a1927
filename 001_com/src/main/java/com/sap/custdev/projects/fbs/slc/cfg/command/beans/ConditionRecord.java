/*
 * Holds one record made of a table name, client, id, update type and modification date, plus a map
 * from field names to values and a list of linked query keys. The map and list start empty and the
 * getters hand them out by reference, so callers fill them in place.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConditionRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConditionRecord implements Serializable, IConditionRecord {
	private String tableName;
	private String client;
	private String id;
	/**
	 * LinkedHashMap keeps insertion order, so toString lists the fields in the order they were
	 * put.
	 */
	private Map fieldValuePair = new LinkedHashMap();
	private ArrayList linkedQueryKeys = new ArrayList();
	private String updationType = null;
	private String modificationDate;

	public String getClient() {
		return client;
	}
	
	public Map getFieldValuePair() {
		return fieldValuePair;
	}
	
	public String getId() {
		return id;
	}
	public ArrayList getLinkedQueryKeys() {
		return linkedQueryKeys;
	}
	public String getModificationDate() {
		return modificationDate;
	}
	public String getTableName() {
		return tableName;
	}
	public String getUpdationType() {
		return updationType;
	}
	public void setClient(String client) {
		this.client = client;
	}
	public  void setFieldValuePair(Map fieldValuePair) {
		this.fieldValuePair = fieldValuePair;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public void setLinkedQueryKeys(ArrayList linkedQueryKeys) {
		this.linkedQueryKeys = linkedQueryKeys;
	}
	public void setModificationDate(String modificationDate) {
		this.modificationDate = modificationDate;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public void setUpdationType(String updationType) {
		this.updationType = updationType;
	}
	/**
	 * Writes client, update type, id and date, then one bracket per map entry. With client 100, id
	 * 7 and map {A=1}, the result is [CLient =100][UpdationType =null][ID =7][ModificationDate
	 * =null][A = 1]. Each key is cast to String, so a non-String key throws ClassCastException.
	 */
	public String toString() {
		StringBuffer stringBuff = new StringBuffer();
		Map fieldValuePair = getFieldValuePair();
		Set keySet = fieldValuePair.keySet();
		stringBuff.append("[CLient ="+client+"]");
		stringBuff.append("[UpdationType ="+updationType+"]");
		stringBuff.append("[ID ="+id+"]");
		stringBuff.append("[ModificationDate ="+modificationDate+"]");
		Iterator iter = keySet.iterator();
		while(iter.hasNext()){
			String key = (String) iter.next();
			stringBuff.append("["+key + " = "+fieldValuePair.get(key) + "]");
		}
		return stringBuff.toString(); 
	}
}
