package com.sap.spe.condmgnt.masterdata.dao.legacy;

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

public class ScaleDAOImpl implements ScaleDAO
{
	
  /**
   * Reads the scale rate information from both KONM and KONW tables. 
   */
  public List getScaleRate(String conditionRecordId,
                           int dimensionNumber,
                           String dimCondRateTable,
                           String[] usageSpecificProjection,
                           boolean additionalData)
  {
    boolean rowids_p = true;
    // MANDT of the user is used for all condition records
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    //decompose the given condition record id.
	String[] keys = LegacyKey.getKeys(conditionRecordId);
	// The record id is split by LegacyKey; element 0 is the KNUMH group id and element 2 the item
	// number, which must parse as an int or a NumberFormatException escapes.
	int kopos = Integer.parseInt(keys[2]);
	String alternatePricing = "";
    sys_query_pair[] queryPair = {
                                  new sys_query_pair(KONP.CLIENT, client),
                                  new sys_query_pair(KONP.GROUP_ID, keys[0]),
                                  new sys_query_pair(KONP.KOPOS, kopos)                                          
                                 };
    //read the evaluation type of the condition record from KONP.
    if(additionalData)
    {
	  String[] projection = {KONP.EVALUATION_TYPE};
	  // Only the first row's evaluation type is taken, and it is copied onto every rate read from
	  // both tables.
	  res resultSet = db.getDb().db_read_table(rowids_p,KONP.TABLE_ID,false,queryPair,projection);
	  alternatePricing = resultSet.db_get_row_element_as_string(0);
    }
    String[] usageIndependentProjection = getUsageIndependentProjectionForRate(dimensionNumber, additionalData);
    String projection[] = createProjection(usageSpecificProjection, usageIndependentProjection);
    //the projection array obtained above has generic field names, need to map them to ERP names
    //before an actual db access is made. Usage specific field names are the same in both schemas.
    projection = mapERPFields(projection);
    List scaleRates = new ArrayList();
    // Only KONM gets mapScaleAmount in getScaleLevel, not here; this projection is the generic
    // names with four aliases mapped, and the same array is reused unchanged for KONW below.
    res resultSet = db.getDb().db_read_table(rowids_p,ScaleM.TABLE_ID,false,queryPair,projection);
    if( ! res.db_empty_results_p(resultSet) )
    {
      while( ! resultSet.db_eof_p() )
      {
        ScaleRateTO scaleRateTO = new ScaleRateTO();
        int rowid = 0;
        //populate scale line ids
        scaleRateTO.scaleLineIds = new int[dimensionNumber];
        for( int i = 0; i < dimensionNumber; i++ )
        {
          // Columns are read positionally: the first dimensionNumber columns are scale line ids,
          // then the usage specific fields in the order given, matching createProjection putting
          // mandatory fields first.
          scaleRateTO.scaleLineIds[i] = resultSet.db_get_row_element_decimal(rowid++).intValue();
        }
        if(additionalData)
        {
		 scaleRateTO.evaluationType = alternatePricing;
        }
        //populate usage specific fields
        scaleRateTO.usageFields = new HashMap(usageSpecificProjection.length);
        for( int i = 0; i < usageSpecificProjection.length; i++ )
        {
          String fieldValue = resultSet.db_get_row_element_as_string(rowid++);
          scaleRateTO.usageFields.put(usageSpecificProjection[i], fieldValue);
        }
        scaleRateTO.conditionRecordId = conditionRecordId;
        scaleRates.add(scaleRateTO);
        resultSet.db_next_row_p();
      }
      resultSet.db_finish();
    }
    
    //read from KONW also
    resultSet = db.getDb().db_read_table(rowids_p,"KONW",false,queryPair,projection);
    if( ! res.db_empty_results_p(resultSet) )
    {
      while( ! resultSet.db_eof_p() )
      {
        ScaleRateTO scaleRateTO = new ScaleRateTO();
        int rowid = 0;
        //populate scale line ids
        scaleRateTO.scaleLineIds = new int[dimensionNumber];
        for( int i = 0; i < dimensionNumber; i++ )
        {
          scaleRateTO.scaleLineIds[i] = resultSet.db_get_row_element_decimal(rowid++).intValue();
        }
        if(additionalData)
        {
        scaleRateTO.evaluationType = alternatePricing;
        }
        //populate usage specific fields
        scaleRateTO.usageFields = new HashMap(usageSpecificProjection.length);
        for( int i = 0; i < usageSpecificProjection.length; i++ )
        {
          String fieldValue = resultSet.db_get_row_element_as_string(rowid++);
          scaleRateTO.usageFields.put(usageSpecificProjection[i], fieldValue);
        }
        scaleRateTO.conditionRecordId = conditionRecordId;
        scaleRates.add(scaleRateTO);
        resultSet.db_next_row_p();
      }
      resultSet.db_finish();
    } 
    return scaleRates;

  }
  
  /**
   * Reads the scale level information from both KONM and KONW tables.
   */
  public List getScaleLevel(String scaleId, 
                            String dimScaleLevelTable,
                            String[] usageSpecificProjection)
  {
	boolean rowids_p = true;
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    //decompose the given condition record id.
	String[] keys = LegacyKey.getKeys(scaleId);
	int kopos = Integer.parseInt(keys[2]);
    sys_query_pair[] queryPair = {
                                  new sys_query_pair(KONP.CLIENT, client),
                                  new sys_query_pair(KONP.GROUP_ID, keys[0]),
                                  new sys_query_pair(KONP.KOPOS, kopos)
                                 };
    String[] usageIndependentProjection = { Scale.SCALE_LINE_ID };
    List scaleLevel = new ArrayList();
    String projection[] = createProjection(usageSpecificProjection, usageIndependentProjection);
    projection = mapERPFields(projection);
    // mapERPFields runs before this, so the amount field must still match by name; mapScaleAmount
    // accepts SCALE_AMOUNT, KSTBM or KSTBW and rewrites each to the column of the given table.
    projection = mapScaleAmount(projection,ScaleM.TABLE_ID);
    res resultSet = db.getDb().db_read_table(rowids_p,ScaleM.TABLE_ID,false,queryPair,projection);
    if( ! res.db_empty_results_p(resultSet) )
    {
      while( ! resultSet.db_eof_p() )
      {
        ScaleLevelTO scaleLevelTO = new ScaleLevelTO();
        //populate scale id
        scaleLevelTO.scaleId = scaleId;
        // Column 0 is the scale line id because createProjection places mandatory fields first;
        // usage fields follow from index 1, hence i+1.
        scaleLevelTO.scaleLineId = resultSet.db_get_row_element_decimal(0).intValue();
        //populate usage specific fields
        scaleLevelTO.scaleLevelFields = new HashMap();
        for( int i = 0; i < usageSpecificProjection.length; i++ )
        {
          String fieldValue = resultSet.db_get_row_element_as_string(i+1);
          scaleLevelTO.scaleLevelFields.put(usageSpecificProjection[i], fieldValue);
        }
        scaleLevel.add(scaleLevelTO);
        resultSet.db_next_row_p();
      }
      resultSet.db_finish();
    }
    
    //now read data from KONW
    projection = createProjection(usageSpecificProjection,usageIndependentProjection);
    projection = mapERPFields(projection);
    //SCALE_AMOUNT has to be mapped to KSTBM for KONM and to KSTBW for KONW.
    projection = mapScaleAmount(projection,"KONW");
    resultSet = db.getDb().db_read_table(rowids_p,"KONW",false,queryPair,projection);
    if( ! res.db_empty_results_p(resultSet) )
    {
      while( ! resultSet.db_eof_p() )
      {
        ScaleLevelTO scaleLevelTO = new ScaleLevelTO();
        //populate scale id
        scaleLevelTO.scaleId = scaleId;
        scaleLevelTO.scaleLineId = resultSet.db_get_row_element_decimal(0).intValue();
        //populate usage specific fields
        scaleLevelTO.scaleLevelFields = new HashMap();
        for( int i = 0; i < usageSpecificProjection.length; i++ )
        {
          String fieldValue = resultSet.db_get_row_element_as_string(i+1);
          scaleLevelTO.scaleLevelFields.put(usageSpecificProjection[i], fieldValue);
        }
        scaleLevel.add(scaleLevelTO);
        resultSet.db_next_row_p();
      }
      resultSet.db_finish();
    }
    
    return scaleLevel;
  }

  /**
   * Returns a single, one-dimensional scale for the given condition record.
   */
  public List getScaleDimensions(String conditionRecordId, 
                                 String dimCondScaleDimensionTable)
  {
	List scaleDims = new ArrayList();
	ScaleDimensionTO scaleDimensionTO = new ScaleDimensionTO(); 
    scaleDimensionTO.conditionRecordId = conditionRecordId;
    scaleDimensionTO.dimensionNumber = 1;
    scaleDimensionTO.scaleId = conditionRecordId;
    scaleDims.add(scaleDimensionTO);
    return scaleDims;
  }

  /**
   * Reads the scale definition information from KONP table.
   */
  public ScaleDefinitionTO getScaleDefinition(String scaleId, 
                             String dimCondScaleDefinitionTable,
                             String[] usageSpecificProjection)
  {
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    //decompose the given condition record id into its KONP keys.
	String[] keys = LegacyKey.getKeys(scaleId);
	int kopos = Integer.parseInt(keys[2]);
    sys_query_pair[] queryPair = {
                                  new sys_query_pair(KONP.CLIENT, client),
                                  new sys_query_pair(KONP.GROUP_ID, keys[0]),
                                  new sys_query_pair(KONP.KOPOS, kopos)                                            
                                 };
    String[] usageIndependentProjection = { KONP.SCALE_BASE_TYPE };
    String projection[] = createProjection(usageSpecificProjection, usageIndependentProjection);
    projection = mapERPFields(projection);
    boolean rowids_p = true;
    res resultSet = db.getDb().db_read_table(rowids_p,KONP.TABLE_ID,false,queryPair,projection);
    // Null, not an empty definition, signals that no KONP item matches client, group id and item
    // number.
    if( res.db_empty_results_p(resultSet) )
    {
      return null;
    }
    ScaleDefinitionTO scaleDefinitionTO = new ScaleDefinitionTO();
    //populate scale id
    scaleDefinitionTO.scaleId = scaleId;
    //populate scale base type
    scaleDefinitionTO.scaleBaseType = resultSet.db_get_row_element_as_string(0);
    //populate usage specific fields
    if( usageSpecificProjection != null )
    {
      scaleDefinitionTO.scaleDefFields = new HashMap(usageSpecificProjection.length);
      for( int i = 0; i < usageSpecificProjection.length; i++ )
      {
	    String fieldValue = resultSet.db_get_row_element_as_string(i+1);
	    scaleDefinitionTO.scaleDefFields.put(usageSpecificProjection[i], fieldValue);
      }
    }
    resultSet.db_finish();
    return scaleDefinitionTO;
  }
  
  /**
   * Maps generic names to KONP columns case insensitively, rewriting the array in place and
   * returning it; names not listed pass through unchanged, which covers usage fields sharing one
   * name in both schemas.
   */
  private String[] mapERPFields(String[] fields)
  {
    for( int i = 0; i < fields.length; i++ )
    {
      String field = fields[i];
      if( field.equalsIgnoreCase( "SCALE_UNIT" ) )
      {
        fields[i] = KONP.UNIT_OF_MEASURE;
      }
      else if( field.equalsIgnoreCase( "SCALE_CURRENCY" ) )
      {
        fields[i] = KONP.CURRENCY_UNIT;
      }
      else if( field.equalsIgnoreCase( "SCALE_TYPE" ) )
      {
        fields[i] = KONP.SCALE_TYPE;
      }
      else if( field.equalsIgnoreCase( "EVAL_TYPE" ) )
      {
		fields[i] = KONP.EVALUATION_TYPE;
      }
    }
    return fields;
  }
  
  /**
   * Rewrites the given array in place; any table other than KONM selects the KONW column.
   */
  private String[] mapScaleAmount(String[] fields,String table)
  {
    for( int i = 0; i < fields.length; i++ )
    {
      String field = fields[i];
      //field name here can be SCALE_AMOUNT or an ERP KONM/KONW field name
      if( field.equalsIgnoreCase("SCALE_AMOUNT") || 
          field.equalsIgnoreCase(ScaleM.SCALE_AMOUNT) || 
          field.equalsIgnoreCase(ScaleW.SCALE_AMOUNT) )
      {
        if( table.equals( ScaleM.TABLE_ID ) )
        {
          fields[i] = ScaleM.SCALE_AMOUNT;
        }
        else
        {
          fields[i] = ScaleW.SCALE_AMOUNT;
        }
      }
    }
    return fields;
  }
  
  /**
   * Only one scale dimension is supported, so the scale line id is the only
   * usage independent field.
   */
  private String[] getUsageIndependentProjectionForRate(int dimensionNumber, boolean additionalData)
  {
	// The parameter is overwritten, so the array always has exactly one entry; callers passing
	// dimensionNumber above 1 still read only one scale line id column, while getScaleRate reads
	// dimensionNumber leading columns per row.
	dimensionNumber = 1;
	String[] usageIndProj = new String[dimensionNumber];
	usageIndProj[0] = Scale.SCALE_LINE_ID;
    return usageIndProj;
  }
    
  /**
   * Reads the additional scale data from KONP table. 
   */
  public Map getScaleAdditionalData(String conditionRecordId, 
                                            String evaluationType, 
                                            String[] usageAddlSpecificProjection,
                                            String additionalTableName)
  {
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();
    //decompose the given condition record id into its KONP keys.
	String[] keys = LegacyKey.getKeys(conditionRecordId);
	int kopos = Integer.parseInt(keys[2]);
    sys_query_pair[] queryPair = {
                                  new sys_query_pair(KONP.CLIENT, client),
                                  new sys_query_pair(KONP.GROUP_ID, keys[0]),
                                  new sys_query_pair(KONP.KOPOS, kopos),
                                  new sys_query_pair(KONP.EVALUATION_TYPE, evaluationType)
                                 };

    //KONP fields are already in correct format, don't have to map them.
    boolean rowids_p= true;
    // The projection goes to the db unmapped and must already use KONP column names; it must not
    // be null since its length sizes the map.
    res resultSet = db.getDb().db_read_table(rowids_p,KONP.TABLE_ID,false,queryPair,usageAddlSpecificProjection);
    if( res.db_empty_results_p(resultSet) )
    {
      return null;
    }
    //only the first row is used.
    Map usageSpecificFieldMap = new HashMap(usageAddlSpecificProjection.length);
    for( int i = 0; i < usageAddlSpecificProjection.length; i++ )
    {
      String fieldValue = resultSet.db_get_row_element_as_string(i);
      usageSpecificFieldMap.put(usageAddlSpecificProjection[i], fieldValue);
    }
    resultSet.db_finish();
    return usageSpecificFieldMap;
  }
  
  /**
   * An utility method that creates projection with the optional and mandatory fields passed
   * in as arguments.
   * @param optionalProjection
   * @param mandatoryProjection
   * @return
   */
  private String[] createProjection(String[] optionalProjection, String[] mandatoryProjection)
  {
    String[] projection;
    if( optionalProjection != null )
    {
      projection = new String[optionalProjection.length+mandatoryProjection.length];
    }
    else
    {
      projection = new String[mandatoryProjection.length];
    }
    System.arraycopy(mandatoryProjection, 0, projection, 0, mandatoryProjection.length);
    if( optionalProjection != null )
    {
      System.arraycopy(optionalProjection, 0, projection, mandatoryProjection.length, 
                     optionalProjection.length);
    }
    return projection;
  }
  
 /**
  * Constants for KONP Table used in scale data access of the pricing engine.
  */
  private static class KONP
  {
    static final String TABLE_ID = "KONP";
    static final String CLIENT = "MANDT";
    static final String APPLICATION = "KAPPL";
    static final String GROUP_ID = "KNUMH";
    static final String KOPOS = "KOPOS";
    static final String SCALE_TYPE = "STFKZ";
    static final String SCALE_BASE_TYPE = "KZBZG";
    static final String UNIT_OF_MEASURE = "KONMS";
    static final String CURRENCY_UNIT = "KONWS"; 
    static final String EVALUATION_TYPE= "KRECH";
  }
  
  /**
   * Constants shared by the scale tables KONM and KONW.
   */
  private static class Scale
  {
    static final String CLIENT = "MANDT";
    static final String SCALE_LINE_ID = "KLFN1";
  }
  
  
  /**
   * Constants for KONM Table used in the scale access of pricing engine
   */
  private static class ScaleM
  {
	static final String TABLE_ID = "KONM";
	static final String SCALE_AMOUNT = "KSTBM";
  }
  
  /**
   * Constants for KONW Table used in the scale access of pricing engine
   */
  private static class ScaleW
  {
	static final String TABLE_ID = "KONW";
	static final String SCALE_AMOUNT = "KSTBW";
  }
}
