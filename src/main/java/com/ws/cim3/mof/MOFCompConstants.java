package com.ws.cim3.mof;

/**
 * Token kinds and lexical states, numbered as MOFCompTokenManager returns them.
 */
public interface MOFCompConstants {

	/** End of file. */
	int EOF = 0;
	/** "//" comment (special token). */
	int SINGLE_LINE_COMMENT = 5;
	/** Block comment (special token). */
	int MULTI_LINE_COMMENT = 6;
	/** "#pragma". */
	int PRAGMA = 9;
	/** Keyword "any". */
	int ANY = 10;
	/** Keyword "as". */
	int AS = 11;
	/** Keyword "association". */
	int ASSOCIATION = 12;
	/** Keyword "class". */
	int CLASS = 13;
	/** Keyword "boolean". */
	int DT_BOOLEAN = 14;
	/** Keyword "datetime". */
	int DT_DATETIME = 15;
	/** Keyword "octetstring". */
	int DT_OCTETSTRING = 16;
	/** Keyword "real32". */
	int DT_REAL32 = 17;
	/** Keyword "real64". */
	int DT_REAL64 = 18;
	/** Keyword "sint8". */
	int DT_SINT8 = 19;
	/** Keyword "sint16". */
	int DT_SINT16 = 20;
	/** Keyword "sint32". */
	int DT_SINT32 = 21;
	/** Keyword "sint64". */
	int DT_SINT64 = 22;
	/** Keyword "string". */
	int DT_STRING = 23;
	/** Keyword "uint8". */
	int DT_UINT8 = 24;
	/** Keyword "uint16". */
	int DT_UINT16 = 25;
	/** Keyword "uint32". */
	int DT_UINT32 = 26;
	/** Keyword "uint64". */
	int DT_UINT64 = 27;
	/** Keyword "enumeration". */
	int ENUMERATION = 28;
	/** Keyword "enumerationvalue". */
	int ENUMERATIONVALUE = 29;
	/** Keyword "include". */
	int INCLUDE = 30;
	/** Keyword "instance". */
	int INSTANCE = 31;
	/** Keyword "method". */
	int METHOD = 32;
	/** Keyword "namespace". */
	int NAMESPACE = 33;
	/** Keyword "of". */
	int OF = 34;
	/** Keyword "parameter". */
	int PARAMETER = 35;
	/** Keyword "disableoverride". */
	int DISABLEOVERRIDE = 36;
	/** Keyword "enableoverride". */
	int ENABLEOVERRIDE = 37;
	/** Keyword "restricted". */
	int RESTRICTED = 38;
	/** Keyword "policy". */
	int POLICY = 39;
	/** Keyword "property". */
	int PROPERTY = 40;
	/** Keyword "reference". */
	int REFERENCE = 41;
	/** Keyword "qualifiertype". */
	int QUALIFIERTYPE = 42;
	/** Keyword "ref". */
	int REF = 43;
	/** Keyword "scope". */
	int SCOPE = 44;
	/** Keyword "structure". */
	int STRUCTURE = 45;
	/** Keyword "true". */
	int TRUE = 46;
	/** Keyword "false". */
	int FALSE = 47;
	/** Keyword "null". */
	int NULL = 48;
	/** Keyword "void". */
	int VOID = 49;
	/** Binary literal, e.g. 101b. */
	int BINARY_VALUE = 50;
	/** Octal literal, e.g. 017. */
	int OCTAL_VALUE = 51;
	/** Decimal literal, optionally with "+". */
	int DECIMAL_VALUE = 52;
	/** Negative decimal literal. */
	int NEGATIVE_DECIMAL_VALUE = 53;
	/** The literal 0. */
	int ZERO_VALUE = 54;
	/** Hexadecimal literal, e.g. 0x1F. */
	int HEX_VALUE = 55;
	/** Real literal. */
	int REAL_VALUE = 56;
	/** String literal in double quotes. */
	int STRING_VALUE = 57;
	/** Char16 literal in single quotes. */
	int CHAR_VALUE = 58;
	/** Identifier. */
	int IDENTIFIER = 59;
	/** Alias, e.g. $Alias1. */
	int ALIAS_IDENTIFIER = 60;
	/** ",". */
	int COMMA = 65;
	/** ":". */
	int COLON = 66;
	/** ";". */
	int SEMICOLON = 67;
	/** "=". */
	int EQUALS = 68;
	/** "{". */
	int LBRACE = 69;
	/** "}". */
	int RBRACE = 70;
	/** "[". */
	int LBRACKET = 71;
	/** "]". */
	int RBRACKET = 72;
	/** "(". */
	int LPAREN = 73;
	/** ")". */
	int RPAREN = 74;

	/** Lexical state. */
	int DEFAULT = 0;
}
