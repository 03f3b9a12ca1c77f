// Stand-in for the JSR-48 WBEM API (javax.cim): holds only the members this project calls.
package javax.cim;

/**
 * Scope bits of a qualifier type.
 */
public class CIMScope {

	/** Class scope. */
	public static final int CLASS = 1;
	/** Association scope. */
	public static final int ASSOCIATION = 2;
	/** Indication scope. */
	public static final int INDICATION = 4;
	/** Property scope. */
	public static final int PROPERTY = 8;
	/** Reference scope. */
	public static final int REFERENCE = 0x10;
	/** Method scope. */
	public static final int METHOD = 0x20;
	/** Parameter scope. */
	public static final int PARAMETER = 0x40;
	/** Any scope. */
	public static final int ANY = 127;

	private CIMScope() {
	}
}
