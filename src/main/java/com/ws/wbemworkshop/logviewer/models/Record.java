/*
 * Holds the fields of one parsed log entry as strings, each starting as an empty string, so
 * getters return empty text rather than null for anything never set. A combined date-time string
 * fed to setDate fills both the date and the time, because setDate passes the same string on to
 * setTime.
 */
package com.ws.wbemworkshop.logviewer.models;

public class Record {

	private String mDate = "";
	private String mLevel = "";
	private String mLogger = "";
	private String mMessage = "";
	private String mMilli = "";
	private String mRecord = "";
	private String mSequence = "";
	private String mStackTrace = "";
	private String mThread = "";
	private String mTime = "";

	public Record(){}

	/**
	 * Fills only record, level, date, time and thread; logger, message, milli, sequence and stack
	 * trace stay empty. Date and time are stored as given, without the substring split that the
	 * setters apply.
	 */
	public Record(String record, String level, String date, String time, String thread) {
		mRecord = record;
		mLevel = level;
		mDate = date;
		mTime = time;
		mThread = thread;
	}

	public String getDate() {
		return mDate;
	}

	public String getLevel() {
		return mLevel;
	}

	public String getLogger() {
		return mLogger;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getMilli() {
		return mMilli;
	}

	public String getRecord() {
		return mRecord;
	}

	public String getSequence() {
		return mSequence;
	}

	public String getStackTrace() {
		return mStackTrace;
	}

	public String getThread() {
		return mThread;
	}

	public String getTime() {
		return mTime;
	}

	public void setDate(String date) {
		// Keeps characters 0 to 9 as the date and then hands the whole string to setTime, which
		// keeps index 11 onward, so character 10 is dropped as a separator. For a 19-character
		// input, date gets 10 characters and time gets 8. An input shorter than 10 characters
		// throws StringIndexOutOfBoundsException.
		mDate = date.substring(0, 10);
		setTime(date);

	}

	public void setLevel(String level) {
		mLevel = level;
	}

	public void setLogger(String logger) {
		mLogger = logger;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public void setMilli(String milli) {
		mMilli = milli;
	}

	public void setRecord(String record) {
		mRecord = record;
	}

	public void setSequence(String sequence) {
		mSequence = sequence;
	}

	public void setStackTrace(String stackTrace) {
		mStackTrace = stackTrace;
	}

	public void setThread(String thread) {
		mThread = thread;
	}

	public void setTime(String time) {
		// Expects the full combined string, not just a time, and keeps everything from index 11. A
		// string shorter than 11 characters throws StringIndexOutOfBoundsException.
		mTime = time.substring(11);
	}
}
