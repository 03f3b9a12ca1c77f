/*
 * Collects one initiative's protocol summaries and autonomous profile results, then writes them as
 * XML through a SAX TransformerHandler that streams straight to the file. Callers fill it with
 * addProtocolResult and addProfileResult and then call write. write emits the RESULTS root, an
 * INITIATIVE header, and then a PROTOCOLS block and AUTONOMOUS elements for each result passed in.
 * Any failure during writing comes back as an unchecked RuntimeException.
 */
package com.ws.wbem.testsuite.driver.initiative;

import com.ws.dmtf.profile.SpecificationReference;
import com.ws.wave.driver.WAVEReportSummary;
import com.ws.wave.testcase.Result;
import com.ws.wbem.testsuite.driver.profile.AutonomousProfileResult;

import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class InitiativeTestResult extends Result
{
	/**
	 * Attribute type given to every attribute this class writes.
	 */
	private static final String CDATA = "CDATA";

	private final String						mName;

	private final String						mOrg;

	/**
	 * Filled by addProfileResult and read by write through getProfileResults on each entry of the
	 * list it is given.
	 */
	private final ArrayList<AutonomousProfileResult>		mProfileResults			= new ArrayList<AutonomousProfileResult>();
	/**
	 * Filled by addProtocolResult; write reads it for every PROTOCOLS block it emits.
	 */
	private final ArrayList<WAVEReportSummary>	mProtocolReportSummary	= new ArrayList<WAVEReportSummary>();

	private final String						mVersion;

	protected InitiativeTestResult(String organization, String name, String version, String outputDirectory, SpecificationReference ref)
	{
		super();
		mOrg = organization;
		mName = name;
		mVersion = version;

	}

	/**
	 * Writes one empty element with six attributes. A null name, link or result is written as an
	 * empty string so the attribute is always present.
	 */
	private void addProfile(TransformerHandler th, WAVEReportSummary profile, String elementName) throws SAXException
	{
		AttributesImpl atts = new AttributesImpl();
		
		// A summary named "X" with no link, result PASS and 3 total, 2 passed and 1 failed gives
		// an element with NAME="X" LINK="" RESULT="PASS" TOTAL="3" PASS="2" FAIL="1".
		atts.addAttribute("", "", "NAME",	CDATA, (profile.getName() != null)?			profile.getName() : "");
		atts.addAttribute("", "", "LINK",	CDATA, (profile.getLink() != null)?			profile.getLink() : "");
		atts.addAttribute("", "", "RESULT",	CDATA, (profile.getResult() != null)?		profile.getResult().toString() : "");
		// The counts are ints, so these three attributes always hold a number and need no null
		// check.
		atts.addAttribute("", "", "TOTAL",	CDATA, String.valueOf(profile.getTotalTests()));
		atts.addAttribute("", "", "PASS",	CDATA, String.valueOf(profile.getPassedTests()));
		atts.addAttribute("", "", "FAIL",	CDATA, String.valueOf(profile.getFailedTests()));

		// Ending the element right after starting it gives an empty element that carries only its
		// attributes.
		th.startElement("", "", elementName, atts);
		th.endElement("", "", elementName);
	}

	public void addProfileResult(AutonomousProfileResult aresult)
	{
		mProfileResults.add(aresult);
	}

	public void addProtocolResult(WAVEReportSummary protocolResult)
	{
		mProtocolReportSummary.add(protocolResult);
	}

	public String getName()
	{
		return mName;
	}

	public String getOrg()
	{
		return mOrg;
	}

	public String getVersion()
	{
		return mVersion;
	}

	public ArrayList<AutonomousProfileResult> getProfileResults()
	{
		// Returns the field itself, so results added later through addProfileResult also appear in
		// a later write.
		return mProfileResults;
	}

	/**
	 * Writes a RESULTS document: an INITIATIVE header taken from this object, then one PROTOCOLS
	 * block per entry in results. Each PROTOCOLS block is filled from this object's protocol
	 * summaries and followed by that entry's AUTONOMOUS elements.
	 */
	public void write(String fileName, ArrayList<InitiativeTestResult> results)
	{
		// try-with-resources closes the stream after endDocument, and also when a step fails.
		try (FileOutputStream fos = new FileOutputStream(fileName))
		{

			StreamResult result = new StreamResult(fos);

			// If the platform factory is not a SAXTransformerFactory, the ClassCastException is
			// wrapped in the catch below like any other failure.
			SAXTransformerFactory tf = (SAXTransformerFactory) TransformerFactory.newInstance();

			TransformerHandler th = tf.newTransformerHandler();

			Transformer transformer = th.getTransformer();

			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

			transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");

			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			th.setResult(result);
			th.startDocument();
			th.startElement("", "", "RESULTS", null);

			AttributesImpl resultsAttrs = new AttributesImpl();
			resultsAttrs.addAttribute("", "", "ORG", CDATA, mOrg);
			resultsAttrs.addAttribute("", "", "NAME", CDATA, mName);
			resultsAttrs.addAttribute("", "", "VERSION", CDATA, mVersion);

			th.startElement("", "", "INITIATIVE", resultsAttrs);
			th.endElement("", "", "INITIATIVE");

			// With an empty list, the document holds only the INITIATIVE header inside RESULTS.
			for (InitiativeTestResult initiativeTestResult : results)
			{
				th.startElement("", "", "PROTOCOLS", null);

				for (WAVEReportSummary protocol : mProtocolReportSummary)
				{
					addProfile(th, protocol, "PROTOCOL");
				}

				th.endElement("", "", "PROTOCOLS");

				ArrayList<AutonomousProfileResult> autonomousProfileResults = initiativeTestResult.getProfileResults();

				for (AutonomousProfileResult autonomousProfileResult : autonomousProfileResults)
				{
					WAVEReportSummary autonomous = autonomousProfileResult.getAutonomousProfileResult();

					// Each AUTONOMOUS element holds the autonomous PROFILE first, then a COMPONENT
					// element wrapping its component PROFILE elements.
					th.startElement("", "", "AUTONOMOUS", null);

					addProfile(th, autonomous, "PROFILE");

					// COMPONENT is written even when the autonomous profile has no components, and
					// then it stays empty.
					th.startElement("", "", "COMPONENT", null);

					for (WAVEReportSummary component : autonomousProfileResult.getComponentProfileResults())
					{
						addProfile(th, component, "PROFILE");
					}

					th.endElement("", "", "COMPONENT");
					th.endElement("", "", "AUTONOMOUS");
				}
			}

			th.endElement("", "", "RESULTS");

			th.endDocument();
		}
		catch (Throwable t)
		{
			// Any IO, SAX or configuration error surfaces unchecked, and the file may be left
			// partly written.
			throw new RuntimeException(t);
		}
	}	
}
