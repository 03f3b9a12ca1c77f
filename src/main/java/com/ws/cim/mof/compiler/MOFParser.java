/*
 * Reads MOF text token by token with one token of lookahead in mToken, and builds javax.cim
 * qualifier types, classes and instances. It reports each declaration to the handler as soon as it
 * is complete. The constructor does all the parsing, and each declaration is dispatched by
 * parseDeclaration to a specific parse method. Values are read in two steps: parseValue returns
 * neutral forms (BigInteger, BigDecimal, String and so on), and convert turns them into the Java
 * type of the declared or inferred data type. Qualifier types, classes and aliases parsed earlier
 * are kept in maps, so later declarations can look up their types, keys and references.
 */
package com.ws.cim.mof.compiler;

import com.ws.cim3.mof.MOFCompConstants;
import com.ws.cim3.mof.MOFCompTokenManager;
import com.ws.cim3.mof.SimpleCharStream;
import com.ws.cim3.mof.Token;
import com.ws.cim3.mof.TokenMgrError;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTime;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMDateTimeInterval;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger64;
import javax.cim.UnsignedInteger8;
import javax.wbem.WBEMException;

/**
 * Parses DSP0221 MOF text (pragmas, qualifier type, class and instance declarations) into javax.cim
 * objects and hands each declaration to a MOFParserHandler. The lexer is MOFCompTokenManager.
 */
public class MOFParser implements MOFCompConstants {

	/** MOF data type names, indexed by CIMDataType type code (14 is a reference). */
	public static final String[] TYPES = { "uint8", "sint8", "uint16", "sint16", "uint32", "sint32", "uint64",
			"sint64", "string", "boolean", "real32", "real64", "datetime", "char16", "ref", "object" };

	/** MOF flavor names; the name at index i sets flavor bit 1 << i. */
	public static final String[] FLAVORS = { "DisableOverride", "Restricted", "Translatable" };

	/** MOF scope names; the name at index i sets scope bit 1 << i. */
	public static final String[] SCOPES = { "Class", "Association", "Indication", "Property", "Reference", "Method",
			"Parameter" };

	/**
	 * Entry 14 (reference) is null in both tables because a reference type needs a class name;
	 * parseType and parseArray build those with the CIMDataType constructors instead.
	 */
	private static final CIMDataType[] SCALAR_TYPES = { CIMDataType.UINT8_T, CIMDataType.SINT8_T,
			CIMDataType.UINT16_T, CIMDataType.SINT16_T, CIMDataType.UINT32_T, CIMDataType.SINT32_T,
			CIMDataType.UINT64_T, CIMDataType.SINT64_T, CIMDataType.STRING_T, CIMDataType.BOOLEAN_T,
			CIMDataType.REAL32_T, CIMDataType.REAL64_T, CIMDataType.DATETIME_T, CIMDataType.CHAR16_T, null,
			CIMDataType.OBJECT_T };

	private static final CIMDataType[] ARRAY_TYPES = { CIMDataType.UINT8_ARRAY_T, CIMDataType.SINT8_ARRAY_T,
			CIMDataType.UINT16_ARRAY_T, CIMDataType.SINT16_ARRAY_T, CIMDataType.UINT32_ARRAY_T,
			CIMDataType.SINT32_ARRAY_T, CIMDataType.UINT64_ARRAY_T, CIMDataType.SINT64_ARRAY_T,
			CIMDataType.STRING_ARRAY_T, CIMDataType.BOOLEAN_ARRAY_T, CIMDataType.REAL32_ARRAY_T,
			CIMDataType.REAL64_ARRAY_T, CIMDataType.DATETIME_ARRAY_T, CIMDataType.CHAR16_ARRAY_T, null,
			CIMDataType.OBJECT_ARRAY_T };

	/**
	 * Element classes for convert's typed arrays, so an uint8 array becomes an UnsignedInteger8[]
	 * rather than an Object[].
	 */
	private static final Class<?>[] VALUE_CLASSES = { UnsignedInteger8.class, Byte.class, UnsignedInteger16.class,
			Short.class, UnsignedInteger32.class, Integer.class, UnsignedInteger64.class, Long.class, String.class,
			Boolean.class, Float.class, Double.class, CIMDateTime.class, Character.class, CIMObjectPath.class,
			Object.class };

	private final MOFParserHandler mHandler;
	private final MOFCompTokenManager mLexer;
	/**
	 * The current lookahead token; next, accept and expect all move it forward.
	 */
	private Token mToken;
	private String mNamespace;
	/**
	 * mQualifierTypes and mClasses are keyed by lower-cased name so lookups ignore case, while
	 * mAliases is keyed by the exact alias token text.
	 */
	private final Map<String, CIMQualifierType<?>> mQualifierTypes = new HashMap<String, CIMQualifierType<?>>();
	private final Map<String, CIMClass> mClasses = new HashMap<String, CIMClass>();
	private final Map<String, CIMObjectPath> mAliases = new HashMap<String, CIMObjectPath>();

	/**
	 * Parses the whole text and reports every declaration to the handler.
	 *
	 * @param pHandler receives the declarations
	 * @param pMOFText MOF text
	 * @throws WBEMException on a syntax error (CIM_ERR_FAILED, with line and column) or from the handler
	 */
	public MOFParser(MOFParserHandler pHandler, String pMOFText) throws WBEMException {
		mHandler = pHandler;
		// Gives the lexer a closing line break after the last line of the text.
		mLexer = new MOFCompTokenManager(new SimpleCharStream(new StringReader(pMOFText + "\n")));
		try {
			mToken = mLexer.getNextToken();
			while (mToken.kind != EOF)
				parseDeclaration();
		} catch (TokenMgrError e) {
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getMessage());
		} catch (IllegalArgumentException e) {
			// Catches unknown scope or flavor names from bit, and NumberFormatException from value
			// conversion, and adds the current token's position; for example, sint8 value 300
			// fails in Byte.valueOf and is reported here.
			throw error(e.getMessage());
		}
	}

	private void parseDeclaration() throws WBEMException {
		if (mToken.kind == PRAGMA) {
			next();
			String name = word();
			expect(LPAREN);
			CIMMutablePragma pragma = new CIMMutablePragma(name, stringValue());
			expect(RPAREN);
			if (mHandler.processPragma(pragma) && "namespace".equalsIgnoreCase(name))
				mNamespace = pragma.getValue();
			return;
		}
		if (mToken.kind == IDENTIFIER && "qualifier".equalsIgnoreCase(mToken.image)) {
			parseQualifierType();
			return;
		}
		// Qualifiers are read before the keyword because a class can be preceded by a qualifier
		// list.
		List<CIMQualifier<?>> qualifiers = parseQualifiers();
		if (mToken.kind == CLASS)
			parseClass(qualifiers);
		else if (mToken.kind == INSTANCE)
			parseInstance();
		else
			throw error("class, instance, qualifier or #pragma expected");
	}

	private void parseQualifierType() throws WBEMException {
		next();
		String name = word();
		expect(COLON);
		// The array suffix follows the type directly here, whereas for properties it follows the
		// name.
		CIMDataType type = parseArray(parseType());
		Object value = accept(EQUALS) ? convert(parseValue(), type) : null;
		int scope = 0;
		int flavor = 0;
		while (accept(COMMA)) {
			boolean isScope = mToken.kind == SCOPE;
			String list = word();
			if (!isScope && !"flavor".equalsIgnoreCase(list))
				throw error("Scope or Flavor expected");
			expect(LPAREN);
			do {
				String item = word();
				// "Any" sets every scope bit through CIMScope.ANY; any other name sets 1 << its
				// index in SCOPES.
				if (isScope)
					scope |= "any".equalsIgnoreCase(item) ? CIMScope.ANY : bit(SCOPES, item);
				else
					flavor = flavor(flavor, item);
			} while (accept(COMMA));
			expect(RPAREN);
		}
		expect(SEMICOLON);
		CIMQualifierType<?> qt = new CIMQualifierType<Object>(path(name, null), type, value, scope, flavor);
		// Stored so that later qualifier lists take this type and default flavor.
		mQualifierTypes.put(name.toLowerCase(), qt);
		mHandler.processQualifierType(new CIMMutableQualifierType(qt));
	}

	private void parseClass(List<CIMQualifier<?>> pQualifiers) throws WBEMException {
		next();
		String name = word();
		String superClass = accept(COLON) ? word() : null;
		expect(LBRACE);
		List<CIMClassProperty<?>> properties = new ArrayList<CIMClassProperty<?>>();
		List<CIMMethod<?>> methods = new ArrayList<CIMMethod<?>>();
		boolean keyed = false;
		while (!accept(RBRACE)) {
			List<CIMQualifier<?>> qualifiers = parseQualifiers();
			CIMDataType type = parseType();
			String featureName = word();
			// A parenthesis after the name marks a method, otherwise it is a property; the
			// method's type takes no array suffix.
			if (accept(LPAREN)) {
				List<CIMParameter<?>> parameters = new ArrayList<CIMParameter<?>>();
				while (!accept(RPAREN)) {
					// A comma is required between parameters but not before the first one.
					if (!parameters.isEmpty())
						expect(COMMA);
					List<CIMQualifier<?>> paramQualifiers = parseQualifiers();
					CIMDataType paramType = parseType();
					String paramName = word();
					parameters.add(new CIMParameter<Object>(paramName, parseArray(paramType), array(paramQualifiers)));
				}
				methods.add(new CIMMethod<Object>(featureName, type, array(qualifiers),
						parameters.toArray(new CIMParameter<?>[0]), false));
			} else {
				type = parseArray(type);
				Object value = accept(EQUALS) ? convert(parseValue(), type) : null;
				// A property is a key only when its Key qualifier is exactly Boolean TRUE; the
				// class counts as keyed when any property is.
				boolean key = isTrue(qualifiers, "Key");
				keyed |= key;
				properties.add(new CIMClassProperty<Object>(featureName, type, value, array(qualifiers), key, false));
			}
			expect(SEMICOLON);
		}
		expect(SEMICOLON);
		CIMClass clazz = new CIMClass(path(name, null), superClass, array(pQualifiers),
				properties.toArray(new CIMClassProperty<?>[0]), methods.toArray(new CIMMethod<?>[0]),
				isTrue(pQualifiers, "Association"), keyed);
		// Stored so that later instances of this class find their property types and keys.
		mClasses.put(name.toLowerCase(), clazz);
		mHandler.processClass(new CIMMutableClass(clazz));
	}

	private void parseInstance() throws WBEMException {
		next();
		expect(OF);
		String className = word();
		String alias = null;
		if (accept(AS)) {
			// The name after AS must be lexed as an alias token; an ordinary identifier is
			// rejected here.
			if (mToken.kind != ALIAS_IDENTIFIER)
				throw error("alias expected");
			alias = next().image;
		}
		expect(LBRACE);
		List<CIMProperty<?>> properties = new ArrayList<CIMProperty<?>>();
		List<CIMProperty<?>> keys = new ArrayList<CIMProperty<?>>();
		while (!accept(RBRACE)) {
			// Qualifiers on instance properties are read and then dropped.
			parseQualifiers();
			String name = word();
			expect(EQUALS);
			Object raw = parseValue();
			expect(SEMICOLON);
			CIMClassProperty<?> declared = declared(className, name);
			// The type comes from the class declaration when one was parsed, otherwise it is
			// guessed from the value, so an undeclared 5 becomes sint64.
			CIMDataType type = declared == null ? inferType(raw) : declared.getDataType();
			CIMMutableProperty property = new CIMMutableProperty(name, type, convert(raw, type));
			// The handler can replace the type and value, so the property is built from the holder
			// afterwards.
			mHandler.fixInstanceProperty(className, property);
			boolean key = declared != null && declared.isKey();
			CIMProperty<?> p = new CIMProperty<Object>(name, property.getDataType(), property.getValue(), key);
			properties.add(p);
			if (key)
				keys.add(p);
		}
		expect(SEMICOLON);
		// Only key properties go into the object path, which becomes the value that later
		// references to the alias resolve to.
		CIMObjectPath path = path(className, keys.toArray(new CIMProperty<?>[0]));
		if (alias != null)
			mAliases.put(alias, path);
		mHandler.processInstance(new CIMMutableInstance(new CIMInstance(path, properties.toArray(new CIMProperty<?>[0]))));
	}

	/**
	 * Returns the property as the class or its nearest superclass parsed before declares it, or null.
	 */
	private CIMClassProperty<?> declared(String pClassName, String pName) {
		// Walks up the superclass chain and stops at the first class that declares the name; the
		// result is null if the chain reaches a class that was not parsed.
		CIMClass c = mClasses.get(pClassName.toLowerCase());
		while (c != null && c.getProperty(pName) == null)
			c = c.getSuperClassName() == null ? null : mClasses.get(c.getSuperClassName().toLowerCase());
		return c == null ? null : c.getProperty(pName);
	}

	/**
	 * Reads an optional qualifier list "[Name(value) : Flavor ..., ...]".
	 */
	private List<CIMQualifier<?>> parseQualifiers() throws WBEMException {
		List<CIMQualifier<?>> qualifiers = new ArrayList<CIMQualifier<?>>();
		if (!accept(LBRACKET))
			return qualifiers;
		do {
			String name = word();
			// A value is either in parentheses or given as a bare brace array, as in Values {"a",
			// "b"}.
			boolean hasValue = mToken.kind == LPAREN || mToken.kind == LBRACE;
			Object raw = null;
			if (accept(LPAREN)) {
				raw = parseValue();
				expect(RPAREN);
			} else if (hasValue)
				raw = parseValue();
			CIMQualifierType<?> qt = mQualifierTypes.get(name.toLowerCase());
			// The type comes from a parsed qualifier type first, then from the handler, then from
			// the value; a qualifier with no value and no known type is boolean.
			CIMDataType type = qt != null ? qt.getDataType() : mHandler.getQualifierTypeDataType(name);
			if (type == null)
				type = hasValue ? inferType(raw) : CIMDataType.BOOLEAN_T;
			// A bare scalar boolean qualifier such as [Key] means TRUE.
			if (!hasValue && type.getType() == CIMDataType.BOOLEAN && !type.isArray())
				raw = Boolean.TRUE;
			// Flavors written after the colon modify the declared default flavor instead of
			// replacing it.
			int flavor = qt != null ? qt.getFlavor() : 0;
			if (accept(COLON))
				while (mToken.kind != COMMA && mToken.kind != RBRACKET)
					flavor = flavor(flavor, word());
			qualifiers.add(new CIMQualifier<Object>(name, type, convert(raw, type), flavor));
		} while (accept(COMMA));
		expect(RBRACKET);
		return qualifiers;
	}

	/**
	 * Reads a data type: a type name, or "ClassName REF".
	 */
	private CIMDataType parseType() throws WBEMException {
		String name = word();
		if (accept(REF))
			return new CIMDataType(name);
		// Index 14 is skipped so that "ref" alone is not a type name; references need the REF form
		// above.
		for (int i = 0; i < TYPES.length; i++)
			if (i != CIMDataType.REFERENCE && TYPES[i].equalsIgnoreCase(name))
				return SCALAR_TYPES[i];
		throw error("data type expected");
	}

	/**
	 * Reads an optional array suffix "[]" or "[n]" and returns the array type of pType.
	 */
	private CIMDataType parseArray(CIMDataType pType) throws WBEMException {
		if (!accept(LBRACKET))
			return pType;
		// An empty "[]" gives size 0 and the predefined variable array type, while "[4]" builds a
		// fixed-size type of that length.
		int size = mToken.kind == RBRACKET ? 0 : ((BigInteger) parseValue()).intValue();
		expect(RBRACKET);
		if (pType.getType() == CIMDataType.REFERENCE)
			return new CIMDataType(pType.getRefClassName(), size);
		return size == 0 ? ARRAY_TYPES[pType.getType()] : new CIMDataType(pType.getType(), size);
	}

	/**
	 * Reads a value as parsed (String, Character, Boolean, BigInteger, BigDecimal, CIMObjectPath for an
	 * alias, Object[] for "{...}", or null) for convert to turn into the Java type of its data type.
	 */
	private Object parseValue() throws WBEMException {
		Token t = mToken;
		switch (t.kind) {
		case LBRACE:
			next();
			List<Object> values = new ArrayList<Object>();
			while (!accept(RBRACE)) {
				if (!values.isEmpty())
					expect(COMMA);
				values.add(parseValue());
			}
			// Elements may be nested values or null, because each element is parsed recursively.
			return values.toArray();
		case STRING_VALUE:
			return stringValue();
		case CHAR_VALUE:
			next();
			return Character.valueOf(unescape(t.image).charAt(0));
		case TRUE:
		case FALSE:
			next();
			return Boolean.valueOf(t.kind == TRUE);
		case NULL:
			next();
			return null;
		case ALIAS_IDENTIFIER:
			next();
			if (!mAliases.containsKey(t.image))
				throw error("unknown alias " + t.image);
			return mAliases.get(t.image);
		case REAL_VALUE:
			next();
			return new BigDecimal(t.image);
		case BINARY_VALUE:
			next();
			// Drops the final suffix character of a binary literal before reading it in base 2.
			return new BigInteger(t.image.substring(0, t.image.length() - 1), 2);
		case OCTAL_VALUE:
			next();
			return new BigInteger(t.image, 8);
		case HEX_VALUE:
			next();
			// Skips the two-character hex prefix.
			return new BigInteger(t.image.substring(2), 16);
		case DECIMAL_VALUE:
		case NEGATIVE_DECIMAL_VALUE:
		case ZERO_VALUE:
			next();
			// A leading '+' is removed before the BigInteger is built.
			return new BigInteger(t.image.startsWith("+") ? t.image.substring(1) : t.image);
		default:
			throw error("value expected");
		}
	}

	/**
	 * Reads one or more adjacent string literals as one string.
	 */
	private String stringValue() throws WBEMException {
		if (mToken.kind != STRING_VALUE)
			throw error("string expected");
		StringBuilder sb = new StringBuilder();
		// Adjacent literals are joined, so "ab" "cd" reads as "abcd".
		while (mToken.kind == STRING_VALUE)
			sb.append(unescape(next().image));
		return sb.toString();
	}

	/**
	 * Strips the quotes of a string or char16 literal and resolves its escapes.
	 */
	private static String unescape(String pLiteral) {
		StringBuilder sb = new StringBuilder();
		// The loop runs inside the first and last characters, which are the quotes.
		for (int i = 1; i < pLiteral.length() - 1; i++) {
			char c = pLiteral.charAt(i);
			if (c == '\\') {
				c = pLiteral.charAt(++i);
				int k = "btnfr".indexOf(c);
				if (k >= 0)
					c = "\b\t\n\f\r".charAt(k);
				else if (c == 'x' || c == 'X') {
					int end = i + 1;
					while (end < pLiteral.length() - 1 && end < i + 5
							&& Character.digit(pLiteral.charAt(end), 16) >= 0)
						end++;
					if (end > i + 1) {
						c = (char) Integer.parseInt(pLiteral.substring(i + 1, end), 16);
						i = end - 1;
					}
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Returns the data type a value takes when no declaration gives one.
	 */
	private static CIMDataType inferType(Object pRaw) {
		// An array takes its type from its first non-null element; an empty or all-null array is a
		// string array.
		if (pRaw instanceof Object[]) {
			for (Object o : (Object[]) pRaw)
				if (o != null) {
					CIMDataType t = inferType(o);
					// A reference element gives a variable-size reference array to the same class.
					return t.getType() == CIMDataType.REFERENCE ? new CIMDataType(t.getRefClassName(), 0)
							: ARRAY_TYPES[t.getType()];
				}
			return CIMDataType.STRING_ARRAY_T;
		}
		if (pRaw instanceof CIMObjectPath)
			return new CIMDataType(((CIMObjectPath) pRaw).getObjectName());
		if (pRaw instanceof Boolean)
			return CIMDataType.BOOLEAN_T;
		if (pRaw instanceof BigInteger)
			return CIMDataType.SINT64_T;
		if (pRaw instanceof BigDecimal)
			return CIMDataType.REAL64_T;
		if (pRaw instanceof Character)
			return CIMDataType.CHAR16_T;
		return CIMDataType.STRING_T;
	}

	/**
	 * Turns a parsed value into the Java type of pType; a scalar given for an array type becomes a
	 * one-element array.
	 */
	private static Object convert(Object pRaw, CIMDataType pType) {
		if (pRaw == null || !pType.isArray())
			return convertScalar(pRaw, pType.getType());
		// A scalar value for an array type is wrapped, so 3 for uint8[] becomes a one-element
		// UnsignedInteger8 array.
		Object[] raw = pRaw instanceof Object[] ? (Object[]) pRaw : new Object[] { pRaw };
		Object[] result = (Object[]) Array.newInstance(VALUE_CLASSES[pType.getType()], raw.length);
		for (int i = 0; i < raw.length; i++)
			result[i] = convertScalar(raw[i], pType.getType());
		return result;
	}

	private static Object convertScalar(Object pRaw, int pType) {
		if (pRaw == null)
			return null;
		// Every conversion goes through the text form, so BigInteger 7 given for real32 becomes
		// Float 7.0.
		String s = pRaw.toString();
		switch (pType) {
		case CIMDataType.UINT8:
			return new UnsignedInteger8(s);
		case CIMDataType.SINT8:
			return Byte.valueOf(s);
		case CIMDataType.UINT16:
			return new UnsignedInteger16(s);
		case CIMDataType.SINT16:
			return Short.valueOf(s);
		case CIMDataType.UINT32:
			return new UnsignedInteger32(s);
		case CIMDataType.SINT32:
			return Integer.valueOf(s);
		case CIMDataType.UINT64:
			return new UnsignedInteger64(s);
		case CIMDataType.SINT64:
			return Long.valueOf(s);
		case CIMDataType.BOOLEAN:
			return pRaw instanceof Boolean ? pRaw : Boolean.valueOf(s);
		case CIMDataType.REAL32:
			return Float.valueOf(s);
		case CIMDataType.REAL64:
			return Double.valueOf(s);
		case CIMDataType.DATETIME:
			// A datetime whose character at index 21 is ':' is an interval; all other datetimes
			// are read as absolute.
			return s.length() > 21 && s.charAt(21) == ':' ? new CIMDateTimeInterval(s) : new CIMDateTimeAbsolute(s);
		case CIMDataType.CHAR16:
			return Character.valueOf(s.charAt(0));
		case CIMDataType.REFERENCE:
			return pRaw instanceof CIMObjectPath ? pRaw : new CIMObjectPath(s);
		case CIMDataType.STRING:
			return s;
		default:
			// Object-typed values are kept as parsed.
			return pRaw;
		}
	}

	private static int bit(String[] pNames, String pName) {
		for (int i = 0; i < pNames.length; i++)
			if (pNames[i].equalsIgnoreCase(pName))
				return 1 << i;
		// Unknown names raise IllegalArgumentException, which the constructor turns into a
		// positioned WBEMException.
		throw new IllegalArgumentException("unknown name " + pName);
	}

	/**
	 * Applies one flavor name: EnableOverride and ToSubclass clear the bits that DisableOverride and
	 * Restricted set.
	 */
	private static int flavor(int pFlavor, String pName) {
		// Bit 1 is DisableOverride and bit 2 is Restricted; for example, Restricted followed by
		// ToSubclass gives 2 and then 0.
		if ("EnableOverride".equalsIgnoreCase(pName))
			return pFlavor & ~1;
		if ("ToSubclass".equalsIgnoreCase(pName))
			return pFlavor & ~2;
		return pFlavor | bit(FLAVORS, pName);
	}

	private static boolean isTrue(List<CIMQualifier<?>> pQualifiers, String pName) {
		// The first qualifier with a matching name decides, and only a Boolean TRUE value counts.
		for (CIMQualifier<?> q : pQualifiers)
			if (q.getName().equalsIgnoreCase(pName))
				return Boolean.TRUE.equals(q.getValue());
		return false;
	}

	private static CIMQualifier<?>[] array(List<CIMQualifier<?>> pQualifiers) {
		return pQualifiers.toArray(new CIMQualifier<?>[0]);
	}

	private CIMObjectPath path(String pName, CIMProperty<?>[] pKeys) throws WBEMException {
		return new CIMObjectPath(null, null, null, mHandler.getNamespace(mNamespace), pName, pKeys);
	}

	/**
	 * Reads a name: an identifier or a keyword (qualifier names such as Association are keywords).
	 */
	private String word() throws WBEMException {
		// Keyword tokens whose kinds lie between ANY and VOID are also accepted as names, so
		// qualifier and scope names that are keywords still read as names.
		if (mToken.kind != IDENTIFIER && (mToken.kind < ANY || mToken.kind > VOID))
			throw error("name expected");
		return next().image;
	}

	private Token next() {
		// Returns the consumed token so callers can use its text.
		Token t = mToken;
		mToken = mLexer.getNextToken();
		return t;
	}

	private boolean accept(int pKind) {
		if (mToken.kind != pKind)
			return false;
		next();
		return true;
	}

	private void expect(int pKind) throws WBEMException {
		if (!accept(pKind))
			throw error("'" + (pKind == OF ? "of" : MOFCompTokenManager.jjstrLiteralImages[pKind]) + "' expected");
	}

	private WBEMException error(String pMessage) {
		// The position and text are those of the lookahead token, which is where parsing stopped.
		return new WBEMException(WBEMException.CIM_ERR_FAILED, "MOF line " + mToken.beginLine + ", column "
				+ mToken.beginColumn + ": " + pMessage + " at '" + mToken.image + "'");
	}
}
