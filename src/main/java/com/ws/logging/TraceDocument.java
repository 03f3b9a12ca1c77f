package com.ws.logging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the protocol messages the WBEM clients of this process send and receive between
 * startRecording and stopRecording. Several documents may record at the same time; each gets
 * every message.
 */
public class TraceDocument {

	private static final List<TraceDocument> ACTIVE = new CopyOnWriteArrayList<TraceDocument>();

	private final ArrayList<RequestAndResponse> mRecords = new ArrayList<RequestAndResponse>();

	/**
	 * Drops what an earlier recording held and starts recording.
	 */
	public void startRecording() {
		synchronized (mRecords) {
			mRecords.clear();
		}
		if (!ACTIVE.contains(this)) {
			ACTIVE.add(this);
		}
	}

	/**
	 * Stops recording.
	 *
	 * @return the request/response pairs recorded since startRecording, never null
	 */
	public ArrayList<RequestAndResponse> stopRecording() {
		ACTIVE.remove(this);
		synchronized (mRecords) {
			return new ArrayList<RequestAndResponse>(mRecords);
		}
	}

	static boolean isRecording() {
		return !ACTIVE.isEmpty();
	}

	static void addRequest(String pRequest) {
		for (TraceDocument doc : ACTIVE) {
			synchronized (doc.mRecords) {
				doc.mRecords.add(new RequestAndResponse(pRequest, null));
			}
		}
	}

	/**
	 * A response completes the latest request still without one, or stands alone.
	 */
	static void addResponse(String pResponse) {
		for (TraceDocument doc : ACTIVE) {
			synchronized (doc.mRecords) {
				int last = doc.mRecords.size() - 1;
				if (last >= 0 && null == doc.mRecords.get(last).getResponse()) {
					doc.mRecords.get(last).setResponse(pResponse);
				} else {
					doc.mRecords.add(new RequestAndResponse(null, pResponse));
				}
			}
		}
	}
}
