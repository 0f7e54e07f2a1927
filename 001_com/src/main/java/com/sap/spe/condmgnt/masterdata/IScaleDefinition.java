package com.sap.spe.condmgnt.masterdata;

import java.io.Serializable;
import java.util.Map;

/**
 * Interface to find out more information about the scale definition 
 */
public interface IScaleDefinition extends Serializable {
	/**
	 * Returns the scale id
	 * @return scale id
	 */
	public String getScaleId();
	
	/**
	 * Returns the scale base type
	 * @return scale base type
	 */
	public String getScaleBaseType();
	
	/**
	 * Returns the fixed part of the scale definition as a Map
	 * The map contains the ADABAS fields of the PA005 table.
	 * The table is indexed by the field names.
	 * @return fixed part
	 */
	public java.util.Map getFixedPart();
	
	/**
	 * Returns a single value of the fixed part.
	 * The fixed part contains the ADABAS fields 
	 * of the PA005 table.
	 * @param fieldName ADABAS field name
	 * @return value of the field
	 */
	public String getFixedPart(String fieldName);


	/**
	 * Returns an array of the scale levels 
	 * @return array of scale levels or <code>null</code>
	 */	
	public IScaleLevel[] getScaleLevels();	
}
