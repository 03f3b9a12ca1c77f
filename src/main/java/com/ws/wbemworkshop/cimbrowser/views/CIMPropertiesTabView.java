/*
 * Shows a CIM class's properties above the qualifiers of the selected property, in a vertical
 * split. The panel listens to the property table's selection and feeds each settled selection's
 * qualifiers and name to the qualifier view. setInput clears the qualifiers before loading the new
 * class's properties, so nothing from the previous class stays visible.
 */
package com.ws.wbemworkshop.cimbrowser.views;

import com.ws.wbemworkshop.cimbrowser.views.propertiesView.PropertiesView;
import com.ws.wbemworkshop.cimbrowser.views.qualifiersView.QualifiersView;

import java.awt.BorderLayout;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMQualifier;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Contains PropertiesView and QualifiersView
 *
 */
public class CIMPropertiesTabView extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = 1L;
	/** The properties view. */
	private final PropertiesView mPropertiesView;
	/** The qualifier view. */
	private final QualifiersView mQualifierView;

	/**
	 * Constructor to initialize the view.
	 */
	public CIMPropertiesTabView() {
		setLayout(new BorderLayout(0, 0));

		mPropertiesView = new PropertiesView(false);
		// Set in the constructor, before any input, so every selection change made by later
		// setInput calls is delivered here.
		mPropertiesView.setPropertySelectionListener(this);

		mQualifierView = new QualifiersView(false);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mPropertiesView, mQualifierView);
		splitPane.setDividerLocation(175);
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Sets the input.
	 *
	 * @param cimc
	 *            the CIMClass
	 */
	public void setInput(CIMClass cimc) {
		// A null class leaves the property array null and the class name empty, so the properties
		// view is cleared as well.
		mQualifierView.setInput(null, null);

		CIMClassProperty[] cimps = null;
		String clsName = "";
		if (null != cimc) {
			clsName = cimc.getName();
			cimps = cimc.getProperties();
		}
		mPropertiesView.setInput(cimps, clsName);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent arg0) {
		// Skips events fired while a selection is still being dragged; only the final selection
		// refreshes the qualifiers.
		if (!arg0.getValueIsAdjusting()) {
			CIMQualifier[] cimQualifiers = null;
			String propertyName = "";
			if (null != mPropertiesView && null != mPropertiesView.getSelectedProperty()) {
				// Only a CIMClassProperty is read for qualifiers; any other selected property
				// leaves them null but still passes its name to the qualifier view.
				if (mPropertiesView.getSelectedProperty() instanceof CIMClassProperty)
					cimQualifiers = ((CIMClassProperty) mPropertiesView.getSelectedProperty()).getQualifiers();
				propertyName = mPropertiesView.getSelectedProperty().getName();
			}
			mQualifierView.setInput(cimQualifiers, propertyName);
		}
	}
}
