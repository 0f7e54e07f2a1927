package com.sap.spe.condmgnt.masterdata.dao;

import com.sap.spe.condmgnt.masterdata.to.ScaleDefinitionTO;

import java.util.List;
import java.util.Map;

/**
 * ScaleDAO is used during the condition record determination to read scale data
 * from the database.
 */
public interface ScaleDAO {


	/**
	 *
	 * @param scaleTableName
	 * @param conditionTypeName
	 * @return a list of the dimensions that are used
	 *  in the scales of the <code>ConditionType</code> with the name conditionTypeName;
	 */
	public List getScaleDimensions(String scaleTableName, String conditionTypeName);


	/**
	 *
	 * @param scaleTableName
	 * @param conditionTypeName
	 * @param varKeyNames The names of the variable key fields in the condition record.
	 * @return the scale definition read from the given table.
	 */
	public ScaleDefinitionTO getScaleDefinition(String scaleTableName, String conditionTypeName, String[] varKeyNames);

	/**
	 * Reads the information on the scale levels from the given table and stores it in a list.
	 *
	 * @param scaleTableName
	 * @param conditionTypeName
	 * @param varKeyNames The names of the variable key fields in the condition record.
	 *
	 * @return A list with the scale levels.
	 */
	public List getScaleLevel(String scaleTableName, String conditionTypeName, String[] varKeyNames);
	
	/**
	 * Returns scale rate information for the given dimension from the given table.
	 *
	 * @param scaleTableName
	 * @param dimensionNumber
	 * @param conditionTypeName
	 * @param varKeyNames The names of the variable key fields in the condition record.
	 * @param hasValidityPeriod should the validity period be used for the search
	 * @return A list of scale rates for the given dimension.
	 */
	public List getScaleRate(
		String scaleTableName,
		int dimensionNumber,
		String conditionTypeName,
		String[] varKeyNames,
		boolean hasValidityPeriod);
		
	/**
	 * Reads the additional scale data from the given table.
	 *
	 * @param scaleTableName
	 * @param conditionTypeName
	 * @param varKeyNames
	 * @param timestamp
	 *
	 * @return A map with the additional scale data.
	 */
	public Map getScaleAdditionalData(
		String scaleTableName,
		String conditionTypeName,
		String[] varKeyNames,
		String timestamp);

}
