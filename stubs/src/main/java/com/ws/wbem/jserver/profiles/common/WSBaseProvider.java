/*
 * Stand-in for the provider base class of the separate WBEM server product, written for this
 * project: the fields and helpers that JServerEndpointHTTP and WindowsDomainProvider use.
 */
package com.ws.wbem.jserver.profiles.common;

import java.util.logging.Logger;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.WBEMException;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.ProviderHandle;

/**
 * A provider plugged into the server: it reads the repository through the server's handle and
 * keeps instances through the server's internal instance provider.
 */
public class WSBaseProvider
{
	/** The system name of this server, as the stand-in repository fills it in. */
	public static final String SYSTEM_NAME = "localhost";

	/** The server. */
	protected ProviderHandle mHandle;
	/** The server's internal instance provider, which keeps instances in the repository. */
	protected InstanceProvider mInternalProvider;
	/** The server's logger. */
	protected final Logger mLogger = Logger.getLogger("com.ws.wbem.jserver");

	/**
	 * Plugs the provider into the server. The stand-in server's handle is its repository, which
	 * is also its internal instance provider.
	 * 
	 * @param handle the server
	 * @throws WBEMException if the provider cannot start
	 */
	public void initialize(ProviderHandle handle) throws WBEMException
	{
		mHandle = handle;
		mInternalProvider = (InstanceProvider) handle;
	}

	/**
	 * @param op a path
	 * @return the path with its SystemName key, if it has one, set to this server's system name
	 */
	protected CIMObjectPath cleanSystemName(CIMObjectPath op)
	{
		CIMProperty<?>[] keys = op.getKeys();
		for (int i = 0; i < keys.length; i++)
			if ("SystemName".equalsIgnoreCase(keys[i].getName()))
				keys[i] = new CIMProperty<String>(keys[i].getName(), CIMDataType.STRING_T, SYSTEM_NAME, true);
		return new CIMObjectPath(op.getScheme(), op.getHost(), op.getPort(), op.getNamespace(), op.getObjectName(),
				keys);
	}

	/**
	 * @param ci an instance
	 * @param props properties to set
	 * @return the instance with the properties replaced or added
	 */
	protected CIMInstance deriveInstance(CIMInstance ci, CIMProperty<?>[] props)
	{
		return ci.deriveInstance(props);
	}
}
