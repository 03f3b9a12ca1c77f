/*
 * Keeps an ordered list of test case entries, loaded by the public constructor through read from
 * the TestCaseList.xml resource on the classpath. Entries are added as copies, removed, looked up
 * by ID, or filtered by TestCaseType into new arrays, and the typed getters are fixed shortcuts
 * for that filter.
 */
package com.ws.wbem.testsuite.common.elements;

import com.ws.wbem.testsuite.driver.TestCaseType;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class TestCaseList {

    private static final String         FILENAME = "/TestCaseList.xml";

    private ArrayList<TestCaseEntry>    list = new ArrayList<TestCaseEntry>();

    public TestCaseList() {
        read();
    }

    /**
     * Builds an empty list without reading the resource; the filename argument is not used.
     */
    protected TestCaseList(String filename) {
    }

    public void add(TestCaseEntry entry) {
        if (entry != null) {
            // If not already in the list
            if (!this.list.contains(entry)) {
                // Stores a new entry built from the ID, file name, type and summary, so later
                // changes to the caller's object do not reach the list, and the copy starts
                // unchecked.
                this.list.add(new TestCaseEntry(entry.getID(), entry
                        .getFileName(), entry.getType(), entry.getSummary()));
            }
        }
    }

    public TestCaseEntry[] getClassTestCases() {
        return getTestCasesByType(TestCaseType.CLASS);
    }

    public TestCaseEntry[] getInstanceTestCases() {
        return getTestCasesByType(TestCaseType.INSTANCE);
    }

    public TestCaseEntry[] getQualifierTypeTestCases() {
        return getTestCasesByType(TestCaseType.QUALIFIERTYPE);
    }

    public TestCaseEntry getTestCaseByID(String id) {
        // Linear scan that returns the first entry whose ID equals id; a null or unknown id yields
        // null, and every stored ID must be non-null.
        for (int i = 0; i < list.size(); i++) {
            TestCaseEntry current = this.list.get(i);

            if (current.getID().equals(id)) {
                return current;
            }
        }
        return null;
    }

    public TestCaseEntry[] getTestCases() {
        return this.list.toArray(new TestCaseEntry[this.list.size()]);
    }

    public TestCaseEntry[] getTestCasesByType(TestCaseType type) {
        ArrayList<TestCaseEntry> set = new ArrayList<TestCaseEntry>();

        for (int i = 0; i < this.list.size(); i++) {
            TestCaseEntry current = this.list.get(i);

            // Every stored entry needs a non-null type, since equals is called on it; matches keep
            // their list order.
            if (current.getType().equals(type)) {
                set.add(current);
            }
        }
        return set.toArray(new TestCaseEntry[set.size()]);
    }

    public TestCaseEntry[] getUseCaseTestCases() {
        return getTestCasesByType(TestCaseType.USECASE);
    }

    /**
     * Loads the list of test cases from the classpath resource; on any
     * error the current list is kept.
     */

    public void read() {

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            // These two features turn off resolution of external general and parameter entities in
            // the parsed document.
            factory.setFeature(
                    "http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(getClass().getResourceAsStream(
                    FILENAME));
            
            // The field is replaced only after parsing and scanning both succeed; a missing
            // resource or a parse error reaches the catch and leaves the previous list in place.
            this.list = new TestCaseListScanner( 
            		document ).visitDocument().list; 

        } catch (Exception e) {
            System.err.println("Could not read test case list " + FILENAME + ": " + e);
            e.printStackTrace();
        }

    }
    
    public void removeTestCase( TestCaseEntry list ) {
    	this.list.remove( list );
    }

    public void write(String target) {

    }

}
