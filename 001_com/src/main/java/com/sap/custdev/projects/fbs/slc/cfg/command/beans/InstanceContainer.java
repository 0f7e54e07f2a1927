/*
 * Holds one configuration instance's attributes as strings, and its descriptions, MIME types, MIME
 * objects and text formats as string arrays, all starting null. The getters and setters only move
 * values in and out. toString turns the whole set into a multi-line text block and reads each
 * field through its getter, so a subclass overriding a getter changes the printout.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import java.io.Serializable;

public class InstanceContainer implements Serializable
{
	/**
	 * The four array fields keep whatever array reference their setter received, so later edits to
	 * that array by the caller show through the getters and toString.
	 */
	private String[] inst_mime_types = null;

	private String[] inst_mime_objects = null;

	private String[] inst_textFormat = null;

	private String[] inst_description = null;

	private String INST_NAME = null;
	
  private String inst_lname = null;
  
  private String inst_pid = null;
  
  private String inst_price = null;
  
  private String inst_unspecable = null;
  
  private String inst_author = null;
  
  private String inst_qty = null;
  
  private String inst_position = null;
  
  private String inst_consistent = null;
  
  private String inst_complete = null;
  
  private String inst_conflict = null;
  
  private String inst_id = null;

	private String config_id = null;

	private String obj_type = null;

	private String class_type = null;

	private String obj_key = null;

	private String obj_txt = null;

	private String sales_qty = null;

	private String sales_qty_unit = null;
	
	private String pos_guid = null;

	public String getInst_author() {
		return inst_author;
	}

	public String getInst_complete() {
		return inst_complete;
	}

	public String getInst_consistent() {
		return inst_consistent;
	}

	public String[] getInst_description() {
		return inst_description;
	}

	public String getInst_id() {
		return inst_id;
	}

	public String getInst_lname() {
		return inst_lname;
	}

	public String getINST_NAME() {
		return INST_NAME;
	}

	public String getInst_pid() {
		return inst_pid;
	}

	public String getInst_position() {
		return inst_position;
	}

	public String getInst_price() {
		return inst_price;
	}

	public String getInst_qty() {
		return inst_qty;
	}

	public String getInst_unspecable() {
		return inst_unspecable;
	}

	public void setInst_author(String value) {
		inst_author = value;
	}

	public void setInst_complete(String value) {
		inst_complete = value;
	}

	public void setInst_consistent(String value) {
		inst_consistent = value;
	}

	public void setInst_id(String value) {
		inst_id = value;
	}

	public void setInst_lname(String value) {
		inst_lname = value;
	}

	public void setINST_NAME(String value) {
		INST_NAME = value;
	}

	public void setInst_pid(String value) {
		inst_pid = value;
	}

	public void setInst_position(String value) {
		inst_position = value;
	}

	public void setInst_price(String value) {
		inst_price = value;
	}

	public void setInst_qty(String value) {
		inst_qty = value;
	}

	public void setInst_unspecable(String value) {
		inst_unspecable = value;
	}

	public String[] getInst_mime_objects() {
		return inst_mime_objects;
	}

	public String[] getInst_mime_types() {
		return inst_mime_types;
	}

	public String[] getInst_textFormat() {
		return inst_textFormat;
	}

	public void setInst_description(String[] values) {
		inst_description = values;
	}

	public void setInst_mime_objects(String[] values) {
		inst_mime_objects = values;
	}

	public void setInst_mime_types(String[] values) {
		inst_mime_types = values;
	}

	public void setInst_textFormat(String[] values) {
		inst_textFormat = values;
	}

	public String getClass_type() {
		return class_type;
	}

	public String getConfig_id() {
		return config_id;
	}

	public String getObj_key() {
		return obj_key;
	}

	public String getObj_txt() {
		return obj_txt;
	}

	public String getObj_type() {
		return obj_type;
	}

	public String getSales_qty() {
		return sales_qty;
	}

	public String getSales_qty_unit() {
		return sales_qty_unit;
	}

	public void setClass_type(String value) {
		class_type = value;
	}

	public void setConfig_id(String value) {
		config_id = value;
	}

	public void setObj_key(String value) {
		obj_key = value;
	}

	public void setObj_txt(String value) {
		obj_txt = value;
	}

	public void setObj_type(String value) {
		obj_type = value;
	}

	public void setSales_qty(String value) {
		sales_qty = value;
	}

	public void setSales_qty_unit(String value) {
		sales_qty_unit = value;
	}

	public String getInst_conflict() {
		return inst_conflict;
	}
	
	public void setInst_conflict(String value) {
		inst_conflict = value;
	}

	/**
	 * Builds the text in a StringBuffer; a field never set prints as the word null, because string
	 * concatenation turns a null reference into that text. For example, with inst_id set to 7 the
	 * block starts with a newline, then the start banner ending in INSTANCE 7, then a line of
	 * asterisks.
	 */
	public String toString() {

		StringBuffer returnString = new StringBuffer();

		returnString.append("\n**********************START PRINTING INSTANCE "
				+ getInst_id());

		returnString.append("*******************************");

		returnString.append("\n CLASS TYPE IS\t\t\t\t::"
				+ getClass_type());

		returnString.append("\n CONFIG ID IS\t\t\t\t::" + getConfig_id());

		returnString.append("\n INSTANCE  AUTHOR IS\t\t::"
				+ getInst_author());

		returnString.append("\n INSTANCE  COMPLETE IS\t\t::"
				+ getInst_complete());

		returnString.append("\n INSTANCE  CONFLICT IS\t\t::" + getInst_conflict());
				
		returnString.append("\n INSTANCE  CONSISTENT IS ::" + getInst_consistent());

		returnString.append("\n INSTANCE  ID IS\t\t\t::" + getInst_id());

    // These bare newlines leave blank lines between groups of fields in the printout.
    returnString.append("\n");
    
		returnString.append("\n INSTANCE  LNAME IS\t\t\t::" + getInst_lname());

		returnString.append("\n INSTANCE  NAME IS\t\t\t::" + getINST_NAME());

		returnString.append("\n INSTANCE  PID IS\t\t\t::" + getInst_pid());

		returnString.append("\n INSTANCE  POSITION IS\t\t::"
				+ getInst_position());

		returnString.append("\n INSTANCE  PRICE IS\t\t\t::"
				+ getInst_price());

		returnString.append("\n INSTANCE  QTY IS\t\t\t::" + getInst_qty());
		
    returnString.append("\n");

		returnString
				.append("\n INSTANCE  UNSPECABLE IS\t::" + getInst_unspecable());

		returnString.append("\n OBJ KEY IS\t\t\t\t::" + getObj_key());

		returnString.append("\n OBJ TXT IS\t\t\t\t::" + getObj_txt());

		returnString.append("\n OBJ TYPE IS\t\t\t\t\t::" + getObj_type());

		returnString.append("\n SALES QTY IS\t\t\t\t::" + getSales_qty());

		returnString.append("\n SALES QTY UNIT IS\t\t\t::"
				+ getSales_qty_unit());

		returnString.append("\n");

		// INSTANCE DESCRIPTION

		String[] arrCsticDes = getInst_description();

		// Each array section is skipped entirely when its array is null or has zero length, so no
		// header appears for it.
		if (arrCsticDes != null && arrCsticDes.length > 0) {

			// This header ends with its own newline, so the first description starts on a fresh
			// line, unlike the three sections below.
			returnString.append(" \n " + "INSTANCE DESCRIPTIONS\t\t::\n");

			for (int i = 0; i < arrCsticDes.length; i++) {

				// Every entry gets six leading tabs and a trailing space, newline and space; a
				// null element prints as null.
				returnString.append("\t\t\t\t\t\t" + 
						arrCsticDes[i] + " \n ");
			}
		}

		// These two newlines separate the description section, or the field block if that section
		// was skipped, from the MIME sections.
		returnString.append("\n");

		returnString.append("\n");

		// INSTANCE MIME TYPE

		String[] arrInstMimeType = getInst_mime_types();

		if (arrInstMimeType != null && arrInstMimeType.length > 0) {

			// No newline follows this header, so the first MIME type lands on the header line
			// after the tabs, and each later one begins after the space left by the previous
			// entry.
			returnString.append("\n MIME TYPES\t\t\t\t::");

			for (int i = 0; i < arrInstMimeType.length; i++) {

				returnString.append("\t\t\t\t\t\t" + 
						arrInstMimeType[i] + " \n ");
			}
		}

		// INSTANCE MIME OBJECT

		String[] arrInstMimeObject = getInst_mime_objects();

		if (arrInstMimeObject != null && arrInstMimeObject.length > 0) {

			// Same layout as the MIME type section: the header and the first entry share a line.
			returnString.append("\n MIME OBJECTS\t\t\t::");

			for (int i = 0; i < arrInstMimeObject.length; i++) {

				returnString.append("\t\t\t\t\t\t" + 
						arrInstMimeObject[i] + " \n ");
			}
		}

		// INSTANCE TEXT FORMAT

		String[] arrInstTextFormat = getInst_textFormat();

		// Text formats follow the same pattern: with values A and B, the header line ends with six
		// tabs, A and a space, and the next line holds a space, six tabs, B and a space.
		if (arrInstTextFormat != null && arrInstTextFormat.length > 0) {

			returnString.append("\n INSTANCE TEXT FORMAT\t\t::");

			for (int i = 0; i < arrInstTextFormat.length; i++) {

				returnString.append("\t\t\t\t\t\t" + 
						arrInstTextFormat[i] + " \n ");
			}
		}

		// The closing banner does not repeat the instance id, unlike the opening one.
		returnString.append("\n*******END PRINTING INSTANCE "
				+ " *******");

		returnString.append("*******************************");

		return returnString.toString();
	}
}
