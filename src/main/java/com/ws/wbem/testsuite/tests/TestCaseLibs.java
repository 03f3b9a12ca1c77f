package com.ws.wbem.testsuite.tests;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Logger;

import javax.cim.CIMArgument;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger64;
import javax.cim.UnsignedInteger8;
import javax.wbem.WBEMException;

/**
 * TestCaseLibs is a generic utility class for Test case implementation.
 * <p>
 * This class defines various static methods helper methods for comparing values, setting up object,
 * comparing values of properties, etc.
 * </p>
 *
 */
public class TestCaseLibs {

    /**
     * The name of the resource bundle containing the error messages.
     */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.TestCaseLibs";

    
    /**
     * Retrieves the name of all the properties from a CIM class model.
     * @param 	classProperties		The list of <CODE>CIMClassProperty</CODE>.
     * @return	A list of properties' names. Return an empty list if the parameter 
     * 			class properties is <CODE>null</CODE>.
     */
    static public ArrayList<String> getPropertyNames(CIMClassProperty<?>[] classProperties) {
    	// Null entries are skipped; order and duplicate names are kept as given.
    	ArrayList<String> list = new ArrayList<String>();
    	if (null!=classProperties) {
			for (CIMClassProperty<?> classProperty: classProperties) {
				if (null!=classProperty) list.add(classProperty.getName());
			}
		}
    	return list;
    }
    
    /**
     * Retrieves the name of all the properties from a CIM class model.
     * @param 	classProperties		The list of <CODE>CIMClassProperty</CODE>.
     * @return	A list of properties' names. Return an empty list if the parameter 
     * 			class properties is <CODE>null</CODE>.
     */
    static public ArrayList<String> getPropertyNames(ArrayList<? extends CIMClassProperty> classProperties) {
    	// Same rules as the array overload: nulls skipped, order and duplicates kept.
    	ArrayList<String> list = new ArrayList<String>();
    	if (null!=classProperties) {
			for (CIMClassProperty<?> classProperty: classProperties) {
				if (null!=classProperty) list.add(classProperty.getName());
			}
		}
    	return list;
    }
    
    /**
     * Checks whether the CIM data type is a numeric type.
     * @param 	dataType	The <CODE>CIMDataType</CODE> to be checked.
     * @return 	<CODE>true</CODE> if the data type is numeric (real or integer), <CODE>false</CODE> otherwise.
     * 			Will also return <CODE>false</CODE> if the data type is <CODE>null</CODE> or not valid numeric data type.
     * 
     * @see CIMDataType
     */
    static public boolean isNumber(CIMDataType dataType) {
    	boolean isNumeric = false;
    	if (null!=dataType) {
    		// Only the eight integer types and the two real types count as numeric; every other
    		// type code falls through and leaves the result false.
    		switch(dataType.getType()) {
    		case CIMDataType.UINT8:
    		case CIMDataType.SINT8:
    		case CIMDataType.UINT16:
    		case CIMDataType.SINT16:
    		case CIMDataType.UINT32:
    		case CIMDataType.SINT32:
    		case CIMDataType.UINT64:
    		case CIMDataType.SINT64:
    		case CIMDataType.REAL32:
    		case CIMDataType.REAL64:
    			isNumeric = true;
    		}
    	}
    	return isNumeric;
    }
    
    /**
     * Compares two numeric values with each other depending on the value type.
     * @param 	v1				The first value to be compared.
     * @param	v2				The second value to be compared with.
     * @param	type			The <CODE>CIMDataType</CODE> which indicates the numeric type.
     * @return	<CODE>int</CODE> value which represents the comparison result as the following:
     * 			a negative value	-> <CODE>v1</CODE> is less than <CODE>v2</CODE>.
     *         	<CODE>0</CODE>	-> <CODE>v1</CODE> is equal to <CODE>v2</CODE>.
     *          a positive value	-> <CODE>v1</CODE> is greater than <CODE>v2</CODE>.
     *          For unsigned types, <CODE>1</CODE> is returned if a value cannot be parsed.
     * @throws	WBEMException	If <CODE>v1</CODE> or <CODE>v2</CODE> are <CODE>null</CODE> or does not contain a valid
     * 			signed or real numeric value, or <CODE>type</CODE> is <CODE>null</CODE> or invalid.
     * @see		CIMDataType
     */
    static public int compareNumericValue(Object v1, Object v2, CIMDataType type) throws WBEMException {
		
    	int compValue = 0;
    	ResourceBundle rb = ResourceBundle.getBundle(BUNDLE);
 		
 		// This check sits outside the try, so its message key reaches the caller unchanged instead
 		// of being rewrapped below.
 		if (null==v1 || null==v2) throw new WBEMException(WBEMException.CIM_ERR_FAILED, rb.getString("SEVERE_INVALID_DATATYPE"));
 		
 		try {
    		// Both values are compared through their string forms, so an Integer 5 and the String
    		// "5" compare equal under SINT32.
    		String s1 = v1.toString();
    		String s2 = v2.toString();
    		
    		if (null==type) throw new WBEMException(WBEMException.CIM_ERR_FAILED, rb.getString("SEVERE_NULL_DATATYPE"));
    		
    		switch(type.getType()) {
    		case CIMDataType.SINT8:
    			// A value outside the signed range, such as "300" for SINT8, throws
    			// NumberFormatException and surfaces as a WBEMException from the catch below.
    			Byte si8 = new Byte(s1);
    			compValue = si8.compareTo(new Byte(s2));
    			break;
    		case CIMDataType.UINT8:
    			try {
	    			UnsignedInteger8 ui8 = new UnsignedInteger8(s1);
	    			compValue = ui8.compareTo(new UnsignedInteger8(s2));
    			} catch(NumberFormatException e) {
    				// An unparseable or out-of-range unsigned value, such as "-1" or "256" for
    				// UINT8, gives 1 whichever side failed, so the result no longer says which
    				// value is larger.
    				compValue = 1;
    			}
    			break;
    		case CIMDataType.SINT16:
    			Short si16 = new Short(s1);
    			compValue = si16.compareTo(new Short(s2));
    			break;
    		case CIMDataType.UINT16:
    			try {
	    			UnsignedInteger16 ui16 = new UnsignedInteger16(s1);
	    			compValue = ui16.compareTo(new UnsignedInteger16(s2));
    			} catch(NumberFormatException e) {
    				compValue = 1;
    			}
    			break;
    		case CIMDataType.SINT32:
    			Integer si32 = new Integer(s1);
    			compValue = si32.compareTo(new Integer(s2));
    			break;
    		case CIMDataType.UINT32:
    			try {
	    			UnsignedInteger32 ui32 = new UnsignedInteger32(s1);
	    			compValue = ui32.compareTo(new UnsignedInteger32(s2));
    			} catch(NumberFormatException e) {
    				compValue = 1;
    			}
    			break;
    		case CIMDataType.SINT64:
    			Long si64 = new Long(s1);
    			compValue = si64.compareTo(new Long(s2));
    			break;
    		case CIMDataType.UINT64:
    			try {
	    			UnsignedInteger64 ui64 = new UnsignedInteger64(s1);
	    			compValue = ui64.compareTo(new UnsignedInteger64(s2));
    			} catch (NumberFormatException e) {
    				compValue = 1;
    			}
    			break;
    		case CIMDataType.REAL32:
        		// Float.compareTo orders NaN above every number and -0.0 below 0.0, unlike the
        		// primitive operators.
        		Float r32 = new Float(s1);
        		compValue = (r32.compareTo(new Float(s2)));
        		break;
    		case CIMDataType.REAL64:
        		Double r64 = new Double(s1);
        		compValue = (r64.compareTo(new Double(s2)));
        		break;
			default:
	 			throw new WBEMException(WBEMException.CIM_ERR_FAILED, rb.getString("SEVERE_INVALID_DATATYPE"));
    		}
    	} catch (Throwable t) {
    		// Every failure, including the WBEMExceptions thrown inside this block, is rethrown as
    		// CIM_ERR_FAILED carrying only the message text.
    		throw new WBEMException(WBEMException.CIM_ERR_FAILED, t.getMessage());
    	}
    	
    	return compValue;
    }
    
	/**
	 * Tests if the given property name is in the given property list.
	 * <p>
	 * Note: This test is case insensitive.
	 * </p>
	 * @param 	propertyNames	An array of property names.
	 * @param 	propertyName	The property name to test for.
	 * @return 	<CODE>true</CODE> if the property name is in the array, <CODE>false</CODE> 
	 * 			otherwise.
	 */
	static public boolean isPropertyNamePresent(String[] propertyNames, String propertyName) {
		boolean isPresent = false;
		// propertyNames and its elements must be non-null; a null propertyName simply never
		// matches.
		for (String name: propertyNames) {
			if (name.equalsIgnoreCase(propertyName)) {
				isPresent = true;
				break;
			}
		}
		return isPresent;
	}
	
	/**
	 * Tests if all property names in the first property list are in the second property list.
	 * @param 	properties		An array of <CODE>CIMProperty</CODE> to be validated.
	 * @param 	propertyNames	An array of property names.
	 * @return 	An array of <CODE>String</CODE> containing the name of property in properties that is not 
	 * 			in <CODE>propertyName</CODE>. Also return an zero-length array if <CODE>properties</CODE>
	 * 			or <CODE>propertyNames</CODE> is <CODE>null</CODE>.
	 * @see 	isPropertyNamePresent
	 */
	static public String[] validatePropertyList(CIMProperty<?>[] properties, String[] propertyNames) {
		ArrayList<String> missingProperties = new ArrayList<String>();
		if (null!=properties && null!=propertyNames) {	
			// Matching is case-insensitive; null entries in properties are skipped, and a name
			// that repeats in properties is reported once per occurrence.
			for (CIMProperty<?> p: properties) {
				if (null!=p) {
					if (!isPropertyNamePresent(propertyNames, p.getName())) {
						missingProperties.add(p.getName());
					}
				}
			}
		}
		return missingProperties.toArray(new String[missingProperties.size()]);
	}

	/**
	 * This methods returns property names randomly from given properties.
	 * @param	properties 	An array of properties.
	 * @return 	A list of distinct, randomly chosen property names.
	 */
	static public ArrayList<String> getRandomProperties(CIMProperty<?>[] properties) {
		ArrayList<String> propertyList = new ArrayList<String>();
		if (null!=properties) {
			// A single property is always returned as is.
			if (1 == properties.length ) {
				propertyList.add(properties[0].getName());//there is only 1 obj so no need to get the randon obj
				return propertyList;
			}
			
			if (properties.length > 0 ) {
				int propertyCount = properties.length;
				Random randomizer = new Random();
				// The count is drawn from 0 to length-1, so for two or more properties the result
				// may be empty and never holds every name.
				int pickCount = randomizer.nextInt(propertyCount);//we are getting limited number of properties.
				int index = 0;
				for (int i = 0; i < pickCount; i++) {//below loop is for preventing duplicate data
					while(propertyList.contains(properties[index = randomizer.nextInt(propertyCount)].getName()));
					// The loop above keeps drawing indexes until it hits a name not yet taken; the
					// last drawn index is the one added.
					propertyList.add(properties[index].getName());
				}
			}
		}
		return propertyList;
	}
	
	/**
	 * Checks if there is an object in the list which in the target path.
	 * <p>
	 * e.g.
	 * - targetPath	: host/namespace:class.name=xyz
	 * - the array list contains an object with object path 	: host/namespace:class.name=xyz.
	 * </p> 
	 * @param targetPath	The <CODE>CIMObjectPath</CODE> to look for.
	 * @param ciList		The list of <CODE>CIMInstance</CODE> object to look through.
	 * @return	<CODE>true</CODE> if the path exists, <CODE>fale</CODE> otherwise.
	 */
	static public boolean isInstanceExist(CIMObjectPath targetPath,ArrayList<CIMInstance> ciList){
		boolean result = false;
		
		// ciList and its elements must be non-null; the InstanceList variant below skips null
		// entries instead.
		for (CIMInstance ci:ciList){
				if(ci.getObjectPath().equalsModelPath(targetPath)){
					result = true;
					break;
				}
		}
		return result;
	}
	
	/**
	 * Checks if there is an object in the list which in the target object path.
	 * <p>
	 * e.g.
	 * - targetPath	: host/namespace:class.name=xyz
	 * - the array list contains an object with object path 	: host/namespace:class.name=xyz.
	 * </p> 
	 * @param targetPath		The <CODE>CIMObjectPath</CODE> to look for.
	 * @param objectPathList	The list of <CODE>CIMObjectPath</CODE> objects to look through.
	 * @return	<CODE>true</CODE> if the path exists, <CODE>fale</CODE> otherwise.
	 */
	static public boolean isObjectPathExist(CIMObjectPath targetPath,ArrayList<CIMObjectPath> objectPathList){
		boolean result = false;
		
		// targetPath and objectPathList must be non-null; a null entry is passed straight to
		// equalsModelPath.
		for (CIMObjectPath objectPath:objectPathList){
				if(targetPath.equalsModelPath(objectPath)){
					result = true;
					break;
				}
		}
		return result;
	}
	
	static public boolean isObjectPathExistInInstanceList(CIMObjectPath targetPath, ArrayList<CIMInstance> objectPathInstances) {
		boolean result = false;
		
		// Null instances are skipped so partially filled lists can be searched.
		for (CIMInstance objectPathInstance : objectPathInstances ) {
			if ( objectPathInstance == null ) {
				continue;
			}
			
			if ( targetPath.equalsModelPath(objectPathInstance.getObjectPath())) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Check if the given properties contain duplicates (properties that are equal to each other).
	 * @param 	properties	Array of <CODE>CIMProperty</CODE>.
	 * @return	<CODE>true</CODE> if there are duplicate properties, <CODE>false</CODE> otherwise.
	 */
	static public boolean hasDuplicate(CIMProperty<?>[] properties) {
		Set<CIMProperty<?>> set = new HashSet<CIMProperty<?>>();
		
		// Duplicates follow CIMProperty.equals and hashCode, not the name alone; two properties
		// with the same name but different values are not duplicates.
		for (CIMProperty<?> prop: properties) {			
		    if ( !set.add(prop)) {
		    	return true;
		    }
		}
		return false;
	}
	
	
	/**
	 * Retrieve the duplicate property names from a <CODE>CIMProperty</CODE> array.
	 * @param 	properties	The <CODE>CIMProperty</CODE> array to be searched.
	 * @return	A string array which contains the property names of the duplicates.
	 * 			If there are no duplicates, returns zero-length array.
	 */
	static public String[] getDuplicatePropertyNames(CIMProperty<?>[] properties) {
		ArrayList<String> duplicatePropertyNames = new ArrayList<String>();
		
		ArrayList<CIMProperty<?>> listOfProperty = new ArrayList<CIMProperty<?>>();
				
		if (null!=properties) {
			// if duplicate exists, add the property name to the list
			for (CIMProperty<?> prop: properties) {
				// Each repeat after the first adds the name again, so a property present three
				// times yields its name twice.
				if (listOfProperty.contains(prop)) {
					duplicatePropertyNames.add(prop.getName());
				} else {
					listOfProperty.add(prop);
				}
			}
		}
		
		return duplicatePropertyNames.toArray(new String[duplicatePropertyNames.size()]);
	}
	
	/**
	 * Check if two <CODE>CIMInstance</CODE> has the exact same set of properties(Name, Data type, value).
	 * @param 	ciFrom		Source <CODE>CIMInstance</CODE>.
	 * @param	ciTo		Destination <CODE>CIMInstance</CODE>.
	 * @return	<CODE>ture</CODE> if there is a match(name, data type, value. 
	 * 			<CODE>false</CODE> otherwise.
	 */
	static public boolean isPropertyComplete(CIMInstance ciFrom, CIMInstance ciTo){
		
		//Check the length. If it is not equals, then no need to check the contents.
		if(ciFrom.getPropertyCount() != ciTo.getPropertyCount() ){
			// Checking counts first ensures ciFrom has no extra properties, since the loop only
			// looks up names taken from ciTo.
			return false;
		}
		CIMProperty<?>[] toProperties = ciTo.getProperties();
		for(CIMProperty<?> toProp:toProperties){
			// getProperty returns null for a name ciFrom lacks, so equals fails and the instances
			// do not match.
			if(!toProp.equals(ciFrom.getProperty(toProp.getName()))){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Check if the specific object has at least one association instance.
	 * 
	 * @param op	The source object
	 * @param assoList	A list of associated objects
	 * @return	<CODE>true</CODE> if there is a match.
	 */
	static public boolean isAssociated(CIMObjectPath op, ArrayList<CIMInstance> assoList){
		// There must be one instance from the association that has the source object as a key
		boolean result = false;
		// Scans the whole list even after a match; the result only records whether any association
		// refers to op.
		for (CIMInstance asso:assoList){
			CIMObjectPath assoOp = asso.getObjectPath();
			if(isReferringTo(assoOp,op)){
				result = true;
			}
		}
		return result;
	}
	
	
	/**
	 * Check if the <CODE>theOtherOp</CODE> is refered by any key of <CODE>thisOp</CODE>.
	 * @param thisOp			The base <CODE>CIMObjectPath</CODE> object.
	 * @param theOtherOp		The <CODE>CIMObjectPath</CODE> object to be compared with.
	 * @return	<CODE>true</CODE> if there is at least one match. <CODE>false</CODE> 
	 * 			otherwise.
	 */
	static public boolean isReferringTo(CIMObjectPath thisOp, CIMObjectPath theOtherOp){
			
		CIMProperty<?>[] keys = thisOp.getKeys();
		boolean result = false;
		for(CIMProperty<?> key: keys){
			// Only REFERENCE-typed keys are examined, and their values are cast to CIMObjectPath.
			if(key.getDataType().getType()==CIMDataType.REFERENCE){
				CIMObjectPath keyOp = (CIMObjectPath) key.getValue();
				if(theOtherOp.equalsModelPath(keyOp)){
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Return the property name which has refer to <CODE>op</CODE>.
	 * @param thisOp	The base <CODE>CIMObjectPath</CODE> object.
	 * @param theOtherOp	The <CODE>CIMObjectPath</CODE> to be compared with.
	 * @return			The property name.
	 */
	static public String getReferenceRole(CIMObjectPath thisOp, CIMObjectPath theOtherOp){
		CIMProperty<?>[] keys = thisOp.getKeys();
		String result=null;
		for(CIMProperty<?> key: keys){
			// Null keys are skipped; returns the first matching key name, or null when none refers
			// to theOtherOp.
			if(key!=null && key.getDataType().getType()==CIMDataType.REFERENCE){
				CIMObjectPath keyOp = (CIMObjectPath) key.getValue();
				if(theOtherOp.equalsModelPath(keyOp)){
					result = key.getName();
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Return the property name which refer to <CODE>op</CODE>.
	 * @param thisInstance	The base <CODE>CIMInstance</CODE> object.
	 * @param theOtherOp	The <CODE>CIMObjectPath</CODE> object to be compared with.
	 * @return				The property name.
	 */
	static public String getReferenceRole(CIMInstance thisInstance, CIMObjectPath theOtherOp){
		CIMProperty<?>[] properties = thisInstance.getProperties();
		String result=null;
		for(CIMProperty<?> prop: properties){
			// Unlike the object-path overload, this searches all properties of the instance, not
			// only keys.
			if(prop!=null && prop.getDataType().getType()==CIMDataType.REFERENCE){
				CIMObjectPath keyOp = (CIMObjectPath) prop.getValue();
				if(theOtherOp.equalsModelPath(keyOp)){
					result = prop.getName();
					break;
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Convert an array list into a string.
	 * @param list 	An array list.
	 * @return 	A readable string for an array.
	 */
	static public String arrayToString(ArrayList<?> list) {
		StringBuilder sb = new StringBuilder();
		
		if (null != list && !list.isEmpty()) {
			for (Object obj:list) {
				String tab = "";
				// Strings and object paths are indented with a tab; other element types are not.
				if (obj instanceof String || obj instanceof CIMObjectPath) {
					tab = "\t";
				} 
				try {
					// A null element makes toString throw, and the catch prints it as "null".
					sb.append(tab + obj.toString() + "\n");
				} catch (NullPointerException npe) {
					sb.append(tab + "null\n");
				}
			}
		}
		
		// If the length is zero, means the array was null or empty.
		if (0 == sb.length()) {
			String empty = "<empty>";
			try {
				// Falls back to the literal "<empty>" when the bundle or key cannot be loaded.
				empty = ResourceBundle.getBundle(BUNDLE).getString("EMPTY");
			} catch(Throwable t) {
				
			}
			sb.append(empty);
		} else {
			// Surrounding newlines place a non-empty listing on its own lines inside a log
			// message.
			sb.insert(0, "\n");
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Convert an array to a string.
	 * @param array	An array.
	 * @return A string representation of the given array.
	 */
	static public String arrayToString(Object[] array) {
		StringBuilder sb = new StringBuilder();
		
		if (null != array) {
			for (Object obj:array) {
				String tab = "";
				if (obj instanceof String || obj instanceof CIMObjectPath) {
					tab = "\t";
				}
				// Callers must pass no null elements; this overload has no null handling for them.
				sb.append(tab + obj.toString() + "\n");
			}
		}
		
		// If the length is zero, means the array was null or empty.
		if (0 == sb.length()) {
			String empty = "<empty>";
			try {
				empty = ResourceBundle.getBundle(BUNDLE).getString("EMPTY");
			} catch(Throwable t) {
				
			}
			sb.append(empty);
		} else {
			sb.insert(0, "\n");
			sb.append("\n");
		}
		return sb.toString();
	}
	
	
	/**
	 * Convert an array of CIMIstance to a string.
	 * @param instances	Array of CIMInstance objects.
	 * @return A string representation of the given array.
	 */
	static public String instanceOpsToString(CIMInstance[] instances) {
		StringBuilder sb = new StringBuilder();
		
		if (null != instances) {
			for (CIMInstance ci:instances) {
				// Null instances are skipped; an array of only nulls prints as empty.
				if (null!=ci) {
					sb.append("\t" + ci.getObjectPath() + "\n");
				}
			}
		}
		
		// If the length is zero, means the array was null or empty.
		if (0 == sb.length()) {
			String empty = "<empty>";
			try {
				empty = ResourceBundle.getBundle(BUNDLE).getString("EMPTY");
			} catch(Throwable t) {
				
			}
			sb.append(empty);
		} else {
			sb.insert(0, "\n");
			sb.append("\n");
		}
		return sb.toString();
		
	}
	
	/**
	 * Set the test result to a test case result, test case step, and log it into logger.
	 * @param testCaseResult	The <CODE>TestCaseResult</CODE> to store the result.
	 * @param step				The <CODE>TestCaseStep</CODE> to store the result.
	 * @param result			The <CODE>TestResult</CODE> to store.
	 * @param response			The <CODE>String</CODE> response.
	 * @param log				The <CODE>Logger</CODE> to log it to.
	 */
	static public void setTestResult(TestCaseResult testCaseResult, TestCaseStep step, TestResult result, String response, Logger log) {
		setTestResult(testCaseResult, step, result, response);
		// Every result other than FAIL, including warnings and optional passes, is logged at PASS
		// level.
		if (result==TestResult.FAIL) {
			log.log(LogLevel.FAIL, response);
		} else {
			log.log(LogLevel.PASS, response);
		}
	}
	
	/**
	 * Set the test result to a test case result, and a test case step.
	 * @param testCaseResult	The <CODE>TestCaseResult</CODE> to store the result.
	 * @param step				The <CODE>TestCaseStep</CODE> to store the result.
	 * @param result			The <CODE>TestResult</CODE> to store.
	 * @param response			The <CODE>String</CODE> response.
	 */
	static public void setTestResult(TestCaseResult testCaseResult, TestCaseStep step, TestResult result, String response) {
		TestResult testResult = testCaseResult.getResult();
		
		// Set results to the test case step.
		step.setResult(result);
		step.setResponse(response);
		
		// The new result replaces the stored one when it is FAIL, when nothing is stored yet, when
		// the stored one is PASS, when PASS_SHOULD meets PASS_OPTIONAL, or when it is PASS_WARNING
		// and the stored one is not FAIL. For example, a stored FAIL stays FAIL after a later
		// PASS, and a stored PASS_WARNING stays after a later PASS_OPTIONAL.
		if (result==TestResult.FAIL || null==testResult || testResult== TestResult.PASS
				|| (result==TestResult.PASS_SHOULD && testResult== TestResult.PASS_OPTIONAL) 
				|| (result==TestResult.PASS_WARNING && testResult!=TestResult.FAIL)) testResult = result;
		
		testCaseResult.setResult(testResult);
	}
	
	/**
	 * Convert from array of CIM Instances to array of CIM Object Path.
	 * @param cis	An array of <CODE>CIMInstance</CODE>.
	 * @return	An array of <CODE>CIMObjectPath</CODE>.
	 */
	static public ArrayList<CIMObjectPath> instanceListToObjectPathList(ArrayList<CIMInstance> cis) {
		ArrayList<CIMObjectPath> opList = new ArrayList<CIMObjectPath>();
		if (null!=cis) {
			for (CIMInstance ci: cis) {
				// Null instances are skipped, so the output can be shorter than the input.
				if (null!=ci) {
					opList.add(ci.getObjectPath());
				}
			}
		}
		
		return opList;
	}
	
	/**
	 * Convert a list of number which is stored as string into an array of <CODE>UnsignedInteger16</CODE> objects.
	 * @param	stringValues		An array of number represented by string.
	 * @return 	An array of <CODE>UnsignedInteger16</CODE> objects, or null if <CODE>stringValues</CODE> is null.	
	 */
	static public UnsignedInteger16[] stringArrayToUInt16Array(String[] stringValues) throws NumberFormatException{
		UnsignedInteger16[] uint16Values = null;
		if (null!=stringValues) {
			// Any unparseable or out-of-range entry throws NumberFormatException and no partial
			// array is returned.
			uint16Values = new UnsignedInteger16[stringValues.length];
			for (int i=0;i<uint16Values.length;i++) {
					uint16Values[i] = new UnsignedInteger16(stringValues[i]);
			}
		}
		return uint16Values;
	}
	
	/**
	 * Check if the given return code has the same value as the given integer.
	 * @param returnCode			The return code 
	 * @param expectedReturnCode	The expected value of return code
	 * @return	<CODE>true</CODE> if there is a match. <CODE>false</CODE>
	 * 			otherwise.
	 */
	static public boolean isReturnCodeEqualTo(Object returnCode, int expectedReturnCode) {
		UnsignedInteger32 code = null;
		try {
			// Any type other than UnsignedInteger32 or String fails the cast and yields false
			// rather than an exception.
			if (returnCode instanceof UnsignedInteger32) {
				code = (UnsignedInteger32)returnCode;
			} else {
			code = new UnsignedInteger32((String)returnCode);
			}
		} catch(Throwable t) {
			return false;
		}
		if (null!=code && code.equals(new UnsignedInteger32(expectedReturnCode))) return true;
		else return false;
	}
	
	/**
	 * Checks if the array of <CODE>String</CODE> contains a given value.
	 * @param value		The value to look for.
	 * @param array		The array of <CODE>String</CODE> to look
	 * 					through.
	 * @return			true if the array contains the value. false otherwise.
	 */
	static public boolean contains(String value, String[] array) {
		// array and its elements must be non-null; matching is case-sensitive.
		for(String arrayValue: array) {
			if (arrayValue.equals(value)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks if the array of <CODE>int</CODE> contains a given value.
	 * @param value		The value to look for.
	 * @param array		The array of <CODE>int</CODE> values to
	 * 					look through.
	 * @return			true if the array contains the value. false otherwise.
	 */
	static public boolean contains(int value, int[] array) {
		for(int arrayValue: array) {
			if (arrayValue == value) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks if the array of <CODE>UnsignedInteger16</CODE> contains a given value.
	 * @param value		The value to look for.
	 * @param array		The array of <CODE>UnsignedInteger16</CODE> values to
	 * 					look through.
	 * @return			true if the array contains the value. false otherwise.
	 */
	static public boolean contains(UnsignedInteger16 value, UnsignedInteger16[] array) {
		// Matching uses compareTo, so value must be non-null.
		for(UnsignedInteger16 arrayValue: array) {
			if (arrayValue.compareTo(value)==0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Check if a given value is equal to zero.
	 * @param codeObject	The value to be checked.
	 * @return				<CODE>true</CODE> if the codeObject is
	 * 						zero. <CODE>false</CODE> otherwise.
	 */
	static public boolean isReturnCodeZero(Object codeObject) {
		UnsignedInteger32 returnCode = null;
		try {
			// Same conversion as isReturnCodeEqualTo: other types or unparseable strings yield
			// false.
			if (codeObject instanceof UnsignedInteger32) {
				returnCode = (UnsignedInteger32)codeObject;
			} else {
				returnCode = new UnsignedInteger32((String)codeObject);
			}
		} catch(Throwable t) {
			return false;
		}
		if (null!=returnCode && returnCode.equals(new UnsignedInteger32(0))) return true;
		else return false;
	}
	
	/**
	 * Get the simplified object path of a given object. The new simplified object path will contain: scheme, host,
	 * port, namespace and object name only.
	 * @param 		op 		The <CODE>CIMObjectPath</CODE> to be simplified.
	 * @return				The simplified <CODE>CIMObjectPAth</CODE>.
	 */
	static public CIMObjectPath getSimpleObjectPath(CIMObjectPath op) {
		// Key properties are omitted, so the result identifies the class rather than a particular
		// instance.
		return new CIMObjectPath(op.getScheme(), op.getHost(), op.getPort(), op.getNamespace(), op.getObjectName(), null);
	}
	
	/**
	 * Extract and return an argument from an array of <CODE>CIMArgument</CODE>, 
	 * given an argument name.
	 * @param args	The array of <CODE>CIMArgument</CODE> object to be looked through.
	 * @param argName	The argument name.
	 * @return	The <CODE>CIMArgument</CODE> object, or <CODE>null</CODE> if no object can be found.
	 */
	static public CIMArgument<?> getArgs(CIMArgument<?>[] args, String argName) {
		// Matching is case-insensitive and the first match wins; args and its elements must be
		// non-null.
		for (CIMArgument<?> arg:args) {
			if (arg.getName().equalsIgnoreCase(argName)) return arg;
		}
		return null;
	}
}
