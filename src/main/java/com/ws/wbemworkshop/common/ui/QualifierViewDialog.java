/*
 * Shows a modal table of qualifiers with their data types and, below it, the value of the selected
 * qualifier as read-only text. init builds the layout and calls populateQualifierDetails. That
 * method fills the table in array order and preselects the qualifier named Description, or the
 * first one when none has that name. Single clicks and the initial selection both go through
 * updateValue, and the row index is used directly as an index into mQualifiers.
 */
package com.ws.wbemworkshop.common.ui;

import com.ws.wbemworkshop.common.utilities.OperationUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.cim.CIMQualifier;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class QualifierViewDialog extends WWBaseDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel mcontentPanel = new JPanel();
	private JTable mQuaTable;
	/**
	 * Source array; table row i describes mQualifiers[i], so the order must stay as given.
	 */
	private final CIMQualifier<?>[] mQualifiers;
	private JTextArea mValueText;

	private static final String LBL_TITLE = " Qualifiers";
	private static final String LBL_SELECT_QUALIFIER = "Select a Qualifier below to view its value";

	private final String mElementName;

	/**
	 * Create the dialog.
	 */
	public QualifierViewDialog(CIMQualifier<?>[] qualifiers, String elementName) {
		mQualifiers = qualifiers;
		mElementName = elementName;
		init();
	}

	/*
	 * Performs all initialization tasks
	 */
	public void init() {

		setTitle(mElementName + LBL_TITLE);
		setModal(true);
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		mcontentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mcontentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_mcontentPanel = new GridBagLayout();
		gbl_mcontentPanel.columnWidths = new int[] { 414, 0 };
		gbl_mcontentPanel.rowHeights = new int[] { 14, 79, 14, 72, 0 };
		gbl_mcontentPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		// Only row 3, the value text area, grows on resize; the fixed heights size the label,
		// table and value-label rows.
		gbl_mcontentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		mcontentPanel.setLayout(gbl_mcontentPanel);
		{
			JLabel lblSelectQualifier = new JLabel(LBL_SELECT_QUALIFIER);

			GridBagConstraints gbc_lblSelectQualifier = new GridBagConstraints();
			gbc_lblSelectQualifier.anchor = GridBagConstraints.NORTHWEST;
			gbc_lblSelectQualifier.insets = new Insets(0, 0, 5, 0);
			gbc_lblSelectQualifier.gridx = 0;
			gbc_lblSelectQualifier.gridy = 0;
			mcontentPanel.add(lblSelectQualifier, gbc_lblSelectQualifier);
		}
		{
			JScrollPane scrlpQualTable = new JScrollPane();
			GridBagConstraints gbc_scrlpQualTable = new GridBagConstraints();
			gbc_scrlpQualTable.fill = GridBagConstraints.BOTH;
			gbc_scrlpQualTable.insets = new Insets(0, 0, 5, 0);
			gbc_scrlpQualTable.gridx = 0;
			gbc_scrlpQualTable.gridy = 1;
			mcontentPanel.add(scrlpQualTable, gbc_scrlpQualTable);
			{
				mQuaTable = new JTable();
				mQuaTable.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						// The value shown follows the table's current selection rather than the
						// click point. When nothing is selected the index is -1 and the text is
						// left as it was.
						if (e.getClickCount() == 1) {
							int selectedRow = mQuaTable.getSelectedRow();
							if (selectedRow >= 0) {
								updateValue(mQualifiers[selectedRow].getValue());
							}
						}

					}
				});
				// Placeholder row, which populateQualifierDetails clears before adding the real
				// rows.
				mQuaTable.setModel(new DefaultTableModel(new Object[][] {
						{ null, null }, }, new String[] { "Qualifier Name",
								"Data Type" }));
				scrlpQualTable.setViewportView(mQuaTable);
			}
		}
		{
			JLabel lblValue = new JLabel("Value");
			GridBagConstraints gbc_lblValue = new GridBagConstraints();
			gbc_lblValue.anchor = GridBagConstraints.NORTHWEST;
			gbc_lblValue.insets = new Insets(0, 0, 5, 0);
			gbc_lblValue.gridx = 0;
			gbc_lblValue.gridy = 2;
			mcontentPanel.add(lblValue, gbc_lblValue);
		}
		{
			JScrollPane scrollPane = new JScrollPane();
			scrollPane
			.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridx = 0;
			gbc_scrollPane.gridy = 3;
			mcontentPanel.add(scrollPane, gbc_scrollPane);
			{
				mValueText = new JTextArea();
				// Read-only because the dialog only displays qualifier values.
				mValueText.setEditable(false);
				mValueText.setFont(new Font("Arial", Font.PLAIN, 11));
				scrollPane.setViewportView(mValueText);
			}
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
						dispose();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}

		}
		populateQualifierDetails();

	}

	/**
	 * Fills the table and shows one value. index keeps the last qualifier whose name equals
	 * Description, ignoring case. For Key, description, MaxLen it becomes 1, so that row is
	 * selected and its value shown. With no match it stays 0 and the first qualifier is chosen.
	 */
	private void populateQualifierDetails() {
		DefaultTableModel model = (DefaultTableModel) mQuaTable.getModel();
		model.setRowCount(0); // clear the model
		int index = 0;
		for (int i = 0; i < mQualifiers.length; i++) {

			String qualifName = mQualifiers[i].getName();
			String qualifDataType = OperationUtils
					.dataTypeString(mQualifiers[i].getDataType());

			model.addRow(new Object[] { qualifName, qualifDataType });
			if (qualifName.equalsIgnoreCase("Description")) {
				index = i;
			}
		}
		mQuaTable.setModel(model);
		// nothing to select when the element has no qualifiers
		if (mQualifiers.length > 0) {
			mQuaTable.changeSelection(index, 0, false, false);
			updateValue(mQualifiers[index].getValue());
		}

	}

	/**
	 * Turns the value into text through OperationUtils and replaces the text area's whole content.
	 */
	private void updateValue(Object value) {

		mValueText.setText(OperationUtils.ObjectToString(value));
	}
}
