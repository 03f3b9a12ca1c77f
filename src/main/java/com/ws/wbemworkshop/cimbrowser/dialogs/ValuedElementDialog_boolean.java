/*
 * Shows a modal dialog that edits a boolean CIM value with three radio buttons (no value, true,
 * false) and keeps the chosen result for the caller to read after the dialog closes. The
 * constructor stores the element and the nullability flag, then builds the whole UI in
 * createContent, which also preselects the button that matches the element's current value. OK and
 * Cancel each set mValue and dispose the dialog, so getValue is meant to be read once the modal
 * call returns.
 */
package com.ws.wbemworkshop.cimbrowser.dialogs;

import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.cim.CIMValuedElement;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ValuedElementDialog_boolean extends WWBaseDialog {
	private static final long serialVersionUID = 1L;
	private static final String LBL_PROP_VALUE = " Property Value";
	private static final String LBL_NOVALUE = "No Value";
	private static final String LBL_TRUE = "True";
	private static final String LBL_FALSE = "False";

	private final JPanel contentPanel = new JPanel();
	private JRadioButton mRdbtnNoValue;
	private JRadioButton mRdbtnTrue;
	private JRadioButton mRdbtnFalse;
	/**
	 * Read by the OK handler and by the preselection to decide whether the No Value choice maps to
	 * null.
	 */
	private boolean mIsNullable = true;
	private final CIMValuedElement<?> mValuedElement;
	/**
	 * Stays null until OK or Cancel sets it, so closing the window with its title-bar control
	 * makes getValue return null.
	 */
	private Boolean mValue;

	/**
	 * Create the dialog.
	 */
	public ValuedElementDialog_boolean(CIMValuedElement<?> valuedElement, boolean value) {
		// Two-argument form that treats the value as nullable.
		this(valuedElement, value, true);
	}

	/**
	 * Create the dialog.
	 */
	public ValuedElementDialog_boolean(CIMValuedElement<?> valuedElement, boolean value, boolean isNullable) {
		mValuedElement = valuedElement;
		mIsNullable = isNullable;
		// The fields must be set before createContent, because the title and the preselection read
		// mValuedElement and mIsNullable.
		createContent();
	}

	public void createContent() {
		setIconImage(PluginUtils.getWBEMLogo());
		setBounds(100, 100, 322, 129);
		setModal(true);
		setTitle(mValuedElement.getName() + LBL_PROP_VALUE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		{
			getContentPane().setLayout(new BorderLayout());
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			{
				GridBagLayout gbl_contentPanel = new GridBagLayout();
				gbl_contentPanel.columnWidths = new int[] { 0, 0, 0, 0 };
				gbl_contentPanel.rowHeights = new int[] { 0, 0, 0 };
				gbl_contentPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
				gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
				contentPanel.setLayout(gbl_contentPanel);
			}

			JLabel lblPropertyValue = new JLabel(LBL_PROP_VALUE);
			GridBagConstraints gbc_lblPropertyValue = new GridBagConstraints();
			gbc_lblPropertyValue.insets = new Insets(0, 0, 5, 5);
			gbc_lblPropertyValue.gridx = 0;
			gbc_lblPropertyValue.gridy = 0;
			contentPanel.add(lblPropertyValue, gbc_lblPropertyValue);

			mRdbtnNoValue = new JRadioButton(LBL_NOVALUE);
			// This is an initial selection made before grouping; the preselection at the end of
			// this method may replace it once the buttons share a group.
			mRdbtnNoValue.setSelected(true);
			mRdbtnNoValue.setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gbc_mRdbtnNoValue = new GridBagConstraints();
			gbc_mRdbtnNoValue.anchor = GridBagConstraints.NORTHEAST;
			gbc_mRdbtnNoValue.insets = new Insets(0, 0, 0, 5);
			gbc_mRdbtnNoValue.gridx = 0;
			gbc_mRdbtnNoValue.gridy = 1;
			contentPanel.add(mRdbtnNoValue, gbc_mRdbtnNoValue);

			mRdbtnTrue = new JRadioButton(LBL_TRUE);
			GridBagConstraints gbc_mRdbtnTrue = new GridBagConstraints();
			gbc_mRdbtnTrue.insets = new Insets(0, 0, 0, 5);
			gbc_mRdbtnTrue.gridx = 1;
			gbc_mRdbtnTrue.gridy = 1;
			contentPanel.add(mRdbtnTrue, gbc_mRdbtnTrue);

			mRdbtnFalse = new JRadioButton(LBL_FALSE);
			GridBagConstraints gbc_mRdbtnFalse = new GridBagConstraints();
			gbc_mRdbtnFalse.gridx = 2;
			gbc_mRdbtnFalse.gridy = 1;
			contentPanel.add(mRdbtnFalse, gbc_mRdbtnFalse);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// For a non-nullable element the result is the True button's state alone,
						// so True gives true and either other button, No Value included, gives
						// false.
						if (mIsNullable == false) {
							mValue = mRdbtnTrue.isSelected();
						} else {

							// For a nullable element No Value maps to null, and otherwise the True
							// button decides, e.g. False selected gives Boolean.FALSE.
							if (mRdbtnNoValue.isSelected())
								mValue = null;
							else
								mValue = mRdbtnTrue.isSelected();
						}

						dispose();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Cancel reports the element's current value unchanged, which may itself
						// be null.
						mValue = (Boolean) mValuedElement.getValue();
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
			// The group is built before the preselection, so selecting True or False deselects the
			// No Value button chosen earlier; without the group two buttons could show as
			// selected.
			ButtonGroup boolButtons = new ButtonGroup();
			boolButtons.add(mRdbtnNoValue);
			boolButtons.add(mRdbtnTrue);
			boolButtons.add(mRdbtnFalse);

			// preselect the button matching the element's current value
			Boolean value = (Boolean) mValuedElement.getValue();
			// A null current value on a non-nullable element is shown as False, which matches what
			// OK would then return.
			if (value == null) {
				if (mIsNullable)
					mRdbtnNoValue.setSelected(true);
				else
					mRdbtnFalse.setSelected(true);
			} else {

				if (value.booleanValue() == true)
					mRdbtnTrue.setSelected(true);
				else
					mRdbtnFalse.setSelected(true);
			}
		}
	}

	/**
	 * Null when the element is nullable and No Value was chosen, or when the dialog closed without
	 * OK or Cancel.
	 */
	public Boolean getValue() {
		return mValue;
	}
}
