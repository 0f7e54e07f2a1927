/*
 * Uses LocalIPCClient directly, without ConfigSession, on configurations of RF_ROOT_KB. The set
 * helper does one read-modify-push round on a single characteristic. The tests check that a
 * material id creates a product instance, that main returns, and that non-part instance types
 * exist.
 */
package com.sap.custdev.projects.fbs.slc.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;

import org.junit.Test;

/**
 * A local client session over the knowledge base RF_ROOT_KB held in the local H2 database.
 */
public class LocalIPCClientTest {

	/** Sets one value on an instance and returns the delta of the push. */
	private static IDeltaBean set(LocalIPCClient client, String configId, String instId, String cstic, String value) {
		// The characteristic is read first so the pushed bean carries its other data, and only its
		// values are replaced, by the single new one.
		ICsticData data = client.getCstic(instId, cstic, false, configId);
		CsticValueData val = new CsticValueData();
		val.setValueName(value);
		data.setCsticValues(new ICsticValueData[] { val });
		return client.setCsticsValues(instId, configId, false, new ICsticData[] { data }, null, null, 0);
	}

	@Test
	public void materialIdCreatesProductInstance() {
		LocalIPCClient client = new LocalIPCClient("true", "12345", "false", "material", "dummyDS", true, null);
		String configId = client.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		String added = client.createNonPartInstance(configId,
				client.getInstanceTypes(configId, "RF_ADD_PROD")[0].getInstTypeId(), null, null, 0).getNewInstanceID();

		// The value OTHER creates no instance.
		assertTrue(set(client, configId, added, "RF_MATERIAL_ID_S", "OTHER").getNewInstances().isEmpty());
		IDeltaBean delta = set(client, configId, added, "RF_MATERIAL_ID_S", "8852NEW");
		// 8852NEW creates exactly one new instance, which comes back in the delta of that push.
		assertEquals(1, delta.getNewInstances().size());
		IInstanceData product = delta.getNewInstances().get(0);
		assertEquals("RF_PRODUCT", product.getInstName());
		set(client, configId, product.getInstId(), "RF_PRODUCT_NUMBER_S", "8852HC1");
		assertEquals("8852HC1", client.getCstic(product.getInstId(), "RF_PRODUCT_NUMBER_S", false, configId).getCsticValues()[0].getValueName());
		// There are three instances: the root, the added RF_ADD_PROD one and the created
		// RF_PRODUCT.
		assertEquals(3, client.getInstances(configId, false).length);
	}

	@Test
	public void mainRunsToItsEnd() {
		// Passes only if main returns without throwing.
		LocalIPCClient.main(new String[0]);
	}

	@Test
	public void nonPartInstanceTypesAreReturned() {
		LocalIPCClient client = new LocalIPCClient("true", "12345", "false", "types", "dummyDS", true, null);
		String configId = client.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		assertTrue(client.getNonPartInstanceTypes(configId).length > 0);
	}
}
