package com.ws.wbem.client.adapter.common;

import com.ws.logging.CIMClientTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Passes a request body to the connection and, when the client trace is active, hands the whole
 * body to CIMClientTrace once the stream is closed.
 */
public class LoggingOutputStream extends OutputStream {

	private final OutputStream mOut;
	private ByteArrayOutputStream mCopy;

	/**
	 * @param pOut the stream the bytes go to
	 */
	public LoggingOutputStream(OutputStream pOut) {
		mOut = pOut;
		mCopy = CIMClientTrace.isActive() ? new ByteArrayOutputStream() : null;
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
	 * Closes the connection stream and traces the body; a second close traces nothing.
	 */
	@Override
	public void close() throws IOException {
		ByteArrayOutputStream copy = mCopy;
		mCopy = null;
		try {
			mOut.close();
		} finally {
			if (null != copy) CIMClientTrace.traceRequest(new String(copy.toByteArray(), StandardCharsets.UTF_8));
		}
	}
}
