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
 * There is one registry containing the list of all installed profile schemas.
 *
 * You can get a list of all version contained in that registry from the method
 * {@link #getProfileList(String)}.
 *
 * Anyway, for resolving an SpecificationReference into a filename, you must use the
 * {@link #getFilename(SpecificationReference)}.
 */
public class ProfileRegistry
{
	private static Logger mLogger = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");

	/**
	 * The leading slash resolves the resource from the classpath root, not from this class's
	 * package.
	 */
	private final static String FILENAME = "/ProfileList.xml";

	/**
	 * Holds one ProfilesByOrg per organization, in first-seen order; addEntry keeps organizations
	 * unique.
	 */
	private ArrayList<ProfilesByOrg> mList = new ArrayList<ProfilesByOrg>();

	/**
	 * Load the profile registry.
	 *
	 * @throws Exception If an error occur during loading the registry
	 */
	public ProfileRegistry () throws Exception
	{
		// Loading happens at once, so a missing or malformed resource makes construction fail.
		read();
	}

	/**
	 * Return the filename associated to the profile reference.
	 *
	 * @param ref The reference to the wanted profile
	 *
	 * @return The filename of the profile
	 */
	public String getFilename (final SpecificationReference ref)
	{
		// Only the first matching organization is asked. A null from it is returned without
		// searching further, and an unknown organization also gives null.
		for (ProfilesByOrg entry : mList)
		{
			if (entry.getOrganization().equals(ref.getOrganization()))
			{
				return entry.getFileName(ref);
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
		// A fresh list is built on each call; changing it does not affect the registry.
		ArrayList<String> l = new ArrayList<String>();

		for (ProfilesByOrg entry : mList)
		{
			l.add(entry.getOrganization());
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
	public ArrayList<ProfileRegistryEntry> getProfileList (final String org)
	{
		// An unknown organization yields an empty list, never null.
		ArrayList<ProfileRegistryEntry> l = new ArrayList<ProfileRegistryEntry>();

		for (ProfilesByOrg entry : mList)
		{
			if (entry.getOrganization().equals(org))
			{
				// The entries are newly built objects, not live views of the stored versions.
				l = entry.getAllEntries();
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

			for (ProfilesByOrg profilesByOrg : mList)
			{
				final String org = profilesByOrg.getOrganization();
				if (org.equals(entry.getOrganization()))
				{
					profilesByOrg.addProfileEntry(entry);
					done = true;
				}
			}

			// A new organization is appended, so write emits organizations in the order they were
			// first added.
			if (!done)
			{
				// Create a new entry
				final ProfilesByOrg ibo = new ProfilesByOrg(entry.getOrganization());
				mList.add(ibo);

				// Now finally add the profile
				ibo.addProfileEntry(entry);
			}
		}
		catch (IllegalArgumentException iae)
		{
			// Duplicate versions, and a null version or filename for an existing name, are logged
			// and dropped here; the caller sees no exception.
			mLogger.log(Level.WARNING, "ProfileRegistry: Entry not added due to exception: " + iae.getLocalizedMessage(), iae); //$NON-NLS-1$
		}
	}

	/**
	 * Remove the given entry from the list.
	 *
	 * @param entry The entry that shall be removed from the list
	 */
	public void removeEntry (final ProfileRegistryEntry entry)
	{
		// Unknown organizations, names or versions are ignored. The mismatch exception in
		// removeProfileEntry cannot fire because the organization was just compared.
		for (ProfilesByOrg profilesByOrg : mList)
		{
			if (profilesByOrg.getOrganization().equals(entry.getOrganization()))
			{
				profilesByOrg.removeProfileEntry(entry);
			}
		}
	}

	/**
	 * Read the profile List from the {@link #FILENAME} file.
	 *
	 * @throws Exception If an error occur during loading.
	 */
	public void read () throws Exception
	{
		// The list is reset before parsing, so a repeated read does not append, and a failed parse
		// leaves the registry empty.
		mList = new ArrayList<ProfilesByOrg>();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();

		// A missing resource gives a null stream, which parse rejects with
		// IllegalArgumentException.
		InputStream s = this.getClass().getResourceAsStream(FILENAME);

		Document d = builder.parse(s);

		final ProfileListScanner2 pls = new ProfileListScanner2(d);
		// The scanner is handed this registry to populate.
		pls.visitDocument(this);
	}

	/**
	 * Write the Profile list to the given filename.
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

		// Format written: PROFILELIST, then ORG with NAME and ID, then NAME whose PROFILE
		// attribute holds the name, then VERSION whose PROFILE attribute holds the version and
		// whose FILE attribute holds the filename.
		final Element rootE = doc.createElement("PROFILELIST");
		doc.appendChild(rootE);

		for (final ProfilesByOrg profilesByOrg : mList)
		{
			final Element orgElement = doc.createElement("ORG");
			orgElement.setAttribute("NAME", profilesByOrg.getOrganization());
			// The ID is derived from the organization name on each write; it is not stored.
			orgElement.setAttribute("ID", getIDFromOrgName(profilesByOrg.getOrganization()));

			for (final ProfilesByName pbn : profilesByOrg.mNameList)
			{
				final Element nameElement = doc.createElement("NAME");
				nameElement.setAttribute("PROFILE", pbn.getName());
				for (final ProfileVersion v : pbn.mVersionList)
				{
					final Element verElement = doc.createElement("VERSION");
					verElement.setAttribute("PROFILE", v.getVersion());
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
		// A vendor-namespaced key; a transformer that does not know it may ignore it.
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
	 * Any organization other than the three listed, including null, gets "1". Example: "DMTF"
	 * gives "2", "Foo" gives "1".
	 */
	private String getIDFromOrgName (final String organization)
	{
		String result = "1"; //$NON-NLS-1$
		if ("DMTF".equals(organization)) //$NON-NLS-1$
		{
			result = "2"; //$NON-NLS-1$
		}
		if ("SNIA".equals(organization)) //$NON-NLS-1$
		{
			result = "11"; //$NON-NLS-1$
		}
		if ("The Green Grid".equals(organization)) //$NON-NLS-1$
		{
			result = "21"; //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * This class store the list of profiles sorted from their organization.
	 * This class is internal to the registry and has no need to be exposed to
	 * the outside world.
	 */
	protected class ProfilesByOrg
	{
		/**
		 * This field contain the organization which is stored.
		 */
		private String mOrgName;

		/**
		 * The list of profile managed by this organization.
		 */
		private ArrayList<ProfilesByName> mNameList;

		/**
		 * The private constructor prevent us from creating a default
		 * instance of this class.
		 */
		@SuppressWarnings ("unused")
		private ProfilesByOrg ()
		{
			super();
		}

		/**
		 * Create a new Instance of the {@link ProfilesByOrg} for the given organization
		 *
		 * @param org The organization the {@link ProfilesByOrg} shall support
		 */
		public ProfilesByOrg(final String org)
		{
			this();
			mOrgName = org;
			mNameList = new ArrayList<ProfilesByName>();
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
			// The organization is checked before any change, so a mismatching entry leaves this
			// holder untouched.
			if (!mOrgName.equals(entry.getOrganization()))
			{
				throw new IllegalArgumentException("The Profile is not part of this organization!"); //$NON-NLS-1$
			}
			for (ProfilesByName entryList : mNameList)
			{
				// Names are unique here, so at most one holder matches. A duplicate or null
				// version makes addVersion throw to the caller.
				if (entryList.getName().equals(entry.getName()))
				{
					done = true;
					entryList.addVersion(entry.getVersion(), entry.getFileName());
				}
			}
			if (!done)
			{
				// The constructor stores the first version without the null check that addVersion
				// applies later.
				mNameList.add(new ProfilesByName(entry.getName(), entry.getVersion(), entry.getFileName()));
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
			for (ProfilesByName entryList : mNameList)
			{
				// Both name and version must match; otherwise nothing is removed.
				if (entryList.getName().equals(entry.getName()) && (entryList.hasVersion(entry.getVersion())))
				{
					// Removing the last version drops the name, so every kept name has at least
					// one version.
					if (entryList.getNumberOfVersions() > 1)
					{
						entryList.removeVersion(entry.getVersion());
					}
					else
					{
						mNameList.remove(entryList);
					}
					// The break avoids a ConcurrentModificationException after mNameList was
					// changed inside the for-each.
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
			// Returns null for an unknown organization, name or version. A null version throws
			// NullPointerException in getFileNameForVersion.
			if (mOrgName.equals(ref.getOrganization()))
			{
				for (ProfilesByName profilesByName : mNameList)
				{
					if (profilesByName.getName().equals(ref.getName()))
					{
						return profilesByName.getFileNameForVersion(ref.getVersion());
					}
				}
			}
			return null;
		}

		/**
		 * Entries come out grouped by name in insertion order, each with its versions in the order
		 * they were added.
		 */
		ArrayList<ProfileRegistryEntry> getAllEntries ()
		{
			ArrayList<ProfileRegistryEntry> resList = new ArrayList<ProfileRegistryEntry>();

			for (ProfilesByName profilesByName : mNameList)
			{
				for (ProfileVersion version : profilesByName.mVersionList)
				{
					resList.add(new ProfileRegistryEntry(profilesByName.getName(), mOrgName, version.getVersion(), version.getFileName()));
				}
			}
			return resList;
		}
	}

	/**
	 * This class store the list of profiles sorted from their name.
	 * This class is internal to the registry and has no need to be exposed to
	 * the outside world.
	 */
	protected class ProfilesByName
	{
		/**
		 * The name of the profile.
		 */
		private String mName;

		/**
		 * The list of versions associated to the name of the profile.
		 */
		private ArrayList<ProfileVersion> mVersionList;

		/**
		 * Prevent us from creating no parameters version of this class.
		 */
		@SuppressWarnings ("unused")
		private ProfilesByName ()
		{
			super();
		}

		/**
		 * Create an instance of the {@link ProfilesByName} for the given name, version, filename
		 *
		 * @param name The name of the profile
		 * @param version The version of the profile
		 * @param fileName The filename that is resolved by this entry
		 */
		protected ProfilesByName(final String name, final String version, final String fileName)
		{
			this();

			mName = name;
			mVersionList = new ArrayList<ProfileVersion>(1);
			mVersionList.add(new ProfileVersion(version, fileName));
		}

		/**
		 * Returns the name of the profile that is managed by this
		 * {@link ProfilesByName}
		 *
		 * @return The name of the profile managed by this {@link ProfilesByName}
		 */
		protected String getName ()
		{
			return mName;
		}

		/**
		 * Resolve the given profile version to associated filename.
		 *
		 * @param version The version of the wanted profile.
		 *
		 * @return The filename corresponding to this version, null if not known.
		 */
		protected String getFileNameForVersion (final String version)
		{
			for (ProfileVersion init : mVersionList)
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
		 * @param fileName The filename for this version of the profile, shall not be <code>null</code>.
		 */
		protected void addVersion (final String version, final String fileName)
		{
			if ((null != fileName) && (null != version))
			{
				for (ProfileVersion vers : mVersionList)
				{
					// Duplicates are found by version string alone, whatever the filename.
					if (version.equals(vers.getVersion()))
					{
						throw new IllegalArgumentException("Version already exists");
					}
				}
				mVersionList.add(new ProfileVersion(version, fileName));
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

			// Scans the whole list after a match; this gives the same result as stopping early.
			for (ProfileVersion vers : mVersionList)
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
			for (final ProfileVersion profileVersion : mVersionList)
			{
				if (version.equals(profileVersion.getVersion()))
				{
					mVersionList.remove(profileVersion);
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
	protected class ProfileVersion
	{
		private final String mVersion;
		private final String mFileName;

		/**
		 * Create an instance of the {@link ProfileVersion} for the given
		 * version and filename.
		 *
		 * @param version The version
		 * @param fileName The filename for this version
		 */
		ProfileVersion(final String version, final String fileName)
		{
			// Both fields are final, so a stored pair never changes.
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
