/*
 * Holds one test case: the ID and summary kept by TestEntry, plus a file name and a TestCaseType
 * that TestCaseList uses to filter entries by kind.
 */
package com.ws.wbem.testsuite.common.elements;

import com.ws.wbem.testsuite.driver.TestCaseType;

public class TestCaseEntry extends TestEntry {

    private String          mFileName;

    private TestCaseType    mType;

    public TestCaseEntry() {
        this.mFileName = null;
        this.mType = null;
    }

    /**
     * File name and type stay null with this constructor; getTestCasesByType in TestCaseList calls
     * equals on the type, so set it before such a lookup.
     */
    public TestCaseEntry(String id, String summary) {
        super(id, summary);
    }

    public TestCaseEntry(String id, String fileName,
                         TestCaseType type, String summary) {
        super(id, summary);
        this.mFileName = fileName;
        this.mType = type;
    }

    public String getFileName() {
        return this.mFileName;
    }

    public TestCaseType getType() {
        return this.mType;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public void setType(TestCaseType type) {
        this.mType = type;
    }
}
