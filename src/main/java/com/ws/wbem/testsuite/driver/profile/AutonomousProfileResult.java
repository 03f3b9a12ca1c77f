package com.ws.wbem.testsuite.driver.profile;

import com.ws.wave.driver.WAVEReportSummary;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Holds one autonomous profile summary and its component profile summaries, and writes them as XML
 * of the form RESULTS > AUTONOMOUS > [PROFILE] COMPONENT > PROFILE*.
 */
public class AutonomousProfileResult
{
	private static final String CDATA = "CDATA";

	/**
	 * The summarized result of the Auto Profile.
	 */
	private WAVEReportSummary mAutonomousResult;

	/**
	 * A list of all of the Component Profile results.
	 */
	private final ArrayList<WAVEReportSummary> mComponentProfiles;
	
	
	/**
	 * Construct an AutonomousProfileResult object.
	 */
	public AutonomousProfileResult()
	{
		mComponentProfiles = new ArrayList<WAVEReportSummary>();
	}

	/**
	 * Add the specified Component Profile result.
	 * 
	 * @param summary
	 */
	public void addComponentProfileResult(WAVEReportSummary summary)
	{
		mComponentProfiles.add(summary);
	}

	/**
	 * add profile data to the specified TransformHandler.
	 * 
	 * @param transformHandler
	 * @param summary
	 * @throws SAXException
	 */
	private void addProfile(TransformerHandler transformHandler, WAVEReportSummary summary) throws SAXException
	{
		String strValue = "";
		AttributesImpl attr = new AttributesImpl();

		// Null text fields become empty attributes, so every PROFILE element always carries all
		// six attributes. The counts go through String.valueOf and are never empty.
		strValue = summary.getName() != null ? summary.getName() : "";
		attr.addAttribute("", "", "NAME", CDATA, strValue);

		strValue = summary.getLink() != null ? summary.getLink() : "";
		attr.addAttribute("", "", "LINK", CDATA, strValue);

		strValue = summary.getResult() != null ? summary.getResult().toString() : "";
		attr.addAttribute("", "", "RESULT", CDATA, strValue);

		strValue = String.valueOf(summary.getTotalTests());
		attr.addAttribute("", "", "TOTAL", CDATA, strValue);
		
		strValue = String.valueOf(summary.getPassedTests());
		attr.addAttribute("", "", "PASS", CDATA, strValue);

		strValue = String.valueOf(summary.getFailedTests());
		attr.addAttribute("", "", "FAIL", CDATA, strValue);

		// PROFILE is an empty element; all of its data is in the attributes.
		transformHandler.startElement("", "", "PROFILE", attr);
		transformHandler.endElement("", "", "PROFILE");
	}

	/**
	 * Get the results of the Autonomous Profile.
	 * 
	 * @return WAVEReportSummary
	 */
	public WAVEReportSummary getAutonomousProfileResult()
	{
		return mAutonomousResult;
	}

	/**
	 * Get all of the results of the Component Profiles.
	 * 
	 * @return ArrayList<WAVEReportSummary>
	 */
	public ArrayList<WAVEReportSummary> getComponentProfileResults()
	{
		// Returns the live list, so a caller that changes it changes what write emits.
		return mComponentProfiles;
	}

	/**
	 * Set the result of the Autonomous Profile.
	 * 
	 * @param result
	 */
	public void setAutonomousProfileResult(WAVEReportSummary result)
	{
		mAutonomousResult = result;
	}

	/**
	 * Write the results to the specified file.
	 * 
	 * @param fileName
	 */
	public void write(String fileName)
	{
		// Wraps this object in a one-element list, so the file has the same RESULTS root as a
		// multi-result write.
		ArrayList<AutonomousProfileResult> results = new ArrayList<AutonomousProfileResult>();
		results.add(this);

		this.write(fileName, results);
	}

	/**
	 * Write result data to the specified file.
	 * 
	 * @param fileName
	 * @param results
	 */
	public void write(String fileName, ArrayList<AutonomousProfileResult> results)
	{
		// Any Throwable, including failure to open the file, reaches the caller as a
		// RuntimeException.
		FileOutputStream fout = null;
		try
		{
			fout = new FileOutputStream(fileName);

			StreamResult streamResult = new StreamResult(fout);
			// Requires the default TransformerFactory to support SAX; otherwise the
			// ClassCastException ends up in the catch below.
			SAXTransformerFactory tf = (SAXTransformerFactory) TransformerFactory.newInstance();
			TransformerHandler transformHandler = tf.newTransformerHandler();
			Transformer serializer = transformHandler.getTransformer();
			// Output properties are set before startDocument so that the XML declaration and the
			// indentation use them.
			serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

			// Set media type
			serializer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");

			// Set indentation
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");

			transformHandler.setResult(streamResult);
			transformHandler.startDocument();
			transformHandler.startElement("", "", "RESULTS", null);

			for(AutonomousProfileResult profileResult : results)
			{
				WAVEReportSummary autoProfileResult = profileResult.getAutonomousProfileResult();
				
				transformHandler.startElement("", "", "AUTONOMOUS", null);
				
				// A null autonomous summary gives an AUTONOMOUS element with no PROFILE child, but
				// COMPONENT is still written.
				if(null != autoProfileResult)
				{
					addProfile(transformHandler, autoProfileResult);
				}

				// COMPONENT is always emitted, even when the list is empty. Null entries are
				// skipped.
				transformHandler.startElement("", "", "COMPONENT", null);
				
				for(WAVEReportSummary componentResult : profileResult.getComponentProfileResults())
				{
					if(null != componentResult)
					{
						addProfile(transformHandler, componentResult);
					}
				}
				
				transformHandler.endElement("", "", "COMPONENT");				
				transformHandler.endElement("", "", "AUTONOMOUS"); // End AUTONOMOUS
			}
			
			transformHandler.endElement("", "", "RESULTS"); // End RESULTS
			transformHandler.endDocument();
		}
		catch (Throwable t)
		{
			throw new RuntimeException(t);
		}
		finally
		{
			if(null != fout)
			{
				try
				{
					fout.close();
				}
				catch (IOException e)
				{
					// Do nothing
				}
			}
		}
	}
}
