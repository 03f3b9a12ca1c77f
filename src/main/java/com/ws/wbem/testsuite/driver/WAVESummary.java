package com.ws.wbem.testsuite.driver;

import com.ws.wave.driver.WAVEReportSummary;
import com.ws.wave.driver.WAVEReportSummaryList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

/***
 * This class keeps track of all driver reports.
 * The structure of the XML will look like this:
 * -SUMMARY
 * --AGENT[NAME="agent-name"]
 * ---DRIVER[DIR="driver-folder" NAME="test-driver-name"]
 * ----REPORT[TITLE="report-name"]
 * -----ENTRY[NAME="namespace or CIM class" LINK="link.html"
 * 				RESULT="result" TOTAL="total-test-cases"
 * 				PASS="num-pass" FAIL="num-fail"]
 */
class WAVESummary
{
	// CDATA
	private static final String CDATA = "CDATA";
	//  HashMap of linked lists of DriverSummary objects based on the Agent name.
	private final HashMap<String, ArrayList<DriverSummary>> mAgentList = new HashMap<String, ArrayList<DriverSummary>>();

	/***
	 * Adds the provided list and driver summary information under the
	 * specified agent name.
	 * @param agentName Name of the agent where the driver ran.
	 * @param driverName Name of the driver.
	 * @param driverDirectory Driver report directory.
	 * @param list The list of reports created by the specified driver.
	 */
	void add(String agentName, String driverName, String driverDirectory,
		ArrayList<WAVEReportSummaryList> list)
	{
		// Creates the agent's list on first use. Drivers keep their insertion order within an
		// agent, but the HashMap gives no order across agents in the XML.
		ArrayList<DriverSummary> arrayList = this.mAgentList.get(agentName);
		DriverSummary driverSummary = new DriverSummary(driverName,
			driverDirectory, list);

		if (null == arrayList)
		{
			arrayList = new ArrayList<DriverSummary>();
		}
		//
		//	Save this link so we can resave in the HashMap
		//
		arrayList.add(driverSummary);
		// Re-putting the same list for an existing agent replaces the entry with itself.
		this.mAgentList.put(agentName, arrayList);
	}

	/***
	 * Writes the final summary 'index.xml' file.
	 * @param filename the name of the file to write.
	 */
	void write(String filename)
	{
		// Writes DIR and LINK values unchanged, with no prefix stripping.
		this.write(filename, false);
	}

	/***
	 * Writes the final summary 'index.xml' file.
	 * @param filename the name of the file to write.
	 * @param hasProjectDirectory true if the project file was given with a directory part.
	 */
	void write(String filename, boolean hasProjectDirectory)
	{
		FileOutputStream fos = null;
		try
		{
			//
			//  Length of the path prefix stripped from directories and links
			//  when the project file was given with a directory part
			//
			int len = new File(filename).getParentFile().getParent().length();
			
			fos = new FileOutputStream(filename);
			StreamResult FSR = new StreamResult(fos);
			SAXTransformerFactory tf = (SAXTransformerFactory)SAXTransformerFactory.newInstance();
			TransformerHandler th = tf.newTransformerHandler();
		    
			Transformer transformer = th.getTransformer();
			// Sets UTF-8 and indentation for the output file.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		    transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			th.setResult(FSR);
			
			th.startDocument();
			//
			//  Start building the <SUMMARY> element
			//
			th.startElement("", "", "SUMMARY", null);
			//
			//  Loop on the agents
			//
			Iterator<String> agents = mAgentList.keySet().iterator();
			while(agents.hasNext())
			{
				String agent = agents.next();
				//
				//  Start building an <AGENT> element
				//
				AttributesImpl attrsAgent = new AttributesImpl();
				// One attribute set is reused for every element, so it is cleared before each
				// element is built.
				attrsAgent.clear();
				attrsAgent.addAttribute("", "", "NAME", CDATA, agent);
				th.startElement("", "", "AGENT", attrsAgent);
				//
				//  Get the ArrayList and loop on the DriverSummary objects
				//
				ArrayList<DriverSummary> arrayList = mAgentList.get(agent);
				Iterator<DriverSummary> agentIter = arrayList.iterator();
				while(agentIter.hasNext())
				{
					DriverSummary summary = agentIter.next(); 
					//
					//  Created a <DRIVER> element
					//
					attrsAgent.clear();
					String dir = summary.getDriverDirectory();
					if(hasProjectDirectory)
					{
						// Assumes the driver directory starts with the same prefix as filename. It
						// does when both are built from the report directory.
						dir = dir.substring(len, dir.length());
					}
					attrsAgent.addAttribute("", "", "DIR", CDATA, dir);
					attrsAgent.addAttribute("", "", "NAME", CDATA, summary.getDriver());
					th.startElement("", "", "DRIVER", attrsAgent);
					//
					//  Loop on the lists under the <DRIVER>
					//
					ArrayList<WAVEReportSummaryList> summaryLists = summary.getList();
					Iterator<WAVEReportSummaryList> listIter = summaryLists.iterator();
					while(listIter.hasNext())
					{
						WAVEReportSummaryList summaryList = listIter.next();
						//
						//  Created a <REPORT> element
						//
						attrsAgent.clear();
						attrsAgent.addAttribute("", "", "TITLE", CDATA, summaryList.getHeading());
						th.startElement("", "", "REPORT", attrsAgent);
						//
						//  Loop on the WAVEReportSummary objects
						//
						ArrayList<WAVEReportSummary> summaryReports = summaryList.getList();
						Iterator<WAVEReportSummary> listInnerIter = summaryReports.iterator();
						while(listInnerIter.hasNext())
						{
							WAVEReportSummary sum = listInnerIter.next();
							//
							//  Create an <ENTRY> element
							//
							if(null != sum)
							{
								attrsAgent.clear();
								// Null values become empty attributes, so the XSL always finds
								// every attribute.
								attrsAgent.addAttribute("", "", "NAME", CDATA, (sum.getName() != null) ? sum.getName() : "");
								String link = sum.getLink();
								if(hasProjectDirectory && link != null)
								{
									link = link.substring(len, link.length());
								}
								attrsAgent.addAttribute("", "", "LINK", CDATA, (link != null) ? link : "");
								attrsAgent.addAttribute("", "", "RESULT", CDATA, (sum.getResult() != null) ? sum.getResult().toString() : "");
								attrsAgent.addAttribute("", "", "TOTAL", CDATA, String.valueOf(sum.getTotalTests()));
								attrsAgent.addAttribute("", "", "PASS", CDATA, String.valueOf(sum.getPassedTests()));
								attrsAgent.addAttribute("", "", "FAIL", CDATA, String.valueOf(sum.getFailedTests()));
								// ENTRY elements carry only attributes and have no content.
								th.startElement("", "", "ENTRY", attrsAgent);
								th.endElement("", "", "ENTRY");
							}
						}
						th.endElement("", "", "REPORT");
					}
					th.endElement("", "", "DRIVER");
				}

				th.endElement("", "", "AGENT");
			}
			th.endElement("", "", "SUMMARY");
			// Any error before this point is swallowed, so the file may be incomplete or missing.
			th.endDocument();
		} catch (Throwable ex)
		{
		} finally
		{
			if (null != fos)
			{
				try
				{
					fos.close();
				} catch (IOException e)
				{
				}
			}
		}
	}

	/***
	 * Object for driver summary.
	 * 
	 */
	class DriverSummary
	{
		private final String mDriver;
		private final String mDriverDirectory;
		private final ArrayList<WAVEReportSummaryList> mList;
		
		DriverSummary(String driver, String driverDirectory, ArrayList<WAVEReportSummaryList> list)
		{
			mDriver = driver;
			mDriverDirectory = driverDirectory;
			// Keeps the caller's list as given, not a copy.
			mList = list;
		}
		
		String getDriver()
		{
			return mDriver;
		}
		
		String getDriverDirectory()
		{
			return mDriverDirectory;
		}
		
		ArrayList<WAVEReportSummaryList> getList()
		{
			return mList;
		}
	}
}
