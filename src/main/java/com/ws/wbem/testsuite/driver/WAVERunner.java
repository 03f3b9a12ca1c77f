package com.ws.wbem.testsuite.driver;

import com.ws.project.DriverEntry;
import com.ws.project.Project;
import com.ws.project.WBEMAgentConnectionInformation;
import com.ws.utilities.FileEncrypt;
import com.ws.utilities.cli.CLICommand;
import com.ws.wave.configuration.WAVEProperties;
import com.ws.wave.driver.WAVEReportSummaryList;
import com.ws.wave.driver.WAVETestDriver;
import com.ws.wave.driver.WAVETestDriverFactory;
import com.ws.wbem.apps.common.WSICommandLine;
import com.ws.wbem.testsuite.common.elements.TestCaseList;
import com.ws.wbem.testsuite.driver.reports.ReportGenerator;
import com.ws.wbem.testsuite.driver.reports.SystemInformation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

/**
 * This class implements the "main" entry point of the framework.
 * The class is responsible for parsing the command line options,
 * reading in the project and properties file, and running the
 * drivers against each agent to run the tests.
 *
 */
public class WAVERunner {
	/*** Name of the properties file for WAVE. */
	private static final String FILE_NAME_PROPERTIES = "wave.properties";
	/** True if the project file was given with a directory part. */
	private boolean mHasProjectDirectory = false;
	/*** XSL Transform file for system information. */
	private static final String XSL_SYSINFO =
		"/com/ws/wbem/testsuite/driver/reports/environment.xsl";
	/*** XSL Transform file for Project. */
	private static final String XSL_PROJECT =
		"/com/ws/wbem/testsuite/driver/reports/project.xsl";
	/*** XSL Transform file summarizing all agents and drivers. */
	private static final String XSL_INDEX =
		"/com/ws/wbem/testsuite/driver/reports/index.xsl";
	/*** The project file option. */
	private static final String CLI_PROJECT = "project";
	/*** The public key file name used to encrypt the results. */
	private static final String PUBLIC_KEY = "public.der";
	/*** The encrypted results file name. */
	private static final String ENCRYPTED_RESULTS_FILE = "results.encrypted";
	/*** The zipped results file name. */
	private static final String ZIPPED_RESULTS_FILE = "results.zip";
	/*** Summary file name: index.html. */
	private static final String SUMMARY_FILE = "index.html";
	/*** The WAVE log file. */
	private static final String LOGFILE = "wave.log%g";
	/*** Files to include in the zip archive. */
	private static final String[] FILES_TO_ZIP = new String[] { ENCRYPTED_RESULTS_FILE,
		"wave.css", "images/bithdr.jpg", "images/logo-wbem.png" };
	private final ResourceBundle mResourceBundleHandle;
	private final Logger mLog;
	/*** Object to summarize all of the agents/drivers. */
	private final WAVESummary mIndexReport = new WAVESummary();
	/*** The base directory where results are stored. */
	private String mReportDirectory;

	private static TestCaseList testcasesList;
	public static TestCaseList getTestCaseList () {
		return testcasesList;
	}
	/*** Set the property to make our logging handler the log manager. */
	static {
		// Must run before any Logger or the LogManager is first touched, because the LogManager
		// reads this property only once, when it is created. The static block runs at class
		// initialization, ahead of the Logger obtained in the constructor.
		System.setProperty("java.util.logging.manager", WAVELogManager.class.getName());
	}

	/***
	 * The main entry point of this application.
	 * All of the other methods come from our non-static constructor
	 * which avoids polluting the class namespace.
	 * @param args the command line options.
	 */
	public static void main(String[] args) {
		// The constructor does the whole run, so the instance is never used after it returns.
		@SuppressWarnings({"unused"})
		WAVERunner runner = new WAVERunner(args);
	}

	/***
	 * Initializes all member variables.
	 */
	private WAVERunner() {
		mResourceBundleHandle =
			ResourceBundle.getBundle("com.ws.wbem.testsuite.driver.wave_messages");
		mLog = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
	}

	/***
	 * The non-static WAVERunner constructor to create a runner instance.
	 * @param args The command line arguments.
	 */
	public WAVERunner(String[] args) {
		// Must come first so the resource bundle and logger exist before anything below can log or
		// fail.
		this();

		try {
			//
			//	Let's start with parsing command line options.
			//
			String title = mResourceBundleHandle.getString("PROG_NAME");
			// The title and version come from the JAR manifest; the bundle's PROG_NAME is kept
			// when there is no manifest title.
			Package p = Package.getPackage("com.ws.wbem.testsuite.driver");
			if (p != null && p.getImplementationTitle() != null) {
				String version = p.getImplementationVersion();
				title = p.getImplementationTitle() + " " + version;
			}
			WSICommandLine line = new WSICommandLine(title);
			line.setOptions(new String[] { "h", "o", "v" } );
			line.addCommand(new CLICommand(CLI_PROJECT,
				mResourceBundleHandle.getString("CLI_PROJECT_DESC")));
			line.addExample(mResourceBundleHandle.getString("EXAMPLE1"));

			line.parse(args);

			//
			//	Get the project file name as we'll need this soon.
			//
			String projectFileName = line.getCommandValue(CLI_PROJECT);
			//
			//	Read in the project and properties files (something should be in user directory).
			//	We need the project for multi-agent support and the
			//	properties for proper log levels.
			//
			Project project = null;
			try {
				// Every failure inside this inner try is reported as ERROR_PROJECT_FILE with its
				// throwable, not only a failed parse.
				project = new Project(line.getCommandValue(CLI_PROJECT));
				//
				//	Get the full path where the project file sits.
				//	The user could have specified a .. or \  path
				//	where the wave.properties file may also sit.
				//
				String pathWithProject =
					new File(projectFileName).getParent();

				// getParent() returns null for a bare name such as "project.xml", which maps to
				// "." here. A name such as "cfg/project.xml" yields "cfg" and sets the flag.
				if (pathWithProject == null) {
					pathWithProject = ".";
				} else {
					mHasProjectDirectory = true;
				}
				// A run needs at least one agent and exactly one driver entry; every other case
				// ends in a severe error.
				if (project.getAgentList().size() != 0) {
					ArrayList<DriverEntry> driverList = project.getDrivers();
					if (driverList.size() == 1) {
						// Create a unique directory, using an optional output directory
						// specified by the user. Fail if not possible after 10,000 attempts
						String outputDirectory = line.isOptionSelected("o") ?
							line.getOptionValue("o") : pathWithProject;
						// For example, if "./reports" exists, this tries "./reports0",
						// "./reports1" and so on. It gives null after 10,000 taken names.
						mReportDirectory = getUniqueDirectoryName(outputDirectory + "/reports");
						if (null != mReportDirectory) {
							setupReportDirectory(mReportDirectory, line.getCommandValue(CLI_PROJECT));
							//
							//	Initialize our handler to handle all log
							//	messages with the log files and/or the console
							//	if requested.  The filename could have a %g in it to
							//	indicate rotating logs.
							//
							String logFileName = mReportDirectory + "/" + LOGFILE;

							// A properties load failure is held and logged only after the logging
							// system is set up below, so the warning reaches the log file.
							Throwable exc = null;
							WAVEProperties properties = new WAVEProperties();
							try {
								properties.load(pathWithProject + "/" + FILE_NAME_PROPERTIES);
							} catch (Throwable ex) {
								exc = ex;
							}
							//
							//	Initialize the logging system using our WAVELogging class
							//
							WAVELogging.initLog(logFileName,
								properties.getConsoleLogLevel(),
								properties.getFileLogLevel(),
								properties.getMaximumLogSize(),
								properties.getNumberOfRotatingLogs());

							mLog.info(mResourceBundleHandle.getString("LOG_START"));
							mLog.info(mResourceBundleHandle.getString("LOG_DIRECTORY") + mReportDirectory);
							if (null != exc) {
								mLog.log(Level.WARNING,
									mResourceBundleHandle.getString("WARNING_CANNOT_LOAD_PROP_FILES"), exc);
							}
							//
							//	Print out the command line options
							//
							mLog.config(mResourceBundleHandle.getString("CONFIG_OPTS") + Arrays.toString(args));
							//
							//	Create the testcase list
							//
							testcasesList = new TestCaseList();
							if (null == testcasesList) {
							}
							//
							//	Create report generator instance to do our transforms.
							//
							ReportGenerator report = new ReportGenerator();

							//
							//	Build accurate system information
							//
							SystemInformation sys = new SystemInformation();
							// systeminfo.xml must be written before the transform below reads it.
							sys.write(mReportDirectory + "/systeminfo.xml");

							//
							//	Transform the system info into an HTML file.
							//
							report.transform(mReportDirectory + "/systeminfo.xml", XSL_SYSINFO,
			                    mReportDirectory + "/systeminfo.html", mReportDirectory);
							//
							//	Transform the project.xml into an HTML table
							//	for easier viewing.
							//
							report.addArg("projectfile", line.getCommandValue(CLI_PROJECT));
							// Reads the project file from its original path, not the copy made in
							// the report directory.
							report.transform(line.getCommandValue(CLI_PROJECT), XSL_PROJECT,
								mReportDirectory + "/project.html", mReportDirectory);

							// Agent directories are numbered from zero: agent0, agent1, and so on.
							for(int i = 0; i < project.getAgentList().size(); i++) {
								String agent = "agent" + i;
								String agentFsName = mReportDirectory + "/" + agent;
								//
								//	Build the agent directory ("agentN") under
								//	the report directory.
								//
								File dir = new File(agentFsName);
								// The report directory was just chosen as a new name, so this
								// agent directory does not exist yet.
								dir.mkdir();
								//
								//	Get the necessary WBEM connection information
								//
								WBEMAgentConnectionInformation connection =
									project.getAgentList().get(i);
								//
								//	Run the specified driver(s) for this agent in this thread.
								//
								RunAgent runAgent = new RunAgent(mResourceBundleHandle, properties);
								// Agents run one after another on this thread. Each RunAgent
								// registers its own shutdown hook.
								runAgent.run(agentFsName, connection, project, agent, pathWithProject);
							}
							//
							//	Generate the reports and complete
							//
							reports(mReportDirectory, false);
						} else {
							WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_REPORT_DIRECTORY", null);
						}
					} else if (driverList.size() == 0) {
						//
						//	No driver in the project.
						//
						WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_PROJECT_NODRIVER", null);
					} else {
						WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_PROJECT_MULTIPLEDRIVER", null);
					}
				} else {
					WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_PROJECT_NOAGENTS", null);
				}
			} catch (Exception ex) {
				WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_PROJECT_FILE", ex);
			}
		} catch (Throwable t) {
			// Catches Throwable so that close() below always runs.
			WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_INTERNAL_UNKNOW", t);
		}
		// Reached on every path, because both catches above swallow their errors.
		close();
	}

	/***
	 * Closes all log handlers and resets the log manager.
	 */
	private void close() {
		//
		//	Close all log handlers
		//
		WAVELogging.close();

		// instance is set only when the JVM builds WAVELogManager as the global manager through
		// the property set in the static block.
		WAVELogManager.resetFinally();
		return;
	}

	/***
	 * Copies a file to the destination.
	 * @param file The filename to include the full path.
	 * @param directory The target directory.
	 */
	private void copyFile(String file, String directory) {
		// Copies character by character using the platform default charset. It is used here only
		// for the text project file; binary resources go through copyFromJAR.
		try {
			//
			//  Assign variables of the files
			//
			File from = new File(file);
			File to = new File(directory + "/" + from.getName());
			//
			//  Create streams to bring in/out the data
			//
			FileReader stream_in = new FileReader(from);
			FileWriter stream_out = null;
			try {
				stream_out = new FileWriter(to);
			//
			//  Read data in (read() will read the next character).
			//
			int b;
			// read() returns one char as an int, and -1 only at end of stream.
			while ((b = stream_in.read()) != -1) {
				stream_out.write(b);
			}
			} finally {
				try {
					if (stream_out != null) {
						stream_out.close();
					}
				} finally {
					stream_in.close();
				}
			}
		} catch (Throwable ex) {
			mLog.log(Level.SEVERE, "Could not copy file " + file, ex);
		}

	}

	/***
	 * Copies a needed resource (CSS, IMAGE) from the JAR file
	 * to the run directory.
	 * @param filename the resource name within the JAR.
	 * @param directory the directory desired for the final location.
	 */
	private void copyFromJAR(String filename, String directory) {
		try {
			// Copies bytes, so images survive unchanged. A missing resource ends in an exception
			// that is logged as SEVERE and not rethrown.
			InputStream stream = getClass().getResourceAsStream("/com/ws/wbem/testsuite/driver/reports/" + filename);
	       	InputStreamReader streaminput = null;
			BufferedReader br = null;
		 	DataInputStream dis = new DataInputStream(stream);
		 	//
		 	//  Create streams to bring in/out the data
			//
			String fname = directory + File.separator + filename;
		    FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(fname);

			//
			//  Read data in (read() will read the next byte).
			//
			int b;
			while ((b = dis.read()) != -1) {
				fout.write(b);
			}

			} finally {
				try {
					if (fout != null) {
						fout.close();
					}
				} finally {
					if (stream != null) {
						stream.close();
					}
				}
			}
		} catch (Throwable ex)
	    {
   			mLog.log(Level.SEVERE, "Could not retrieve resource " + filename, ex);
   		}
	}

	/***
	 * Checks to see if a file or directory exists.
	 * @param dir the name of the directory.
	 * @return true if it exists, false otherwise.
	 */
	private boolean doesDirExist(String dir) {
		File file = new File(dir);
		return file.exists();
	}

	/***
	 * Gets a unique directory name by appending a number
	 * to the end of base directory name.
	 * @param prefixDir The prefix directory name.
	 * @return The unique directory name or null if unable to find after 10,000 tries.
	 */
	private String getUniqueDirectoryName(String prefixDir) {
		String dirName = prefixDir;

		if (!doesDirExist(dirName)) {
			return dirName;
		} else {
			// Suffixes 0 to 9999 are appended with no separator, so "reports" becomes "reports0".
			for(int i = 0; i < 10000; i++) {
				dirName = prefixDir + i;
				if (!doesDirExist(dirName)) {
					return dirName;
				}
			}
		}
		// Only reached when the base name and all 10,000 suffixed names exist.
		return null;
	}

	/***
	 * Writes out the summary report and, unless interrupted,
	 * the encrypted and zipped results.
	 *
	 * @param reportDirectory the root report directory where the reports are generated.
	 * @param interrupted true if the system has been interrupted, false otherwise.
	 */
	private void reports(String reportDirectory, boolean interrupted) {
		//
		//  Write out the master index
		//
		writeIndexReport(reportDirectory);
		// An interrupted run still gets index.html, but no encrypted file or zip.
		if (!interrupted) {
			mLog.finest("Public key for encrypting results: " + PUBLIC_KEY);
			FileEncrypt fe = new FileEncrypt(PUBLIC_KEY);
			try {
				//
				//	Encrypt the summary driver reports
				//
				String fname = reportDirectory + File.separator + ENCRYPTED_RESULTS_FILE;
				// Produces results.encrypted, the first entry of FILES_TO_ZIP. If encryption
				// throws WBEMException, zipping is skipped as well.
				fe.encryptFile(reportDirectory + File.separator + SUMMARY_FILE,
					fname);
				mLog.log(Level.INFO, mResourceBundleHandle.getString("ENCRYPTED_RESULTS") + fname);
				//
				//	Zip up the site files
				//
				zipFiles(reportDirectory, ZIPPED_RESULTS_FILE, FILES_TO_ZIP);
			} catch (WBEMException ex) {
				mLog.log(Level.FINE, mResourceBundleHandle.getString("ERROR_ENCRYPTING_RESULTS") + ex.getMessage());
			}
		} else {
			mLog.info("Not creating encrypted results due to CTRL-C.");
		}
		mLog.info(mResourceBundleHandle.getString("COMPLETED") + reportDirectory + "/index.html");
	}

	/***
	 * Sets up the report directory by making the directory, copying the needed
	 * images and the project file to the directory for additional information.
	 * @param reportDirectory The report directory.
	 * @param projectFile The project file XML.
	 */
	private void setupReportDirectory(String reportDirectory, String projectFile) {
		//
		//	Make root report directory
		//
		File dir = new File(reportDirectory);
		// Only existence was checked when choosing the name. Missing parent directories, such
		// as an output directory given with -o, are created too.
		dir.mkdirs();

		// Copies the project file before the images, so report pages can show the project
		// alongside its results.
		copyFile(projectFile, reportDirectory);
		//
		//	Make the images directory and copy the logo
		//
		new File(reportDirectory + "/images").mkdir();
		// These names must match the images/ entries in FILES_TO_ZIP, or zipping fails.
		String images[] = new String[] { "logo-wbem.png", "bithdr.jpg" };
		for (int i = 0; i < images.length; i++) {
			copyFromJAR(images[i], reportDirectory + "/images");
		}
		//
		//	Copy any CSS files we need to the report root
		//
		String css[] = new String[] { "wave.css" };
		for (int i = 0; i < css.length; i++) {
			copyFromJAR(css[i], reportDirectory);
		}
	}

	/***
	 * Creates the summary report at the end of the entire run.
	 * @param reportDirectory The report directory where the final report will sit.
	 */
	private void writeIndexReport(String reportDirectory) {
		ReportGenerator report = new ReportGenerator();
		// Produces index.xml and index.html. index.html is SUMMARY_FILE, which reports() encrypts
		// right after this.
		String filename = reportDirectory + "/index.";
		// The flag tells WAVESummary to strip the output-directory prefix from DIR and LINK
		// values.
		mIndexReport.write(filename + "xml", mHasProjectDirectory);
		//
		//	Transform using the given XSL sheet
		//
		report.transform(filename + "xml", XSL_INDEX, filename + "html",
			reportDirectory);
	}

	/***
	 * Zips up the given files into a single archive in the report directory.
	 *
	 * @param reportDirectory The report directory where the final report will sit.
	 * @param outFilename The filename that will be created.
	 * @param files The array of files to zip minus the reportDirectory portion of the path.
	 */
	private void zipFiles(String reportDirectory, String outFilename, String[] files) {
		final int BUFFER = 2048;

        try {
			//
			//	Construct the zipped filename
			//
			String outFilenamePath = reportDirectory + File.separator + outFilename;
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(outFilenamePath);
			ZipOutputStream out = null;
			try {
			out =
				new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[BUFFER];
			//
			//	Open up each file to read from and then zip it out
			//
			for (int i = 0; i < files.length; i++) {
				// Files are read relative to reportDirectory. The entry name keeps the relative
				// path, so "images/" survives inside the archive.
				String filePath = reportDirectory + "/" + files[i];
				// A missing file throws here, skips the remaining files, and is logged only at
				// INFO.
				FileInputStream fi = new FileInputStream(filePath);
				origin = new BufferedInputStream(fi, BUFFER);

				ZipEntry entry = new ZipEntry(files[i]);
				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}
			out.close();
			} finally {
				try {
					if (origin != null) {
						origin.close();
					}
					if (out != null) {
						out.close();
					}
				} finally {
					dest.close();
				}
			}
			mLog.log(Level.INFO, mResourceBundleHandle.getString("ZIPPED_RESULTS") + outFilenamePath);
		} catch (Exception ex) {
			mLog.log(Level.INFO, mResourceBundleHandle.getString("ERROR_ZIPPING_RESULTS") + ex.getMessage());
		}

	}

	/***
	 * Our wave-specific log manager.
	 */
	public static class WAVELogManager extends LogManager {
		/** Static member variable for this class. */
		static WAVELogManager instance;

		/*** Properly reset the log manager. */
		public static void resetFinally() {
			// Does the real reset that the overridden reset() suppresses.
			instance.reset0();
		}

		/*** Constructor for the WAVELogManager. */
		public WAVELogManager() {
			// Called when the LogManager instantiates this class from the system property.
			instance = this;
		}

		/*** When reset through the LogManager, do nothing. */
		@Override
		public void reset() {
			//
			//	Do nothing in reality
			//
		}
		/*** Properly reset the log manager. */
		private void reset0() {
			//
			//	Call it finally
			//
			super.reset();
		}
	}

	/***
	 * Runs the project's drivers against a single agent.
	 */
	class RunAgent {
		private final ResourceBundle mResourceBundleHandle;
		private final Logger mLog;
		/** Has a driver been initialized yet? */
		private boolean mInitialized;
		/** agent1, agent2, etc. */
		private String mAgentName;
		/** Name of the driver from the project file used to identify the driver. */
		private String mEntryName;
		/** The driver reporting directory (e.g. agent1/discovery). */
		private String mDriverDir;
		/** The timeout used to override the default (Wbem Client timeout). */
		private final String mTimeout;
		/** The initiative name of the driver entry, if any. */
		private String mInitiativeName;
		/** Driver currently running. */
		private WAVETestDriver mDriver;

		RunAgent(ResourceBundle resourceBundleHandle, WAVEProperties properties) {
			mResourceBundleHandle = resourceBundleHandle;
			// A null timeout leaves the WBEM client's default in place.
			mTimeout = properties.getTimeout();
			mInitialized = false;
			mLog =
				Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
		}

		/***
		 * Close out our driver properly.
		 */
		private void closeDriver() {
			try {
				// Errors are logged, not thrown, so the loop in run() goes on to the next driver.
				mDriver.close();
			} catch (Throwable ex) {
				mLog.log(
					Level.SEVERE, "Received exception call close() on Test Driver!", ex);
			}
		}

		/***
		 * Generates the driver report.
		 *
		 * @param interrupted true if notification of interrupt/shutdown, false otherwise.
		 */
		private void reportDriver(boolean interrupted) {
			ArrayList<WAVEReportSummaryList> list = mDriver.generateReports(interrupted);
			//
			//	Add our report information to the final report summary
			//
			mLog.finest(mAgentName);
			mLog.finest(mEntryName);
			mLog.finest(mDriverDir);
			mLog.finest(new Integer(list.size()).toString());

			String driverName = mEntryName;
			//
			//  If an initiative name has been specified, append it
			//  to the driver name.
			//
			if (null != mInitiativeName) {
				// For example, entry "X" with initiative "Y" is listed as "X: Y".
				driverName = driverName + ": " + mInitiativeName;
			}
			// mIndexReport belongs to the enclosing WAVERunner and collects the results of every
			// agent.
			mIndexReport.add(mAgentName, driverName, mDriverDir, list);

		}

		/***
		 * Runs the drivers for the specified agent.
		 * @param agentDirectory The directory where the agent reports go.
		 * @param connection The agent's connection information.
		 * @param project The project object that lists the reports to generate.
		 * @param agentName Name of the agent directory (e.g. agent1, agent2, etc.).
		 * @param dir The project directory used to determine the path for the initiativedefs dir
		 * if needed.
		 */
		void run(String agentDirectory, WBEMAgentConnectionInformation connection,
	            Project project, String agentName, String dir) {
			ShutdownHook hook = new ShutdownHook();
			// Registered before connecting, so a CTRL-C during any driver still writes the index.
			Runtime.getRuntime().addShutdownHook(hook);
			//
			//	Print out the agent name and parse the URL and extract the
			//	classnames and namespace.
			//
			mLog.info(mResourceBundleHandle.getString("INFO_TEST_AGENT") + connection.getHost());
			CIMObjectPath cop = new CIMObjectPath(connection.getHost());
			WBEMClient client = null;
			//
			//	Establish connectivity with the agent.
			//
			try {
				client = WBEMClientFactory.getClient(connection.getProtocol());
				String keystoreFile = connection.getKeystoreFile();
				String secureToken    = connection.getKeystorePassword();
				String truststoreFile = connection.getTruststoreFile();
				// Only non-empty values are set; null or "" leaves the client property untouched.
				if (truststoreFile != null && truststoreFile.length() > 0) {
					client.setProperty("javax.wbem.client.trustStore", truststoreFile);
				}
				if (keystoreFile != null && keystoreFile.length() > 0) {
					client.setProperty("javax.wbem.client.keyStore", keystoreFile);
				}
				if (secureToken != null && secureToken.length() > 0) {
					client.setProperty("javax.wbem.client.keyStorePassword", secureToken);
				}
				//
				//	Override the timeout here
				//
				if (null != mTimeout) {
					client.setProperty("javax.wbem.client.timeout", mTimeout);
				}
				// One client is initialized per agent and shared by all of its drivers.
				client.initialize(cop, connection.getSubject(), null);
				//
				//	Load, run and report each driver of the project.
				//
				Iterator<DriverEntry> it = project.getDrivers().iterator();
				while (it.hasNext()) {
					DriverEntry de = it.next();
					mLog.info("Loading Driver: " + de.getName());
					//
					//	Get the test driver from the factory
					//
					try {
						// The caller always passes "." or the project directory, never null.
						if (dir != null) {
							mDriver = WAVETestDriverFactory.getTestDriver(de.getName(), dir);
						} else {
							mDriver = WAVETestDriverFactory.getTestDriver(de.getName());
						}
					} catch (Exception ex) {
						mLog.log(Level.SEVERE, "Received exception trying to load TestDriver!", ex);
						// A driver that fails to load is skipped, and the remaining drivers still
						// run.
						continue;
					}
					//
					//	Initialize the test driver
					//
					mLog.info("Driver.initialize(): " + de.getName());
					// For example, agent directory "…/agent0" and driver "Discovery" give
					// "…/agent0/discovery".
					String driverDir = agentDirectory + "/" + de.getName().toLowerCase();
					new File(driverDir).mkdir();
					try {
						mDriver.initialize(client, project, connection,
							agentDirectory + "/" + de.getName().toLowerCase());
					} catch (Throwable ex) {
						mLog.log(Level.SEVERE, "Received exception calling initialize() on Test Driver!", ex);
						// An initialize failure skips run and report for this driver only.
						continue;
					}
					// Once set, this stays true. The shutdown hook then acts on whichever driver
					// mDriver holds.
					mInitialized = true;
					//
					//	Run the driver tests
					//
					mAgentName = agentName;
					mEntryName = de.getName();
					mDriverDir = driverDir;
					mInitiativeName = de.getInitiative();
					mLog.info("Driver.run(): " + mEntryName);
					try {
						mDriver.run();
					} catch (Throwable ex) {
						mLog.log(Level.SEVERE, "Received exception call run() on Test Driver!", ex);
						mLog.log(Level.SEVERE, ex.getMessage());
					}
					//
					//	Generate the driver reports
					//
					mLog.info("Driver.generateReports: " + mEntryName);
					// Reports are generated even when run() threw.
					reportDriver(false);
					//
					//	Close the driver (clean up)
					//
					mLog.info("Driver.close(): " + mEntryName);
					closeDriver();
				}
			} catch (WBEMException ex) {
				// Connection or protocol failures end this agent only; the caller moves on to the
				// next agent.
				WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_PROTOCOL_LOAD", ex);
				return;
			} catch (IllegalArgumentException ex) {
				WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_PROTOCOL_INVALID", ex);
				return;
			} catch (Throwable ex) {
				WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_INTERNAL_UNKNOW", ex);
				return;
			} finally {
				//
				//	Cleanup this thread
				//
				if (mDriver == null || !mDriver.isShuttingDown()) {
					Runtime.getRuntime().removeShutdownHook(hook);
					if (client != null) {
						client.close();
					}
				}
			}
		}

		/*
		 * Shutdown hook that shuts down the running driver and writes the
		 * index reports when the JVM terminates during a run.
		 */
		private class ShutdownHook extends Thread {
			ShutdownHook() {
				// Marks the hook thread as a daemon before it is registered.
				this.setDaemon(true);
			}

			/*
			 * Executed on termination of the JVM.
			 */
			@Override
			public void run() {
				try {
					if (null != mLog) {
						mLog.info("Shutdown called - writing index reports and exiting!");
						mLog.info(new Boolean(mInitialized).toString());
					}
					// If no driver was ever initialized, there is nothing to shut down or report.
					if (mInitialized) {
						mDriver.shutdown();
						mLog.info("Shutdown: reports");
						// Passes true, so the index is written but encryption and zipping are
						// skipped.
						reports(mReportDirectory, true);
					}
				} finally {
					// In a finally block, so log handlers are closed even if shutdown or reporting
					// fails.
					WAVELogManager.resetFinally();
				}
			}
		}
	}
}
