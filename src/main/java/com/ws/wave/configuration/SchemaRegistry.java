package com.ws.wave.configuration;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The repository is the class abstract all the functionality of managing the
 * schema repository. At initialization it reads a configuration file that
 * contain the list of all made available schema.
 *
 */
public class SchemaRegistry
{
	/**
	 * The resource name of the registry file.
	 */
	private final static String FILENAME = "/repository.xml";

	/**
	 * The location of the schemas on the file system.
	 */
	private String mLocation;

	/**
	 * The list of namespace sorted by name and version.
	 */
	private Hashtable<String, Hashtable<String, String>> mList;

	/**
	 * Create an instance of the {@link SchemaRegistry} object.
	 *
	 * <code>
	 * <pre>
	 * try
	 * {
	 *     final SchemaRegistry sr = new SchemaRegistry();
	 * }
	 * catch (Exception e)
	 * {
	 *     // do something smart.
	 * }
	 * </pre>
	 * </code>
	 *
	 * @throws Exception if method failed. This can be a I/O or XML decoding
	 * exception.
	 */
	public SchemaRegistry () throws Exception
	{
		read();
	}

	/**
	 * Return the location of the schema files.
	 *
	 * @return the location of the schema files.
	 */
	public String getRepositoryLocation ()
	{
		return mLocation;
	}

	/**
	 * Get the associate namespace for a given schema name and version
	 *
	 * @param schemaName The name of the schema.
	 * @param version The version of the schema
	 * @return The namespace registered for the schema and version
	 * @throws IllegalArgumentException when either schema or version is not known.
	 */
	public String getNamespace(final String schemaName, final String version)
	{
		// Hashtable rejects null keys, so a null schemaName or version throws NullPointerException
		// rather than IllegalArgumentException.
		Hashtable<String, String> schema = mList.get(schemaName);

		if (schema == null)
		{
			throw new IllegalArgumentException(schemaName + " was not found.");
		}
		final String namepace = schema.get(version);
		if (namepace == null)
		{
			throw new IllegalArgumentException(version + " was not found.");
		}
		return namepace;
	}

	/**
	 * Remove the given schema from the repository. Unknown schemas are
	 * ignored.
	 *
	 * @param name The schema name that shall be removed
	 */
	public void removeSchema (final String name)
	{
		try
		{
			// Hashtable.remove throws NullPointerException for a null key. The catch turns a null
			// name into a no-op, as an unknown name already is.
			mList.remove(name);
		}
		catch (NullPointerException npe)
		{
			// Everything is fine don't complain ...
		}
	}

	/**
	 * Remove the given version of the schema from the repository.
	 * If this is the last the schema is also removed as well.
	 *
	 * @param name The name of the schema that shall be removed.
	 * @param version The version of the schema that shall be removed.
	 */
	public void removeSchemaVersion (final String name, final String version)
	{
		try
		{
			// A null name or version raises NullPointerException inside Hashtable and is ignored
			// the same way.
			final Hashtable<String, String> h = mList.get(name);
			if (h != null)
			{
				h.remove(version);
				// A schema whose last version was removed is dropped, so no schema is kept with an
				// empty version table.
				if (h.isEmpty())
				{
					mList.remove(name);
				}
			}
		}
		catch (NullPointerException npe)
		{
			// Everything is fine don't complain ...
		}
	}

	/**
	 * Read the Schema Repository from the {@link #FILENAME} resource.
	 *
	 * @throws Exception If an error occur
	 */
	public void read () throws Exception
	{
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		final DocumentBuilder builder = factory.newDocumentBuilder();

		// Resolved from the classpath root; a missing resource gives a null stream, which parse
		// rejects with IllegalArgumentException.
		final InputStream s = this.getClass().getResourceAsStream(FILENAME);

		final Document d = builder.parse(s);

		final SchemaRepositoryXMLReader reader = new SchemaRepositoryXMLReader(d);

		// The table is replaced as a whole, so schemas removed in memory reappear after another
		// read.
		mList = reader.visitDocument();
		mLocation = reader.getLocation(); // load the location of the repository.
	}

	/**
	 * Write the Schema list to the given filename.
	 *
	 * @param filename The filename of the xml file serailzed.
	 *
	 * @throws Exception If an error occur during serailzation
	 */
	public void write (final String filename) throws Exception
	{
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		final DocumentBuilder builder = factory.newDocumentBuilder();
		final Document doc = builder.newDocument();
		final Element rootE = doc.createElement("SCHEMAREPOSITORY");
		rootE.setAttribute("LOCATION", mLocation);
		doc.appendChild(rootE);
		// Hashtable enumeration order is unspecified, so SCHEMA and VERSION elements may be
		// written in a different order than in the file that was read.
		for (Enumeration<String> schema = mList.keys(); schema.hasMoreElements();)
		{
			String key = schema.nextElement();
			final Element schemaElement = doc.createElement("SCHEMA");
			schemaElement.setAttribute("NAME", key);
			Hashtable<String, String> tb = mList.get(key);
			for (Enumeration<String> versions = tb.keys() ; versions.hasMoreElements();)
			{
				String version = versions.nextElement();
				Element versionElement = doc.createElement("VERSION");
				versionElement.setAttribute("VERSION", version);
				versionElement.setAttribute("NAMESPACE", tb.get(version));
				schemaElement.appendChild(versionElement);
			}
			rootE.appendChild(schemaElement);
		}

		final TransformerFactory transformerFactory = TransformerFactory.newInstance();
		final Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

		final DOMSource dom = new DOMSource(doc);
		final FileOutputStream out = new FileOutputStream(filename);
		try
		{
			transformer.transform(dom, new StreamResult(out));
		}
		finally
		{
			out.close();
		}
	}
}
