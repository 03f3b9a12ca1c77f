/*
 * Parses two versions of one MOF class, puts both into a schema change request inside a change
 * request, writes that to a temporary XML file and reads it back, expecting both class versions to
 * come back equal to the parsed ones.
 */
package com.ws.dmtf.cr;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.cim.CIMClass;

import org.junit.Test;

public class MOFStyleFormatterTest {

	/**
	 * The parser object is not kept; the parsed class is taken from the handler after the
	 * constructor returns, so the handler has to be created first and read last.
	 */
	private static CIMClass parse(String pMOF) throws Exception {
		CRMOFParserHandler handler = new CRMOFParserHandler();
		new com.ws.cim.mof.compiler.MOFParser(handler, pMOF);
		return handler.getCIMClass();
	}

	@Test
	public void changeRequestKeepsOldAndNewClass() throws Exception {
		// The two versions differ in the Version qualifier, a dropped uint16 property and an added
		// string array, so a swap or loss of either class fails the checks below.
		CIMClass oldClass = parse("[Version (\"1.0.0\")] class Test_A { [Key] string Id; uint16 Gone; };");
		CIMClass newClass = parse("[Version (\"1.1.0\")] class Test_A { [Key] string Id; string Added[]; };");
		SchemaChangeRequest scr = new SchemaChangeRequest();
		scr.setName("Test_A");
		scr.setModel("Core");
		scr.setVersion("1.1.0");
		scr.setStatus("Final");
		scr.setFileName("Core/Test_A.mof");
		scr.setOriginalClass(oldClass);
		scr.setNewClass(newClass);
		ChangeRequest cr = new ChangeRequest();
		cr.setCRNumber("1");
		cr.setDateOriginated("2024-01-01");
		cr.setDateModified("2024-01-01");
		cr.setAuthorName("Tester");
		cr.setAuthorEmail("tester@localhost");
		cr.setSchemaChangeRequest(scr);
		File file = File.createTempFile("changerequest", ".xml");
		file.deleteOnExit();
		cr.write(file.getPath());

		// The read classes are new objects, so these checks depend on CIMClass.equals comparing
		// content.
		SchemaChangeRequest read = ChangeRequest.read(file.getPath()).getSchemaChangeRequest();
		assertEquals(oldClass, read.getOriginalClass());
		assertEquals(newClass, read.getNewClass());
	}
}
