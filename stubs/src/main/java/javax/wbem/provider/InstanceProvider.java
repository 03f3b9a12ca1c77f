/*
 * Stand-in for the WBEM API interface javax.wbem.provider.InstanceProvider (draft JSR-48 form),
 * holding only the members this project calls.
 */
package javax.wbem.provider;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * Serves the instances of a class: a provider, or the server's internal provider that keeps
 * instances in the repository.
 */
public interface InstanceProvider
{

	/**
	 * @param ci the new instance
	 * @return its path
	 * @throws WBEMException if it cannot be created
	 */
	CIMObjectPath createInstance(CIMInstance ci) throws WBEMException;

	/**
	 * @param op the instance's path
	 * @throws WBEMException if it cannot be deleted
	 */
	void deleteInstance(CIMObjectPath op) throws WBEMException;

	/**
	 * @param op namespace and class
	 * @param propertyList the properties to return, null for all
	 * @param filterQueryLanguage the filter query language, may be null
	 * @param filterQuery the filter query, may be null
	 * @param continueOnError whether to go on after an error
	 * @return the instances of the class
	 * @throws WBEMException if they cannot be read
	 */
	CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath op, String[] propertyList,
			String filterQueryLanguage, String filterQuery, boolean continueOnError) throws WBEMException;

	/**
	 * @param op the instance's path
	 * @param propertyList the properties to return, null for all
	 * @return the instance
	 * @throws WBEMException if it cannot be read
	 */
	CIMInstance getInstance(CIMObjectPath op, String[] propertyList) throws WBEMException;

	/**
	 * @param ci the instance with the new values
	 * @param propertyList the properties to change, null for all
	 * @throws WBEMException if it cannot be modified
	 */
	void modifyInstance(CIMInstance ci, String[] propertyList) throws WBEMException;
}
