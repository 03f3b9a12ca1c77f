/*
 * Holds the fixed text of a WBEM client's user interface as public static constants: window
 * titles, field and button labels, operation names, CIM data type names, query languages,
 * qualifier names and error messages. One static boolean flag without final also lives here and
 * starts as false. No logic runs here; other code reads the values through the class name. Several
 * messages are built by joining other constants such as NEWLINE. Some values carry leading or
 * trailing spaces or open punctuation, and these stay in any string they are joined into.
 */
package com.ws.wbemworkshop.wbemoperations;

/**
 * All members are static, and every String here is a compile-time constant, so javac copies its
 * value into each class that reads it; changing a text means recompiling those readers, not only
 * this class.
 */
public class Constants {
	//Generic Constants
	static final public String EMPTY = "";
	static final public String SPACE = " ";
	/**
	 * Used inside the joined error messages below; since it is itself a constant, those messages
	 * remain compile-time constants too.
	 */
	static final public String NEWLINE = "\n";
	
	//General Titles
	static final public String STR_SHELL_TITLE = "WBEM Operations";
	static final public String STR_TITLE_ERROR = "Error";
	static final public String STR_TITLE_INFO = "Information";
	static final public String STR_FAILED = "Failed!!";
	static final public String STR_SUCCESSFUL = "Succesfull!!";
	static final public String STR_TITLE_PROP_VALUE = "Property Value";
	static final public String STR_CREDENTIALS = "Credentials";
	
	//Language Shell
	static final public String OP_DELETECLASS = "Delete Class"; //TODO move to some defaults class
	static final public String OP_MODIFYCLASS = "Modify Class";
	static final public String OP_CREATECLASS = "Create Class";
	/**
	 * The spaces around the words are part of the value, so trimming them changes any text built
	 * from it.
	 */
	static final public String STR_CLASSNAME = " Class Name ";
	static final public String STR_PARENTCLASSNAME = "Parent Class Name";
	static final public String STR_INSTANCEPATH = "Instance Path";
	static final public String STR_PROPERTYLIST = "Property List";
	static final public String STR_LOCALONLY = "Show Local only";
	static final public String STR_INCLUDEQUALIFIERS = "Include Qualifiers";
	static final public String STR_OBJECTNAME = "Object Name";
	static final public String STR_SEARCHINST = "Instance";
	static final public String STR_SEARCHCLASS = "Class";
	static final public String STR_DEEP = "Deep";
	static final public String STR_SEARCH = "Search";
	static final public String STR_SOURCEOPs = "Source Object path";
	static final public String STR_EMPTY_RESULT = "Cannot find any";
	/**
	 * Ends with three spaces and an open bracket, and both stay in any string this is joined into.
	 */
	static final public String STR_SOURCETYPE = " Source Type   [";
	static final public String STR_SOURCE = "Source";
	/**
	 * STR_NAME ends with a space and STR_TYPE starts with one, so STR_NAME + "id" + STR_TYPE +
	 * DATATYPE_STRING yields "name: id type: string".
	 */
	static final public String STR_NAME = "name: ";
	static final public String STR_TYPE = " type: ";
	static final public String STR_VALUE = "Value";
	static final public String STR_QUALIFIERS = "Qualifiers";
	static final public String STR_PROP_VALUE = "Property Value"; //TODO dup with STR_TITLE_PROP_VALUE
	static final public String STR_ADD = "Add";
	static final public String STR_MODIFY = "Modify";
	static final public String STR_TRUE = "True";
	static final public String STR_FALSE = "False";
	static final public String STR_NOVALUE = "No Value";
	static final public String STR_CANCEL_EXIT_PRESSED = "Cancel or Exit is pressed";
	
	//Popup menu items
	static final public String POPUP_ITEM_SHOWVALUE = "Show Value";
	static final public String POPUP_ITEM_QUALIFIERS = "Show Qualifiers";
	
	//WBEM Operations
	static final public String OP_EXECUTE_QUERY = "Execute Query";
	
	
	//Language Shell drop down items
	static final public String OP_GET_CLASS                   = "Get Class";
    /**
     * Same text as OP_DELETECLASS, and OP_MODIFY_CLASS and OP_CREATE_CLASS likewise match
     * OP_MODIFYCLASS and OP_CREATECLASS, so a String.equals test cannot tell a pair apart; editing
     * only one constant of a pair makes them differ.
     */
    static final public String OP_DELETE_CLASS                = "Delete Class";
    static final public String OP_MODIFY_CLASS                = "Modify Class";
    static final public String OP_CREATE_CLASS                = "Create Class";
    /**
     * Every operation name in this group is a distinct string, so an equals test against one of
     * them matches exactly one constant of the group.
     */
    static final public String OP_GET_INSTANCE                = "Get Instance";
    static final public String OP_DELETE_INSTANCE             = "Delete Instance";
    static final public String OP_MODIFY_INSTANCE             = "Modify Instance";
    static final public String OP_CREATE_INSTANCE             = "Create Instance";
    static final public String OP_ENUMERATE_INSTANCES         = "Enumerate Instances";
    static final public String OP_ENUMERATE_INSTANCENAMES     = "Enumerate Instance Names";
    static final public String OP_OPEN_ENUMERATE_INSTANCES    = "Open Enumerate Instances";
    static final public String OP_GET_INSTANCES_WITH_PATH     = "Get instances with path";
    static final public String OP_ENUMERATE_CLASSES           = "Enumerate Classes";
    static final public String OP_ASSOCIATOR_CLASSES          = "Associator Classes";
    static final public String OP_ASSOCIATOR_INSTANCES        = "Associator Instances";
    static final public String OP_ASSOCIATOR_NAMES            = "Associator Names";
    static final public String OP_OPEN_ASSOCIATORS            = "Open Associators";
    static final public String OP_REFERENCE_CLASSES           = "Reference Classes";
    static final public String OP_REFERENCE_INSTANCES         = "Reference Instances";
    static final public String OP_REFERENCE_NAMES             = "Reference Names";
    static final public String OP_OPEN_REFERENCES             = "Open References";
    static final public String OP_INVOKE_METHOD               = "Invoke Method";
    static final public String OP_ENUMERATE_QUALIFIER_TYPES   = "Enumerate Qualifier Types";
    static final public String OP_GET_QUALIFIER_TYPE          = "Get Qualifier Type";
    static final public String OP_DELETE_QUALIFIER_TYPE       = "Delete Qualifier Type";
    
    //Operations Property types
    static final public String DATATYPE_UINT8 = "uint8";
    /**
     * These scalar type names are lower case and equals is case-sensitive, so "UINT8" matches none
     * of them.
     */
    static final public String DATATYPE_SINT8 = "sint8";
    static final public String DATATYPE_UINT16 = "uint16";
    static final public String DATATYPE_SINT16 = "sint16";
    static final public String DATATYPE_UINT32 = "uint32";
    static final public String DATATYPE_SINT32 = "sint32";
    static final public String DATATYPE_UINT64 = "uint64";    
    static final public String DATATYPE_SINT64 = "sint64";    
    static final public String DATATYPE_STRING = "string";    
    static final public String DATATYPE_BOOLEAN = "boolean";    
    static final public String DATATYPE_REAL32 = "real32";    
    static final public String DATATYPE_REAL64 = "real64";    
    static final public String DATATYPE_DATETIME = "datetime";    
    static final public String DATATYPE_CHAR16 = "char16";
    
    //Arrays
    static final public String DATATYPE_UINT8ARR = "uint8[]";
    /**
     * Each array name is its scalar name plus "[]", for example DATATYPE_UINT8 + "[]" equals
     * DATATYPE_UINT8ARR, which is "uint8[]".
     */
    static final public String DATATYPE_SINT8ARR = "sint8[]";
    static final public String DATATYPE_UINT16ARR = "uint16[]";
    static final public String DATATYPE_SINT16ARR = "sint16[]";    
    static final public String DATATYPE_UINT32ARR = "uint32[]";    
    static final public String DATATYPE_SINT32ARR = "sint32[]";    
    static final public String DATATYPE_UINT64ARR = "uint64[]";   
    static final public String DATATYPE_SINT64ARR = "sint64[]";   
    static final public String DATATYPE_STRINGARR = "string[]";   
    static final public String DATATYPE_BOOLEANARR = "boolean[]";    
    static final public String DATATYPE_REAL32ARR = "real32[]";
    static final public String DATATYPE_REAL64ARR = "real64[]";
    static final public String DATATYPE_DATETIMEARR = "datetime[]";
    static final public String DATATYPE_CHAR16ARR = "char16[]";
    
    //Reference type
    static final public String DATATYPE_REF = "REF <classname>";    
    
    
    static final public String STR_ASSOCCLASS = "Assoc Class";
    static final public String STR_RESULTCLASS = "Result Class";
    static final public String STR_ROLE = "Role";
    /**
     * Unlike STR_ROLE, this value begins with a space.
     */
    static final public String STR_RESULTROLE = " Result Role";
    /**
     * The literal text "null", the same word TOOLTIP_PROPERTYLIST tells the user to type to get
     * all properties.
     */
    static final public String STR_NULL = "null";
    static final public String STR_QUERY = "Query Statement";
    static final public String STR_QUERYLANG = "Query Language";
    /**
     * Query language names, labelled by STR_QUERYLANG; both are upper case, so equals with "cql"
     * fails.
     */
    static final public String CQL = "CQL";
    static final public String WQL = "WQL";
    /**
     * Each of these button labels is padded to eight characters: 2+4+2 for Save, 1+6+1 for Cancel
     * and 1+5+2 for Close.
     */
    static final public String STR_SAVE = "  Save  ";
    static final public String STR_CANCEL = " Cancel ";
    static final public String STR_CLOSE = " Close  ";
    
    static final public String STR_ADDPROPERTY = "Add Property";
    static final public String STR_DELETEPROPERTY = "Delete Property";
    static final public String STR_PROPQUALIFIERS = "Property Qualifiers";
    static final public String STR_CLASSQUALIFIERS = "Class Qualifiers";
    static final public String CREATING_INSTANCE = "Creating New Instance";
    static final public String MODIFYING_INSTANCE = "Modifying Instance";
    static final public String STR_OPERATIONRESULTS = "Operation Results";
    static final public String STR_DETAILS = "Details";
    static final public String STR_INSTANCE_EDITOR = "Instance Editor";
    static final public String STR_NAMESPACE ="Namespace";
    static final public String STR_XMLSCHEMA = "XML Schema";
    static final public String STR_DELETE = "Delete";
    static final public String STR_EXECUTE = "Execute";
    
    
    static final public String STR_CONTINUE = "Continue";
    /**
     * The trailing spaces are part of the value.
     */
    static final public String STR_OPERATIONS = "Operations         ";
    static final public String STR_NO_RESULT ="The operation returns no result";
    static final public String STR_DELETE_SELECTEDPATH = "This will delete the selected path";
    /**
     * Ends with a space so a verb can follow: STR_ARE_YOU_SURE + "delete?" gives "Are you sure you
     * want to delete?".
     */
    static final public String STR_ARE_YOU_SURE = "Are you sure you want to ";
    
    static final public String STR_SUPPLY_HOST = "Please supply a valid host";
    /**
     * The trailing asterisk is part of the default schema value.
     */
    static final public String STR_DEFAULTXMLSCHEMA = "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/*";
    final static public String STR_DEBUG_DISABLED = "Debug disabled because Implematation of Tracedoc is currently removed";
    
    static final public String STR_USERNAME = "Username";
    static final public String STR_PASSWORD = "Password";
    
    //Default values
    final static public String INTEROP = "interop";
    final static public String STR_GUEST = "guest";
    
    //Flags
    static public boolean IS_HOST_VALID = false;
	
	//Error Strings
	final public static String ERROR_NO_SOURCE_CLASSNAME = "There is no Source Class Name provided";
	final public static String ERROR_INVALID_URI = "The given URI is Invalid";
	final public static String ERROR_INVALID_SCHEME = "The given URI scheme is malformed, use http:// or https://";
	final public static String ERROR_NO_HOST = "There is no given host to complete the URI, ex. https://locahost";
	final public static String ERROR_INVALID_HOST = "The provided host is either not found, or there is no running J WBEM Server on that host";
	final public static String ERROR_PROTOCOL_NOTSUPPORTED = "Protocol Not Supported";
	final public static String ERROR_NO_QUERYSTATEMENT = "There is no a query statement provided";
	final public static String ERROR_NO_SELECTED_SOURCE_OP = "Please Select a Source Object Path";
	final public static String ERROR_NO_NAMESPACE = "There is no namespace provided";
	/**
	 * Joined at compile time from two literals; the first ends with \n, so the message spans two
	 * lines.
	 */
	final public static String ERROR_WS_MGT_NOT_SUPPORT_CLASSOPERATION = "WS-Managedment does not Support Class operations and Get Qualifier\n" +
	 " see DSP0227" + " for the complete list of unsupported operations"; //TODO make these values generic
	/**
	 * The \n that ends the first literal plus three NEWLINE values give four line breaks, so this
	 * message spans five lines.
	 */
	final public static String ERROR_WS_MGT_SERVICE_NOT_START = "-WS_Managedment service may not been started please see J WBEM Server's user guide,\n" +
		"   for instruction on how to start the service" + NEWLINE +
		"-Or also note that some operations are not supported by WS-Managedment" + NEWLINE +
		" protocol this includes class operations and retrieving qualifier info please see" +  NEWLINE + " DSP0227 " +
		"for the complete list of unsupported operations";
	/**
	 * Two NEWLINE values split this message into three lines.
	 */
	final public static String ERROR_HTTP_SERVICE_NOT_START = "The COMA service for handling HTTP may not been started please see " + NEWLINE + 
	"JServer's user guide for starting either CIM-XML-TLS or WS-Management-TLS" + NEWLINE +
	"services";
	/**
	 * Starts with a space so a qualifier name goes first: "Key" + ERROR_DUP_QUALIFIER gives "Key
	 * is already defined.".
	 */
	final public static String ERROR_DUP_QUALIFIER = " is already defined.";
	final public static String ERROR_PATH_NO_KEYS = "The Keys in the Instance Path must be populated";
	/**
	 * Also a suffix: a property name such as "Name" gives "Name Key Property has no value".
	 */
	final public static String ERROR_KEYPROPERTY_NO_VALUE = " Key Property has no value";
	final public static String ERROR_INST_NO_METHODS = "No methods found in the given instance";
	/**
	 * A prefix ending in a colon and a space, so an argument name appended after it reads as
	 * "...for the argument: Size".
	 */
	final public static String ERROR_CIMARGUMENT_VAL_NULL = "Please especify a valid value for the argument: ";
	
	//Operation Results Statics
	final public static String QUALIFIER_OUT = "OUT";
	final public static String QUALIFIER_IN = "IN";
	final public static String QUALIFIER_EMBEDDEDOBJECT = "EmbeddedObject";
	final public static String QUALIFIER_EMBEDDEDINSTANCE = "EmbeddedInstance";
	
	
	
	
    /**
     * Describes the property list format: names split by commas, such as "Name,Caption", or the
     * single word null.
     */
    final public static String TOOLTIP_PROPERTYLIST = "comma separated property names or type null to return all properties";
    
    //TitledBorders constants
    final public static String TTL_ADD_QUALIFIERS ="Add Qualifiers";
    /**
     * A full-sentence prompt, while the constants after it are short labels.
     */
    final public static String STR_ADD_QUALIFIERS = "Select the name of the qualifier you want to add";
    final public static String LBL_FLAVORS = "Flavors";
    final public static String LBL_SCOPE = "Scope";
    final public static String LBL_ADD_QUALIFIER = "Add Qualifier";
    final public static String LBL_DELETE_QUALIFIER = "Delete Qualifier";
}
