package com.ws.wbem.client.adapter.common;

import com.ws.logging.CIMClientTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Passes a response body from the connection and, when the client trace is active, hands the
 * body to CIMClientTrace once the stream is closed. Opening it traces the request this thread
 * sent first.
 */
public class LoggingInputStream extends InputStream {

	private final InputStream mIn;
	private ByteArrayOutputStream mCopy;

	/**
	 * @param pIn the stream the bytes come from; null reads as an empty stream
	 */
	public LoggingInputStream(InputStream pIn) {
		LoggingOutputStream.tracePending();
		mIn = pIn;
		mCopy = CIMClientTrace.isActive() ? new ByteArrayOutputStream() : null;
	}

	@Override
	public int read() throws IOException {
		int b = (null == mIn) ? -1 : mIn.read();
		if (b >= 0 && null != mCopy) mCopy.write(b);
		return b;
	}

	@Override
	public int read(byte[] pBytes, int pOffset, int pLength) throws IOException {
		int n = (null == mIn) ? -1 : mIn.read(pBytes, pOffset, pLength);
		if (n > 0 && null != mCopy) mCopy.write(pBytes, pOffset, n);
		return n;
	}

	@Override
	public int available() throws IOException {
		return (null == mIn) ? 0 : mIn.available();
	}

	/**
	 * Reads what the parser left unread, closes the connection stream and traces the whole body;
	 * a second close traces nothing.
	 */
	@Override
	public void close() throws IOException {
		ByteArrayOutputStream copy = mCopy;
		try {
			byte[] rest = new byte[8192];
			while (null != copy && read(rest, 0, rest.length) > 0) {
			}
		} finally {
			mCopy = null;
			if (null != mIn) mIn.close();
			if (null != copy) CIMClientTrace.traceResponse(new String(copy.toByteArray(), StandardCharsets.UTF_8));
		}
	}
}
