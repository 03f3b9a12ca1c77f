/*
 * Wraps another WBEMClient and forwards every operation to it, except initialize, which builds
 * that inner client. initialize creates a ProviderClient for the host named in the given object
 * path, stores it in mClient and initializes it with the same path, subject and locales. Every
 * other method passes its arguments straight to mClient and returns its result or exception
 * unchanged. initialize must therefore be called first, because mClient stays null until then and
 * any earlier call throws NullPointerException.
 */
package com.ws.wbem.client;

import com.ws.wbem.jserver.ProviderClient;

import java.util.Locale;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.cim.UnsignedInteger32;
import javax.security.auth.Subject;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;

public class RepositoryClient implements WBEMClient
{

	/**
	 * Assigned only in initialize, and the target of every forwarded call; each initialize call
	 * replaces it with a new ProviderClient.
	 */
	private WBEMClient mClient;

	public CloseableIterator<CIMClass> associatorClasses(CIMObjectPath objectName,
			String assocClass, String resultClass, String role, String resultRole,
			boolean includeQualifiers) throws WBEMException
	{
		return mClient.associatorClasses(objectName, assocClass, resultClass, role, resultRole,
				includeQualifiers);
	}

	public CloseableIterator<CIMInstance> associatorInstances(CIMObjectPath objectName,
			String assocClass, String resultClass, String role, String resultRole,
			String[] propertyList) throws WBEMException
	{
		return mClient.associatorInstances(objectName, assocClass, resultClass, role, resultRole,
				propertyList);
	}

	/**
	 * Pull-style form of the association query: filterQueryLanguage, filterQuery, timeout,
	 * continueOnError and maxObjects go to the inner client as given, and its EnumerateResponse
	 * comes back unchanged.
	 */
	public EnumerateResponse<CIMInstance> associators(CIMObjectPath instancePath,
			String assocClass, String resultClass, String role, String resultRole,
			String[] propertyList, String filterQueryLanguage, String filterQuery,
			UnsignedInteger32 timeout, boolean continueOnError, UnsignedInteger32 maxObjects)
			throws WBEMException
	{
		return mClient.associators(instancePath, assocClass, resultClass, role, resultRole,
				propertyList, filterQueryLanguage, filterQuery, timeout, continueOnError,
				maxObjects);
	}

	public void close()
	{
		mClient.close();
	}

	/**
	 * context is the enumeration context returned in an earlier EnumerateResponse from one of the
	 * pull-style methods here; it is passed through untouched.
	 */
	public void closeEnumeration(CIMObjectPath path, String context) throws WBEMException
	{
		mClient.closeEnumeration(path, context);
	}

	public void createClass(CIMClass cc) throws WBEMException
	{
		mClient.createClass(cc);
	}

	public CIMObjectPath createInstance(CIMInstance ci) throws WBEMException
	{
		return mClient.createInstance(ci);
	}

	public void deleteClass(CIMObjectPath path) throws WBEMException
	{
		mClient.deleteClass(path);
	}

	public void deleteInstance(CIMObjectPath path) throws WBEMException
	{
		mClient.deleteInstance(path);
	}

	public void deleteQualifierType(CIMObjectPath path) throws WBEMException
	{
		mClient.deleteQualifierType(path);
	}

	public CloseableIterator<CIMClass> enumerateClasses(CIMObjectPath path, boolean deep,
			boolean localOnly, boolean includeQualifiers) throws WBEMException
	{
		return mClient.enumerateClasses(path, deep, localOnly, includeQualifiers);
	}

	/**
	 * Iterator form of instance enumeration. The overload below takes filter, timeout and
	 * batch-size arguments and returns an EnumerateResponse instead.
	 */
	public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path,
			String[] propertyList) throws WBEMException
	{
		return mClient.enumerateInstances(path, propertyList);
	}

	public EnumerateResponse<CIMInstance> enumerateInstances(CIMObjectPath classPath,
			String[] propertyList, String filterQueryLanguage, String filterQuery,
			UnsignedInteger32 timeout, boolean continueOnError, UnsignedInteger32 maxObjects)
			throws WBEMException
	{
		return mClient.enumerateInstances(classPath, propertyList, filterQueryLanguage,
				filterQuery, timeout, continueOnError, maxObjects);
	}

	public CloseableIterator<CIMQualifierType<?>> enumerateQualifierTypes(CIMObjectPath path)
			throws WBEMException
	{
		return mClient.enumerateQualifierTypes(path);
	}

	public CloseableIterator<CIMInstance> execQuery(CIMObjectPath path, String query,
			String queryLanguage) throws WBEMException
	{
		return mClient.execQuery(path, query, queryLanguage);
	}

	public EnumerateResponse<CIMInstance> execQueryInstances(CIMObjectPath path,
			String filterQuery, String filterQueryLanguage, boolean returnQueryResultClass,
			UnsignedInteger32 timeout, boolean continueOnError, UnsignedInteger32 maxObjectCount,
			CIMClass queryResultClass) throws WBEMException
	{
		return mClient.execQueryInstances(path, filterQuery, filterQueryLanguage,
				returnQueryResultClass, timeout, continueOnError, maxObjectCount, queryResultClass);
	}

	public CIMClass getClass(CIMObjectPath name, boolean localOnly, boolean includeQualifiers)
			throws WBEMException
	{
		return mClient.getClass(name, localOnly, includeQualifiers);
	}

	public CIMInstance getInstance(CIMObjectPath name, String[] propertyList) throws WBEMException
	{
		return mClient.getInstance(name, propertyList);
	}

	/**
	 * Continues an open enumeration: context comes from a previous EnumerateResponse and
	 * maxObjects bounds how many instances the inner client returns in this batch.
	 */
	public EnumerateResponse<CIMInstance> getInstances(CIMObjectPath path, String context,
			UnsignedInteger32 maxObjects) throws WBEMException
	{
		return mClient.getInstances(path, context, maxObjects);
	}

	/**
	 * Same continuation as getInstances, but the request goes to the inner client's
	 * getInstancesWithPath.
	 */
	public EnumerateResponse<CIMInstance> getInstancesWithPath(CIMObjectPath path, String context,
			UnsignedInteger32 maxObjects) throws WBEMException
	{
		return mClient.getInstancesWithPath(path, context, maxObjects);
	}

	/**
	 * Client properties live in the inner client, so reading them before initialize throws
	 * NullPointerException, as setProperty and setLocales do.
	 */
	public String getProperty(String name)
	{
		return mClient.getProperty(name);
	}

	public CIMQualifierType<?> getQualifierType(CIMObjectPath name) throws WBEMException
	{
		return mClient.getQualifierType(name);
	}

	/**
	 * Before building the inner client, sets the JVM-wide system property passAllProviderCheck to
	 * "true". That setting stays in force for the whole process and for any other code that reads
	 * it, not only for this client. name must be non-null, since its host is read here.
	 */
	public void initialize(CIMObjectPath name, Subject subject, Locale[] locales)
			throws WBEMException
	{

		// set up for CIMOM provider communication
		System.setProperty("passAllProviderCheck", "true");
		// ProviderClient receives only the host part of name; the full path, subject and locales
		// follow in the initialize call on the next line.
		mClient = new ProviderClient(name.getHost());
		// A WBEMException thrown here reaches the caller, and mClient still refers to the
		// ProviderClient created on the line above.
		mClient.initialize(name, subject, locales);

	}

	public Object invokeMethod(CIMObjectPath name, String methodName, CIMArgument<?>[] inArgs,
			CIMArgument<?>[] outArgs) throws WBEMException
	{
		return mClient.invokeMethod(name, methodName, inArgs, outArgs);
	}

	public void modifyClass(CIMClass cc) throws WBEMException
	{
		mClient.modifyClass(cc);
	}

	public void modifyInstance(CIMInstance ci, String[] propertyList) throws WBEMException
	{
		mClient.modifyInstance(ci, propertyList);
	}

	public CloseableIterator<CIMClass> referenceClasses(CIMObjectPath objectName, String resultClass,
			String role, boolean includeQualifiers) throws WBEMException
	{
		return mClient.referenceClasses(objectName, resultClass, role, includeQualifiers);
	}

	public CloseableIterator<CIMInstance> referenceInstances(CIMObjectPath objectName,
			String resultClass, String role, String[] propertyList) throws WBEMException
	{
		return mClient.referenceInstances(objectName, resultClass, role, propertyList);
	}

	public EnumerateResponse<CIMInstance> references(CIMObjectPath instancePath,
			String resultClass, String role, String[] propertyList, String filterQueryLanguage,
			String filterQuery, UnsignedInteger32 timeout, boolean continueOnError,
			UnsignedInteger32 maxObjects) throws WBEMException
	{
		return mClient.references(instancePath, resultClass, role, propertyList,
				filterQueryLanguage, filterQuery, timeout, continueOnError, maxObjects);
	}

	/**
	 * Forwarded without keeping a copy, so the locales in effect are those the inner client holds.
	 */
	public void setLocales(Locale[] locales)
	{
		mClient.setLocales(locales);
	}

	/**
	 * Values set here apply to the current inner client only; a later initialize builds a new
	 * ProviderClient that does not receive them from this wrapper.
	 */
	public void setProperty(String name, String value)
	{
		mClient.setProperty(name, value);
	}

	public void createQualifierType(CIMQualifierType<?> qualifierType) throws WBEMException
	{
		mClient.createQualifierType(qualifierType);

	}

	public void modifyQualifierType(CIMQualifierType<?> qualifierType) throws WBEMException
	{
		mClient.modifyQualifierType(qualifierType);
	}

}
