/*
 * Answers a free goods determination call: handleRequest reads the import parameters and gets the
 * "FG" free goods engine, the conversion engine and the procedure. It then walks IT_REQUEST row by
 * row. For each row it builds a conversion product with its alternative units and a sales quantity
 * value, then a free goods item carrying the attribute bindings and access timestamps. It runs the
 * determination and passes the conditions to fillExportParameterList, which appends one ET_RESULT
 * row for that request line. A BaseException stops the loop and is written to the protocol instead
 * of being thrown, so rows already exported stay in ET_RESULT.
 */
package com.sap.spe.freegoods.rfc;

import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.customizing.IUsageField;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IConversionProduct;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord;
import com.sap.spe.freegoods.transactiondata.FreeGoodsEngineFactory;
import com.sap.spe.freegoods.transactiondata.IFreeGoodsCondition;
import com.sap.spe.freegoods.transactiondata.IFreeGoodsEngine;
import com.sap.spe.freegoods.transactiondata.IFreeGoodsItem;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.exception.BaseException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * This RFC determines the free goods for each line of the request,
 * using the free goods procedure given by application and procedure name.
 * For every line the free goods conditions found are returned.
 * <br>
 * Parameters:
 * <table border="1">
 *   <tr><th align="left" width="200" bgcolor="#C0C0C0">Name</th><th align="left" width="100" bgcolor="#C0C0C0">Type</th><th align="left" bgcolor="#C0C0C0">Description</th></tr>
 *   <tr><td width="200">IV_APPLICATION</td><td width="100">IMPORT-String</td><td>Ref to <a href="com.sap.spe.condmgnt.customizing.ApplicationBDC.html">ApplicationBDC</a></td></tr>
 *   <tr><td width="200">IV_PROCEDURE_NAME</td><td width="100">IMPORT-String</td><td>The name of a procedure designed in the procedure determination <i>customizing</i> functionality</td></tr>
 *   <tr><td width="200">IV_PERFORM_ANALYSIS</td><td width="100">IMPORT-Char</td><td>'X' switches on the trace of the free goods determination.</td>
 *   <tr><td width="200">IS_RESULT_CONTROL</td><td width="100">IMPORT-Structure</td><td> This structure controls which data of the <i>free goods condition records</i> which were included in the determination of free goods should be returned.</td></tr>
 *   <tr><td width="200">IT_REQUEST</td><td width="100">IMPORT-Table</td><td>The table contains the data required for the free goods determination</td></tr>
 *   <tr><td width="200">ET_RESULT</td><td width="100">EXPORT-Table</td><td>The table contains the data returned by the free goods determination</td></tr>
 * </table>
 */
public class DetermineFreeGoods extends HandlerAdapter {

	/**
	 * Names of JCo import and export parameters, table columns and result-control fields used
	 * below; a few result columns in fillExportParameterList are written as string literals
	 * instead of constants.
	 */
	private static final String IS_RESULT_CONTROL        = "IS_RESULT_CONTROL";
	private static final String IV_APPLICATION           = "IV_APPLICATION";
	private static final String IV_PERFORM_ANALYSIS      = "IV_PERFORM_ANALYSIS";
	private static final String IV_PROCEDURE_NAME        = "IV_PROCEDURE_NAME";
	private static final String IT_REQUEST               = "IT_REQUEST";
	private static final String ET_RESULT                = "ET_RESULT";
	private static final String ALT_QUANTITY_UNITS       = "ALT_QUANTITY_UNITS";
	private static final String ATTRIBUTES               = "ATTRIBUTES";
	private static final String BASE_QUANTITY_UNIT       = "BASE_QUANTITY_UNIT";
	private static final String CT_FIELDS                = "CT_FIELDS";
	private static final String DATA                     = "DATA";
	private static final String ERROR_MESSAGE            = "ERROR_MESSAGE";
	private static final String FIELDNAME                = "FIELDNAME";
	/**
	 * Key passed to the engine factory to select the free goods engine.
	 */
	private static final String FREE_GOODS               = "FG";
	private static final String FREE_PRODUCT_GUID        = "FREE_PRODUCT_GUID";
	private static final String FREE_QUANTITY            = "FREE_QUANTITY";
	private static final String FREE_QUANTITY_UNIT       = "FREE_QUANTITY_UNIT";
	private static final String KOLNR                    = "KOLNR";
	private static final String KOTABNR                  = "KOTABNR";
	private static final String KSCHL					 = "KSCHL";
	private static final String INACTIVE                 = "INACTIVE";
	private static final String FINDING_DATA             = "FINDING_DATA";
	private static final String LINE_ID                  = "LINE_ID";
	private static final String REASON_FOR_ZERO_QUANTITY = "REASON_FOR_ZERO_QUANTITY";
	private static final String SALES_PRODUCT_GUID       = "SALES_PRODUCT_GUID";
	private static final String SALES_QUANTITY           = "SALES_QUANTITY";
	private static final String SALES_QUANTITY_UNIT      = "SALES_QUANTITY_UNIT";
	private static final String STUNR                    = "STUNR";
	private static final String TIMESTAMP                = "TIMESTAMP";
	private static final String TIMESTAMP_FROM		     = "TIMESTAMP_FROM";
	private static final String TIMESTAMPS               = "TIMESTAMPS";
	private static final String TIMESTAMP_TO		     = "TIMESTAMP_TO";
	private static final String VALUE	                 = "VALUE";
	private static final String VALUES                   = "VALUES";
	private static final String VARNUMH                  = "VARNUMH";
	private static final String VAR_DATA                 = "VAR_DATA";
	private static final String VAR_KEYS                 = "VAR_KEYS";
	private static final String USAGE_DATA               = "USAGE_DATA";
	private static final String ZAEHK                    = "ZAEHK";
	private static final String UNIT                     = "UNIT";
	private static final String NUMERATOR                = "NUMERATOR";
	private static final String DENOMINATOR              = "DENOMINATOR";
	private static final String EXPONENT                 = "EXPONENT";
	
												
  /** Constructor */
  public DetermineFreeGoods() {
    super();
  }



  /**
   * Receive the requested data from the import parameters,
   * call the free goods determination engine and fill the export
   * table with the results of the free goods determination engine.
   */
  public void handleRequest() {
	try{

	  // The engine, conversion engine and procedure are resolved before the empty-request check,
	  // so they are looked up even when there are no rows to process.
	  String application = getImportString(IV_APPLICATION);
	  String procedureName = getImportString(IV_PROCEDURE_NAME);
	  // Only an uppercase 'X' switches the trace on here, while the result-control flags also
	  // accept a lowercase 'x'.
	  char performAnalysis = getImportChar(IV_PERFORM_ANALYSIS);
	  JCoStructure resultControl = getImportStructure(IS_RESULT_CONTROL);
	  JCoTable request = getImportTable(IT_REQUEST);

	  IFreeGoodsEngine findingEngine = FreeGoodsEngineFactory.getFactory().getEngine(FREE_GOODS);

	  IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();

	  IProcedure procedure = findingEngine.getProcedure(application, procedureName);

	  // A null or empty request ends the call with ET_RESULT left untouched; this guard also makes
	  // the do-while below safe, since it reads the first row without checking it.
	  if(request == null || request.isEmpty()){
		return;
	  }
	  
	  // Declared once outside the loop and overwritten on every row, so no value carries over from
	  // one request line to the next.
	  String lineID = null;
	  String salesProductGUID = null;
	  String salesQuantity = null;
	  String salesQuantityUnit = null;
	  String baseQuantityUnit = null;
	  JCoTable alternativeQuantityUnits = null;
	  JCoTable attributes = null;
	  JCoTable timestamps = null;

	  request.firstRow();
	  do{

		lineID = request.getString(LINE_ID);
		salesProductGUID = request.getString(SALES_PRODUCT_GUID);
		salesQuantity = request.getString(SALES_QUANTITY);
		salesQuantityUnit = request.getString(SALES_QUANTITY_UNIT);
		baseQuantityUnit = request.getString(BASE_QUANTITY_UNIT);
		alternativeQuantityUnits = request.getTable(ALT_QUANTITY_UNITS);
		attributes = request.getTable(ATTRIBUTES);
		timestamps = request.getTable(TIMESTAMPS);

		// A fresh conversion product is created for every row from the product GUID and base unit
		// only; the other identifying arguments are passed as null.
		IConversionProduct conversionProduct = conversionEngine.getConversionProduct(salesProductGUID, null, null, null, null, null, baseQuantityUnit);
	
		// Runs before the sales quantity is built so the product already carries the row's
		// alternative unit mappings; the returned product is the same object, so the result is not
		// kept.
		setAlternativeQuantityUnits(alternativeQuantityUnits, conversionProduct);

		// The sales quantity string goes straight into a BigDecimal, so "10.5" becomes 10.5, but
		// an empty or non-numeric string throws NumberFormatException, which the BaseException
		// handler does not catch.
		IQuantityValue salesQuantityValue = conversionEngine.getQuantityValue(new BigDecimal(salesQuantity), salesQuantityUnit, conversionProduct);

		//free goods case
		IFreeGoodsItem freeGoodsItem = findingEngine.createFreeGoodsItem(procedure);
		freeGoodsItem.setPerformTrace(performAnalysis == 'X');
		freeGoodsItem.setSalesQuantity(salesQuantityValue);
		// Both setters return the item they were given, so reassigning it changes nothing but
		// keeps the call chain uniform.
		freeGoodsItem = setAttributes(attributes, freeGoodsItem);
		freeGoodsItem = setTimestamps(timestamps, freeGoodsItem);
		// Determination runs only after quantity, attributes and timestamps are set, because it
		// works from the state of the item.
		IFreeGoodsCondition[] freeGoodsConditions = freeGoodsItem.determineFreeGoods();
		// Each request row produces exactly one ET_RESULT row keyed by its LINE_ID, even when no
		// condition is found.
		fillExportParameterList(getExportTable(ET_RESULT), lineID, resultControl, freeGoodsConditions);

	  }while(request.nextRow()!=false);
	  
	}catch(BaseException e){
	  this.appendProtocolLine(e);
	}
  }
  
  /**
   * Adds one unit-to-fraction mapping per row whose UNIT is not null, passing NUMERATOR,
   * DENOMINATOR and EXPONENT unchanged; for example a row BOX, 12, 1, 0 becomes the call with
   * those four values. Rows with a null UNIT are skipped. An empty table returns the product
   * unchanged.
   */
  private IConversionProduct setAlternativeQuantityUnits(JCoTable alternativeQuantityUnits, IConversionProduct conversionProduct)throws ConversionMissingDataException{
	if(alternativeQuantityUnits.isEmpty()){
	  return conversionProduct;
	}
	alternativeQuantityUnits.firstRow();
	do{
	  if(alternativeQuantityUnits.getString(UNIT)!= null){
		conversionProduct.addAlternativeUnitToFractionMapping(alternativeQuantityUnits.getString(UNIT), alternativeQuantityUnits.getInt(NUMERATOR), alternativeQuantityUnits.getInt(DENOMINATOR), alternativeQuantityUnits.getInt(EXPONENT));
	  }
	}while(alternativeQuantityUnits.nextRow()!=false);
	return conversionProduct;
  }
	
  /**
   * Sets the user defined attributes as attribute bindings of the
   * free goods item. Each row holds a field name and a table of values.
   * @param attributes the attributes.
   * @param freeGoodsItem the free goods item.
   * @return the free goods item.
   */
  private IFreeGoodsItem setAttributes(JCoTable attributes, IFreeGoodsItem freeGoodsItem){
	if(attributes.isEmpty()){
	  return freeGoodsItem;
	}
	attributes.firstRow();
	do{
	  String name = attributes.getString(FIELDNAME);
	  // Each attribute row holds its own nested VALUES table, read by column index 0 instead of by
	  // name.
	  JCoTable valuesTable = attributes.getTable(VALUES); 
	  List valuesList = new ArrayList();
	  // firstRow is called before the emptiness check; when VALUES is empty the loop is skipped
	  // and the binding still gets a zero-length array.
	  valuesTable.firstRow();
	  if(!valuesTable.isEmpty()){
		do{
		  valuesList.add(valuesTable.getString(0));
		}while(valuesTable.nextRow()!=false);
	  }
	  // Copies the collected strings in row order, so values A and B become the array {A, B} bound
	  // under FIELDNAME.
	  String[] values = new String[valuesList.size()];
	  valuesList.toArray(values);
	  freeGoodsItem.setAttributeBinding(name, values);
	}while(attributes.nextRow() != false);
	return freeGoodsItem;
  }
  
  
  /**
   * Sets the user defined timestamps as condition access timestamps
   * of the free goods item.
   * @param timestamps a JCoTable which holds the timestamps.
   * @param freeGoodsItem the free goods item.
   * @return the free goods item.
   */
  
  private IFreeGoodsItem setTimestamps(JCoTable timestamps, IFreeGoodsItem freeGoodsItem){
	// An empty timestamps table leaves the item without any access timestamps set here.
	if(timestamps.isEmpty()){
	  return freeGoodsItem;
	}
	timestamps.firstRow();
	do{
	  String name = timestamps.getString(FIELDNAME);
	  String timestampName = timestamps.getString(TIMESTAMP);
	  SAPTimestamp timestamp = null;
	  // The TIMESTAMP column is parsed as a 14-character year-month-day-hour-minute-second string,
	  // and the result is bound under the row's FIELDNAME as a condition access timestamp.
	  timestamp = new SAPTimestamp(SAPTimestamp.parseyyyyMMddHHmmss(timestampName));
	  if(timestamp != null)
		freeGoodsItem.setConditionAccessTimestamp(name, timestamp);
	}while(timestamps.nextRow() != false);
	return freeGoodsItem;
  }
  
  
  /**
   * Appends one result row for the line and then one DATA sub-row per condition, so an empty
   * condition array still yields a row with an empty DATA table. Optional column groups are filled
   * only when their result-control flag is "X" or "x"; any other value, blank included, leaves
   * them out.
   */
  private void fillExportParameterList(JCoTable result,
									   String lineID,
									   JCoStructure resultControl,
									   IFreeGoodsCondition[] freeGoodsConditions){
	// Each flag is read with toString on every call, once per request line, so the result-control
	// structure must have all five fields set to a non-null value.
	String findingData         = resultControl.getValue(FINDING_DATA).toString();
	String conditionTechniqueFields    = resultControl.getValue(CT_FIELDS).toString();
	String variableKeyFields     = resultControl.getValue(VAR_KEYS).toString();
	String variableDataFields    = resultControl.getValue(VAR_DATA).toString();
	String usageFields           = resultControl.getValue(USAGE_DATA).toString();
	// appendRow makes the new row current, which is why the following setValue and getTable calls
	// act on it.
	result.appendRow();
	result.setValue(LINE_ID, lineID);
	// DATA is the nested table of the row just appended, so conditions for one line never mix with
	// another line's.
	JCoTable dataTable = result.getTable(DATA);
	for(int c=0; c<freeGoodsConditions.length; c++){
	  IFreeGoodsCondition freeGoodsCondition = freeGoodsConditions[c];
	  IFreeGoodsConditionRecord freeGoodsConditionRecord = freeGoodsCondition.getFreeGoodsConditionRecord();
	  // These base columns are written for every condition regardless of the result-control flags.
	  dataTable.appendRow();
	  dataTable.setValue(VARNUMH, freeGoodsConditionRecord.getId());
	  dataTable.setValue(FREE_PRODUCT_GUID, freeGoodsCondition.getAdditionalProduct());
	  dataTable.setValue(FREE_QUANTITY, freeGoodsCondition.getCalculatedFreeQuantity().getValue());
	  dataTable.setValue(FREE_QUANTITY_UNIT, freeGoodsCondition.getCalculatedFreeQuantity().getUnitName());
	  dataTable.setValue("MINIMUM_QUANTITY", freeGoodsCondition.getMinimumFreeGoodsQuantity().getValue());
	  dataTable.setValue("FREE_GOODS_QUANTITY", freeGoodsCondition.getFreeGoodsQuantity().getValue());
	  dataTable.setValue("FREE_GOODS_QUANTITY_UNIT", freeGoodsCondition.getFreeGoodsQuantity().getUnitName());
	  dataTable.setValue("ADDITIONAL_QUANTITY", freeGoodsCondition.getAdditionalQuantity().getValue());
	  dataTable.setValue("ADDITIONAL_QUANTITY_UNIT", freeGoodsCondition.getAdditionalQuantity().getUnitName());
	  dataTable.setValue("EXCL_INCL_INDICATOR", freeGoodsCondition.getExclusiveInclusiveIndicator());
	  dataTable.setValue("CALCULATION_TYPE", freeGoodsCondition.getCalculationType());
	  dataTable.setValue(ERROR_MESSAGE, freeGoodsCondition.getErrorMessage());
	  dataTable.setValue(REASON_FOR_ZERO_QUANTITY, freeGoodsCondition.getReasonForZeroQuantity());
	  // Finding data adds the step number and counter, the access counter, the finding timestamp
	  // and the name part of the access's condition table.
	  if(findingData.equals("X") || findingData.equals("x")){
		dataTable.setValue(STUNR, freeGoodsCondition.getStep().getStepNumber());
		dataTable.setValue(ZAEHK, freeGoodsCondition.getStep().getCounter());
		dataTable.setValue(KOLNR, freeGoodsCondition.getAccess().getCounter());
		dataTable.setValue(TIMESTAMP, freeGoodsCondition.getConditionFindingTimestamp().toString());
		dataTable.setValue(KOTABNR, freeGoodsCondition.getAccess().getConditionTable().getNamePart());
	  }
	  // Condition technique fields add the condition type name and the validity start and end as
	  // strings.
	  if(conditionTechniqueFields.equals("X") || conditionTechniqueFields.equals("x")){
		dataTable.setValue(KSCHL, freeGoodsConditionRecord.getConditionType().getName());
		dataTable.setValue(TIMESTAMP_FROM, freeGoodsConditionRecord.getValidityStart().toString());
		dataTable.setValue(TIMESTAMP_TO, freeGoodsConditionRecord.getValidityEnd().toString());
	  }
		
	  // Key names and values come from two parallel arrays matched by index; the loop runs over
	  // the names, so the values array must be at least as long.
	  if(variableKeyFields.equals("X") || variableKeyFields.equals("x")){
		JCoTable varKeys = dataTable.getTable(VAR_KEYS);
		String[] varKeyNames = freeGoodsConditionRecord.getVariableKeyNames();
		String[] varKeyValues = freeGoodsConditionRecord.getVariableKeyValues();
		for(int i=0; i<varKeyNames.length; i++) {
		  varKeys.appendRow(); 
		  varKeys.setValue(FIELDNAME, varKeyNames[i]);
		  varKeys.setValue(VALUE, varKeyValues[i]);
		}
	  }
	  // Variable data is exported the same way as the keys, one FIELDNAME and VALUE row per name
	  // at the same index.
	  if(variableDataFields.equals("X") || variableDataFields.equals("x")){
		JCoTable varData = dataTable.getTable(VAR_DATA);
		String[] varDataNames = freeGoodsConditionRecord.getVariableDataNames();
		String[] varDataValues = freeGoodsConditionRecord.getVariableDataValues();
		for(int i=0; i<varDataNames.length; i++) {
		  varData.appendRow(); 
		  varData.setValue(FIELDNAME, varDataNames[i]);
		  varData.setValue(VALUE, varDataValues[i]);
		}
	  }
		
	  // Usage fields are taken from the record's condition table, and each value is looked up on
	  // the record by that field's name.
	  if(usageFields.equals("X") || usageFields.equals("x")){
		JCoTable usageData = dataTable.getTable(USAGE_DATA);
		IUsageField[] usageDataNames = freeGoodsConditionRecord.getConditionTable().getUsageFields();
		for(int i=0; i<usageDataNames.length; i++) {
		  usageData.appendRow(); 
		  String fieldname = usageDataNames[i].getName();
		  usageData.setValue(FIELDNAME, fieldname);
		  usageData.setValue(VALUE, freeGoodsConditionRecord.getUsageFieldValue(fieldname));
		}
	  }
	}
  }

 
}
