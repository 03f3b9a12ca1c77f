/*
 * Base for test and group entries, holding an ID, a summary and a checked flag that every
 * constructor sets to false.
 */
package com.ws.wbem.testsuite.common.elements;

public abstract class TestEntry {
    protected String  mID;

    protected String  mSummary;

    protected boolean mChecked;

    /**
     * Without arguments the ID is null and the summary is "unknown"; the one-argument constructor
     * uses an empty summary instead.
     */
    public TestEntry() {
        this.mID = null;
        this.mSummary = "unknown";
        this.mChecked = false;
    }

    public TestEntry(String id) {
        this( id, "" );
    }
    
    public TestEntry(String id, String summary) {
        this.mID = id;
        this.mSummary = summary;
        this.mChecked = false;
    }

    public String getID() {
        return this.mID;
    }

    public String getSummary() {
        return this.mSummary;
    }

    public void setID(String id) {
        this.mID = id;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public boolean isChecked() {
        return this.mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }
}
