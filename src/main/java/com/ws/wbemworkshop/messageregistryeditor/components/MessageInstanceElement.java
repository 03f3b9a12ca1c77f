/*
 * Swing panel that edits one InstancePropertyValue through a value field, an "Existence Is" choice
 * among four StandardElementAttribute values and a description area, all under a bold title label.
 * setInstancePropertyValue copies an object into the controls, showing null text as empty and a
 * null attribute as no selection. getInstancePropertyValue goes the other way and builds a new
 * object from the controls, returning null unless an existence value is chosen and the description
 * has non-blank text. clear empties every control, and setControlsEditable switches the three
 * controls between editable and read-only together.
 */
package com.ws.wbemworkshop.messageregistryeditor.components;

import com.ws.dmtf.mr.InstancePropertyValue;
import com.ws.dmtf.mr.StandardElementAttribute;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class MessageInstanceElement extends JPanel {
	private static final long serialVersionUID = 1L;
	private final String DESCRIPTION = "Description";
	private final String EXISTENCE_IS = "Existence Is";
	private final String VALUE = "Value";
	/**
	 * The combo lists these names in this order, and getInstancePropertyValue maps the selected
	 * name back to its enum by comparing against the same toString values.
	 */
	private final String[] mExistenceIsOptions = {StandardElementAttribute.required.toString(), StandardElementAttribute.optional.toString(),
			StandardElementAttribute.discouraged.toString(), StandardElementAttribute.prohibited.toString()};
	
	private final JTextArea mTaDescription;
	private final JComboBox<String> mCboExistenceIs;
	private final JTextField mTxtValue;
	/**
	 * Holds the last value passed in or built; getInstancePropertyValue overwrites it on every
	 * call.
	 */
	private InstancePropertyValue mInstancePropertyValue;
	
	public MessageInstanceElement(String headerText) {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JLabel lblMessageInstanceLabel = new JLabel(" " + headerText);
		lblMessageInstanceLabel.setBackground(UIManager.getColor("InternalFrame.activeTitleGradient"));
		lblMessageInstanceLabel.setOpaque(true);
		lblMessageInstanceLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
		add(lblMessageInstanceLabel, BorderLayout.NORTH);
		
		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);		
		// Two columns and two rows: row 0 holds the value field (column 0, at least 100 wide) and
		// the existence combo (column 1, which takes the spare width), and row 1 holds the
		// description across both columns with at least 100 pixels of height.
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.rowHeights = new int[]{0, 100};
		gbl_panel.columnWidths = new int[]{100, 30};
		gbl_panel.rowWeights = new double[]{0.0, 0.0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0};
		panel.setLayout(gbl_panel);
		
		JPanel panelValue = new JPanel();
		GridBagConstraints gbc_panelValue = new GridBagConstraints();
		gbc_panelValue.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelValue.anchor = GridBagConstraints.NORTH;
		gbc_panelValue.insets = new Insets(0, 0, 5, 5);
		gbc_panelValue.gridx = 0;
		gbc_panelValue.gridy = 0;
		panel.add(panelValue, gbc_panelValue);
		panelValue.setLayout(new BoxLayout(panelValue, BoxLayout.Y_AXIS));
		
		JLabel lblValue = new JLabel(VALUE);
		panelValue.add(lblValue);
		lblValue.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		mTxtValue = new JTextField();
		panelValue.add(mTxtValue);
		mTxtValue.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JPanel panelExistenceIs = new JPanel();
		GridBagConstraints gbc_panelExistenceIs = new GridBagConstraints();
		gbc_panelExistenceIs.weightx = 1.0;
		gbc_panelExistenceIs.anchor = GridBagConstraints.NORTHWEST;
		gbc_panelExistenceIs.insets = new Insets(0, 0, 5, 0);
		gbc_panelExistenceIs.gridx = 1;
		gbc_panelExistenceIs.gridy = 0;
		panel.add(panelExistenceIs, gbc_panelExistenceIs);
		panelExistenceIs.setLayout(new BoxLayout(panelExistenceIs, BoxLayout.Y_AXIS));
		
		JLabel lblExistence = new JLabel(EXISTENCE_IS);
		panelExistenceIs.add(lblExistence);
		lblExistence.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		mCboExistenceIs = new JComboBox<>();
		panelExistenceIs.add(mCboExistenceIs);
		mCboExistenceIs.setAlignmentX(Component.LEFT_ALIGNMENT);
		mCboExistenceIs.setModel(new DefaultComboBoxModel<String>(mExistenceIsOptions));
		
		JPanel panelDescription = new JPanel();
		GridBagConstraints gbc_panelDescription = new GridBagConstraints();
		gbc_panelDescription.anchor = GridBagConstraints.NORTH;
		gbc_panelDescription.gridwidth = 2;
		// Weight and BOTH fill let the description area absorb all extra space when the panel is
		// resized.
		gbc_panelDescription.weighty = 1.0;
		gbc_panelDescription.fill = GridBagConstraints.BOTH;
		gbc_panelDescription.weightx = 1.0;
		gbc_panelDescription.gridx = 0;
		gbc_panelDescription.gridy = 1;
		panel.add(panelDescription, gbc_panelDescription);
		panelDescription.setLayout(new BoxLayout(panelDescription, BoxLayout.Y_AXIS));
		
		JLabel lblDescription = new JLabel(DESCRIPTION);
		panelDescription.add(lblDescription);
		panelDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JScrollPane spInformationDescription = new JScrollPane();
		spInformationDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelDescription.add(spInformationDescription);
		
		mTaDescription = new JTextArea();
		spInformationDescription.setViewportView(mTaDescription);
	}
	
	public void clear() {
		mTxtValue.setText("");
		mTaDescription.setText("");
		// Index -1 leaves no existence value selected, so a following getInstancePropertyValue
		// returns null until the user picks one.
		mCboExistenceIs.setSelectedIndex(-1);
	}
	
	public InstancePropertyValue getInstancePropertyValue() {
		mInstancePropertyValue = null;
		// With no selection the method returns null without reading the text fields.
		if(mCboExistenceIs.getSelectedIndex() >= 0) {
			StandardElementAttribute enumAttribute = null;
			String strAttribute = mCboExistenceIs.getSelectedItem().toString();
			
			if(strAttribute.equals(StandardElementAttribute.required.toString()))
				enumAttribute = StandardElementAttribute.required;
			else if(strAttribute.equals(StandardElementAttribute.optional.toString()))
				enumAttribute = StandardElementAttribute.optional;
			else if(strAttribute.equals(StandardElementAttribute.discouraged.toString()))
				enumAttribute = StandardElementAttribute.discouraged;
			else if(strAttribute.equals(StandardElementAttribute.prohibited.toString()))
				enumAttribute = StandardElementAttribute.prohibited;
			
			// Trimming is used only for this check: a description of just spaces counts as empty,
			// but a non-blank one is stored untrimmed. The value field may be empty and is still
			// stored.
			if(!mTaDescription.getText().trim().isEmpty() && enumAttribute != null) {
				mInstancePropertyValue = new InstancePropertyValue(
					enumAttribute, mTxtValue.getText(), mTaDescription.getText());
			}
		}
		return mInstancePropertyValue;
	}
	
	public void setControlsEditable(boolean editable) {
		mTxtValue.setEditable(editable);
		mTaDescription.setEditable(editable);
		// The combo is disabled rather than made non-editable, since its list of choices is fixed
		// anyway.
		mCboExistenceIs.setEnabled(editable);
	}
	
	public void setInstancePropertyValue(InstancePropertyValue instancePropertyValue) {
		mInstancePropertyValue = instancePropertyValue;
		// A null argument resets every control the same way as clear does.
		if(mInstancePropertyValue != null) {
			mTaDescription.setText(mInstancePropertyValue.getDescription() == null 
					? "" : mInstancePropertyValue.getDescription());
			mTxtValue.setText(mInstancePropertyValue.getValue() == null
					? "" : mInstancePropertyValue.getValue());
			StandardElementAttribute attribute = mInstancePropertyValue.getAttribute();
			// The enum's toString matches an entry of the combo list, so selecting by that string
			// picks the matching existence value.
			if(attribute != null)
				mCboExistenceIs.setSelectedItem(attribute.toString());
			else
				mCboExistenceIs.setSelectedIndex(-1);
		}
		else {
			mTxtValue.setText("");
			mTaDescription.setText("");
			mCboExistenceIs.setSelectedIndex(-1);
		}
	}
}
