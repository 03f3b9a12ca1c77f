/*
 * Stand-in for the JSR-48 WBEM API class javax.wbem.client.WBEMClientFactory, holding only the
 * members this project calls.
 */
package javax.wbem.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.wbem.WBEMException;

/**
 * Creates WBEM clients by protocol name. The client classes are named in the resource
 * {@value #ADAPTERS} under the keys {@code client.<protocol>}; names match regardless of case.
 */
public final class WBEMClientFactory
{

	/** The resource that maps protocol names to adapter classes. */
	static final String ADAPTERS = "/com/ws/wbem/client/WBEMAdapters.properties";

	private WBEMClientFactory()
	{
	}

	/**
	 * Creates a client for a protocol, e.g. "CIM-XML", "WS-Management" or "repository".
	 * 
	 * @param pProtocol the protocol name
	 * @return a new, uninitialized client
	 * @throws WBEMException CIM_ERR_NOT_SUPPORTED for an unknown protocol, CIM_ERR_FAILED if the
	 *             client cannot be created
	 */
	public static WBEMClient getClient(String pProtocol) throws WBEMException
	{
		String className = null;
		try (InputStream in = WBEMClientFactory.class.getResourceAsStream(ADAPTERS))
		{
			Properties adapters = new Properties();
			if (in != null)
				adapters.load(in);
			for (String key : adapters.stringPropertyNames())
				if (key.equalsIgnoreCase("client." + pProtocol))
					className = adapters.getProperty(key).trim();
		}
		catch (IOException e)
		{
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.toString(), null, e);
		}
		if (className == null)
			throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED,
					"Protocol not supported: " + pProtocol);
		try
		{
			return (WBEMClient) Class.forName(className).getConstructor().newInstance();
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			throw new WBEMException(WBEMException.CIM_ERR_FAILED,
					"Cannot create the " + pProtocol + " client: " + cause, null, cause);
		}
	}
}
