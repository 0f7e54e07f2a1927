/*
 * Test run by the suite through execute, which runs only the configuration check. That check opens
 * a session on the configuration session shared in the suite's global data. It then creates a
 * configuration for product "FBS_OFFICE" with a stored result, prints the new configuration id,
 * reads its instances and prints "END". A second method prices one item through the SLC pricing
 * API. It uses the same item data as the document-level test, marks the item as an SLC product,
 * reads the pricing trace and checks for a net value of 230. setUp builds a new pricing instance
 * for "CRM", and tearDown clears it.
 */
package com.sap.custdev.projects.fbs.slc.test.pricing;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCDocument;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCItem;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricingFactory;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCDocumentDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCItemDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.tc.logging.Location;

import java.math.BigDecimal;

public class SLCPricingTest extends AbstractTest {
  
  private static Location location = Location.getLocation(SLCPricingTest.class);
  
  /**
   * Created fresh in setUp through newInstance and set to null in tearDown; only the pricing
   * method reads it.
   */
  private SLCPricing pr;

  public SLCPricingTest(TestSuite suite) {
    super(suite);
  }

  /* (non-Javadoc)
   * @see com.sap.custdev.projects.fbs.slc.test.pricing.AbstractTest#setUp()
   */
  public void setUp() {
    pr = SLCPricingFactory.newInstance("CRM");  
  }

  /* (non-Javadoc)
   * @see com.sap.custdev.projects.fbs.slc.test.pricing.AbstractTest#tearDown()
   */
  public void tearDown() {
    pr = null;
  }
  
  public void execute() {
    testConfig();
  }
  
  private void testConfig() {
    // The session comes from the suite's global data, so it is shared with the other tests of the
    // same suite, and createSession here acts on that shared object.
    IConfigSession configSession = getSuite().globalData.configSession;
      // Simulation mode is passed as the string "true", not a boolean. The document id is "12345",
      // the guid and last argument are null, and both flags are false.
      configSession.createSession("true", // Simulation mode
                                  "12345", // Document ID
                                  null, // Document guid (32 characters)
                                  false, // Reset last config flag
                                  false, // Version mode
                                  null);
    try {
      // Only the product id, product version, default profile and the save-in-database flag are
      // given; every other argument is null, including the configuration id.
      String configId = configSession.createConfig(null, // KBName
                                                   null, // KBAbsolutePath
                                                   null, // KBLogsys
                                                   null, // KBVersion
                                                   "FBS_OFFICE", // Product ID
                                                   "0.0.0.1", // Product version
                                                   "FBS_OFFICE", // Default config profile
                                                   null, // Language       
                                                   null, // External configuration
                                                   null, // Mask descriptions
                                                   null, // Document ID
                                                   null, // Config ID
                                                   true, // Save in database
                                                   null); // Initial state profile
      // The id is printed to standard output rather than the logging location.
      System.out.println(configId);
      // The returned instances are not kept, so this call only checks that reading them completes
      // without an IpcCommandException.
      configSession.getInstances(configId, true);
      System.out.println("END");
    } catch (IpcCommandException e) {
      e.printStackTrace();
    }
    
  }

  /**
   * Builds the same document and item data as the document-level test, but through the SLC beans
   * and the SLC pricing API held in pr.
   */
  private void testPriceSimpleProduct() {
    try {
      // Usage "CRM" with "USD" as both currencies, matching the CURRENCY and REF_CURRENCY
      // attributes set on the item.
      SLCDocumentDataBean docData = new SLCDocumentDataBean("CRM", "PR", "0CRM01", "USD", "USD");
      ISLCDocument doc = pr.createSLCDocument(docData);
      // The item is bound to the document by its id, so the document must exist first.
      SLCItemDataBean itemData = new SLCItemDataBean(doc.getId(), "A4DB018FD3CCD411858800902761A739");       
      itemData.setExchangeRateDate(new SAPDate(2003, 5, 22));
      itemData.setExchangeRateType("M");
      itemData.setExternalExchangeRateValue(new BigDecimal(1));
      itemData.setSalesQuantityValue(new BigDecimal(1));
      itemData.setSalesQuantityUnit("ST");
      itemData.setGrossWeightValue(new BigDecimal(18));
      itemData.setNetWeightValue(new BigDecimal(18));
      itemData.setGrossWeightUnit("KG");
      itemData.setNetWeightUnit("KG");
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
      
      // The access timestamp uses the same "20030522" date as PRICE_DATE, so condition lookup runs
      // for that date.
      itemData.addConditionAccessTimestamp("PRICE_DATE", SAPTimestamp.parseDateOrTimestamp("20030522"));    
      itemData.setPerformPricingAnalysis(true);
      // Unlike the plain document test, the item is flagged through setSlcProduct(true) before
      // being added.
      itemData.setSlcProduct(true);
      ISLCItem item = pr.addSLCItem(itemData, null);
      
      try {
        item.pricing();
      } catch (ConversionMissingDataException e) {
        location.catching(e);
        location.fatalT("Test failed. Error during pricing.");
      }
      // The XML trace string is fetched but neither stored nor logged.
      item.getPricingItem().getTraceAsXMLString();
      
      ICurrencyValue netValue = item.getNetValue();
      // Exact double equality with 230, so a net value of 230.00 passes while any rounding
      // difference fails.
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
