// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * The path of a class, instance or qualifier type, in the text form
 * {@code scheme://host:port/namespace:Class.Key="v",Key2=1}. Parts that are absent are left out of
 * the text. A "file" URI keeps everything after "file://" as its host (a repository location).
 */
public class CIMObjectPath implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Pattern SCHEME = Pattern.compile("[A-Za-z][A-Za-z0-9+.-]*");

	/** A quoted key value of this form is read as a reference (a nested path). */
	private static final Pattern NESTED_PATH = Pattern
			.compile("(?s)([A-Za-z][A-Za-z0-9+.-]*:)?(//[^/]*/)?([^\":=.]*:)?\\w+\\.\\w+=.*");

	private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");

	private static final Pattern REAL = Pattern.compile("[-+]?\\d*\\.\\d+([eE][-+]?\\d+)?");

	private final String mScheme;

	private final String mHost;

	private final String mPort;

	private final String mNamespace;

	private final String mObjectName;

	private final CIMProperty<?>[] mKeys;

	private final String mXmlSchemaName;

	/**
	 * Creates a path from its parts.
	 *
	 * @param pScheme the scheme, e.g. "https", may be null
	 * @param pHost the host, may be null
	 * @param pPort the port, may be null
	 * @param pNamespace the namespace, may be null
	 * @param pObjectName the class or qualifier name, may be null or ""
	 * @param pKeys the keys, may be null
	 */
	public CIMObjectPath(String pScheme, String pHost, String pPort, String pNamespace, String pObjectName,
			CIMProperty<?>[] pKeys) {
		this(pScheme, pHost, pPort, pNamespace, pObjectName, pKeys, null);
	}

	/**
	 * Creates a path from its parts, with the XML schema name used by WS-Management.
	 *
	 * @param pScheme the scheme, may be null
	 * @param pHost the host, may be null
	 * @param pPort the port, may be null
	 * @param pNamespace the namespace, may be null
	 * @param pObjectName the class or qualifier name, may be null or ""
	 * @param pKeys the keys, may be null
	 * @param pXmlSchemaName the XML schema name, may be null
	 */
	public CIMObjectPath(String pScheme, String pHost, String pPort, String pNamespace, String pObjectName,
			CIMProperty<?>[] pKeys, String pXmlSchemaName) {
		mScheme = pScheme;
		mHost = pHost;
		mPort = pPort;
		mNamespace = pNamespace;
		mObjectName = pObjectName;
		mKeys = pKeys == null ? new CIMProperty<?>[0] : pKeys.clone();
		mXmlSchemaName = pXmlSchemaName;
	}

	/**
	 * Parses a path: a bare class name, {@code [scheme:]//[host][:port]/[namespace:]Class[.keys]},
	 * {@code namespace:Class[.keys]}, or a server URI such as {@code https://localhost/interop}
	 * (whose last part is the namespace). Key values: quoted text is a string, or a reference when
	 * it holds a path; true/false are booleans; integers are sint64 (negative) or uint64; decimals
	 * are real64.
	 *
	 * @param pPath the text
	 * @throws IllegalArgumentException if the text is null or its keys are malformed
	 */
	public CIMObjectPath(String pPath) {
		if (pPath == null) {
			throw new IllegalArgumentException("null object path");
		}
		String rest = pPath.trim();
		String scheme = null;
		String host = null;
		String port = null;
		boolean authority = false;
		int sep = rest.indexOf("://");
		if (sep > 0 && SCHEME.matcher(rest.substring(0, sep)).matches()) {
			scheme = rest.substring(0, sep);
			rest = rest.substring(sep + 3);
			authority = true;
		} else if (rest.startsWith("//")) {
			rest = rest.substring(2);
			authority = true;
		}
		if (authority && "file".equalsIgnoreCase(scheme)) {
			host = rest;
			rest = "";
		} else if (authority) {
			int slash = rest.indexOf('/');
			String auth = slash < 0 ? rest : rest.substring(0, slash);
			rest = slash < 0 ? "" : rest.substring(slash + 1);
			int colon = auth.lastIndexOf(':');
			if (colon > auth.lastIndexOf(']')) {
				port = auth.substring(colon + 1);
				auth = auth.substring(0, colon);
			}
			host = auth;
		}
		int dot = rest.indexOf('.');
		String head = dot < 0 ? rest : rest.substring(0, dot);
		int colon = head.lastIndexOf(':');
		String namespace = null;
		String objectName;
		if (colon >= 0) {
			namespace = head.substring(0, colon);
			objectName = head.substring(colon + 1);
		} else if (dot < 0 && (authority || head.indexOf('/') >= 0)) {
			namespace = head;
			objectName = "";
		} else {
			objectName = head;
		}
		mScheme = scheme;
		mHost = empty(host) ? null : host;
		mPort = empty(port) ? null : port;
		mNamespace = empty(namespace) ? null : namespace;
		mObjectName = objectName;
		mKeys = dot < 0 ? new CIMProperty<?>[0] : parseKeys(rest.substring(dot + 1));
		mXmlSchemaName = null;
	}

	private static boolean empty(String pText) {
		return pText == null || pText.isEmpty();
	}

	private static CIMProperty<?>[] parseKeys(String pText) {
		List<CIMProperty<?>> keys = new ArrayList<CIMProperty<?>>();
		int len = pText.length();
		int p = 0;
		while (p < len) {
			int eq = pText.indexOf('=', p);
			if (eq < 0) {
				throw new IllegalArgumentException("key without value in " + pText);
			}
			String name = pText.substring(p, eq).trim();
			p = eq + 1;
			while (p < len && pText.charAt(p) == ' ') {
				p++;
			}
			if (p < len && pText.charAt(p) == '"') {
				StringBuilder sb = new StringBuilder();
				for (p++; p < len && pText.charAt(p) != '"'; p++) {
					if (pText.charAt(p) == '\\' && p + 1 < len) {
						p++;
					}
					sb.append(pText.charAt(p));
				}
				if (p >= len) {
					throw new IllegalArgumentException("unterminated quoted key value in " + pText);
				}
				keys.add(quotedKey(name, sb.toString()));
				p++;
				while (p < len && pText.charAt(p) == ' ') {
					p++;
				}
			} else {
				int comma = pText.indexOf(',', p);
				int end = comma < 0 ? len : comma;
				keys.add(plainKey(name, pText.substring(p, end).trim()));
				p = end;
			}
			if (p < len) {
				if (pText.charAt(p) != ',') {
					throw new IllegalArgumentException("',' expected at " + p + " in " + pText);
				}
				p++;
			}
		}
		return keys.toArray(new CIMProperty<?>[keys.size()]);
	}

	private static CIMProperty<?> quotedKey(String pName, String pValue) {
		if (NESTED_PATH.matcher(pValue).matches()) {
			try {
				CIMObjectPath ref = new CIMObjectPath(pValue);
				return new CIMProperty<CIMObjectPath>(pName, new CIMDataType(ref.getObjectName()), ref, true);
			} catch (IllegalArgumentException e) {
				// not a path after all: kept as a string
			}
		}
		return new CIMProperty<String>(pName, CIMDataType.STRING_T, pValue, true);
	}

	private static CIMProperty<?> plainKey(String pName, String pValue) {
		if ("true".equalsIgnoreCase(pValue) || "false".equalsIgnoreCase(pValue)) {
			return new CIMProperty<Boolean>(pName, CIMDataType.BOOLEAN_T, Boolean.valueOf(pValue), true);
		}
		try {
			if (INTEGER.matcher(pValue).matches()) {
				if (pValue.startsWith("-")) {
					return new CIMProperty<Long>(pName, CIMDataType.SINT64_T, Long.valueOf(pValue), true);
				}
				return new CIMProperty<UnsignedInteger64>(pName, CIMDataType.UINT64_T,
						new UnsignedInteger64(pValue.startsWith("+") ? pValue.substring(1) : pValue), true);
			}
			if (REAL.matcher(pValue).matches()) {
				return new CIMProperty<Double>(pName, CIMDataType.REAL64_T, Double.valueOf(pValue), true);
			}
		} catch (IllegalArgumentException e) {
			// out of range: kept as a string
		}
		return new CIMProperty<String>(pName, CIMDataType.STRING_T, pValue, true);
	}

	/**
	 * Returns the scheme.
	 *
	 * @return the scheme or null
	 */
	public String getScheme() {
		return mScheme;
	}

	/**
	 * Returns the host.
	 *
	 * @return the host or null
	 */
	public String getHost() {
		return mHost;
	}

	/**
	 * Returns the port.
	 *
	 * @return the port or null
	 */
	public String getPort() {
		return mPort;
	}

	/**
	 * Returns the namespace.
	 *
	 * @return the namespace or null
	 */
	public String getNamespace() {
		return mNamespace;
	}

	/**
	 * Returns the class or qualifier name.
	 *
	 * @return the object name
	 */
	public String getObjectName() {
		return mObjectName;
	}

	/**
	 * Returns the XML schema name.
	 *
	 * @return the schema name or null
	 */
	public String getXmlSchemaName() {
		return mXmlSchemaName;
	}

	/**
	 * Returns the keys.
	 *
	 * @return a copy of the key array, empty (never null) when there are no keys
	 */
	public CIMProperty<?>[] getKeys() {
		return mKeys.clone();
	}

	/**
	 * Returns the key of the given name (ignoring case).
	 *
	 * @param pName the key name
	 * @return the key or null
	 */
	public CIMProperty<?> getKey(String pName) {
		for (CIMProperty<?> k : mKeys) {
			if (k.getName().equalsIgnoreCase(pName)) {
				return k;
			}
		}
		return null;
	}

	/**
	 * Compares class name (ignoring case) and keys (names ignoring case, values), ignoring scheme,
	 * host, port and namespace.
	 *
	 * @param pOther the path to compare with
	 * @return true when both name the same object
	 */
	public boolean equalsModelPath(CIMObjectPath pOther) {
		return pOther != null && same(mObjectName, pOther.mObjectName) && keysEqual(mKeys, pOther.mKeys, true);
	}

	private static boolean same(String pA, String pB) {
		return (pA == null ? "" : pA).equalsIgnoreCase(pB == null ? "" : pB);
	}

	private static String ns(String pNamespace) {
		return pNamespace != null && pNamespace.startsWith("/") ? pNamespace.substring(1) : pNamespace;
	}

	private static boolean keysEqual(CIMProperty<?>[] pA, CIMProperty<?>[] pB, boolean pModel) {
		if (pA.length != pB.length) {
			return false;
		}
		for (CIMProperty<?> a : pA) {
			boolean found = false;
			for (int i = 0; !found && i < pB.length; i++) {
				found = a.getName().equalsIgnoreCase(pB[i].getName()) && valueEqual(a.getValue(), pB[i].getValue(), pModel);
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	private static boolean valueEqual(Object pA, Object pB, boolean pModel) {
		if (pA instanceof CIMObjectPath && pB instanceof CIMObjectPath) {
			return pModel ? ((CIMObjectPath) pA).equalsModelPath((CIMObjectPath) pB) : pA.equals(pB);
		}
		// Values of the same key may come typed (parsed) or as text (from a server): compare their text too.
		return Objects.deepEquals(pA, pB) || (pA != null && pB != null && !pA.getClass().isArray()
				&& !pB.getClass().isArray() && pA.toString().equals(pB.toString()));
	}

	@Override
	public boolean equals(Object pObj) {
		if (this == pObj) {
			return true;
		}
		if (!(pObj instanceof CIMObjectPath)) {
			return false;
		}
		CIMObjectPath o = (CIMObjectPath) pObj;
		return same(mScheme, o.mScheme) && same(mHost, o.mHost) && same(mPort, o.mPort)
				&& same(ns(mNamespace), ns(o.mNamespace)) && same(mObjectName, o.mObjectName)
				&& keysEqual(mKeys, o.mKeys, false);
	}

	@Override
	public int hashCode() {
		return mObjectName == null ? 0 : mObjectName.toLowerCase().hashCode();
	}

	/**
	 * Returns the path text, e.g. {@code https://host:5989/root/cimv2:CIM_X.Name="a",Id=1}; without
	 * scheme, host and port: {@code root/cimv2:CIM_X.Name="a",Id=1}.
	 *
	 * @return the path text
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		boolean authority = !empty(mScheme) || !empty(mHost) || !empty(mPort);
		if (authority) {
			if (!empty(mScheme)) {
				sb.append(mScheme).append(':');
			}
			sb.append("//").append(mHost == null ? "" : mHost);
			if (!empty(mPort)) {
				sb.append(':').append(mPort);
			}
		}
		String namespace = authority ? ns(mNamespace) : mNamespace;
		boolean hasNs = !empty(namespace);
		boolean hasName = !empty(mObjectName);
		if (authority && (hasNs || hasName)) {
			sb.append('/');
		}
		if (hasNs) {
			sb.append(namespace);
			if (hasName) {
				sb.append(':');
			}
		}
		if (hasName) {
			sb.append(mObjectName);
			for (int i = 0; i < mKeys.length; i++) {
				sb.append(i == 0 ? '.' : ',').append(mKeys[i].getName()).append('=');
				appendValue(sb, mKeys[i]);
			}
		}
		return sb.toString();
	}

	private static void appendValue(StringBuilder pSb, CIMProperty<?> pKey) {
		Object value = pKey.getValue();
		int type = pKey.getDataType() == null ? CIMDataType.STRING : pKey.getDataType().getType();
		boolean plain = value != null && ((type >= CIMDataType.UINT8 && type <= CIMDataType.SINT64)
				|| type == CIMDataType.BOOLEAN || type == CIMDataType.REAL32 || type == CIMDataType.REAL64);
		if (plain) {
			pSb.append(value);
		} else {
			String text = value == null ? "" : value.toString();
			pSb.append('"').append(text.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
	}
}
