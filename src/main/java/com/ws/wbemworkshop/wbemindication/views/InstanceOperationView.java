/*
 * Lets the user pick which instance-change indication classes to ask for, a class name and a
 * source namespace, plus extra options from a dialog. Four checkboxes, all checked at start, map
 * to fixed indication class names. getData gathers the current widget state into one
 * InstanceOperationData object that lives as long as the panel. The More Options button writes
 * dialog results into that same object, so one returned object carries both the form fields and
 * the options.
 */
package com.ws.wbemworkshop.wbemindication.views;

import com.ws.wbemworkshop.wbemindication.dialogs.MoreOptionsDialog;
import com.ws.wbemworkshop.wbemindication.model.InstanceOperationData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class InstanceOperationView extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Pre-filled into the Source Namespace field; the user may overwrite it before getData reads
	 * the field.
	 */
	private static final String DEFAULT_NAMESPACE = "interop";
	private final String LABEL_SOURCENAMESPACE = "Source Namespace";
	private final String BUTTON_MOREOPTIONS = "More Options...";

	private final String STR_CREATE_INSTANCE = "Create Instance";
	private final String STR_MODIFY_INSTANCE = "Modify Instance";
	private final String STR_DELETE_INSTANCE = "Delete Instance";
	private final String STR_READ_INSTANCE = "Read Instance";
	private final String CHECKBOX_CN = "Class Name";

	private final JTextField mTxtSourceNamespace;
	/**
	 * One instance for the panel's lifetime; getData and the More Options listener both write into
	 * it, and getData returns this same object every time.
	 */
	private final InstanceOperationData mInstanceOperationData;

	private final JCheckBox mChkbxCreateInst;
	private final JCheckBox mChkbxModifyInst;
	private final JCheckBox mChkbxDeleteInst;
	private final JCheckBox mChkbxReadInst;
	private final JTextField mTxtClassName;

	/**
	 * Create the panel.
	 */
	public InstanceOperationView() {
		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 5 is the only one with a real weight, so extra width goes to the class-name field
		// that starts there; the trailing zero-width entry with a Double.MIN_VALUE weight adds no
		// visible space.
		gridBagLayout.columnWidths = new int[] { 103, 103, 101, 95, 68, 85, 109, 0 };
		gridBagLayout.rowHeights = new int[] { 23, 23, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		mChkbxCreateInst = new JCheckBox(STR_CREATE_INSTANCE);
		GridBagConstraints chkbxCreateInst = new GridBagConstraints();
		chkbxCreateInst.anchor = GridBagConstraints.NORTHWEST;
		chkbxCreateInst.insets = new Insets(0, 0, 5, 5);
		chkbxCreateInst.gridx = 0;
		chkbxCreateInst.gridy = 0;
		// All four operations start checked, so with no user change getData reports all four
		// indication classes.
		mChkbxCreateInst.setSelected(true);
		add(mChkbxCreateInst, chkbxCreateInst);

		mChkbxModifyInst = new JCheckBox(STR_MODIFY_INSTANCE);
		GridBagConstraints chkbxModifyInst = new GridBagConstraints();
		chkbxModifyInst.anchor = GridBagConstraints.NORTHWEST;
		chkbxModifyInst.insets = new Insets(0, 0, 5, 5);
		chkbxModifyInst.gridx = 1;
		chkbxModifyInst.gridy = 0;
		mChkbxModifyInst.setSelected(true);
		add(mChkbxModifyInst, chkbxModifyInst);

		mChkbxDeleteInst = new JCheckBox(STR_DELETE_INSTANCE);
		GridBagConstraints chkbxDeleteInst = new GridBagConstraints();
		chkbxDeleteInst.anchor = GridBagConstraints.NORTHWEST;
		chkbxDeleteInst.insets = new Insets(0, 0, 5, 5);
		chkbxDeleteInst.gridx = 2;
		chkbxDeleteInst.gridy = 0;
		mChkbxDeleteInst.setSelected(true);
		add(mChkbxDeleteInst, chkbxDeleteInst);

		mChkbxReadInst = new JCheckBox(STR_READ_INSTANCE);
		GridBagConstraints chkbxReadInst = new GridBagConstraints();
		chkbxReadInst.anchor = GridBagConstraints.NORTHWEST;
		chkbxReadInst.insets = new Insets(0, 0, 5, 5);
		chkbxReadInst.gridx = 3;
		chkbxReadInst.gridy = 0;
		mChkbxReadInst.setSelected(true);
		add(mChkbxReadInst, chkbxReadInst);

		JLabel classNameLbl = new JLabel(CHECKBOX_CN);
		GridBagConstraints gridBClassnameLbl = new GridBagConstraints();
		gridBClassnameLbl.insets = new Insets(0, 0, 5, 5);
		gridBClassnameLbl.gridx = 4;
		gridBClassnameLbl.gridy = 0;
		add(classNameLbl, gridBClassnameLbl);

		mTxtClassName = new JTextField();
		GridBagConstraints gridBTxtClassName = new GridBagConstraints();
		gridBTxtClassName.anchor = GridBagConstraints.NORTH;
		gridBTxtClassName.fill = GridBagConstraints.HORIZONTAL;
		gridBTxtClassName.insets = new Insets(0, 0, 5, 0);
		// Spans columns 5 and 6, so the field ends at the same right edge as the More Options
		// button in row 1.
		gridBTxtClassName.gridwidth = 2;
		gridBTxtClassName.gridx = 5;
		gridBTxtClassName.gridy = 0;
		add(mTxtClassName, gridBTxtClassName);
		mTxtClassName.setColumns(10);

		JLabel lblSourceNamespace = new JLabel(LABEL_SOURCENAMESPACE);
		GridBagConstraints gridBLblSourceNamespace = new GridBagConstraints();
		gridBLblSourceNamespace.anchor = GridBagConstraints.NORTH;
		gridBLblSourceNamespace.fill = GridBagConstraints.HORIZONTAL;
		gridBLblSourceNamespace.insets = new Insets(0, 0, 0, 5);
		gridBLblSourceNamespace.gridx = 0;
		gridBLblSourceNamespace.gridy = 1;
		add(lblSourceNamespace, gridBLblSourceNamespace);

		mTxtSourceNamespace = new JTextField();
		GridBagConstraints gridBTxtSourceNamespace = new GridBagConstraints();
		gridBTxtSourceNamespace.anchor = GridBagConstraints.NORTH;
		gridBTxtSourceNamespace.fill = GridBagConstraints.HORIZONTAL;
		gridBTxtSourceNamespace.insets = new Insets(0, 0, 0, 5);
		// Spans columns 1 through 5 and stops short of column 6, where the More Options button
		// sits.
		gridBTxtSourceNamespace.gridwidth = 5;
		gridBTxtSourceNamespace.gridx = 1;
		gridBTxtSourceNamespace.gridy = 1;
		mTxtSourceNamespace.setText(DEFAULT_NAMESPACE);
		add(mTxtSourceNamespace, gridBTxtSourceNamespace);
		mTxtSourceNamespace.setColumns(10);

		JButton btnMoreOptions = new JButton(BUTTON_MOREOPTIONS);
		btnMoreOptions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new dialog is built on each click; its data is read as soon as
				// setVisible(true) returns and is handed to the shared data object.
				MoreOptionsDialog moreOptionsDlg = new MoreOptionsDialog();
				moreOptionsDlg.setLocationRelativeTo(null);
				moreOptionsDlg.setVisible(true);
				mInstanceOperationData.setOptionsData(moreOptionsDlg.getData());
			}
		});
		GridBagConstraints gridBtnMoreOptions = new GridBagConstraints();
		gridBtnMoreOptions.anchor = GridBagConstraints.NORTHWEST;
		gridBtnMoreOptions.gridx = 6;
		gridBtnMoreOptions.gridy = 1;
		add(btnMoreOptions, gridBtnMoreOptions);

		// Created last; the listener above reads this field only when clicked, which is after the
		// constructor has returned.
		mInstanceOperationData = new InstanceOperationData();
	}

	/**
	 * Copies the checkbox states and both text fields into the shared object and returns it; the
	 * options set through More Options are not touched here. Text passes as typed, so an empty
	 * class name arrives as an empty string.
	 */
	public InstanceOperationData getData() {
		String[] selectedOperations = getSelectedOperations();
		String classname = mTxtClassName.getText();
		String sourceName = mTxtSourceNamespace.getText();

		mInstanceOperationData.setOperations(selectedOperations);
		mInstanceOperationData.setClassname(classname);
		mInstanceOperationData.setSourcename(sourceName);

		return mInstanceOperationData;
	}

	/**
	 * The order is fixed as Create, Modify, Delete, Read, whatever the click order; e.g. with only
	 * Modify and Read checked the result is {"CIM_InstModification", "CIM_InstRead"}, and with
	 * none checked it is an empty array, never null.
	 */
	private String[] getSelectedOperations() {
		ArrayList<String> optionsIndications = new ArrayList<String>();
		if (mChkbxCreateInst.isSelected()) {
			optionsIndications.add("CIM_InstCreation");
		}
		if (mChkbxModifyInst.isSelected()) {
			optionsIndications.add("CIM_InstModification");
		}
		if (mChkbxDeleteInst.isSelected()) {
			optionsIndications.add("CIM_InstDeletion");
		}
		if (mChkbxReadInst.isSelected()) {
			optionsIndications.add("CIM_InstRead");
		}
		return optionsIndications.toArray(new String[optionsIndications.size()]);
	}

}
