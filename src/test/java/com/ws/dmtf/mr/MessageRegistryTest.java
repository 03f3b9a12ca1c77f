/*
 * Builds one registry with two messages, writes it to a temporary folder, reads it back and writes
 * the copy, then compares both files as UTF-8 text. A field the reader drops or the writer renders
 * differently shows up as a text difference. Two more checks look at a parsed data type and at the
 * alert part of toString.
 */
package com.ws.dmtf.mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ws.dmtf.DataType;
import com.ws.dmtf.SpecificationID;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A registry with every element kind written, read back and written again gives the same file.
 */
public class MessageRegistryTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void writeReadWriteKeepsEveryField() throws Exception {
		// One header line has leading and trailing spaces, so the text comparison also checks that
		// surrounding whitespace is kept; the first specification ID has a null first argument,
		// which covers an absent value.
		MessageRegistry registry = new MessageRegistry(new ArrayList<String>(Arrays.asList(" header ", "second")),
				new SpecificationID(null, "Test Registry", "", "1.0.0", "de"), "ACME", "Registry description",
				new SpecificationID("DSP0228", "Message Registry", "DMTF", "1.1.0"), "2.30.0");
		// The error message carries a description and three element kinds; the alert below passes
		// null instead, so an absent description also has to survive the round trip.
		Message error = new Message("Fan failed", false, "XX", "0001", "A fan failed");
		error.addMessageElement(new StaticMessageElement("Fan "));
		error.addMessageElement(new DynamicMessageElement("FanName", "Name of the fan", DataType.UINT32, "ElementName",
				new String[] {"1", "2"}, true, false));
		error.addMessageElement(new RepeatDynamicMessageElement("FanName"));
		// Of the eight value slots only the first, second and last are set, each with a different
		// attribute; the five nulls have to stay absent after reading.
		error.setErrorMessageInstanceValues(new ErrorMessageInstanceValues(
				new InstancePropertyValue(StandardElementAttribute.required, "1", "Failed"),
				new InstancePropertyValue(StandardElementAttribute.optional, "4", "Hardware"), null, null, null, null, null,
				new InstancePropertyValue(StandardElementAttribute.prohibited, "", "Severity")));
		registry.addMessage(error);
		Message alert = new Message("Fan back", true, "XX", "0002", null);
		alert.addMessageElement(new DynamicMessageElement("Speed", null, DataType.REAL64));
		alert.setAlertMessageInstanceValues(new AlertMessageInstanceValues(null,
				new InstancePropertyValue(StandardElementAttribute.discouraged, "Other", "Alert type")));
		registry.addMessage(alert);

		File first = mFolder.newFile("first.xml");
		File second = mFolder.newFile("second.xml");
		registry.write(first.getPath());
		MessageRegistry read = MessageRegistry.read(first.getPath());
		read.write(second.getPath());

		// The message is looked up as "XX0001", the third and fourth constructor arguments joined;
		// element 1 is the dynamic element because the static one was added first.
		assertEquals(DataType.UINT32, ((DynamicMessageElement) read.getMessage("XX0001").getElements().get(1)).getDataType());
		assertEquals(new String(Files.readAllBytes(first.toPath()), "UTF-8"), new String(Files.readAllBytes(second.toPath()), "UTF-8"));
		// The alert type prints as a label followed by the attribute, value and description, each
		// on its own tab-indented line.
		assertTrue(read.toString().contains("Alert Type: \n\tdiscouraged\n\tOther\n\tAlert type"));
	}
}
