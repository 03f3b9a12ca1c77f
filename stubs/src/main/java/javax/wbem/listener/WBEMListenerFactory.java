/*
 * Stand-in for the JSR-48 WBEM API class javax.wbem.listener.WBEMListenerFactory, holding only
 * the members this project calls.
 */
package javax.wbem.listener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Creates indication listeners by protocol name. The listener classes are named in the resource
 * {@value #ADAPTERS} under the keys {@code listener.<protocol>}; names match regardless of case.
 */
public final class WBEMListenerFactory
{

	/** The resource that maps protocol names to adapter classes. */
	static final String ADAPTERS = "/com/ws/wbem/client/WBEMAdapters.properties";

	private WBEMListenerFactory()
	{
	}

	/**
	 * Creates a listener for a protocol, e.g. "CIM-XML" or "WS-Management".
	 * 
	 * @param pProtocol the protocol name
	 * @return a new listener, or null for an unknown protocol
	 * @throws IllegalStateException if the mapped listener class cannot be created
	 */
	public static WBEMListener getListener(String pProtocol)
	{
		try (InputStream in = WBEMListenerFactory.class.getResourceAsStream(ADAPTERS))
		{
			Properties adapters = new Properties();
			if (in != null)
				adapters.load(in);
			for (String key : adapters.stringPropertyNames())
				if (key.equalsIgnoreCase("listener." + pProtocol))
					return (WBEMListener) Class.forName(adapters.getProperty(key).trim())
							.getConstructor().newInstance();
			return null;
		}
		catch (IOException | ReflectiveOperationException | ClassCastException e)
		{
			throw new IllegalStateException("Cannot create the " + pProtocol + " listener", e);
		}
	}
}
