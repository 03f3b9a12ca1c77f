package com.ws.wbemworkshop.common.utilities;

/**
 * Each Enum is the filter applied to qualifiers on certain element types
 *
 */
public enum QualifierTypeFilters {
	//filters on class
	Class,
	
	//filter on class method
	Method,
	
	//filter on class method parameters
	Parameter,
	
	//filter on class properties
	Property
}
