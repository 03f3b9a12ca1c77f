/*
 * Shows a method's parameters in a modal dialog, with the qualifiers of the selected parameter in
 * a split pane below them. setInput fills the parameter list. Each settled selection change calls
 * valueChanged, which pushes the chosen parameter's qualifiers into the lower view. The OK button
 * only disposes the dialog, and nothing is returned to the caller.
 */
package com.ws.wbemworkshop.cimbrowser.dialogs;

import com.ws.wbemworkshop.cimbrowser.views.methodsView.ParametersView;
import com.ws.wbemworkshop.cimbrowser.views.qualifiersView.QualifiersView;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.cim.CIMParameter;
import javax.cim.CIMQualifier;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog showing method parameters and their qualifiers
 * 
 */
public class ParametersDialog extends WWBaseDialog implements
		ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;

	private static final String OK = "OK";
	private static final String PARAMETERS = "Parameters";
	private final ParametersView mParametersView;
	private final QualifiersView mQualifierView;
	private final JButton mBtnOk;

	/**
	 * Constructor
	 */
	public ParametersDialog() {
		setModal(true);
		setTitle(ParametersDialog.PARAMETERS);
		setIconImage(PluginUtils.getWBEMLogo());
		setLayout(new BorderLayout(0, 0));

		mParametersView = new ParametersView(false);
		// Registering this dialog as the listener is what links parameter selection to the
		// qualifier view.
		mParametersView.setParameterSelectionListener(this);

		mQualifierView = new QualifiersView(false);

		final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				mParametersView, mQualifierView);
		// The upper parameter view starts 150 pixels tall.
		splitPane.setDividerLocation(150);

		add(splitPane, BorderLayout.CENTER);

		mBtnOk = new JButton(ParametersDialog.OK);
		mBtnOk.addActionListener(this);
		add(mBtnOk, BorderLayout.SOUTH);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() == mBtnOk) {
			ok();
		}

	}

	/**
	 * Called after OK button is clicked.
	 */
	public void ok() {
		dispose();
	}

	/**
	 * Set input for dialog
	 * 
	 * @param parameters
	 * @param methodName
	 */
	public void setInput(final CIMParameter<?>[] parameters,
			final String methodName) {
		mParametersView.setInput(parameters, methodName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
	 * .ListSelectionEvent)
	 */
	@Override
	public void valueChanged(final ListSelectionEvent e) {
		// Events fired while a selection is still being dragged are skipped, so qualifiers load
		// once per settled change.
		if (!e.getValueIsAdjusting()) {
			CIMQualifier<?>[] input = null;
			String title = "";
			CIMParameter<?> parameter = null;

			if ((mParametersView != null)
					&& (mParametersView.getSelectedParameter() != null)) {
				parameter = mParametersView.getSelectedParameter();
				input = parameter.getQualifiers();
				title = mParametersView.getSelectedParameter().getName();
			}

			// With no selection, the qualifier view is handed null qualifiers and an empty title.
			mQualifierView.setInput(input, title);
		}
	}

}
