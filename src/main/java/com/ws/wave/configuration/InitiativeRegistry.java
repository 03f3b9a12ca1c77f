package com.ws.wave.configuration;

import com.ws.dmtf.profile.SpecificationReference;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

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
 * There is one registry containing the list of all installed initiative schemas
 * (for now always profiles).
 *
 * You can get a list of all version contained in that registry from the method
 * {@link #getProfileList(String)}.
 *
 * Anyway, for resolving an SpecificationReference into a filename, you must use the
 * {@link #getFilename(SpecificationReference)}.
 */
public class InitiativeRegistry
{
	private static Logger mLogger = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");

	/**
	 * The leading slash makes getResourceAsStream resolve from the classpath root rather than
	 * relative to this class's package.
	 */
	private final static String FILENAME = "/InitiativeList.xml";

	/**
	 * Holds one InitiativesByOrg per organization, in first-seen order; addEntry never adds a
	 * second holder for an organization already present.
	 */
	private ArrayList<InitiativesByOrg> mList = new ArrayList<InitiativesByOrg>();

	/**
	 * Load the initiative registry.
	 *
	 * @throws Exception If an error occur during loading the registry
	 */
	public InitiativeRegistry () throws Exception
	{
		// Loading happens at once, so a missing or malformed resource makes construction fail.
		read();
	}

	/**
	 * Given a specification reference this method will return the file name
	 * registered for it.
	 *
	 * @param ref The reference to the wanted schema
	 *
	 * @return The filename of its schema, null if not known
	 */
	public String getFilename (final SpecificationReference ref)
	{
		// Only the first holder with a matching organization is asked. If it does not know the
		// name or version, the result is null without looking further.
		for (InitiativesByOrg initiativesByOrg : mList)
		{
			if (initiativesByOrg.getOrganization().equals(ref.getOrganization()))
			{
				return initiativesByOrg.getFileName(ref);
			}
		}
		return null;
	}

	/**
	 * Return the list of all registered organisations
	 *
	 * @return The list of organisation registered in the registry
	 */
	public ArrayList<String> getOrganizationList ()
	{
		// A fresh list is built on each call, so callers may change it without touching the
		// registry.
		ArrayList<String> l = new ArrayList<String>();

		for (InitiativesByOrg initiativesByOrg : mList)
		{
			l.add(initiativesByOrg.getOrganization());
		}

		return l;
	}

	/**
	 * Return the list of all profiles for the given organization.
	 *
	 * @param org The organization related to the wanted profile
	 *
	 * @return a profile list from the organization.
	 */
	public ArrayList<InitiativeRegistryEntry> getProfileList (final String org)
	{
		// An unknown organization yields an empty list, never null.
		ArrayList<InitiativeRegistryEntry> l = new ArrayList<InitiativeRegistryEntry>();

		for (InitiativesByOrg initiativesByOrg : mList)
		{
			if (initiativesByOrg.getOrganization().equals(org))
			{
				// The entries are newly built from the stored versions, not live views of the
				// registry.
				l = initiativesByOrg.getAllEntries();
			}
		}
		return l;
	}

	/**
	 * Add the given entry to the list.
	 *
	 * @param entry The entry that shall be added to the list
	 */
	public void addEntry (final ProfileRegistryEntry entry)
	{
		try
		{
			// The loop does not stop on a match; since organizations are unique, at most one
			// holder matches.
			boolean done = false;

			for (InitiativesByOrg initiativesByOrg : mList)
			{
				final String org = initiativesByOrg.getOrganization();
				if (org.equals(entry.getOrganization()))
				{
					initiativesByOrg.addProfileEntry(entry);
					done = true;
				}
			}

			// A new organization is appended, so write emits organizations in the order they were
			// first added.
			if (!done)
			{
				// Create a new entry
				final InitiativesByOrg ibo = new InitiativesByOrg(entry.getOrganization());
				mList.add(ibo);

				// Now finally add the profile
				ibo.addProfileEntry(entry);
			}
		}
		catch (IllegalArgumentException iae)
		{
			// Duplicate versions, and a null version or filename for an existing name, end here.
			// The entry is logged and dropped, and the caller sees no exception.
			mLogger.log(Level.WARNING, "ProfileRegistry: Entry not added due to exception", iae); //$NON-NLS-1$
		}
	}

	/**
	 * Remove the given entry from the list.
	 *
	 * @param entry The entry that shall be removed from the list
	 */
	public void removeEntry (final ProfileRegistryEntry entry)
	{
		// Unknown organizations, names or versions are silently ignored. The mismatch exception in
		// removeProfileEntry cannot occur here because the organization was just compared.
		for (InitiativesByOrg initiativesByOrg : mList)
		{
			if (initiativesByOrg.getOrganization().equals(entry.getOrganization()))
			{
				initiativesByOrg.removeProfileEntry(entry);
			}
		}
	}

	/**
	 * Read the initiative List from the {@link #FILENAME} file.
	 *
	 * @throws Exception If an error occur during loading.
	 */
	public void read () throws Exception
	{
		// The list is reset before parsing. A repeated read never appends to the old contents, and
		// a failed parse leaves the registry empty.
		mList = new ArrayList<InitiativesByOrg>();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		// A missing resource gives a null stream, which parse rejects with
		// IllegalArgumentException.
		InputStream s = this.getClass().getResourceAsStream(FILENAME);
		Document d = builder.parse(s);

		InitiativeListReader reader = new InitiativeListReader(d);
		// The reader is handed this registry to populate.
		reader.visitDocument(this);
	}

	/**
	 * Write the initiative list to the given filename.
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

		// Format written: INITIATIVELIST, then ORG with NAME and ID, then NAME whose INITIATIVE
		// attribute holds the name, then VERSION whose INITIATIVE attribute holds the version and
		// whose FILE attribute holds the filename.
		final Element rootE = doc.createElement("INITIATIVELIST");
		doc.appendChild(rootE);

		for (final InitiativesByOrg initiativesByOrg : mList)
		{
			final Element orgElement = doc.createElement("ORG");
			orgElement.setAttribute("NAME", initiativesByOrg.getOrganization());
			// The ID is not stored; it is derived from the organization name on each write.
			orgElement.setAttribute("ID", getIDFromOrgName(initiativesByOrg.getOrganization()));

			for (final InitiativesByName ibn : initiativesByOrg.mNameList)
			{
				final Element nameElement = doc.createElement("NAME");
				nameElement.setAttribute("INITIATIVE", ibn.getName());
				for (final InitiativeVersion v : ibn.mVersionList)
				{
					final Element verElement = doc.createElement("VERSION");
					verElement.setAttribute("INITIATIVE", v.getVersion());
					verElement.setAttribute("FILE", v.getFileName());

					nameElement.appendChild(verElement);
				}
				orgElement.appendChild(nameElement);
			}

			rootE.appendChild(orgElement);
		}

		final TransformerFactory transformerFactory = TransformerFactory.newInstance();
		final Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		// This output key belongs to the Apache-derived transformer. An implementation that does
		// not know it may ignore it, leaving only INDENT in effect.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		final DOMSource dom = new DOMSource(doc);
		// An existing file at filename is overwritten.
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

	/**
	 * Maps three known organization names to fixed IDs; any other name, including null, gets "1".
	 * Example: "SNIA" gives "11", "Foo" gives "1".
	 */
	private String getIDFromOrgName (final String organization)
	{
		String result = "1"; //$NON-NLS-1$
		if ("DMTF".equals(organization)) { //$NON-NLS-1$
			result = "2"; //$NON-NLS-1$
		}
		if ("SNIA".equals(organization)) { //$NON-NLS-1$
			result = "11"; //$NON-NLS-1$
		}
		if ("The Green Grid".equals(organization)) { //$NON-NLS-1$
			result = "21"; //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Loads the bundled list and prints its organizations and the DMTF entries. This fails if the
	 * resource is not on the classpath.
	 */
	public static void main (final String[] args) throws Exception
	{
		InitiativeRegistry pr = new InitiativeRegistry();

		System.out.println(pr.getOrganizationList());
		System.out.println(pr.getProfileList("DMTF"));
	}

	/**
	 * This class store the list of initiatives sorted from their organization.
	 * This class is internal to the registry and has no need to be exposed to
	 * the outside world.
	 */
	protected class InitiativesByOrg
	{
		/**
		 * This field contain the organization which is stored.
		 */
		private String mOrgName;

		/**
		 * The list of initiative managed by this organization.
		 */
		private ArrayList<InitiativesByName> mNameList;

		/**
		 * The private constructor prevent us from creating a default
		 * instance of this class.
		 */
		@SuppressWarnings ("unused")
		private InitiativesByOrg ()
		{
			super();
		}

		/**
		 * Create a new Instance of the {@link InitiativesByOrg} for the given organization
		 *
		 * @param org The organization the {@link InitiativesByOrg} shall support
		 */
		public InitiativesByOrg(final String org)
		{
			// this() only runs the private no-argument constructor; both fields are set here.
			this();
			mOrgName = org;
			mNameList = new ArrayList<InitiativesByName>();
		}

		/**
		 * Add the given profile to the list of profile for this Organization
		 *
		 * @param entry The entry that shall be added to the List
		 *
		 * @throws IllegalArgumentException if the organization of the entry is
		 * different from the one storrec here
		 */
		private void addProfileEntry (final ProfileRegistryEntry entry)
		{
			boolean done = false;
			// The organization is checked first, so nothing is modified for a mismatching entry.
			if (!mOrgName.equals(entry.getOrganization()))
			{
				throw new IllegalArgumentException("The Profile is not part of this organization!"); //$NON-NLS-1$
			}
			for (InitiativesByName entryList : mNameList)
			{
				// Names are unique within an organization, so at most one holder takes the
				// version. addVersion may throw for a duplicate or null version, and that
				// exception propagates to addEntry.
				if (entryList.getName().equals(entry.getName()))
				{
					done = true;
					entryList.addVersion(entry.getVersion(), entry.getFileName());
				}
			}
			if (!done)
			{
				// A new name takes its first version through the constructor, which does no null
				// check. The null rule of addVersion applies only from the second version on.
				mNameList.add(new InitiativesByName(entry.getName(), entry.getVersion(), entry.getFileName()));
			}
		}

		/**
		 * Remove the given profile to the list of profile for this Organization
		 *
		 * @param entry the entry that shall be removed.
		 */
		public void removeProfileEntry (final ProfileRegistryEntry entry)
		{
			if (!mOrgName.equals(entry.getOrganization()))
			{
				throw new IllegalArgumentException("The Profile is not part of this organization!"); //$NON-NLS-1$
			}
			for (InitiativesByName entryList : mNameList)
			{
				// Both name and version must match; an unknown version leaves the list untouched.
				if (entryList.getName().equals(entry.getName()) && (entryList.hasVersion(entry.getVersion())))
				{
					// Removing the last version drops the whole name, so no name is ever kept with
					// zero versions.
					if (entryList.getNumberOfVersions() > 1)
					{
						entryList.removeVersion(entry.getVersion());
					}
					else
					{
						mNameList.remove(entryList);
					}
					// Leaving the loop right after removing from mNameList avoids a
					// ConcurrentModificationException on the next iteration.
					break;
				}
			}
		}

		/**
		 * Returns the organization supported by this class
		 *
		 * @return the organization
		 */
		public String getOrganization ()
		{
			return mOrgName;
		}

		/**
		 * Returns the fileName for the given profile reference.
		 * The fileName is not fully qualified it only contain the filename.
		 *
		 * @param ref The specification reference we want to resolve.
		 *
		 * @return The filename of the given specification reference
		 */
		public String getFileName (final SpecificationReference ref)
		{
			// Returns null when the organization, name or version is unknown. The version is the
			// receiver of equals in getFileNameForVersion, so a null version throws
			// NullPointerException.
			if (mOrgName.equals(ref.getOrganization()))
			{
				for (InitiativesByName iinitiativesByName : mNameList)
				{
					if (iinitiativesByName.getName().equals(ref.getName()))
					{
						return iinitiativesByName.getFileNameForVersion(ref.getVersion());
					}
				}
			}
			return null;
		}

		/**
		 * Entries come out grouped by name in insertion order, with each name's versions in the
		 * order they were added.
		 */
		ArrayList<InitiativeRegistryEntry> getAllEntries ()
		{
			ArrayList<InitiativeRegistryEntry> resList = new ArrayList<InitiativeRegistryEntry>();

			for (InitiativesByName initiativesByName : mNameList)
			{
				for (InitiativeVersion version : initiativesByName.mVersionList)
				{
					resList.add(new InitiativeRegistryEntry(initiativesByName.getName(), mOrgName, version.getVersion(), version.getFileName()));
				}
			}
			return resList;
		}
	}

	/**
	 * This class store the list of initiatives sorted from their name.
	 * This class is internal to the registry and has no need to be exposed to
	 * the outside world.
	 */
	protected class InitiativesByName
	{
		/**
		 * The name of the profile.
		 */
		private String mName;

		/**
		 * The list of versions associated to the name of the profile.
		 */
		private ArrayList<InitiativeVersion> mVersionList;

		/**
		 * Prevent us from creating no parameters version of this class.
		 */
		@SuppressWarnings ("unused")
		private InitiativesByName ()
		{
			super();
		}

		/**
		 * Create an instance of the {@link InitiativesByName} for the given name, version, filename
		 *
		 * @param name The name of the profile
		 * @param version The version of the profile
		 * @param fileName The filename that is resolved by this entry
		 */
		protected InitiativesByName(final String name, final String version, final String fileName)
		{
			this();

			mName = name;
			mVersionList = new ArrayList<InitiativeVersion>(1);
			mVersionList.add(new InitiativeVersion(version, fileName));
		}

		/**
		 * Returns the name of the profile that is managed by this
		 * {@link InitiativesByName}
		 *
		 * @return The name of the profile managed by this {@link InitiativesByName}
		 */
		protected String getName ()
		{
			return mName;
		}

		/**
		 * Resolve the given initiative version to associated filename.
		 *
		 * @param version The version of the wanted initiative.
		 *
		 * @return The filename corresponding to this version, null if not known.
		 */
		protected String getFileNameForVersion (final String version)
		{
			for (InitiativeVersion init : mVersionList)
			{
				if (version.equals(init.getVersion()))
				{
					return init.getFileName();
				}
			}
			return null;
		}

		/**
		 * Returns the number of versions provided by this entry
		 *
		 * @return The number of versions
		 */
		protected int getNumberOfVersions ()
		{
			return mVersionList.size();
		}

		/**
		 * Add this version to the entry.
		 * Filename and version are both mandatory.
		 *
		 * @param version The version to add to the entry, shall not be <code>null</code>.
		 * @param fileName The filename for this version of the initiative, shall not be <code>null</code>.
		 */
		protected void addVersion (final String version, final String fileName)
		{
			if ((null != fileName) && (null != version))
			{
				for (InitiativeVersion vers : mVersionList)
				{
					// Duplicates are detected by the version string alone; the same version with a
					// different filename is still rejected.
					if (version.equals(vers.getVersion()))
					{
						throw new IllegalArgumentException("Version already exists");
					}
				}
				mVersionList.add(new InitiativeVersion(version, fileName));
			}
			else
			{
				throw new IllegalArgumentException("Version or filename shall not be null");
			}
		}

		/**
		 * Test if the given version is part of this entry.
		 *
		 * @param version The version we want to test.
		 *
		 * @return <code>true</code> if the version is managed by this entry, <code>false</code> else
		 */
		protected boolean hasVersion (final String version)
		{
			boolean result = false;

			// Scans the whole list even after a match; the result is the same as stopping early.
			for (InitiativeVersion vers : mVersionList)
			{
				if (version.equals(vers.getVersion()))
				{
					result = true;
				}
			}
			return result;
		}

		/**
		 * Remove the given version from the entry.
		 *
		 * @param version The version that shall be removed.
		 */
		protected void removeVersion (final String version)
		{
			for (InitiativeVersion initVersion : mVersionList)
			{
				if (version.equals(initVersion.getVersion()))
				{
					mVersionList.remove(initVersion);
					// The break is required: continuing the for-each after remove would throw
					// ConcurrentModificationException.
					break;
				}
			}
		}
	}

	/**
	 * This class store the version and related file name
	 */
	protected class InitiativeVersion
	{
		private final String mVersion;
		private final String mFileName;

		/**
		 * Create an instance of the {@link InitiativeVersion} for the given
		 * version and filename.
		 *
		 * @param version The version
		 * @param fileName The filename for this version
		 */
		InitiativeVersion(final String version, final String fileName)
		{
			// Both fields are final, so a stored version and filename pair never changes.
			mVersion = version;
			mFileName = fileName;
		}

		/**
		 * Return the filename for the given version
		 *
		 * @return the mFileName
		 */
		String getFileName ()
		{
			return mFileName;
		}

		/**
		 * Return the version for this entry
		 *
		 * @return the mVersion
		 */
		String getVersion ()
		{
			return mVersion;
		}
	}
}
