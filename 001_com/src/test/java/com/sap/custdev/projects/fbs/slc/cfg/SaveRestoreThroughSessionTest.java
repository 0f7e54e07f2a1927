package com.sap.custdev.projects.fbs.slc.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.custdev.projects.fbs.slc.local.ConfigSessionLocalImpl;

import org.junit.Test;

/**
 * C4: a configuration saved as XML is restored into a new configuration with its values.
 */
public class SaveRestoreThroughSessionTest {

	@Test
	public void restoresConfigurationFromXml() throws Exception {
		ConfigSession session = new ConfigSessionLocalImpl();
		session.createSession("true", "c4", "dummyDS", false, true, null);
		String configId = session.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		String root = session.getInstances(configId, false)[0].getInstId();
		ConfigureThroughSessionTest.set(session, configId, root, "RF_ADDED_PRDS_MA", "SAVED");

		String xml = session.getConfigItemInfoXML(false);
		assertTrue(xml.contains("RF_ADDED_PRDS_MA"));
		String restoredId = session.recreateConfigFromXml(xml);
		String restoredRoot = session.getInstances(restoredId, false)[0].getInstId();
		assertEquals("SAVED", session.getCstic(restoredRoot, "RF_ADDED_PRDS_MA", false, restoredId).getCsticValues()[0].getValueName());
	}
}
