package com.ws.cim;

import javax.cim.CIMClass;

/**
 * Writes CIM classes into a folder in the form of one mapping (see CIMMappingFactory).
 */
public interface CIMMapping {

	/**
	 * Sets the folder the files are written to.
	 *
	 * @param pDirectory folder path
	 * @throws Exception when the folder cannot be used
	 */
	void initialize(String pDirectory) throws Exception;

	/**
	 * Sets the file name extension of the class files, e.g. "xml" or "xsd".
	 *
	 * @param pFormat extension without the dot
	 */
	void setFormat(String pFormat);

	/**
	 * Writes one class to &lt;folder&gt;/&lt;class name&gt;.&lt;format&gt;.
	 *
	 * @param pClass the class
	 * @throws Exception when the file cannot be written
	 */
	void produceMappedElement(CIMClass pClass) throws Exception;

	/**
	 * Writes the index files class_index.xml and all_classes.xml of the classes written.
	 *
	 * @throws Exception when a file cannot be written
	 */
	void close() throws Exception;
}
