/*
 * Offers a hint string and a validity check for qualifier values typed by the user. Both methods
 * branch the same way: boolean, uint32 and sint64 get fixed rules, and every other data type falls
 * back to a table keyed by qualifier name. In that table one string serves as both the hint and
 * the regular expression. A null qualifier type, or a name missing from the table, yields no hint
 * and counts as valid.
 */
package com.ws.wbemworkshop.common;

import com.ws.utilities.wbem.ValueHelper;

import java.util.HashMap;

import javax.cim.CIMDataType;
import javax.cim.CIMQualifierType;

/**
 * Supplies an input hint and a validity check for qualifier values, chosen by data type and, for
 * other types, by qualifier name.
 */
public class QualifierTypeValueMask {
	
	/**
	 * Per-name entries. Each value must be a valid Java regular expression, because isValueValid
	 * matches the whole input against it.
	 */
	HashMap<String,String>valueMask = new HashMap<String,String>();
		
	final static String TRUE = "true";
	final static String FALSE = "false";
	final static String BOOLEAN_MASK = TRUE + "|"+ FALSE;
	/**
	 * The numeric masks are only shown as hints; the check for these types comes from whether
	 * ValueHelper.typeConvert throws.
	 */
	final static String UINT32_MASK = "0 - 4294967295";
	final static String SINT64_MASK = "-9223372036854775808 - 9223372036854775807";
	
	public QualifierTypeValueMask()  {
		valueMask.put("ArrayType", "Bag|Ordered|Indexed");		
    }
	
	public String getMask(CIMQualifierType<?> eQualifierType) {
		String strMask = null;
	    if (null != eQualifierType) {
	        // Boolean, uint32 and sint64 use fixed masks; any other type falls back to the per-name
	        // table, which yields null for names not in it.
	        if(eQualifierType.getDataType().getType() == CIMDataType.BOOLEAN){
	        	strMask = BOOLEAN_MASK;
	        }else if(eQualifierType.getDataType().getType() == CIMDataType.UINT32){
	        	strMask = UINT32_MASK;
	        }else if(eQualifierType.getDataType().getType() == CIMDataType.SINT64){
	        	strMask = SINT64_MASK;
	        }else {
	        	strMask = valueMask.get(eQualifierType.getName());
	        }
	    }
	    return strMask;
	}
	

	/**
	 * Null or blank input is valid. Boolean values are compared untrimmed and without regard to
	 * case, so TRUE passes but " true" fails. For ArrayType, Bag passes while bag or "Bag|Ordered"
	 * fail, since matches is case-sensitive and needs the whole string to fit one alternative.
	 */
	public boolean isValueValid(CIMQualifierType<?> eQualifierType, String strToCheck) {
	    boolean bValidationOK = true;
	    if (null != eQualifierType) {
	        if ((null != strToCheck) && (strToCheck.trim().length() > 0)){
	            CIMDataType cimDataType = eQualifierType.getDataType();
	            if(cimDataType.getType() == CIMDataType.BOOLEAN){
	            	bValidationOK = strToCheck.equalsIgnoreCase(TRUE) || strToCheck.equalsIgnoreCase(FALSE);
	            }else if(cimDataType.getType() == CIMDataType.UINT32){
	            	try {
		                // Only whether typeConvert throws decides the outcome; the converted value
		                // is ignored.
		                if (null != ValueHelper.typeConvert(cimDataType, strToCheck)) {
	                }
	            }
	            catch (Exception ex) {
	                bValidationOK = false;
	            }            	
	            }else if(cimDataType.getType() == CIMDataType.SINT64){
		            try {
		                if (null != ValueHelper.typeConvert(cimDataType, strToCheck)) {
		                }
		            }
		            catch (Exception ex) {
		                bValidationOK = false;
		            }            	
	            }else { 
	            	String strMask = valueMask.get(eQualifierType.getName());
	            	if(null != strMask){
	            		bValidationOK = strToCheck.matches(strMask);
	            	}
	            }
	        }
	    }

	    return bValidationOK;
	}
	
}
