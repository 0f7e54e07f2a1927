/*
 * Drives a local ConfigSession through knowledge-base lookup and loading. A session is opened, the
 * knowledge base for product RF_ROOT of type MARA is found with its profile, and a configuration
 * created from it exposes instance type RF_ADD_PROD with its characteristics. A second test
 * expects createConfig to throw IpcCommandException naming an unknown knowledge base. A third
 * checks, without any session, that kb_desc_package_info picks a descriptor by name and version.
 * Each test builds its own session, so none relies on another's state.
 */
package com.sap.custdev.projects.fbs.slc.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.local.ConfigSessionLocalImpl;
import com.sap.sce.kbrt.imp.kb_descriptor_imp;
import com.sap.sce.kbrt.kb_desc_package_info;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.seq.vector;

import java.util.Arrays;

import org.junit.Test;

/**
 * The knowledge base is found by its product and loaded from the local H2 database; an unknown one is
 * refused with a message.
 */
public class KnowledgeBaseThroughSessionTest {

	@Test
	public void findsAndLoadsKnowledgeBase() throws Exception {
		ConfigSession session = new ConfigSessionLocalImpl();
		session.createSession("true", "kb", "dummyDS", false, true, null);
		IKnowledgeBaseData[] kbs = session.findKnowledgeBases("MARA", "RF_ROOT", null, null, null, null, null, null, true);
		assertEquals("RF_ROOT_KB", kbs[0].getKbName());
		assertEquals("RF_ROOT_PR", session.getProfilesOfKB("", "RF_ROOT_KB", "1.0")[0].getKbProfile());

		// The configuration id returned here is the key that every later per-configuration call in
		// this test takes.
		String configId = session.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		IInstanceTypeData[] types = session.getInstanceTypes(configId, "RF_ADD_PROD");
		assertTrue(Arrays.asList(types[0].getCsticNames()).contains("RF_MATERIAL_ID_S"));
	}

	@Test
	public void unknownKnowledgeBaseIsRefusedWithAMessage() throws Exception {
		ConfigSession session = new ConfigSessionLocalImpl();
		session.createSession("true", "unknownkb", "dummyDS", false, true, null);
		try {
			session.createConfig(null, null, null, null, "NO_SUCH_KB", "1.0", null, null, null, null, null, null, true, null);
			// Reached only if createConfig returns normally for the unknown knowledge base, which
			// fails the test.
			fail();
		} catch (IpcCommandException e) {
			// The exception message is also passed as the assertion text, so a failure shows what
			// was said instead.
			assertTrue(e.getMessage(), e.getMessage().contains("NO_SUCH_KB"));
		}
	}

	@Test
	public void packagedKnowledgeBaseIsFoundByNameAndVersion() {
		kb_desc_package_info packageInfo = new kb_desc_package_info();
		// Version 0.9 is added first, so the match has to come from the version argument and not
		// from insertion order.
		packageInfo.addToPackageDescriptors(descriptor("0.9", 901));
		kb_descriptor wanted = descriptor("1.0", 902);
		packageInfo.addToPackageDescriptors(wanted);
		assertEquals(wanted, packageInfo.findKBDesc(null, "RF_ROOT_KB", "1.0", null, null, null, null));
	}

	/**
	 * Builds descriptors of RF_ROOT_KB that differ only in version and id (901 and 902).
	 */
	private static kb_descriptor descriptor(String version, int id) {
		return new kb_descriptor_imp("", "RF_ROOT_KB", version, "", "", 0, true, id, 1, "ADMIN",
				SAPDate.parseYYYYMMDD("20240101"), "ADMIN", null, 0, 0, 0, new vector(), false);
	}
}
