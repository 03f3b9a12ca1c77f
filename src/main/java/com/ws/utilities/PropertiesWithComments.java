package com.ws.utilities;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;

/**
 * Properties that keep the layout of the file they were loaded from: store writes the loaded
 * lines back with their comments and order, each property line with its current value, then the
 * properties the file did not have.
 */
public class PropertiesWithComments extends Properties {

	private static final long serialVersionUID = -3054838470367577357L;

	/**
	 * The logical lines of the loaded file (continued lines joined, line breaks kept).
	 */
	private final ArrayList<String> mLines = new ArrayList<String>();

	/**
	 * Loads properties and remembers the lines they came from.
	 * 
	 * @param in
	 *            the properties file, ISO 8859-1 as for Properties
	 * @throws IOException
	 *             if reading fails
	 */
	@Override
	public synchronized void load(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		super.load(new ByteArrayInputStream(bytes.toByteArray()));
		BufferedReader reader = new BufferedReader(new StringReader(bytes.toString(StandardCharsets.ISO_8859_1)));
		String logical = "";
		for (String line = reader.readLine(); null != line; line = reader.readLine()) {
			logical += line;
			// an odd number of trailing backslashes continues the line
			if ((line.length() - line.replaceAll("\\\\+$", "").length()) % 2 == 1) {
				logical += "\n";
			} else {
				mLines.add(logical);
				logical = "";
			}
		}
	}

	/**
	 * Writes the properties, keeping the loaded file's comments and order.
	 * 
	 * @param out
	 *            where to write, ISO 8859-1
	 * @param comments
	 *            a comment for the first line, none if null or empty
	 * @throws IOException
	 *             if writing fails
	 */
	@Override
	public synchronized void store(OutputStream out, String comments) throws IOException {
		Writer writer = new OutputStreamWriter(out, StandardCharsets.ISO_8859_1);
		if (null != comments && !comments.isEmpty()) {
			writer.write("#" + comments + "\n");
		}
		HashSet<Object> written = new HashSet<Object>();
		for (String line : mLines) {
			String trimmed = line.trim();
			if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith("!")) {
				writer.write(line + "\n");
				continue;
			}
			Properties one = new Properties();
			one.load(new StringReader(line));
			for (Object key : one.keySet()) {
				if (containsKey(key) && written.add(key)) {
					writer.write(format((String) key));
				}
			}
		}
		for (Object key : keySet()) {
			if (!written.contains(key)) {
				writer.write(format((String) key));
			}
		}
		writer.flush();
	}

	/**
	 * Returns "key=value\n" escaped as Properties writes it.
	 */
	private String format(String key) throws IOException {
		Properties one = new Properties();
		one.setProperty(key, getProperty(key));
		StringWriter text = new StringWriter();
		one.store(text, null);
		// Properties.store starts with a date comment line
		return text.toString().substring(text.toString().indexOf('\n') + 1).replace(System.lineSeparator(), "\n");
	}
}
