/*
 * Builds a two-row form panel in which the user enters a class name and a parent class name, each
 * as a caption in column 0 and a stretching text field in column 1. The fields are final and are
 * created directly in the constructor. The two getters return the current text trimmed, giving an
 * empty string and not null when a field is blank.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class CreateClassView extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextField textClassName;
	private final JTextField textParentClassName;

	public CreateClassView() {

		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only column 1 has weight 1.0, so the text fields absorb any extra width. The trailing
		// entries describe one column and one row past the two that are used.
		gridBagLayout.columnWidths = new int[] { 90, 330, 0 };
		gridBagLayout.rowHeights = new int[] { 20, 20, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JLabel lblClassName = new JLabel("Class Name");
		// Right-aligned text plus the EAST anchor sets this caption flush against its field.
		lblClassName.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblClassName = new GridBagConstraints();
		gbc_lblClassName.anchor = GridBagConstraints.EAST;
		gbc_lblClassName.insets = new Insets(0, 0, 5, 5);
		gbc_lblClassName.gridx = 0;
		gbc_lblClassName.gridy = 0;
		add(lblClassName, gbc_lblClassName);

		textClassName = new JTextField();
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.anchor = GridBagConstraints.NORTH;
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.insets = new Insets(0, 0, 5, 0);
		gbc_textField.gridx = 1;
		gbc_textField.gridy = 0;
		add(textClassName, gbc_textField);
		textClassName.setColumns(10);

		JLabel lblParentClassName = new JLabel("Parent Class Name");
		GridBagConstraints gbc_lblParentClassName = new GridBagConstraints();
		gbc_lblParentClassName.anchor = GridBagConstraints.WEST;
		// The bottom inset is 0 because this is the last row.
		gbc_lblParentClassName.insets = new Insets(0, 0, 0, 5);
		gbc_lblParentClassName.gridx = 0;
		gbc_lblParentClassName.gridy = 1;
		add(lblParentClassName, gbc_lblParentClassName);

		textParentClassName = new JTextField();
		GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		gbc_textField_1.anchor = GridBagConstraints.NORTH;
		gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_1.gridx = 1;
		gbc_textField_1.gridy = 1;
		add(textParentClassName, gbc_textField_1);
		textParentClassName.setColumns(10);

	}

	// Getters
	public String getClassName() {
		// A blank entry, including one of only spaces, comes back as "".
		return textClassName.getText().trim();
	}

	public String getParentClassName() {
		// Trimmed text. A blank parent entry returns "", so callers should test for emptiness and
		// not for null.
		return textParentClassName.getText().trim();
	}


}
