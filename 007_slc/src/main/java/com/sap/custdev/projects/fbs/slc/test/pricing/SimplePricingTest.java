/*
 * Exploratory pricing run that gets a product, creates a document and adds one item. It then
 * prints the product, the document's attribute environment and the item's context to standard
 * output. Nothing is checked against an expected value. An SPCPricingException at any step skips
 * the rest and is logged when error level is enabled, and END is printed either way.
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
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.condmgnt.finding.IAttributeBinding;

import java.util.Map;

public class SimplePricingTest extends AbstractTest
{

  private static final ILoggingHandle logging = LoggingServiceFactory
      .getLoggingHandle(SimplePricingTest.class);

  public SimplePricingTest(TestSuite suite)
  {
    super(suite);
  }

  public void execute()
  {
    // The pricing instance is obtained here, so the inherited empty setUp and tearDown are enough.
    SPCPricing pr = SPCPricingFactory.getInstance("CRM");
    try
    {
      ISPCProduct prod = pr.getProduct("00000000000000000000000000000000");
      SPCDocumentDataBean docData = new SPCDocumentDataBean("CRM", "PR",
          "<pricingprocname>", "EUR", "EUR");
      ISPCDocument spcDocument = pr.createSPCDocument(docData);
      IAttributeBinding[] attrs = spcDocument.getAttributeEnvironment();
      SPCItemDataBean itemData = new SPCItemDataBean(spcDocument.getId(),
          "00000000000000000000000000000000");
      ISPCItem item = pr.addSPCItem(itemData, null);
      Map<?, ?> context = item.getContext();

      // TODO Richtig testen ...
      System.out.println(prod);
      // Printing an array uses Object.toString, so this shows the array's type and hash, not its
      // elements.
      System.out.println(attrs);
      System.out.println(context);

    }
    catch (SPCPricingException e)
    {
      if (logging.beError())
      {
        logging.errorT("Exception : " + e);
      }
    }
    System.out.println("END");
  }

}
