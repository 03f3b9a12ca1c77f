/*
 * Collects test group entries in insertion order; getGroups returns them as a new array, so
 * changes to that array do not alter the list.
 */
package com.ws.wbem.testsuite.common.elements;

import java.util.ArrayList;

public class TestGroupList {
	ArrayList<TestGroupEntry>      mGroupList;

    public TestGroupList() {
        this.mGroupList = new ArrayList<TestGroupEntry>();
    }

    public void add( TestGroupEntry newTestGroupEntry ) {
    	this.mGroupList.add( newTestGroupEntry );
    }
    
    public TestGroupEntry[] getGroups() {
    	return this.mGroupList.toArray( 
    			new TestGroupEntry[ this.mGroupList.size() ] );
    }
}
