/*
 * Builds CIM objects, writes each one with a CIMXMLElementsWriter method into a string through
 * StAX, reopens the string on the first start tag, and reads it back with the matching
 * CIMXMLElementsParser method. Each parse call is given NAMESPACE or a request path as context.
 * Equality covers both the whole object and details such as keys, flavors and the propagated flag.
 * One test instead reads hand-written XML to see how a key value without a type is taken.
 */
package com.ws.cim.xmlcim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.cim.UnsignedInteger32;
import javax.wbem.WBEMException;
import javax.wbem.WBEMOperation;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.XMLOutputFactory;

import org.junit.Test;

/**
 * A class and an instance written as CIM-XML by CIMXMLElementsWriter and read back by
 * CIMXMLElementsParser.
 */
public class CIMXMLElementsRoundTripTest {

	/**
	 * This path has namespace root/cimv2 and an empty object name, and it is passed as context to
	 * the class, instance and instance-name parses.
	 */
	private static final CIMObjectPath NAMESPACE = new CIMObjectPath(null, null, null, "root/cimv2", "", null);

	/**
	 * java.util.function types cannot declare XMLStreamException, so this interface lets the
	 * lambdas throw it.
	 */
	private interface Write {
		void to(XMLStreamWriter pWriter) throws XMLStreamException;
	}

	/** Writes an element and leaves a reader on its start tag. */
	private static XMLStreamReader roundTrip(Write pWrite) throws XMLStreamException {
		StringWriter sw = new StringWriter();
		XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
		pWrite.to(writer);
		writer.close();
		XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(sw.toString()));
		// Skips the document-start event and anything else before the first element. If nothing
		// was written, next() fails at the end of input instead of looping forever.
		while (reader.next() != XMLStreamConstants.START_ELEMENT) {
		}
		return reader;
	}

	@Test
	public void classReadsBackAsWritten() throws Exception {
		CIMQualifier<?> key = new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, Boolean.TRUE, 1);
		CIMParameter<?> force = new CIMParameter<Object>("Force", CIMDataType.BOOLEAN_T,
				new CIMQualifier<?>[] {new CIMQualifier<Boolean>("In", CIMDataType.BOOLEAN_T, Boolean.TRUE, 0)});
		// The class uses a superclass, a class qualifier with flavor 4, a key property with no
		// value, a propagated uint32 property with value 7, a string array property and a method
		// with one In parameter. The last two arguments make the class a non-association that is
		// keyed.
		CIMClass clazz = new CIMClass(new CIMObjectPath(null, null, null, "root/cimv2", "Test_Disk", null), "CIM_LogicalDevice",
				new CIMQualifier<?>[] {new CIMQualifier<String>("Description", CIMDataType.STRING_T, "A disk", 4)},
				new CIMClassProperty<?>[] {
						new CIMClassProperty<String>("Id", CIMDataType.STRING_T, null, new CIMQualifier<?>[] {key}, true, false),
						new CIMClassProperty<UnsignedInteger32>("Size", CIMDataType.UINT32_T, new UnsignedInteger32(7),
								new CIMQualifier<?>[0], false, true),
						new CIMClassProperty<String[]>("Labels", CIMDataType.STRING_ARRAY_T, new String[] {"a", "b"},
								new CIMQualifier<?>[0], false, false)},
				new CIMMethod<?>[] {new CIMMethod<Object>("Reset", CIMDataType.UINT32_T, new CIMQualifier<?>[0],
						new CIMParameter<?>[] {force}, false)}, false, true);

		CIMClass parsed = CIMXMLElementsParser.parseClass(roundTrip(w -> CIMXMLElementsWriter.writeClass(w, clazz)), NAMESPACE);

		assertEquals(clazz, parsed);
		// The object path is compared on its own as well as through the class's equals.
		assertEquals(clazz.getObjectPath(), parsed.getObjectPath());
		assertTrue(parsed.getProperty("Id").isKey() && parsed.isKeyed());
		assertEquals(1, parsed.getProperty("Id").getQualifier("Key").getFlavor());
		assertTrue(((CIMClassProperty<?>) parsed.getProperty("Size")).isPropagated());
	}

	@Test
	public void namedInstanceReadsBackAsWritten() throws Exception {
		// This instance's path holds only a class name, and it goes in as an OBJECT_T property
		// value, so it must be written and read as an embedded instance.
		CIMInstance embedded = new CIMInstance(new CIMObjectPath("Test_Part"),
				new CIMProperty<?>[] {new CIMProperty<String>("Name", CIMDataType.STRING_T, "p1")});
		// Id and Slot appear both as path keys and as properties. The other values cover the
		// uint32, boolean, datetime, string array and embedded object types.
		CIMInstance instance = new CIMInstance(new CIMObjectPath(null, null, null, "root/cimv2", "Test_Disk",
				new CIMProperty<?>[] {new CIMProperty<String>("Id", CIMDataType.STRING_T, "d1", true),
						new CIMProperty<UnsignedInteger32>("Slot", CIMDataType.UINT32_T, new UnsignedInteger32(3), true)}),
				new CIMProperty<?>[] {new CIMProperty<String>("Id", CIMDataType.STRING_T, "d1", true),
						new CIMProperty<UnsignedInteger32>("Slot", CIMDataType.UINT32_T, new UnsignedInteger32(3), true),
						new CIMProperty<UnsignedInteger32>("Size", CIMDataType.UINT32_T, new UnsignedInteger32(4096)),
						new CIMProperty<Boolean>("Ready", CIMDataType.BOOLEAN_T, Boolean.FALSE),
						new CIMProperty<CIMDateTimeAbsolute>("Made", CIMDataType.DATETIME_T,
								new CIMDateTimeAbsolute("20240102030405.000000+060")),
						new CIMProperty<String[]>("Labels", CIMDataType.STRING_ARRAY_T, new String[] {"a", "b"}),
						new CIMProperty<CIMInstance>("Part", CIMDataType.OBJECT_T, embedded)});

		CIMInstance parsed = CIMXMLElementsParser.parseValueNamedInstance(
				roundTrip(w -> CIMXMLElementsWriter.writeValueNamedInstance(w, instance)), NAMESPACE);

		assertEquals(instance, parsed);
		assertEquals(instance.getObjectPath(), parsed.getObjectPath());
		// The Slot key keeps its UnsignedInteger32 type on the way back, not just a numeric value.
		assertEquals(new UnsignedInteger32(3), parsed.getObjectPath().getKey("Slot").getValue());
	}

	/** A server may leave out a key value's TYPE: a negative number still reads as one. */
	@Test
	public void untypedNumericKeyReadsAsANumber() throws Exception {
		XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(
				"<INSTANCENAME CLASSNAME=\"Test_Port\"><KEYBINDING NAME=\"Offset\"><KEYVALUE VALUETYPE=\"numeric\">-1</KEYVALUE>"
						+ "</KEYBINDING></INSTANCENAME>"));
		// One next() moves from the document start to the INSTANCENAME start tag, which is where
		// parseInstanceName expects the reader to be.
		reader.next();

		// The numeric value -1 has no TYPE attribute, and it comes back as a Long.
		assertEquals(Long.valueOf(-1), CIMXMLElementsParser.parseInstanceName(reader, NAMESPACE).getKey("Offset").getValue());
	}

	@Test
	public void errorKeepsItsCodeAndCIMError() throws Exception {
		CIMInstance error = new CIMInstance(new CIMObjectPath("CIM_Error"),
				new CIMProperty<?>[] {new CIMProperty<String>("Message", CIMDataType.STRING_T, "no disk")});
		// The error carries the code CIM_ERR_NOT_FOUND and one CIM_Error instance with a Message
		// property.
		WBEMException e = new WBEMException(WBEMException.CIM_ERR_NOT_FOUND, "not found", new CIMInstance[] {error});

		// Besides the reader, parseError receives the request path, the operation and the class
		// name. The assertions only check the code and the embedded errors.
		WBEMException parsed = CIMXMLElementsParser.parseError(roundTrip(w -> CIMXMLElementsWriter.writeException(w, e)),
				new CIMObjectPath(null, null, null, "root/cimv2", "Test_Disk", null), WBEMOperation.GETINSTANCE, "Test_Disk");

		assertEquals(WBEMException.CIM_ERR_NOT_FOUND, parsed.getID());
		assertEquals(1, parsed.getCIMErrors().length);
		assertEquals("CIM_Error", parsed.getCIMErrors()[0].getClassName());
		assertEquals("no disk", parsed.getCIMErrors()[0].getPropertyValue("Message"));
	}
}
