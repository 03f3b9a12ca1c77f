/*
 * Shows a modal table of the properties of a CIMClass or CIMInstance, with one row per property
 * holding a key icon, the name, the data type text and the value text. The constructor stores the
 * element and calls init. init builds the layout, takes the property array and title from the
 * element's runtime type, and fills the table through populatePropertyDetails. Rows keep the order
 * of mProperties, so when the right-click menu opens a QualifierViewDialog for a class property, a
 * row index is used directly as an index into that array.
 */
package com.ws.wbemworkshop.common.ui;

import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.common.utilities.OperationUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMInstance;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class PropertyViewDialog extends WWBaseDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel mcontentPanel = new JPanel();
	private JTable mPropTable;
	private JPopupMenu popupMenu;
	private JMenuItem showQualifier;

	private static final String LBL_DETAILS = " Details";
	private static final String LBL_SHOW_QUALIFIER = "Right click on a property to view Qualifier and Value information.";

	/**
	 * The CIMClass or CIMInstance being shown; its runtime type decides where the properties come
	 * from, what the title says, and whether qualifiers can be viewed.
	 */
	private final Object mElement;
	/**
	 * Filled by init from the element; table row i describes mProperties[i].
	 */
	private CIMProperty<?>[] mProperties;

	private static final String MSG_INFO_NO_QUALIFIER_INFO_FOR_INSTPROP = "No qualifier information for an instance property.";

	/**
	 * Create the dialog.
	 */
	public PropertyViewDialog(Object element) {
		mElement = element;
		mProperties = null;
		init();
	}

	/*
	 * Performs all initialization tasks
	 */
	public void init() {

		setModal(true);

		setBounds(100, 100, 536, 365);
		setIconImage(ImageFactory
				.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		mcontentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mcontentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_mcontentPanel = new GridBagLayout();
		gbl_mcontentPanel.columnWidths = new int[] { 0, 0 };
		gbl_mcontentPanel.rowHeights = new int[] { 0, 0, 0 };
		// Only column 0 and row 1, the table, take extra space when the dialog is resized; the
		// label row keeps its preferred height.
		gbl_mcontentPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_mcontentPanel.rowWeights = new double[] { 0.0, 1.0,
				Double.MIN_VALUE };
		mcontentPanel.setLayout(gbl_mcontentPanel);
		{
			JLabel lblElementDetails = new JLabel(LBL_SHOW_QUALIFIER);
			lblElementDetails.setHorizontalAlignment(JLabel.LEFT);
			GridBagConstraints gbc_lblElementDetails = new GridBagConstraints();
			gbc_lblElementDetails.anchor = GridBagConstraints.WEST;
			gbc_lblElementDetails.insets = new Insets(0, 0, 5, 0);
			gbc_lblElementDetails.gridx = 0;
			gbc_lblElementDetails.gridy = 0;
			mcontentPanel.add(lblElementDetails, gbc_lblElementDetails);
		}
		{
			JScrollPane scrollPane = new JScrollPane();
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridx = 0;
			gbc_scrollPane.gridy = 1;
			mcontentPanel.add(scrollPane, gbc_scrollPane);
			{
				mPropTable = new JTable();
				mPropTable.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {

						// Only a third-button click opens the menu. The clicked row is selected
						// first so that the menu action can read it back through getSelectedRow.
						if (e.getButton() == MouseEvent.BUTTON3) {

							if (e.getSource() == mPropTable) {
								Point p = e.getPoint();
								int row = mPropTable.rowAtPoint(p);

								mPropTable.getSelectionModel()
								.setSelectionInterval(row, row);
								// A new popup and menu item are built on every right click, so
								// each menu carries its own listener.
								popupMenu = new JPopupMenu();

								showQualifier = new JMenuItem("Show Qualifier");

								showQualifier.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {

										// Instance properties are not looked up for qualifiers;
										// only an info message is shown.
										if (mElement instanceof CIMInstance) {
											MsgDialog
											.showInfoMessage(MSG_INFO_NO_QUALIFIER_INFO_FOR_INSTPROP);
											return;
										}

										int selectedRow = mPropTable
												.getSelectedRow();
										if (selectedRow < 0) {
											return;
										}
										// This cast is reached only when mElement is a CIMClass,
										// whose getProperties array is indexed in the same order
										// as the table rows.
										CIMClassProperty property = (CIMClassProperty) mProperties[selectedRow];
										CIMQualifier[] qualifiers = property
												.getQualifiers();
										String name = property.getName();

										QualifierViewDialog qualifDlg = new QualifierViewDialog(
												qualifiers, name);
										qualifDlg.setVisible(true);

									}
								});

								popupMenu.add(showQualifier);

								popupMenu.show(e.getComponent(), e.getX(), e.getY());
							}
						}

					}
				});
				// Starts with one placeholder row, which populatePropertyDetails clears before
				// adding the real rows; populatePropertyDetails also casts this model to
				// DefaultTableModel.
				mPropTable.setModel(new PropertyTableModel(new Object[] { "",
						"Property Name", "Data Type", "Value" }, 1));
				// Column 0 is pinned at 30 pixels so that it holds only the key icon.
				mPropTable.getColumnModel().getColumn(0).setResizable(false);
				mPropTable.getColumnModel().getColumn(0)
				.setPreferredWidth(30);
				mPropTable.getColumnModel().getColumn(0).setMinWidth(30);
				mPropTable.getColumnModel().getColumn(0).setMaxWidth(30);

				scrollPane.setViewportView(mPropTable);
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

		// Any other element type leaves mProperties null and the title unset.
		if (mElement instanceof CIMClass) {
			CIMClass clsElement = (CIMClass) mElement;
			mProperties = clsElement.getProperties();
			this.setTitle(clsElement.getName() + LBL_DETAILS);
		} else if (mElement instanceof CIMInstance) {
			CIMInstance instElement = (CIMInstance) mElement;
			mProperties = instElement.getProperties();
			this.setTitle(instElement.getClassName() + LBL_DETAILS);
		}

		populatePropertyDetails(mProperties);

	}

	/**
	 * Rebuilds the table from the given properties in array order. Key properties get the key icon
	 * in column 0, and data types and values are turned into text through OperationUtils.
	 */
	private void populatePropertyDetails(CIMProperty<?>[] properties) {
		DefaultTableModel model = (DefaultTableModel) mPropTable.getModel();
		model.setRowCount(0); // clear the model
		ImageIcon icon = null;

		icon = ImageFactory
				.getIcon("/com/ws/wbemworkshop/common/images/key.gif");
		mPropTable.getColumnModel().getColumn(0).setCellRenderer(
				new DefaultTableCellRenderer() {
					private static final long serialVersionUID = 1L;

					@Override
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {

						// A fresh label is made for each cell. It shows the icon centred when the
						// cell holds an ImageIcon and stays blank otherwise.
						JLabel cellValue = new JLabel();
						if (null != value && value instanceof ImageIcon) {
							cellValue
							.setHorizontalAlignment(SwingConstants.CENTER);
							cellValue.setIcon((ImageIcon) value);
						}
						return cellValue;
					}
				});

		for (CIMProperty<?> property : properties) {

			ImageIcon rowIcon = icon;
			// Non-key properties get a null icon, which the renderer draws as an empty cell.
			if (!property.isKey()) {
				rowIcon = null;
			}
			String propName = property.getName();
			Object value = property.getValue();

			String dataTypeStr = OperationUtils.dataTypeString(property
					.getDataType());

			Object[] rowData = new Object[] { rowIcon, propName, dataTypeStr,
					OperationUtils.ObjectToString(value) };
			model.addRow(rowData);
		}
		mPropTable.setModel(model);
		// Selects the first row so the table opens with a selection.
		mPropTable.changeSelection(0, 0, false, false);

	}

}
