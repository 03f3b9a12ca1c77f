package com.ws.logging;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Trace of the messages the WBEM clients send and receive: written to the console and/or to
 * rolling files as the client properties javax.wbem.client.log.* say, and handed to every
 * recording TraceDocument.
 */
public class CIMClientTrace {

	private static final Logger TRACE = Logger.getLogger("com.ws.wbem.client.trace");
	private static final String DEFAULT_FILENAME = "CIMClientTrace.log";
	private static final String ON = "ON";

	static {
		TRACE.setUseParentHandlers(false);
		TRACE.setLevel(Level.ALL);
	}

	private CIMClientTrace() {
	}

	/**
	 * Replaces the trace outputs set up by an earlier call.
	 *
	 * @param pMaxFileSize bytes per file before the next file is used
	 * @param pNumFiles number of files kept
	 * @param pLogDir folder of the files; null or empty is the working folder
	 * @param pFileName file name; null or empty is CIMClientTrace.log
	 * @param pConsoleEnabled "ON" writes the trace to the console
	 * @param pFileEnabled "ON" writes the trace to the files
	 */
	public static synchronized void initTrace(String pMaxFileSize, String pNumFiles, String pLogDir,
			String pFileName, String pConsoleEnabled, String pFileEnabled) {
		for (Handler h : TRACE.getHandlers()) {
			TRACE.removeHandler(h);
			h.close();
		}
		if (ON.equalsIgnoreCase(pConsoleEnabled)) {
			Handler console = new ConsoleHandler();
			console.setLevel(Level.ALL);
			TRACE.addHandler(console);
		}
		if (ON.equalsIgnoreCase(pFileEnabled)) {
			String name = (null == pFileName || pFileName.isEmpty()) ? DEFAULT_FILENAME : pFileName;
			File file = (null == pLogDir || pLogDir.isEmpty()) ? new File(name) : new File(pLogDir, name);
			try {
				FileHandler fh = new FileHandler(file.getPath(), Integer.parseInt(pMaxFileSize.trim()),
						Integer.parseInt(pNumFiles.trim()), true);
				fh.setFormatter(new SimpleFormatter());
				TRACE.addHandler(fh);
			} catch (IOException | RuntimeException e) {
				Logger.getLogger("com.ws.wbem.client").log(Level.WARNING, "Cannot write client trace to " + file, e);
			}
		}
	}

	/**
	 * @return true when a trace output is set up or a TraceDocument is recording
	 */
	public static boolean isActive() {
		return TRACE.getHandlers().length > 0 || TraceDocument.isRecording();
	}

	/**
	 * Traces a message sent.
	 *
	 * @param pRequest the message text
	 */
	public static void traceRequest(String pRequest) {
		TRACE.log(Level.INFO, "Request:\n{0}", pRequest);
		TraceDocument.addRequest(pRequest);
	}

	/**
	 * Traces a message received.
	 *
	 * @param pResponse the message text
	 */
	public static void traceResponse(String pResponse) {
		TRACE.log(Level.INFO, "Response:\n{0}", pResponse);
		TraceDocument.addResponse(pResponse);
	}
}
