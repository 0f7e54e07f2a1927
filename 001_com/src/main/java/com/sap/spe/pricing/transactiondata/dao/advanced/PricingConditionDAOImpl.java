/*
 * Reads the condition rows of pricing documents from the table registered under the logical ID in
 * DbPricingCondition, and turns each row into a PricingConditionTO. The nested holder maps logical
 * column IDs to physical names through its TABLE, and every part of the query uses that mapping: a
 * fixed 49-column projection, a filter that always includes the caller's client, and a five-column
 * sort. The single-document method delegates to the array method. That method reads the rows in
 * sort order and fills the transfer object by column position, so the projection order and the row
 * reads must change together.
 */
package com.sap.spe.pricing.transactiondata.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.pricing.customizing.dao.PricingDatabase;
import com.sap.spe.pricing.transactiondata.dao.PricingConditionDAO;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance fields. Each call issues one db_read_table read against the database returned
 * by db.getDb() and builds a fresh list.
 */
public class PricingConditionDAOImpl implements PricingConditionDAO {
   /**
    * Holds the logical column IDs of the condition table. Queries never use these strings
    * directly; each one goes through TABLE.getColumnName to get the physical column name.
    */
   private static class DbPricingCondition {
      /**
       * Logical ID under which PricingDatabase.DATABASE registers the condition table; TABLE is
       * looked up with it.
       */
      static final String TABLE_ID = "pricingConditionTransactionData";
      static final String CLIENT = "client";
      static final String DOCUMENT_CONDITION_NUMBER = "documentConditionNumber";
      static final String CONDITION_ITEM_NUMBER = "conditionItemNumber";
      static final String STEP_NUMBER = "stepNumber";
      static final String CONDITION_COUNTER = "conditionCounter";
      static final String APPLICATION = "application";
      static final String CONDITION_TYPE = "conditionType";
      static final String CONDITION_PRICING_DATE = "conditionPricingDate";
      static final String CALCULATION_TYPE = "calculationType";
      static final String CONDITION_BASE_VALUE = "conditionBaseValue";
      static final String RATE = "rate";
      static final String CURRENCY_KEY = "currencyKey";
      static final String CONDITION_EXCHANGE_RATE_LOCAL_CURRENCY_CONVERSION =
         "conditionExchangeRateLocalCurrencyConversion";
      static final String CONDITION_PRICING_UNIT = "conditionPricingUnit";
      static final String DOCUMENT_CONDITION_UNIT = "documentConditionUnit";
      static final String NUMERATOR_CONVERTION_CONDITION_BASE_UNIT =
         "numeratorConvertionConditionBaseUnit";
      static final String DENOMINATOR_CONVERTION_CONDITION_BASE_UNIT =
         "denominatorConvertionConditionBaseUnit";
      static final String BASE_TEN_CONVERTION_EXPONENT_FLOATING_POINT_DISPLAY =
         "baseTenConvertionExponentFloatingPointDisplay";
      static final String CONDITION_CATEGORY = "conditionCategory";
      static final String INDICATOR_STATISTICAL = "indicatorStatistical";
      static final String INDICATOR_ACCRUALS = "indicatorAccruals";
      static final String INDICATOR_INVOICE_LIST = "indicatorInvoiceList";
      static final String CONDITION_ORIGIN = "conditionOrigin";
      static final String INDICATOR_GROUP_CONDITION = "indicatorGroupCondition";
      static final String INDICATOR_CONDITION_UPDATE = "indicatorConditionUpdate";
      static final String ACCESS_NUMBER = "accessNumber";
      static final String CONDITION_RECORD_NUMBER = "conditionRecordNumber";
      static final String CONDITION_SEQUENTIAL_NUMBER = "conditionSequentialNumber";
      static final String ACCOUNT_KEY = "accountKey";
      static final String ACCOUNT_NUMBER_GL1 = "accountNumberGL1";
      static final String TAX_CODE = "taxCode";
      static final String ACCOUNT_KEY_ACCRUALS_OR_PROVISIONS =
         "accountKeyAccrualsOrProvisions";
      static final String ACCOUNT_NUMBER_GL2 = "accountNumberGL2";
      static final String WITHHOLDING_TAX_CODE = "withholdingTaxCode";
      static final String ACCOUNT_NUMBER_VENDOR_OR_CREATOR =
         "accountNumberVendorOrCreditor";
      static final String CUSTOMER_NUMBER = "customerNumber";
      static final String ROUNDING_OFF_DIFFERENCE = "roundingOffDifference";
      static final String CONDITION_VALUE = "conditionValue";
      static final String CONDITION_CONTROL = "conditionControl";
      static final String CONDITION_IS_INACTIVE = "conditionIsInactive";
      static final String CONDITION_CLASS = "conditionClass";
      static final String HEADER_CONDITION_COUNTER = "headerConditionCounter";
      static final String INDICATOR_MAXIMUM_CONDITION_BASE_VALUE =
         "indicatorMaximumConditionBaseValue";
      static final String INDICATOR_MAXIMUM_CONDITION_BASE_AMOUNT =
         "indicatorMaximumConditionAmount";
      static final String CONDITION_BASE_VALUE_FACTOR = "conditionBaseValueFactor";
      static final String STRUCTURE_CONDITION = "structureCondition";
      static final String CONDITION_BASE_VALUE_FACTOR_PERIOD =
         "conditionBaseValueFactorPeriod";
      static final String SCALE_BASE_TYPE = "scaleBaseType";
      static final String SCALE_BASE_VALUE = "scaleBaseValue";
      static final String CONDITION_SCALE_UNIT = "conditionScaleUnit";
      static final String SCALE_CURRENCY = "scaleCurrency";
      static final String CONDITION_BASE_VALUE_PERCENTAL_OR_REBATE =
         "conditionBaseValuePercentalOrRebate";
      static final String CONDITION_CURRENCY = "conditionCurrency";
      static final String INDICATOR_CONDITION_INTER_COMPANY_BILLING =
         "indicatorConditionInterCompanyBilling";
      static final String INDICATOR_CONDITION_CONFIGURATION =
         "indicatorConditionConfiguration";
      static final String INDICATOR_CONDITION_CHANGED_MANUALLY =
         "indicatorConditionChangedManually";
      static final String PRICE_SOURCE = "priceSource";
      static final String VARIANT_CONDITION = "variantCondition";
      static final String DATA_SOURCE = "dataSource";
      static final String LEVEL_MULTI_LEVEL_BOM_EXPLOSION =
         "levelMultiLevelBOMExplosion";
      static final String PATH_MULTI_LEVEL_BOM_EXPLOSION =
         "pathMultiLevelBOMExplosion";
      static final String SCALE_TYPE = "scaleType";
      static final String CONDITION_TABLE_NAME = "conditionTableName";
   /**
    * Resolved once, when the nested class is first initialized. The string fields are compile-time
    * constants, so reading them does not trigger that initialization, but the first TABLE access
    * in a query does.
    */
   static final Table TABLE = (PricingDatabase.DATABASE.getTable(DbPricingCondition.TABLE_ID));
   }

	/**
	 * Builds the query from the two arrays and returns a list of PricingConditionTO, which is
	 * empty when nothing matches. With exactly one document ID and a null or empty itemIds, every
	 * item of that document is read. Otherwise entry i of both arrays forms one document/item
	 * pair, so itemIds must be non-null and documentIds must hold at least itemIds.length entries.
	 * A null itemIds on that path throws NullPointerException.
	 */
	public List getPricingConditions(String[] documentIds, String[] itemIds) {
              
      // Projection order fixes the column index of every row read below: index 0 is the item
      // number, 47 the document number and 48 the condition table name. Inserting or moving a
      // column here shifts every later index in the loop.
      String [] prj =        new String [] {
                    		 DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_ITEM_NUMBER),
                    		 DbPricingCondition.TABLE.getColumnName(DbPricingCondition.STEP_NUMBER),
                    		 DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_COUNTER),
                    		 DbPricingCondition.TABLE.getColumnName(DbPricingCondition.APPLICATION),
                    		 DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_TYPE),
                    		 DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_PRICING_DATE),
                    		
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CALCULATION_TYPE),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_BASE_VALUE),                    		
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.RATE),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CURRENCY_KEY),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_EXCHANGE_RATE_LOCAL_CURRENCY_CONVERSION),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_PRICING_UNIT),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.DOCUMENT_CONDITION_UNIT),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.NUMERATOR_CONVERTION_CONDITION_BASE_UNIT),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.DENOMINATOR_CONVERTION_CONDITION_BASE_UNIT),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.BASE_TEN_CONVERTION_EXPONENT_FLOATING_POINT_DISPLAY),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_CATEGORY),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.INDICATOR_STATISTICAL),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.INDICATOR_ACCRUALS),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.INDICATOR_INVOICE_LIST),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_ORIGIN),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.INDICATOR_GROUP_CONDITION),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.INDICATOR_CONDITION_UPDATE),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_RECORD_NUMBER),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.ACCOUNT_KEY),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.ACCOUNT_KEY_ACCRUALS_OR_PROVISIONS),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.ROUNDING_OFF_DIFFERENCE),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_VALUE),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_CONTROL),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_IS_INACTIVE),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_CLASS),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.HEADER_CONDITION_COUNTER),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_BASE_VALUE_FACTOR),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.SCALE_BASE_TYPE),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.SCALE_BASE_VALUE),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_SCALE_UNIT),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.SCALE_CURRENCY),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.INDICATOR_CONDITION_INTER_COMPANY_BILLING),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.INDICATOR_CONDITION_CONFIGURATION),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.INDICATOR_CONDITION_CHANGED_MANUALLY),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.VARIANT_CONDITION),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_BASE_VALUE_FACTOR_PERIOD),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.STRUCTURE_CONDITION),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.TAX_CODE),
                        DbPricingCondition.TABLE.getColumnName(DbPricingCondition.WITHHOLDING_TAX_CODE),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.DATA_SOURCE),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.SCALE_TYPE),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.DOCUMENT_CONDITION_NUMBER),
                    		DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_TABLE_NAME)
       };
      
      // Restricts every query to the client of the current runtime user, so rows of other clients
      // are not returned.
      String clientId=RuntimeInformation.getInstance().getUserInfo().getClient();
      sys_query_pair[] querypair;
      // Single-document case: it matches on client and document number alone, so all items of that
      // document are returned.
      if(documentIds.length==1 && (itemIds==null || itemIds.length==0))
      {
	      // Add conditions: client, document id
	      querypair = new sys_query_pair[2];
          querypair[0] = new sys_query_pair(
                  DbPricingCondition.TABLE.getColumnName(
                     DbPricingCondition.CLIENT),clientId);
	      querypair[1] = new sys_query_pair(DbPricingCondition.TABLE.getColumnName(
	      												DbPricingCondition.DOCUMENT_CONDITION_NUMBER), documentIds[0]);
      } else{
	      // Three pairs per item: client, document number and item number. For documentIds
	      // {"D1","D2"} and itemIds {"10","20"} the array holds six pairs, [client, D1, 10] then
	      // [client, D2, 20].
	      querypair=new sys_query_pair[3*itemIds.length];    
	      for(int i=0;i<itemIds.length;i++) { 
	          // The relation is carried on the client pair of each triple. Every triple after the
	          // first gets OR, so the triples act as alternative matches, one per document/item
	          // pair. The first triple gets a blank relation because nothing precedes it.
	          String relation="OR";
	          if(i==0) relation=" ";	      
	          querypair[3*i] = new sys_query_pair(DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CLIENT), clientId,"=",relation);
	          // Pairs document i with item i. The document and item conditions use the
	          // two-argument constructor, which leaves only the client pair of each triple
	          // carrying the relation.
	          querypair[3*i+1] = new sys_query_pair(DbPricingCondition.TABLE.getColumnName(DbPricingCondition.DOCUMENT_CONDITION_NUMBER), documentIds[i]);
	          querypair[3*i+2] = new sys_query_pair(DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_ITEM_NUMBER), itemIds[i]);
	     }
      } 
      
      // Add order
      String[] order = new String[5]; 
      // Sorting by client, document, item, step and counter keeps each item's conditions together,
      // ordered by step and then counter. The returned list keeps that sequence.
      order[0] = DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CLIENT);
      order[1] = DbPricingCondition.TABLE.getColumnName(DbPricingCondition.DOCUMENT_CONDITION_NUMBER);
      order[2] = DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_ITEM_NUMBER);
      order[3] = DbPricingCondition.TABLE.getColumnName(DbPricingCondition.STEP_NUMBER);
      order[4] = DbPricingCondition.TABLE.getColumnName(DbPricingCondition.CONDITION_COUNTER);
     

      // Create result set
      res condResult =db.getDb().db_read_table(DbPricingCondition.TABLE.getTableName(),
							                         querypair,
							                         prj,
							                         order);
      
      // Create ArrayList to return   
      List valueList = new ArrayList();
      // When the read yields no rows, the loop is skipped and the empty list is returned.
      if (!res.db_empty_results_p(condResult)) {
         // Each pass maps the current row and then calls db_next_row_p; without that advance
         // db_eof_p would never become true.
         while (!condResult.db_eof_p()) {
            // Create a new Pricing object and set properties
            PricingConditionTO pc    = new PricingConditionTO();
            // Column indices below follow the projection positions. The accessor used for each
            // index (string, decimal, date, char, int, double) has to return a type that fits the
            // field it is assigned to.
            pc.itemId                = condResult.db_get_row_element_string_no_nulls(0);
            // intValue drops any fraction, so a stored 12.7 becomes 12. The same applies to the
            // counter at index 2 and the header condition counter at index 31.
            pc.stepNumber            = condResult.db_get_row_element_decimal(1).intValue();
            pc.counter               = condResult.db_get_row_element_decimal(2).intValue();
            pc.application           = condResult.db_get_row_element_string_no_nulls(3);
            pc.conditionType         = condResult.db_get_row_element_string_nulls(4);
            pc.pricingDate           = condResult.db_get_row_element_date(5);
            
            pc.calculationType       = condResult.db_get_row_element_char(6);
            pc.conditionBaseValue    = condResult.db_get_row_element_decimal(7);
            pc.conditionRate     = condResult.db_get_row_element_decimal(8);
            // Index 9 is the CURRENCY_KEY column. The table's CONDITION_CURRENCY column is not
            // projected, so conditionCurrency comes from the currency key.
            pc.conditionCurrency     = condResult.db_get_row_element_string_no_nulls(9);
            
            // Indices 10 to 12 are the exchange rate, the pricing unit quantity and the
            // DOCUMENT_CONDITION_UNIT column, which fills pricingUnitUnit.
            pc.exchangeRate          = condResult.db_get_row_element_decimal(10);
            pc.pricingUnitValue      = condResult.db_get_row_element_decimal(11);
            pc.pricingUnitUnit       = condResult.db_get_row_element_string_no_nulls(12);
            // Indices 13 to 15 are the numerator, denominator and base-ten exponent for converting
            // the condition unit to the base unit, all read as ints.
            pc.conversionNumeratorConditionUnit2BaseUnit    = condResult.db_get_row_element_int(13);
            pc.conversionDenominatorConditionUnit2BaseUnit  = condResult.db_get_row_element_int(14);
            pc.conversionExponentConditionUnit2BaseUnit     = condResult.db_get_row_element_int(15);
            
            pc.category              = condResult.db_get_row_element_char(16);
            // Indices 17 to 19, and later 21, 22 and 37 to 39, are indicator columns read with
            // db_get_row_element_boolChar.
            pc.statistical           = condResult.db_get_row_element_boolChar(17);
            pc.accruals              = condResult.db_get_row_element_boolChar(18);
            pc.invoiceList           = condResult.db_get_row_element_boolChar(19);
            
            pc.origin                = condResult.db_get_row_element_char(20);
            pc.groupCondition        = condResult.db_get_row_element_boolChar(21);
            pc.conditionUpdate       = condResult.db_get_row_element_boolChar(22);
            // Index 23 is the condition record number; indices 24 and 25 are the account key and
            // the accruals or provisions account key.
            pc.conditionRecordId     = condResult.db_get_row_element_string_nulls(23);
            pc.accountKey            = condResult.db_get_row_element_string(24);
            pc.accountKeyAccrualsOrProvisions
						   = condResult.db_get_row_element_string(25);

            pc.roundingDifference    = condResult.db_get_row_element_decimal(26);
            pc.conditionValue        = condResult.db_get_row_element_decimal(27);

            pc.conditionControl      = condResult.db_get_row_element_char(28);
            pc.inactive              = condResult.db_get_row_element_char(29);
            pc.conditionClass        = condResult.db_get_row_element_char(30);
            pc.headerConditionCounter= condResult.db_get_row_element_decimal(31).intValue();

            // The factor comes back as a double and is wrapped with new BigDecimal(double), which
            // keeps the double's exact binary value. For example, a stored 0.1 becomes
            // 0.1000000000000000055511151231257827021181583404541015625.
            pc.conditionBaseValueFactor =new BigDecimal(condResult.db_get_row_element_double(32).doubleValue()); 

            pc.scaleBaseType         = condResult.db_get_row_element_string_no_nulls(33);
            pc.scaleBaseValue        = condResult.db_get_row_element_decimal(34);
            pc.scaleUnit             = condResult.db_get_row_element_string(35);
            pc.scaleCurrency         = condResult.db_get_row_element_string(36);

            pc.interCompanyBilling   = condResult.db_get_row_element_boolChar(37);
            pc.configuration         = condResult.db_get_row_element_boolChar(38);
            pc.changedManually       = condResult.db_get_row_element_boolChar(39);

            pc.variantCondition      = condResult.db_get_row_element_string(40);
            // The factor period at index 41 goes through the same double-to-BigDecimal conversion.
            pc.conditionBaseValueFactorPeriod = new BigDecimal(condResult.db_get_row_element_double(41).doubleValue());
            pc.structureCondition = condResult.db_get_row_element_char(42);
            pc.taxCode = condResult.db_get_row_element_string_no_nulls(43);
            pc.withholdingTaxCode       = condResult.db_get_row_element_string_no_nulls(44);
            pc.dataSource            = condResult.db_get_row_element_string(45);            
            pc.scaleType             = condResult.db_get_row_element_char(46);
            // The document number is read back from index 47 so that each transfer object records
            // which document it came from. Together with itemId from index 0, it identifies which
            // requested pair the row matched.
            pc.documentId            = condResult.db_get_row_element_string_no_nulls(47);
            // Index 48 is the last projected column, the condition table name; a column appended
            // to the projection would take index 49.
            pc.conditionTable        = condResult.db_get_row_element_string(48);

            
            // Add object to list
            valueList.add(pc);
            
            // Move on to next row in the result set
            condResult.db_next_row_p();
         }
      // Reached only after the loop has consumed every row, inside the non-empty branch.
      condResult.db_finish();
      }
      // Rows appear in the list in the sort order requested above.
      return valueList;
   }



   
   /**
    * Wraps the single ID in a one-element array and passes null items. That selects the
    * single-document branch, which returns all items of that document for the current client.
    */
   public List getPricingConditions(String documentId) {
   
     return getPricingConditions(new String [] {documentId}, null);
     
   }
   
}
