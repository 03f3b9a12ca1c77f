/*
 * Stand-in for the CIM repository interface of the separate WBEM server product, written for this
 * project: the reads that org.brileria.wbem.repository.CIMOMUtils makes on it.
 */
package com.ws.wbem.jserver;

import javax.cim.CIMClass;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * Class and qualifier type lookups of a CIM repository.
 */
public interface CIMRepository
{

	/**
	 * @param path namespace and class name; the names of its subclasses are returned
	 * @param deep true for all subclasses, false for the direct ones only
	 * @return an iterator over CIMObjectPath
	 * @throws WBEMException if the class does not exist
	 */
	CloseableIterator<CIMObjectPath> enumerateClassNames(CIMObjectPath path, boolean deep)
			throws WBEMException;

	/**
	 * @param path namespace and qualifier name
	 * @return the qualifier type, or null when it does not exist
	 * @throws WBEMException on a repository failure
	 */
	CIMQualifierType<?> getQualifierType(CIMObjectPath path) throws WBEMException;

	/**
	 * @param path namespace and class name
	 * @param localOnly true to leave out inherited properties and methods
	 * @param includeQualifiers false to leave out all qualifiers
	 * @return the class
	 * @throws WBEMException CIM_ERR_NOT_FOUND if the class does not exist
	 */
	CIMClass getClass(CIMObjectPath path, boolean localOnly, boolean includeQualifiers)
			throws WBEMException;
}
