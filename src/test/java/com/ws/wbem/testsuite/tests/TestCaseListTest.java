package com.ws.wbem.testsuite.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ws.wave.testcase.TestCase;
import com.ws.wbem.testsuite.common.elements.TestCaseEntry;
import com.ws.wbem.testsuite.common.elements.TestCaseList;
import com.ws.wbem.testsuite.driver.TestCaseImpl;
import com.ws.wbem.testsuite.driver.TestCaseType;

import org.junit.Test;

/**
 * The shipped test case list names every test case class, each loads as the drivers load it
 * (with its bundle), and its ID is the one its bundle gives.
 */
public class TestCaseListTest {

	@Test
	public void everyListedTestCaseLoads() throws Exception {
		TestCaseList list = new TestCaseList();

		assertEquals(48, list.getTestCases().length);
		assertEquals(6, list.getInstanceTestCases().length);
		assertEquals(3, list.getTestCasesByType(TestCaseType.OPERATION_RN).length);
		for (TestCaseEntry entry : list.getTestCases()) {
			Object test = Class.forName(entry.getFileName()).getDeclaredConstructor().newInstance();
			assertTrue(entry.getID(), test instanceof TestCase);
			assertEquals(entry.getID(), ((TestCaseImpl) test).getID());
		}
	}
}
