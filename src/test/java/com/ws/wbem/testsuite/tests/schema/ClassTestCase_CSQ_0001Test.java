/*
 * Runs ClassTestCase_CSQ_0001 on classes built with chosen boolean qualifiers and reads its
 * verdict from the PASS and FAIL records logged to the test driver logger. verdicts is also used
 * by the CSQ_0020 test to collect its records.
 */
package com.ws.wbem.testsuite.tests.schema;

import static org.junit.Assert.assertEquals;

import com.ws.wave.logging.LogLevel;

import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifier;

import org.junit.Test;

/**
 * The Terminal/Abstract check passes every class except one both Terminal and Abstract.
 */
public class ClassTestCase_CSQ_0001Test {

	/** The PASS and FAIL records that the run logs. */
	static ArrayList<Level> verdicts(Runnable run) {
		ArrayList<Level> levels = new ArrayList<Level>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				// Records at any other level are dropped, so the list holds only verdicts, in
				// logging order.
				if ((record.getLevel() == LogLevel.PASS) || (record.getLevel() == LogLevel.FAIL)) {
					levels.add(record.getLevel());
				}
			}
			public void flush() {}
			public void close() {}
		};
		Logger log = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
		log.addHandler(handler);
		try {
			run.run();
		} finally {
			// The handler is removed even if the run throws, so it does not keep collecting
			// records from later tests.
			log.removeHandler(handler);
		}
		return levels;
	}

	private static Level verdict(CIMQualifier<?>... qualifiers) {
		ArrayList<Level> levels = verdicts(() -> new ClassTestCase_CSQ_0001().run(new CIMClass(
				new CIMObjectPath("CIM_Test"), null, qualifiers, null, null, false, false), null));
		// Each run must log exactly one verdict, which verdict then returns.
		assertEquals(1, levels.size());
		return levels.get(0);
	}

	private static CIMQualifier<Boolean> flag(String name) {
		return new CIMQualifier<Boolean>(name, CIMDataType.BOOLEAN_T, Boolean.TRUE, 0);
	}

	@Test
	public void passesUnlessTerminalAndAbstract() {
		assertEquals(LogLevel.PASS, verdict());
		assertEquals(LogLevel.PASS, verdict(flag("Terminal")));
		assertEquals(LogLevel.FAIL, verdict(flag("Terminal"), flag("Abstract")));
	}
}
