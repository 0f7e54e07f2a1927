/*
 * Holds the metadata linking one characteristic to a table field: names, alias, data type, length
 * and decimals kept as text, a writable flag and a reference to an object-table container. Callers
 * fill it through the setters and read it back through the IObjectCsticsContainer getters.
 * Equality compares every field, while the hash code and string form are handed to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import static com.sap.custdev.projects.fbs.slc.util.DataUtil.areEqual;

import com.sap.custdev.projects.fbs.slc.cfg.client.IObjTabContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IObjectCsticsContainer;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class ObjectCsticsContainer implements Serializable,
		IObjectCsticsContainer {
	private String charactesticName;
	private String tableName;
	private String fieldName;
	private String aliasName;
	/**
	 * Starts as Boolean.FALSE, so an unset flag reads as false; setWritable accepts null, after
	 * which getWritable returns null.
	 */
	private Boolean isWritable = Boolean.FALSE;
	private String dataType;
	/**
	 * Length and decimal are kept as strings and never parsed here, so whatever format the caller
	 * supplies comes back unchanged.
	 */
	private String length;
	private String decimal;
	/**
	 * Held by reference; equals compares it through DataUtil.areEqual, so the container's own
	 * equality decides whether two instances match.
	 */
	private IObjTabContainer objTab;

	@Override
	public String getAliasName() {
		return aliasName;
	}

	@Override
	public String getCharractesticName() {
		return charactesticName;
	}

	@Override
	public String getDataType() {
		return dataType;
	}

	@Override
	public String getDecimal() {
		return decimal;
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}

	@Override
	public String getLength() {
		return length;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public Boolean getWritable() {
		return isWritable;
	}

	@Override
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	@Override
	public void setCharractesticName(String charactesticName) {
		this.charactesticName = charactesticName;
	}

	@Override
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	@Override
	public void setDecimal(String decimal) {
		this.decimal = decimal;
	}

	@Override
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	@Override
	public void setLength(String length) {
		this.length = length;
	}

	@Override
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public void setWritable(Boolean writable) {
		this.isWritable = writable;
	}

	@Override
	public IObjTabContainer getObjTab() {
		return this.objTab;
	}

	@Override
	public void setObjTab(final IObjTabContainer objTab) {
		this.objTab = objTab;

	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Uses instanceof rather than an exact class check, so an instance of a subclass can
		// compare equal to a plain ObjectCsticsContainer.
		if (!(obj instanceof ObjectCsticsContainer))
			return false;
		ObjectCsticsContainer that = (ObjectCsticsContainer) obj;
		return areEqual(this.aliasName, that.aliasName)
				&& areEqual(this.dataType, that.dataType)
				&& areEqual(this.charactesticName, that.charactesticName)
				&& areEqual(this.decimal, that.decimal)
				&& areEqual(this.fieldName, that.fieldName)
				&& areEqual(this.length, that.length)
				&& areEqual(this.objTab, that.objTab)
				&& areEqual(this.tableName, that.tableName)
				&& areEqual(this.isWritable, that.isWritable);
	}

	@Override
	public int hashCode() {
		// Computed by DataUtil from the whole object rather than from the fields listed in equals,
		// so the two must stay aligned when fields are added.
		return DataUtil.calculateHashCode(this);
	}

	@Override
	public String toString() {
		return DataUtil.toStringFor(this);
	}
}
