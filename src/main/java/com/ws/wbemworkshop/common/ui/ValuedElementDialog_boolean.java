/*
 * Modal dialog that lets the user pick true, false or no value for a CIM boolean element, starting
 * from the element's current value. Three radio buttons in one ButtonGroup carry the choice. OK
 * turns the selection into mValue, and Cancel copies the element's own value back into it.
 * getValue reads mValue once the modal dialog has closed, and setValue may be called before
 * showing it to preselect a value other than the element's.
 */
package com.ws.wbemworkshop.common.ui;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ValuedElementDialog_boolean extends WWBaseDialog {
	private static final long serialVersionUID = 1L;
	private static final String LBL_PROP_VALUE = " Property Value";
	private static final String LBL_NOVALUE="No Value";
	private static final String LBL_TRUE="True";
	private static final String LBL_FALSE="False";
	private final JPanel contentPanel = new JPanel();

	private JRadioButton mRdbtnNoValue,mRdbtnTrue,mRdbtnFalse;
	/**
	 * When false, No Value is still shown but OK maps it to false, and a null element value starts
	 * with False selected.
	 */
	private boolean mIsNullable=true;
	private final CIMValuedElement<?>mValuedElement;
	/**
	 * Result read by getValue, where null means no value. It stays null if the dialog is closed
	 * without a button, unless setValue set it.
	 */
	private Boolean mValue;
	/**
	 * Create the dialog.
	 */
	public ValuedElementDialog_boolean(CIMValuedElement<?> element,boolean append) {
		this(element, append, true);
	}
	public ValuedElementDialog_boolean(CIMValuedElement<?> element,boolean append, boolean isNullable) {
		mValuedElement= element;
		this.mIsNullable=isNullable;
		createContent();
	}
	public void createContent() {
		setIconImage(PluginUtils.getWBEMLogo());
		setBounds(100, 100, 322, 129);
		setModal(true);
		setTitle(mValuedElement.getName()+LBL_PROP_VALUE);
		setDefaultCloseOperation(WWBaseDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		{
			GridBagLayout gbl_contentPanel = new GridBagLayout();
			gbl_contentPanel.columnWidths = new int[]{0, 0, 0, 0};
			gbl_contentPanel.rowHeights = new int[]{0, 0, 0};
			gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
			gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
			contentPanel.setLayout(gbl_contentPanel);
		}
		{
			JLabel lblPropertyValue = new JLabel(LBL_PROP_VALUE);
			GridBagConstraints gbc_lblPropertyValue = new GridBagConstraints();
			gbc_lblPropertyValue.insets = new Insets(0, 0, 5, 5);
			gbc_lblPropertyValue.gridx = 0;
			gbc_lblPropertyValue.gridy = 0;
			contentPanel.add(lblPropertyValue, gbc_lblPropertyValue);
		}
		{
			mRdbtnNoValue = new JRadioButton(LBL_NOVALUE);
			// This default is replaced at the end of createContent by the selection taken from the
			// element's value.
			mRdbtnNoValue.setSelected(true);
			mRdbtnNoValue.setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gbc_noValRbtn = new GridBagConstraints();
			gbc_noValRbtn.anchor = GridBagConstraints.NORTHEAST;
			gbc_noValRbtn.insets = new Insets(0, 0, 0, 5);
			gbc_noValRbtn.gridx = 0;
			gbc_noValRbtn.gridy = 1;
			contentPanel.add(mRdbtnNoValue, gbc_noValRbtn);
		}
		{
			mRdbtnTrue = new JRadioButton(LBL_TRUE);
			GridBagConstraints gbc_trueRbt = new GridBagConstraints();
			gbc_trueRbt.insets = new Insets(0, 0, 0, 5);
			gbc_trueRbt.gridx = 1;
			gbc_trueRbt.gridy = 1;
			contentPanel.add(mRdbtnTrue, gbc_trueRbt);
		}
		{
			mRdbtnFalse = new JRadioButton(LBL_FALSE);
			GridBagConstraints gbc_falseRbtn = new GridBagConstraints();
			gbc_falseRbtn.gridx = 2;
			gbc_falseRbtn.gridy = 1;
			contentPanel.add(mRdbtnFalse, gbc_falseRbtn);
		}
		{
			JPanel southJPanel = new JPanel();
			southJPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(southJPanel, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Example: when not nullable, True selected gives true, and any other
						// selection, including No Value, gives false.
						if(mIsNullable){
							if(mRdbtnNoValue.isSelected())
								mValue=null;
							else
								mValue=mRdbtnTrue.isSelected();
						}
						else{
							mValue=mRdbtnTrue.isSelected();
						}
						dispose();
					}
				});
				okButton.setActionCommand("OK");
				southJPanel.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Cancel gives back the element's own value, not one passed to setValue.
						// The cast requires that value to be a Boolean or null.
						mValue=(Boolean)mValuedElement.getValue();
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				southJPanel.add(cancelButton);
			}
		}

		// The group makes the three buttons exclusive, so selecting one below clears the others.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(mRdbtnNoValue);
		buttonGroup.add(mRdbtnTrue);
		buttonGroup.add(mRdbtnFalse);

		// Runs after the buttons exist and are grouped. A null value picks No Value, or False when
		// the element is not nullable.
		Boolean defaultValue = ((Boolean)mValuedElement.getValue());
		if(defaultValue == null){
			if(mIsNullable) mRdbtnNoValue.setSelected(true);
			else mRdbtnFalse.setSelected(true);
		}
		else if(defaultValue)mRdbtnTrue.setSelected(true);
		else mRdbtnFalse.setSelected(true);
	}

	/**
	 * return the inputed value
	 * @return
	 */
	public Boolean getValue(){
		return mValue;
	}
	/**
	 * Stores the value and selects its button. Null always selects No Value, even when not
	 * nullable, where OK would then yield false.
	 */
	public void setValue(Boolean value){
		mValue=value;
		if(mValue==null)mRdbtnNoValue.setSelected(true);
		else if(value)mRdbtnTrue.setSelected(true);
		else mRdbtnFalse.setSelected(true);
	}
}
