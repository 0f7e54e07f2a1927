package com.sap.custdev.projects.fbs.slc.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;

import org.junit.Test;

/**
 * C1: a local client session over the knowledge base RF_ROOT_KB held in the local H2 database.
 */
public class LocalIPCClientTest {

	@Test
	public void createsConfigurationAndNonPartInstance() {
		LocalIPCClient client = new LocalIPCClient("true", "12345", "false", "c1", "dummyDS", true, null);
		String configId = client.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		assertFalse(configId.equals(""));
		IInstanceData[] instances = client.getInstances(configId, false);
		assertEquals("RF_ROOT", instances[0].getInstName());

		IInstanceTypeData[] types = client.getInstanceTypes(configId, "RF_ADD_PROD");
		assertEquals(1, types.length);
		IDeltaBean bean = client.createNonPartInstance(configId, types[0].getInstTypeId(), null, null, 0);
		assertNotNull(bean.getNewInstanceID());
		ICsticData cstic = client.getCstic(bean.getNewInstanceID(), "RF_MATERIAL_ID_S", false, configId);
		assertNotNull(cstic);
		assertTrue(client.getInstances(configId, false).length == 2);
	}
}
