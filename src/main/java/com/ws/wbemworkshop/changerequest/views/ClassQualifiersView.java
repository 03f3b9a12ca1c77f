package com.ws.wbemworkshop.changerequest.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.wbem.client.WBEMClient;

/**
 * Shows class-level qualifiers and passes every edit back to the parent as a rebuilt CIMClass.
 */
public class ClassQualifiersView extends JPanel implements WWComponent {

	private static final long serialVersionUID = 1L;
	private CIMClass mCIMClass;
	private String mClassname;
	private final QualifiersView mQualifiersView;
	private final CIMClassChangeView mParentView;
	private final WBEMClient mWBEMClient;
	private final String mNamespace;


	public ClassQualifiersView(CIMClassChangeView parent,
			final WBEMClient wbemClient, final String namespace) {


		mWBEMClient = wbemClient;
		mNamespace = namespace;

		mParentView = parent;
		setBorder(new EmptyBorder(10, 10, 10, 10));
		GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = new int[] {51, 0};
		layout.rowHeights = new int[] {14, 0};			
		layout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		layout.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		setLayout(layout);

		mQualifiersView = new QualifiersView(this, mWBEMClient, CIMScope.CLASS);		
		mQualifiersView.setTableLabel("Class", "");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(mQualifiersView, gbc);
	}

	public void setInput(CIMClass cimClass, CIMQualifierType<?>[] qualifierTypes,
			boolean hasProviders, boolean isModifiable) {
		// With a null class, mCIMClass keeps its previous value and the else branch runs.
		CIMQualifier[] qualList = null;
		if (null != cimClass) {
			mCIMClass = cimClass;
			mClassname = cimClass.getName();
			qualList = cimClass.getQualifiers();			
		}		

		// Get the list of qualifier types allowed by this class.
		// Types restricted to associations, references or indications
		// are only kept if the class has the matching qualifier.
		if (null != qualList) {
			ArrayList<CIMQualifierType<?>> qualTypList = new ArrayList<CIMQualifierType<?>>();
			boolean isAssociation = false;
			boolean isReference = false;
			boolean isIndication = false;
			for (CIMQualifier qualifier : mCIMClass.getQualifiers()) {
				if ("Association".equals(qualifier.getName())) {
					// A matching qualifier with a null value still sets the flag to true.
					if(qualifier.getValue() == null)
						isAssociation = true;  // handling for illegal qualifier value
					else if (Boolean.parseBoolean(qualifier.getValue().toString())) {
						isAssociation = true;
					}
				}

				if ("Reference".equals(qualifier.getName())) {
					if(qualifier.getValue() == null)
						isReference = true;  // handling for illegal qualifier value
					else if (Boolean.parseBoolean(qualifier.getValue().toString())) {
						isReference = true;
					}
				}

				if ("Indication".equals(qualifier.getName())) {
					if(qualifier.getValue() == null)
						isIndication = true;  // handling for illegal qualifier value
					else if (Boolean.parseBoolean(qualifier.getValue().toString())) {
						isIndication = true;
					}
				}
			}
			for (CIMQualifierType<?> qualTyp : qualifierTypes) {
				int scope =	qualTyp.getScope();
				// Any-scope and class-scope types are added once and skip the flag checks.
				// Otherwise a type is added once if any of its scope bits matches a flag of the class.
				if (CIMScope.ANY == scope || (CIMScope.CLASS & scope) != 0) {
					qualTypList.add(qualTyp);
					continue;
				} else {
					if ( isAssociation && (CIMScope.ASSOCIATION & scope) != 0) {
						qualTypList.add(qualTyp);
					} else if ( isReference && (CIMScope.REFERENCE & scope) != 0) {
						qualTypList.add(qualTyp);
					} else if ( isIndication && (CIMScope.INDICATION & scope) != 0) {
						qualTypList.add(qualTyp);
					}
					continue;
				}
			}
			CIMQualifierType<?>[] qualifierTypeArray = new CIMQualifierType<?>[qualTypList.size()];
			for (int i = 0; i < qualTypList.size(); i++) {
				qualifierTypeArray[i] = qualTypList.get(i);
			}
			mQualifiersView.setQualifierType(qualifierTypeArray);
			mQualifiersView.setInput(mCIMClass, mNamespace, mClassname, qualList);
		} else {
			// Without a class, setQualifierType is skipped and an empty class name and null
			// qualifiers are passed.
			mQualifiersView.setInput(mCIMClass, mNamespace, "", null);
		}
	}

	@Override
	public void updateQualifiers(CIMQualifier<?>[] qualifiers) {
		// The class is rebuilt from the view's current qualifier list, keeping path, superclass,
		// properties, methods and flags. The parent must hold a non-null class.
		ArrayList<CIMQualifier<?>> qualifierList = mQualifiersView.getQualifiers();
		mCIMClass = mParentView.getCIMClass();
		mCIMClass = new CIMClass(mCIMClass.getObjectPath(),
				mCIMClass.getSuperClassName(),
				qualifierList.toArray(new CIMQualifier[qualifierList.size()]),
				mCIMClass.getProperties(),
				mCIMClass.getMethods(),
				mCIMClass.isAssociation(),
				mCIMClass.isKeyed());
		mParentView.updateNewCIMClass(mCIMClass);
	}
	
}
