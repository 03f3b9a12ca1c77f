/*
 * Stand-in for the WBEM API interface javax.wbem.provider.ProviderHandle (draft JSR-48 form),
 * holding only the members this project calls.
 */
package javax.wbem.provider;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * The WBEM server as seen by a provider: it takes indications to deliver and answers the provider's
 * own reads of the repository.
 */
public interface ProviderHandle
{

	/**
	 * Hands an indication to the server for delivery.
	 * 
	 * @param pIndication the indication
	 * @param pSubscriptions the subscriptions it matches
	 */
	void deliverEvent(CIMInstance pIndication, CIMInstance[] pSubscriptions);

	/**
	 * As WBEMClient.associatorClasses.
	 */
	CloseableIterator<CIMClass> associatorClasses(CIMObjectPath objectName, String assocClass,
			String resultClass, String role, String resultRole, boolean includeQualifiers)
			throws WBEMException;

	/**
	 * As WBEMClient.enumerateInstances(CIMObjectPath, String[]).
	 */
	CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path, String[] propertyList)
			throws WBEMException;
}
