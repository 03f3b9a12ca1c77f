package com.ws.wbemworkshop.common.utilities;

import ch.ethz.iks.slp.Locator;
import ch.ethz.iks.slp.ServiceLocationEnumeration;
import ch.ethz.iks.slp.ServiceLocationException;
import ch.ethz.iks.slp.ServiceLocationManager;
import ch.ethz.iks.slp.ServiceType;
import ch.ethz.iks.slp.ServiceURL;

import com.ws.wbemworkshop.common.Attribute;
import com.ws.wbemworkshop.common.ClassInfo;
import com.ws.wbemworkshop.common.InstanceConsumer;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.cim.UnsignedInteger32;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;

/**
 * Utility routines
 */
public class OperationUtils
{
	/** Association qualifier text */
	public static final String ASSOCIATION = "Association";
	/** Override qualifier text */
	public static final String OVERRIDE = "Override";
	/** Overload qualifier text */
	public static final String OVERLOAD = "Overload";
	/** Experimental qualifier text */
	public static final String EXPERIMENTAL = "Experimental";
	/** Description qualifier text */
	public static final String DESCRIPTION = "Description";
	/** Key qualifier text */
	public static final String KEY = "Key";
	
	/** Maximum objects during pull operations */
	public static String MAX_PULL_OBJECTS = "100";
	
	/** Singleton instance */
	private static OperationUtils mOpUtils;
    
	/** Locator for sending SLP requests */
    private Locator mLocator = null;

	/** 
	 *  Converts an ArrayList to a Vector
	 *  
	 *  @param pList ArrayList of object to be convert to Vector
	 *  @return Vector with elements directly from pList
	 */
	public static Vector<?> arrayListToVector(ArrayList<?> pList)
	{
		// Null or empty input gives an empty Vector. The elements are the same objects, not
		// copies.
		Vector vReturn = new Vector();
		if (null != pList && !pList.isEmpty())
		{
			Iterator vIter = pList.iterator();
			while (vIter.hasNext())
			{
				vReturn.add(vIter.next());
			}
		}
		return vReturn;
	}

	/** 
	 *  Wraps a String Array in a Vector
	 *  
	 *  @param pStrings String Array to be put into the Vector
	 *  @return Vector holding pStrings when it is an empty array, otherwise an empty Vector
	 */
	public static Vector<?> arrayToVector(String[] pStrings)
	{
		Vector vReturn = new Vector();
		
		if (null != pStrings && pStrings.length < 1)
		{
			vReturn.add(pStrings);
		}
		
		return vReturn;
	}

	/**
	 * Clones a <code>CIMObjectPath</code>
	 * 
	 * @param pObjPath The original path
	 * @return The cloned objectPath  
	 */
	public static CIMObjectPath cloneCIMObjectPath(CIMObjectPath pObjPath)
	{
		// Null input returns null.
		CIMObjectPath vClonedPath = null;
		
		if (null != pObjPath)
		{
			try
			{
				// Null key bindings become an empty key list.
				CIMProperty[] vRawKeyBindings = pObjPath.getKeys();
				if (null == vRawKeyBindings)
				{
					vRawKeyBindings = new CIMProperty[0];
				}
				// Clone the keybindings
				CIMProperty[] vNewKeyBindings = new CIMProperty[vRawKeyBindings.length];
				int i = 0;
				for ( CIMProperty vKey : vRawKeyBindings )
				{
					vNewKeyBindings[i++] = cloneProperty(vKey);
				}
				
				// Create the CIMObjectPath clone
				vClonedPath = new CIMObjectPath(pObjPath.getScheme(), pObjPath.getHost(), pObjPath.getPort(), pObjPath
								.getNamespace(), pObjPath.getObjectName(), vNewKeyBindings);
			}
			catch ( Throwable t )
			{
				// Any failure, an Error included, is printed and the method returns null instead
				// of throwing.
				t.printStackTrace();
			}
		}
		return vClonedPath;
	}

	/**
	 * Clones a <code>CIMClass</code>
	 * 
	 * @param pRawCimClass The original class instance
	 * 
	 * @return The cloned class instance
	 */
	public static CIMClass cloneClass(CIMClass pRawCimClass)
	{
		// Plain copy: no qualifier is filtered and no client is needed.
		return cloneClass(pRawCimClass, false, false, null, null);
	}

	/**
	 * Clones a <code>CIMClass</code>, Exposing options to perform additional tasks. 
	 * 
	 * @param pRawCimClass The original class instance
	 * @param pExcludeExperimental Exclude experimental qualifiers
	 * @param pRemoveDefaultValues Remove qualifiers that carry their qualifier type's default value
	 * @param pCimClient For getting qualifier types
	 * @param pNamespace For getting qualifier types
	 * 
	 * @return The cloned class instance
	 */
	public static CIMClass cloneClass(CIMClass pRawCimClass, boolean pExcludeExperimental, boolean pRemoveDefaultValues, WBEMClient pCimClient,
					String pNamespace)
	{
		// Returns null for null input. Null qualifier, property and method arrays are treated as
		// empty. The object path goes through cloneCIMObjectPath, so a failed path clone leaves
		// the new class with a null path.
		CIMClass vClonedClass = null;
		if (null != pRawCimClass)
		{
			// Qualifiers
			CIMQualifier[] vRawQualifiers = pRawCimClass.getQualifiers();

			if (null == vRawQualifiers)
			{
				vRawQualifiers = new CIMQualifier[0];
			}
			// Class, property, method and parameter qualifiers all pass through the same
			// experimental and default-value filters.
			CIMQualifier[] vNewQualifiers = cloneQualifiers(vRawQualifiers, pExcludeExperimental, pRemoveDefaultValues, pCimClient, pNamespace);

			// Properties
			CIMClassProperty[] vRawProperties = pRawCimClass.getProperties();
			if (null == vRawProperties)
			{
				vRawProperties = new CIMClassProperty[0];
			}
			CIMClassProperty[] vNewClassProps = new CIMClassProperty[vRawProperties.length];
			int i = 0;
			for ( CIMClassProperty vClassProp : vRawProperties )
			{
				vNewClassProps[i++] = cloneClassProperty(vClassProp, pExcludeExperimental, pRemoveDefaultValues, pCimClient,
								pNamespace);
			}

			// Methods
			CIMMethod[] vRawMethods = pRawCimClass.getMethods();
			if (null == vRawMethods)
			{
				vRawMethods = new CIMMethod[0];
			}
			CIMMethod[] vNewMethods = new CIMMethod[vRawMethods.length];
			i = 0;
			for ( CIMMethod vMethod : vRawMethods )
			{
				vNewMethods[i++] = cloneMethod(vMethod, pExcludeExperimental, pRemoveDefaultValues, pCimClient, pNamespace);
			}
			// Create cloned class
			vClonedClass = new CIMClass(cloneCIMObjectPath(pRawCimClass.getObjectPath()), pRawCimClass.getSuperClassName(), vNewQualifiers,
							vNewClassProps, vNewMethods, pRawCimClass.isAssociation(), pRawCimClass.isKeyed());
		}
		return vClonedClass;
	}

	/**
	 * Clones a <code>CIMClassProperty</code>
	 *
	 * @param pRawCimClassProperty
	 *
	 * @return The cloned <code>CIMClassProperty</code>
	 */
	public static CIMClassProperty<?> cloneClassProperty(CIMClassProperty<?> pRawCimClassProperty, boolean pExcludeExperimetal,
					boolean pRemoveDefaultValues, WBEMClient pCimClient, String pNamespace)
	{
		// Returns null for null input. The name, type, value and the key and propagated flags are
		// carried over, and only the qualifiers are filtered.
		CIMClassProperty vClonedClassProp = null;
		if (null != pRawCimClassProperty)
		{
			// Qualifiers
			CIMQualifier[] vRawQualifiers = pRawCimClassProperty.getQualifiers();

			if (null == vRawQualifiers)
			{
				vRawQualifiers = new CIMQualifier[0];
			}
			CIMQualifier[] vNewQualifiers = cloneQualifiers(vRawQualifiers, pExcludeExperimetal, pRemoveDefaultValues, pCimClient, pNamespace);

			vClonedClassProp = new CIMClassProperty(pRawCimClassProperty.getName(), pRawCimClassProperty.getDataType(), pRawCimClassProperty
							.getValue(), vNewQualifiers, pRawCimClassProperty.isKey(), pRawCimClassProperty.isPropagated());
		}
		return vClonedClassProp;
	}
	
	/**
	 * Clones a <code>CIMMethod</code>
	 *
	 * @param pRawCimMethod
	 *
	 * @return The cloned <code>CIMMethod</code>
	 */
	public static CIMMethod<?> cloneMethod(CIMMethod<?> pRawCimMethod, boolean pExcludeExperimetal, boolean pRemoveDefaultValues,
					WBEMClient pCimClient, String pNamespace)
	{
		// Returns null for null input. Both the method's qualifiers and those of its parameters
		// are filtered, and the propagated flag is kept.
		CIMMethod vClonedMethod = null;
		if (null != pRawCimMethod)
		{
			// Qualifiers
			CIMQualifier[] vRawQualifiers = pRawCimMethod.getQualifiers();

			if (null == vRawQualifiers)
			{
				vRawQualifiers = new CIMQualifier[0];
			}
			CIMQualifier[] vNewQualifiers = cloneQualifiers(vRawQualifiers, pExcludeExperimetal, pRemoveDefaultValues, pCimClient, pNamespace);

			// Parameters
			CIMParameter[] vRawParameters = pRawCimMethod.getParameters();
			if (null == vRawParameters)
			{
				vRawParameters = new CIMParameter[0];
			}
			CIMParameter[] vNewParameters = new CIMParameter[vRawParameters.length];
			int i = 0;
			for ( CIMParameter vParameter : vRawParameters )
			{
				vNewParameters[i++] = cloneParameter(vParameter, pExcludeExperimetal, pRemoveDefaultValues, pCimClient, pNamespace);
			}
			vClonedMethod = new CIMMethod(pRawCimMethod.getName(), pRawCimMethod.getDataType(), vNewQualifiers, vNewParameters, pRawCimMethod
							.isPropagated());
		}
		return vClonedMethod;
	}
	
	/**
	 * Clones a <code>CIMParameter</code>
	 *
	 * @param pRawCimParameter
	 *
	 * @return The cloned <code>CIMParameter</code>
	 */
	public static CIMParameter<?> cloneParameter(CIMParameter<?> pRawCimParameter, boolean pExcludeExperimetal, boolean pRemoveDefaultValues,
	                WBEMClient pCimClient, String pNamespace)
	{
		CIMParameter vClonedParam = null;
		if (null != pRawCimParameter)
		{
			// Qualifiers
			CIMQualifier[] vRawQualifiers = pRawCimParameter.getQualifiers();

			if (null == vRawQualifiers)
			{
				vRawQualifiers = new CIMQualifier[0];
			}
			CIMQualifier[] vNewQualifiers = cloneQualifiers(vRawQualifiers, pExcludeExperimetal, pRemoveDefaultValues, pCimClient, pNamespace);

			vClonedParam = new CIMParameter(pRawCimParameter.getName(), pRawCimParameter.getDataType(), vNewQualifiers);
		}
		return vClonedParam;
	}
	
	/**
	 * Clones a <code>CIMProperty</code>
	 *
	 * @param pRawCimProperty
	 *
	 * @return The cloned <code>CIMProperty</code>
	 */
	public static CIMProperty<?> cloneProperty(CIMProperty<?> pRawCimProperty)
	{
		CIMProperty vClonedProp = null;
		if (null != pRawCimProperty)
		{
			// Returns null for null input. The name, type, value and key flag are carried over,
			// and no qualifiers are passed.
			vClonedProp = new CIMProperty(pRawCimProperty.getName(), pRawCimProperty.getDataType(), pRawCimProperty.getValue(), pRawCimProperty.isKey());
		}
		return vClonedProp;
	}

	/**
	 * Clones a CIMQualifier
	 * 
	 * @param pRawCimQualifier The original <code>CIMQualifier</code>
	 * 
	 * @return The cloned <code>CIMQualifier</code>
	 */
	public static CIMQualifier<?> cloneQualifier(CIMQualifier<?> pRawCimQualifier)
	{
		// Clone a <code>CIMQualifier</code>
		CIMQualifier vNewQualifier = null;
		if (null != pRawCimQualifier)
		{
			// Returns null for null input. The flavor and propagated flag are kept.
			vNewQualifier = new CIMQualifier(pRawCimQualifier.getName(), pRawCimQualifier.getDataType(), pRawCimQualifier.getValue(), pRawCimQualifier
							.getFlavor(), pRawCimQualifier.isPropagated());
		}
		return vNewQualifier;
	}

	/**
	 * Clones a <code>CIMQualifier</code> array
	 * @param pRawCimQualifiers The qualifier array
	 * @param removeExperimental If true experimental qualifiers will be excluded
	 * @param removeDefaultValues If true qualifiers carrying their qualifier type's default value will be excluded
	 * @param pCimClient For getting qualifier types
	 * @param pNamespace For getting qualifier types
	 * 
	 * 
	 * @return The cloned <code>CIMQualifier</code> array
	 */
	private static CIMQualifier<?>[] cloneQualifiers(CIMQualifier<?>[] pRawCimQualifiers, boolean removeExperimental,
					boolean removeDefaultValues, WBEMClient pCimClient, String pNamespace)
	{
		// Clone a list of <code>CIMQualifier</code>
		ArrayList vNewQualifiers = new ArrayList();

		if (null != pRawCimQualifiers)
		{
			for ( CIMQualifier vRawQualifier : pRawCimQualifiers )
			{
				// Null entries are dropped, so the result can be shorter than the input.
				if (null != vRawQualifier)
				{
					// Experimental is matched ignoring case.
					if (false == (removeExperimental && OperationUtils.EXPERIMENTAL.equalsIgnoreCase(vRawQualifier.getName())))
					{
						// Default values are removed only when a client is given. With a null
						// client the flag has no effect.
						if(removeDefaultValues && null != pCimClient)
						{
							CIMQualifierType defQualType;
							try
							{
								// The qualifier type is fetched by name from pNamespace, which
								// means one server request per qualifier cloned.
								defQualType = pCimClient.getQualifierType(new CIMObjectPath(null,null,null,pNamespace,vRawQualifier.getName(),null));
								Object defaultValue = defQualType.getValue();
								// A qualifier equal to its type's non-null default is left out. A
								// null default never removes anything.
								if(null != defaultValue && defaultValue.equals(vRawQualifier.getValue()))
									continue;
							}
							catch ( WBEMException e )
							{
								// Qualifier type unavailable; keep the qualifier
							}

						}
						vNewQualifiers.add(cloneQualifier(vRawQualifier));
					}
				}
			}
		}

		// Always returns an array, which is empty for null or empty input.
		return (CIMQualifier<?>[]) vNewQualifiers.toArray(new CIMQualifier[vNewQualifiers.size()]);
	}
	

	/**
	 * Returns an integer indicating how the version represented by the first
	 * argument compares to the version represented by the second argument. The
	 * version is in the form <major>.<minor>.<micro> where major, minor, 
	 * and micro are numbers. Version comparison is done by comparing major numbers, then minor numbers,
	 * and finally micro numbers.
	 * 
	 * @param pFirstVersion String representation of first version number
	 * @param pSecondVersion String representation of second version number
	 * @throws NumberFormatException
	 *             if either version number is not in a supported format
	 * @return a negative integer if the first version is less than the second
	 *         version; 0 if they are equal; a positive integer if the first
	 *         version is greater than the second version.
	 */
	public static int compareVersion(String pFirstVersion, String pSecondVersion) throws NumberFormatException
	{
		// The shortest accepted form is "1.2.3", five characters. Null or shorter input is
		// rejected before any parsing.
		if (null == pFirstVersion || null == pSecondVersion || pFirstVersion.length() < 5 || pSecondVersion.length() < 5)
		{
			throw new NumberFormatException();
		}
		int firstDotIdx = pFirstVersion.indexOf('.');
		int lastDotIdx = pFirstVersion.indexOf('.', firstDotIdx + 1);
		int fvMajor = 0;
		int fvMinor = 0;
		int fvMicro = 0;
		int otherfirstDotIdx = pSecondVersion.indexOf('.');
		int otherlastDotIdx = pSecondVersion.indexOf('.', otherfirstDotIdx + 1);
		int svMajor = 0;
		int svMinor = 0;
		int svMicro = 0;

		// ensure the dots where found
		if ( firstDotIdx == -1 || lastDotIdx == -1 || otherfirstDotIdx == -1 || otherlastDotIdx == -1 )
		{
			throw new NumberFormatException();
		}
		fvMajor = Integer.parseInt(pFirstVersion.substring(0, firstDotIdx));
		fvMinor = Integer.parseInt(pFirstVersion.substring(firstDotIdx + 1, lastDotIdx));
		fvMicro = Integer.parseInt(pFirstVersion.substring(lastDotIdx + 1));
		svMajor = Integer.parseInt(pSecondVersion.substring(0, otherfirstDotIdx));
		svMinor = Integer.parseInt(pSecondVersion.substring(otherfirstDotIdx + 1, otherlastDotIdx));
		svMicro = Integer.parseInt(pSecondVersion.substring(otherlastDotIdx + 1));

		// Only -1, 0 or 1 are ever returned.
		if (fvMajor != svMajor) { return fvMajor > svMajor ? 1 : -1; }
		if (fvMinor != svMinor) { return fvMinor > svMinor ? 1 : -1; }
		if (fvMicro != svMicro) { return fvMicro > svMicro ? 1 : -1; }
		return 0;
	}

	/**
	 * Takes a String and breaks it into rows, starting a new row once the current one
	 * has reached 80 characters. Each word is followed by a space.
	 * 
	 * @param pString String to break
	 * @return String with newlines
	 */
	public static String cutTo80Char(String pString)
	{
		// pString must not be null. The length check runs before a word is appended, so a row can
		// run past 80 characters: a row at 79 still takes the next word whole. Every word gets a
		// trailing space, the last one too, and runs of spaces give empty words that add extra
		// spaces.
		String[] vKV = pString.split(" ");
		StringBuffer vRow = new StringBuffer();
		StringBuilder vRetVal = new StringBuilder();
		for (String vKVPair : vKV)
		{
			if (vRow.length() >= 80)
			{
			    vRetVal.append(vRow.toString());
			    vRetVal.append("\n");
			    vRow = new StringBuffer();
			}
			vRow.append(vKVPair+" ");
		}
		vRetVal.append(vRow.toString());
		return vRetVal.toString();
	}

	/**
	 * Outputs a readable String representation of a data type.
	 * 
	 * @param pDataType to get a representation of
	 * @return String representation of data type
	 */
	public static String dataTypeString(CIMDataType pDataType)
	{
		// Null gives an empty string.
		String vDataType = "";
		if (null != pDataType)
		{
			vDataType = pDataType.toString();
			if (pDataType.isArray())
			{
				vDataType += "[]";
			}
		}
		return vDataType;
	}

	/**
	 * Creates a String with escape chars
	 * @param pString The string to fix
	 * @return The fixed string
	 */
	public static String fixEscapeChars(String pString)
	{
		// Null input returns null.
		String vFixedString = null;
		char vChar;
		if (null != pString)
		{
			int vLength = pString.length();
			StringBuffer vNewString = new StringBuffer(vLength);

			for (int i = 0; i < vLength; i++)
			{
			    switch (pString.charAt(i))
			    {
				case '"':
					vNewString.append("\\\"");
				    break;
				case '\\':
					vNewString.append("\\\\");
				    break;
				case '\'':
					vNewString.append("\\'");
				    break;
				// NUL characters are dropped, not escaped.
				case 0:
				    break;
				// Escape special characters
				case '\n':
					vNewString.append("\\n");
				    break;
				case '\t':
					vNewString.append("\\t");
				    break;
				case '\f':
					vNewString.append("\\f");
				    break;
				case '\r':
					vNewString.append("\\r");
				    break;
				case '\b':
					vNewString.append("\\b");
				    break;
				default:
					// Remaining control characters and anything above '~' become \x followed by
					// four hex digits. For example, 'é' (0xe9) becomes \x00e9. Characters above
					// 0xffff come as two surrogate chars and are escaped one by one.
					if( (vChar = pString.charAt(i)) < 0x20 || vChar > 0x7e )
					{
						String t = "0000" + Integer.toString(vChar, 16);
						vNewString.append("\\x"+t.substring(t.length() - 4));
					}
					else
					{
						vNewString.append(vChar);
					}
			    }
			}
			vFixedString = vNewString.toString();
		}
		return vFixedString;
	}

	/**
	 * Removes carriage return chars from the string data in a <code>CIMClass</code>
	 * 
	 * @param pCIMClass The <code>CIMClass</code> to fix
	 * 
	 * @return The fixed <code>CIMClass</code>
	 */
	public static CIMClass fixLinefeed(CIMClass pCIMClass)
	{
		CIMClass vRetClass = pCIMClass;
		if (null != pCIMClass)
		{
			// The object path and superclass name are reused as given. Only string values in
			// qualifiers, property values and method parts are rewritten.
			vRetClass = new CIMClass(pCIMClass.getObjectPath(), pCIMClass.getSuperClassName(), fixLinefeed(pCIMClass.getQualifiers()),
							fixLinefeed(pCIMClass.getProperties()), fixLinefeed(pCIMClass.getMethods()), pCIMClass.isAssociation(),
							pCIMClass.isKeyed());
		}
		return vRetClass;
	}

	/**
	 * Removes carriage return chars from the string data in a <code>CIMClassProperty</code>
	 * 
	 * @param pCIMClassProperty The <code>CIMClassProperty</code> to fix
	 * 
	 * @return The fixed <code>CIMClassProperty</code>
	 */
	public static CIMClassProperty<?> fixLinefeed(CIMClassProperty<?> pCIMClassProperty)
	{
		CIMClassProperty vRetProperty = pCIMClassProperty;
		if (null != pCIMClassProperty)
		{
			vRetProperty = new CIMClassProperty(pCIMClassProperty.getName(), pCIMClassProperty.getDataType(), fixLinefeed(pCIMClassProperty.getValue(),
							pCIMClassProperty.getDataType()), fixLinefeed(pCIMClassProperty.getQualifiers()), pCIMClassProperty.isKey(),
							pCIMClassProperty.isPropagated());
		}
		return vRetProperty;
	}

	/**
	 * Removes carriage return chars from the string data in a <code>CIMClassProperty</code> array
	 * 
	 * @param pCIMClassProperties The <code>CIMClassProperty</code> to fix
	 * 
	 * @return The fixed <code>CIMClassProperty</code>
	 */
	public static CIMClassProperty<?>[] fixLinefeed(CIMClassProperty<?>[] pCIMClassProperties)
	{
		CIMClassProperty[] vRetProperties = pCIMClassProperties;
		if (null != pCIMClassProperties)
		{
			// The result is a new array of the same length, and null input is returned unchanged.
			vRetProperties = new CIMClassProperty[pCIMClassProperties.length];
			for (int i = 0; i < pCIMClassProperties.length; i++)
			{
				vRetProperties[i] = fixLinefeed(pCIMClassProperties[i]);
			}
		}
		return vRetProperties;
	}

	/**
	 * Removes carriage return chars from the string data in a <code>CIMMethod</code>
	 * 
	 * @param pCIMMethod The <code>CIMMethod</code> to fix
	 * 
	 * @return The fixed <code>CIMMethod</code>
	 */
	public static CIMMethod<?> fixLinefeed(CIMMethod<?> pCIMMethod)
	{
		CIMMethod vRetMethod = pCIMMethod;
		if (null != pCIMMethod)
		{
			vRetMethod = new CIMMethod(pCIMMethod.getName(), pCIMMethod.getDataType(), fixLinefeed(pCIMMethod.getQualifiers()),
							fixLinefeed(pCIMMethod.getParameters()), pCIMMethod.isPropagated());
		}
		return vRetMethod;
	}

	/**
	 * Removes carriage return chars from the string data in a <code>CIMMethod</code> array
	 * 
	 * @param pCIMMethods The <code>CIMMethod</code> to fix
	 * 
	 * @return The fixed <code>CIMMethod</code>
	 */
	public static CIMMethod<?>[] fixLinefeed(CIMMethod<?>[] pCIMMethods)
	{
		CIMMethod[] vRetMethod = pCIMMethods;
		if (null != pCIMMethods)
		{
			vRetMethod = new CIMMethod[pCIMMethods.length];
			for (int i = 0; i < pCIMMethods.length; i++)
			{
				vRetMethod[i] = fixLinefeed(pCIMMethods[i]);
			}
		}
		return vRetMethod;
	}

	/**
	 * Removes carriage return chars from the string data in a <code>CIMParameter</code>
	 * 
	 * @param pCIMParameter The <code>CIMParameter</code> to fix
	 * 
	 * @return The fixed <code>CIMParameter</code>
	 */
	public static CIMParameter<?> fixLinefeed(CIMParameter<?> pCIMParameter)
	{
		CIMParameter vRetParameter = pCIMParameter;
		if (null != pCIMParameter)
		{
			// Only the qualifiers of a parameter carry string data to clean here.
			vRetParameter = new CIMParameter(pCIMParameter.getName(), pCIMParameter.getDataType(), fixLinefeed(pCIMParameter.getQualifiers()));
		}
		return vRetParameter;
	}

	/**
	 * Removes carriage return chars from the string data in a <code>CIMParameter</code> array
	 * 
	 * @param pCIMParameters The <code>CIMParameter</code> to fix
	 * 
	 * @return The fixed <code>CIMParameter</code>
	 */
	public static CIMParameter<?>[] fixLinefeed(CIMParameter<?>[] pCIMParameters)
	{
		CIMParameter[] vRetParameters = pCIMParameters;
		if (null != pCIMParameters)
		{
			vRetParameters = new CIMParameter[pCIMParameters.length];
			for (int i = 0; i < pCIMParameters.length; i++)
			{
				vRetParameters[i] = fixLinefeed(pCIMParameters[i]);
			}
		}
		return vRetParameters;
	}

	/**
	 * Removes carriage return chars from the string data in a <code>CIMQualifier</code>
	 * 
	 * @param pCIMQualifier The <code>CIMQualifier</code> to fix
	 * 
	 * @return The fixed <code>CIMQualifier</code>
	 */
	public static CIMQualifier<?> fixLinefeed(CIMQualifier<?> pCIMQualifier)
	{
		CIMQualifier vRetQualifier = pCIMQualifier;
		if (null != pCIMQualifier)
		{
			vRetQualifier = new CIMQualifier(pCIMQualifier.getName(), pCIMQualifier.getDataType(), fixLinefeed(pCIMQualifier.getValue(), pCIMQualifier
							.getDataType()), pCIMQualifier.getFlavor(), pCIMQualifier.isPropagated());
		}
		return vRetQualifier;
	}

	/**
	 * Removes carriage return chars from the string data in a <code>CIMQualifier</code> array
	 * 
	 * @param pCIMQualifiers The <code>CIMQualifier</code> array to fix
	 * 
	 * @return The fixed <code>CIMQualifier</code> array
	 */
	public static CIMQualifier<?>[] fixLinefeed(CIMQualifier<?>[] pCIMQualifiers)
	{
		CIMQualifier[] vRetQualifiers = pCIMQualifiers;
		if (null != pCIMQualifiers)
		{
			vRetQualifiers = new CIMQualifier[pCIMQualifiers.length];
			for (int i = 0; i < pCIMQualifiers.length; i++)
			{
				vRetQualifiers[i] = fixLinefeed(pCIMQualifiers[i]);
			}
		}
		return vRetQualifiers;
	}

	/**
	 * Removes carriage return chars from the string data in a <code>Object</code>
	 * 
	 * @param pObject The <code>Object</code> to fix
	 * @param pCIMClassDataType Data type
	 * 
	 * @return The fixed <code>Object</code>
	 */	
	public static Object fixLinefeed(Object pObject, CIMDataType pCIMClassDataType)
	{
		// pCIMClassDataType must not be null when pObject is non-null. Only string data is
		// changed, and values of any other type are returned as given.
		Object vRetObject = pObject;
		if (null != pObject && pCIMClassDataType.getType() == CIMDataType.STRING)
		{
			if (pCIMClassDataType.isArray())
			{
				// Array entries are handled one by one, and null entries stay null.
				String[] vStringObject = (String[]) pObject;
				String[] vRetStringObject = new String[vStringObject.length];

				for (int i = 0; i < vStringObject.length; i++)
				{
					vRetStringObject[i] = fixLinefeed(vStringObject[i]);
				}
				vRetObject = vRetStringObject;
			}
			else
			{
				vRetObject = fixLinefeed((String) pObject);
			}
		}
		return vRetObject;
	}

	/**
	 * Removes carriage return chars from a <code>String</code>
	 * 
	 * @param pAString The <code>String</code> to fix
	 * @return The fixed <code>String</code>
	 */
	public static String fixLinefeed(String pAString)
	{
		// Only '\r' is removed and '\n' is kept, so "a\r\nb" becomes "a\nb".
		String vRetStr = pAString;
		if (null != pAString)
		{
			StringBuilder vBuf = new StringBuilder();
		
			for (char vCh : pAString.toCharArray())
			{
				if (vCh != '\r')
				{
					vBuf.append(vCh);
				}
			}
			vRetStr = vBuf.toString();
		}
		return vRetStr;
	}
	
	/** 
	 * @return Expected Association qualifier text and data type
	 */
	public static CIMQualifier<Boolean> getAssociationQualifier()
	{
		return new CIMQualifier<Boolean>(ASSOCIATION, CIMDataType.BOOLEAN_T, Boolean.TRUE, 2);
	}

	/**
	 * Uses the current date to get the MOF format date
	 * @return String representation of the date
	 */
	public static String getDate()
	{
		Calendar vCalendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the + 1.
		return getDate(vCalendar.get(Calendar.YEAR), vCalendar.get(Calendar.MONTH) + 1, vCalendar.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Uses the given parameters to get the MOF format date
	 * @return String representation of the date
	 */	
	public static String getDate(int pYear, int pMonth, int pDay)
	{
		// Month and day are padded to two digits, so month 3 and day 9 give "03" and "09". The
		// year is not padded.
		return String.valueOf(pYear) + "-" + padLeadingZeros(pMonth, 2) + "-" + padLeadingZeros(pDay, 2);
	}
	
	/** 
	 * @return Expected Description qualifier text and data type
	 */
	public static CIMQualifier<String> getDescriptionQualifier()
	{
		// The value is the localized placeholder text of MSG_ENTER_DESCRIPTION.
		return new CIMQualifier<String>(DESCRIPTION, CIMDataType.STRING_T, WBEMWorkshopMessage.getMessage("MSG_ENTER_DESCRIPTION"), 127);
	}
	
	/** 
	 * @return Expected Experimental qualifier text and data type
	 */
	public static CIMQualifier<Boolean> getExperimentalQualifier()
	{
		return new CIMQualifier<Boolean>(EXPERIMENTAL, CIMDataType.BOOLEAN_T, Boolean.TRUE, 2);
	}	
	
	/** 
	 * @return Expected Key qualifier text and data type
	 */
	public static CIMQualifier<Boolean> getKeyQualifier()
	{
		return new CIMQualifier<Boolean>(KEY, CIMDataType.BOOLEAN_T, Boolean.TRUE, 8);
	}
	
	/**
	 * Gets a local only version of a CIMClass
	 * 
	 * @param pCIMClass The class to convert to local only
	 * @return The local copy
	 */
	public static CIMClass getLocalClass(CIMClass pCIMClass)
	{
        CIMClass vCIMClass = null;
		if (null != pCIMClass)
		{
			// Local means not propagated, as decided by isInheritedProperty and isInheritedMethod.
			// The class qualifiers are kept as they are.
			vCIMClass = new CIMClass(pCIMClass.getObjectPath(), pCIMClass.getSuperClassName() == null ? null :  new String(pCIMClass.getSuperClassName()),
						 pCIMClass.getQualifiers(), getLocalProperties(pCIMClass).clone(),
						 getLocalMethods(pCIMClass).clone(), pCIMClass.isAssociation(), pCIMClass.isKeyed());
		}
		return vCIMClass;
	}
	
	/**
	 * Returns back all local methods for a given class. 
	 *  
	 * @param pCIMClass The class to softly parse
	 * @return The local methods
	 */
	public static CIMMethod<?>[] getLocalMethods(CIMClass pCIMClass)
	{
		ArrayList vMethodList = new ArrayList();
		
		if(null != pCIMClass)
		{
			// If the class has no name, every method counts as inherited and the result is empty.
			String vClassName = pCIMClass.getName();
			CIMMethod[] vMethods = pCIMClass.getMethods();

			for (CIMMethod vMethod : vMethods)
			{
				if(!isInheritedMethod(vMethod, vClassName))
					vMethodList.add(vMethod);
			}
		}
		return (CIMMethod<?>[])vMethodList.toArray(new CIMMethod<?>[vMethodList.size()]);
	}	
	
	/**
	 * Returns back all local properties for a given class. 
	 *  
	 * @param pCIMClass The class to softly parse
	 * @return The local properties
	 */	
	public static CIMClassProperty<?>[] getLocalProperties(CIMClass pCIMClass)
	{
		ArrayList vPropertiesList = new ArrayList();
		
		if(null != pCIMClass)
		{
			// If the class has no name, every property counts as inherited and the result is
			// empty.
			String vClassName = pCIMClass.getName();
			CIMClassProperty<?>[] vProperties = pCIMClass.getProperties();

			for (CIMClassProperty vProperty : vProperties)
			{
				if(!isInheritedProperty(vProperty, vClassName))
					vPropertiesList.add(vProperty);
			}
		}
		return (CIMClassProperty<?>[])vPropertiesList.toArray(new CIMClassProperty<?>[vPropertiesList.size()]);
	}
	
	/** 
	 * @return Instance of OperationUtils
	 */
	public static OperationUtils getOperationUtilsInstance()
	{
		// The first call creates the instance, and that is when the SLP locator is requested.
		if(null == mOpUtils)
			mOpUtils = new OperationUtils();
		return mOpUtils; 	
	}

	/** 
	 * @return Expected Overload qualifier text and data type
	 */
	public static CIMQualifier<Boolean> getOverloadQualifier()
	{
		return new CIMQualifier<Boolean>(OVERLOAD, CIMDataType.BOOLEAN_T, Boolean.TRUE, 40);
	}
	
	/** 
	 * @param pClassName Class name to get in override qualifier
	 * @param pApropName Property name to get in override qualifier
	 * @return Expected Override qualifier text and data type
	 */
	public static CIMQualifier<String> getOverrideQualifier(String pClassName, String pApropName)	
	{
		// The value is "Class.Property", for example "CIM_A.Name" for class CIM_A and property
		// Name.
		return new CIMQualifier<String>(OVERRIDE, CIMDataType.STRING_T, pClassName+"."+pApropName, 40);
	}

	/**
	 * Gets the elements of pAllCIMQualTypes whose scope fits pCIMClass
	 *
	 * @param pAllCIMQualTypes used to pull the elements from
	 * @param pCIMClass   The object outline for the qualifiers.
	 * 
	 * @return The qualifier types with the correct scope
	 */
	public static CIMQualifierType<?>[] getQualForClass(CIMQualifierType<?>[] pAllCIMQualTypes, CIMClass pCIMClass)
	{
		List<CIMQualifierType<?>> retVal = new ArrayList<CIMQualifierType<?>>();
		boolean vCIMClassIsAssociation = false;
		boolean vCIMClassIsReference = false;
		boolean vCIMClassIsIndication = false;
		boolean vNonDefaultScope = false;
		
		// pCIMClass must not be null. An Association, Reference or Indication qualifier marks the
		// class when its value is null or its text parses as true. Qualifier names are matched
		// case-sensitively here.
		for(CIMQualifier qual : pCIMClass.getQualifiers())
		{
			if(qual.getName().equals("Association"))
			{
				if(null == qual.getValue())
				{
					vCIMClassIsAssociation = true;
					continue;
				}
				if(Boolean.parseBoolean(qual.getValue().toString()) == true)
					vCIMClassIsAssociation = true;
				continue;
			}
			if(qual.getName().equals("Reference"))
			{
				if(null == qual.getValue())
				{
					vCIMClassIsReference = true;
					continue;
				}
				if(Boolean.parseBoolean(qual.getValue().toString()) == true)
					vCIMClassIsReference = true;
				continue;
			}
			if(qual.getName().equals("Indication"))
			{
				if(null == qual.getValue())
				{
					vCIMClassIsIndication = true;
					continue;
				}
				if(Boolean.parseBoolean(qual.getValue().toString()) == true)
					vCIMClassIsIndication = true;
				continue;
			}
		}
		for(CIMQualifierType aQualType : pAllCIMQualTypes)
		{
			int vScope = aQualType.getScope();
			vNonDefaultScope = false;
			// Scope ANY or class scope
			if(CIMScope.ANY == vScope || (CIMScope.CLASS & vScope) != 0)
				vNonDefaultScope = true;
			// Types with ANY or class scope are always kept. Other types are kept only for the
			// class kinds found above.
			if(vNonDefaultScope)
				retVal.add(aQualType);
			else
			{
				// Association, reference and indication scopes
				if(vCIMClassIsAssociation && (CIMScope.ASSOCIATION & vScope) != 0)
					retVal.add(aQualType);
				if(vCIMClassIsReference && (CIMScope.REFERENCE & vScope) != 0)
					retVal.add(aQualType);
				if(vCIMClassIsIndication && (CIMScope.INDICATION & vScope) != 0)
					retVal.add(aQualType);
			}
		}
		sortQualifierTypeArrayList(retVal);
		CIMQualifierType[] vRet = new CIMQualifierType[retVal.size()];
		for(int i = 0; i < retVal.size(); i++)
		{
			vRet[i] = retVal.get(i);
		}
		return vRet;
	}
	
	/**
	 * Gets the elements of pAllCIMQualTypes whose scope fits pCIMClass
	 *
	 * @param pAllCIMQualTypes used to pull the elements from
	 * @param pCIMClass   The object outline for the qualifiers.
	 * 
	 * @return The qualifier types with the correct scope
	 */
	public static List<CIMQualifierType<?>> getQualForClass(List<CIMQualifierType<?>> pAllCIMQualTypes, CIMClass pCIMClass)
	{
		List<CIMQualifierType<?>> retVal = new ArrayList<CIMQualifierType<?>>();
		boolean vCIMClassIsAssociation = false;
		boolean vCIMClassIsReference = false;
		boolean vCIMClassIsIndication = false;
		boolean vNonDefaultScope = false;
		
		// Same qualifier scan and scope filter as the array version. The returned list is sorted
		// by name, ignoring case.
		for(CIMQualifier qual : pCIMClass.getQualifiers())
		{
			if(qual.getName().equals("Association"))
			{
				if(null == qual.getValue())
				{
					vCIMClassIsAssociation = true;
					continue;
				}
				if(Boolean.parseBoolean(qual.getValue().toString()) == true)
					vCIMClassIsAssociation = true;
				continue;
			}
			if(qual.getName().equals("Reference"))
			{
				if(null == qual.getValue())
				{
					vCIMClassIsReference = true;
					continue;
				}
				if(Boolean.parseBoolean(qual.getValue().toString()) == true)
					vCIMClassIsReference = true;
				continue;
			}
			if(qual.getName().equals("Indication"))
			{
				if(null == qual.getValue())
				{
					vCIMClassIsIndication = true;
					continue;
				}
				if(Boolean.parseBoolean(qual.getValue().toString()) == true)
					vCIMClassIsIndication = true;
				continue;
			}
		}
		for(CIMQualifierType aQualType : pAllCIMQualTypes)
		{
			int vScope = aQualType.getScope();
			vNonDefaultScope = false;
			// Scope ANY or class scope
			if(CIMScope.ANY == vScope || (CIMScope.CLASS & vScope) != 0)
				vNonDefaultScope = true;
			if(vNonDefaultScope)
				retVal.add(aQualType);
			else
			{
				// Association, reference and indication scopes
				if(vCIMClassIsAssociation && (CIMScope.ASSOCIATION & vScope) != 0)
					retVal.add(aQualType);
				if(vCIMClassIsReference && (CIMScope.REFERENCE & vScope) != 0)
					retVal.add(aQualType);
				if(vCIMClassIsIndication && (CIMScope.INDICATION & vScope) != 0)
					retVal.add(aQualType);
			}
		}
		sortQualifierTypeArrayList(retVal);
		return retVal;
	}
	
	/**
	 * Gets the elements of pAllCIMQualTypes whose scope is ANY or includes methods
	 *
	 * @param pAllCIMQualTypes used to pull the elements from
	 * 
	 * @return The qualifier types with the correct scope
	 */
	public static CIMQualifierType<?>[] getQualForMethod(CIMQualifierType<?>[] pAllCIMQualTypes)
	{
		List<CIMQualifierType<?>> retVal = new ArrayList<CIMQualifierType<?>>();
		
		for(CIMQualifierType aQualType : pAllCIMQualTypes)
		{
			int vScope = aQualType.getScope();
			if(CIMScope.ANY == vScope || (CIMScope.METHOD & vScope) != 0)
				retVal.add(aQualType);
		}
		sortQualifierTypeArrayList(retVal);
		CIMQualifierType[] vRet = new CIMQualifierType[retVal.size()];
		for(int i = 0; i < retVal.size(); i++)
		{
			vRet[i] = retVal.get(i);
		}
		return vRet;
	}
	
	/**
	 * Gets the elements of pAllCIMQualTypes whose scope is ANY or includes methods
	 *
	 * @param pAllCIMQualTypes used to pull the elements from
	 * 
	 * @return The qualifier types with the correct scope
	 */
	public static List<CIMQualifierType<?>> getQualForMethod(List<CIMQualifierType<?>> pAllCIMQualTypes)
	{
		// Keeps types whose scope is ANY or has the method scope bit. The result is sorted by name,
		// ignoring case.
		List<CIMQualifierType<?>> retVal = new ArrayList<CIMQualifierType<?>>();
		
		for(CIMQualifierType aQualType : pAllCIMQualTypes)
		{
			int vScope = aQualType.getScope();
			if(CIMScope.ANY == vScope || (CIMScope.METHOD & vScope) != 0)
				retVal.add(aQualType);
		}
		sortQualifierTypeArrayList(retVal);
		return retVal;
	}

	/**
	 * Gets the elements of pAllCIMQualTypes whose scope is ANY or includes parameters
	 *
	 * @param pAllCIMQualTypes used to pull the elements from
	 * 
	 * @return The qualifier types with the correct scope
	 */
	public static CIMQualifierType<?>[] getQualForParameter(CIMQualifierType<?>[] pAllCIMQualTypes)
	{
		List<CIMQualifierType<?>> retVal = new ArrayList<CIMQualifierType<?>>();
		
		for(CIMQualifierType aQualType : pAllCIMQualTypes)
		{
			int vScope = aQualType.getScope();
			if(CIMScope.ANY == vScope || (CIMScope.PARAMETER & vScope) != 0)
				retVal.add(aQualType);
		}
		sortQualifierTypeArrayList(retVal);
		CIMQualifierType[] vRet = new CIMQualifierType[retVal.size()];
		for(int i = 0; i < retVal.size(); i++)
		{
			vRet[i] = retVal.get(i);
		}
		return vRet;
	}
	
	/**
	 * Gets the elements of pAllCIMQualTypes whose scope is ANY or includes parameters
	 *
	 * @param pAllCIMQualTypes used to pull the elements from
	 * 
	 * @return The qualifier types with the correct scope
	 */
	public static List<CIMQualifierType<?>> getQualForParameter(List<CIMQualifierType<?>> pAllCIMQualTypes)
	{
		// Keeps types whose scope is ANY or has the parameter scope bit. The result is sorted by
		// name, ignoring case.
		List<CIMQualifierType<?>> retVal = new ArrayList<CIMQualifierType<?>>();
		
		for(CIMQualifierType aQualType : pAllCIMQualTypes)
		{
			int vScope = aQualType.getScope();
			if(CIMScope.ANY == vScope || (CIMScope.PARAMETER & vScope) != 0)
				retVal.add(aQualType);
		}
		sortQualifierTypeArrayList(retVal);
		return retVal;
	}

	/**
	 * Gets the elements of pAllCIMQualTypes whose scope is ANY or includes properties
	 *
	 * @param pAllCIMQualTypes used to pull the elements from
	 *
	 * @return The qualifier types with the correct scope
	 */
	public static CIMQualifierType<?>[] getQualForProperty(CIMQualifierType<?>[] pAllCIMQualTypes)
	{
		List<CIMQualifierType<?>> retVal = new ArrayList<CIMQualifierType<?>>();
		
		for(CIMQualifierType aQualType : pAllCIMQualTypes)
		{
			int vScope = aQualType.getScope();
			if(CIMScope.ANY == vScope || (CIMScope.PROPERTY & vScope) != 0)
				retVal.add(aQualType);
		}
		sortQualifierTypeArrayList(retVal);
		CIMQualifierType[] vRet = new CIMQualifierType[retVal.size()];
		for(int i = 0; i < retVal.size(); i++)
		{
			vRet[i] = retVal.get(i);
		}
		return vRet;
	}
	
	/**
	 * Gets the elements of pAllCIMQualTypes whose scope is ANY or includes properties
	 *
	 * @param pAllCIMQualTypes used to pull the elements from
	 * 
	 * @return The qualifier types with the correct scope
	 */
	public static List<CIMQualifierType<?>> getQualForProperty(List<CIMQualifierType<?>> pAllCIMQualTypes)
	{
		// Keeps types whose scope is ANY or has the property scope bit. The result is sorted by
		// name, ignoring case.
		List<CIMQualifierType<?>> retVal = new ArrayList<CIMQualifierType<?>>();
		
		for(CIMQualifierType aQualType : pAllCIMQualTypes)
		{
			int vScope = aQualType.getScope();
			if(CIMScope.ANY == vScope || (CIMScope.PROPERTY & vScope) != 0)
				retVal.add(aQualType);
		}
		sortQualifierTypeArrayList(retVal);
		return retVal;
	}
	
	/**
	 * Takes a QualifierTypes and trims it down to match the scope of pElementType(PROPERTY, CLASS, METHOD,
	 * PARAMETER, REFERENCE, ASSOCIATION)<br/>
	 * 
	 * @param pQualifierTypes used to pull the elements from
	 * @param pElementType must be of one of the following element scopes PROPERTY CLASS METHOD PARAMETER
	 *            REFERENCE ASSOCIATION
	 * @param pRemoveExperimentalQualTypes true if you want to remove experimental qualifier types
	 * @return the array of qualifier types that satisfy the filter.
	 */
	public static CIMQualifierType<?>[] getQualifierTypes(CIMQualifierType<?>[] pQualifierTypes, int pElementType,
					boolean pRemoveExperimentalQualTypes)
	{
		// This overload accepts neither reference nor association scope beyond what pElementType
		// itself asks for.
		return getQualifierTypes(pQualifierTypes, pElementType, pRemoveExperimentalQualTypes, false, false);
	}

	/**
	 * Takes a QualifierTypes and trims it down to match the scope of pElementType(PROPERTY, CLASS, METHOD,
	 * PARAMETER, REFERENCE, ASSOCIATION)<br/>
	 * 
	 * @param pQualifierTypes used to pull the elements from
	 * @param pElementType must be of one of the following element scopes PROPERTY CLASS METHOD PARAMETER
	 *            REFERENCE ASSOCIATION
	 * @param pRemoveExperimentalQualTypes true if you want to remove experimental qualifier types
	 * @param pAcceptReference true if you want to retain qualifier types with reference scope
	 * @param pAcceptAssociation true if you want to retain qualifier types with association scope
	 * @return the array of qualifier types that satisfy the filter.
	 */
	public static CIMQualifierType<?>[] getQualifierTypes(CIMQualifierType<?>[] pQualifierTypes, int pElementType,
					boolean pRemoveExperimentalQualTypes, boolean pAcceptReference, boolean pAcceptAssociation)
	{
		// pElementType is used as a bit mask, so several scope bits keep any type matching one of
		// them. Null entries are skipped, and null input gives an empty array.
		ArrayList vQdTypes = new ArrayList();
		if (null != pQualifierTypes)
		{
			for ( CIMQualifierType vQdType : pQualifierTypes )
			{
				if (null != vQdType)
				{
					// Scope ANY, the element scope, reference or association scope
					if ((vQdType.getScope() == CIMScope.ANY ||
								0 != (vQdType.getScope() & pElementType))
								|| (pAcceptReference && 0 != (vQdType.getScope() & CIMScope.REFERENCE))
								|| (pAcceptAssociation && 0 != (vQdType.getScope() & CIMScope.ASSOCIATION)))
					{
						// The Experimental name is compared case-sensitively here, unlike in
						// cloneQualifiers and hasQualifier.
						if (!pRemoveExperimentalQualTypes || !vQdType.getName().equals(OperationUtils.EXPERIMENTAL))
						{
							vQdTypes.add(vQdType);
						}
					}
				}
			}
		}
		return (CIMQualifierType<?>[]) vQdTypes.toArray(new CIMQualifierType<?>[vQdTypes
						.size()]);
	}

	/**
	 * @param pProperty to search
	 * @param pQualifier to search for in pProperty
	 * @return true if it contains pQualifier
	 */
	public static boolean hasQualifier(CIMClassProperty<?> pProperty, String pQualifier)
	{
		if (null != pProperty)
		{
			return hasQualifier(pProperty.getQualifiers(), pQualifier);
		}
		return false;	}

	/**
	 * @param pMethod to search
	 * @param pQualifier to search for in pMethod
	 * @return true if it contains pQualifier
	 */
	public static boolean hasQualifier(CIMMethod<?> pMethod, String pQualifier)
	{
		if(null != pMethod)
		{
			return hasQualifier(pMethod.getQualifiers(), pQualifier);
		}
			
		return false;
	}

	/**
	 * @param pQualifiers to search
	 * @param pQualifier to search for in pQualifiers
	 * @return true if it contains pQualifier
	 */
	public static boolean hasQualifier(CIMQualifier<?>[] pQualifiers, String pQualifier)
	{
		// Names match ignoring case. A null array, a null name or a null entry never matches.
		boolean vRetVal = false;

		if (null != pQualifiers && null != pQualifier)
		{
			for (CIMQualifier<?> vQualifier : pQualifiers)
			{
				if (null != vQualifier && pQualifier.equalsIgnoreCase(vQualifier.getName()))
				{
					vRetVal = true;
					break;
				}
			}
		}

		return vRetVal;
	}

	/**
	 * Takes two classes and returns a new class with the combined elements of pSubClass and pSuperClass
	 *
	 * @param pSubClass the Subclass
	 * @param pSuperClass the Super Class
	 * @return The merged class
	 */
	public static CIMClass inheritClass(WBEMClient pCimClient, CIMClass pSubClass, CIMClass pSuperClass)
	{
		CIMClass vMergedClass = null;

		if (null != pSubClass && null != pSuperClass)
		{
			CIMClass vCurrSubClass = pSubClass;

			{
				CIMClassProperty<?>[] vCurrSubProperties = vCurrSubClass.getProperties();
				CIMClassProperty<?>[] vCurrSuperProperties = pSuperClass.getProperties();

				// Starts from all subclass properties. Matching superclass properties are merged
				// into this list and the others are appended.
				ArrayList vMergedProps = new ArrayList(Arrays.asList(vCurrSubProperties));

				for (CIMClassProperty<?> vNewClassProp : vCurrSuperProperties)
				{
					boolean vProcessed = false;

					for (CIMClassProperty<?> vClassProp : vCurrSubProperties)
					{
						//Is this property in the subclass
						if (vClassProp.getName().equalsIgnoreCase(vNewClassProp.getName()))
						{
							// If this isn't an inherited property
							if (!isInheritedProperty(vClassProp, vNewClassProp.getName()))
							{
								// A local subclass property that shadows a superclass property
								// gets an Override qualifier naming superclass and property, for
								// example "CIM_A.Name", unless it already has one. Property names
								// match ignoring case. Propagated subclass copies are kept as they
								// are.
								ArrayList vQualifierList = new ArrayList(Arrays.asList(vClassProp.getQualifiers()));

								if (!isOverrideProp(vClassProp))
								{
									// Add the override qualifier to the qualifiers
									vQualifierList.add(getOverrideQualifier(pSuperClass.getName(), vNewClassProp.getName()));
								}

								vMergedProps.remove(vClassProp);

								// The local property qualifiers replace the superclass qualifiers
								vMergedProps.add(new CIMClassProperty<Object>(vClassProp.getName(), vClassProp.getDataType(), vClassProp.getValue(),
												(CIMQualifier[]) vQualifierList.toArray(new CIMQualifier[vQualifierList.size()]), vClassProp
												.isKey(), vClassProp.isPropagated()));
							}
							vProcessed = true;
							break;
						}
					}
					// This property wasn't found in the subclass so add it
					if (!vProcessed)
					{
						ArrayList vQualifierList = new ArrayList(Arrays.asList(vNewClassProp.getQualifiers()));

						for (int i = 0; i < vQualifierList.size(); i++)
						{
							CIMQualifier<?> vCurrQual = (CIMQualifier<?>) vQualifierList.get(i);
							if (vCurrQual.getName().equalsIgnoreCase(OperationUtils.OVERRIDE))
							{
								vQualifierList.remove(i);
							}
						}

						// Superclass properties missing from the subclass are added as propagated,
						// with their Override qualifier removed.
						vMergedProps.add(new CIMClassProperty<Object>(vNewClassProp.getName(), vNewClassProp.getDataType(), vNewClassProp.getValue(),
										(CIMQualifier[]) vQualifierList.toArray(new CIMQualifier[vQualifierList.size()]), vNewClassProp.isKey(),
										true));
					}
				}

				{
					CIMMethod<?>[] vCurrSubMethods = vCurrSubClass.getMethods();
					CIMMethod<?>[] vCurrSuperMethods = pSuperClass.getMethods();

					ArrayList vMergedMethods = new ArrayList(Arrays.asList(vCurrSubMethods));

					for (CIMMethod<?> vNewMethod : vCurrSuperMethods)
					{
						boolean vProcessed = false;

						for (CIMMethod<?> vMethod : vCurrSubMethods)
						{
							//Is this method in the subclass
							if (vMethod.getName().equals(vNewMethod.getName()))
							{
								// If this isn't an inherited method
								if (!isInheritedMethod(vMethod, pSuperClass.getName()))
								{
									// Method names match case-sensitively, unlike property names.
									// Whether Override or Overload is added is decided by
									// isSameMethods over the whole method arrays, not per method.
									ArrayList vQualifierList = new ArrayList(Arrays.asList(vMethod.getQualifiers()));
									if (isSameMethods(vCurrSubMethods, vCurrSuperMethods))
									{
										// Add the override qualifier to the qualifiers
										vQualifierList.add(getOverrideQualifier(pSuperClass.getName(), vMethod
														.getName()));
									}
									else
									{
										// Add the overload qualifier to the qualifiers
										vQualifierList.add(getOverloadQualifier());
									}
									vMergedMethods.remove(vMethod);
									vMergedMethods.add(new CIMMethod<Object>(vMethod.getName(), vMethod.getDataType(),
													(CIMQualifier[]) vQualifierList.toArray(new CIMQualifier[vQualifierList.size()]),
													vMethod.getParameters(), vMethod.isPropagated()));
								}
								vProcessed = true;
								break;
							}
						}
						// This method wasn't found in the subclass so add it
						if (!vProcessed)
						{
							ArrayList vQualifierList = new ArrayList(Arrays.asList(vNewMethod.getQualifiers()));

							for (int i = 0; i < vQualifierList.size(); i++)
							{
								CIMQualifier<?> vCurrQual = (CIMQualifier<?>) vQualifierList.get(i);
								if (vCurrQual.getName().equalsIgnoreCase(OperationUtils.OVERRIDE))
								{
									vQualifierList.remove(i);
								}
							}

							// Superclass methods missing from the subclass are added as
							// propagated, with their Override qualifier removed.
							vMergedMethods.add(new CIMMethod<Object>(vNewMethod.getName(), vNewMethod.getDataType(),
											(CIMQualifier[]) vQualifierList.toArray(new CIMQualifier[vQualifierList.size()]),
											vNewMethod.getParameters(), true));
						}
					}
					ArrayList vCurrQualifiers = new ArrayList(Arrays.asList(pSubClass.getQualifiers()));
					// The subclass takes on the Association qualifier when the superclass is an
					// association and the subclass has none under either spelling.
					if(pSuperClass.isAssociation() && !pSubClass.hasQualifier("Association") && !pSubClass.hasQualifier("association"))
						vCurrQualifiers.add(OperationUtils.getAssociationQualifier());

					// The merged class names pSuperClass as its superclass, is keyed if either
					// class is keyed, and keeps the subclass's association flag.
					vMergedClass = new CIMClass(pSubClass.getObjectPath(), pSuperClass.getName(), (CIMQualifier[]) vCurrQualifiers
									.toArray(new CIMQualifier[vCurrQualifiers.size()]),
									(CIMClassProperty[]) vMergedProps.toArray(new CIMClassProperty[vMergedProps.size()]),
									(CIMMethod[]) vMergedMethods.toArray(new CIMMethod[vMergedMethods.size()]), pSubClass.isAssociation(), pSubClass
											.isKeyed() || pSuperClass.isKeyed());
				}
			}
		}
		else
		{
			// A null subclass or superclass shows an error dialog, and the method returns null.
			MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_NULL_SUBCLASS_OR_PARENTCLASS"));
		}
		return vMergedClass;
	}	
	
	/**
	 * Determines if a class is experimental
	 * 
	 * @param pClass to search
	 * @return true if pClass is experimental
	 */
	public static boolean isExperimental(CIMClass pClass)
	{
		if(null != pClass)
		{
			return hasQualifier(pClass.getQualifiers(), OperationUtils.EXPERIMENTAL);
		}
		return false;
	}
	
	/**
	 * Determines if a property is experimental
	 * 
	 * @param pProperty to search
	 * @return true if pProperty is experimental
	 */
	public static boolean isExperimental(CIMClassProperty<?> pProperty)
	{
		if(null != pProperty)
		{
			return hasQualifier(pProperty.getQualifiers(), OperationUtils.EXPERIMENTAL);
		}
		return false;
	}
	
	/**
	 * Determines if a method is experimental
	 * 
	 * @param pMethod to search
	 * @return true if pMethod is experimental
	 */
	public static boolean isExperimental(CIMMethod<?> pMethod)
	{
		if(null != pMethod)
		{
			return hasQualifier(pMethod.getQualifiers(), OperationUtils.EXPERIMENTAL);
		}
		return false;
	}
	
	/**
	 * Determines if the string is 'Experimental'
	 * 
	 * @param pQualifier to check on
	 * @return true if pQualifier is experimental
	 */
	public static boolean isExperimental(String pQualifier)
	{
		return OperationUtils.EXPERIMENTAL.equalsIgnoreCase(pQualifier);
	}	
	
	/**
	 * Determines if a method is inherited
	 *
	 * @param pCIMMethod The <code>CIMMethod</code> to check inheritance
	 * @param pClassName The name to check against for inheritance
	 *
	 * @return true if pMethod is inherited
	 */
	public static boolean isInheritedMethod(CIMMethod<?> pCIMMethod, String pClassName)
	{
		// pClassName is only checked for null, so the answer depends on isPropagated alone. A null
		// method or a null class name counts as inherited.
		boolean vRetVal = true;
		if (null != pCIMMethod && null != pClassName)
		{
			if (!pCIMMethod.isPropagated())
			{
				vRetVal = false;
			}
		}
		return vRetVal;
	}

	/**
	 * Determines if a property is inherited
	 *
	 * @param pCIMClassProp The <code>CIMClassProperty</code> to check inheritance
	 * @param pClassName The name to check against for inheritance
	 *
	 * @return true if the property is inherited
	 */
	public static boolean isInheritedProperty(CIMClassProperty<?> pCIMClassProp, String pClassName)
	{
		// pClassName is only checked for null, so the answer depends on isPropagated alone. A null
		// property or a null class name counts as inherited.
		boolean vRetVal = true;
		if (null != pCIMClassProp && null != pClassName)
		{
			if (!pCIMClassProp.isPropagated())
			{
				vRetVal = false;
			}
		}
		return vRetVal;
	}

	/**
	 * Is Method Override
	 *
	 * @param pCIMMethod The <code>CIMMethod</code> to check
	 *
	 * @return true if the method has an Override qualifier
	 */
	public static boolean isOverrideMethod(CIMMethod<?> pCIMMethod)
	{
		return hasQualifier(pCIMMethod, OperationUtils.OVERRIDE);
	}

	/**
	 * Is Property Override
	 *
	 * @param pCIMClassProperty The <code>CIMClassProperty</code> to check
	 * @return true if the property has an Override qualifier
	 */
	public static boolean isOverrideProp(CIMClassProperty<?> pCIMClassProperty)
	{
		return hasQualifier(pCIMClassProperty, OperationUtils.OVERRIDE);
	}

	/**
	 * Simple compare method. Determines if the two classes have the same methods
	 * @param pClass1 used for comparison to pClass2
	 * @param pClass2 used for comparison to pClass1
	 * @return true if pClass1 has the same methods as pClass2
	 */
	public static boolean isSameMethods(CIMClass pClass1, CIMClass pClass2)
	{
		return isSameMethods(pClass1.getMethods(), pClass2.getMethods());
	}
	
	/**
	 * Simple compare method. Determines if the two method arrays have the same methods
	 * @param pMethods1 used for comparison to pMethods2
	 * @param pMethods2 used for comparison to pMethods1
	 * @return true if pMethods1 has the same methods as pMethods2
	 */
	public static boolean isSameMethods(CIMMethod<?>[] pMethods1, CIMMethod<?>[] pMethods2)
	{
		// Two null arrays count as the same methods. One null array and one non-null array, or
		// arrays of different lengths, count as different.
		boolean vRetVal = true;

		if (pMethods1 != null && pMethods2 != null)
		{
			if (pMethods1.length == pMethods2.length)
			{
				for ( CIMMethod<?> vClass1Method : pMethods1 )
				{
					vRetVal = false;
					for ( CIMMethod<?> vClass2Method : pMethods2 )
					{
						if (vClass1Method.getName().equalsIgnoreCase(vClass2Method.getName()))
						{
							vRetVal = true;
							break;
						}
					}
					if( !vRetVal )
					{
						break;
					}
				}
			 }
			 else
			 {
				 vRetVal = false;
			 }
		}
		else if (pMethods1 != null && pMethods2 == null || pMethods2 != null && pMethods1 == null)
		{
			vRetVal = false;
		}
		return vRetVal;
	}	
		
	/**
	 * Converts an <code>Iterator<CIMClass></code> to an <code>ArrayList<CIMClass></code>
	 *  
	 * @param pCloseableIter 
	 * @return An ArrayList<CIMClass> that represents the Iterator<CIMClass>
	 */	
	public static ArrayList<CIMClass> iteratorToCIMClassArrayList(CloseableIterator<CIMClass> pCloseableIter)
	{
		// Drains the iterator without closing it, so closing stays with the caller. A null
		// iterator throws.
		ArrayList<CIMClass> vCIMClasses = new ArrayList<CIMClass>();
		while (pCloseableIter.hasNext())
		{
			vCIMClasses.add(pCloseableIter.next());
		}
		return vCIMClasses;
	} 

	/**
	 * Converts an <code>Iterator<CIMInstance></code> to an <code>ArrayList<CIMInstance></code>
	 *  
	 * @param pCloseableIter 
	 * @return An ArrayList<CIMLInstance> that represents the Iterator<CIMInstance>
	 */
	public static ArrayList<CIMInstance> iteratorToInstanceArrayList(CloseableIterator<CIMInstance> pCloseableIter)
	{
		// Drains the iterator without closing it, so closing stays with the caller. A null
		// iterator throws.
		ArrayList<CIMInstance> vCIMIntances = new ArrayList<CIMInstance>();
		while (pCloseableIter.hasNext())
		{
			vCIMIntances.add(pCloseableIter.next());
		}
		return vCIMIntances;
	}

	/**
	 * Writes a string to the default logfile
	 * @param pLog string to write to the default logfile
	 */
	public static void logit(String pLog)
	{
		 // Appends to wwlog.txt, a relative path resolved against the working directory.
		 logit(pLog, "wwlog.txt", true);
	}
	
	/**
	 * Writes a string to pFilename 
	 * @param pLog string to write to pFilename
	 * @param pFilename string representation of the filename to write to
	 * @param pAppend true to append to the file, false to replace its content
	 */
	public static void logit(String pLog, String pFilename, boolean pAppend)
	{
		Writer vWriter = null;
		try
		{
			// The second FileOutputStream argument means append, so true adds to the file and
			// false replaces its content.
			vWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pFilename, pAppend), "utf-8"));
			// Each entry is preceded by a newline, so a new file starts with an empty line.
			vWriter.write("\n" + pLog);
		}
		catch (IOException e)
		{
			// Logging failures are ignored
		}
		finally
		{
			try
			{
				vWriter.close();
			}
			catch (Exception e)
			{
				// Ignored, also covers a writer that was never opened
			}
		}
	}
	
	/**
	 * Flattens an Object (updated version of toString() to test null cases and deal with arrays)
	 *
	 * @param pAnObject The object to flatten
	 * @return flattened object
	 */
	public static String ObjectToString(Object pAnObject)
	{
		// Null gives an empty string.
		String vRetVal = "";
		if (null != pAnObject)
		{
			// Only arrays of references match Object[]. Primitive arrays such as int[] fall
			// through to toString().
			if (pAnObject instanceof Object[])
			{
				StringBuilder vBuf = new StringBuilder();
				Object[] vArray = (Object[]) pAnObject;
				vBuf.append("[");
				for ( Object vObject : vArray )
				{
					// Null elements are skipped rather than printed.
					if (null != vObject)
					{
						if (vObject instanceof String)
						{
							vBuf.append("\"" + fixEscapeChars((String) vObject) + "\", ");
						}
						else
						{
							vBuf.append(vObject.toString() + ", ");
						}
					}
				}
				// Removes the ", " after the last element. An empty or all-null array leaves only
				// "[" (length 1) and becomes "[]". A single element 7 gives "[7, " (length 4),
				// trimmed to "[7]".
				int vLen = vBuf.length();
				if (vLen > 3)
				{
					vBuf.delete(vLen - 2, vLen);
				}
				vBuf.append("]");
				vRetVal = vBuf.toString();
			}
			else if (pAnObject instanceof String)
			{
				// A plain string is escaped but not quoted, unlike strings inside an array.
				vRetVal = fixEscapeChars((String) pAnObject);
			}
			else // Basic object type
			{
				vRetVal = pAnObject.toString();
			}
		}
		return vRetVal;
	}

	/** 
	 * Adds 0 to the left of a number until it is a certain length
	 * 
	 * @param pVal Number to add 0 to
	 * @param pLen Length to add 0's too
	 * @return String with leading 0's
	 */
	public static String padLeadingZeros(int pVal, int pLen)
	{
		// insert(0, 0) inserts the int 0 as the digit "0". padLeadingZeros(7, 2) gives "07", and a
		// value that already has pLen digits or more, such as 123 with 2, is returned unchanged.
		String vValAsString = String.valueOf(pVal);
		StringBuilder vNewString = new StringBuilder(vValAsString);

		int i = vValAsString.length();

		while (i < pLen)
		{
			vNewString.insert(0, 0);
			i++;
		}
		return vNewString.toString();
	}	
	
	/**
	 * Replaces escaped strings
	 * @param pString The string to fix
	 * @return The fixed string
	 */
	public static String replaceWithEscapeChars(String pString)
	{
		String vFixedString = null;
		char vChar;
		if (null != pString)
		{
			int vLength = pString.length();
			StringBuffer vNewString = new StringBuffer(vLength);

			for (int i = 0; i < vLength; i++)
			{
				if ((vChar = pString.charAt(i)) == '\\' && i < vLength - 1)
				{
					// An unknown escape keeps only the character after the backslash, so "\q"
					// becomes "q". An escaped NUL is dropped.
					switch (vChar = pString.charAt(++i))
					{
						case '\\':
							vNewString.append('\\');
							break;
						case '"':
							vNewString.append('"');
							break;
						case '\'':
							vNewString.append('\'');
							break;
						case 'r':
							vNewString.append('\r');
							break;
						case 'n':
							vNewString.append('\n');
							break;
						case 'f':
							vNewString.append('\f');
							break;
						case 'b':
							vNewString.append('\b');
							break;
						case 't':
							vNewString.append('\t');
							break;
						case 0:
							break;
						default:
							vNewString.append(vChar);
					}
				}
				else
					vNewString.append(vChar);
			}
			vFixedString = vNewString.toString();
		}
		return vFixedString;
	}
	
	/**
	 * Sorts an ArrayList of <code>ClassInfo</code> in place by class name, ignoring case.
	 * @param pList ArrayList to sort
	 */
	public static void sortClassInfoArrayList(ArrayList<ClassInfo> pList)
	{
		Collections.sort(pList, new Comparator<ClassInfo>()
		{
		    @Override
		    public int compare(ClassInfo a, ClassInfo b)
		    {
		        // A null class or class name sorts as the empty string, ahead of named classes.
		        // The ClassInfo elements themselves must not be null.
		        String vA = "";
		        String vB = "";
		        if(null != a.getCIMClass() && null != a.getCIMClass().getName())
		        {
		        	vA = a.getCIMClass().getName();
		        }
		        if(null != b.getCIMClass() && null != b.getCIMClass().getName())
		        {
		        	vB = b.getCIMClass().getName();
		        }
		        return vA.compareToIgnoreCase(vB);
		    }
		});
	}

	/**
	 * Sorts a List of <code>CIMQualifierType<?></code> in place by name, ignoring case.
	 * @param pList List to sort
	 */
	public static void sortQualifierTypeArrayList(List<CIMQualifierType<?>> pList)
	{
		Collections.sort(pList, new Comparator<CIMQualifierType<?>>()
		{
		    @Override
		    public int compare(CIMQualifierType<?> a, CIMQualifierType<?> b)
		    {
		        // Qualifier type names must not be null.
		        return a.getName().compareToIgnoreCase(b.getName());
		    }
		});
	}

	/**
	 * Sorts an ArrayList of <code>CIMQualifierType<?></code> in place by name, ignoring case.
	 * @param pList ArrayList to sort
	 */
	public static void sortQualifierTypeArrayLists(ArrayList<CIMQualifierType<?>> pList)
	{
		Collections.sort(pList, new Comparator<CIMQualifierType<?>>()
		{
		    @Override
		    public int compare(CIMQualifierType<?> a, CIMQualifierType<?> b)
		    {
		        return a.getName().compareToIgnoreCase(b.getName());
		    }
		});
	}	

	/**
	 * Method to convert a string of the form ["this", "this, which also has a ,", "doh"] to an array  containing
	 * "this" ,"this, which also has a ,", and "doh"
	 * 
	 * @param pString an array represented as a String
	 * 
	 * @return String[] containing elements of pString
	 */
	public static String[] stringToArray(String pString) throws Exception
	{
		String[] vRetVal = new String[0];
		if (null != pString)
		{
			// After trimming, at most one leading "[" and one trailing "]" are removed.
			String vString = pString.trim();
			if (vString.startsWith("["))
				vString = vString.substring(1);
			if (vString.endsWith("]"))
				vString = vString.substring(0, vString.length() - 1);

			// A double quote anywhere in the text selects the quoted parser for the whole string.
			if (vString.indexOf('"') != -1)
			{
				vRetVal = tokenizeArrayStringWithQuotes(vString);
			}
			else
			{
				vRetVal = tokenizeArrayStringWithoutQuotes(vString);
			}
		}
		return vRetVal;
	}	
	
	/**
	 * Tokenize's the string without quotes into individual string values, trims the values.
	 * 
	 * @param pString trimmed string
	 * @return String array
	 */
	private static String[] tokenizeArrayStringWithoutQuotes(String pString) throws WBEMException
	{
		ArrayList<String> vStringList = new ArrayList<String>();
		if(null != pString)
		{
			StringTokenizer vST;
			
			// StringTokenizer skips empty tokens, so "a,,b," yields only "a" and "b". Each token
			// is trimmed, and an empty string gives an empty array.
			vST = new StringTokenizer(pString, ",");
			while (vST.hasMoreTokens())
			{
				vStringList.add(vST.nextToken().trim());
			}
		}
		return vStringList.toArray(new String[vStringList.size()]);
	}
	
	/**
	 * Tokenize's the string with quotes into individual string values
	 * 
	 * @param pString trimmed string
	 * @return String array
	 * @throws WBEMException if pString is invalid
	 */
	private static String[] tokenizeArrayStringWithQuotes(String pString) throws WBEMException
	{
		ArrayList<String> vStringList = new ArrayList<String>();

		if (null != pString)
		{
			int vCurrValStartIdx = -1;
			String vCurrValue = "";

			// Text outside quoted values is ignored. A quote closes the current value only when it
			// is the last character or is followed directly by a comma, so commas inside a value
			// are kept: "a, b","c" yields a, b and c.
			for (int i = 0; i < pString.length(); i++)
			{
				if (pString.charAt(i) == '"')
				{
					// Wasn't tracking one
					if (-1 == vCurrValStartIdx)
					{
						// if it isn't the last quote, start tracking
						if (i < pString.length() - 1)
						{
							// Step past the opening quote
							vCurrValStartIdx = i + 1;
						}
					} // At the end of a value
					else if (i == pString.length() - 1 // last value 
							|| pString.charAt(i + 1) == ',') // finished with value
					{
						vCurrValue = pString.substring(vCurrValStartIdx, i);
						vStringList.add(vCurrValue);
						vCurrValStartIdx = -1;
					}
				}
			}

			// Invalid string
			if (-1 != vCurrValStartIdx)
			{
				// A value still open at the end of the string fails with CIM_ERR_FAILED.
				throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Invalid array string:\n\t" + pString);
			}

		}
		return vStringList.toArray(new String[vStringList.size()]);
	}
	
	/**
	 * Validate deprecated alternate names and fully populate the list. 
	 * 
	 * @param pCimClient contact CIMOMs for corresponding class info
	 * @param pNamespace namespaces to reference for the parsing
	 * @param pAltNames to validate
	 * @param pMethodErrFlg if bit 1 is set the names are class names only
	 * @param pAltClassMsg Class used instead of a lookup when its name matches
	 * @return null if all alternate names are valid;
	 *         Otherwise, the last error encountered
	 */
	public static String validateDeprecated(WBEMClient pCimClient, String pNamespace, String[] pAltNames, int pMethodErrFlg, CIMClass pAltClassMsg)
	{
		// Every entry is checked, and a later error replaces an earlier one, so only the last
		// error is returned. Entries must not be null, because only WBEMException is caught.
		// pAltNames may be modified in place.
		String vRetVal = null;

		if (null != pAltNames)
		{
			for (int i = 0; i < pAltNames.length; i++)
			{
				// With bit 1 of pMethodErrFlg set, each entry is taken whole as a class name,
				// without trimming.
				boolean vExpectClassOnly = (1 & pMethodErrFlg) != 0;
				String vAltName = pAltNames[i];
				int vPeriod = vAltName.indexOf('.');

				// Placeholder entries are skipped. A variant that differs only in case or
				// surrounding spaces is rewritten in the caller's array to exactly "No value".
				if (vAltName.equals("No value"))
				{
					continue; // placeholder entry, nothing to check
				}
				else if(vAltName.trim().equalsIgnoreCase("No value"))
				{
					// normalize the placeholder entry
					pAltNames[i] = "No value";
					continue; 
				}

				// Entries must look like "Class.Property" or "Class.Method(p1, p2)" with a
				// non-empty class part. A leading period or a missing period fails unless only
				// class names are expected.
				if (vPeriod >= 1 || vExpectClassOnly)
				{
					String vClassName = vAltName;
					if (!vExpectClassOnly)
					{
						vClassName = vAltName.substring(0, vPeriod);
					}

					try
					{
						CIMClass vClass = pAltClassMsg;
				        
						// The server is not asked when the class name matches pAltClassMsg,
						// ignoring case.
						if (null != pAltClassMsg && vClassName.equalsIgnoreCase(vClass.getName()))
						{
						}
						else
				        {
							// A missing class arrives in the catch below as CIM_ERR_NOT_FOUND.
							vClass = pCimClient.getClass(new CIMObjectPath(null, null, null, pNamespace, vClassName, null), false, true);
				        }

						if (!vExpectClassOnly)
						{
							String vProperty = vAltName.substring(vPeriod + 1, vAltName.length()).trim();
							// Has to be at least 1 character for the field name or method call
							if(vProperty.length() == 0)
							{
								vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE1");
							}
							else if (vProperty.indexOf('(') == -1)
							{
								if ((null == vClass.getProperty(vProperty) && null == vClass.getMethod(vProperty)))
								{
									vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE2", new Object[] { vClassName, pNamespace, vProperty });
								}
							}
							else if (vProperty.indexOf(')') != (vProperty.length() - 1))
							{
								// The first ')' must be the last character, so "Reset(a)x" and
								// "Reset()()" are both rejected.
								vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE3", new Object[] { vProperty });
							}
							else
							{
								int vPos = vProperty.indexOf('(');
								String vMethod = vProperty.substring(0, vPos);
								CIMMethod<?> vMethodObj = vClass.getMethod(vMethod);
								if (null == vMethodObj)
								{
									vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE4", new Object[] { vClassName, pNamespace, vMethod });
								}
								else
								{
									// Skip the previous left paren. Skip the last right paren
									vProperty = vProperty.substring(vPos + 1, vProperty.length() - 1);
									// Empty parentheses give no tokens and pass. Each name is
									// trimmed, so "Reset(Force, Delay)" checks Force and Delay.
									StringTokenizer vParamList = new StringTokenizer(vProperty, ",");
									while (vParamList.hasMoreElements())
									{
										String vParamName = vParamList.nextToken().trim();
										if (null == vMethodObj.getParameter(vParamName))
										{
											vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE5", new Object[] { vClassName, pNamespace, vMethod,
															vParamName });
										}
									}
								}
							}
						}
					}
					catch (WBEMException e)
					{
						if (e.getID() == WBEMException.CIM_ERR_NOT_FOUND)
						{
							vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE6", new Object[] { vClassName, pNamespace });
						}
						else
						{
							vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE7", new Object[] { vClassName, pNamespace, e
											.getMessage() });
						}
					}
				}
				else
				{
					vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE");
				}
			}
		}
		return vRetVal;
	}	
	
	/**
	 * Validate correspond to alternate names and fully populate the list. 
	 * 
	 * @param pCimClient contact CIMOMs for corresponding class info
	 * @param pNamespace namespaces to reference for the parsing
	 * @param pAltNames to validate
	 * @param pClassMsg Class used instead of a lookup when its name matches
	 * @return null if all alternate names are valid;
	 *         Otherwise, the last error encountered
	 */
	public static String validateModelCorrespondence(WBEMClient pCimClient, String pNamespace, String[] pAltNames, CIMClass pClassMsg)
	{
		// Same checks as validateDeprecated for "Class.Property" and "Class.Method(...)" entries,
		// but with no "No value" placeholder and no class-only mode. An entry without a period at
		// index 1 or later sets the generic error. Entries must not be null, and the last error is
		// the one returned.
		String vRetVal = null;

		if (null != pAltNames)
		{
			for ( String vAltName : pAltNames )
			{
				int vPeriod = vAltName.indexOf('.');
				if (vPeriod >= 1)
				{
					String vClassName = vAltName.substring(0, vPeriod);

					try
					{
						CIMClass vClass = pClassMsg;
				        
						// The server is not asked when the class name matches pClassMsg, ignoring
						// case.
						if (null != pClassMsg && vClassName.equalsIgnoreCase(vClass.getName()))
						{
						}
						else
				        {
							vClass = pCimClient.getClass(new CIMObjectPath(null, null, null, pNamespace, vClassName, null), false, true);
				        }

						String vProperty = vAltName.substring(vPeriod + 1, vAltName.length()).trim();
						// Has to be at least 1 character for the field name or method call
						if(vProperty.length() == 0)
						{
							vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE1");
						}
						else if (vProperty.indexOf('(') == -1)
						{
							if ((null == vClass.getProperty(vProperty) && null == vClass.getMethod(vProperty)))
							{
								vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE2", new Object[] { vClassName, pNamespace, vProperty });
							}
						}
						else if (vProperty.indexOf(')') != (vProperty.length() - 1))
						{
							vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE3", new Object[] { vProperty });
						}
						else
						{
							int vPos = vProperty.indexOf('(');
							String vMethod = vProperty.substring(0, vPos);
							CIMMethod<?> vMethodObj = vClass.getMethod(vMethod);
							if (null == vMethodObj)
							{
								vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE4", new Object[] { vClassName, pNamespace, vMethod });
							}
							else
							{
								// Skip the previous left paren. Skip the last right paren
								vProperty = vProperty.substring(vPos + 1, vProperty.length() - 1);
								StringTokenizer vParamList = new StringTokenizer(vProperty, ",");
								while (vParamList.hasMoreElements())
								{
									String vParamName = vParamList.nextToken().trim();
									if (null == vMethodObj.getParameter(vParamName))
									{
										vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE5", new Object[] { vClassName, pNamespace, vMethod,
														vParamName });
									}
								}
							}
						}
					}
					catch (WBEMException e)
					{
						if (e.getID() == WBEMException.CIM_ERR_NOT_FOUND)
						{
							vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE6", new Object[] { vClassName, pNamespace });
						}
						else
						{
							vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE7", new Object[] { vClassName, pNamespace, e
											.getMessage() });
						}
					}
				}
				else
				{
					vRetVal = WBEMWorkshopMessage.getMessage("ERR_INVALID_MODEL_CORR_VALUE");
				}
			}
		}
		return vRetVal;
	}

	/**
	 * Constructor for class
	 */
    private OperationUtils()
    {
		try
		{
			// If no SLP locator can be obtained, mLocator stays null. The find methods then fail
			// inside their try blocks and return their null or empty result.
			mLocator = ServiceLocationManager.getLocator(Locale.getDefault());
		}
		catch ( ServiceLocationException se )
		{
			// No locator; SLP lookups will not be available
		}
    }
    
	/**
	 * Find all known attributes.
	 * 
	 * @param pServiceType The type of the service to find attributes
	 * @param pServiceAttributeIds ServiceType attributes
	 * @param pScopes Scopes to perform language
	 * 
	 * @return ServiceLocationEnumeration of the found attributes
	 */
	public ServiceLocationEnumeration findAttributes(ServiceType pServiceType, String[] pServiceAttributeIds,  String[] pScopes)
	{
	    // The input arrays are copied before the try block, so a null array throws to the caller
	    // instead of being caught. On any lookup failure the method returns null.
	    Vector<String> vAttr = new Vector<String>();
	    Vector<String> vScop = new Vector<String>();
	    for( String vAttrId: pServiceAttributeIds)
	    	vAttr.add(vAttrId);
	    for( String vScope: pScopes)
	    	vScop.add(vScope);
		ServiceLocationEnumeration vAttributeEnum = null;
		try
		{
			vAttributeEnum = mLocator.findAttributes(pServiceType, vAttr, vScop);
		}
		catch (ServiceLocationException se)
		{
			// Some issue with SLP.
		}
		catch (Exception ex)
		{
			// Some other issue
		}
	    return vAttributeEnum;
    }
    
	/**
	 * Find the attributes of a URL.
	 * 
	 * @param pServiceUrl The URL of the service to find attributes
	 * @param pServiceAttributeIds ServiceType attributes
	 * @param pScopes Scopes to perform language
	 * 
	 * @return List of the found attributes of the URL
	 */
	public List<Attribute> findAttributesUrl(ServiceURL pServiceUrl, String[] pServiceAttributeIds, String[] pScopes)    
	{
	    Vector<String> vAttr = new Vector<String>();
	    Vector<String> vScop = new Vector<String>();
	    List<Attribute> vAttrList = new ArrayList<Attribute>();
	    for( String vAttrId: pServiceAttributeIds)
	    	vAttr.add(vAttrId);
	    for( String vScope: pScopes)
	    	vScop.add(vScope);
		ServiceLocationEnumeration vAttributeEnum = null;
		try
		{
			// Each enumerated element is cast to String. If a failure happens part way, the
			// attributes collected so far are still returned.
			vAttributeEnum = mLocator.findAttributes(pServiceUrl, vAttr, vScop);
		    while (vAttributeEnum.hasMoreElements())
		    {
		    	vAttrList.add(new Attribute((String) vAttributeEnum.next()));
		    }
		}
		catch (ServiceLocationException se)
		{
			// Some issue with SLP.
		}
		catch (Exception ex)
		{
			// Some other issue
		}
	    return vAttrList;
    }
    
	/**
	 * Find services.
	 * 
	 * @param pServiceType The type of the service to find
	 * @param pScopes Scopes to perform language
	 * @param pFilter Criteria for the search
	 * 
	 * @return ArrayList of the ServiceURLs
	 */
	public ArrayList<ServiceURL> findServices(ServiceType pServiceType, String[] pScopes, String pFilter)
	{
	    ArrayList<ServiceURL> vServiceRec = new ArrayList<ServiceURL>();
	    Vector<String> vScop = new Vector<String>();
	    for( String vScope: pScopes)
	    	vScop.add(vScope);
		try
		{
		    // Entries that are not ServiceURL objects are skipped. On failure the URLs gathered so
		    // far are returned, and pScopes must not be null.
		    ServiceLocationEnumeration vServiceUrlEnum = mLocator.findServices(pServiceType, vScop, pFilter);
		    while (vServiceUrlEnum.hasMoreElements())
		    {
		    	Object vData = vServiceUrlEnum.next();
		    	if(vData instanceof ServiceURL)
		    		vServiceRec.add((ServiceURL) vData);
		    }
		}
		catch (ServiceLocationException se)
		{
			// Some issue with SLP.
		}
		catch (Exception ex)
		{
			// Some other issue
		}
		return vServiceRec;
    }

	/**
	 * Find all known service types for a namespace.
	 * 
	 * @param pNamespace The namespace that is an ancestor of the service
	 * @param pScopes Scopes to perform language
	 * 
	 * @return ArrayList of the ServiceType
	 */
	public ArrayList<ServiceType> findServiceType(String pNamespace, String[] pScopes)
	{
	    ArrayList<ServiceType> vServiceType = new ArrayList<ServiceType>();
	    Vector<String> vScop = new Vector<String>();
	    for( String vScope: pScopes)
	    	vScop.add(vScope);
		try
		{
			// Entries that are not ServiceType objects are skipped. On failure the types gathered
			// so far are returned, and pScopes must not be null.
			ServiceLocationEnumeration vTypeEnum = mLocator.findServiceTypes(pNamespace, vScop);
			while (vTypeEnum.hasMoreElements())
		    {
		    	Object vData = vTypeEnum.next();
		    	if(vData instanceof ServiceType)
		    		vServiceType.add((ServiceType) vData);
		    }
		}
		catch (ServiceLocationException se)
		{
			// Some issue with SLP.
		}
		catch (Exception ex)
		{
			// Some other issue
		}
	    return vServiceType;
    }
    
	/**
	 * Non Pull version of Enumerating ClassInstance Associations
	 */
	private void nonPullEnumerateAssoc(final WBEMClient pCimClient, final CIMObjectPath pObjPath, final String pAssociationClass,
					final String pResultClass, final String pRole, final String pResultRole,
					final InstanceConsumer<CIMInstance> pConsumer) throws Exception
	{
		// preNonPull is signalled before the request, so the consumer hears of it even when the
		// request fails. The exception then goes back to the calling task, which reports it
		// through handleException.
		pConsumer.preNonPull();
		try
		{
			// Do the non pull
			pConsumer.postNonPull(OperationUtils.iteratorToInstanceArrayList(pCimClient.associatorInstances(pObjPath, pAssociationClass, pResultClass, pRole, pResultRole,
						null)));
		}
		catch ( Exception e )
		{
			throw e;
		}
	}

	/**
	 * Non Pull version of Enumerating ClassInstance References
	 */
	private void nonPullEnumerateRef(final WBEMClient pCimClient, final CIMObjectPath pObjPath, final String pResultClass, final String pRole, final InstanceConsumer<CIMInstance> pConsumer)
	throws Exception
	{
		pConsumer.preNonPull();
		try
		{
			pConsumer.postNonPull(OperationUtils.iteratorToInstanceArrayList(pCimClient.referenceInstances(pObjPath, pResultClass, pRole, null)));
		}
		catch ( Exception e )
		{
			throw e;
		}
	}
    
	/**
	 * Maintain performance by threading the call to get association class info
	 * 
	 * @param pClient client for the connection
	 * @param pClass CIMClass with the objectpath to retrieve from
	 * @param pAssocClass class name of the association
	 * @param pResultClass class name of the return class (if null, all classes are returned)
	 * @param pRole Role (optional)
	 * @param pResultRole Result Role (optional)
	 * @param pConsumer Consumer of the response data
	 */
	public Runnable threadedGetAssocClasses(final WBEMClient pClient, final CIMClass pClass, final String pAssocClass,
					final String pResultClass, final String pRole, final String pResultRole, final InstanceConsumer<CIMClass> pConsumer)
	{
		// Return the task associated with getting associated classes 
		return new Runnable()
		{
			public void run()
			{
				try
				{
					pConsumer.preEnumerate();
					// postNonPull is called only when at least one class came back. A null or
					// empty result goes straight to postEnumerate.
					CloseableIterator<CIMClass> vClsConEnum = pClient.associatorClasses(pClass.getObjectPath(), pAssocClass, pResultClass, pRole, pResultRole, true);
					if (null != vClsConEnum && vClsConEnum.hasNext())
					{	
	                    pConsumer.postNonPull(OperationUtils.iteratorToCIMClassArrayList(vClsConEnum));
					}
				}
				catch ( Exception e )
				{
					pConsumer.handleException(e);
				}
				// postEnumerate runs on every path, also after handleException, so the consumer
				// can always close its enumeration state.
				pConsumer.postEnumerate();
			}
		};
	}

	/**
	 * Maintain performance by threading the call to get association instances
	 * 
	 * @param pClient client for the connection
	 * @param pInst instance whose objectpath is used for the request
	 * @param pAssocClass class name of the association
	 * @param pResultClass class name of the return class (if null, all classes are returned)
	 * @param pRole Role (optional)
	 * @param pResultRole Result Role (optional)
	 * @param pConsumer Consumer of the response data
	 */
	public Runnable threadedGetAssocInstances(final WBEMClient pClient, final CIMInstance pInst, final String pAssocClass, 
					final String pResultClass, final String pRole, final String pResultRole, final InstanceConsumer<CIMInstance> pConsumer)
	{
		// MAX_PULL_OBJECTS is read and parsed here, when the task is built rather than when it
		// runs. A later change to it only affects tasks created afterwards.
		final UnsignedInteger32 vMaxPullObject = new UnsignedInteger32(MAX_PULL_OBJECTS);

		// Return the task associated with getting associated instances
		return new Runnable()
		{
			public void run()
			{
				try
				{
					boolean vUsePull = true;
					EnumerateResponse vER = null;
					try
					{
						pConsumer.preEnumerate();
						// Opens a pull enumeration with at most vMaxPullObject instances per
						// batch. Any exception in this block switches to the single non-pull
						// request below, including one thrown by the consumer's postPull.
						vER = pClient.associators(pInst.getObjectPath(), pAssocClass, pResultClass, pRole, pResultRole, null, null, null, null, false, vMaxPullObject);
						CloseableIterator<CIMInstance> vResponses = vER.getResponses();
						if (null != vResponses && vResponses.hasNext())
						{
							pConsumer.postPull(OperationUtils.iteratorToInstanceArrayList(vResponses));
						}
					}
					catch ( Exception e )
					{
						vUsePull = false;
						try
						{
							nonPullEnumerateAssoc(pClient, pInst.getObjectPath(), pAssocClass, pResultClass, pRole, pResultRole, pConsumer);
						}
						catch ( Exception ex )
						{
							pConsumer.handleException(ex);
						}
					}
					// Skipped after the non-pull fallback, which has already delivered its results
					// in one call.
					if (vUsePull)
					{
						// Follow-up batches pass the context of the previous response until the
						// server reports the end. Each batch starts with prePull, and postPull
						// runs only when the batch holds instances.
						while (null != vER && !vER.isEnd())
						{
							pConsumer.prePull();
							vER = pClient.getInstances(pInst.getObjectPath(), vER.getContext(), vMaxPullObject);
							CloseableIterator<CIMInstance> vResponses = vER.getResponses();
							if (null != vResponses && vResponses.hasNext())
							{
								pConsumer.postPull(OperationUtils.iteratorToInstanceArrayList(vResponses));
							}
						}
					}
					
				}
				catch ( Exception e )
				{
					pConsumer.handleException(e);
				}

				pConsumer.postEnumerate();
			}
		};
	}

	/** 
	 * Maintain performance by threading the call to get objects instances
	 * 
	 * @param pClient client for the connection
	 * @param pClassObjectPath CIMObjectPath class to retrieve from
	 * @param pConsumer Consumer of the response data
	 */
	public Runnable threadedGetInstances(final WBEMClient pClient, final CIMObjectPath pClassObjectPath, 
					final InstanceConsumer<CIMInstance> pConsumer)
	{
		final UnsignedInteger32 vMaxPullObject = new UnsignedInteger32(MAX_PULL_OBJECTS);

		// Return the task associated with the getting objects
		return new Runnable()
		{
			public void run()
			{
				try
				{
					boolean vUsePull = true;
					EnumerateResponse<CIMInstance> vER = null;
					// preEnumerate is signalled before the request, and postEnumerate below runs
					// whatever happens in between.
					pConsumer.preEnumerate();
					try
					{
						vER = pClient.enumerateInstances(pClassObjectPath,null,null, null, null, false, vMaxPullObject);
						CloseableIterator<CIMInstance> vResponses = vER.getResponses();
						if (null != vResponses && vResponses.hasNext())
	                    {
	                        pConsumer.postPull(OperationUtils.iteratorToInstanceArrayList(vResponses));
	                    }
					}
					catch ( Exception e )
					{
						vUsePull = false;
						pConsumer.preNonPull();
						pConsumer.postNonPull(OperationUtils.iteratorToInstanceArrayList(pClient.enumerateInstances(pClassObjectPath, null)));
					}
					while (vUsePull && null != vER && !vER.isEnd())
					{
						pConsumer.prePull();
						vER = pClient.getInstancesWithPath(pClassObjectPath, vER.getContext(), vMaxPullObject);
						pConsumer.postPull(OperationUtils.iteratorToInstanceArrayList(vER.getResponses()));
					}
				}
				catch ( Exception e )
				{
					pConsumer.handleException(e);
				}

				pConsumer.postEnumerate();
			}
		};
	}

	/**
	 * Maintain performance by threading the call to get reference class info
	 * 
	 * @param pClient client for the connection
	 * @param pClass CIMClass with the objectpath to retrieve from
	 * @param pResultClass class name of the return class
	 * @param pRole Role (optional)
	 * @param pConsumer Consumer of the response data
	 */
	public Runnable threadedGetRefClasses(final WBEMClient pClient, final CIMClass pClass, final String pResultClass, final String pRole,
					final InstanceConsumer<CIMClass> pConsumer)
	{
		return new Runnable()
		{
			public void run()
			{
				try
				{
					pConsumer.preEnumerate();
					CloseableIterator<CIMClass> vResponses = pClient.referenceClasses(pClass.getObjectPath(), pResultClass, pRole, true);
					if (null != vResponses && vResponses.hasNext())
	                {
	                    pConsumer.postNonPull(OperationUtils.iteratorToCIMClassArrayList(vResponses));
	                }
				}
				catch ( Exception e )
				{
					pConsumer.handleException(e);
				}

				pConsumer.postEnumerate();
			}
		};
	}

	/**
	 * Maintain performance by threading the call to get reference instances
	 * 
	 * @param pClient client for the connection
	 * @param pInst instance whose objectpath is used for the request
	 * @param pResultClass class name of the reference class
	 * @param pRole Role (optional)
	 * @param pConsumer Consumer of the response data
	 */
	public Runnable threadedGetRefInstances(final WBEMClient pClient, final CIMInstance pInst, final String pResultClass, final String pRole,
					final InstanceConsumer<CIMInstance> pConsumer)
	{
		// This task always uses a batch size of 100 and does not read MAX_PULL_OBJECTS.
		final UnsignedInteger32 vMaxPullObject = new UnsignedInteger32(100L);

		// Return the task associated with retrieving the reference instances 
		return new Runnable()
		{
			public void run()
			{
				try
				{
					boolean vUsePull = true;
					EnumerateResponse vER = null;
					try
					{
						pConsumer.preEnumerate();
						vER = pClient.references(pInst.getObjectPath(), pResultClass, pRole, null, null, null, null, false, vMaxPullObject);
						CloseableIterator<CIMInstance> vResponses = vER.getResponses();
						if (null != vResponses && vResponses.hasNext())
						{
							pConsumer.postPull(OperationUtils.iteratorToInstanceArrayList(vResponses));
						}
					}
					catch ( Exception e )
					{
						vUsePull = false;
						try
						{
							nonPullEnumerateRef(pClient, pInst.getObjectPath(), pResultClass, pRole, pConsumer);
						}
						catch ( Exception ex )
						{
							pConsumer.handleException(ex);
							// vUsePull is cleared whenever the fallback runs, so the pull loop
							// below is skipped whether or not the fallback succeeds.
							vUsePull = false;
						}
					}

					if (vUsePull)
					{					
						while (null != vER && !vER.isEnd())
						{
							pConsumer.prePull();
							vER = pClient.getInstances(pInst.getObjectPath(), vER.getContext(), vMaxPullObject);
							CloseableIterator<CIMInstance> vResponses = vER.getResponses();
							if (null != vResponses && vResponses.hasNext())
							{
								pConsumer.postPull(OperationUtils.iteratorToInstanceArrayList(vResponses));
							}
						}
					}
				}
				catch ( Exception e )
				{
					pConsumer.handleException(e);
				}
				pConsumer.postEnumerate();
			}
		};
	}
}
