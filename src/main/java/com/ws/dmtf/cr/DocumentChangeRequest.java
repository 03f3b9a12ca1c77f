package com.ws.dmtf.cr;

import java.util.ArrayList;

/**
 * The document part of a change request: the specification changed and its support files. The
 * text fields start empty, never null, as the writer writes each as an attribute.
 */
public class DocumentChangeRequest {

	private String mName = "";
	private String mVersion = "";
	private String mStatus = "";
	private String mFileName = "";
	private final ArrayList<String> mSupportFiles = new ArrayList<String>();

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

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public void addSupportFile(String fileName) {
		mSupportFiles.add(fileName);
	}

	/**
	 * Returns the live list of support file names, in the order added.
	 */
	public ArrayList<String> getSupportFiles() {
		return mSupportFiles;
	}
}
