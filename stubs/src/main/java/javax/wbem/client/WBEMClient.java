/*
 * Stand-in for the WBEM API interface javax.wbem.client.WBEMClient (draft JSR-48 form), holding
 * only the members this project calls.
 */
package javax.wbem.client;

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

/**
 * A connection to a WBEM server (or repository) carrying the CIM operations. Obtained from
 * WBEMClientFactory and made ready by initialize.
 */
public interface WBEMClient
{

	/** Returns the classes associated with the given object. */
	CloseableIterator<CIMClass> associatorClasses(CIMObjectPath objectName, String assocClass,
			String resultClass, String role, String resultRole, boolean includeQualifiers)
			throws WBEMException;

	/** Returns the instances associated with the given instance. */
	CloseableIterator<CIMInstance> associatorInstances(CIMObjectPath objectName,
			String assocClass, String resultClass, String role, String resultRole,
			String[] propertyList) throws WBEMException;

	/** Opens a pulled enumeration of the instances associated with the given instance. */
	EnumerateResponse<CIMInstance> associators(CIMObjectPath instancePath, String assocClass,
			String resultClass, String role, String resultRole, String[] propertyList,
			String filterQueryLanguage, String filterQuery, UnsignedInteger32 timeout,
			boolean continueOnError, UnsignedInteger32 maxObjects) throws WBEMException;

	/** Releases the connection. */
	void close();

	/** Closes an open pulled enumeration. */
	void closeEnumeration(CIMObjectPath path, String context) throws WBEMException;

	/** Creates a class. */
	void createClass(CIMClass cc) throws WBEMException;

	/** Creates an instance and returns its path. */
	CIMObjectPath createInstance(CIMInstance ci) throws WBEMException;

	/** Deletes a class. */
	void deleteClass(CIMObjectPath path) throws WBEMException;

	/** Deletes an instance. */
	void deleteInstance(CIMObjectPath path) throws WBEMException;

	/** Deletes a qualifier type. */
	void deleteQualifierType(CIMObjectPath path) throws WBEMException;

	/** Enumerates the classes under the given class (or the namespace). */
	CloseableIterator<CIMClass> enumerateClasses(CIMObjectPath path, boolean deep,
			boolean localOnly, boolean includeQualifiers) throws WBEMException;

	/** Enumerates the instances of a class. */
	CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path, String[] propertyList)
			throws WBEMException;

	/** Opens a pulled enumeration of the instances of a class. */
	EnumerateResponse<CIMInstance> enumerateInstances(CIMObjectPath classPath,
			String[] propertyList, String filterQueryLanguage, String filterQuery,
			UnsignedInteger32 timeout, boolean continueOnError, UnsignedInteger32 maxObjects)
			throws WBEMException;

	/** Enumerates the qualifier types of a namespace. */
	CloseableIterator<CIMQualifierType<?>> enumerateQualifierTypes(CIMObjectPath path)
			throws WBEMException;

	/** Runs a query. */
	CloseableIterator<CIMInstance> execQuery(CIMObjectPath path, String query,
			String queryLanguage) throws WBEMException;

	/** Opens a pulled query. */
	EnumerateResponse<CIMInstance> execQueryInstances(CIMObjectPath path, String filterQuery,
			String filterQueryLanguage, boolean returnQueryResultClass, UnsignedInteger32 timeout,
			boolean continueOnError, UnsignedInteger32 maxObjectCount, CIMClass queryResultClass)
			throws WBEMException;

	/** Gets a class. */
	CIMClass getClass(CIMObjectPath name, boolean localOnly, boolean includeQualifiers)
			throws WBEMException;

	/** Gets an instance. */
	CIMInstance getInstance(CIMObjectPath name, String[] propertyList) throws WBEMException;

	/** Pulls the next instances of an open enumeration. */
	EnumerateResponse<CIMInstance> getInstances(CIMObjectPath path, String context,
			UnsignedInteger32 maxObjects) throws WBEMException;

	/** Pulls the next instances, with their paths, of an open enumeration. */
	EnumerateResponse<CIMInstance> getInstancesWithPath(CIMObjectPath path, String context,
			UnsignedInteger32 maxObjects) throws WBEMException;

	/** Returns a client property, or null. */
	String getProperty(String name);

	/** Gets a qualifier type. */
	CIMQualifierType<?> getQualifierType(CIMObjectPath name) throws WBEMException;

	/** Connects to the server or repository named by the path, with the subject's credentials. */
	void initialize(CIMObjectPath name, Subject subject, Locale[] locales) throws WBEMException;

	/** Invokes an extrinsic method; output arguments are written into outArgs. */
	Object invokeMethod(CIMObjectPath name, String methodName, CIMArgument<?>[] inArgs,
			CIMArgument<?>[] outArgs) throws WBEMException;

	/** Modifies a class. */
	void modifyClass(CIMClass cc) throws WBEMException;

	/** Modifies an instance. */
	void modifyInstance(CIMInstance ci, String[] propertyList) throws WBEMException;

	/** Returns the association classes that refer to the given object. */
	CloseableIterator<CIMClass> referenceClasses(CIMObjectPath objectName, String resultClass,
			String role, boolean includeQualifiers) throws WBEMException;

	/** Returns the association instances that refer to the given instance. */
	CloseableIterator<CIMInstance> referenceInstances(CIMObjectPath objectName,
			String resultClass, String role, String[] propertyList) throws WBEMException;

	/** Opens a pulled enumeration of the association instances that refer to the instance. */
	EnumerateResponse<CIMInstance> references(CIMObjectPath instancePath, String resultClass,
			String role, String[] propertyList, String filterQueryLanguage, String filterQuery,
			UnsignedInteger32 timeout, boolean continueOnError, UnsignedInteger32 maxObjects)
			throws WBEMException;

	/** Sets the locales asked for. */
	void setLocales(Locale[] locales);

	/** Sets a client property. */
	void setProperty(String name, String value);

	/** Creates a qualifier type. */
	void createQualifierType(CIMQualifierType<?> qualifierType) throws WBEMException;

	/** Modifies a qualifier type. */
	void modifyQualifierType(CIMQualifierType<?> qualifierType) throws WBEMException;
}
