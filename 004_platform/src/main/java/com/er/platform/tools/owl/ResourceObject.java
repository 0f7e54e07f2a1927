/*
 * Mutable record linking an original name to a valid name, together with the file name, sheet name
 * and row number it came from. Nothing here derives or checks the values: validName is only what a
 * caller sets, strings stay null until set, and the row number stays 0.
 */
package com.er.platform.tools.owl;

class ResourceObject {
	private String originalName;
	private String validName;
	private String fileName;
	private int rowNumber;
	private String sheetName;

	public String getFileName() {
		return this.fileName;
	}

	public String getOriginalName() {
		return this.originalName;
	}

	public int getRowNumber() {
		return this.rowNumber;
	}

	public String getSheetName() {
		return this.sheetName;
	}

	public String getValidName() {
		return this.validName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public void setValidName(String validName) {
		this.validName = validName;
	}

}
