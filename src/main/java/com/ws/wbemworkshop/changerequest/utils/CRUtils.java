package com.ws.wbemworkshop.changerequest.utils;

import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.swing.ImageIcon;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * All members are static. The clone and fixLinefeed methods build new objects and leave their
 * input unchanged. validateDeprecated and sortQualifierTypeArrayList write into their arguments.
 */
public class CRUtils
{

	// Constants
	public static final String	ASSOCIATION		= "Association";
	/**
	 * These names are compared ignoring case by hasQualifier and isExperimental.
	 */
	public static final String	OVERRIDE		= "Override";
	public static final String	OVERLOAD		= "Overload";
	public static final String	EXPERIMENTAL	= "Experimental";
	public static final String	DESCRIPTION		= "Description";
	public static final String	KEY				= "Key";

	// Maximum number of objects to download on a pull operation.
	public static String		MAX_PULL_OBJECTS = "100";


/**
 * Clones a CIMObjectPath.
 * 
 * @param cimObjectPath
 *            <code>CIMObjectPath</code> to clone.
 * @return Returns a clone of the given CIMObjectPath.
 */
public static CIMObjectPath cloneCIMObjectPath(CIMObjectPath cimObjectPath)
{
	CIMObjectPath newObjectPath = null;

	if( null != cimObjectPath )
	{
		// Any Throwable, Errors included, is printed and swallowed, leaving the result null even
		// for a non-null path. cloneClass passes such a null straight into its new class.
		try
		{
			CIMProperty<?>[] properties = cimObjectPath.getKeys();

			// A path without keys is cloned with an empty key array rather than null.
			if( null == properties )
			{
				properties = new CIMProperty[0];
			}

			CIMProperty<?>[] newProperties = new CIMProperty[properties.length];
			int index = 0;

			for( CIMProperty<?> property : properties )
			{
				// Keys keep only name, type, value and key flag, as in cloneProperty.
				newProperties[index++] = cloneProperty(property);
			}

			newObjectPath =
					new CIMObjectPath(	cimObjectPath.getScheme(), cimObjectPath.getHost(), cimObjectPath.getPort(),
										cimObjectPath.getNamespace(), cimObjectPath.getObjectName(), newProperties);
		}
		catch( Throwable t )
		{
			t.printStackTrace();
		}
	}

	return newObjectPath;
}


/**
 * Creates a clone of the given class.
 * 
 * @param cimClass
 *            <code>CIMClass</code> to clone.
 * @return Returns a clone of the given CIMClass.
 */
public static CIMClass cloneClass(CIMClass cimClass)
{
	return cloneClass(cimClass, false, false, null, null);
}


/**
 * Creates a clone of the given class.
 * 
 * @param cimClass
 *            <code>CIMClass</code> to clone.
 * @param preserveQualValue
 *            Passed on to the qualifier cloning, which does not use it.
 * @param removeIfDefault
 *            If <code>true</code> remove qualifiers at their default value.
 * @param connection
 *            CIM connection.
 * @param namespace
 *            CIM Namespace.
 * @return Returns a clone of the given CIMClass.
 */
public static CIMClass cloneClass(	CIMClass cimClass, boolean preserveQualValue, boolean removeIfDefault,
									WBEMClient connection, String namespace)
{
	CIMClass newClass = null;

	// A null class gives null. The one-argument overload never drops default-valued qualifiers
	// because it passes no connection.
	if( null != cimClass )
	{
		CIMQualifier<?>[] qualifiers = cimClass.getQualifiers();

		if( null == qualifiers )
		{
			qualifiers = new CIMQualifier[0];
		}

		CIMQualifier<?>[] newQualifiers =
				cloneQualifiers(qualifiers, preserveQualValue, removeIfDefault, connection, namespace);

		CIMClassProperty<?>[] properties = cimClass.getProperties();

		if( null == properties )
		{
			properties = new CIMClassProperty[0];
		}

		CIMClassProperty<?>[] newProperties = new CIMClassProperty[properties.length];
		int index = 0;

		for( CIMClassProperty<?> property : properties )
		{
			newProperties[index++] =
					cloneClassProperty(property, preserveQualValue, removeIfDefault, connection, namespace);
		}

		CIMMethod<?>[] methods = cimClass.getMethods();

		if( null == methods )
		{
			methods = new CIMMethod[0];
		}

		CIMMethod<?>[] newMethods = new CIMMethod[methods.length];
		index = 0;

		for( CIMMethod<?> method : methods )
		{
			newMethods[index++] = cloneMethod(method, preserveQualValue, removeIfDefault, connection, namespace);
		}

		// The object path is rebuilt with cloned keys, while the superclass name and the
		// association and keyed flags are taken over as they are. Null member arrays in the source
		// become empty arrays in the clone.
		newClass =
				new CIMClass(	cloneCIMObjectPath(cimClass.getObjectPath()), cimClass.getSuperClassName(),
								newQualifiers, newProperties, newMethods, cimClass.isAssociation(), cimClass.isKeyed());
	}

	return newClass;
}


/**
 * Creates a clone of the given property.
 * 
 * @param property
 *            <code>CIMProperty</code> to clone.
 * @param preserveQualValue
 *            Passed on to the qualifier cloning, which does not use it.
 * @param removeIfDefault
 *            If <code>true</code> remove qualifiers at their default value.
 * @param connection
 *            CIM connection.
 * @param namespace
 *            CIM Namespace.
 * @return Returns a clone of the given CIMProperty.
 */
public static CIMClassProperty<?> cloneClassProperty(	CIMClassProperty<?> property, boolean preserveQualValue,
														boolean removeIfDefault, WBEMClient connection,
														String namespace)
{
	CIMClassProperty<?> newProperty = null;

	if( null != property )
	{
		CIMQualifier<?>[] qualifiers = property.getQualifiers();

		if( null == qualifiers )
		{
			qualifiers = new CIMQualifier[0];
		}

		CIMQualifier<?>[] newQualifiers =
				cloneQualifiers(qualifiers, preserveQualValue, removeIfDefault, connection, namespace);

		// Key and propagated flags are kept, so getLocalProperties still separates local and
		// inherited members of the clone.
		newProperty =
				new CIMClassProperty(	property.getName(), property.getDataType(), property.getValue(), newQualifiers,
										property.isKey(), property.isPropagated());
	}

	return newProperty;
}


/**
 * Creates a clone of the given method.
 * 
 * @param method
 *            <code>CIMMethod</code> to clone.
 * @param preserveQualValue
 *            Passed on to the qualifier cloning, which does not use it.
 * @param removeIfDefault
 *            If <code>true</code> remove qualifiers at their default value.
 * @param connection
 *            CIM connection.
 * @param namespace
 *            CIM Namespace.
 * @return Returns a clone of the given CIMMethod.
 */
public static CIMMethod<?> cloneMethod(	CIMMethod<?> method, boolean preserveQualValue, boolean removeIfDefault,
										WBEMClient connection, String namespace)
{
	CIMMethod<?> newMethod = null;

	if( null != method )
	{
		CIMQualifier<?>[] qualifiers = method.getQualifiers();

		if( null == qualifiers )
		{
			qualifiers = new CIMQualifier[0];
		}

		CIMQualifier<?>[] newQualifiers =
				cloneQualifiers(qualifiers, preserveQualValue, removeIfDefault, connection, namespace);

		CIMParameter<?>[] parameters = method.getParameters();

		if( null == parameters )
		{
			parameters = new CIMParameter[0];
		}

		CIMParameter<?>[] newParameters = new CIMParameter[parameters.length];
		int index = 0;

		for( CIMParameter<?> parameter : parameters )
		{
			newParameters[index++] = cloneParameter(parameter, preserveQualValue, removeIfDefault, connection, namespace);
		}

		// The propagated flag is kept so getLocalMethods still treats the clone like the source.
		newMethod =
				new CIMMethod(method.getName(), method.getDataType(), newQualifiers, newParameters,
								method.isPropagated());
	}

	return newMethod;
}


/**
 * Creates a clone of the given parameter.
 * 
 * @param parameter
 *            <code>CIMParameter</code> to clone.
 * @param preserveQualValue
 *            Passed on to the qualifier cloning, which does not use it.
 * @param removeIfDefault
 *            If <code>true</code> remove qualifiers at their default value.
 * @param connection
 *            CIM connection.
 * @param namespace
 *            CIM Namespace.
 * @return Returns a clone of the given CIMParameter.
 */
public static CIMParameter<?> cloneParameter(	CIMParameter<?> parameter, boolean preserveQualValue,
												boolean removeIfDefault, WBEMClient connection, String namespace)
{
	CIMParameter<?> newParameter = null;

	if( null != parameter )
	{
		CIMQualifier<?>[] qualifiers = parameter.getQualifiers();

		if( null == qualifiers )
		{
			qualifiers = new CIMQualifier[0];
		}

		CIMQualifier<?>[] newQualifiers =
				cloneQualifiers(qualifiers, preserveQualValue, removeIfDefault, connection, namespace);

		newParameter = new CIMParameter(parameter.getName(), parameter.getDataType(), newQualifiers);
	}

	return newParameter;
}


/**
 * Creates a clone of the given CIM property.
 * 
 * @param cimProperty
 *            <code>CIMProperty</code> to clone.
 * @return Returns a clone of the given <code>CIMProperty</code>.
 */
public static CIMProperty<?> cloneProperty(CIMProperty<?> cimProperty)
{
	CIMProperty<?> newProperty = null;

	if( null != cimProperty )
	{
		// Only name, type, value and key flag are carried over.
		newProperty =
				new CIMProperty(cimProperty.getName(), cimProperty.getDataType(), cimProperty.getValue(),
								cimProperty.isKey());
	}

	return newProperty;
}


/**
 * Creates a clone of the given CIM qualifier.
 * 
 * @param qualifier
 *            <code>CIMQualifier</code> to clone.
 * @return Returns a clone of the given <code>CIMQualifier</code>.
 */
public static CIMQualifier<?> cloneQualifier(CIMQualifier<?> qualifier)
{
	CIMQualifier<?> newQualifier = null;

	if( null != qualifier )
	{
		// Name, type, value, flavor and propagated flag are carried over.
		newQualifier =
				new CIMQualifier(	qualifier.getName(), qualifier.getDataType(), qualifier.getValue(),
									qualifier.getFlavor(), qualifier.isPropagated());
	}

	return newQualifier;
}


/**
 * Clones an array of qualifiers.
 * 
 * @param qualifiers
 *            <code>CIMQualifier</code> array to be cloned.
 * @param retainValue
 *            Not used.
 * @param removeIfDefault
 *            If <code>true</code> and a connection is given, qualifiers at
 *            their default value are removed.
 * @param connection
 *            CIM connection.
 * @param namespace
 *            CIM Namespace.
 * @return Returns a clone of the given qualifiers.
 */
private static CIMQualifier<?>[] cloneQualifiers(	CIMQualifier<?>[] qualifiers, boolean retainValue,
													boolean removeIfDefault, WBEMClient connection, String namespace)
{
	// Null input gives an empty array. Null entries are dropped, so the result can be shorter than
	// the input.
	ArrayList<CIMQualifier<?>> cqList = new ArrayList<CIMQualifier<?>>();

	if( null != qualifiers )
	{
		for( CIMQualifier<?> qualifier : qualifiers )
		{
			if( null != qualifier )
			{
				// Both conditions are needed. Without a connection, removeIfDefault has no effect
				// and every qualifier is copied.
				if( removeIfDefault && null != connection )
				{
					try
					{
						// This costs one server call per qualifier. The lookup path carries only
						// the namespace and the qualifier name.
						CIMQualifierType<?> cqt =
								connection.getQualifierType(new CIMObjectPath(null, null, null, namespace, qualifier
										.getName(), null));
						Object defaultValue = cqt.getValue();

						// A qualifier type with no default value never matches, so such qualifiers
						// are always kept. Otherwise equals on the qualifier value decides.
						if( null != defaultValue && defaultValue.equals(qualifier.getValue()) )
						{
							// If the qualifier's value is the default, ignore it.
							continue;
						}
					}
					catch( WBEMException we )
					{
						// If unable to get qualifier type, clone it.
					}
				}

				cqList.add(cloneQualifier(qualifier));
			}
		}
	}

	CIMQualifier<?>[] clonedQualifiers = new CIMQualifier[cqList.size()];
	clonedQualifiers = cqList.toArray(clonedQualifiers);

	return clonedQualifiers;
}


/**
 * Compare the given version strings.
 * 
 * @param version1
 *            Version string in the form MAJOR.MINOR.PREREL.
 * @param version2
 *            Version string in the form MAJOR.MINOR.PREREL.
 * @return Returns -1 if version1 is less than version2, 1 if greater, and 0 if
 *         equal.
 * @throws NumberFormatException
 */
public static int compareVersion(String version1, String version2) throws NumberFormatException
{
	int result = 0;

	// "1.0.0" is the shortest accepted form, and shorter strings such as "1.0" fail here. Passing
	// this check does not guarantee parsing: "10..0" passes and then fails in parseInt on the
	// empty middle part.
	if( null == version1 || null == version2 || version1.length() < 5 || version2.length() < 5 )
	{
		// Invalid input
		throw new NumberFormatException();
	}

	int dot11 = version1.indexOf('.');
	int dot12 = version1.indexOf('.', dot11 + 1);

	int dot21 = version2.indexOf('.');
	int dot22 = version2.indexOf('.', dot21 + 1);

	if( -1 == dot11 || -1 == dot12 || -1 == dot21 || -1 == dot22 )
	{
		// Invalid input
		throw new NumberFormatException();
	}

	// Each part is compared as an integer, so "2.10.0" is greater than "2.9.3" even though it
	// sorts lower as text.
	int major1 = Integer.parseInt(version1.substring(0, dot11));
	int minor1 = Integer.parseInt(version1.substring(dot11 + 1, dot12));
	int prerel1 = Integer.parseInt(version1.substring(dot12 + 1));

	int major2 = Integer.parseInt(version2.substring(0, dot21));
	int minor2 = Integer.parseInt(version2.substring(dot21 + 1, dot22));
	int prerel2 = Integer.parseInt(version2.substring(dot22 + 1));

	// See if both the same major version
	if( major1 != major2 )
	{
		// Only -1, 0 or 1 is returned, never the difference.
		return major1 > major2 ? 1 : -1;
	}

	// Major numbers are the same - check minors
	if( minor1 != minor2 )
	{
		return minor1 > minor2 ? 1 : -1;
	}

	// Major and minor numbers are the same - check prereleases
	if( prerel1 != prerel2 )
	{
		return prerel1 > prerel2 ? 1 : -1;
	}

	// All equal
	return result;
}


/**
 * Creates a new string, cutting the given string to 80 characters per line.
 * 
 * @param toCut
 *            String to cut to 80 character max width lines.
 * @return Returns a string with lengths of descriptions limited to 80 char
 *         length.
 */
public static String cutTo80Char(String toCut)
{
	// toCut must not be null. Splitting on a single space turns runs of spaces into empty tokens,
	// each of which adds one space, so "a  b" keeps both spaces.
	String tokens[] = toCut.split(" ");

	// Collect description, limit to 80 columns in description
	StringBuffer lineBuffer = new StringBuffer();
	StringBuilder descBuffer = new StringBuilder();

	for( String token : tokens )
	{
		// Parse tokens, limit line lengths to 80 characters.
		if( lineBuffer.length() >= 80 )
		{
			// Add new line
			descBuffer.append(lineBuffer.toString());
			descBuffer.append("\n");
			lineBuffer = new StringBuffer();
		}

		// Every token gets a trailing space, so each line and the result end with a space. A line
		// is flushed only once it has reached 80 characters before the next token is added.
		// Flushed lines are therefore at least 80 long and can run over: 78 characters followed by
		// a 10-letter word and its space gives 89.
		lineBuffer.append(token + " ");
	}

	// Add final line to the description buffer
	descBuffer.append(lineBuffer.toString());

	return descBuffer.toString();
}


/**
 * Returns a string representation of the given data type.
 * 
 * @param cimDataType
 *            <code>CIMDataType</code> to convert.
 * @return Returns a string representation of the given data type.
 */
public static String dataTypeString(CIMDataType cimDataType)
{
	// Get type string
	String dataTypeString = "";

	if( null != cimDataType )
	{
		dataTypeString = cimDataType.toString();

		// An array type gets "[]" appended. A null type gives an empty string.
		if( cimDataType.isArray() )
		{
			dataTypeString += "[]";
		}
	}

	return dataTypeString;
}


/**
 * Adds escape character sequences to the given string.
 * 
 * @param theString
 *            String to process.
 * @return Returns the given string with escape sequences.
 */
public static String fixEscapeChars(String theString)
{
	String result = null;
	char ch;

	if( null != theString )
	{
		int intSize = theString.length();
		StringBuffer outBuffer = new StringBuffer(intSize);

		for( int i = 0; i < intSize; i++ )
		{
			// The listed characters are handled before the printable-range test. The quote,
			// apostrophe and backslash are printable but are escaped rather than copied.
			switch( theString.charAt(i) )
			{
			// NUL characters are dropped, not escaped.
			case 0:
				// Drop null characters
				break;

			case '\"':
				// Escape Sequence for double quote
				outBuffer.append("\\\"");
				break;

			case '\'':
				// Escape Sequence for single quote
				outBuffer.append("\\'");
				break;

			case '\\':
				// Escape Sequence for backslash
				outBuffer.append("\\\\");
				break;

			case 8:
				// Escape Sequence for backspace
				outBuffer.append("\\b");
				break;

			case 12:
				// Escape Sequence for form feed
				outBuffer.append("\\f");
				break;

			case '\n':
				// Escape Sequence for new line
				outBuffer.append("\\n");
				break;

			case '\r':
				// Escape Sequence for carriage return
				outBuffer.append("\\r");
				break;

			case '\t':
				// Escape Sequence for horizontal tab
				outBuffer.append("\\t");
				break;

			default:
				// Printable characters are between space and #126
				if( ((ch = theString.charAt(i)) >= 32) && (ch <= 126) )
				{
					outBuffer.append(ch);
				}

				// Convert all other characters to four digit hex escapes.
				else
				{
					// The hex is lowercase and padded to four digits: character 0x7F gives "7f"
					// and "\x007f", and 0xE9 gives "\x00e9". A char is 16 bits, so hexBase never
					// exceeds four digits and the substring never goes out of range.
					String hexBase = java.lang.Integer.toString(ch, 16);
					String appHex = "\\x" + "0000".substring(hexBase.length()) + hexBase;
					outBuffer.append(appHex);
				}
			}
		}

		result = outBuffer.toString();
	}

	return result;
}


/**
 * Fix linefeeds in a class object.
 * 
 * @param cimClass
 *            CIM class to fix.
 * @return Returns a new CIMClass with carriage returns removed.
 */
public static CIMClass fixLinefeed(CIMClass cimClass)
{
	// A null class is returned as is. Unlike cloneClass, the object path is reused rather than
	// cloned, and null member arrays stay null.
	CIMClass newClass = cimClass;

	if( null != cimClass )
	{
		CIMClassProperty<?>[] properties = cimClass.getProperties();
		CIMMethod<?>[] methods = cimClass.getMethods();
		CIMQualifier<?>[] qualifiers = cimClass.getQualifiers();

		properties = fixLinefeed(properties);
		qualifiers = fixLinefeed(qualifiers);
		methods = fixLinefeed(methods);

		newClass =
				new CIMClass(	cimClass.getObjectPath(), cimClass.getSuperClassName(), qualifiers, properties, methods,
								cimClass.isAssociation(), cimClass.isKeyed());
	}

	return newClass;
}


/**
 * Fix linefeeds in a property object.
 * 
 * @param property
 *            CIM class property to fix.
 * @return Returns a new CIMClassProperty with carriage returns removed.
 */
public static CIMClassProperty<?> fixLinefeed(CIMClassProperty<?> property)
{
	CIMClassProperty<?> newProperty = property;

	if( null != property )
	{
		newProperty =
				new CIMClassProperty(	property.getName(), property.getDataType(),
										fixLinefeed(property.getValue(), property.getDataType()), fixLinefeed(property
												.getQualifiers()), property.isKey(), property.isPropagated());
	}

	return newProperty;
}


/**
 * Fix linefeeds in an array of property objects.
 * 
 * @param properties
 *            CIM class property to fix.
 * @return Returns a new CIMClassProperty[] with carriage returns removed.
 */
public static CIMClassProperty<?>[] fixLinefeed(CIMClassProperty<?>[] properties)
{
	CIMClassProperty<?>[] newProperties = properties;

	if( null != properties )
	{
		newProperties = new CIMClassProperty[properties.length];

		for( int i = 0; i < properties.length; i++ )
		{
			newProperties[i] = fixLinefeed(properties[i]);
		}
	}

	return newProperties;
}


/**
 * Fix linefeeds in a method object.
 * 
 * @param method
 *            CIM class method to fix.
 * @return Returns a new CIMMethod with carriage returns removed.
 */
public static CIMMethod<?> fixLinefeed(CIMMethod<?> method)
{
	CIMMethod<?> newMethod = method;

	if( null != method )
	{
		newMethod =
				new CIMMethod(	method.getName(), method.getDataType(), fixLinefeed(method.getQualifiers()),
								fixLinefeed(method.getParameters()), method.isPropagated());
	}

	return newMethod;
}


/**
 * Fix linefeeds in an array of method objects.
 * 
 * @param methods
 *            CIM class methods to fix.
 * @return Returns a new CIMMethod[] with carriage returns removed.
 */
public static CIMMethod<?>[] fixLinefeed(CIMMethod<?>[] methods)
{
	CIMMethod<?>[] newMethods = methods;

	if( null != methods )
	{
		newMethods = new CIMMethod[methods.length];

		for( int i = 0; i < methods.length; i++ )
		{
			newMethods[i] = fixLinefeed(methods[i]);
		}
	}

	return newMethods;
}


/**
 * Fix linefeeds in a parameter object.
 * 
 * @param parameter
 *            CIM class parameter to fix.
 * @return Returns a new CIMParameter with carriage returns removed.
 */
public static CIMParameter<?> fixLinefeed(CIMParameter<?> parameter)
{
	CIMParameter<?> newParameter = parameter;

	if( null != parameter )
	{
		newParameter =
				new CIMParameter(	parameter.getName(), parameter.getDataType(), fixLinefeed(parameter.getQualifiers()));
	}

	return newParameter;
}


/**
 * Fix linefeeds in an array of parameter objects.
 * 
 * @param parameters
 *            CIM class parameters to fix.
 * @return Returns a new CIMParameter[] with carriage returns removed.
 */
public static CIMParameter<?>[] fixLinefeed(CIMParameter<?>[] parameters)
{
	CIMParameter<?>[] newParameters = parameters;

	if( null != parameters )
	{
		newParameters = new CIMParameter[parameters.length];

		for( int i = 0; i < parameters.length; i++ )
		{
			newParameters[i] = fixLinefeed(parameters[i]);
		}
	}

	return newParameters;
}


/**
 * Fix linefeeds in a qualifier object.
 * 
 * @param qualifier
 *            CIM class qualifier to fix.
 * @return Returns a new CIMQualifier with carriage returns removed.
 */
public static CIMQualifier<?> fixLinefeed(CIMQualifier<?> qualifier)
{
	CIMQualifier<?> newQualifier = qualifier;

	if( null != qualifier )
	{
		newQualifier =
				new CIMQualifier(	qualifier.getName(), qualifier.getDataType(),
									fixLinefeed(qualifier.getValue(), qualifier.getDataType()), qualifier.getFlavor(),
									qualifier.isPropagated());
	}

	return newQualifier;
}


/**
 * Fix linefeeds in an array of qualifier objects.
 * 
 * @param qualifiers
 *            CIM class qualifiers to fix.
 * @return Returns a new CIMQualifier[] with carriage returns removed.
 */
public static CIMQualifier<?>[] fixLinefeed(CIMQualifier<?>[] qualifiers)
{
	CIMQualifier<?>[] newQualifiers = qualifiers;

	if( null != qualifiers )
	{
		newQualifiers = new CIMQualifier[qualifiers.length];

		for( int i = 0; i < qualifiers.length; i++ )
		{
			newQualifiers[i] = fixLinefeed(qualifiers[i]);
		}
	}

	return newQualifiers;
}


/**
 * Fix linefeeds in a string or string array value.
 * 
 * @param obj
 *            Object value to fix.
 * @param dt
 *            Data type of the value.
 * @return Returns an object value with carriage returns removed.
 */
public static Object fixLinefeed(Object obj, CIMDataType dt)
{
	// Only string values and string arrays are rewritten; everything else is returned as the same
	// object. dt must be non-null whenever obj is, and an array value must be a String[].
	Object newObj = obj;

	if( null != obj && dt.getType() == CIMDataType.STRING )
	{
		if( dt.isArray() )
		{
			String[] argStrings = (String[]) obj;
			String[] newStrings = new String[argStrings.length];

			for( int j = 0; j < argStrings.length; j++ )
			{
				newStrings[j] = fixLinefeed(argStrings[j]);
			}

			newObj = newStrings;
		}
		else
		{
			newObj = fixLinefeed((String) obj);
		}
	}

	return newObj;
}


/**
 * Remove carriage returns from string argument.
 * 
 * @param str
 *            String to remove carriage returns from.
 * @return Returns a string with all carriage returns removed.
 */
public static String fixLinefeed(String str)
{
	String newStr = str;

	if( null != str )
	{
		StringBuilder sb = new StringBuilder();

		for( char c : str.toCharArray() )
		{
			// Only carriage returns are removed and line feeds stay, so "a\r\nb" becomes "a\nb"
			// and "a\rb" becomes "ab".
			if( c != 0x0d )
			{
				// Not a carriage return
				sb.append(c);
			}
		}

		newStr = sb.toString();
	}

	return newStr;
}


/**
 * Returns the current date as yyyy-MM-dd. The month value is zero-based, so
 * add 1.
 * 
 * @return Returns the current date in the format yyyy-MM-dd.
 */
public static String getDate()
{
	Calendar rightNow = Calendar.getInstance();

	// Calendar.MONTH starts at 0, so the first month is passed as 1 and printed as "01".
	return getDate(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH) + 1, rightNow.get(Calendar.DATE));
}


/**
 * Returns the input date as yyyy-MM-dd. The month value is zero-based, so add
 * 1.
 * 
 * @param dateIn
 *            Date to format.
 * @return Returns the input date in the format yyyy-MM-dd, or an empty string
 *         if the date is null.
 */
public static String getDate(Date dateIn)
{
	// A null date gives an empty string, not the current date.
	String retDate = "";

	if( null != dateIn )
	{
		Calendar theDate = Calendar.getInstance();

		theDate.setTime(dateIn);

		retDate = getDate(theDate.get(Calendar.YEAR), theDate.get(Calendar.MONTH) + 1, theDate.get(Calendar.DATE));
	}

	return retDate;
}


/**
 * Returns the date in the format yyyy-MM-dd.
 * 
 * @param year
 *            Year value.
 * @param month
 *            Month value.
 * @param day
 *            Day value.
 * @return Returns a date string in the format yyyy-MM-dd.
 */
public static String getDate(int year, int month, int day)
{
	// Return date
	return String.valueOf(year) + "-" + padLeadingZeros(month, 2) + "-" + padLeadingZeros(day, 2);
}


/**
 * Convert the input string to a date object.
 * 
 * @param dateString
 *            String in the format yyyy-MM-dd.
 * @return Returns and equivalent java.util.Date representation of the string.
 */
public static Date getDate(String dateString)
{
	// Get calendar instance
	Calendar theCal = Calendar.getInstance();

	// Parse input string
	String[] parsedDate = dateString.split("-");

	// Set date
	theCal.set(Integer.parseInt(parsedDate[0]), Integer.parseInt(parsedDate[1]) - 1, Integer.parseInt(parsedDate[2]));

	// set(year, month, day) leaves the time-of-day fields from getInstance, so the result carries
	// the current hour, minute, second and millisecond. The default calendar is lenient, so a
	// month part of 13 rolls into the following year. The input needs at least three
	// dash-separated numbers.
	return theCal.getTime();
}


/**
 * Return the 'Description' qualifier.
 * 
 * @return Returns the 'Description' qualifier.
 */
public static CIMQualifier<String> getDescriptionQualifier()
{
	return new CIMQualifier<String>(DESCRIPTION, CIMDataType.STRING_T, WBEMWorkshopMessage
			.getMessage("MSG_ENTER_DESCRIPTION"), 127);
}


/**
 * Return the 'Experimental' qualifier.
 * 
 * @return Returns the 'Experimental' qualifier.
 */
public static CIMQualifier<Boolean> getExperimentalQualifier()
{
	// Get experimental qualifier
	return new CIMQualifier<Boolean>(EXPERIMENTAL, CIMDataType.BOOLEAN_T, Boolean.TRUE, 2);
}


/**
 * Returns the data for the experimental image icon.
 * 
 * @param qual
 *            Qualifier to process.
 * @return Returns the data for the experimental image icon.
 */
public static Object getExpImg(CIMQualifier<?> qual)
{
	Object icon = null;

	if( null != qual )
	{
		// The value must be a non-null Boolean. The cast and unboxing sit outside the try, so any
		// other value throws to the caller.
		if( (Boolean) qual.getValue() )
		{
			// Get experimental image icon
			try
			{
				// The path is resolved from the classpath root through the class loader of
				// Messages. Any exception while loading is printed and yields null.
				URL imageURL =
						Messages.class.getClassLoader().getResource("com/ws/wbemworkshop/common/images/experimental.gif");
				icon = new ImageIcon(imageURL);
			}
			catch( Exception e )
			{
				// Return null if the image can't be retrieved.
				e.printStackTrace();
			}
		}
	}

	return icon;
}


/**
 * Returns the data for the inherited image icon.
 * 
 * @param isInherited
 *            If true, return the inherit icon.
 * @return Returns the data for the inherited image icon.
 */
public static Object getInhImg(boolean isInherited)
{
	Object icon = null;

	if( isInherited )
	{
		// Get inherited image
		try
		{
			URL imageURL =
					Messages.class.getClassLoader().getResource("com/ws/wbemworkshop/common/images/inherited.gif");
			icon = new ImageIcon(imageURL);
		}
		catch( Exception e )
		{
			// Return null if the image can't be retrieved.
			e.printStackTrace();
		}
	}

	return icon;
}


/**
 * Returns the data for the key image icon.
 * 
 * @param isKey
 *            If true, return the key icon.
 * @return Returns the data for the key image icon.
 */
public static Object getKeyImg(boolean isKey)
{
	Object icon = null;

	if( isKey )
	{
		// Get key image
		try
		{
			URL imageURL = Messages.class.getClassLoader().getResource("com/ws/wbemworkshop/common/images/key.gif");
			icon = new ImageIcon(imageURL);
		}
		catch( Exception e )
		{
			// Return null if the image can't be retrieved.
			e.printStackTrace();
		}
	}

	return icon;
}


/**
 * Creates a new class object with the given class's local contents.
 * 
 * @param cimClass
 *            <code>CIMClass</code> to process.
 * @return Returns the local contents of the given class.
 */
public static CIMClass getLocalClass(CIMClass cimClass)
{
	CIMClass localClass = null;
	Map<String, CIMQualifier<?>> cqMap;

	if( null != cimClass )
	{
		// Duplicate names keep the first qualifier seen, and names are matched with exact case.
		// The HashMap gives no fixed order, so qualifier order may differ from the source.
		cqMap = new HashMap<String, CIMQualifier<?>>();

		// getQualifiers must not return null here, unlike in cloneClass, which guards it.
		for( CIMQualifier<?> cq : cimClass.getQualifiers() )
		{
			String cqName = cq.getName();

			if( !cqMap.containsKey(cqName) )
			{
				// Add qualifier to map
				cqMap.put(cqName, cq);
			}
		}

		int index = 0;
		CIMQualifier<?>[] qualifiers = new CIMQualifier[cqMap.size()];

		for( String cqName : cqMap.keySet() )
		{
			qualifiers[index++] = cqMap.get(cqName);
		}

		// The object path is shared with the source class. Only members whose propagated flag is
		// false are kept.
		localClass =
				new CIMClass(cimClass.getObjectPath(), null == cimClass.getSuperClassName() ? null : new String(
						cimClass.getSuperClassName()), qualifiers, getLocalProperties(cimClass)
						.clone(), getLocalMethods(cimClass).clone(), cimClass.isAssociation(), cimClass
						.isKeyed());
	}

	return localClass;
}


/**
 * Returns the local methods of the given class.
 * 
 * @param cimClass
 *            CIM class to process.
 * @return Returns the local methods of the given class.
 */
public static CIMMethod<?>[] getLocalMethods(CIMClass cimClass)
{
	ArrayList<CIMMethod<?>> theList = new ArrayList<CIMMethod<?>>();

	if( null != cimClass )
	{
		// The class name only has to be non-null. With a null name every method counts as
		// inherited and the result is empty.
		String className = cimClass.getName();

		// Parse methods in class
		for( CIMMethod<?> method : cimClass.getMethods() )
		{
			if( !isInheritedMethod(method, className) )
			{
				theList.add(method);
			}
		}
	}

	CIMMethod<?>[] methodArray = new CIMMethod[theList.size()];

	return theList.toArray(methodArray);
}


/**
 * Returns the local properties of the given class.
 * 
 * @param cimClass
 *            CIM class to process.
 * @return Returns the local properties of the given class.
 */
public static CIMClassProperty<?>[] getLocalProperties(CIMClass cimClass)
{
	ArrayList<CIMClassProperty<?>> theList = new ArrayList<CIMClassProperty<?>>();

	if( null != cimClass )
	{
		// As with methods, a null class name makes every property count as inherited, giving an
		// empty result.
		String className = cimClass.getName();

		// Parse properties in class
		for( CIMClassProperty<?> prop : cimClass.getProperties() )
		{
			if( !isInheritedProperty(prop, className) )
			{
				theList.add(prop);
			}
		}
	}

	CIMClassProperty<?>[] propArray = new CIMClassProperty[theList.size()];

	return theList.toArray(propArray);
}


/**
 * Return the 'Overload' qualifier.
 * 
 * @return Returns the 'Overload' qualifier.
 */
public static CIMQualifier<Boolean> getOverloadQualifier()
{
	return new CIMQualifier<Boolean>(OVERLOAD, CIMDataType.BOOLEAN_T, Boolean.TRUE, 40);
}


/**
 * Return an override qualifier for the given member.
 * 
 * @param className
 *            Class name for override qualifier.
 * @param memberName
 *            Member name for override qualifier.
 * @return Returns an override qualifier for the given member.
 */
public static CIMQualifier<String> getOverrideQualifier(String className, String memberName)
{
	// The value is className.memberName, so ("CIM_A", "Name") gives "CIM_A.Name".
	return new CIMQualifier<String>(OVERRIDE, CIMDataType.STRING_T, (className + "." + memberName), 40);
}


/**
 * Return the WBEM Workshop logo.
 * 
 * @return Returns the WBEM Workshop logo.
 */
public static Image getWBEMLogo()
{
	Image newImage = null;

	try
	{
		// Get workshop logo
		URL imageURL =
				Messages.class.getClassLoader().getResource("com/ws/wbemworkshop/common/images/Icon_Workshop_128.png");
		ImageIcon newImageIcon = new ImageIcon(imageURL);
		newImage = newImageIcon.getImage();
	}
	catch( Exception e )
	{
		// Return null if the image can't be retrieved.
		e.printStackTrace();
	}

	return newImage;
}


/**
 * Check for the named qualifier in the given property.
 * 
 * @param cimProperty
 *            CIM property to check.
 * @param qualName
 *            Qualifier name to find.
 * @return Returns true if the qualifier name is found in the property.
 */
public static boolean hasQualifier(CIMClassProperty<?> cimProperty, String qualName)
{
	boolean isFound = false;

	if( null != cimProperty )
	{
		isFound = hasQualifier(cimProperty.getQualifiers(), qualName);
	}

	return isFound;
}


/**
 * Check for the named qualifier in the given method.
 * 
 * @param cimMethod
 *            CIM method to check.
 * @param qualName
 *            Qualifier name to find.
 * @return Returns true if the qualifier name is found in the method.
 */
public static boolean hasQualifier(CIMMethod<?> cimMethod, String qualName)
{
	boolean isFound = false;

	if( null != cimMethod )
	{
		isFound = hasQualifier(cimMethod.getQualifiers(), qualName);
	}

	return isFound;
}


/**
 * Check for the named qualifier in the given qualifier array.
 * 
 * @param qualifiers
 *            Qualifier array.
 * @param qualName
 *            Qualifier name to find.
 * @return Returns true if the qualifier name is found in the array.
 */
public static boolean hasQualifier(CIMQualifier<?>[] qualifiers, String qualName)
{
	boolean isFound = false;

	if( null != qualifiers && null != qualName )
	{
		for( CIMQualifier<?> qual : qualifiers )
		{
			// Names match ignoring case, and null entries are skipped. A null array or name gives
			// false.
			if( null != qual && qualName.equalsIgnoreCase(qual.getName()) )
			{
				// Qualifier found
				isFound = true;
				break;
			}
		}
	}

	return isFound;
}


/**
 * Check for the 'Experimental' qualifier in the given class.
 * 
 * @param cimClass
 *            CIM class to check.
 * @return Returns <code>true</code> if this class has an 'Experimental'
 *         qualifier.
 */
public static boolean isExperimental(CIMClass cimClass)
{
	boolean experimental = false;

	if( null != cimClass )
	{
		experimental = hasQualifier(cimClass.getQualifiers(), EXPERIMENTAL);
	}

	return experimental;
}


/**
 * Check for the 'Experimental' qualifier in the named class property.
 * 
 * @param cimClassProperty
 *            CIM class property to process.
 * @return Returns <code>true</code> if the property is marked experimental.
 */
public static boolean isExperimental(CIMClassProperty<?> cimClassProperty)
{
	boolean experimental = false;

	if( null != cimClassProperty )
	{
		experimental = hasQualifier(cimClassProperty, EXPERIMENTAL);
	}

	return experimental;
}


/**
 * Check for the 'Experimental' qualifier in the named class method.
 * 
 * @param cimClassMethod
 *            CIM class method to process.
 * @return Returns <code>true</code> if the method is marked experimental.
 */
public static boolean isExperimental(CIMMethod<?> cimClassMethod)
{
	boolean experimental = false;

	if( null != cimClassMethod )
	{
		experimental = hasQualifier(cimClassMethod, EXPERIMENTAL);
	}

	return experimental;
}


/**
 * Returns <code>true</code> if the qualifier name refers to an experimental
 * qualifier.
 * 
 * @param qualifierName
 *            Qualifier name to check.
 * @return Returns <code>true</code> if the qualifier name refers to an
 *         experimental qualifier.
 */
public static boolean isExperimental(String qualifierName)
{
	// A null name gives false.
	return (EXPERIMENTAL.equalsIgnoreCase(qualifierName));
}


/**
 * Check to see if the given method is inherited, based on its propagated
 * flag.
 * 
 * @param cimMethod
 *            CIMMethod to check.
 * @param matchClass
 *            Class to match.
 * @return Returns false only if both arguments are given and the method is not
 *         propagated.
 */
public static boolean isInheritedMethod(CIMMethod<?> cimMethod, String matchClass)
{
	// A null method or class name counts as inherited, so callers leave it out.
	boolean inherited = true;

	if( null != cimMethod && null != matchClass )
	{
		if( cimMethod.isPropagated() )
		{
			inherited = true;
		}
		else
		{
			// Not inherited
			inherited = false;
		}
	}

	return inherited;
}


/**
 * Check to see if the given property is inherited, based on its propagated
 * flag.
 * 
 * @param cimClassProperty
 *            CIMClassProperty to check.
 * @param matchClass
 *            Class to match.
 * @return Returns false only if both arguments are given and the property is
 *         not propagated.
 */
public static boolean isInheritedProperty(CIMClassProperty<?> cimClassProperty, String matchClass)
{
	boolean inherited = true;

	if( null != cimClassProperty && null != matchClass )
	{
		if( cimClassProperty.isPropagated() )
		{
			inherited = true;
		}
		else
		{
			// Not inherited
			inherited = false;
		}

	}

	return inherited;
}


/**
 * Returns <code>true</code> if the method has the 'Override' qualifier.
 * 
 * @param method
 *            Method to check.
 * @return Returns <code>true</code> if the method has the 'Override' qualifier.
 */
public static boolean isOverrideMethod(CIMMethod<?> method)
{
	return hasQualifier(method, OVERRIDE);
}


/**
 * Returns <code>true</code> if the property has the 'Override' qualifier.
 * 
 * @param property
 *            Property to check.
 * @return Returns <code>true</code> if the property has the 'Override'
 *         qualifier.
 */
public static boolean isOverrideProp(CIMClassProperty<?> property)
{
	return hasQualifier(property, OVERRIDE);
}


/**
 * Convert the given Object array to a string.
 * 
 * @param objValue
 *            Object value to convert.
 * @return Returns a string version of the given Object.
 */
public static String objectToString(Object objValue)
{
	String dataValue = "";

	if( null != objValue )
	{
		// Only reference arrays are expanded. A primitive array such as int[] is not an Object[]
		// and goes through toString().
		if( objValue instanceof Object[] )
		{
			// Array of references
			StringBuilder theBuffer = new StringBuilder();
			Object[] objArray = (Object[]) objValue;

			theBuffer.append("[");

			for( Object theObj : objArray )
			{
				if( null != theObj )
				{
					// Strings are quoted and escaped with fixEscapeChars; other elements use their
					// own toString().
					if( theObj instanceof String )
					{
						String escapedString = fixEscapeChars((String) theObj);
						theBuffer.append("\"" + escapedString + "\", ");
					}
					else
					{
						theBuffer.append(theObj.toString() + ", ");
					}
				}
			}

			int size = theBuffer.length();
			// Removes the trailing ", ". An empty array gives "[]", and ["a"] builds `["a", ` of
			// length 6 and ends as `["a"]`. Null elements are left out.
			if( size > 3 )
			{
				// Remove trailing separator
				theBuffer.delete(size - 2, size);
			}

			theBuffer.append("]");

			dataValue = theBuffer.toString();
		}
		else
		{
			// Normal string
			if( objValue instanceof String )
			{
				dataValue = fixEscapeChars((String) objValue);
			}
			else
			{
				dataValue = objValue.toString();
			}
		}
	}

	return dataValue;
}


/**
 * Pad the given value with leading zeros.
 * 
 * @param value
 *            Integer value to process.
 * @param stringSize
 *            Size of returned string.
 * @return Returns a string value of the given integer with leading zeros.
 */
public static String padLeadingZeros(int value, int stringSize)
{
	String returnString = String.valueOf(value);

	// Add leading zeros
	StringBuilder builder = new StringBuilder(returnString);
	int currentLength = returnString.length();

	// insert(0, 0) inserts the digit 0. (7, 2) gives "07", and (123, 2) gives "123" since nothing
	// is cut.
	while( currentLength++ < stringSize )
		builder.insert(0, 0);

	return builder.toString();
}


/**
 * Removes escape character sequences from the given string.
 * 
 * @param theString
 *            String to process.
 * @return Returns the given string with escape character sequences replaced
 *         with the character value.
 */
public static String replaceWithEscapeChars(String theString)
{
	String result = null;

	if( null != theString )
	{
		int intSize = theString.length();
		StringBuffer outBuffer = new StringBuffer(intSize);

		for( int i = 0; i < intSize; i++ )
		{
			char c = theString.charAt(i);

			if( c == '\\' && i < intSize - 1 )
			{
				// A backslash at the very end is kept as it is. Unlisted escapes keep only
				// the second character, so "\q" becomes "q". A backslash followed by NUL drops
				// both.
				switch( c = theString.charAt(++i) )
				{

				case '\\':
					outBuffer.append('\\');
					break;

				case 'b':
					outBuffer.append('\b');
					break;

				case 'f':
					outBuffer.append('\f');
					break;

				case 'n':
					outBuffer.append('\n');
					break;

				case 'r':
					outBuffer.append('\r');
					break;

				case 't':
					outBuffer.append('\t');
					break;

				case '\"':
					outBuffer.append('\"');
					break;

				case '\'':
					outBuffer.append('\'');
					break;

				case 0:
					break;

				default:
					outBuffer.append(c);
					break;
				}
			}

			else
			{
				outBuffer.append(c);
			}
		}

		result = outBuffer.toString();
	}

	return result;
}


/**
 * Sort the given array list of CIMQualifierType objects by name.
 * 
 * @param qualList
 *            List of CIMQualifierType objects to sort.
 */
public static void sortQualifierTypeArrayList(ArrayList<CIMQualifierType<?>> qualList)
{
	// Sort list
	Collections.sort(qualList, new Comparator<CIMQualifierType<?>>()
	{

		@Override
		public int compare(CIMQualifierType<?> o1, CIMQualifierType<?> o2)
		{
			// Sorts the caller's list in place, ignoring case, and names must be non-null.
			// Collections.sort is stable, so names equal ignoring case keep their order.
			return o1.getName().compareToIgnoreCase(o2.getName());
		}
	});
}


/**
 * Tokenize the given string into a string array.
 * 
 * @param arrayString
 *            CIM-XML formatted string for an array.
 * @return Returns a string array representation of the given arrayString. If
 *         arrayString is null, an empty string array is returned.
 * @throws Exception
 */
public static String[] stringToArray(String arrayString) throws Exception
{
	String returnArray[] = new String[0];

	if( null != arrayString )
	{
		String arrString = arrayString.trim();

		// Only one leading "[" and one trailing "]" are removed, after the whole input is trimmed.
		if( arrString.startsWith("["))
		{
			arrString = arrString.substring(1);
		}

		if( arrString.endsWith("]"))
		{
			arrString = arrString.substring(0, arrString.length() - 1);
		}

		// Any double quote anywhere switches to quoted parsing, where unquoted text between
		// elements is dropped. Mixed input such as 1, "a" yields only a.
		if( arrString.indexOf('\"') != -1 )
		{
			// Array with quotes
			returnArray = tokenizeArrayStringWithQuotes(arrString);
		}
		else
		{
			// Array without quotes
			returnArray = tokenizeArrayStringWithoutQuotes(arrString);
		}
	}

	return returnArray;
}

/**
 * Tokenize the arrayString array style strings without quotes, used for numbers and booleans.
 * 
 * @param arrayString String array to tokenize.
 * @return Returns an array of elements from the given arrayString.
 * @throws WBEMException
 */
private static String[] tokenizeArrayStringWithoutQuotes(String arrayString) throws WBEMException
{
	ArrayList<String> arrayList = new ArrayList<String>();

	if( null != arrayString )
	{
		// Comma separated values
		StringTokenizer tokenizer = new StringTokenizer(arrayString, ",");

		// StringTokenizer skips empty fields, so "1,,2" gives 1 and 2, and an empty or "[]" input
		// gives an empty array. Each field is trimmed.
		while( tokenizer.hasMoreTokens() )
		{
			String theString = tokenizer.nextToken();
			arrayList.add(theString.trim());
		}
	}
	
	String[] returnArray = new String[arrayList.size()];
	
	return arrayList.toArray(returnArray);
}

/**
 * Tokenize the arrayString array style strings that contain quotes, used generally for strings. 
 * 
 * @param arrayString String array to tokenize.
 * @return Returns an array of elements from the given arrayString.
 * @throws WBEMException
 */
private static String[] tokenizeArrayStringWithQuotes(String arrayString) throws WBEMException
{
	ArrayList<String> arrayList = new ArrayList<String>();

	if( null != arrayString )
	{
		// Quoted strings
		int quoteStart = -1;
		String theString = "";
		int i = 0;
		// Characters outside an open quote are skipped. A quote closes an element only when it is
		// the last character or is followed directly by a comma. So "a,b", "c" gives a,b and c,
		// and the comma stays inside the first element. "a" ,"b" gives the single element a" ,"b
		// because the quote after a is followed by a space.
		while( i < arrayString.length() )
		{
			if( '\"' == arrayString.charAt(i) )
			{
				// Encountered a quote
				if( -1 == quoteStart )
				{
					// Start quote, skip past the character
					if( i < arrayString.length() - 1 )
					{
						// An opening quote in the last position is never opened, so a string
						// ending in a lone quote adds nothing rather than failing below.
						quoteStart = i + 1;
					}
				}

				// Encountered end quote
				else
				{
					// End quote only if at the end or followed by a separator
					if( i == arrayString.length() - 1 || ',' == arrayString.charAt(i + 1) )
					{
						theString = arrayString.substring(quoteStart, i);
						arrayList.add(theString);
						quoteStart = -1;
						theString = "";
					}
				}
			}

			// Get next character
			i++;
		}

		// Reaching the end with a quote still open means no closing quote qualified. That is
		// reported as a failure instead of returning a partial list.
		if( -1 != quoteStart )
		{
			// Missing quotes
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Invalid array string:\n\t" + arrayString);
		}
	}
	
	String[] returnArray = new String[arrayList.size()];
	
	return arrayList.toArray(returnArray);
}


/**
 * Validate Deprecated qualifiers, and correct errors if possible. Implements
 * the ModelCorrespondence validation method.
 * 
 * @param connection
 *            WBEM connection.
 * @param namespace
 *            Target namespace.
 * @param deprecated
 *            Deprecated to check.
 * @param scope
 *            Scope of the element that holds the qualifier.
 * @param cimClass	Class to validate.
 * @return Returns an error message or null, if no error occurs.
 */
public static String validateDeprecated(WBEMClient connection, String namespace, String[] deprecated, int scope,
		CIMClass cimClass)
{
	String errMsg = null;

	if( null != deprecated )
	{
		// Every entry is checked even after a failure. errMsg is overwritten each time, so only
		// the last failing entry is reported.
		for( int i = 0; i < deprecated.length; i++ )
		{
			// With the low bit set, entries are plain class names
			boolean isSCV = (scope & CIMScope.CLASS) != 0;
			String depString = deprecated[i];
			// Entries must be non-null. The dot is searched before the "No value" tests but is
			// only used for entries without the low bit.
			int dotIndex = depString.indexOf('.');

			// Do not validate a "No value" Deprecated qualifier.
			if( depString.equals("No value") )
			{
				// Accept "No value"
				continue;
			}
			
			// Normalize padded or differently cased "No value" entries
			String depTrimmedString = depString.trim();
			// This writes the normalized value back into the caller's array, so " no VALUE " in
			// deprecated reads "No value" after the call returns.
			if( depTrimmedString.equalsIgnoreCase("No value") )
			{
				depString = "No value";
				deprecated[i] = depString;
				continue;
			}
			
			// Without the low bit, an entry needs a dot after at least one character: "CIM_A.Name"
			// passes, while ".Name" and "CIM_A" are rejected. With the low bit set, the whole
			// entry is used as a class name and only the class lookup is checked.
			if( dotIndex < 1 && !isSCV )
			{
				errMsg = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE");
				continue;
			}

			// Get class name
			String className = depString;
			if( !isSCV )
			{
				className = depString.substring(0, dotIndex);
			}

			// Try to get the class
			try
			{
				// The class passed in is reused when its name matches ignoring case. Any other
				// name, or a null cimClass, costs a server call.
				CIMClass dClass = cimClass;

				if( null == dClass || !className.equalsIgnoreCase(cimClass.getName()) )
				{
					dClass =
							connection
									.getClass(new CIMObjectPath(null, null, null, namespace, className, null), false, true);
				}

				// Only non-SCV entries name a class member
				if( !isSCV )
				{
					// Get class member
					String memberName = depString.substring(dotIndex + 1, depString.length()).trim();

					// Verify the name part
					if( 0 == memberName.length() )
					{
						errMsg = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE1");
						continue;
					}

					// Look for class property or method
					int memArgumentIndex = memberName.indexOf('(');

					// A member without "(" may name a property or, by bare name, a method. With
					// "(", the first ")" must be the last character: "Run(a, b)" passes, while
					// "Run(a)x" and "Run(a))" are rejected.
					if( -1 == memArgumentIndex )
					{
						// Class Property, look for matching property
						CIMProperty<?> dp = dClass.getProperty(memberName);

						if( null == dp && null == dClass.getMethod(memberName) )
						{
							// Invalid property for class
							errMsg =
									WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE2", new Object[]
									{ className, namespace, memberName });
							continue;
						}
					}

					else if( memberName.indexOf(')') != memberName.length() - 1 )
					{
						// Missing closing parentheses
						errMsg =
								WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE3", new Object[]
								{ memberName });
						continue;
					}

					else
					{
						// Look for matching method
						String methodName = memberName.substring(0, memArgumentIndex);
						CIMMethod<?> mm = dClass.getMethod(methodName);

						if( null == mm )
						{
							// Invalid method for class
							errMsg =
									WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE4", new Object[]
									{ className, namespace, methodName });
							continue;
						}

						// Parse parameters list
						String methodParmamters = memberName.substring(memArgumentIndex + 1, memberName.length() - 1);
						StringTokenizer mpTokenizer = new StringTokenizer(methodParmamters, ",");

						while( mpTokenizer.hasMoreElements() )
						{
							// Get parameter
							String parameterName = mpTokenizer.nextToken().trim();

							// A missing parameter does not stop the loop, so the last missing name
							// in the list is the one reported. "Run()" has no tokens and is
							// accepted.
							if( null == mm.getParameter(parameterName) )
							{
								// Invalid parameter for method
								errMsg =
										WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE5", new Object[]
										{ className, namespace, methodName, parameterName });
							} // if
						} // while
					} // else
				} // if
			} // try
			catch( WBEMException we )
			{
				// Only a not-found error gets its own message. Any other WBEMException is reported
				// with the server message attached.
				if( we.getID() == WBEMException.CIM_ERR_NOT_FOUND )
				{
					// Invalid class in current namespace
					errMsg = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE6", new Object[]
					{ className, namespace });
					continue;
				}

				errMsg =
						WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE7", new Object[]
						{ className, namespace, we.getMessage() });
				continue;
			} // catch
		} // for
	}// if
	return errMsg;
}


/**
 * Validate ModelCorrespondences Qualifier values. They should be in the format
 * [ClassName.Property] or [ClassName.Method(Parameter, ...)]. Each piece should
 * then be checked for validity.
 * 
 * @param connection
 *            WBEM connection.
 * @param namespace
 *            Target namespace.
 * @param modCorr
 *            ModelCorrespondence values to check.
 * @param cimClass	Class being validated
 * @return Returns an error message or null, if no error occurs.
 */
public static String validateModelCorrespondence(WBEMClient connection, String namespace, String[] modCorr, CIMClass cimClass)
{
	// Every entry is checked, and only the last failing entry's message survives the loop.
	String errMsg = null;

	if( null != modCorr )
	{
		for( String toCheck : modCorr )
		{
			// Entries must be non-null. The class name is everything before the first dot,
			// untrimmed, so "CIM_A.Run(a, b)" names class CIM_A, method Run and parameters a and
			// b.
			int dotIndex = toCheck.indexOf('.');

			// An index below 1 covers both a missing dot and a leading dot.
			if( dotIndex < 1 )
			{
				errMsg = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE");
				continue;
			}

			// Try to get the class
			String className = toCheck.substring(0, dotIndex);

			try
			{
				CIMClass mcClass = cimClass;

				// The given class is reused when the names match ignoring case; otherwise the
				// server is asked.
				if( null == mcClass || !className.equalsIgnoreCase(cimClass.getName()) )
				{
					mcClass =
							connection
									.getClass(new CIMObjectPath(null, null, null, namespace, className, null), false, true);
				}

				// Get class member
				String memberName = toCheck.substring(dotIndex + 1, toCheck.length()).trim();

				// Verify the first part
				if( 0 == memberName.length() )
				{
					errMsg = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE1");
					continue;
				}

				// Look for class property or method
				int memArgumentIndex = memberName.indexOf('(');

				if( -1 == memArgumentIndex )
				{
					// Class Property, look for matching property
					CIMProperty<?> mcProp = mcClass.getProperty(memberName);

					// A bare member name is accepted if it matches either a property or a method.
					if( null == mcProp && null == mcClass.getMethod(memberName) )
					{
						// Invalid property for class
						errMsg =
								WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE2", new Object[]
								{ className, namespace, memberName });
						continue;
					}
				}

				else if( memberName.indexOf(')') != memberName.length() - 1 )
				{
					// Missing closing parentheses
					errMsg =
							WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE3", new Object[]
							{ memberName });
					continue;
				}

				else
				{
					// Look for matching method
					String methodName = memberName.substring(0, memArgumentIndex);
					CIMMethod<?> mm = mcClass.getMethod(methodName);

					if( null == mm )
					{
						// Invalid method for class
						errMsg =
								WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE4", new Object[]
								{ className, namespace, methodName });
						continue;
					}

					// Parse parameters list
					String methodParmamters = memberName.substring(memArgumentIndex + 1, memberName.length() - 1);
					StringTokenizer mpTokenizer = new StringTokenizer(methodParmamters, ",");

					while( mpTokenizer.hasMoreElements() )
					{
						// Get parameter
						String parameterName = mpTokenizer.nextToken().trim();

						// There is no continue here, so the remaining parameters are still checked
						// and the last missing one is reported.
						if( null == mm.getParameter(parameterName) )
						{
							// Invalid parameter for method
							errMsg =
									WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE5", new Object[]
									{ className, namespace, methodName, parameterName });
						} // if
					} // while
				} // else
			} // try
			catch( WBEMException we )
			{
				if( we.getID() == WBEMException.CIM_ERR_NOT_FOUND )
				{
					// Invalid class in current namespace
					errMsg = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE6", new Object[]
					{ className, namespace });
					continue;
				}

				errMsg =
						WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE7", new Object[]
						{ className, namespace, we.getMessage() });
				continue;
			} // catch
		}
	}// if
	return errMsg;
}
}
