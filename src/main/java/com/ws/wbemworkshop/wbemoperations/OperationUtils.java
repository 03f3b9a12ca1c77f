package com.ws.wbemworkshop.wbemoperations;

import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMDateTimeInterval;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifierType;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger64;
import javax.cim.UnsignedInteger8;
import javax.security.auth.Subject;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

public class OperationUtils {
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    // if this value is true, then use CIM_XML as protocol. Else use
    // WS-Management or other protocols
    public static boolean useCIM_XML;

    /**
     * Shared by every instance and every operation, and replaced on each initWBEMClient call.
     */
    public static WBEMClient mClient;

    /* Namespace field is user input in the UI */
    public static String namespace = null;

    public static String latestOperationWithResult = null;

    /**
     * Returns true if all the key properties have value in them. Value is otherwise
     * <code>null</code>
     * 
     * @param op
     * @return
     */
    public static boolean IsInstancePathHasKeys(CIMObjectPath op) {

        // Returns false at the first problem found, after showing one error dialog for it.
        CIMProperty[] keys = op.getKeys();

        // A path with a null or empty key array is rejected.
        if (keys == null || keys.length <= 0) {
            MsgDialog.showShortErrorMessage("The Keys in the Instance Path must be populated");
            return false;
        }

        for (CIMProperty p : keys) {
            if (p.getValue() == null) {
                MsgDialog.showShortErrorMessage(p.getName() + " Key Property has no value");
                return false;
            }
        }

        return true;
    }

    /**
     * Parse a list of properties separated by comma with valid syntax including
     * quoted values containing commas
     */
    private static String[] parsePropertyList(String in) {
        List<String> result = new ArrayList<String>();

        // state
        int start = 0;
        boolean inquote = false;
        int length = in.length();

        // parse the string
        for (int i = 0; i < length; i++) {
            char ch = in.charAt(i);

            // Quotes toggle a flag, so commas inside a quoted value do not split it. Inside quotes
            // a backslash skips the next character, so an escaped quote does not toggle it.
            // "a=\"x,y\",b=2" yields "a=\"x,y\"" and "b=2", with the quotes still in place for
            // unquote.
            switch (ch) {
            case '\\':
                if (inquote)
                    i++;
                break;
            case '"':
                inquote = !inquote;
                break;
            case ',':
                if (!inquote) {
                    // add token to result list
                    result.add(in.substring(start, i));
                    // A comma as the last character leaves start equal to the length, which the
                    // check after the loop rejects. "a=1," fails, and so does empty input. A quote
                    // left open at the end also fails.
                    start = i + 1;
                }
                break;
            default:
                break;
            }
        }

        // check if in quote
        if (inquote)
            throw new IllegalArgumentException("Error parsing path syntax, please make sure the format is correct.");

        // check if we've hit end without found another
        if (start >= length)
            throw new IllegalArgumentException("Error parsing path syntax, please make sure the format is correct.");

        // get the last property
        result.add(in.substring(start));

        // Create the array of strings
        return result.toArray(new String[0]);
    }

    /**
     * This routine parses char for the C convert specification escape characters:
     * <p>
     * <dl>
     * <dd>{@code \b} (Backspace)</dd>
     * <dd>{@code \t} (Horizontal Tab)</dd>
     * <dd>{@code \n} (Newline)</dd>
     * <dd>{@code \f} (Form Feed)</dd>
     * <dd>{@code \r} (Carriage Return)</dd>
     * <dd>{@code \"} (Double Quote)</dd>
     * <dd>{@code \'} (Single Quote)</dd>
     * <dd>{@code \\} (Back Slash)</dd>
     * </dl>
     * 
     * @param string source String to be de-escaped
     * @return unescaped string
     */
    private static String unescapeString(String string) {
        StringBuffer ret = new StringBuffer();

        int length = string.length();
        for (int i = 0; i < length; i++) {
            char ch = string.charAt(i);
            if (ch == '\\') {
                // A backslash as the last character has nothing to escape, so the whole string is
                // rejected.
                if (++i >= length)
                    throw new IllegalArgumentException(
                            "Error parsing CLI syntax, please make sure the format is correct.");
                ch = string.charAt(i);
                switch (ch) {

                // \x is an extension to supress interpretting chars
                case 'x':
                case 'X':
                    // \x and \X are copied through as a backslash and the letter x rather than
                    // decoded. "\x41" stays four characters long.
                    ret.append("\\x");
                    break;
                case 'b':
                    ret.append('\b');
                    break;
                case 't':
                    ret.append('\t');
                    break;
                case 'n':
                    ret.append('\n');
                    break;
                case 'f':
                    ret.append('\f');
                    break;
                case 'r':
                    ret.append('\r');
                    break;
                case '"':
                // Quote, apostrophe and backslash escapes yield the character itself. "a\\\"b"
                // becomes a, quote, b.
                case '\'':
                case '\\':
                    ret.append(ch);
                    break;
                // Any escape other than those listed rejects the whole string. "\q" fails rather
                // than passing through.
                default:
                    throw new IllegalArgumentException(
                            "Error parsing CLI syntax, please make sure the format is correct.");
                }
            } else {
                ret.append(ch);
            }
        }
        return (ret.toString());
    }

    /**
     * Returns exception with appropriate message based on the exception type which
     * is thrown by methods.
     * 
     * @param e
     * @param protocol
     * @param uriString
     * @throws Throwable
     */
    public void filterExceptionMessage(Exception e, String protocol, String uriString) throws Throwable {
        // This method never returns normally: every branch ends in the throw at the bottom.
        Exception exception = null;

        if (e instanceof WBEMException) {
            WBEMException wbemException = (WBEMException) e;
            String exceptionMsg = wbemException.getMessage();
            // Any WBEM error whose message mentions IOException is reported as an invalid URI,
            // whatever its status.
            if (exceptionMsg != null && exceptionMsg.contains("IOException")) {
                exception = new Exception("The given URI is Invalid" + "\n" + exceptionMsg);
            } else if (protocol.equals("WS-Management") && exceptionMsg != null && exceptionMsg.contains("[]")) {
                exception = new Exception("Incorrect XML Schema URI");
            } else {
                // Other WBEM errors are mapped by their ID through Messages. The original stack
                // trace is kept so the report points to where the error arose.
                exception = new Exception(Messages.getMessage((wbemException.getID())));
                exception.setStackTrace(wbemException.getStackTrace());
            }
        } else if (e instanceof UnsupportedOperationException) {
            URI uri = getURI(uriString);
            String scheme = uri.getScheme();
            // For an UnsupportedOperationException, a plain http URI is reported as a service that
            // is not running before the protocol is looked at.
            if (scheme != null && scheme.equals(SCHEME_HTTP)) {
                exception = new Exception("The COMA service for handling HTTP may not been started please see \n"
                        + "JServer's user guide for starting either CIM-XML-TLS or WS-Management-TLS\n" + "services");
            } else if (protocol.equals("WS-Management")) {
                exception = new Exception("WS-Managedment does not Support Class operations and Get Qualifier\n"
                        + " see DSP0227 for the complete list of unsupported operations");
            } else {
                String exceptionMsg = e.getLocalizedMessage();
                // A missing or empty message is replaced by the text Messages holds for ID -1.
                if (exceptionMsg == null || exceptionMsg.equals("")) {
                    exceptionMsg = Messages.getMessage(-1);
                }
                exception = new Exception(exceptionMsg);
                exception.setStackTrace(e.getStackTrace());
            }
        } else {
            String exceptionMsg = e.getLocalizedMessage();
            if (exceptionMsg == null || exceptionMsg.equals("")) {
                exceptionMsg = Messages.getMessage(-1);
            }
            exception = new Exception(exceptionMsg);
            exception.setStackTrace(e.getStackTrace());
        }
        throw exception;
    }

    /**
     * Converts the key values of the instance path to the data types defined in
     * its class
     * 
     * @param cimObjectPaht Instance path in the UI
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @return
     * @throws Exception
     */
    public CIMObjectPath fixOP(CIMObjectPath cimObjectPaht, String protocol, String uriString, String username,
            String password) throws Exception {

        initWBEMClient(protocol, uriString, username, password);
        if (mClient == null) {
            return null;
        }

        // WS-MAN does not support getClass operations
        if (protocol.equalsIgnoreCase("WS-Management")) {
            return cimObjectPaht;
        }

        // Only the namespace and class name are used, so the class is fetched without keys, host
        // or scheme.
        CIMObjectPath op = new CIMObjectPath(null, null, null, cimObjectPaht.getNamespace(),
                cimObjectPaht.getObjectName(), null);
        // localOnly is false, so inherited properties are included and inherited keys can be found
        // below.
        CIMClass cc = mClient.getClass(op, false, true);
        // The client is closed here because the remaining work uses only the fetched class.
        mClient.close();

        CIMProperty[] keys = cimObjectPaht.getKeys();
        List<CIMProperty> list = new ArrayList<CIMProperty>();
        // A path with no key array yields null, not the path unchanged.
        if (keys == null) {
            return null;
        }

        for (CIMProperty key : keys) {
            // Each key name must exist in the class definition, or the whole conversion fails with
            // a message naming the key and class.
            CIMClassProperty cp = cc.getProperty(key.getName());
            if (cp == null) {
                throw new Exception("Specified key property \"" + key.getName() + "\" not defined in CIMClass \""
                        + cc.getName() + "\"");
            }
            // Key values must be Strings, as parseModelPath produces them. A key holding another
            // type fails the cast.
            Object value = getObjectFromString((String) key.getValue(), cp.getDataType());
            list.add(new CIMProperty(key.getName(), cp.getDataType(), value, true));
        }
        // The rebuilt path keeps the original scheme, host, port, namespace and class. Keys keep
        // their order, but their types now come from the class.
        return new CIMObjectPath(cimObjectPaht.getScheme(), cimObjectPaht.getHost(),
                cimObjectPaht.getPort(), cimObjectPaht.getNamespace(), cimObjectPaht.getObjectName(),
                list.toArray(new CIMProperty[list.size()]));
    }

    /**
     * Returns the value of the reference CIMObjectPath. Return type is either
     * CIMClass or CIMInstance based on the classType.
     * 
     * @param protocol
     * @param uri
     * @param username
     * @param password
     * @param referenceProperty CIMProperty which represents a Reference
     * @param classType         CIMClass or CIMInstance
     * @return
     * @throws WBEMException
     */
    public Object getInst_or_cimClass_from_ReferencePropValue(String protocol, String uri, String username,
            String password, CIMProperty<?> referenceProperty, Class<?> classType) throws WBEMException {

        // The property's value must be a CIMObjectPath, or the cast fails.
        CIMObjectPath pathObject = (CIMObjectPath) referenceProperty.getValue();

        // Only CIMInstance.class fetches an instance. Any other class type fetches the class
        // definition.
        if (classType.equals(CIMInstance.class)) {
            return performGetInstance(protocol, uri, username, password, pathObject, null);
        } else {
            return performGetClass(protocol, uri, username, password, pathObject, false, true, true);
        }
    }

    /**
     * Returns the object based on the dataType and objectString
     * 
     * @param objectString
     * @param dataType
     * @return
     */
    private Object getObjectFromString(String objectString, CIMDataType dataType)
	{
		Object value = objectString;
		switch (dataType.getType()) 
		{		
			case CIMDataType.BOOLEAN:
				// Boolean parsing never fails: only "true" in any letter case gives true, and any
				// other text gives false.
				value = new Boolean(objectString);
				break;
			case CIMDataType.STRING:
				value = objectString;
				break;
			case CIMDataType.CHAR16:
				// CHAR16 takes only the first character, so "ab" becomes 'a' and an empty string
				// throws StringIndexOutOfBoundsException.
				value = new Character(objectString.charAt(0));
				break;
			case CIMDataType.UINT8:
				value = new UnsignedInteger8(objectString);
				break;
			case CIMDataType.SINT8:
				// The signed types parse with the standard Java wrappers, so out-of-range or
				// non-numeric text throws NumberFormatException. "128" is too large for SINT8.
				value = new Byte(objectString);
				break;
			case CIMDataType.UINT16:
				value = new UnsignedInteger16(objectString);
				break;
			case CIMDataType.SINT16:
				value = new Short(objectString);
				break;
			case CIMDataType.UINT32:
				value = new UnsignedInteger32(objectString);
				break;
			case CIMDataType.SINT32:
				value = new Integer(objectString);
				break;
			case CIMDataType.UINT64:
				value = new UnsignedInteger64(objectString);
				break;
			case CIMDataType.SINT64:
				value = new Long(objectString);
				break;
			case CIMDataType.REAL32:
				value = new Float(objectString);
				break;
			case CIMDataType.REAL64:
				value = new Double(objectString);
				break;
			case CIMDataType.DATETIME:
				// The value is tried as an absolute datetime first and, only if that is rejected,
				// as an interval. Text that fits neither throws from the interval constructor.
				try 
				{
					value = new CIMDateTimeAbsolute(objectString);
				} 
				catch (IllegalArgumentException e) 
				{
					value = new CIMDateTimeInterval(objectString);
				}
				break;
			case CIMDataType.REFERENCE:
				value = new CIMObjectPath(objectString);
				break;
			// Any type not listed is returned as the original string.
			default:
				break;
		}
		return value;
	}

    /**
     * Returns the class properties of the user provided class in the given
     * namespace
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param className
     * @param namespace
     * @return
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public CIMClassProperty<?>[] getPropertiesFromClassName(String protocol, String uriString, String username,
            String password, String className, String namespace) throws WBEMException, UnsupportedOperationException {

        // The path carries only namespace and class name. The connection target comes from
        // uriString.
        CIMObjectPath op = new CIMObjectPath(null, null, null, namespace, className, null);
        CIMClass cimClass = performGetClass(protocol, uriString, username, password, op, false, true, true);

        // A null class, which comes back when there is no client, gives null rather than an empty
        // array.
        if (cimClass != null) {
            return cimClass.getProperties();
        }
        return null;
    }

    /**
     * Returns the URI object for the specified uriString, or null if it is not a
     * valid http or https URI
     * 
     * @param uriString
     * @return
     */
    public URI getURI(String uriString) {
        URI uri = null;

        try {
            uri = new URI(uriString);
            // With no scheme, the whole string is treated as the scheme. "localhost" is rejected,
            // and only a bare "http" or "https" would pass.
            String scheme = uri.getScheme() == null ? uri.toString() : uri.getScheme();

            if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                // The outcome is also recorded in Constants.IS_HOST_VALID, which is set on every
                // syntax or scheme result.
                Constants.IS_HOST_VALID = true;
            } else {
                MsgDialog.showDetailedErrorMessage("The given URI is Invalid",
                        "The given URI scheme is malformed, use http:// or https://");
                Constants.IS_HOST_VALID = false;
                return null;
            }

        } catch (URISyntaxException e) {
            MsgDialog.showDetailedErrorMessage("The given URI is Invalid",
                    e.getMessage() + "\n" + "There is no given host to complete the URI, ex. https://locahost");
            Constants.IS_HOST_VALID = false;
            uri = null;
        } catch (Exception e) {
            // Other exceptions, such as a null string, give null with no dialog and leave
            // IS_HOST_VALID unchanged.
            uri = null;
        }
        return uri;
    }

    /**
     * Initializes the WBEMClient by setting initiating the connection between the
     * client and the server
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @return
     * @throws WBEMException
     */
    public WBEMClient initWBEMClient(String protocol, String uriString, String username, String password)
            throws WBEMException {

        // mClient is one static client shared by all instances, so each operation first closes
        // whatever client the previous operation left.
        if (mClient != null) {
            mClient.close();
            mClient = null;
        }

        URI uri = getURI(uriString);

        if (uri == null) {
            return null;
        }
        CIMObjectPath op = new CIMObjectPath(uri.toString());
        UserPrincipal up = new UserPrincipal(username);
        PasswordCredential pc = new PasswordCredential(password);
        Subject local_subject = new Subject();
        // The user name and password reach the client only through this Subject, passed to
        // initialize below.
        local_subject.getPrincipals().add(up);
        local_subject.getPrivateCredentials().add(pc);

        // When useCIM_XML is set, the protocol argument is ignored and CIM-XML is always used.
        if (useCIM_XML) {
            mClient = WBEMClientFactory.getClient("CIM-XML");
        } else {
            mClient = WBEMClientFactory.getClient(protocol);
        }

        // The trust store, key store and key store password are taken from the JVM's javax.net.ssl
        // system properties at each initialization.
        mClient.setProperty("javax.wbem.client.trustStore", System.getProperty("javax.net.ssl.trustStore"));
        mClient.setProperty("javax.wbem.client.keyStore", System.getProperty("javax.net.ssl.keyStore"));
        mClient.setProperty("javax.wbem.client.keyStorePassword", System.getProperty("javax.net.ssl.keyStorePassword"));

        mClient.initialize(op, local_subject, null);
        return mClient;
    }

    /**
     * Returns a list of CIMClass based on the iterator
     * 
     * @param itr
     * @return
     */
    public List<CIMClass> iteratorToCIMClassArrayList(CloseableIterator<?> itr) {
        List<CIMClass> targetList = new ArrayList<CIMClass>();

        // Each element is cast to CIMClass, so an iterator yielding another type throws
        // ClassCastException. The iterator is not closed here.
        while (itr.hasNext()) {
            targetList.add((CIMClass) itr.next());
        }
        return targetList;
    }

    /**
     * Returns a list of CIMQualifiers based on the iterator
     * 
     * @param itr
     * @return
     */
    public List<CIMQualifierType<?>> iteratorToCIMQualifierTypeList(CloseableIterator<?> itr) {
        List<CIMQualifierType<?>> targetList = new ArrayList<CIMQualifierType<?>>();

        // Each element is cast to CIMQualifierType, and the iterator is not closed here.
        while (itr.hasNext()) {
            targetList.add((CIMQualifierType<?>) itr.next());
        }
        return targetList;
    }

    /**
     * Returns a list of CIMInstance based on the iterator
     * 
     * @param itr
     * @return
     */
    public List<CIMInstance> iteratorToInstanceArrayList(CloseableIterator<?> itr) {
        List<CIMInstance> targetList = new ArrayList<CIMInstance>();

        // Each element is cast to CIMInstance, and the iterator is not closed here.
        while (itr.hasNext()) {
            targetList.add((CIMInstance) itr.next());
        }
        return targetList;
    }

    /**
     * Returns a list of CIMObjectPaths based on the iterator
     * 
     * @param itr
     * @return
     */
    public List<CIMObjectPath> iteratorToObjectPathArrayList(CloseableIterator<CIMObjectPath> itr) {
        List<CIMObjectPath> targetList = new ArrayList<CIMObjectPath>();
        while (itr.hasNext()) {
            targetList.add(itr.next());
        }
        return targetList;
    }

    /**
     * Parse the CLI object path and create a CIM object path
     * 
     * @param ModelPath
     * @return
     */
    public CIMObjectPath parseModelPath(String ModelPath) {
        int i, j;
        int start;
        String host = "";
        // This local shadows the static namespace field, and parsing never changes that field.
        String namespace = "";
        String className = "";
        String props = "";
        String value;

        // find host part i.e. "//<host>/"
        start = 0;
        // The first dot after the host, which ends at the first slash or colon after "//",
        // separates the class name from its keys, so dots in a host such as
        // "//srv.example.com/root/cimv2:CIM_X.Key=1" or "//./root/cimv2" are skipped. A dot right
        // after a slash is skipped too.
        i = ModelPath.startsWith("//") ? 2 : 0;
        while (i > 0 && i < ModelPath.length() && ModelPath.charAt(i) != '/' && ModelPath.charAt(i) != ':')
            i++;
        i = ModelPath.indexOf('.', i);
        if (i != -1 && ModelPath.charAt(i - 1) == '/') {
            i = ModelPath.indexOf('.', i + 1);
        }

        // The namespace ends at the last colon before the separator dot, or at the last colon
        // anywhere when there is no dot. Colons inside key values after the dot therefore never
        // split the namespace. In "root/cimv2:CIM_X.Name=\"a:b\"" the colon after cimv2 is chosen.
        j = (i == -1) ? ModelPath.lastIndexOf(':', ModelPath.length()) : ModelPath.lastIndexOf(':', i);
        if (j != -1) {
            namespace = ModelPath.substring(0, j);

            // leading slash with no namespace
            if (namespace.equals(":"))
                namespace = "";

            // strip leading slashes
            if (namespace.startsWith("//")) {
                // The text after "//" up to the next slash is the host. "//srv/root/cimv2" gives
                // host "srv" and namespace "root/cimv2". "//srv" alone gives host "srv" and an
                // empty namespace.
                int slash = namespace.indexOf('/', 2);
                if (slash == -1) {
                    host = namespace.substring(2);
                    namespace = "";
                } else {
                    host = namespace.substring(2, slash);
                    namespace = namespace.substring(slash + 1);
                }
            }

            start = j + 1;
        }

        // find class name and properties
        if (i != -1) {
            // With no colon, start stays 0, so "CIM_X.Key=1" yields class CIM_X, an empty
            // namespace, and props "Key=1".
            className = ModelPath.substring(start, i);
            props = ModelPath.substring(i + 1, ModelPath.length());
        } else {
            className = ModelPath.substring(start, ModelPath.length());
        }

        List<CIMProperty> list = new ArrayList<CIMProperty>();
        // parse key value pairs
        if (props.length() != 0) {
            String[] arrProps = parsePropertyList(props);

            for (String arrProp : arrProps) {

                // parse each property
                j = arrProp.indexOf('=');
                // An entry without '=' is silently dropped rather than rejected, so "a=1,junk"
                // yields only the key a.
                if (j == -1) {
                    continue;
                }

                // Only the text after the first '=' becomes the value, so "a=b=c" gives key "a"
                // and value "b=c" before unquoting.
                value = unquote(arrProp.substring(j + 1));
                // Every key is typed STRING_T here regardless of its class definition. fixOP later
                // converts the values to the types declared in the class.
                list.add(new CIMProperty(arrProp.substring(0, j), CIMDataType.STRING_T, value, true));
            }
        }

        // Scheme and port are always empty strings. Host and namespace are empty when the text had
        // no "//" or colon part.
        return new CIMObjectPath("", // scheme
                host, // host
                "", // port
                namespace, className, list.toArray(new CIMProperty[list.size()]));
    }

    /**
     * Returns all classes that are associated to an instance using the
     * associatorClasses() method in the WBEMClient. (This is a single-level
     * operation)
     * 
     * @param protocol
     * @param uriString        URI/IP address of the host
     * @param username
     * @param password
     * @param path             instancepath in the UI
     * @param assocClass       Associated class
     * @param resultClass      Returns this class
     * @param role             Specifies the association under consideration.
     * @param resultRole       Specifies a valid reference within the resultClass
     * @param includeQualifier Include all the qualifiers. Else ignore
     * @return
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public List<CIMClass> performAssociatorClasses(String protocol, String uriString, String username,
            String password, CIMObjectPath path, String assocClass, String resultClass, String role, String resultRole,
            boolean includeQualifier, boolean includeClassOrigin) throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return null;
        }

        List<CIMClass> list = new ArrayList<CIMClass>();
        list = iteratorToCIMClassArrayList(
                mClient.associatorClasses(path, assocClass, resultClass, role, resultRole, includeQualifier));
        mClient.close();

        return list;
    }

    /**
     * Retrieves instances across associations. More details in
     * associatorInstances() method in the WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param path
     * @param assocClass
     * @param resultClass
     * @param role
     * @param resultRole
     * @param includeQualifiers
     * @param propertyList
     * @return
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public List<CIMInstance> performAssociatorInstances(String protocol, String uriString, String username,
            String password, CIMObjectPath path, String assocClass, String resultClass, String role, String resultRole,
            boolean includeQualifiers, String[] propertyList) throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return null;
        }

        List<CIMInstance> list = new ArrayList<CIMInstance>();
        list = (iteratorToInstanceArrayList(
                mClient.associatorInstances(path, assocClass, resultClass, role, resultRole, propertyList)));
        mClient.close();

        return list;

    }

    /**
     * Performs OpenOperation on associators().
     * 
     * @param protocol
     * @param uri
     * @param username             Name of the User using the CLI
     * @param password             Password of the User using the CLI
     * @param path                 Instance Path
     * @param assocClass           Class which defines the association to traverse.
     * @param resultClass          Returns the instance of this class or its
     *                             subclass.
     * @param role                 Name of the property that refers to the source
     *                             object.
     * @param resultRole           Name of a property in the resulting associated
     *                             class that refer to the resulting objects.
     * @param propertyList         Property list (including keys)
     * @param filterQuery          Query String (in case of WSMAN)
     * @param filterQueryLanguage  QueryLanguage (in case of WSMAN)
     * @param operationTimeout     Point in time after which parameters can cease
     *                             being valid
     * @param continueOnError      Indicates whether continuing past errors.
     * @param maxObjectCount       Maximum number of objects to be returned in a
     *                             single operation.
     * @return EnumerateResponse
     * @throws Throwable           Handles any exception
     */
    public EnumerateResponse<CIMInstance> performAssociators_openOp(String protocol, String uri, String username,
            String password, CIMObjectPath path, String assocClass, String resultClass, String role, String resultRole,
            boolean includeQualifiers, String[] propertyList, String filterQuery, String filterQueryLanguage,
            UnsignedInteger32 operationTimeout, boolean continueOnError, UnsignedInteger32 maxObjectCount)
            throws Throwable {

        EnumerateResponse<CIMInstance> resp;
        initWBEMClient(protocol, uri, username, password);

        if (mClient == null) {
            return null;
        }
        // The client is closed right after this call, before the response is returned to the
        // caller.
        resp = mClient.associators(path, assocClass, resultClass, role, resultRole, propertyList, filterQuery,
                filterQueryLanguage, operationTimeout, continueOnError, maxObjectCount);
        mClient.close();

        return resp;
    }

    /**
     * Creates a class in the namespace specified. For more details see
     * createClass() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param cc        The class which should be created
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public void performCreateClass(String protocol, String uriString, String username, String password, CIMClass cc)
            throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return;
        }
        mClient.createClass(cc);
        mClient.close();

    }

    /**
     * Creates a instance of the provided class. For more details see
     * createInstance() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param ci        Specifies the instance to be created
     * @return
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public CIMObjectPath performCreateInstance(String protocol, String uriString, String username, String password,
            CIMInstance ci) throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return null;
        }

        CIMObjectPath createdPath = mClient.createInstance(ci);
        mClient.close();
        return createdPath;
    }

    /**
     * Deletes the specified class. For more details see deleteClass() in WBEMClient.
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param cop       Represents the class path
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public void performDeleteClass(String protocol, String uriString, String username, String password,
            CIMObjectPath cop) throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return;
        }

        mClient.deleteClass(cop);
        mClient.close();

    }

    /**
     * Deletes the specified instance. For more details see deleteInstance() in
     * WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param cop       Represents the path of the instance
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public void performDeleteInstance(String protocol, String uriString, String username, String password,
            CIMObjectPath cop) throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return;
        }
        mClient.deleteInstance(cop);
        mClient.close();
    }

    /**
     * Returns the list of all the classes in the namespace specified. For more
     * details see enumerateClasses() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param cop   Represents the class path
     * @param deep  If true, returns all subclasses of cop. Otherwise, returns only
     *              the direct subclasses of cop
     * @param qual  Indicates whether the qualifiers should be included in the
     *              result class
     * @param cl    Indicates whether the class origin attributes should be included
     *              in the result classes
     * @param local Not used
     * @return
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public List<CIMClass> performEnumerateClasses(String protocol, String uriString, String username, String password,
            CIMObjectPath cop, boolean deep, boolean qual, boolean cl, boolean local)
            throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return null;
        }
        // The local argument is not passed to the client.
        List<CIMClass> list = null;
        list = iteratorToCIMClassArrayList(mClient.enumerateClasses(cop, deep, qual, cl));
        mClient.close();

        return list;
    }

    /**
     * Returns list of Instances for the user specified class in the namespace. For
     * more details see enumerateInstances() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param cop       ObjectPath of the class
     * @param propList  List of property names.
     * @return
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public List<CIMInstance> performEnumerateInstances(String protocol, String uriString, String username,
            String password, CIMObjectPath cop, String[] propList) throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return null;
        }
        List<CIMInstance> list;
        list = new ArrayList<CIMInstance>();
        list = iteratorToInstanceArrayList(mClient.enumerateInstances(cop, propList));

        mClient.close();
        return list;
    }

    /**
     * Performs OpenOperation on enumerateInstances().
     * 
     * @param protocol
     * @param uri
     * @param username             Name of the User using the CLI
     * @param password             Password of the User using the CLI
     * @param instancePath         Path of the Class in the UI
     * @param propertyList         Property list (including keys)
     * @param filterQuery          Query String (in case of WSMAN)
     * @param filterQueryLanguage  QueryLanguage (in case of WSMAN)
     * @param operationTimeout     Point in time after which parameters can cease
     *                             being valid
     * @param continueOnError      Indicates whether continuing past errors.
     * @param maxObjectCount       Maximum number of objects to be returned in a
     *                             single operation.
     * @return EnumerateResponse
     * @throws WBEMException       Error with the status code, CIM error string and
     *                             a detailed message (where possible)
     */
    public EnumerateResponse<CIMInstance> performEnumerateInstances_OpenOp(String protocol, String uri,
            String username, String password, CIMObjectPath instancePath, String[] propertyList, String filterQuery,
            String filterQueryLanguage, UnsignedInteger32 operationTimeout, boolean continueOnError,
            UnsignedInteger32 maxObjectCount) throws WBEMException, UnsupportedOperationException {

        EnumerateResponse<CIMInstance> resp;
        initWBEMClient(protocol, uri, username, password);

        if (mClient == null) {
            return null;
        }
        resp = mClient.enumerateInstances(instancePath, propertyList, filterQuery, filterQueryLanguage, operationTimeout, continueOnError, maxObjectCount);
        mClient.close();

        return resp;
    }

    /**
     * Returns list of all the qualifiers in the namespace specified. For more
     * details see enumerateQualifierTypes() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param path      ObjectPath of the Qualifier in the UI
     * @return
     * @throws WBEMException
     */
    public List<CIMQualifierType<?>> performEnumerateQualifierTypes(String protocol, String uriString,
            String username, String password, CIMObjectPath path) throws WBEMException {

        initWBEMClient(protocol, uriString, username, password);

        // Unlike most operations here, this one gives an empty list rather than null when there is
        // no client.
        if (mClient == null) {
            return new ArrayList<CIMQualifierType<?>>();
        }
        CloseableIterator<?> itr = mClient.enumerateQualifierTypes(path);
        List<CIMQualifierType<?>> list = new ArrayList<CIMQualifierType<?>>();

        // On an empty result this closes the client before returning.
        if (!itr.hasNext()) {
            mClient.close();
            return list;
        }

        list = iteratorToCIMQualifierTypeList(itr);
        mClient.close();

        return list;

    }

    /**
     * Returns list of instances filtered based on the query. For more details see
     * execQuery() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param cop            namespace in the UI
     * @param queryLanguage  Query Language
     * @param queryStatement Query Statement
     * @return
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public List<CIMInstance> performExecQuery(String protocol, String uriString, String username, String password,
            CIMObjectPath cop, String queryLanguage, String queryStatement)
            throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        // With no client, this gives an empty list rather than null.
        if (mClient == null) {
            return new ArrayList<CIMInstance>();
        }

        List<CIMInstance> list = new ArrayList<CIMInstance>();

        CloseableIterator<?> itr = mClient.execQuery(cop, queryLanguage, queryStatement);
        // On an empty result this closes the client before returning.
        if (!itr.hasNext()) {
            mClient.close();
            return list;
        }
        list = iteratorToInstanceArrayList(itr);
        mClient.close();
        return list;
    }

    /**
     * Returns a class. For more details see getClass() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param path      Represents the class path
     * @param LocalOnly
     * @param qual
     * @param cl        Not used
     * @return
     * @throws WBEMException
     * @throws UnsupportedOperationException
     * 
     */
    public CIMClass performGetClass(String protocol, String uriString, String username, String password,
            CIMObjectPath path, boolean LocalOnly, boolean qual, boolean cl)
            throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return null;
        }
        CIMClass cc = null;
        // The cl argument is not passed on, so class origin follows the client default.
        cc = mClient.getClass(path, LocalOnly, qual);
        mClient.close();
        return cc;
    }

    /**
     * Returns the instance of a user specified property of a class. For more
     * details see getInstance() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param cop       the path of the instance
     * @param propList  List of property names.
     * @return
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public CIMInstance performGetInstance(String protocol, String uriString, String username, String password,
            CIMObjectPath cop, String[] propList) throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return null;
        }
        CIMInstance ci = mClient.getInstance(cop, propList);
        mClient.close();
        return ci;
    }

    /**
     * Returns list of instances. For more details see getInstancesWithPath() in
     * WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param cop       ObjectPath of the Class
     * @param query     filterquery
     * @param max       Maximum number of objects to be returned in a single
     *                  operation.
     * @return
     * @throws WBEMException
     */
    public EnumerateResponse<CIMInstance> performGetInstancesWithPath(String protocol, String uriString,
            String username, String password, CIMObjectPath cop, String query, UnsignedInteger32 max)
            throws WBEMException {
        initWBEMClient(protocol, uriString, username, password);
        if (mClient == null) {
            return null;
        }
        EnumerateResponse<CIMInstance> resp = mClient.getInstancesWithPath(cop, query, max);
        mClient.close();
        return resp;

    }

    /**
     * Returns a Qualifier Type. For more details see getQualifierType() in
     * WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param cop       Represent the qualifier type path
     * @return
     * @throws WBEMException
     */
    public CIMQualifierType<?> performGetQualifierType(String protocol, String uriString, String username,
            String password, CIMObjectPath cop) throws WBEMException {
        initWBEMClient(protocol, uriString, username, password);
        if (mClient == null) {
            return null;
        }
        CIMQualifierType<?> qualifier = mClient.getQualifierType(cop);
        mClient.close();
        return qualifier;
    }

    /**
     * Invokes a method on the provided class. For more details see invokeMethod()
     * in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param object    CIMObjectPath representing a class or instance
     * @param method
     * @param inArgs    input parameters passed in
     * @param outArgs   runtime return parameters not defined in the MOF
     * @return
     * @throws WBEMException
     */
    public Object performInvokeMethod(String protocol, String uriString, String username, String password,
            CIMObjectPath object, String method, CIMArgument<?>[] inArgs, CIMArgument<?>[] outArgs)
            throws WBEMException {

        initWBEMClient(protocol, uriString, username, password);
        if (mClient == null) {
            return null;
        }
        // This is the only operation that leaves the client open after success. The next
        // initWBEMClient call closes it.
        return mClient.invokeMethod(object, method, inArgs, outArgs);
    }

    /**
     * Modifies the user specified properties of the provided class. For more
     * details see modifyClass() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param cc        New Class which replaces the existing class
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public void performModifyClass(String protocol, String uriString, String username, String password, CIMClass cc)
            throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return;
        }
        mClient.modifyClass(cc);
        mClient.close();

    }

    /**
     * Modifies the user specified properties of the provided instance. For more
     * details see modifyInstance() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param ci        New Instance which replaces the existing instance
     * @param propList  List of property names.
     * @throws WBEMException
     * @throws UnsupportedOperationException
     * 
     */
    public void performModifyInstance(String protocol, String uriString, String username, String password,
            CIMInstance ci, String[] propList) throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return;
        }
        mClient.modifyInstance(ci, propList);
        mClient.close();

    }

    /**
     * Returns all association classes for a specified instance. For more details see
     * referenceClasses() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param path
     * @param resultClass      Filter based on class
     * @param role             Filter based on role
     * @param includeQualifier True if qualifiers should be included
     * @return
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public List<CIMClass> performReferenceClasses(String protocol, String uriString, String username, String password,
            CIMObjectPath path, String resultClass, String role, boolean includeQualifier)
            throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return null;
        }
        List<CIMClass> list = new ArrayList<CIMClass>();
        list = iteratorToCIMClassArrayList(mClient.referenceClasses(path, resultClass, role, includeQualifier));
        mClient.close();
        return list;
    }

    /**
     * Returns all association instances for a specified instance. For more details
     * see referenceInstances() in WBEMClient
     * 
     * @param protocol
     * @param uriString
     * @param username
     * @param password
     * @param path
     * @param resultClass Filter based on class
     * @param role        Filter based on role
     * @param propList    List of property names.
     * @return
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public List<CIMInstance> performReferenceInstances(String protocol, String uriString, String username,
            String password, CIMObjectPath path, String resultClass, String role, String[] propList)
            throws WBEMException, UnsupportedOperationException {

        initWBEMClient(protocol, uriString, username, password);

        if (mClient == null) {
            return null;
        }

        List<CIMInstance> list = new ArrayList<CIMInstance>();
        list = (iteratorToInstanceArrayList(mClient.referenceInstances(path, resultClass, role, propList)));
        mClient.close();

        return list;

    }

    /**
     * Performs OpenOperation on references().
     * 
     * @param protocol
     * @param uri
     * @param username             Name of the User using the CLI
     * @param password             Password of the User using the CLI
     * @param path                 Instance Path
     * @param resultClass          Filter based on class
     * @param role                 Filter based on role
     * @param propList             Property list (including keys)
     * @param filterQuery          Query String (in case of WSMAN)
     * @param filterQueryLanguage  QueryLanguage (in case of WSMAN)
     * @param operationTimeout     Point in time after which parameters can cease
     *                             being valid
     * @param continueOnError      Indicates whether continuing past errors.
     * @param maxObjectCount       Maximum number of objects to be returned in a
     *                             single operation.
     * @return EnumerateResponse
     * @throws WBEMException
     * @throws UnsupportedOperationException
     */
    public EnumerateResponse<CIMInstance> performReferences_openOp(String protocol, String uri, String username,
            String password, CIMObjectPath path, String resultClass, String role, String[] propList,
            String filterQuery, String filterQueryLanguage, UnsignedInteger32 operationTimeout, boolean continueOnError,
            UnsignedInteger32 maxObjectCount) throws WBEMException, UnsupportedOperationException {

        EnumerateResponse<CIMInstance> resp;
        initWBEMClient(protocol, uri, username, password);

        if (mClient == null) {
            return null;
        }

        resp = mClient.references(path, resultClass, role, propList, filterQuery, filterQueryLanguage, operationTimeout,
                continueOnError, maxObjectCount);
        mClient.close();

        return resp;
    }

    /**
     * Remove double quotes from the object path that is passed in the CLI
     * 
     * @param in Input string passed in CLI
     * @return
     */
    private String unquote(String in) {
        // Only a value that starts with a double quote is unquoted and unescaped. An unquoted
        // value is returned as written, backslashes included. A value with an opening quote but no
        // closing quote is rejected.
        if (in.startsWith("\"")) {
            if (!in.endsWith("\"")) {
                throw new IllegalArgumentException(
                        "Error parsing CLI syntax, please make sure the format is correct.");
            }
            in = unescapeString(in.substring(1, in.length() - 1));
        }
        return (in);
    }

}
