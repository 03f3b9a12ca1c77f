/*
 * Stand-in for the jSLP class ch.ethz.iks.slp.Locator, written for this project: a small SLPv2
 * (RFC 2608) user agent holding only the members this project calls.
 */
package ch.ethz.iks.slp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An SLP user agent: sends SrvRqst, AttrRqst and SrvTypeRqst messages by UDP to the agent address
 * and port of the system properties {@link #AGENT_ADDRESS} (default: this machine's loopback
 * address) and {@link #PORT} (default 427), and collects the replies until {@link #TIMEOUT}
 * milliseconds (default 3000) have passed; a unicast agent's first reply ends the wait.
 */
public class Locator
{
	/** System property naming the address of the SLP agent asked. */
	public static final String AGENT_ADDRESS = "net.slp.agentAddress";
	/** System property naming the agent's UDP port. */
	public static final String PORT = "net.slp.port";
	/** System property naming how long replies are awaited, in milliseconds. */
	public static final String TIMEOUT = "net.slp.timeout";

	private static final int SRV_RQST = 1;
	private static final int ATTR_RQST = 6;
	private static final int SRV_TYPE_RQST = 9;
	private static final AtomicInteger XID = new AtomicInteger();

	private final String mLanguage;

	Locator(Locale locale)
	{
		mLanguage = locale.getLanguage().isEmpty() ? "en" : locale.getLanguage();
	}

	/**
	 * @param type the service type, e.g. service:wbem
	 * @param scopes the scopes to search
	 * @param filter an LDAP filter on the services' attributes, null or empty for none
	 * @return the ServiceURLs found
	 * @throws ServiceLocationException if an agent replies with an error or the request fails
	 */
	public ServiceLocationEnumeration findServices(ServiceType type, List<String> scopes, String filter)
			throws ServiceLocationException
	{
		List<Object> result = new ArrayList<Object>();
		for (ByteBuffer reply : request(SRV_RQST, type.toString(), String.join(",", scopes),
				(null == filter) ? "" : filter, ""))
		{
			for (int n = reply.getShort() & 0xFFFF; n > 0; n--)
			{
				reply.get();
				int lifetime = reply.getShort() & 0xFFFF;
				result.add(new ServiceURL(readString(reply), lifetime));
				for (int auths = reply.get(); auths > 0; auths--)
				{
					reply.position(reply.position() + (reply.getShort(reply.position() + 2) & 0xFFFF));
				}
			}
		}
		return new ServiceLocationEnumeration(result);
	}

	/**
	 * @param url the service whose attributes are wanted
	 * @param scopes the scopes to search
	 * @param attributeIds the attribute ids wanted, none or empty ones for all
	 * @return the attributes as Strings "(id=v1,v2)" (or "id" for keywords)
	 * @throws ServiceLocationException if an agent replies with an error or the request fails
	 */
	public ServiceLocationEnumeration findAttributes(ServiceURL url, List<String> scopes, List<String> attributeIds)
			throws ServiceLocationException
	{
		return attributes(url.toString(), scopes, attributeIds);
	}

	/**
	 * @param type the service type whose services' attributes are wanted
	 * @param scopes the scopes to search
	 * @param attributeIds the attribute ids wanted, none or empty ones for all
	 * @return the attributes as Strings "(id=v1,v2)" (or "id" for keywords)
	 * @throws ServiceLocationException if an agent replies with an error or the request fails
	 */
	public ServiceLocationEnumeration findAttributes(ServiceType type, List<String> scopes, List<String> attributeIds)
			throws ServiceLocationException
	{
		return attributes(type.toString(), scopes, attributeIds);
	}

	/**
	 * @param namingAuthority the naming authority, "" for IANA, "*" for all
	 * @param scopes the scopes to search
	 * @return the ServiceTypes found
	 * @throws ServiceLocationException if an agent replies with an error or the request fails
	 */
	public ServiceLocationEnumeration findServiceTypes(String namingAuthority, List<String> scopes)
			throws ServiceLocationException
	{
		List<Object> result = new ArrayList<Object>();
		for (ByteBuffer reply : request(SRV_TYPE_RQST, "*".equals(namingAuthority) ? null : namingAuthority,
				String.join(",", scopes)))
		{
			for (String type : split(readString(reply)))
			{
				result.add(new ServiceType(type));
			}
		}
		return new ServiceLocationEnumeration(result);
	}

	private ServiceLocationEnumeration attributes(String urlOrType, List<String> scopes, List<String> ids)
			throws ServiceLocationException
	{
		List<Object> result = new ArrayList<Object>();
		for (ByteBuffer reply : request(ATTR_RQST, urlOrType, String.join(",", scopes), String.join(",", ids), ""))
		{
			result.addAll(split(readString(reply)));
		}
		return new ServiceLocationEnumeration(result);
	}

	/**
	 * Sends one request (an empty previous-responder list, then the given strings; null is written as
	 * length 0xFFFF) and returns the replies with no error, each positioned after its error code.
	 */
	private List<ByteBuffer> request(int function, String... fields) throws ServiceLocationException
	{
		List<ByteBuffer> replies = new ArrayList<ByteBuffer>();
		InetAddress agent;
		try
		{
			agent = InetAddress.getByName(System.getProperty(AGENT_ADDRESS, InetAddress.getLoopbackAddress()
					.getHostAddress()));
		}
		catch (IOException e)
		{
			throw new ServiceLocationException(e.getMessage(), e);
		}
		try (DatagramSocket socket = new DatagramSocket(0, agent.isLoopbackAddress() ? agent : null))
		{
			int xid = XID.incrementAndGet() & 0xFFFF;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			out.writeShort(0);
			for (String field : fields)
			{
				byte[] text = (null == field) ? new byte[0] : field.getBytes(StandardCharsets.UTF_8);
				out.writeShort((null == field) ? 0xFFFF : text.length);
				out.write(text);
			}
			byte[] language = mLanguage.getBytes(StandardCharsets.US_ASCII);
			ByteBuffer message = ByteBuffer.allocate(14 + language.length + body.size());
			message.put((byte) 2).put((byte) function).put((byte) (message.capacity() >> 16))
					.putShort((short) message.capacity()).putShort((short) (agent.isMulticastAddress() ? 0x2000 : 0))
					.put((byte) 0).putShort((short) 0).putShort((short) xid).putShort((short) language.length)
					.put(language).put(body.toByteArray());
			socket.send(new DatagramPacket(message.array(), message.capacity(), agent, Integer.getInteger(PORT, 427)));

			long end = System.currentTimeMillis() + Integer.getInteger(TIMEOUT, 3000);
			while ((replies.isEmpty() || agent.isMulticastAddress()) && (System.currentTimeMillis() < end))
			{
				socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
				DatagramPacket packet = new DatagramPacket(new byte[65535], 65535);
				socket.receive(packet);
				ByteBuffer reply = ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
				if ((reply.get(1) == function + 1) && ((reply.getShort(10) & 0xFFFF) == xid))
				{
					reply.position(14 + (reply.getShort(12) & 0xFFFF));
					int error = reply.getShort();
					if (0 != error)
					{
						throw new ServiceLocationException("SLP error code " + error, null);
					}
					replies.add(reply);
				}
			}
		}
		catch (SocketTimeoutException e)
		{
			// No more replies.
		}
		catch (IOException e)
		{
			throw new ServiceLocationException(e.getMessage(), e);
		}
		return replies;
	}

	private static String readString(ByteBuffer buffer)
	{
		byte[] text = new byte[buffer.getShort() & 0xFFFF];
		buffer.get(text);
		return new String(text, StandardCharsets.UTF_8);
	}

	/** Splits a list at the commas outside parentheses. */
	private static List<String> split(String list)
	{
		List<String> items = new ArrayList<String>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i <= list.length(); i++)
		{
			char c = (i < list.length()) ? list.charAt(i) : ',';
			depth += (c == '(') ? 1 : ((c == ')') ? -1 : 0);
			if ((c == ',') && (0 == depth))
			{
				if (i > start)
				{
					items.add(list.substring(start, i));
				}
				start = i + 1;
			}
		}
		return items;
	}
}
