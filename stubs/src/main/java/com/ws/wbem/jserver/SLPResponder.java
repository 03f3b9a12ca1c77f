/*
 * Part of the stand-in for the separate WBEM server product, written for this project: answers
 * SLPv2 (RFC 2608) service and attribute requests for the server's own service:wbem URL.
 */
package com.ws.wbem.jserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A service agent on UDP 127.0.0.1, port of system property {@link #PORT} (default 427), in scope
 * DEFAULT: answers SrvRqst (service type and LDAP filter) and AttrRqst (by URL or service type,
 * with an attribute id list) for one service:wbem URL.
 */
public class SLPResponder implements Runnable
{
	/** System property naming the UDP port listened on. */
	public static final String PORT = "net.slp.port";

	private static final String SCOPE = "DEFAULT";
	private static final int SRV_RQST = 1;
	private static final int ATTR_RQST = 6;
	private static final int PARSE_ERROR = 2;
	private static final int SCOPE_NOT_SUPPORTED = 4;

	private final String mURL;
	private final Map<String, String> mAttributes = new LinkedHashMap<String, String>();
	private DatagramSocket mSocket;

	/**
	 * Starts answering on a daemon thread; if the port cannot be bound, says so on System.err and
	 * answers nothing.
	 * 
	 * @param templateURL the server's address, e.g. http://localhost:5988
	 */
	public SLPResponder(String templateURL)
	{
		mURL = "service:wbem:" + templateURL;
		mAttributes.put("template-type", "wbem");
		mAttributes.put("template-version", "1.0");
		mAttributes.put("template-url-syntax", templateURL);
		mAttributes.put("service-hi-name", "WBEM Server");
		mAttributes.put("CommunicationMechanism", "cim-xml");
		mAttributes.put("InteropSchemaNamespace", JServerProperties.getInteropNamespace());
		mAttributes.put("AuthenticationMechanismsSupported", "Basic");
		try
		{
			mSocket = new DatagramSocket(Integer.getInteger(PORT, 427), InetAddress.getLoopbackAddress());
			Thread thread = new Thread(this, "SLP responder");
			thread.setDaemon(true);
			thread.start();
		}
		catch (IOException e)
		{
			System.err.println("SLP requests not answered: UDP port " + Integer.getInteger(PORT, 427) + ": " + e);
		}
	}

	/**
	 * Stops answering.
	 */
	public void stop()
	{
		if (null != mSocket)
		{
			mSocket.close();
		}
	}

	/**
	 * Answers requests until stopped.
	 */
	@Override
	public void run()
	{
		byte[] buffer = new byte[65535];
		while (!mSocket.isClosed())
		{
			try
			{
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				mSocket.receive(packet);
				byte[] reply = answer(ByteBuffer.wrap(buffer, 0, packet.getLength()));
				if (null != reply)
				{
					mSocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
			}
			catch (IOException | RuntimeException e)
			{
				// Closed by stop(), or a message too short to answer.
			}
		}
	}

	private byte[] answer(ByteBuffer in) throws IOException
	{
		int function = in.get(1);
		if ((2 != in.get(0)) || ((SRV_RQST != function) && (ATTR_RQST != function)))
		{
			return null;
		}
		byte[] language = new byte[in.getShort(12) & 0xFFFF];
		in.position(14);
		in.get(language);
		string(in);
		String urlOrType = string(in);
		String scopes = string(in);
		String predicateOrTags = string(in);

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		boolean inScope = false;
		for (String scope : scopes.split(","))
		{
			inScope |= scope.trim().equalsIgnoreCase(SCOPE);
		}
		boolean ours = urlOrType.equalsIgnoreCase(mURL) || mURL.regionMatches(true, 0, urlOrType + ":", 0,
				urlOrType.length() + 1);
		String predicate = predicateOrTags.trim();
		int error = inScope ? 0 : SCOPE_NOT_SUPPORTED;
		boolean found = false;
		try
		{
			found = ours && (SRV_RQST == function) && (predicate.isEmpty() || matches(predicate));
		}
		catch (RuntimeException e)
		{
			error = (0 == error) ? PARSE_ERROR : error;
		}
		out.writeShort(error);
		if ((0 == error) && (SRV_RQST == function))
		{
			out.writeShort(found ? 1 : 0);
			if (found)
			{
				out.writeByte(0);
				out.writeShort(0xFFFF);
				write(out, mURL);
				out.writeByte(0);
			}
		}
		else if (0 == error)
		{
			StringBuilder list = new StringBuilder();
			for (Map.Entry<String, String> attribute : mAttributes.entrySet())
			{
				if (ours && wanted(attribute.getKey(), predicateOrTags))
				{
					list.append((list.length() > 0) ? "," : "").append('(').append(attribute.getKey()).append('=')
							.append(attribute.getValue()).append(')');
				}
			}
			write(out, list.toString());
			out.writeByte(0);
		}

		ByteBuffer reply = ByteBuffer.allocate(14 + language.length + body.size());
		reply.put((byte) 2).put((byte) (function + 1)).put((byte) (reply.capacity() >> 16))
				.putShort((short) reply.capacity()).putShort((short) 0).put((byte) 0).putShort((short) 0)
				.putShort(in.getShort(10)).putShort((short) language.length).put(language).put(body.toByteArray());
		return reply.array();
	}

	private static String string(ByteBuffer in)
	{
		byte[] text = new byte[in.getShort() & 0xFFFF];
		in.get(text);
		return new String(text, StandardCharsets.UTF_8);
	}

	private static void write(DataOutputStream out, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.writeShort(bytes.length);
		out.write(bytes);
	}

	/** Whether an attribute id is in a tag list (ids with * wildcards; none for all). */
	private static boolean wanted(String id, String tags)
	{
		boolean none = true;
		for (String tag : tags.split(","))
		{
			if (!tag.trim().isEmpty())
			{
				none = false;
				if (like(id, tag.trim()))
				{
					return true;
				}
			}
		}
		return none;
	}

	/** Case-insensitive comparison with * wildcards. */
	private static boolean like(String text, String pattern)
	{
		StringBuilder regex = new StringBuilder();
		for (String part : pattern.split("\\*", -1))
		{
			regex.append((regex.length() > 0) ? ".*" : "").append(Pattern.quote(part));
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(text.trim()).matches();
	}

	/**
	 * Evaluates an RFC 2254 filter: (&...), (|...), (!...), (id=value) with * wildcards or =* for
	 * presence, (id~=value), (id<=value), (id>=value) compared as integers where both are.
	 * 
	 * @throws RuntimeException if the filter is malformed
	 */
	private boolean matches(String filter)
	{
		int[] at = { 0 };
		boolean result = filter(filter, at);
		if (at[0] != filter.length())
		{
			throw new IllegalArgumentException(filter);
		}
		return result;
	}

	private boolean filter(String filter, int[] at)
	{
		expect(filter, at, '(');
		char operator = filter.charAt(at[0]);
		boolean result;
		if ((operator == '&') || (operator == '|'))
		{
			at[0]++;
			result = (operator == '&');
			while (filter.charAt(at[0]) == '(')
			{
				boolean term = filter(filter, at);
				result = (operator == '&') ? (result && term) : (result || term);
			}
		}
		else if (operator == '!')
		{
			at[0]++;
			result = !filter(filter, at);
		}
		else
		{
			int end = filter.indexOf(')', at[0]);
			result = item(filter.substring(at[0], end));
			at[0] = end;
		}
		expect(filter, at, ')');
		return result;
	}

	private static void expect(String filter, int[] at, char c)
	{
		if (filter.charAt(at[0]++) != c)
		{
			throw new IllegalArgumentException(filter);
		}
	}

	private boolean item(String item)
	{
		int equals = item.indexOf('=');
		char kind = item.charAt(equals - 1);
		boolean compare = (kind == '<') || (kind == '>') || (kind == '~');
		String id = item.substring(0, compare ? equals - 1 : equals).trim();
		String value = item.substring(equals + 1).trim();
		for (Map.Entry<String, String> attribute : mAttributes.entrySet())
		{
			if (attribute.getKey().equalsIgnoreCase(id))
			{
				for (String have : attribute.getValue().split(","))
				{
					if ((kind == '<') || (kind == '>'))
					{
						int order = (have.trim().matches("-?\\d+") && value.matches("-?\\d+"))
								? Long.compare(Long.parseLong(have.trim()), Long.parseLong(value))
								: have.trim().compareToIgnoreCase(value);
						if ((kind == '<') ? (order <= 0) : (order >= 0))
						{
							return true;
						}
					}
					else if (like(have, value))
					{
						return true;
					}
				}
			}
		}
		return false;
	}
}
