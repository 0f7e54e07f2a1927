package com.sap.vmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * A class with a static Location loads and logs on this (generic) JVM, and the tracer of the
 * static set-up writes its records.
 */
public class StaticLocationLoggingTest {

	/** A class as the project writes them: its Location is set up when the class loads. */
	static class Worker {
		/**
		 * Set up when Worker first initialises. A failure here would surface as
		 * ExceptionInInitializerError at new Worker().
		 */
		private static final Location LOC = Location.getLocation(Worker.class);

		String work(String order) {
			LOC.entering("work(String)", Args.set(order));
			LOC.infoT("work(String)", "processing order {0}", Args.set(order));
			try {
				// Thrown and caught only to hand traceThrowableT a real throwable.
				throw new IllegalStateException("order " + order + " locked");
			} catch (IllegalStateException ex) {
				LOC.traceThrowableT(500, "work(String)", "order {0} failed", Args.set(order), ex);
			}
			LOC.exiting("work(String)", order);
			// The location's name equals the class name, which is what the test checks.
			return LOC.getName();
		}
	}

	@Test
	public void classWithStaticLocationLogs() {
		assertEquals(SystemInfo.TYPE_GENERIC, SystemInfo.getEngineType());
		assertEquals(Worker.class.getName(), new Worker().work("4711"));
	}

	@Test
	public void genericTracerWritesRecords() {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Set before the tracer is obtained, and cleared in finally so later tests start without a
		// level.
		System.setProperty("JKERNEL_TRACE_LEVEL", "2");
		try {
			// Autoflush, so every record reaches the buffer before the stream is restored.
			System.setErr(new PrintStream(out, true));
			Tracer tracer = TracerFactory.getTracer(Worker.class);
			tracer.trace("order 4711 processed");
			// Above level 2, so nothing is written.
			tracer.trace(Tracer.LEVEL_EXTENSIVE, "not written at level 2");
		} finally {
			System.setErr(err);
			System.clearProperty("JKERNEL_TRACE_LEVEL");
		}
		String text = out.toString();
		// A trace without a level is written as a Warning record: tab-separated, with the class
		// name before the text.
		assertTrue(text, text.contains("\tWarning\t" + Worker.class.getName() + "\torder 4711 processed"));
		assertTrue(text, !text.contains("not written"));
	}
}
