/*
 * Smoke test that runs entirely inside execute, with no setup or teardown of its own. It obtains
 * the pricing API for usage "CRM", looks up a product and creates a document in EUR. It then adds
 * one item for the same product id as the lookup and prints the product, the document's attribute
 * bindings and the item context. A pricing exception is printed rather than logged, and "END" is
 * printed either way.
 */
package com.sap.custdev.projects.fbs.slc.test.pricing;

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

public class SimplePricingTest extends AbstractTest {

  public SimplePricingTest(TestSuite suite) {
    super(suite);    
  }

  /* (non-Javadoc)
   * @see com.sap.custdev.projects.fbs.slc.test.pricing.AbstractTest#execute()
   */
  public void execute() {    
    SPCPricing pr = SPCPricingFactory.getInstance("CRM");
    try {
      ISPCProduct prod = pr.getProduct("00000000000000000000000000000000");
      
      // Create document
      SPCDocumentDataBean docData = new SPCDocumentDataBean("CRM", "PR", "<pricingprocname>", "EUR", "EUR");
      ISPCDocument spcDocument = pr.createSPCDocument(docData);
      // The array is printed with println, which shows the array reference rather than each
      // binding.
      IAttributeBinding[] attrs = spcDocument.getAttributeEnvironment();
      
      // Create item
      SPCItemDataBean itemData = new SPCItemDataBean(spcDocument.getId(), "00000000000000000000000000000000");
      // No item data is set beyond the document id and product id, and the second argument is
      // passed as null.
      ISPCItem item = pr.addSPCItem(itemData, null);
      Map<?, ?> context = item.getContext();
      
      System.out.println(prod);
      System.out.println(attrs);
      System.out.println(context);
    } catch (SPCPricingException e) {
      // Only the stack trace is printed; the println of "END" below still runs.
      e.printStackTrace();
    }
    
    System.out.println("END");
  }

}
