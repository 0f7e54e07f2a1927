package com.sap.custdev.projects.fbs.slc.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISpecializationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IValidGridVariantsContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IVariantsValues;
import com.sap.custdev.projects.fbs.slc.cfg.command.GetAllValidGridVariants;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.GridProductVariant;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KboAgendaEntry;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBException;
import com.sap.custdev.projects.fbs.slc.local.ConfigSessionLocalImpl;

import java.util.ArrayList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * Values set on a characteristic are read back, justified, deleted and reset; an instance of a
 * class is specialized to its product and back; what the constraint net infers is explained in words.
 */
public class ConfigureThroughSessionTest {

	static ICsticData set(ConfigSession session, String configId, String instId, String cstic, String value) throws Exception {
		ICsticData data = session.getCstic(instId, cstic, false, configId);
		CsticValueData val = new CsticValueData();
		val.setValueName(value);
		data.setCsticValues(new ICsticValueData[] { val });
		session.setCsticsValues(instId, configId, false, new ICsticData[] { data }, null, null, 0);
		return session.getCstic(instId, cstic, false, configId);
	}

	@Test
	public void setsDeletesAndResetsValues() throws Exception {
		ConfigSession session = new ConfigSessionLocalImpl();
		session.createSession("true", "values", "dummyDS", false, true, null);
		String configId = session.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		String root = session.getInstances(configId, false)[0].getInstId();

		ICsticData cstic = set(session, configId, root, "RF_ADDED_PRDS_MA", "ABC");
		assertEquals("ABC", cstic.getCsticValues()[0].getValueName());
		assertTrue(session.getValueJustifications(configId, root, "RF_ADDED_PRDS_MA", "ABC").length > 0);
		assertNull(session.getConflicts(configId, root));

		session.deleteCsticValues(root, "F", new ICsticData[] { cstic }, configId);
		assertEquals(0, session.getCstic(root, "RF_ADDED_PRDS_MA", false, configId).getCsticValues().length);

		set(session, configId, root, "RF_ADDED_PRDS_MA", "XYZ");
		session.resetConfig(configId, root);
		assertEquals(0, session.getCstic(root, "RF_ADDED_PRDS_MA", false, configId).getCsticValues().length);

		String inst = session.createNonPartInstance(configId, session.getInstanceTypes(configId, "RF_ADD_PROD")[0].getInstTypeId())
				.getNewInstanceID();
		ISpecializationData[] specs = session.getSpecializations(configId, inst);
		assertEquals("RF_ADD_PROD_M", specs[0].getSpecName());
		session.specialize(inst, specs[0].getSpecId(), configId);
		assertEquals("RF_ADD_PROD_M", session.getInstances(configId, false)[1].getInstName());
		session.unspecialize(inst, configId);
		assertEquals("RF_ADD_PROD", session.getInstances(configId, false)[1].getInstName());
	}

	/** The value asked for is not the one set: no value fact is found for it, and no error follows. */
	@Test
	public void justifiesAValueThatIsNotSet() throws Exception {
		ConfigSession session = new ConfigSessionLocalImpl();
		session.createSession("true", "unsetvalue", "dummyDS", false, true, null);
		String configId = session.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		String root = session.getInstances(configId, false)[0].getInstId();
		set(session, configId, root, "RF_ADDED_PRDS_MA", "ABC");
		assertNotNull(session.getValueJustifications(configId, root, "RF_ADDED_PRDS_MA", "XYZ"));
	}

	@Test
	public void explainsWhatTheConstraintNetInfers() throws Exception {
		ConfigSession session = new ConfigSessionLocalImpl();
		session.createSession("true", "explain", "dummyDS", false, true, null);
		String configId = session.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		String added = session.createNonPartInstance(configId, session.getInstanceTypes(configId, "RF_ADD_PROD")[0].getInstTypeId())
				.getNewInstanceID();
		set(session, configId, added, "RF_MATERIAL_ID_S", "8852NEW");

		String product = session.getInstances(configId, false)[2].getInstId();
		IJustificationData just = session.getSpecializationJustifications(configId, product)[0].getTriggerFacts()[0]
				.getJustifications()[0];
		assertEquals("Constraint RF_ADD_PROD_MATERIAL_C", just.getLanguageDependentName());
		assertTrue(just.getTriggerFacts()[0].getFactLname().endsWith("RF_MATERIAL_ID_S has the value 8852NEW"));
	}

	@Test
	public void readsObjectCsticsOfAKnowledgeBase() throws Exception {
		ConfigSession session = new ConfigSessionLocalImpl();
		session.createSession("true", "objcstics", "dummyDS", false, true, null);
		// RF_ROOT_KB loads; none of its characteristics refers to a table, so none is listed.
		assertNull(session.getObjectCstics("", "RF_ROOT_KB", "1.0", null, null));
		try {
			session.getObjectCstics("", "NO_SUCH_KB", "1.0", null, null);
			fail();
		} catch (IpcCommandException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("NO_SUCH_KB"));
		}
	}

	/** An agenda entry that fails reaches the caller also when debug logging is off. */
	@Test
	public void failingKboAgendaEntryIsThrownWithDebugOff() throws Exception {
		ConfigSession session = new ConfigSessionLocalImpl();
		session.createSession("true", "agenda", "dummyDS", false, true, null);
		String configId = session.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
				null, null, null, true, null);
		KBOManager kboManager = session.configSessionManager.getKBOManager(configId);
		// entry 2 deletes an instance; a string is no instance
		kboManager.addToKboAgenda(new KboAgendaEntry(2, new Object[] { "NO_INSTANCE" }, kboManager));
		Logger logger = Logger.getLogger(KBOManager.class.getName());
		Level level = logger.getLevel();
		logger.setLevel(Level.INFO);
		try {
			kboManager.doKboAgenda();
			fail();
		} catch (KBException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("NO_INSTANCE"));
		} finally {
			logger.setLevel(level);
		}
	}

	/** Each characteristic of a valid grid variant gets its own value entry, keyed like its header. */
	@Test
	public void gridVariantKeepsAllItsCharacteristics() throws Exception {
		final GridProductVariant variant = new GridProductVariant();
		variant.setProductId("VARIANT_1");
		variant.setParentId("RF_ROOT");
		variant.setSpreadValue("0");
		for (String[] pair : new String[][] { { "COLOR", "RED" }, { "SIZE", "L" } }) {
			variant.addCsticPair(pair[0], pair[1]);
			variant.setCsticsName(pair[0]);
		}
		// The case base of this engine holds no cases, so the variants that run finds are given here.
		IValidGridVariantsContainer grid = new GetAllValidGridVariants(null) {
			public ArrayList run(String productId, String logsys, String[] csticsNames, String[] csticsValues) {
				ArrayList variants = new ArrayList();
				variants.add(variant);
				return variants;
			}
		}.executeCommand("RF_ROOT", "LOGSYS", new String[] { "COLOR.1", "SIZE" }, new String[] { "RED", "L" });

		assertEquals("VARIANT_1", grid.getVariantsHeader()[0].getVariantId());
		assertEquals("RF_ROOT", grid.getVariantsHeader()[0].getProductId());
		String values = "";
		for (IVariantsValues v : grid.getVariantsValues())
			values += v.getVariantId() + ":" + v.getCsticNames() + "=" + v.getCsticValues() + " ";
		assertEquals("VARIANT_1:COLOR=RED VARIANT_1:SIZE=L ", values);
	}
}
