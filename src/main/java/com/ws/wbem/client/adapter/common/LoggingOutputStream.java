package com.ws.wbem.client.adapter.common;

import com.ws.logging.CIMClientTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Passes a request body to the connection and, when the client trace is active, hands the whole
 * body to CIMClientTrace once the response is opened or the stream is closed, whichever comes
 * first.
 */
public class LoggingOutputStream extends OutputStream {

	/** The request of this thread not traced yet. */
	private static final ThreadLocal<LoggingOutputStream> PENDING = new ThreadLocal<LoggingOutputStream>();

	private final OutputStream mOut;
	private ByteArrayOutputStream mCopy;

	/**
	 * @param pOut the stream the bytes go to
	 */
	public LoggingOutputStream(OutputStream pOut) {
		mOut = pOut;
		mCopy = CIMClientTrace.isActive() ? new ByteArrayOutputStream() : null;
		if (null != mCopy) PENDING.set(this);
	}

	@Override
	public void write(int pByte) throws IOException {
		mOut.write(pByte);
		if (null != mCopy) mCopy.write(pByte);
	}

	@Override
	public void write(byte[] pBytes, int pOffset, int pLength) throws IOException {
		mOut.write(pBytes, pOffset, pLength);
		if (null != mCopy) mCopy.write(pBytes, pOffset, pLength);
	}

	@Override
	public void flush() throws IOException {
		mOut.flush();
	}

	/**
	 * Closes the connection stream and traces the body unless that was done already.
	 */
	@Override
	public void close() throws IOException {
		try {
			mOut.close();
		} finally {
			trace();
		}
	}

	/**
	 * Traces the request this thread wrote, if any: it is complete once its response is opened.
	 */
	static void tracePending() {
		LoggingOutputStream out = PENDING.get();
		if (null != out) out.trace();
	}

	private void trace() {
		ByteArrayOutputStream copy = mCopy;
		mCopy = null;
		if (this == PENDING.get()) PENDING.remove();
		if (null != copy) CIMClientTrace.traceRequest(new String(copy.toByteArray(), StandardCharsets.UTF_8));
	}
}
