/*
 * Formats java.util.logging records as console entries: a header line with the record's time,
 * thread ID and source class, then the level and message. format builds each entry in one
 * StringBuilder and hands it to addException, which appends the throwable's message and stack
 * trace when the record has one.
 */
package com.ws.wbem.testsuite.driver;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class ConsoleLogFormatter extends Formatter {

	private final SimpleDateFormat mDateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	private static final String mStrLineSeparator = System.getProperty("line.separator");

	/**
	 * This constructs an instance to format log entries for the console.
	 * Call the <code>format()</code> function to format a log entry.
	 */
	public ConsoleLogFormatter() {
	}

	/**
	 * A null throwable adds nothing, so records without an exception end after the message line.
	 */
	private void addException(StringBuilder strb, Throwable t) {
		String localizedMessage = null;
		String message = null;
		StringWriter sw = null;

		if (null != t) {

			localizedMessage = t.getLocalizedMessage();

			if (null == localizedMessage) {
				localizedMessage = t.getMessage();
			}

			if (null != localizedMessage) {
				strb.append(localizedMessage).append(mStrLineSeparator);
			}

			sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			message = sw.toString();
			strb.append(message).append(mStrLineSeparator);
		}
	}

	@Override
	public String format(LogRecord recordToFormat) {

		StringBuilder strb = new StringBuilder();
		Object[] objParameters = null;
		String strMessage = null;

		Date date = new Date(recordToFormat.getMillis());

		strb.append(mDateformat.format(date));
		strb.append(" [");
		strb.append(recordToFormat.getThreadID());
		// No space follows the bracket, so thread 7 logging from class a.B gives "[7]a.B".
		strb.append("]");

		strMessage = recordToFormat.getSourceClassName();
		if (null != strMessage) {
			strb.append(strMessage);
		}

		strb.append(mStrLineSeparator);
		strb.append(recordToFormat.getLevel().toString());
		strb.append(": ");

		objParameters = recordToFormat.getParameters();
		
		// With parameters, placeholders are filled in, so "Ran {0}" with {"t1"} becomes "Ran t1".
		// Without parameters, the raw message text is used.
		if (objParameters != null) {
			strMessage = MessageFormat.format(recordToFormat.getMessage(),
					objParameters);
		} else {
			strMessage = recordToFormat.getMessage();
		}

		strb.append(strMessage);
		strb.append(mStrLineSeparator);

		addException(strb, recordToFormat.getThrown());

		return strb.toString();
	}
}
