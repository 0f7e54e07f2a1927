/*
 * Runs two remote configuration sessions against one embedded container, which start builds before
 * the tests and stop closes afterwards. Each test looks up the bean's home under its java:global
 * name, opens a session with create, works through that session and removes it. The first test
 * creates a configuration from a knowledge base, sets a characteristic value and checks it
 * survives an XML round trip. The second test creates a pricing document with one item and checks
 * its net value.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingAttribute;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.client.ItemInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DocumentData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingAttribute;

import java.math.BigDecimal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.embeddable.EJBContainer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A remote configuration session created through the bean's home loads the knowledge base,
 * configures it, saves and restores the configuration, and prices a document.
 */
public class ConfigSessionBeanInContainerTest {

	/**
	 * Shared by both tests.
	 */
	private static EJBContainer container;

	@BeforeClass
	public static void start() throws Exception {
		container = SlcContainer.start();
	}

	@AfterClass
	public static void stop() {
		container.close();
	}

	@Test
	public void remoteSessionLoadsConfiguresAndRestoresTheKnowledgeBase() throws Exception {
		// The global JNDI name is the application and bean name, then "!" and the fully qualified
		// home interface name.
		IConfigSessionBeanHome home = (IConfigSessionBeanHome) container.getContext()
				.lookup("java:global/slc/ConfigSessionBean!" + IConfigSessionBeanHome.class.getName());
		// ejbCreate(kboSwitch, sessionId, dataSourceName, onDemandCsticCreation, useOnlyLocalDatasource, language)
		IConfigSessionBeanRemote session = home.create("true", "remote", "dummyDS", false, true, null);

		// The returned id names this configuration in every later call; only the knowledge base,
		// its version, the root product and the final flag are given.
		String configId = session.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true);
		// The test takes the first instance type returned and expects its characteristic names to
		// include RF_MATERIAL_ID_S.
		IInstanceTypeData[] types = session.getInstanceTypes(configId, "RF_ADD_PROD");
		assertTrue(Arrays.asList(types[0].getCsticNames()).contains("RF_MATERIAL_ID_S"));

		// The bean takes (instance, characteristic, flag, config) where the remote view names (config, instance, flag, characteristic).
		String root = session.getInstances(configId, false)[0].getInstId();
		ICsticData cstic = session.getCstic(root, "RF_ADDED_PRDS_MA", false, configId);
		// A value with only its name set replaces all values of the characteristic read above.
		CsticValueData value = new CsticValueData();
		value.setValueName("ABC");
		cstic.setCsticValues(new ICsticValueData[] { value });
		session.setCsticsValues(root, configId, false, new ICsticData[] { cstic });
		// Reads the characteristic again from the session, so the check sees the stored value
		// rather than the local object.
		assertEquals("ABC", session.getCstic(root, "RF_ADDED_PRDS_MA", false, configId).getCsticValues()[0].getValueName());

		// Serialises the session's configuration to XML and rebuilds it; the rebuilt configuration
		// gets its own id, so its root instance id is looked up again.
		String restoredId = session.recreateConfigFromXml(session.getConfigItemInfoXML(false));
		String restoredRoot = session.getInstances(restoredId, false)[0].getInstId();
		assertEquals("ABC", session.getCstic(restoredRoot, "RF_ADDED_PRDS_MA", false, restoredId).getCsticValues()[0].getValueName());
		session.remove();
	}

	@Test
	public void remoteSessionPricesADocument() throws Exception {
		IConfigSessionBeanHome home = (IConfigSessionBeanHome) container.getContext()
				.lookup("java:global/slc/ConfigSessionBean!" + IConfigSessionBeanHome.class.getName());
		// By the parameter order noted above, this session does not restrict itself to the local
		// data source and passes the language EN.
		IConfigSessionBeanRemote session = home.create("true", "remoteprc", "dummyDS", false, false, "EN");
		DocumentData doc = new DocumentData();
		doc.setPricingProcedure("ZPRC01");
		doc.setApplication("CRM");
		doc.setUsage("PR");
		doc.setDocumentCurrencyUnit("EUR");
		doc.setLocalCurrencyUnit("EUR");
		// The document id returned here ties the items and the pricing calls below to this
		// document.
		String docId = session.createDocument(doc);

		ItemInfoData item = new ItemInfoData();
		item.setProductId("0000000000000000000000000000A001");
		item.setQuantity(new BigDecimal("3"));
		item.setQuantityUnit("PC");
		// The PRODUCT pricing attribute carries the same product id as the item itself.
		Map<String, IPricingAttribute> attributes = new HashMap<String, IPricingAttribute>();
		PricingAttribute product = new PricingAttribute("PRODUCT");
		product.addValue(item.getProductId());
		attributes.put("PRODUCT", product);
		item.setAttributes(attributes);
		HashMap<String, String> timestamps = new HashMap<String, String>();
		timestamps.put("PRICE_DATE", "20240301");
		item.setTimestamps(timestamps);
		String[] itemIds = session.createItems(new IItemInfo[] { item }, false, docId);

		IPricingCondition[] conditions = session.getPricingConditions(docId, itemIds, true);
		// BigDecimal.equals also compares scale, so the last condition value must be exactly
		// 324.00 with two decimals; 324.0 or 324 would fail.
		assertEquals(new BigDecimal("324.00"), conditions[conditions.length - 1].getConditionValue());
		assertEquals(new BigDecimal("324.00"), session.getPricingDocumentInfo(docId, itemIds, true).getPritHeadRet().getNetValue());
		session.remove();
	}
}
