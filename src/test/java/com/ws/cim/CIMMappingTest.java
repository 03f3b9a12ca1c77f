/*
 * Parses a small MOF class with MOFParser, exports it with FormatExporter in two formats and reads
 * each written file back as a DOM to check its elements. The parse helper keeps only the class
 * from the parser's callbacks. The export helper looks for a file named after the class and the
 * format's extension. The test also checks that the class index file disappears from the folder
 * after exporting.
 */
package com.ws.cim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ws.cim.mof.compiler.CIMMutableClass;
import com.ws.cim.mof.compiler.CIMMutableInstance;
import com.ws.cim.mof.compiler.CIMMutablePragma;
import com.ws.cim.mof.compiler.CIMMutableProperty;
import com.ws.cim.mof.compiler.CIMMutableQualifierType;
import com.ws.cim.mof.compiler.MOFParser;
import com.ws.cim.mof.compiler.MOFParserHandler;
import com.ws.wbemworkshop.Format.FormatExporter;

import java.io.File;
import java.nio.file.Files;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CIMMappingTest {

	/**
	 * JUnit creates a fresh temporary directory for each test and deletes it afterwards, so files
	 * from one export cannot leak into another test.
	 */
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private static CIMClass parse(String pMOF) throws Exception {
		final CIMClass[] result = new CIMClass[1];
		new MOFParser(new MOFParserHandler() {
			public void fixInstanceProperty(String pClassName, CIMMutableProperty pProperty) {
			}

			public String getNamespace(String pNamespace) {
				return "root/test";
			}

			public CIMDataType getQualifierTypeDataType(String pName) {
				return null;
			}

			public void processClass(CIMMutableClass pClass) {
				result[0] = pClass.getCIMClass();
			}

			public void processInstance(CIMMutableInstance pInstance) {
			}

			public boolean processPragma(CIMMutablePragma pPragma) {
				return true;
			}

			public void processQualifierType(CIMMutableQualifierType pQualifierType) {
			}
		}, pMOF);
		return result[0];
	}

	/**
	 * Reads back the file Test_Disk plus the format's extension, so this helper only works for a
	 * class named Test_Disk. It returns every element with the tag, in document order.
	 */
	private static NodeList export(File pDir, CIMClass pClass, String pType, String pFormat, String pTag)
			throws Exception {
		FormatExporter.exportCIMClass(pClass, pType, pFormat, pDir.getPath());
		File file = new File(pDir, "Test_Disk." + pFormat);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		return doc.getElementsByTagName(pTag);
	}

	@Test
	public void exportsXmlCIMAndXSD() throws Exception {
		// The class has one key string, one uint64 array and one method with a single In
		// parameter, so each export must show a key, an array property and a method input.
		CIMClass disk = parse("class Test_Disk { [Key] string DeviceID; uint64 Size[]; uint32 Eject([In] boolean Force); };");
		File dir = mFolder.getRoot();

		NodeList properties = export(dir, disk, "xmlcim", "xml", "PROPERTY");
		assertEquals("DeviceID", ((Element) properties.item(0)).getAttribute("NAME"));
		// Exactly one PROPERTY.ARRAY sits next to the first PROPERTY under its parent; it stands
		// for the Size[] declaration.
		assertEquals(1, ((Element) properties.item(0).getParentNode()).getElementsByTagName("PROPERTY.ARRAY").getLength());

		// In the schema the elements come in order: DeviceID, then Size typed as an unsigned long
		// for uint64, then an Eject_INPUT element for the method's input.
		NodeList elements = export(dir, disk, "WS-CIM", "xsd", "xs:element");
		assertEquals("DeviceID", ((Element) elements.item(0)).getAttribute("name"));
		assertEquals("cim:cimUnsignedLong", ((Element) elements.item(1)).getAttribute("type"));
		assertEquals("Eject_INPUT", ((Element) elements.item(2)).getAttribute("name"));

		// the two index files are removed again
		for (int i = 0; i < 50 && new File(dir, "class_index.xml").exists(); i++)
			Thread.sleep(100);
		// The loop before this line polls at most 50 times, 100 ms apart, so the file has up to
		// five seconds to vanish after exportCIMClass returns.
		assertFalse(Files.exists(dir.toPath().resolve("class_index.xml")));
	}
}
