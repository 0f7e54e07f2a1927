/*
 * Saves a configuration of RF_ROOT_KB in three ways and restores it: as XML and as a blob through
 * the session, and as a file through the engine's cfg_save and api.cfg_load. Each of these tests
 * first sets RF_ADDED_PRDS_MA on the root through ConfigureThroughSessionTest.set, then checks
 * that value on the restored root. A last test needs no session and checks that SAPZip.split and
 * join give back the same text.
 */
package com.sap.custdev.projects.fbs.slc.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.kbo.util.SAPZip;
import com.sap.custdev.projects.fbs.slc.local.ConfigSessionLocalImpl;
import com.sap.sce.engine.api;
import com.sap.sce.engine.configuration;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.front.base.Config;

import java.io.File;

import org.junit.Test;

/**
 * A configuration saved as XML or as a blob is restored into a new configuration with its values.
 */
public class SaveRestoreThroughSessionTest {

	@Test
	public void restoresConfigurationFromXml() throws Exception {
		ConfigSession session = new ConfigSessionLocalImpl();
		session.createSession("true", "xml", "dummyDS", false, true, null);
		String configId = session.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		// The first instance returned is taken as the root, and the restored configuration is read
		// at index 0 the same way.
		String root = session.getInstances(configId, false)[0].getInstId();
		ConfigureThroughSessionTest.set(session, configId, root, "RF_ADDED_PRDS_MA", "SAVED");

		// The XML is taken from the session without a configuration id, and it must name the
		// characteristic set above.
		String xml = session.getConfigItemInfoXML(false);
		assertTrue(xml.contains("RF_ADDED_PRDS_MA"));
		// recreateConfigFromXml returns a new configuration id, and the value is read back under
		// it.
		String restoredId = session.recreateConfigFromXml(xml);
		String restoredRoot = session.getInstances(restoredId, false)[0].getInstId();
		assertEquals("SAVED", session.getCstic(restoredRoot, "RF_ADDED_PRDS_MA", false, restoredId).getCsticValues()[0].getValueName());
	}

	@Test
	public void restoresConfigurationFromBlob() throws Exception {
		ConfigSession session = new ConfigSessionLocalImpl();
		session.createSession("true", "blob", "dummyDS", false, true, null);
		String configId = session.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		String root = session.getInstances(configId, false)[0].getInstId();
		ConfigureThroughSessionTest.set(session, configId, root, "RF_ADDED_PRDS_MA", "BLOB");
		// An RF_ADD_PROD instance is added so that setting its material id to 8852NEW creates an
		// RF_PRODUCT instance, giving three instances to restore.
		String added = session.createNonPartInstance(configId, session.getInstanceTypes(configId, "RF_ADD_PROD")[0].getInstTypeId(),
				null, null, 0).getNewInstanceID();
		ConfigureThroughSessionTest.set(session, configId, added, "RF_MATERIAL_ID_S", "8852NEW");

		String restoredId = session.loadConfigurationBlob(session.getConfigurationBlob(), null);
		IInstanceData[] restored = session.getInstances(restoredId, false);
		assertEquals("BLOB", session.getCstic(restored[0].getInstId(), "RF_ADDED_PRDS_MA", false, restoredId).getCsticValues()[0].getValueName());
		String names = "";
		// Each name is followed by a space, so contains("RF_PRODUCT ") matches that exact name and
		// not a longer one that starts with it.
		for (IInstanceData inst : restored)
			names += inst.getInstName() + " ";
		assertEquals(3, restored.length);
		assertTrue(names.contains("RF_PRODUCT "));
	}

	@Test
	public void loadsConfigurationSavedToAFile() throws Exception {
		ConfigSession session = new ConfigSessionLocalImpl();
		session.createSession("true", "file", "dummyDS", false, true, null);
		String configId = session.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		String root = session.getInstances(configId, false)[0].getInstId();
		ConfigureThroughSessionTest.set(session, configId, root, "RF_ADDED_PRDS_MA", "FILE");
		// The engine Config behind the root instance is reached so the save can go below the
		// session API.
		Config config = session.getEALInstance(configId, root).getConfig();
		File file = File.createTempFile("cfg", ".xml");
		// The temp file is removed only when the JVM exits.
		file.deleteOnExit();
		assertTrue(config.getSceConfig().cfg_save(file.getPath()));

		configuration loaded = api.cfg_load(file.getPath(), null, config, null);
		ddbc_inst loadedRoot = (ddbc_inst) loaded.ddb_get_root_inst();
		// The first value of the loaded root's characteristic is compared as a string.
		assertEquals("FILE", loadedRoot.ddb_get_values(loadedRoot.ddb_get_inst_cstic("RF_ADDED_PRDS_MA")).first().toString());
	}

	/** Saved XML cut into pieces and joined again is unchanged, also where a char of two bytes lies across a cut. */
	@Test
	public void splitAndJoinKeepMultiByteChars() throws Exception {
		StringBuilder xml = new StringBuilder("<a>");
		// "<a>" is 3 chars, so 1020 'x' follow until the length is 1023. These are one byte each
		// in UTF-8, which puts the two bytes of ä at indexes 1023 and 1024, on either side of the
		// 1024-byte mark.
		while (xml.length() < 1023)
			xml.append('x');
		xml.append("\u00e4</a>");
		String[] pieces = SAPZip.split(xml.toString().getBytes("UTF-8"));
		// join turns the pieces back into a String, which must equal the original text.
		assertEquals(xml.toString(), SAPZip.join(pieces));
	}
}
