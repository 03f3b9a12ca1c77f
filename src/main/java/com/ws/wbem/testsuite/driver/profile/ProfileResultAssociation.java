package com.ws.wbem.testsuite.driver.profile;

import com.ws.wave.testcase.TestCaseResult;

/**
 * Contains results for operations on associations. 
 */
public class ProfileResultAssociation extends ResultCriteria {
	/**
	 * These names are fixed at construction and only the name appears in toString.
	 */
	private final String mName;			// Name of association.
	private final String mRole;			// Role of association.
	private final String mResultClass;		// Result class.
	private final String mResultRole;		// Result role.
	/**
	 * Stays null until set. ProfileResultInstance counts this object's own getResult(), not this
	 * field.
	 */
	private TestCaseResult mAssociationResult;	// Test result for an association.

	ProfileResultAssociation(String name, String role, String resultClass,
			String resultRole) {
			mName = name;
			mRole = role;
			mResultClass = resultClass;
			mResultRole = resultRole;
	}
	
	/**
	 * Returns the test results for the association.
	 */
	public TestCaseResult getAssociationResult() {
		return mAssociationResult;
	}
	
	String getName() {
		return mName;
	}

	String getResultClass() {
		return mResultClass;
	}

	String getResultRole() {
		return mResultRole;
	}

	String getRole() {
		return mRole;
	}

	public void setAssociationResult(TestCaseResult associationResult) {
		mAssociationResult = associationResult;
	}
	
	 /**
	  * Yields "\n" + name + "\n". With a null name the output is "\nnull\n".
	  */
	 public String toString() {
	// Creates a string containing the association name.
	    StringBuilder tempString = new StringBuilder();
	      
	    tempString.append("\n");
	    tempString.append(this.mName);
	    tempString.append("\n");
	      
	    return tempString.toString();
	   }

}
