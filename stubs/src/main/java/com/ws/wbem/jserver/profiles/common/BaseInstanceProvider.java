/*
 * Stand-in for the instance provider base class of the separate WBEM server product, written for
 * this project: the members WindowsDomainProvider uses and overrides.
 */
package com.ws.wbem.jserver.profiles.common;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.WBEMException;
import javax.wbem.provider.InstanceProvider;

/**
 * A provider of the instances of one class; what a subclass does not override goes to the
 * internal instance provider.
 */
public abstract class BaseInstanceProvider extends WSBaseProvider implements InstanceProvider
{
	/** The class served; a subclass sets it in initialize. */
	protected String mClassName;

	/**
	 * @see InstanceProvider#modifyInstance(CIMInstance, String[])
	 */
	public void modifyInstance(CIMInstance ci, String[] propertyList) throws WBEMException
	{
		mInternalProvider.modifyInstance(ci, propertyList);
	}

	/**
	 * @param op the path the request named; its host and namespace go into the instance's path
	 * @param ci an instance of the internal instance provider
	 * @return the instance with its SystemName key, if it has one, set to this server's system name
	 */
	protected CIMInstance cleanInstance(CIMObjectPath op, CIMInstance ci)
	{
		CIMObjectPath p = cleanSystemName(ci.getObjectPath());
		CIMInstance clean = new CIMInstance(new CIMObjectPath(op.getScheme(), op.getHost(), op.getPort(),
				op.getNamespace(), p.getObjectName(), p.getKeys()), ci.getProperties());
		CIMProperty<?> systemName = p.getKey("SystemName");
		return (null == systemName) ? clean : clean.deriveInstance(new CIMProperty<?>[] { systemName });
	}
}
