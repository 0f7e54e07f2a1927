/*
 * Runs small main methods and checks what they print. The run helper swaps System.out for an
 * in-memory stream, runs the given main, and restores the old stream even if the main throws. It
 * then splits the captured text into lines. Two tests check chosen lines of that output, and the
 * third starts three mains by reflection and passes if none throws.
 */
package com.sap.engine.cache.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The small mains run from their start (a JVM per test class, see the pom). */
public class SmallMainsTest {

	private static List<String> run(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush is on, so each println reaches buf before it is read below.
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		// The pattern \R matches any line break, so \n and \r\n give the same lines, and split
		// drops a trailing empty line.
		return Arrays.asList(buf.toString().split("\\R"));
	}

	@Test
	public void primitiveGroupKeepsTheFirstValueOfEachKey() {
		List<String> lines = run(() -> TestPrimitiveAPI.main(new String[0]));
		// The first line is skipped: the second to seventh lines must be 1 to 6.
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), lines.subList(1, 7));
		assertEquals(15, lines.size());
	}

	@Test
	public void resizeEvictsDownToTheNewStartOfEviction() {
		List<String> lines = run(() -> TestResize.main(new String[0]));
		assertTrue(lines.get(0), lines.get(0).contains("count=100000"));
		// The space after count=75 keeps a longer count such as 750 from matching.
		assertTrue(lines.get(2), lines.get(2).contains("count=75 ") && lines.get(2).contains("evictions=99925"));
	}

	@Test
	public void smallMainsRun() throws Exception {
		// evcl_term_enum is package-private: start each main the way the java launcher does
		for (String name : new String[] { "com.sap.spe.base.util.F4Help", "com.sap.sce.engine.eval.eval_term_enum",
				"com.sap.sce.engine.evcl.evcl_term_enum" }) {
			Method main = Class.forName(name).getMethod("main", String[].class);
			main.setAccessible(true);
			// The cast to Object passes the empty array as the single argument of main instead of
			// spreading it as the varargs array.
			main.invoke(null, (Object) new String[0]);
		}
	}
}
