/*
 * Keeps its member entries in insertion order, duplicates included, in a list that both
 * constructors create. getTests copies them into a new array, and hasTests reports whether any
 * were added.
 */
package com.ws.wbem.testsuite.common.elements;

import java.util.ArrayList;

/**
 * <p>A group of tests, described by a string ID.</p> 
 */
public class TestGroupEntry extends TestEntry {
	protected ArrayList<TestEntry>     mTests;

	public TestGroupEntry( String id) {
		this( id, "" );
	}

    public TestGroupEntry( String id, String summary ) {
		super( id, summary );

		this.mTests = new ArrayList<TestEntry>();
	}

    public void add( TestEntry newTestEntry ) {
    	this.mTests.add( newTestEntry);
    }
    
    public TestEntry[] getTests() {
    	return this.mTests.toArray( new TestEntry[ this.mTests.size() ] );
    }
    
    public boolean hasTests() {
    	return !this.mTests.isEmpty();
    }
}
