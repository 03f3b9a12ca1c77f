/*
 * Feeds MOF text to MOFParser through a Collector that records qualifier types, classes and
 * instances in the order the parser hands them over. The tests then check the values, qualifiers,
 * flavors, references and inheritance of what was collected. Most inputs start with QUALIFIERS,
 * which sets the namespace and declares the qualifiers that the class text uses. The round-trip
 * tests regenerate MOF with MOFStyle, parse it again, and expect equal class lists.
 */
package com.ws.cim.mof.compiler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ws.cim.mof.MOFStyle;

import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.wbem.WBEMException;

import org.junit.Test;

public class MOFParserTest {

	private static final String QUALIFIERS = "#pragma namespace (\"root/test\")\n"
			+ "Qualifier Association : boolean = false, Scope(association), Flavor(DisableOverride, ToSubclass);\n"
			+ "Qualifier Key : boolean = false, Scope(property, reference), Flavor(DisableOverride);\n"
			+ "Qualifier Description : string = null, Scope(any), Flavor(Translatable);\n"
			+ "Qualifier MaxLen : uint32 = null, Scope(property, parameter);\n"
			+ "Qualifier ValueMap : string[], Scope(property, method, parameter);\n"
			+ "Qualifier In : boolean = true, Scope(parameter);\n";

	/**
	 * The Description value is two adjacent string literals with escaped quotes and a newline.
	 * Reset mixes an array-valued qualifier, an overridden In and a REF parameter. Test_Link is an
	 * association keyed by two references.
	 */
	private static final String CLASSES = "// classes\n"
			+ "[Description (\"A \\\"test\\\" class\\n\" \"in two parts\")]\n"
			+ "class Test_Element {\n"
			+ "  [Key, MaxLen (16)] string Name;\n"
			+ "  uint16 States[] = {2, 3};\n"
			+ "  datetime Since = \"20240101120000.000000+060\";\n"
			+ "  char16 Sep = '\\'';\n"
			+ "  real64 Ratio = -1.5e2;\n"
			+ "  uint32 Reset([In, ValueMap {\"1\", \"2\"}] uint16 Mode, [In (false)] Test_Element REF Result, string Log[]);\n"
			+ "};\n"
			+ "[Association]\n"
			+ "class Test_Link {\n"
			+ "  [Key] Test_Element REF Left;\n"
			+ "  [Key] Test_Element REF Right;\n"
			+ "};\n";

	/**
	 * The first instance gets alias $E1, and the second instance refers to it through that alias.
	 * Right is given as a string that holds an object path.
	 */
	private static final String INSTANCES = "instance of Test_Element as $E1 { Name = \"one\"; States = {4}; };\n"
			+ "instance of Test_Link { Left = $E1; Right = \"Test_Element.Name=\\\"two\\\"\"; };\n";

	/** Collects what the parser hands over. */
	private static class Collector implements MOFParserHandler {
		/**
		 * Each list fills in callback order, so index 0 is the first item of that kind in the MOF.
		 */
		final List<CIMQualifierType<?>> mQualifierTypes = new ArrayList<CIMQualifierType<?>>();
		final List<CIMClass> mClasses = new ArrayList<CIMClass>();
		final List<CIMInstance> mInstances = new ArrayList<CIMInstance>();

		public void fixInstanceProperty(String pClassName, CIMMutableProperty pProperty) {
		}

		public String getNamespace(String pNamespace) {
			return pNamespace;
		}

		public CIMDataType getQualifierTypeDataType(String pName) {
			return null;
		}

		public void processClass(CIMMutableClass pClass) {
			mClasses.add(pClass.getCIMClass());
		}

		public void processInstance(CIMMutableInstance pInstance) {
			mInstances.add(pInstance.getCIMInstance());
		}

		public boolean processPragma(CIMMutablePragma pPragma) {
			return true;
		}

		public void processQualifierType(CIMMutableQualifierType pQualifierType) {
			mQualifierTypes.add(pQualifierType.getCIMQualifierType());
		}
	}

	/**
	 * No call follows the constructor, so MOFParser parses during construction and the collector
	 * is already full when it is returned.
	 */
	private static Collector parse(String pMOF) throws WBEMException {
		Collector c = new Collector();
		new MOFParser(c, pMOF);
		return c;
	}

	@Test
	public void parsesQualifierTypesClassesAndInstances() throws WBEMException {
		Collector c = parse(QUALIFIERS + CLASSES + INSTANCES);

		CIMQualifierType<?> key = c.mQualifierTypes.get(1);
		// Scope(property, reference) becomes the bitwise OR of the two scope constants.
		assertEquals(CIMScope.PROPERTY | CIMScope.REFERENCE, key.getScope());
		assertEquals(1, key.getFlavor());
		assertEquals(CIMDataType.STRING_ARRAY_T, c.mQualifierTypes.get(4).getDataType());

		CIMClass element = c.mClasses.get(0);
		assertEquals("root/test", element.getObjectPath().getNamespace());
		// The two literals are joined with no separator, the escaped quotes become plain quotes,
		// and the backslash-n becomes a newline.
		assertEquals("A \"test\" class\nin two parts", element.getQualifierValue("Description"));
		assertEquals(4, element.getQualifier("Description").getFlavor());
		assertTrue(element.isKeyed() && element.getProperty("Name").isKey());
		// MaxLen (16) becomes an UnsignedInteger32 because its qualifier declaration types it
		// uint32.
		assertEquals(new UnsignedInteger32(16), element.getProperty("Name").getQualifierValue("MaxLen"));
		// The {2, 3} default follows the property's uint16[] type, so each element becomes an
		// UnsignedInteger16.
		assertArrayEquals(new UnsignedInteger16[] { new UnsignedInteger16(2), new UnsignedInteger16(3) },
				(Object[]) element.getProperty("States").getValue());
		assertEquals('\'', element.getProperty("Sep").getValue());
		// -1.5e2 is -1.5 times 100, which is the Double -150.0.
		assertEquals(-150.0, element.getProperty("Ratio").getValue());
		CIMMethod<?> reset = element.getMethod("Reset");
		assertEquals(CIMDataType.UINT32_T, reset.getDataType());
		// [In (false)] overrides the declared default of true.
		assertEquals(Boolean.FALSE, reset.getParameter("Result").getQualifier("In").getValue());
		assertEquals("Test_Element", reset.getParameter("Result").getDataType().getRefClassName());
		assertEquals(CIMDataType.STRING_ARRAY_T, reset.getParameter("Log").getDataType());
		assertTrue(c.mClasses.get(1).isAssociation());

		CIMInstance one = c.mInstances.get(0);
		// Name is the key, so its value "one" also appears as a key of the instance's path.
		assertEquals("one", one.getObjectPath().getKey("Name").getValue());
		assertArrayEquals(new UnsignedInteger16[] { new UnsignedInteger16(4) }, (Object[]) one.getPropertyValue("States"));
		CIMInstance link = c.mInstances.get(1);
		// The alias $E1 resolves to the first instance's full object path.
		assertEquals(one.getObjectPath(), link.getPropertyValue("Left"));
		// The string given for Right is parsed into an object path whose key Name has the value
		// "two".
		assertEquals("two", ((CIMObjectPath) link.getPropertyValue("Right")).getKey("Name").getValue());
	}

	@Test
	public void instanceTakesKeysAndTypesFromSuperclasses() throws WBEMException {
		// Test_Sub declares nothing itself, so Name can only be a key, and States can only be
		// uint16, through Test_Element.
		CIMInstance sub = parse(QUALIFIERS + CLASSES + "class Test_Sub : Test_Element { };\n"
				+ "instance of Test_Sub { Name = \"s\"; States = {7}; };\n").mInstances.get(0);
		assertEquals("s", sub.getObjectPath().getKey("Name").getValue());
		assertArrayEquals(new UnsignedInteger16[] { new UnsignedInteger16(7) }, (Object[]) sub.getPropertyValue("States"));
	}

	@Test
	public void generatedMOFParsesBackToEqualClasses() throws WBEMException {
		List<CIMClass> classes = parse(QUALIFIERS + CLASSES).mClasses;
		MOFStyle style = new MOFStyle();
		String mof = style.generateMOF(classes.get(0)) + style.generateMOF(classes.get(1));
		// List equality compares the classes one by one in order, so the MOF is generated in the
		// order the classes were parsed.
		assertEquals(classes, parse(QUALIFIERS + mof).mClasses);
	}

	@Test
	public void hexEscapesAndColonsInValuesSurviveARoundTrip() throws WBEMException {
		// The Description value holds a colon between spaces and a hex escape, which are the two
		// things the round trip must keep.
		List<CIMClass> classes = parse(QUALIFIERS + "[Description (\"a : b\\x41\")] class Test_Hex { };\n").mClasses;
		// The hex escape is expanded to the single character that the expected value shows.
		assertEquals("a : bA", classes.get(0).getQualifierValue("Description"));
		assertEquals(classes, parse(QUALIFIERS + new MOFStyle().generateMOF(classes.get(0))).mClasses);
	}

	@Test(expected = WBEMException.class)
	public void syntaxErrorIsReported() throws WBEMException {
		// The property declaration lacks its closing semicolon, so parsing must throw a
		// WBEMException.
		parse("class Broken { string Name };");
	}
}
