/*
 * Tests that the message-driven beans act on messages in an embedded EJB container. The container
 * is started once for the class and shared by all tests. Each test sends a payload to a named
 * destination through SlcContainer.send, then waits for a visible effect in static state: the
 * KBOCache entry, the private lastUpdateTimestamp field of CacheHelper, or a task in TaskCache.
 * Delivery is asynchronous, so the tests poll or wait with a bound instead of asserting at once.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.custdev.projects.fbs.slc.exit.util.CacheHelper;
import com.sap.custdev.projects.fbs.slc.kbo.load.TaskCache;
import com.sap.custdev.projects.fbs.slc.kbo.util.KBOCache;
import com.sap.sce.kbrt.object_type;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.ejb.embeddable.EJBContainer;
import javax.resource.cci.MappedRecord;
import javax.resource.cci.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Messages sent to the destinations of the message-driven beans refresh the caches or run a
 * waiting knowledge-base load.
 */
public class MessageBeansInContainerTest {

	/**
	 * Static so that one container serves every test, started in start and closed in stop.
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

	/** The record a watchdog call carries: type K and the knowledge base's rows under IT_KBDATA. */
	@SuppressWarnings({ "rawtypes", "serial" })
	static class KbRecord extends HashMap implements MappedRecord {
		// The record name is fixed and the setters ignore their input, so the record is just a map
		// of parameters under a constant name.
		public String getRecordName() { return "KB"; }
		public void setRecordName(String name) { }
		public String getRecordShortDescription() { return null; }
		public void setRecordShortDescription(String description) { }
		public Object clone() { return super.clone(); }
	}

	/** The rows of a table, read through first, next and getObject. */
	static class Rows implements InvocationHandler, Serializable {
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		/**
		 * Cursor into rows; first resets it to 0.
		 */
		int at;

		public Object invoke(Object proxy, Method m, Object[] a) {
			// With one row, first sets at to 0 and returns true, then next moves at to 1 and
			// returns false because 1 is not below 1; getObject reads a column by name from the
			// current row.
			if (m.getName().equals("first")) { at = 0; return !rows.isEmpty(); }
			if (m.getName().equals("next")) return ++at < rows.size();
			if (m.getName().equals("getObject")) return rows.get(at).get(a[0]);
			if (m.getName().equals("toString")) return rows.toString();
			// Any other ResultSet method throws, naming the method, so calls the handler does not
			// support show up in the failure.
			throw new UnsupportedOperationException(m.getName());
		}
	}

	@Test
	public void watchdogMessageCachesTheKnowledgeBaseDescriptor() throws Exception {
		Rows rows = new Rows();
		Map<String, Object> row = new HashMap<String, Object>();
		// Alternating column names and values, which the loop below copies into the row two
		// entries at a time.
		String[] cols = { "LOGSYS", "DEV", "KBOBJNAME", "MDB_KB", "VERSION", "1.0", "CREATOR", "ME", "CHANGER", "ME",
				"ORGTYPE", "", "ORGID", "", "KBID", "901", "BUILD", "3", "STATUSID", "0", "KB_USAGE", "0", "KB_TYPE",
				"0", "STORAGE", "0", "CLASSICDEP", "false", "ACTIVE", "true", "FROMDATE", "20240101", "OBJNAME",
				"MDB_PRODUCT", "PROFNAME", "MDB_PR" };
		for (int i = 0; i < cols.length; i += 2) {
			row.put(cols[i], cols[i + 1]);
		}
		// OBJTYPE is an Integer rather than a String, holding the material object type constant.
		row.put("OBJTYPE", Integer.valueOf(object_type.C_MATERIAL_INT));
		rows.rows.add(row);
		KbRecord record = new KbRecord();
		// IV_APPL "K" marks this as the knowledge-base call, with its rows under IT_KBDATA.
		record.put("IV_APPL", "K");
		record.put("IT_KBDATA", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ResultSet.class }, rows));

		SlcContainer.send(container, "CacheUpdateTopic", false, record);

		// Polls until the cache returns a knowledge base for the object name from the row, then
		// checks the name came from the KBOBJNAME column.
		assertTrue(SlcContainer.await(() -> KBOCache.getLatestKbInUse("MDB_PRODUCT", "MARA") != null));
		assertEquals("MDB_KB", KBOCache.getLatestKbInUse("MDB_PRODUCT", "MARA").getDescriptor().kb_name());
	}

	@Test
	public void timestampMessageUpdatesTheUserExitTimestamp() throws Exception {
		// One minute ahead, so the value cannot equal a timestamp already held in the field.
		Timestamp time = new Timestamp(System.currentTimeMillis() + 60000);
		// The field is private and static, so it is opened through reflection and read with
		// get(null).
		Field last = CacheHelper.class.getDeclaredField("lastUpdateTimestamp");
		last.setAccessible(true);

		SlcContainer.send(container, "UserExitTimestampTopic", false, time);

		assertTrue(SlcContainer.await(() -> time.equals(last.get(null))));
	}

	@Test
	public void loadMessageRunsTheWaitingTask() throws Exception {
		CountDownLatch ran = new CountDownLatch(1);
		// The task registered under key 7 counts the latch down when it runs.
		TaskCache.put(7, ran::countDown);

		// The payload is the same key 7 that the task is stored under.
		SlcContainer.send(container, "KB_LOAD_QUEUE_CDP", true, Integer.valueOf(7));

		// Waits at most ten seconds for the task to run.
		assertTrue(ran.await(10, TimeUnit.SECONDS));
		// After it runs, nothing is left under key 7, so take returns null.
		assertEquals(null, TaskCache.take(7));
	}
}
