package com.sap.spe.condmgnt.masterdata.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.masterdata.dao.ScaleDAO;
import com.sap.spe.condmgnt.masterdata.to.ScaleDefinitionTO;
import com.sap.spe.condmgnt.masterdata.to.ScaleDimensionTO;
import com.sap.spe.condmgnt.masterdata.to.ScaleLevelTO;
import com.sap.spe.condmgnt.masterdata.to.ScaleRateTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of interface <code>ScaleDAO</code>.
 */
public class ScaleDAOImpl implements ScaleDAO {

	private static final String EMPTY_STRING = "";
	
	/**
	 * Reads the scale rates of a condition record for the current client. Each row's columns come
	 * back in projection order: dimensionNumber scale line ids, then the evaluation type if
	 * additionalData is set, then the usage specific fields. The reading loop below depends on
	 * that order.
	 */
	public List getScaleRate(String conditionRecordId,
							int dimensionNumber,
							String tableNamePrefix,
							String[] usageSpecificProjection,
							boolean additionalData){
		/*Get the client for the user*/
		String client = RuntimeInformation.getInstance().
												getUserInfo().
												getClient();
		//create query
		sys_query_pair[] queryPair = 
					new sys_query_pair[2];
		// Every read is restricted to the client of the current user, together with the record
		// key.
		queryPair[0] = new sys_query_pair(
			DbScaleRate.TABLE.getColumnName(DbScaleRate.CLIENT),
			client);
		queryPair[1] = new sys_query_pair(
			DbScaleRate.TABLE.getColumnName(DbScaleRate.CONDITION_RECORD_ID),
			conditionRecordId);
		//create projection
		String[] usageIndependentProjection =  
									getUsageIndependentProjectionForRate(dimensionNumber,
																							   additionalData
																							   );

		String[] projection = createProjection(
						usageSpecificProjection,
						usageIndependentProjection
						);
		/*Perform the DB query*/
		res resultSet = db.getDb().db_read_table(
										tableNamePrefix,
										false,
										queryPair,
										projection);
		/*Return an empty list if no records returned*/
		List scaleRates = new ArrayList();
		/*By default place the records as 
			objects of ScaleRateTO in a List*/
		if(!res.db_empty_results_p(resultSet )){
			/*Loop through the results*/
			while(!resultSet.db_eof_p()) {
				// rowid walks the projection left to right. For dimensionNumber 2 with
				// additionalData set, the ids are at 0 and 1, the evaluation type at 2, and usage
				// fields start at 3.
				ScaleRateTO scaleRateTO = new ScaleRateTO();
				/*fields are retrieved by their order*/
				int rowid = 0;
				/*Add the dimensions as an array of
					scaleLineId's*/
				scaleRateTO.scaleLineIds = new int[dimensionNumber];
				for(int i=0; i < dimensionNumber; i++){
					scaleRateTO.scaleLineIds[i] = resultSet.
											db_get_row_element_decimal(
													rowid++).intValue();
				}
				/*Collect the evaluationType*/
				if(additionalData) {
					scaleRateTO.evaluationType = resultSet
						.db_get_row_element_string(rowid++); 
				}
				/*Collect the usage dependent fields*/
				scaleRateTO.usageFields = new HashMap(
															usageSpecificProjection.length);
				// usageSpecificProjection must not be null here, although createProjection accepts
				// null. A null array leads to a NullPointerException at the HashMap size above.
				for(int i=0; i<usageSpecificProjection.length;i++ ) {
					String fieldValue = resultSet.db_get_row_element_as_string(rowid++);
					// A null column value is stored as an empty string, so callers never see null
					// map values.
					scaleRateTO.usageFields.put(
																	usageSpecificProjection[i],
																	fieldValue != null ? fieldValue : EMPTY_STRING 
																	);
				}
				// The record id comes from the argument, not from the row, because it is a filter
				// column and is not projected.
				scaleRateTO.conditionRecordId = conditionRecordId;
				/*Add to list*/
				scaleRates.add(scaleRateTO);
				/*Increment result set cursor*/
				resultSet.db_next_row_p();
			}
			// The result set is finished only when it had rows. An empty result is never finished
			// here.
			resultSet.db_finish();
		}
		return scaleRates;
	}//getScaleRate()	
	
	/**
	 * Reads the scale lines of a scale, with their usage dependent fields.
	 */
	public List getScaleLevel(String scaleId,
							  String scaleLevelTable,
							  String[] usageSpecificProjection){
															
		String client = RuntimeInformation.getInstance().
												getUserInfo().
												getClient();
		//Create query
		sys_query_pair[] queryPair =
				new sys_query_pair[2];
		queryPair[0] = new sys_query_pair(
				DbScaleLevel.TABLE.getColumnName(
						DbScaleLevel.CLIENT),
						client);
		queryPair[1] = new sys_query_pair(
				DbScaleLevel.TABLE.getColumnName(
						DbScaleLevel.SCALE_ID),
						scaleId);
		//Create projection
		String[] usageIndependentProjection = new String[] {
					/*Columns from scaleLevel table*/			
					DbScaleLevel.TABLE.getColumnName(
								DbScaleLevel.SCALE_LINE_ID) 
					};

		String[] projection =  createProjection(
								usageSpecificProjection,
								usageIndependentProjection
								);
		/*Perform the DB query*/
		res resultSet = db.getDb().db_read_table(
										scaleLevelTable,
										false,
										queryPair,
										projection);
		/*Return an empty list if no records returned*/
		List scaleLevel = new ArrayList();
		/*By default place the records as 
			objects of ScaleLevelTO in a List*/
		if(!res.db_empty_results_p(resultSet )){
			/*Loop through the results*/
			while(!resultSet.db_eof_p()) {
				ScaleLevelTO scaleLevelTO = new ScaleLevelTO();
				
				/*scaleId*/
				scaleLevelTO.scaleId = scaleId;
				/*scaleLineId, an integer*/
				scaleLevelTO.scaleLineId = resultSet.
												db_get_row_element_decimal(0).intValue();
				
														
				/*Use a Map to collect the usage dependent 
				fields, 
				where name of field is the key
					and the value of the field is the value*/
				scaleLevelTO.scaleLevelFields = new HashMap();
				/*Collect the usage dependent fields*/
				for(int i=0; i<usageSpecificProjection.length;i++ ) {
					// The index is offset by one because column 0 holds scaleLineId, the only
					// mandatory column; usage fields follow it.
					String fieldValue = resultSet.db_get_row_element_as_string(i+1);
					scaleLevelTO.scaleLevelFields.put(
																	usageSpecificProjection[i],
																	fieldValue != null ? fieldValue : EMPTY_STRING 
																	);
				}
				/*Add to list*/
				scaleLevel.add(scaleLevelTO);
				/*Increment result set cursor*/
				resultSet.db_next_row_p();
			}
			resultSet.db_finish();
		}
		return scaleLevel;
	}//getScaleLevel()	
	
	/**
	 * Reads the scale dimensions of a condition record,
	 * ordered by dimension number.
	 */	
	public List getScaleDimensions(String conditionRecordId,
								   String scaleDimensionTable){
										
		String client = RuntimeInformation.getInstance().
												getUserInfo().
												getClient();
		//create query
		sys_query_pair[] queryPair =
					new sys_query_pair[2];
		queryPair[0] = new sys_query_pair(
			DbScaleDimension.TABLE.getColumnName(
					DbScaleDimension.CLIENT),
					client);
		queryPair[1] = new sys_query_pair(
			DbScaleDimension.TABLE.getColumnName(
					DbScaleDimension.CONDITION_RECORD_ID),
					conditionRecordId);

		//create projection
		String[] projection = new String[] {
					/*Columns from scaleDimension 
					table*/
								/*dimensionNumber, an integer*/	
					DbScaleDimension.TABLE.getColumnName(
																DbScaleDimension.DIMENSION_ID),
																	
							/*scaleId*/								
					DbScaleDimension.TABLE.getColumnName(
																DbScaleDimension.SCALE_ID), 
																	};

		//Set the order
		String[] sortFields = new String[] {
					DbScaleDimension.TABLE.getColumnName(
										DbScaleDimension.CLIENT),
					DbScaleDimension.TABLE.getColumnName(
										DbScaleDimension.CONDITION_RECORD_ID),
					DbScaleDimension.TABLE.getColumnName(
										DbScaleDimension.DIMENSION_ID)
										};
		/*Perform the DB query*/
		res resultSet = db.getDb().db_read_table(
										scaleDimensionTable,
										false,
										queryPair,
										projection,
										sortFields);
		/*Return an empty list if no records returned*/
		List scaleDims = new ArrayList();
		/*By default place the records as 
			objects of ScaleDimensionTO in a List*/
		if(!res.db_empty_results_p(resultSet )){
			/*Loop through the results*/
			while(!resultSet.db_eof_p()) {
				ScaleDimensionTO scaleDimensionTO = new ScaleDimensionTO();
				/*conditionRecordId*/
				scaleDimensionTO.conditionRecordId = conditionRecordId;
				/*dimensionNumber, an integer*/
				scaleDimensionTO.dimensionNumber = resultSet.
												db_get_row_element_decimal(0).intValue();
				/*scaleId*/
				scaleDimensionTO.scaleId = resultSet.
											db_get_row_element_string(1);
			 															
				/*Add to list*/
				scaleDims.add(scaleDimensionTO);
				/*Increment result set cursor*/
				resultSet.db_next_row_p();
				
			}
			resultSet.db_finish();
		}
		return scaleDims;
	}//getScaleDimensions()
	
	
	/**
	 * Reads the definition of a scale, with its usage dependent fields.
	 */
	public ScaleDefinitionTO getScaleDefinition(String scaleId,
																							 String scaleDefinitionTable,
																							 String[] usageSpecificProjection){


		String client = RuntimeInformation.getInstance().
													getUserInfo().
													getClient();
		//create query
		sys_query_pair[] queryPair =
						new sys_query_pair[2];
		queryPair[0] = new sys_query_pair(
								DbScaleDefinition.TABLE.getColumnName(
																			DbScaleDefinition.CLIENT),
								client);
		queryPair[1] = new sys_query_pair(
								DbScaleDefinition.TABLE.getColumnName(
																	DbScaleDefinition.SCALE_ID),
								scaleId);
	
	
		/*Create projection required by this method*/
		String[] usageIndependentProjection = new String[] {
			/*Columns from scaleDefinition table*/	
			DbScaleDefinition.TABLE.getColumnName(	
																	DbScaleDefinition.SCALE_BASE_TYPE)								};
		/*combine the two projection arrays into 
			one projection*/
		String[] projection = createProjection(
										usageSpecificProjection,
										usageIndependentProjection
										);
		/*Perform the DB query*/
		res resultSet = db.getDb().db_read_table(
											scaleDefinitionTable,
											false,
											queryPair,
											projection);
		/*Return null, if no records returned*/
		if(res.db_empty_results_p(resultSet)){
			// If there are no rows, the method returns null rather than an empty object, so
			// callers must check for null.
			return null;
		}
		ScaleDefinitionTO scaleDefinitionTO = new ScaleDefinitionTO();
		/*scaleId*/
		scaleDefinitionTO.scaleId = scaleId;
		/*scaleBaseType*/
		scaleDefinitionTO.scaleBaseType = resultSet.db_get_row_element_as_string(0);
		/*Use a Map to collect the usage dependent 
						fields, 
					where name of field is the key
						and the value of the field is the value*/
		scaleDefinitionTO.scaleDefFields = new HashMap(
																						usageSpecificProjection.length);
		/*Collect the usage dependent fields*/
		for(int i=0; i<usageSpecificProjection.length;i++ ) {
			String fieldValue = resultSet.db_get_row_element_as_string(i+1);
			scaleDefinitionTO.scaleDefFields.put(
															usageSpecificProjection[i],
															fieldValue != null ? fieldValue : EMPTY_STRING 
															);
		}
		resultSet.db_finish();
		return scaleDefinitionTO;
	}//getScaleDefinition()
	

	/**
	 * Builds the scale rate column names. The suffix numbers the dimensions 1..n, so dimension 1
	 * maps to the scaleLineIdDimension column with suffix 1. For dimensionNumber 3 with
	 * additionalData set, the array has 4 entries and the last is evaluationType.
	 */
	private String[] getUsageIndependentProjectionForRate(
														int dimensionNumber,
														boolean additionalData)
	{
		/*The usage independent fields consist of individual
			dimension fields, and the evaluation type*/
		String[] usageIndProj =  
			additionalData ? new String[dimensionNumber + 1] : new String[dimensionNumber]; 
		/*Add in the string array the individual scaleLinesId's;
				from 1 to dimensionNumber*/
		for(int i=0; i<dimensionNumber;i++) {
			/*Form the name of the key to search */
			usageIndProj[i] = 
				DbScaleRate.TABLE.getColumnName(
					DbScaleRate.SCALE_LINE_ID_DIMENSION)
					+ (i+1);
		}
		/*Add to string array the name 
			of completely independent fields*/
		if(additionalData) {
			usageIndProj[dimensionNumber] = 
					DbScaleRate.TABLE.getColumnName(
											DbScaleRate.EVALUATION_TYPE);
		}	
		return usageIndProj;
	}//getUsageIndependentProjectionForRate()	
	
	/**
	 *	Method to get the additional data for a scale
	 */
	public Map getScaleAdditionalData( String conditionRecordId,
																		String evaluationType,
																		String[] usageAddlSpecificProjection,
																		String additionalTableName) {
		
		String client = RuntimeInformation.getInstance().
								getUserInfo().getClient();
		
		sys_query_pair[] queryPair =
			new sys_query_pair[3];
		
		queryPair[0] = new sys_query_pair(
			DbScaleAdditionalData.TABLE.getColumnName(
									DbScaleAdditionalData.CLIENT),
									client);
		
		queryPair[1] = new sys_query_pair(
			DbScaleAdditionalData.TABLE.getColumnName(
									DbScaleAdditionalData.CONDITION_RECORD_ID),
									conditionRecordId);
	
		queryPair[2] = new sys_query_pair(
			DbScaleAdditionalData.TABLE.getColumnName(
									DbScaleAdditionalData.EVALUATION_TYPE),
									evaluationType);

		/*Perform the DB query*/
		res resultSet = db.getDb().db_read_table(
											additionalTableName,
											false,
											queryPair,
											usageAddlSpecificProjection);		
												
		/*Return null, if no records returned*/
		if(res.db_empty_results_p(resultSet)){
			return null;
		}		
				
		/*Use a Map to collect the usage dependent 
								fields, 
							where name of field is the key
								and the value of the field is the value*/
		Map usageSpecificFieldMap = new HashMap(usageAddlSpecificProjection.length);			
				
		for(int i=0; i<usageAddlSpecificProjection.length; i++ ) {
			String fieldValue = resultSet.db_get_row_element_as_string(i);
			usageSpecificFieldMap.put(
					usageAddlSpecificProjection[i],
					fieldValue != null ? fieldValue : EMPTY_STRING 
					);
		}
		
		resultSet.db_finish();
		return usageSpecificFieldMap;				

	}//getScaleAdditionalData()
	
	/*Method to create the projection required by the DB:
		mandatory fields first, optional fields after them*/
	private String[] createProjection(String[] optionalProjection,
																		   String[] mandatoryProjection){
		String[] projection ;
		/*Initialize the array*/
		if(optionalProjection != null){
			projection = new String[optionalProjection.length + mandatoryProjection.length];
		}
		else {
			projection = new String[mandatoryProjection.length];
		}
		System.arraycopy(mandatoryProjection, 0, projection, 0, mandatoryProjection.length);
		if((optionalProjection != null)) {
			System.arraycopy(optionalProjection, 0, projection, mandatoryProjection.length, optionalProjection.length);
		}
		return projection; 
	}//createProjection()
	
	
	/**
	 * Inner class to access scaleDimension
	 * table and its columns
	 */
	private static class DbScaleDimension {
		
		/*The abstract representation for the table*/
		static final Table TABLE = 
						ConditionDatabases.DATABASE.
								getTable( DbScaleDimension.TABLE_ID);
		static final String TABLE_ID = "scaleDimension";
		static final String CLIENT = "client";
		static final String CONDITION_RECORD_ID = "conditionRecordId";
		static final String DIMENSION_ID = "dimensionNumber";
		static final String SCALE_ID = "scaleId";
		
	}//class DbScaleDimension
	
	/**
	 * Inner class to access scaleDefinition
	 * table and its columns
	 */
	private static class DbScaleDefinition {
		/*The abstract representation for the table*/
		static final Table TABLE = 
						ConditionDatabases.DATABASE.
								getTable( DbScaleDefinition.TABLE_ID);
		static final String TABLE_ID = "scaleDefinition";
		/*The table columns*/
		static final String CLIENT = "client";
		static final String SCALE_ID = "scaleId";
		static final String SCALE_TYPE = "scaleType"; 											
		static final String SCALE_BASE_TYPE = "scaleBaseType";
		static final String UNIT_OF_MEASURE = "unitOfMeasure";
		static final String CURRENCY_UNIT = "currencyUnit";
	}//class DbScaleDefinition
	
	/**
	 * Inner class to access scaleLevel
	 * table and its columns
	 */
	private static class DbScaleLevel {
		/*The abstract representation for the table*/
		static final Table TABLE = 
						ConditionDatabases.DATABASE.
								getTable( DbScaleLevel.TABLE_ID);
		/*The table & its columns*/
		static final String TABLE_ID = "scaleLevel";
		static final String CLIENT = "client";
		static final String SCALE_ID = "scaleId";
		static final String SCALE_LINE_ID = "scaleLineId";
	}//class DbScaleLevel
	
	/**
	 * Inner class for table and columns for scaleRateAdditionalData
	 */
	private static class DbScaleAdditionalData {
		/*The abstract representation for the table*/
		
		static final Table TABLE = 
			ConditionDatabases.DATABASE.
			getTable( DbScaleAdditionalData.TABLE_ID);					
				
		/*The table & its columns*/
		static final String TABLE_ID = "scaleRateAdditionalData";
		static final String CLIENT = "client";
		static final String CONDITION_RECORD_ID = "conditionRecordId";		
		static final String EVALUATION_TYPE = "evaluationType";		
	}//class DbScaleAdditionalData	
	
	/**
	 * Inner class for table and columns for scaleRate
	 */
	private static class DbScaleRate {
		/*The abstract representation for the table*/
		static final Table TABLE = 
						ConditionDatabases.DATABASE.
								getTable( DbScaleRate.TABLE_ID);
		/*The table & its columns*/
		static final String TABLE_ID = "scaleRate";
		static final String CLIENT = "client";
		static final String CONDITION_RECORD_ID = "conditionRecordId";		
		static final String SCALE_LINE_ID_DIMENSION = "scaleLineIdDimension"; 		
		static final String EVALUATION_TYPE = "evaluationType";
	}//class DbScaleRate
	
}//class ScaleDAOImpl
