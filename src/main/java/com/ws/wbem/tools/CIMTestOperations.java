/*
 * Supports WBEM test code: it turns WBEMException IDs into formatted messages from a resource
 * bundle, maps numeric data type and scope codes to key names, compares CIMObjectPaths part by
 * part, opens a CIM-XML client against a fixed local interop path, and builds test inputs such as
 * random property subsets, case-scrambled names and every ordering of a list of property names.
 * The only shared state is the resource bundle handle and the constant strings, so the public
 * methods can be called in any order. compareObjectPath chains the host, namespace and key
 * comparators. Both permutatePropertyList overloads end in permute, which seeds the recursive
 * permutate.
 */
package com.ws.wbem.tools;

import com.ws.utilities.Resources;
import com.ws.utilities.commandgenerator.CommandGenerator;
import com.ws.utilities.commandgenerator.CommandGeneratorFactory;
import com.ws.utilities.commandgenerator.WBEMArguments;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Random;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.security.auth.Subject;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

//-----------------------------------------------------------------------------
/**
 * Helper operations for testing CIM object paths, classes, instances and
 * WBEM client connections.
 */
public class CIMTestOperations {

	/**
	 * Bundle name given to Resources; cimOpException looks up the CIM_ERR_* keys and ERR_MESSAGE
	 * in it.
	 */
	private final static String            BUNDLE           = "com.ws.wbem.tools.CIMTestOperations";

	/**
	 * getScopeDescription returns these key names as they are; they are never loaded from the
	 * bundle.
	 */
	private final static String            SCOPE_ANY        = "SCOPE_ANY";
	private final static String            SCOPE_ASSOCIATION= "SCOPE_ASSOCIATION";
	private final static String            SCOPE_CLASS      = "SCOPE_CLASS";
	private final static String            SCOPE_INDICATION = "SCOPE_INDICATION";
	private final static String            SCOPE_METHOD     = "SCOPE_METHOD";
	private final static String            SCOPE_PARAMETER  = "SCOPE_PARAMETER";
	private final static String            SCOPE_PROPERTY   = "SCOPE_PROPERTY";
	private final static String            SCOPE_REFERENCE  = "SCOPE_REFERENCE";
	private final static String            SCOPE_UNKNOWN    = "SCOPE_UNKNOWN";
	
	/**
	 * getDataTypeDescription returns these raw key names, not localized text.
	 */
	private final static String            DATATYPE_UNKNOWN = "DATATYPE_UNKNOWN";

	private final static String            DATATYPE_CHAR16  = "DATATYPE_CHAR16";
	private final static String            DATATYPE_REAL32  = "DATATYPE_REAL32";

	private final static String            DATATYPE_BOOLEAN = "DATATYPE_BOOLEAN";
	private final static String            DATATYPE_STRING  = "DATATYPE_STRING";
	private final static String            DATATYPE_SINT64  = "DATATYPE_SINT64";
	private final static String            DATATYPE_UINT64  = "DATATYPE_UINT64";
	private final static String            DATATYPE_SINT32  = "DATATYPE_SINT32";
	private final static String            DATATYPE_UINT32  = "DATATYPE_UINT32";
	private final static String            DATATYPE_SINT16  = "DATATYPE_SINT16";
	private final static String            DATATYPE_UINT16  = "DATATYPE_UINT16";
	private final static String            DATATYPE_SINT8   = "DATATYPE_SINT8";
	private final static String            DATATYPE_UINT8   = "DATATYPE_UINT8";
	private final static String            DATATYPE_REAL64  = "DATATYPE_REAL64";
	private final static String            DATATYPE_REFERENCE = "DATATYPE_REFERENCE";

	/**
	 * Resource keys that cimOpException chooses by WBEMException ID.
	 */
	private final static String            CIM_ERR_FAILED   = "CIM_ERR_FAILED";
	private final static String            CIM_ERR_ACCESS_DENIED = "CIM_ERR_ACCESS_DENIED";
	private final static String            CIM_ERR_INVALID_NAMESPACE = "CIM_ERR_INVALID_NAMESPACE";
	private final static String            CIM_ERR_INVALID_PARAMETER = "CIM_ERR_INVALID_PARAMETER";
	private final static String            CIM_ERR_INVALID_CLASS = "CIM_ERR_INVALID_CLASS";
	private final static String            CIM_ERR_NOT_FOUND = "CIM_ERR_NOT_FOUND";
	private final static String            CIM_ERR_NOT_SUPPORTED = "CIM_ERR_NOT_SUPPORTED";
	private final static String            CIM_ERR_CLASS_HAS_CHILDREN = "CIM_ERR_CLASS_HAS_CHILDREN";
	private final static String            CIM_ERR_CLASS_HAS_INSTANCES = "CIM_ERR_CLASS_HAS_INSTANCES";
	private final static String            CIM_ERR_INVALID_SUPERCLASS = "CIM_ERR_INVALID_SUPERCLASS";
	private final static String            CIM_ERR_ALREADY_EXISTS = "CIM_ERR_ALREADY_EXISTS";
	private final static String            CIM_ERR_NO_SUCH_PROPERTY = "CIM_ERR_NO_SUCH_PROPERTY";
	
	private final static String            CIM_ERR_QUERY_LANGUAGE_NOT_SUPPORTED = "CIM_ERR_QUERY_LANGUAGE_NOT_SUPPORTED";
	
	private final static String            CIM_ERR_INVALID_QUERY = "CIM_ERR_INVALID_QUERY";
	private final static String            CIM_ERR_METHOD_NOT_AVAILABLE = "CIM_ERR_METHOD_NOT_AVAILABLE";
	private final static String            CIM_ERR_METHOD_NOT_FOUND = "CIM_ERR_METHOD_NOT_FOUND";
	private final static String            CIM_ERR_INVALID_RESPONSE_DESTINATION = "CIM_ERR_INVALID_RESPONSE_DESTINATION";

	private final static String            CIM_ERR_NAMESPACE_NOT_EMPTY = "CIM_ERR_NAMESPACE_NOT_EMPTY";
	
	/**
	 * Key of the MessageFormat pattern; cimOpException fills argument 0 with the class name and
	 * argument 1 with the error text.
	 */
	private final static String            ERR_MESSAGE      = "ERR_MESSAGE";

	/**
	 * HOST serves as the interop object path in getClient and as the SERVER argument in
	 * generateCommandEquivalent.
	 */
	private final static String            PROTOCOL         = "CIM-XML";
	private final static String            HOST             = "https://localhost/interop";
	
	/**
	 * Delimiters used by getElements to build "{a,b}".
	 */
	private final static String            OPEN_CURLYBRACE  = "{";
	private final static String            CLOSE_CURLYBRACE = "}";
	private final static String            COMMA            = ",";

	private final Resources                mResourceBundleHandle = new Resources(BUNDLE);

//-----------------------------------------------------------------------------
	public String cimOpException(WBEMException err, String classname) {

		// The switch only chooses a key, the key's text is loaded, and the text is then placed
		// into the ERR_MESSAGE pattern. For example, CIM_ERR_NOT_FOUND with classname "CIM_Foo"
		// fills {0} with "CIM_Foo" and {1} with the not-found text.
		int errno = err.getID();
		String errMsg;
		
		switch (errno) {

			case WBEMException.CIM_ERR_FAILED :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_FAILED);
				break;

			case WBEMException.CIM_ERR_ACCESS_DENIED :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_ACCESS_DENIED);
				break;

			case WBEMException.CIM_ERR_INVALID_NAMESPACE :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_INVALID_NAMESPACE);
				break;

			case WBEMException.CIM_ERR_INVALID_PARAMETER :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_INVALID_PARAMETER);
				break;

			case WBEMException.CIM_ERR_INVALID_CLASS :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_INVALID_CLASS);
				break;

			case WBEMException.CIM_ERR_NOT_FOUND :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_NOT_FOUND);
				break;

			case WBEMException.CIM_ERR_NOT_SUPPORTED :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_NOT_SUPPORTED);
				break;

			case WBEMException.CIM_ERR_CLASS_HAS_CHILDREN :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_CLASS_HAS_CHILDREN);
				break;

			case WBEMException.CIM_ERR_CLASS_HAS_INSTANCES :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_CLASS_HAS_INSTANCES);
				break;

			case WBEMException.CIM_ERR_INVALID_SUPERCLASS :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_INVALID_SUPERCLASS);
				break;

			case WBEMException.CIM_ERR_ALREADY_EXISTS :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_ALREADY_EXISTS);
				break;

			case WBEMException.CIM_ERR_NO_SUCH_PROPERTY :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_NO_SUCH_PROPERTY);
				break;

			case WBEMException.CIM_ERR_QUERY_LANGUAGE_NOT_SUPPORTED :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_QUERY_LANGUAGE_NOT_SUPPORTED);
				break;

			case WBEMException.CIM_ERR_INVALID_QUERY :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_INVALID_QUERY);
				break;

			case WBEMException.CIM_ERR_METHOD_NOT_AVAILABLE :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_METHOD_NOT_AVAILABLE);
				break;

			case WBEMException.CIM_ERR_METHOD_NOT_FOUND :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_METHOD_NOT_FOUND);
				break;

			case WBEMException.CIM_ERR_INVALID_RESPONSE_DESTINATION :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_INVALID_RESPONSE_DESTINATION);
				break;

			case WBEMException.CIM_ERR_NAMESPACE_NOT_EMPTY :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_NAMESPACE_NOT_EMPTY);
				break;
				
			// Any ID not listed above gets the generic failure text, so every exception still
			// produces a message.
			default :
				errMsg = mResourceBundleHandle.loadString(CIM_ERR_FAILED);
			 	break;
		}
		
		return MessageFormat.format(mResourceBundleHandle.loadString(ERR_MESSAGE), classname, errMsg);		
	}
		
//-----------------------------------------------------------------------------
	public boolean compareObjectPath(CIMObjectPath cimOp1, CIMObjectPath cimOp2) {

		// Stops at the first mismatch, checking host, then namespace, then object name and keys.
		// The object name is compared inside compareObjectPathKeys.
		if (!compareObjectPathHostName(cimOp1, cimOp2)) {
			return false;
		}

		if (!compareObjectPathNamespace(cimOp1, cimOp2)) {
			return false;
		}

		if (!compareObjectPathKeys(cimOp1, cimOp2)) {
			return false;
		}
		
		return true;
	}
	
//-----------------------------------------------------------------------------
	public boolean compareObjectPathHostName(CIMObjectPath cimOp1, CIMObjectPath cimOp2) {

		// Case-insensitive. cimOp1 must have a non-null host or this throws NullPointerException;
		// a null host on cimOp2 only yields false.
		if (!cimOp1.getHost().equalsIgnoreCase(cimOp2.getHost())) {
			return false;
		}

		return true;		
	}

//-----------------------------------------------------------------------------
	public boolean compareObjectPathKeys(CIMObjectPath cimOp1, CIMObjectPath cimOp2) {

		CIMProperty[] cimOp1Keys;
		CIMProperty[] cimOp2Keys;
		
		CIMProperty<?> cimOp1Key;
		
		String        cimOp1ObjectName;
		String        cimOp2ObjectName;

		cimOp1Keys       = cimOp1.getKeys();
		cimOp2Keys       = cimOp2.getKeys();
		cimOp1ObjectName = cimOp1.getObjectName();
		cimOp2ObjectName = cimOp2.getObjectName();

		// Because the counts must match and both loops below check that every name exists on the
		// other side, the two key name sets end up equal.
		if (cimOp1Keys.length != cimOp2Keys.length) {
			return false;
		}
		
		if (!cimOp2ObjectName.equalsIgnoreCase(cimOp1ObjectName)) {
			return false;
		}
		
		// Checks only that each name is present; type and value are checked in the next loop.
		for (CIMProperty<?> o : cimOp1Keys) {
			
			if (cimOp2.getKey(o.getName()) == null) {
				return false;
			}
		}

		for (CIMProperty<?> o : cimOp2Keys) {

			if ((cimOp1Key = cimOp1.getKey(o.getName())) == null) {
				return false;
			}

			// Keys with the same name but different CIM type codes never match, even if their
			// values look alike.
			if (cimOp1Key.getDataType().getType() != o.getDataType().getType()) {
				return false;
			}
			
			// Reference keys are compared by their referenced class name
			if (cimOp1Key.getDataType().getType() == 14) {
				
				// Type code 14 is the code that getDataTypeDescription maps to DATATYPE_REFERENCE.
				// The referenced instance values are not compared, so references to different
				// instances of the same class count as equal.
				if (!cimOp1Key.getDataType().getRefClassName().equalsIgnoreCase(o.getDataType().getRefClassName())) {
					return false;
				}
			}	
			else {		
				// Compares with equals on cimOp1's value, so every non-reference key of cimOp1
				// needs a non-null value, which isObjectPathPopulated also requires.
				if (!cimOp1Key.getValue().equals(o.getValue())) {
					return false;
				}
			}
		}

		return true;		
	}

//-----------------------------------------------------------------------------
	public boolean compareObjectPathNamespace(CIMObjectPath cimOp1, CIMObjectPath cimOp2) {

		// Case-insensitive; cimOp1 needs a non-null namespace, while a null namespace on cimOp2
		// just returns false.
		if (!cimOp1.getNamespace().equalsIgnoreCase(cimOp2.getNamespace())) {
			return false;
		}

		return true;		
	}

//-----------------------------------------------------------------------------
	public String generateCommandEquivalent(WBEMArguments wbemArgs, String type) {
	
		// Accepts four type names in any case and asks the factory for the lowercase form, so
		// "JAVA" leads to getGenerator("java"). Any other type returns "" and leaves wbemArgs
		// untouched.
		CommandGenerator wbemCmdGen = null;

		if ("wbemop".equalsIgnoreCase(type)) {
			wbemCmdGen = CommandGeneratorFactory.getGenerator("wbemop");
		}
		else if ("java".equalsIgnoreCase(type)) {
			wbemCmdGen = CommandGeneratorFactory.getGenerator("java");
		}
		else if ("text".equalsIgnoreCase(type)) {
			wbemCmdGen = CommandGeneratorFactory.getGenerator("text");
		}
		else if ("wbemmethod".equalsIgnoreCase(type)) {
			wbemCmdGen = CommandGeneratorFactory.getGenerator("wbemmethod");
		}
		
		if (wbemCmdGen != null) {
		
			// Adds SERVER to the caller's own WBEMArguments on every successful call, before the
			// generator reads it.
			wbemArgs.addArgument("SERVER", HOST);
			return wbemCmdGen.getCommand(wbemArgs);
		}
		
		return "";
	}
			
//-----------------------------------------------------------------------------
    public WBEMClient getClient () {
    			
		// Returns null instead of throwing when setup fails, so callers must check the result
		// before use.
		WBEMClient client = null;
		
		try {
			CIMObjectPath interopOp = new CIMObjectPath(HOST);
			
			UserPrincipal            up  = new UserPrincipal ("guest");
			PasswordCredential       pc  = new PasswordCredential("guest");		
			Subject                  s   = new Subject ();
			
			// The principal and the password credential travel to initialize through this Subject.
			s.getPrincipals().add(up);
			s.getPrivateCredentials().add(pc);									
			
			client = WBEMClientFactory.getClient(PROTOCOL); 
    		client.initialize(interopOp, s, null); // Initialize with an Object Path
		}
		catch (WBEMException err) {
		
			if (err.getID() == WBEMException.CIM_ERR_ACCESS_DENIED) {
			}

			// Every WBEMException raised by path creation, the factory or initialize ends here,
			// including access denied, and the method then returns null.
			client = null;
		}
	
		return client;
	}

//-----------------------------------------------------------------------------
	public String getDataTypeDescription(int dataType) {

		// Codes 0 through 11 and 13 through 14 have names. Code 12, negative codes and codes above
		// 14 all fall through to DATATYPE_UNKNOWN.
		switch (dataType) {

			case 0 :
				return DATATYPE_UINT8;

			case 1 :
				return DATATYPE_SINT8;

			case 2 :
				return DATATYPE_UINT16;

			case 3 :
				return DATATYPE_SINT16;

			case 4 :
				return DATATYPE_UINT32;

			case 5 :
				return DATATYPE_SINT32;

			case 6 :
				return DATATYPE_UINT64;

			case 7 :
				return DATATYPE_SINT64;

			case 8 :
				return DATATYPE_STRING;

			case 9 :
				return DATATYPE_BOOLEAN;

			case 10 :
				return DATATYPE_REAL32;

			case 11 :
				return DATATYPE_REAL64;

			case 13 :
				return DATATYPE_CHAR16;

			case 14 :
				return DATATYPE_REFERENCE;
		}
		
		return DATATYPE_UNKNOWN;
	}
	
//-----------------------------------------------------------------------------
	public String getElements(String[] elements) {
		
		// A null or empty array gives "". Otherwise {"a","b","c"} gives "{a,b,c}", and a null
		// element appears as "null".
		StringBuilder buffer = new StringBuilder("");

		if (elements != null) {

			if (elements.length > 0) {
			
				int i = 0;
				
				buffer.append(OPEN_CURLYBRACE);
				
				for (String e : elements) {
				
					buffer.append(e);
					
					// i only increases when a comma is written, so it keeps step with the element
					// index and the last element gets no comma.
					if (i < elements.length - 1) {
						
						buffer.append(COMMA);
						i++;
					}
				}
				
				buffer.append(CLOSE_CURLYBRACE);
			}
		}
		
		return buffer.toString();		
	}

//-----------------------------------------------------------------------------
	public String[] getKeyProperties(Object cimObject) {
		
		// Returns null for a null argument or a type other than class, instance or path. Otherwise
		// it returns key names in the order getKeys gives them.
		String[]    keys = null;
		Object[] objekys = null;
		
		if (cimObject != null) {

			if (cimObject instanceof CIMClass) {
				objekys = ((CIMClass) cimObject).getKeys();
			}
			else if (cimObject instanceof CIMInstance) {
				objekys = ((CIMInstance) cimObject).getKeys();
			}
			else if (cimObject instanceof CIMObjectPath) {
				objekys = ((CIMObjectPath) cimObject).getKeys();
			}
		
			if (objekys != null) {
			
				keys = new String[objekys.length];

				for (int i = 0; i < objekys.length; i++) {
			
					// The raw CIMProperty cast covers all three sources, since a class returns
					// CIMClassProperty keys.
					keys[i] = ((CIMProperty) objekys[i]).getName();
				}
			}
		}
			
		return keys;
	}
	
//-----------------------------------------------------------------------------
	public CIMClassProperty<?>[] getProperties(CIMClass cimCls, String[] propertyList) {

		CIMClass ccls;
		CIMClassProperty<?>[] props = null;						

		try {
			// The properties are read from the class that filterProperties(false, false) returns,
			// not from cimCls itself.
			ccls = cimCls.filterProperties(false, false);
	
			props = ccls.getProperties();
			// A null list returns every property. Otherwise only names found on the class are
			// kept, in the requested order; unknown names are dropped and repeated names appear
			// twice. An empty list gives an empty array.
			if (propertyList != null) {
				ArrayList<CIMClassProperty<?>> listed = new ArrayList<CIMClassProperty<?>>();
				for (String name : propertyList) {
					CIMClassProperty<?> property = ccls.getProperty(name);
					if (property != null) {
						listed.add(property);
					}
				}
				props = listed.toArray(new CIMClassProperty<?>[listed.size()]);
			}
		} 
		catch (Throwable t) {
			// Any failure returns null, which callers can tell apart from an empty array.
			props = null;
		}

		return props;
	}

//-----------------------------------------------------------------------------
    public String[] getRandomProperties(CIMProperty<?>[] properties) {
    	
    	// Returns distinct names in the order they were drawn; a null array yields an empty array.
    	ArrayList<String> propsElements = new ArrayList<String>();
    	
    	if (properties != null) {
    		
    		int proplen = properties.length;
			Random rand = new Random();
			int index;
			// The count ranges from 0 to proplen-1, so the result never holds every property and
			// may be empty. With 4 properties it holds 0 to 3 names. A non-null empty array makes
			// nextInt(0) throw IllegalArgumentException.
			int indexcount = rand.nextInt(proplen);					

    		for (int i = 0; i < indexcount; i++) {
    		
    			// At most proplen-1 names are drawn, so when the names are distinct an unused one
    			// always remains and the retry loop below ends.
    			index = rand.nextInt(proplen);					
			
    			// Pick again until an unused property name is found
    			while (propsElements.contains(properties[index].getName())) {
				
    				index = rand.nextInt(proplen);					
    			}

				propsElements.add(properties[index].getName());
			}
    	}
    		
    	return propsElements.toArray(new String[0]);
	}
    
//-----------------------------------------------------------------------------
 	public String getScopeDescription(int scopeVal) {

		// Each single bit from 1 to 64 has a name, and 127 is all seven bits together. Any other
		// combination, for example 3, returns SCOPE_UNKNOWN.
		switch (scopeVal) {

			case 1 :
				return SCOPE_CLASS;

			case 2 :
				return SCOPE_ASSOCIATION;

			case 4 :
				return SCOPE_INDICATION;

			case 8 :
				return SCOPE_PROPERTY;

			case 16 :
				return SCOPE_REFERENCE;

			case 32 :
				return SCOPE_METHOD;

			case 64 :
				return SCOPE_PARAMETER;

			case 127 :
				return SCOPE_ANY;
		}
		
		return SCOPE_UNKNOWN;
	}
 	
//-----------------------------------------------------------------------------
	public Boolean hasScope(int search, int scopeVal) {
		
		// True when every bit of search is set in scopeVal. Search 2 in 127 gives true; search 3
		// in 1 gives 1 != 3, so false; search 0 is always true.
		if ((scopeVal & search) == search) {
			return true; 
		}
		
		return false;
	}

//-----------------------------------------------------------------------------
	public boolean isObjectPathPopulated(CIMObjectPath op) {

		// A path passes when host, namespace and object name are non-null and no key has a null
		// value. A path with no keys passes.
		if (op == null) {
			return false;
		}
		
		if (op.getHost() == null) {
			return false;
		}
		
		if (op.getNamespace() == null) {			
			return false;
		}
		
		if (op.getObjectName() == null) {
			return false;
		}				

		if (op.getKeys().length > 0) {

			for (CIMProperty<?> arg : op.getKeys()) {
				if (null == arg.getValue()) {
					return false;
				}
			}
		}
		
		return true;
	}

//-----------------------------------------------------------------------------
	public boolean isTypeOf(String type, String namespace, String schema, WBEMClient client) throws WBEMException {
	
		// A null type returns false without contacting the server. A type equal to the namespace,
		// ignoring case, returns true at once.
		if (type == null) {
			return false;
		}
		
		if (type.equalsIgnoreCase(namespace)) {
			return true;
		}
		
		try {
			// Scans the enumeration and stops at the first class whose object name matches type
			// ignoring case; if none matches, the method falls through to false.
			CloseableIterator<CIMClass> e = client.enumerateClasses (new CIMObjectPath(null, null, null, schema, namespace, null), true, false, true);
			
			if (e != null) {

				while (e.hasNext()) {

					if (type.equalsIgnoreCase(e.next().getObjectPath().getObjectName())) {
						return true;					
					}
				}
			}
		}
    	catch (WBEMException e) {
    		// Rethrown unchanged, so server errors reach the caller instead of being read as "not
    		// a type of".
    		throw e;
    	}
		
		return false;
	}
	
//-----------------------------------------------------------------------------
	public String mixNameCharacterCase(String name) {
		// Makes length() toggles at random positions that may repeat, so a character toggled twice
		// reverts and the output can equal the input. For "abc" with positions 0, 2, 0 the result
		// is "abC". Characters without case stay unchanged; null or empty input gives "".
		try {
			if (name != null) {

				if (name.length() > 0) {
			
					StringBuffer buff = new StringBuffer(name);
					Random rand = new Random();
					int index;
					
					for (int i = 0; i < buff.length(); i++) {
					
						index = rand.nextInt(buff.length());
						
						if (Character.isLowerCase(buff.charAt(index))) {								
						    buff.setCharAt(index, Character.toUpperCase(buff.charAt(index)));
						}
						else {
						    buff.setCharAt(index, Character.toLowerCase(buff.charAt(index)));
						}
					}

					return buff.toString();
				}
			}
		}
		catch (Throwable t) {
		}	
		
		return "";
	}	

//-----------------------------------------------------------------------------
	// Adds every ordering of source, appended to head, to permList
	private void permutate(String[] source, String[] head, ArrayList<String[]> permList) {

		// The base case stores head itself. Each branch builds a fresh headNew, so stored arrays
		// never share storage.
		if (source.length == 0) {				
			permList.add(head);
		}
		else {
			for (int i = 0; i < source.length; i++) {

				// Length is source.length-1. The two copies below take everything except
				// source[i], keeping the original order.
				String[] restOfList = new String[i + source.length - (i + 1)];
				String[] headNew = new String[head.length + 1];

				System.arraycopy(source, 0, restOfList, 0, i);
				System.arraycopy(source, i + 1, restOfList, i, restOfList.length - i);
				System.arraycopy(head, 0, headNew, 0, head.length);

				// Source {a,b,c} with an empty head yields abc, acb, bac, bca, cab, cba in that
				// order. There are n! results, so 10 names produce 3,628,800 arrays.
				headNew[headNew.length - 1] = source[i];

				permutate(restOfList, headNew, permList);
			}
		}
	}
	
//-----------------------------------------------------------------------------
	public ArrayList<String[]> permutatePropertyList(CIMInstance inst, String[] toExclude) {
			
		// Uses the names of the instance returned by filterProperties(toExclude). With no
		// properties the result is a list holding one empty array.
		CIMProperty<?>[] propArray = inst.filterProperties(toExclude).getProperties();
		String[] sourceList = new String[propArray.length];

		for (int i = 0; i < propArray.length; i++) {

			sourceList[i] = propArray[i].getName();
		}
		
		return permute(sourceList);
	}

//-----------------------------------------------------------------------------
	public ArrayList<String[]> permutatePropertyList(String[] propArray) {
			
		// A null argument returns null, while an empty array returns a list with one empty
		// ordering.
		if (propArray != null) {
			return permute(propArray);
		}
		
		return null;
	}
	
//-----------------------------------------------------------------------------
	private ArrayList<String[]> permute(String[] source) {
		
		ArrayList<String[]> permList = new ArrayList<String[]>();

		// The empty head starts the recursion, so each finished ordering has exactly source.length
		// entries.
		permutate(source, new String[] {}, permList);
		
		return permList;
	}
}
//-----------------------------------------------------------------------------
// eof
//-----------------------------------------------------------------------------
