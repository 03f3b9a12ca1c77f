/*
 * Pairs one autonomous profile reference with an ordered list of component references. IXFReader
 * builds it from a PROFILE element, and Project.write emits the autonomous reference with each
 * component nested under it.
 */
package com.ws.project;

import com.ws.dmtf.profile.ProfileSpecificationReference;

import java.util.ArrayList;

public class InitiativeProfileEntry {
	
	private ProfileSpecificationReference mAutonomousProfile;
	private final ArrayList<ProfileSpecificationReference> mComponentList = 
		new ArrayList<ProfileSpecificationReference>();

	private InitiativeProfileEntry() {
	}
	
	/**
	 * Constructs a {@link InitiativeProfileEntry} using the specified {@link ProfileSpecificationReference}.
	 * @param autonomousProfile The {@link ProfileSpecificationReference} value to use.
	 */
	public InitiativeProfileEntry(ProfileSpecificationReference autonomousProfile) {
		this();
		mAutonomousProfile = autonomousProfile;
	}

	public void addComponentProfile(ProfileSpecificationReference profileSpecificationReference) {
		mComponentList.add(profileSpecificationReference);
	}

	public ProfileSpecificationReference getAutonomousReference() {
		return mAutonomousProfile;
	}

	/**
	 * Returns the internal list itself, so a caller's changes alter this entry.
	 */
	public ArrayList<ProfileSpecificationReference> getComponentProfiles() {
		return mComponentList;
	}

}
