/*
 * Shows a CIM class's methods above the qualifiers of the selected method, in a vertical split.
 * The panel registers itself as the selection listener of the methods table. Each settled
 * selection passes that method's qualifiers and name to the qualifier view. setInput clears the
 * qualifiers and then loads the methods; MethodsView.setInput selects row 0 when there are
 * methods, which fires valueChanged and fills the qualifier view.
 */
package com.ws.wbemworkshop.cimbrowser.views;

import com.ws.wbemworkshop.cimbrowser.views.methodsView.MethodsView;
import com.ws.wbemworkshop.cimbrowser.views.qualifiersView.QualifiersView;

import java.awt.BorderLayout;

import javax.cim.CIMClass;
import javax.cim.CIMMethod;
import javax.cim.CIMQualifier;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Contains MethodsView and QualifiersView
 *
 */
public class CIMMethodTabView extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = 1L;
	/** The method view. */
	private final MethodsView mMethodsView;
	/** The qualifier view. */
	private final QualifiersView mQualifierView;

	/**
	 * Constructor to initialize the view.
	 */
	public CIMMethodTabView() {
		setLayout(new BorderLayout(0, 0));

		mMethodsView = new MethodsView(false);
		// Registering before any input arrives means the automatic first-row selection in
		// MethodsView.setInput already reaches valueChanged.
		mMethodsView.setMethodSelectionListener(this);

		mQualifierView = new QualifiersView(false);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mMethodsView, mQualifierView);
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
		// Cleared before the methods load, so qualifiers of a method from the previous class are
		// not left showing when no new row gets selected.
		mQualifierView.setInput(null, null);

		CIMMethod[] cimms = null;
		String className = "";
		if (null != cimc) {
			className = cimc.getName();
			cimms = cimc.getMethods();
		}
		if (null == cimms || cimms.length <= 0) {
			mQualifierView.setInput(null, null);
		}
		mMethodsView.setInput(cimms, className);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent arg0) {
		if (!arg0.getValueIsAdjusting()) {
			CIMQualifier[] cimQualifiers = null;
			String methodName = "";
			// With no selection, the qualifiers stay null and the name stays empty, which clears
			// the qualifier view.
			if (null != mMethodsView && null != mMethodsView.getSelectedMethod()) {
				cimQualifiers = mMethodsView.getSelectedMethod().getQualifiers();
				methodName = mMethodsView.getSelectedMethod().getName();
			}
			mQualifierView.setInput(cimQualifiers, methodName);
		}
	}
}
