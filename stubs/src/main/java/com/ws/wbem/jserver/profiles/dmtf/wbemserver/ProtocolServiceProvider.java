/*
 * Stand-in for the protocol service provider of the separate WBEM server product, written for this
 * project: the path generator that JServerEndpointHTTP calls.
 */
package com.ws.wbem.jserver.profiles.dmtf.wbemserver;

import com.ws.wbem.jserver.JServerSettings;
import com.ws.wbem.jserver.profiles.common.WSBaseProvider;

import javax.cim.CIMDataType;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;

/**
 * Paths of WS_ProtocolService instances: one service per protocol, scoped by this server's system.
 */
public final class ProtocolServiceProvider
{
	private ProtocolServiceProvider()
	{
	}

	/**
	 * @param nsPath a path naming the namespace
	 * @param protocol the protocol, e.g. "CIM-XML"
	 * @return the path of the protocol's service: keys SystemCreationClassName
	 *         (CIM_ComputerSystem), SystemName, CreationClassName and Name (the protocol)
	 */
	public static CIMObjectPath generateProtocolServiceObjectPath(CIMObjectPath nsPath, String protocol)
	{
		return scopedPath(nsPath, JServerSettings.replaceSchemaClassName("WS_ProtocolService"), protocol);
	}

	/**
	 * The path of an instance of the class scoped by this server's system.
	 */
	static CIMObjectPath scopedPath(CIMObjectPath nsPath, String className, String name)
	{
		return new CIMObjectPath(null, null, null, nsPath.getNamespace(), className, new CIMProperty<?>[] {
				key("SystemCreationClassName", "CIM_ComputerSystem"), key("SystemName", WSBaseProvider.SYSTEM_NAME),
				key("CreationClassName", className), key("Name", name) });
	}

	private static CIMProperty<String> key(String name, String value)
	{
		return new CIMProperty<String>(name, CIMDataType.STRING_T, value, true);
	}
}
