/*
 * Drives handlers through a Call built from dynamic proxies around a real function object, so no
 * remote connection is needed. The call helper makes getCallDescription return the function and
 * getGlobalSessionData return a SessionData proxy. That proxy reads and writes a plain map through
 * getAttribute and setAttribute, and every other method on either proxy returns null. The first
 * test fills the imports, runs DoubleAmount, and checks the exports, tables, session map and
 * message table. The second runs CheckJavaClass for an interface reached only through another
 * interface.
 */
package com.sap.spe.base.util.jco;

import static org.junit.Assert.assertEquals;

import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoTable;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.session.SessionData;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A handler reads the imports of the called function and writes its exports, its tables, a
 * session attribute and a protocol line.
 */
public class HandlerAdapterTest {

	/** Doubles an amount, echoes a flag and a name, and reports one error. */
	static class DoubleAmount extends HandlerAdapter {
		@Override
		protected void handleRequest() {
			// With 12.50 imported, add keeps scale 2 and gives 25.00; the test compares with
			// BigDecimal.equals, which also compares scale, so 25.0 would fail.
			BigDecimal amount = getImportBigDecimal("IV_AMOUNT");
			setExportBigDecimal("EV_AMOUNT", amount.add(amount));
			setExportString("EV_FLAG", convertBoolean2String(getImportBoolean("IV_FLAG")));
			// The test appends three rows to IT_ITEM, so EV_ROWS must come back as 3.
			setExportInt("EV_ROWS", getImportTable("IT_ITEM").getNumRows());
			JCoTable names = getExportTable("ET_NAME");
			names.appendRow();
			names.setValue("NAME", getImportString("IV_NAME"));
			setSessionAttribute("LAST_NAME", getImportString("IV_NAME"));
			// The test expects this exception as exactly one row of ET_MESSAGE, with type E and
			// the exception's message as its text.
			appendProtocolLine(new PricingRuntimeException("no exchange rate"));
		}
	}

	@Test
	public void handlerReadsImportsAndWritesExportsAndTables() throws Exception {
		JCoFunction function = new JCoFunction("SPC_DOUBLE_AMOUNT");
		function.getImportParameterList().setValue("IV_AMOUNT", new BigDecimal("12.50"));
		function.getImportParameterList().setValue("IV_FLAG", "X");
		function.getImportParameterList().setValue("IV_NAME", "GOLD");
		// appendRows(3) adds three empty rows; the handler only counts them.
		function.getImportParameterList().getTable("IT_ITEM").appendRows(3);
		function.getExportParameterList().getTable("ET_MESSAGE");
		Map<String, Object> session = new HashMap<String, Object>();

		new DoubleAmount().handleRequest(call(function, session));

		assertEquals(new BigDecimal("25.00"), function.getExportParameterList().getBigDecimal("EV_AMOUNT"));
		assertEquals("X", function.getExportParameterList().getString("EV_FLAG"));
		assertEquals(3, function.getExportParameterList().getInt("EV_ROWS"));
		JCoTable names = function.getExportParameterList().getTable("ET_NAME");
		assertEquals(1, names.getNumRows());
		assertEquals("GOLD", names.getString("NAME"));
		assertEquals("GOLD", session.get("LAST_NAME"));
		JCoTable messages = function.getExportParameterList().getTable("ET_MESSAGE");
		assertEquals(1, messages.getNumRows());
		assertEquals("E", messages.getString("TYPE"));
		assertEquals("no exchange rate", messages.getString("MESSAGE"));
	}

	/** An interface a class gets through its direct interface counts as implemented. */
	@Test
	public void checkJavaClassFindsAnInheritedInterface() throws Exception {
		JCoFunction function = new JCoFunction("CHECK_JAVA_CLASS");
		// ArrayList implements List, which extends Collection, so Collection is reached only
		// through another interface.
		function.getImportParameterList().setValue("IV_CLASSNAME", "java.util.ArrayList");
		function.getImportParameterList().setValue("IV_SUPERCLASSNAME", "");
		function.getImportParameterList().setValue("IV_INTERFACENAME", "java.util.Collection");

		new com.sap.spe.condmgnt.rfc.CheckJavaClass().handleRequest(call(function, new HashMap<String, Object>()));

		// A single blank is expected, meaning the flag is not set.
		assertEquals(" ", function.getExportParameterList().getString("EV_INTERFACENOTIMPLEMENTED"));
	}

	/** A call of the function whose global session keeps its attributes in the map. */
	private static Call call(final JCoFunction function, final Map<String, Object> attributes) {
		final SessionData sessionData = (SessionData) proxy(SessionData.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// args[0] is the attribute name; the value comes straight from the test's map, or
				// null if absent.
				if (method.getName().equals("getAttribute")) {
					return attributes.get(args[0]);
				}
				if (method.getName().equals("setAttribute")) {
					attributes.put((String) args[0], args[1]);
				}
				// setAttribute and every other method return null, which suits void methods.
				return null;
			}
		});
		return (Call) proxy(Call.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("getCallDescription")) {
					return function;
				}
				// Only these two methods answer; every other call on the Call proxy returns null.
				return method.getName().equals("getGlobalSessionData") ? sessionData : null;
			}
		});
	}

	private static Object proxy(Class<?> type, InvocationHandler handler) {
		// The proxy implements just the one interface and is defined through that interface's own
		// class loader.
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}
}
