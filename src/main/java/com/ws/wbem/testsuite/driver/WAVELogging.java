package com.ws.wbem.testsuite.driver;

import com.ws.utilities.Resources;

import java.util.ResourceBundle;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static configuration of the shared test driver logger; its state is process-wide.
 */
public class WAVELogging {

    // Logging handler required
    private static Logger mLog = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");

    // Logging dynamic messages
    private static FileHandler mLogFileHandle = null;

    /**
     * Closes up any resources for the logging. 
     */
	static void close() {
		// Logged before the file handler closes so that the entry reaches the file. Safe to call
		// when initLog never created a handler.
		mLog.info("Shutdown called!");
		if (mLogFileHandle != null) {
			mLogFileHandle.flush();
			mLogFileHandle.close();
		}
	}
    
	/**
	 * Write an error message at level Serve level.  Localized messages.
	 *
	 * @param aResource Reference to the resource to use.
	 * @param aMessageID Message from the resource.
	 * @param aThrowable Optional exception to log with the message.
	 */
	public static void errorSevere(ResourceBundle aResource, String aMessageID, Throwable aThrowable) {
		String message = null;

		// The message ID is checked first, so when both arguments are null this message is the one
		// reported.
		if (null == aMessageID) {
			throw new IllegalArgumentException("Message can not be null");
		}

		if (null == aResource) {
			throw new IllegalArgumentException("Message Bundle can not be null");
		}

		// getString throws MissingResourceException for an unknown message ID.
		message = aResource.getString(aMessageID);
		if (null == aThrowable) {
			mLog.log(Level.SEVERE, message);
		}
		else {
			mLog.log(Level.SEVERE, message, aThrowable);
		}
	}

	/**
	 * Write an error message at level Serve level.  Localized messages.
	 *
	 * @param aResource Reference to the resource to use.
	 * @param aMessageID Message from the resource.
	 * @param aThrowable Optional exception to log with the message.
	 */
	public static void errorSevere(Resources aResource, String aMessageID, Throwable aThrowable) {
		String message = null;

		if (null == aMessageID) {
			throw new IllegalArgumentException("Message can not be null");
		}

		if (null == aResource) {
			throw new IllegalArgumentException("Message Bundle can not be null");
		}

		message = aResource.loadString(aMessageID);
		if (null == aThrowable) {
			mLog.log(Level.SEVERE, message);
		}
		else {
			mLog.log(Level.SEVERE, message, aThrowable);
		}
	}

	/**
	 * Registers log handlers with the test driver logger.
	 * Handlers are added to allow log entries to flow to the console
	 * and to a rotating set of logged files.
	 * 
	 * @param aConsoleLevel Level for entries put on the console.
	 * @param aFileLevel Level for entries put in the log files.
	 * @param aFileTemplate File template used for logging.
	 * @param aLimit Limit on each file for the log files.
	 * @param aCount Number of files for the log.
	 */
	public static void initLog(String aFileTemplate, Level aConsoleLevel, 
			Level aFileLevel, String aLimit, String aCount) {
		// A limit of 0 means no size limit, and a count of 1 means a single file. Null or
		// non-numeric values fall back to these, so "abc" gives 0.
		int limit = 0;
		int count = 1;

		try {
			if (null != aLimit) {
				limit = Integer.parseInt(aLimit);
			}
		}
		catch (NumberFormatException e) {
			//	Fall back to the default limit
			limit = 0;
		}

		try {
			if (null != aCount) {
				count = Integer.parseInt(aCount);
			}
		}
		catch (NumberFormatException e) {
			//	Fall back to the default count
			count = 1;
		}

		try {
			// A negative limit or a count below 1 makes FileHandler throw; that failure is caught
			// below.
			mLogFileHandle= new FileHandler(aFileTemplate, limit, count);
		}
		catch (Throwable t) {
			// Returning here leaves the logger untouched: no console handler is added, and parent
			// handlers stay in use.
			return;
		}

		mLogFileHandle.setLevel(aFileLevel);

		ConsoleHandler handler = new ConsoleHandler();
		handler.setFormatter(new ConsoleLogFormatter());
		handler.setLevel(aConsoleLevel);
		// Turning off parent handlers keeps the root console handler from printing every entry a
		// second time.
		mLog.setUseParentHandlers(false);

		// Each call adds another pair of handlers and replaces the file handler reference used by
		// close().
		mLog.addHandler(mLogFileHandle);
		mLog.addHandler(handler);

		// Logger level ALL leaves filtering to each handler's own level.
		mLog.setLevel(Level.ALL);
	}

}
