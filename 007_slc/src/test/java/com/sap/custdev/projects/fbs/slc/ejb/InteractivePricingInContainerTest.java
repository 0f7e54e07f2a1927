/*
 * Checks that the interactive-pricing test bean builds a query key from a condition table name and
 * its parameters, and that checkQueryKey turns true only after the condition table cache holds an
 * entry for that key. The container is started once for the class and closed after it. The test
 * writes the entry itself through the cache's static accessor and relies on the bean reading that
 * same cache.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.custdev.projects.fbs.slc.ip.testbean.TestInteractivePrc;
import com.sap.custdev.projects.fbs.slc.ip.testbean.TestInteractivePrcHome;
import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTabRow;
import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTable_cache;

import java.util.ArrayList;
import java.util.Collections;

import javax.ejb.embeddable.EJBContainer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The interactive-pricing test bean answers from the condition query cache.
 */
public class InteractivePricingInContainerTest {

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
	public void beanFindsTheQueryKeyOnceTheConditionsAreCached() throws Exception {
		TestInteractivePrcHome home = (TestInteractivePrcHome) container.getContext()
				.lookup("java:global/slc/TestInteractivePrc!" + TestInteractivePrcHome.class.getName());
		TestInteractivePrc bean = home.create();
		String[] params = { "SALESORG1", "DISTCHANN1" };
		// The table name and each parameter are joined with colons: ZHIRIND, SALESORG1 and
		// DISTCHANN1 give "ZHIRIND:SALESORG1:DISTCHANN1".
		assertEquals("ZHIRIND:SALESORG1:DISTCHANN1", bean.generateQueryKey("ZHIRIND", params));
		assertFalse(bean.checkQueryKey("ZHIRIND", params));

		ConditionTabRow row = new ConditionTabRow();
		row.setId("R1");
		// Caches one row with id R1 under the table name and parameters that the bean was queried
		// with.
		ConditionTable_cache.getConditionTable_cache().cacheConditionTable("ZHIRIND", params,
				new ArrayList<Object>(Collections.singletonList("R1")), new ArrayList<Object>(Collections.singletonList(row)));
		assertTrue(bean.checkQueryKey("ZHIRIND", params));
	}
}
