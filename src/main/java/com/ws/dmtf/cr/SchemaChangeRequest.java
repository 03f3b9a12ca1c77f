package com.ws.dmtf.cr;

import javax.cim.CIMClass;

/**
 * The schema part of a change request: one class as it was (the original) and as it is to be (the
 * new class), with the schema name, model, version, status and MOF file name. The text fields
 * start empty, never null, as the writer writes each as an attribute.
 */
public class SchemaChangeRequest {

	private static final String COMMON = "<COMMON>";
	private static final String ADD = "<ADD>";
	private static final String DEL = "<DEL>";

	private String mName = "";
	private String mVersion = "";
	private String mStatus = "";
	private String mModel = "";
	private String mFileName = "";
	private String mSchemaName;
	private CIMClass mNewClass;
	private CIMClass mOriginalClass;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	/**
	 * Returns the status, a SchemaStatusEnum string.
	 */
	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	public String getModel() {
		return mModel;
	}

	public void setModel(String model) {
		mModel = model;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public void setSchemaName(String schemaName) {
		mSchemaName = schemaName;
	}

	public CIMClass getNewClass() {
		return mNewClass;
	}

	public void setNewClass(CIMClass newClass) {
		mNewClass = newClass;
	}

	public CIMClass getOriginalClass() {
		return mOriginalClass;
	}

	public void setOriginalClass(CIMClass originalClass) {
		mOriginalClass = originalClass;
	}

	/**
	 * Returns the MOF of the class as an HTML page, with the text added to the original shown in
	 * blue and the text deleted from it struck through in red.
	 *
	 * @return the HTML text
	 */
	public String getHTMLDifferences() {
		String[] parts = new Splitter("<COMMON>|</COMMON>|<ADD>|</ADD>|<DEL>|</DEL>", true)
				.split(new MOFStyleFormatter().cimClass(mOriginalClass, mNewClass));
		StringBuilder b = new StringBuilder("<html><body><pre>");
		for (int i = 0; i < parts.length - 1; i++) {
			if (parts[i].equals(COMMON)) {
				b.append(escape(parts[++i]));
			} else if (parts[i].equals(ADD)) {
				b.append("<font color=\"blue\">").append(escape(parts[++i])).append("</font>");
			} else if (parts[i].equals(DEL)) {
				b.append("<strike><font color=\"red\">").append(escape(parts[++i])).append("</font></strike>");
			}
		}
		return b.append("</pre></body></html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
