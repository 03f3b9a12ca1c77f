package com.ws.wbemworkshop.wbemoperations.dialogs;

import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.OperationUtils;
import com.ws.wbemworkshop.wbemoperations.Constants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.cim.CIMInstance;
import javax.cim.CIMProperty;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Modal, read-only view of one value: a scalar, an array (one element a line), an object path or
 * an embedded instance (its path, then one property a line).
 */
public class ValueViewDialog extends WWBaseDialog {

	private static final long serialVersionUID = 1L;
	private final JTextArea mValueText = new JTextArea();

	/**
	 * Creates the dialog; setInput gives it the value to show.
	 */
	public ValueViewDialog() {
		setModal(true);
		setTitle(Constants.STR_TITLE_PROP_VALUE);
		setBounds(100, 100, 450, 300);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		mValueText.setEditable(false);
		contentPanel.add(new JScrollPane(mValueText), BorderLayout.CENTER);
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton closeButton = new JButton(Constants.STR_CLOSE);
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(closeButton);
		getRootPane().setDefaultButton(closeButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
	}

	/**
	 * Sets the value shown.
	 * @param value the value of an output argument
	 */
	public void setInput(Object value) {
		StringBuilder text = new StringBuilder();
		if (value instanceof CIMInstance) {
			CIMInstance instance = (CIMInstance) value;
			text.append(instance.getObjectPath()).append(Constants.NEWLINE);
			for (CIMProperty<?> property : instance.getProperties()) {
				text.append(property.getName()).append(" = ")
						.append(OperationUtils.ObjectToString(property.getValue())).append(Constants.NEWLINE);
			}
		} else if (value instanceof Object[]) {
			for (Object element : (Object[]) value) {
				text.append(OperationUtils.ObjectToString(element)).append(Constants.NEWLINE);
			}
		} else {
			text.append(OperationUtils.ObjectToString(value));
		}
		mValueText.setText(text.toString());
		mValueText.setCaretPosition(0);
	}
}
