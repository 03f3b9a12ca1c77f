/*
 * Builds a change request that fills the schema, document and DSP parts. The schema part's old and
 * new classes are parsed from MOF through CRMOFParserHandler. One test writes the request to XML,
 * reads it back and writes it again, then compares the two files as UTF-8 text. Another renders
 * HTML from the XML and looks for the CR number. A third checks that Splitter keeps empty pieces.
 */
package com.ws.dmtf.cr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ws.cim.mof.compiler.MOFParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.cim.CIMClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A change request with a schema, a document and a DSP part is written, read back and written
 * again; its HTML copy names the CR.
 */
public class ChangeRequestTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * MOFParser parses in its constructor, and the handler then hands back the class it collected.
	 */
	private static CIMClass parse(String mof) throws Exception {
		CRMOFParserHandler handler = new CRMOFParserHandler();
		new MOFParser(handler, mof);
		return handler.getCIMClass();
	}

	/**
	 * The new class differs from the original by a higher Version and an added Experimental Speed
	 * property, so the schema part records a real change.
	 */
	private static ChangeRequest changeRequest() throws Exception {
		ChangeRequest cr = new ChangeRequest();
		cr.setCRNumber("CR00042.001");
		cr.setDateOriginated("2024-01-02");
		cr.setDateModified("2024-02-03");
		cr.setAuthorName("Ann");
		cr.setAuthorEmail("ann@example.org");
		cr.setDescription("Adds a speed");
		cr.setBackground("Fans differ");
		cr.setRequestedChange("Add Speed");
		cr.addDiscussionPoint(new CRDiscussionPoint("Bob", "DMTF", "001", "Fine", CRResolutionEnum.ACCEPTED, ""));
		cr.addChangeHistory(new CRChangeHistory("2024-01-02", "001", "First"));
		SchemaChangeRequest scr = new SchemaChangeRequest();
		scr.setStatus(SchemaStatusEnum.Experimental.toString());
		scr.setOriginalClass(parse("[Version (\"2.1.0\")] class CIM_Fan { [Key] string Name; };"));
		scr.setNewClass(parse("[Version (\"2.2.0\")] class CIM_Fan { [Key] string Name; [Experimental] uint32 Speed; };"));
		cr.setSchemaChangeRequest(scr);
		DocumentChangeRequest doc = new DocumentChangeRequest();
		doc.setName("DSP1000");
		doc.addSupportFile("a.mof");
		doc.addSupportFile("b.mof");
		cr.setDocumentChangeRequest(doc);
		DSPChangeRequest dsp = new DSPChangeRequest();
		dsp.setFasttrack(true);
		cr.setDSPChangeRequest(dsp);
		return cr;
	}

	@Test
	public void writeReadWriteKeepsEachPart() throws Exception {
		// newFile creates both files up front, so each write replaces an existing empty file.
		File first = mFolder.newFile("first.xml");
		File second = mFolder.newFile("second.xml");
		ChangeRequest cr = changeRequest();
		cr.write(first.getPath());
		ChangeRequest read = ChangeRequest.read(first.getPath());
		read.write(second.getPath());

		assertEquals("Add Speed", read.getRequestedChange());
		assertTrue(read.getDSPRequestInfo().isFasttrack());
		assertEquals(Arrays.asList("a.mof", "b.mof"), read.getDocumentChangeRequest().getSupportFiles());
		// Only the number of properties in the new class is compared: 2, Name and Speed.
		assertEquals(cr.getSchemaChangeRequest().getNewClass().getProperties().length,
				read.getSchemaChangeRequest().getNewClass().getProperties().length);
		// The second file can only match the first if read keeps everything that write emits.
		assertEquals(new String(Files.readAllBytes(first.toPath()), "UTF-8"), new String(Files.readAllBytes(second.toPath()), "UTF-8"));
	}

	@Test
	public void htmlNamesTheChangeRequest() throws Exception {
		File xml = mFolder.newFile("cr.xml");
		// Unlike the XML file, the HTML file is not created beforehand; writeHTML produces it.
		File html = new File(mFolder.getRoot(), "cr.html");
		ChangeRequest cr = changeRequest();
		cr.write(xml.getPath());
		// The HTML is rendered from the XML just written, so write must run before writeHTML.
		cr.writeHTML(xml.getPath(), html.getPath(), "DMTF", true);

		assertTrue(new String(Files.readAllBytes(html.toPath()), "UTF-8").contains("CR00042.001"));
	}

	@Test
	public void splitterKeepsEmptyParts() {
		// With the pattern "<A>|</A>" and true, both the pieces and the delimiters are kept.
		// "<A></A>x" splits into an empty start, "<A>", an empty piece between the tags, "</A>"
		// and "x".
		assertArrayEquals(new String[] {"", "<A>", "", "</A>", "x"}, new Splitter("<A>|</A>", true).split("<A></A>x"));
	}
}
