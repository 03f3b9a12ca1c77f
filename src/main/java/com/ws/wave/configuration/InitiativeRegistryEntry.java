package com.ws.wave.configuration;

import com.ws.dmtf.profile.SpecificationReference;

/**
 * This class is used to gather all the information for an initiative in the
 * {@link InitiativeRegistry}. It is extending the
 * {@link com.ws.dmtf.profile.SpecificationReference} by adding the filename
 * used to resolve the profile.
 */
public class InitiativeRegistryEntry extends SpecificationReference implements Comparable<InitiativeRegistryEntry>
{
	/**
	 * The serial id.
	 */
	private static final long serialVersionUID = -399400039980022514L;

	/**
	 * This field contain the filename of the entry.
	 */
	private final String mFileName;

	/**
	 * This constructor allows us to initialize this new type of profile
	 *
	 * @param name The name of the profile
	 * @param org The org of the profile
	 * @param version The version of the profile
	 * @param filename The filename for the profile
	 */
	public InitiativeRegistryEntry(final String name, final String org, final String version, final String filename)
	{
		// Only name, organization and version come from the registry; the remaining superclass
		// arguments are always the same fixed values.
		super(name, org, -1, version, null, null, null, null);
		mFileName = filename;
	}

	/* (non-Javadoc)
	 * @see com.ws.dmtf.profile.SpecificationReference#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object o)
	{
		boolean result = false;

		if (o instanceof InitiativeRegistryEntry)
		{
			final InitiativeRegistryEntry pr = (InitiativeRegistryEntry)o;
			// check if we have the two filename null as well or filenames are equals

			if (((pr.mFileName == null) && (mFileName == null)) || (pr.mFileName!= null && ((pr.mFileName.equals(mFileName)))))
			{
				result = super.equals(o);
			}
		}
		return result;
	}

	/**
	 * {@link InitiativeRegistryEntry#hashCode()}
	 * @see com.ws.dmtf.profile.SpecificationReference#hashCode()
	 */
	@Override
	public int hashCode ()
	{
		// A null filename contributes 0, matching the null handling in equals, so equal entries
		// hash alike.
		return super.hashCode() ^ (mFileName == null ? 0 : mFileName.hashCode());
	}

	/**
	 * {@link InitiativeRegistryEntry} compare the version and filename in addition to
	 * organization and name.
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo (final InitiativeRegistryEntry r)
	{
		// Order is organization, name, version, then filename, all by String order, and a null in
		// any compared field throws NullPointerException. Versions compare lexically, so "1.10"
		// sorts before "1.9".
		int result = getOrganization().compareTo(r.getOrganization());
		if (result == 0)
		{
			result = getName().compareTo(r.getName());

			if (result == 0)
			{
				result = getVersion().compareTo(r.getVersion());
				if (result == 0)
				{
					result = getFileName().compareTo(r.getFileName());
				}
			}
		}
		return result;
	}

	/**
	 * Return the filename attached to this Registry entry.
	 * @return the filename
	 */
	public String getFileName ()
	{
		return mFileName;
	}

	/**
	 * The {@link InitiativeRegistryEntry#toString()}
	 * @see com.ws.dmtf.profile.SpecificationReference#toString()
	 */
	@Override
	public String toString ()
	{
		final StringBuilder b = new StringBuilder();
		b.append(getOrganization());
		b.append(" ");
		b.append(getName());
		b.append(" ");
		b.append(getVersion());
		b.append(" ");
		b.append(getFileName());
		return b.toString();
	}
}
