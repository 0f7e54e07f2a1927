/*
 * Runs a single document-level pricing check. setUp obtains the pricing API for usage "CRM" and
 * tearDown drops it, so execute needs setUp first. The test builds a document, fills one item with
 * quantities, weights, exchange-rate settings and a long list of single-valued attributes, and
 * prices that item. It then logs success only when the item's net value is exactly 230. Failures
 * are logged as fatal on the class location and never thrown, so the caller cannot tell a failed
 * run from a passed one by exceptions.
 */
package com.sap.custdev.projects.fbs.slc.test.pricing;

import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingFactory;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCDocumentDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCItemDataBean;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.tc.logging.Location;

import java.math.BigDecimal;

public class DocumentPricingTest extends AbstractTest {

  private static Location location = Location.getLocation(DocumentPricingTest.class);
  
  /**
   * Set only by setUp and cleared by tearDown; testPriceProduct dereferences it, so calling
   * execute without setUp fails with a NullPointerException.
   */
  private SPCPricing pr;
  
  public DocumentPricingTest(TestSuite suite) {
    super(suite);
  }

  /**
   * 
   * @see com.sap.custdev.projects.fbs.slc.test.pricing.AbstractTest#execute()
   */
  public void execute() {
    testPriceProduct();
  }

  public void setUp() {
    pr = SPCPricingFactory.getInstance("CRM");
  }

  public void tearDown() {
    pr = null;
  }
  
  private void testPriceProduct() {
    try {
      // The document uses usage "CRM" and passes "USD" for both currency arguments, which matches
      // the item's CURRENCY and REF_CURRENCY attributes below.
      SPCDocumentDataBean docData = new SPCDocumentDataBean("CRM", "PR", "0CRM01", "USD", "USD");
      ISPCDocument doc = pr.createSPCDocument(docData);
      // The item is tied to the document through the document id, so the document must be created
      // first.
      SPCItemDataBean itemData = new SPCItemDataBean(doc.getId(), "A4DB018FD3CCD411858800902761A739");       
      itemData.setExchangeRateDate(new SAPDate(2003, 5, 22));
      itemData.setExchangeRateType("M");
      // An exchange rate of 1 and a sales quantity of 1 keep the expected net value equal to the
      // price of a single unit in the document currency.
      itemData.setExternalExchangeRateValue(new BigDecimal(1));
      itemData.setSalesQuantityValue(new BigDecimal(1));
      itemData.setSalesQuantityUnit("ST");
      itemData.setGrossWeightValue(new BigDecimal(18));
      itemData.setNetWeightValue(new BigDecimal(18));
      itemData.setGrossWeightUnit("KG");
      itemData.setNetWeightUnit("KG");
      // Every attribute value is a one-element string array, and the date values use the same
      // yyyyMMdd text as the access timestamp below.
      itemData.addItemAttribute("CREATED_AT", new String[] {"20030522"});      
      itemData.addItemAttribute("PRICE_DATE", new String[] {"20030522"});
      itemData.addItemAttribute("BOR_OBJECT_TYPE", new String[] {"BUS2000131"});
      itemData.addItemAttribute("CASH_DISC", new String[] {"X"});
      itemData.addItemAttribute("CURRENCY", new String[] {"USD"});
      itemData.addItemAttribute("DIS_CHANNEL", new String[] {"30"});
      itemData.addItemAttribute("FREE_QUANTITY", new String[] {"0.000"});
      itemData.addItemAttribute("INCOTERMS1", new String[] {"FH"});
      itemData.addItemAttribute("INCOTERMS2", new String[] {""});
      itemData.addItemAttribute("INDICATOR_IC", new String[] {""});
      itemData.addItemAttribute("PMNTTRMS", new String[] {"0001"});
      itemData.addItemAttribute("PRC_INDICATOR", new String[] {"X"});
      itemData.addItemAttribute("PRED_ITEM_GUID", new String[] {"00000000000000000000000000000000"});
      itemData.addItemAttribute("PRICE_GRP", new String[] {""});
      itemData.addItemAttribute("PRICE_LIST", new String[] {""});
      itemData.addItemAttribute("PRICE_PRODUCT", new String[] {"A4DB018FD3CCD411858800902761A739"});
      itemData.addItemAttribute("PRICING_PROCESS", new String[] {""});
      itemData.addItemAttribute("PRODUCT", new String[] {"A4DB018FD3CCD411858800902761A739"});
      itemData.addItemAttribute("PROD_PR_GROUP", new String[] {""});
      itemData.addItemAttribute("PROV_LOCK_REASON", new String[] {""});
      itemData.addItemAttribute("REF_CURRENCY", new String[] {"USD"});
      itemData.addItemAttribute("REVERSAL", new String[] {""});
      itemData.addItemAttribute("SALES_ORG", new String[] {"O 50000609"});
      itemData.addItemAttribute("SOLD_TO_PARTY", new String[] {"8DB1916646C4D411917708000627B381"});
      itemData.addItemAttribute("TAX_DEPART_CTY", new String[] {"US"});
      itemData.addItemAttribute("TAX_X_TAXBAS_NET", new String[] {""});
      itemData.addItemAttribute("TTE_LOGSYS", new String[] {"DTZ_800"});
      
      // The condition access timestamp is parsed from the same "20030522" text as PRICE_DATE, so
      // condition records are looked up for that date.
      itemData.addConditionAccessTimestamp("PRICE_DATE", SAPTimestamp.parseDateOrTimestamp("20030522"));    
      itemData.setPerformPricingAnalysis(true);
      // The second argument is passed as null.
      ISPCItem item = pr.addSPCItem(itemData, null);
      
      try {
        item.pricing();
      } catch (ConversionMissingDataException e) {
        location.catching(e);
        location.fatalT("Test failed. Error during pricing.");
      }
      
      ICurrencyValue netValue = item.getNetValue();
      // The exact double comparison passes only when the value is exactly 230; for example, a
      // BigDecimal of 230.00 becomes 230.0 and passes, but 229.995 fails.
      if (netValue.getValue().doubleValue() == 230) {
        location.infoT("Test for net value: ok");
      } else {
        location.fatalT("Test failed. Net price is not correct.");
      }
      
    } catch (SPCPricingException e) {
      location.catching(e);
      location.fatalT("Test failed.");
    }
  }
  
}
