package com.ws.cim.mof.compiler;

import javax.cim.CIMDataType;
import javax.wbem.WBEMException;

/**
 * Receives what MOFParser reads from a MOF text, one declaration at a time.
 */
public interface MOFParserHandler {

	/**
	 * Lets the handler change the data type or value of an instance property before the instance is built.
	 *
	 * @param pClassName name of the instance's class
	 * @param pProperty the property as parsed
	 * @throws WBEMException when the handler fails
	 */
	void fixInstanceProperty(String pClassName, CIMMutableProperty pProperty) throws WBEMException;

	/**
	 * Returns the namespace to put in the object paths of parsed elements.
	 *
	 * @param pNamespace the namespace set by the last namespace pragma, or null
	 * @return the namespace to use, or null for none
	 * @throws WBEMException when the handler fails
	 */
	String getNamespace(String pNamespace) throws WBEMException;

	/**
	 * Returns the data type of a qualifier that the MOF text does not declare.
	 *
	 * @param pQualifierTypeName qualifier name
	 * @return the data type, or null when unknown (the type is then taken from the value)
	 * @throws WBEMException when the handler fails
	 */
	CIMDataType getQualifierTypeDataType(String pQualifierTypeName) throws WBEMException;

	/**
	 * Takes a parsed class declaration.
	 *
	 * @param pClass the class
	 * @throws WBEMException when the handler fails
	 */
	void processClass(CIMMutableClass pClass) throws WBEMException;

	/**
	 * Takes a parsed instance declaration.
	 *
	 * @param pInstance the instance
	 * @throws WBEMException when the handler fails
	 */
	void processInstance(CIMMutableInstance pInstance) throws WBEMException;

	/**
	 * Takes a parsed pragma.
	 *
	 * @param pPragma the pragma
	 * @return true to apply the pragma (a namespace pragma then sets the current namespace)
	 * @throws WBEMException when the handler fails
	 */
	boolean processPragma(CIMMutablePragma pPragma) throws WBEMException;

	/**
	 * Takes a parsed qualifier type declaration.
	 *
	 * @param pQualifierType the qualifier type
	 * @throws WBEMException when the handler fails
	 */
	void processQualifierType(CIMMutableQualifierType pQualifierType) throws WBEMException;
}
