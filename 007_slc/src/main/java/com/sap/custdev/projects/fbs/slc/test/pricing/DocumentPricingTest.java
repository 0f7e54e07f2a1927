/*
 * Prices one document item end to end and checks its net value. setUp stores a pricing instance
 * for "CRM" in a field, execute runs the single scenario, and tearDown clears the field, so the
 * scenario depends on setUp having run first, as AbstractTest.run ensures. The scenario builds a
 * document, fills an item with exchange-rate, quantity, weight and attribute data, adds it, prices
 * it and compares the net value with 230. Outcomes are reported only through the logging handle;
 * no exception reaches the caller.
 */
package com.sap.custdev.projects.fbs.slc.test.pricing;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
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

import java.math.BigDecimal;

public class DocumentPricingTest extends AbstractTest {

    private static final ILoggingHandle location =
        LoggingServiceFactory.getLoggingHandle(DocumentPricingTest.class);

    /**
     * Non-null only between setUp and tearDown, so testPriceProduct must run inside run() and not
     * on its own.
     */
    private SPCPricing pr;

    public DocumentPricingTest(TestSuite s) {
        super(s);
    }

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
            // create pricing document
            SPCDocumentDataBean docData =
                new SPCDocumentDataBean("CRM", "PR", "0CRM01", "USD", "USD");

            // The id of this document is passed to the item data below, which ties the item to
            // this document.
            ISPCDocument doc = pr.createSPCDocument(docData);

            // create item data
            SPCItemDataBean itemData =
                new SPCItemDataBean(doc.getId(), "A4DB018FD3CCD411858800902761A739");

            itemData.setExchangeRateDate(new SAPDate(2003, 5, 22));
            itemData.setExchangeRateType("M");
            itemData.setExternalExchangeRateValue(new BigDecimal(1));
            // One sales unit of "ST" with 18 KG gross and net weight; these values feed the
            // pricing that must yield the expected net value.
            itemData.setSalesQuantityValue(new BigDecimal(1));
            itemData.setSalesQuantityUnit("ST");
            itemData.setGrossWeightValue(new BigDecimal(18));
            itemData.setNetWeightValue(new BigDecimal(18));
            itemData.setGrossWeightUnit("KG");
            itemData.setNetWeightUnit("KG");

            // Each attribute is given as a one-element string array, and several keys are added
            // with an empty string as their single value.
            itemData.addItemAttribute("CREATED_AT", new String[] { "20030522" });
            itemData.addItemAttribute("PRICE_DATE", new String[] { "20030522" });
            itemData.addItemAttribute("BOR_OBJECT_TYPE", new String[] { "BUS2000131" });
            itemData.addItemAttribute("CASH_DISC", new String[] { "X" });
            itemData.addItemAttribute("CURRENCY", new String[] { "USD" });
            itemData.addItemAttribute("DIS_CHANNEL", new String[] { "30" });
            itemData.addItemAttribute("FREE_QUANTITY", new String[] { "0.000" });
            itemData.addItemAttribute("INCOTERMS1", new String[] { "FH" });
            itemData.addItemAttribute("INCOTERMS2", new String[] { "" });
            itemData.addItemAttribute("INDICATOR_IC", new String[] { "" });
            itemData.addItemAttribute("PMNTTRMS", new String[] { "0001" });
            itemData.addItemAttribute("PRC_INDICATOR", new String[] { "X" });
            itemData.addItemAttribute("PRED_ITEM_GUID", new String[] { "00000000000000000000000000000000" });
            itemData.addItemAttribute("PRICE_GRP", new String[] { "" });
            itemData.addItemAttribute("PRICE_LIST", new String[] { "" });
            itemData.addItemAttribute("PRICE_PRODUCT", new String[] { "A4DB018FD3CCD411858800902761A739" });
            itemData.addItemAttribute("PRICING_PROCESS", new String[] { "" });
            itemData.addItemAttribute("PRODUCT", new String[] { "A4DB018FD3CCD411858800902761A739" });
            itemData.addItemAttribute("PROD_PR_GROUP", new String[] { "" });
            itemData.addItemAttribute("PROV_LOCK_REASON", new String[] { "" });
            itemData.addItemAttribute("REF_CURRENCY", new String[] { "USD" });
            itemData.addItemAttribute("REVERSAL", new String[] { "" });
            itemData.addItemAttribute("SALES_ORG", new String[] { "O 50000609" });
            itemData.addItemAttribute("SOLD_TO_PARTY", new String[] { "8DB1916646C4D411917708000627B381" });
            itemData.addItemAttribute("TAX_DEPART_CTY", new String[] { "US" });
            itemData.addItemAttribute("TAX_X_TAXBAS_NET", new String[] { "" });
            itemData.addItemAttribute("TTE_LOGSYS", new String[] {"DTZ_800" });

            // PRICE_DATE is parsed from the same date string used in the attributes above, so the
            // access timestamp and the attribute agree.
            itemData.addConditionAccessTimestamp("PRICE_DATE", SAPTimestamp.parseDateOrTimestamp("20030522"));

            itemData.setPerformPricingAnalysis(true);

            // adding item
            ISPCItem item = pr.addSPCItem(itemData, null);

            // pricing
            try {
                // A ConversionMissingDataException is logged as fatal but not rethrown, so
                // execution still goes on to read the net value below.
                item.pricing();
            } catch (ConversionMissingDataException e) {
                location.catching(e);
                location.fatalT("Test failed. Error during pricing.");
            }

            // test result
            ICurrencyValue netValue = item.getNetValue();

            // Passes only when the value as a double is exactly 230.0; for example 229.99 or
            // 230.01 logs a fatal failure.
            if (netValue.getValue().doubleValue() == 230.0) {
                location.debugT("Test for net value: ok");
            } else {
                location.fatalT("Test failed. Net price is not correct.");
            }
        } catch (SPCPricingException e) {
            location.catching(e);
            location.fatalT("Test failed.");
        }
    }
}
