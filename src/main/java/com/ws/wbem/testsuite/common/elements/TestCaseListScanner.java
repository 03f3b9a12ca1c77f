package com.ws.wbem.testsuite.common.elements;

import com.ws.wbem.testsuite.driver.TestCaseType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds a TestCaseList from the test case list document: TESTCASELIST holding one
 * TESTCASE[ID, CLASS, TYPE, SUMMARY] per test case, where CLASS is the test case's fully
 * qualified class name and TYPE a TestCaseType constant.
 */
class TestCaseListScanner {

	private final Document mDocument;

	/**
	 * @param document
	 *            the parsed test case list
	 */
	TestCaseListScanner(Document document) {
		mDocument = document;
	}

	/**
	 * Reads the document.
	 * 
	 * @return the test case list
	 */
	TestCaseList visitDocument() {
		Element root = mDocument.getDocumentElement();
		if (!"TESTCASELIST".equals(root.getTagName())) {
			throw new IllegalArgumentException("Invalid test case list: " + root.getTagName());
		}
		TestCaseList result = new TestCaseList(null);
		for (Node n = root.getFirstChild(); null != n; n = n.getNextSibling()) {
			if (n instanceof Element && "TESTCASE".equals(((Element) n).getTagName())) {
				Element e = (Element) n;
				result.add(new TestCaseEntry(e.getAttribute("ID"), e.getAttribute("CLASS"), TestCaseType.valueOf(e
						.getAttribute("TYPE")), e.getAttribute("SUMMARY")));
			}
		}
		return result;
	}
}
