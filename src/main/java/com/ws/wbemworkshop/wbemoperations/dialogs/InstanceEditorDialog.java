package com.ws.wbemworkshop.wbemoperations.dialogs;

import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.PropertyTableModel;
import com.ws.wbemworkshop.common.ui.QualifierViewDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.common.utilities.ShowOrGetValueUtil;
import com.ws.wbemworkshop.wbemoperations.Constants;
import com.ws.wbemworkshop.wbemoperations.OperationUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Modal editor for the property values of a new instance of a class or of an existing instance.
 * A double-click on a row edits its value; right-click shows the value or the qualifiers. Save
 * requires a value for every key property.
 */
public class InstanceEditorDialog extends WWBaseDialog {

	private static final long serialVersionUID = 1L;
	private static final String MSG_NO_QUALIFIERS = "No qualifier information for an instance property.";

	private final OperationUtils mOpUtils = new OperationUtils();
	private final JLabel mLblMode = new JLabel();
	private final JTable mPropertyTable = new JTable();
	/**
	 * One entry a table row, in the same order.
	 */
	private final ArrayList<CIMProperty<?>> mProperties = new ArrayList<CIMProperty<?>>();
	private ConnectionPanel mConnectionPanel;
	/**
	 * The path the saved instance gets: the class's (keys are added on Save) or the instance's own.
	 */
	private CIMObjectPath mPath;
	private boolean mIsNew;
	private CIMInstance mRetInstance;

	/**
	 * Creates the dialog; setInput gives it the class or instance to edit.
	 */
	public InstanceEditorDialog() {
		setModal(true);
		setTitle(Constants.STR_INSTANCE_EDITOR);
		setBounds(100, 100, 536, 365);
		setIconImage(ImageFactory.getImage(ImageFactory.IMAGE_WBEMLOGO));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.add(mLblMode, BorderLayout.NORTH);
		mPropertyTable.setModel(new PropertyTableModel(new Object[] { "", "Property Name", "Data Type",
				Constants.STR_PROP_VALUE }, 0));
		mPropertyTable.getColumnModel().getColumn(0).setMaxWidth(30);
		mPropertyTable.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				JLabel label = new JLabel();
				if (value instanceof ImageIcon) {
					label.setHorizontalAlignment(SwingConstants.CENTER);
					label.setIcon((ImageIcon) value);
				}
				return label;
			}
		});
		mPropertyTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = mPropertyTable.rowAtPoint(e.getPoint());
				if (row < 0) {
					return;
				}
				mPropertyTable.setRowSelectionInterval(row, row);
				if (e.getButton() == MouseEvent.BUTTON3) {
					showPopup(row, e);
				} else if (e.getClickCount() == 2) {
					editValue(row);
				}
			}
		});
		contentPanel.add(new JScrollPane(mPropertyTable), BorderLayout.CENTER);
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton saveButton = new JButton(Constants.STR_SAVE);
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		buttonPane.add(saveButton);
		JButton cancelButton = new JButton(Constants.STR_CANCEL);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(cancelButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
	}

	/**
	 * Edits a new instance of a class; its properties start with the class's default values.
	 * @param connectionPanel the connection the value editors use
	 * @param cimClass the class of the new instance
	 */
	public void setInput(ConnectionPanel connectionPanel, CIMClass cimClass) {
		mConnectionPanel = connectionPanel;
		mPath = new CIMObjectPath(null, null, null, connectionPanel.getNamespace(), cimClass.getName(), null);
		mIsNew = true;
		mLblMode.setText(Constants.CREATING_INSTANCE);
		setProperties(cimClass.getProperties());
	}

	/**
	 * Edits an existing instance; the saved instance keeps its path.
	 * @param connectionPanel the connection the value editors use
	 * @param instance the instance to modify
	 */
	public void setInput(ConnectionPanel connectionPanel, CIMInstance instance) {
		mConnectionPanel = connectionPanel;
		mPath = instance.getObjectPath();
		mIsNew = false;
		mLblMode.setText(Constants.MODIFYING_INSTANCE);
		setProperties(instance.getProperties());
	}

	/**
	 * Returns the instance built when Save was pressed.
	 * @return the instance, or null after Cancel or closing the window
	 */
	public CIMInstance getInstance() {
		return mRetInstance;
	}

	private void setProperties(CIMProperty<?>[] properties) {
		mProperties.clear();
		mProperties.addAll(Arrays.asList(properties));
		updateTable();
	}

	private void updateTable() {
		DefaultTableModel model = (DefaultTableModel) mPropertyTable.getModel();
		model.setRowCount(0);
		for (CIMProperty<?> property : mProperties) {
			model.addRow(new Object[] {
					property.isKey() ? ImageFactory.getIcon(ImageFactory.IMAGE_KEY) : null,
					property.getName(),
					com.ws.wbemworkshop.common.utilities.OperationUtils.dataTypeString(property.getDataType()),
					com.ws.wbemworkshop.common.utilities.OperationUtils.ObjectToString(property.getValue()) });
		}
	}

	private void showPopup(final int row, MouseEvent e) {
		final CIMProperty<?> property = mProperties.get(row);
		JPopupMenu popup = new JPopupMenu();
		JMenuItem showValue = new JMenuItem(Constants.POPUP_ITEM_SHOWVALUE);
		showValue.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				ValueViewDialog view = new ValueViewDialog();
				view.setInput(property.getValue());
				view.setVisible(true);
			}
		});
		popup.add(showValue);
		JMenuItem showQualifiers = new JMenuItem(Constants.POPUP_ITEM_QUALIFIERS);
		showQualifiers.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				if (property instanceof CIMClassProperty) {
					new QualifierViewDialog(((CIMClassProperty<?>) property).getQualifiers(), property.getName())
							.setVisible(true);
				} else {
					MsgDialog.showInfoMessage(MSG_NO_QUALIFIERS);
				}
			}
		});
		popup.add(showQualifiers);
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Opens the value editor of the row's data type and keeps the value it returns; a class
	 * property stays one, so its qualifiers can still be shown.
	 */
	private void editValue(int row) {
		CIMProperty<?> property = mProperties.get(row);
		try {
			ShowOrGetValueUtil valueUtil = new ShowOrGetValueUtil();
			valueUtil.setWBEMClient(mOpUtils.initWBEMClient(mConnectionPanel.getSelectedProtocol(),
					mConnectionPanel.getURI(), mConnectionPanel.getUsername(), mConnectionPanel.getPassword()));
			Object value = valueUtil.showDialog(property, null, mPath.getNamespace(), true);
			if (property instanceof CIMClassProperty) {
				CIMClassProperty<?> classProperty = (CIMClassProperty<?>) property;
				mProperties.set(row, new CIMClassProperty<Object>(property.getName(), property.getDataType(), value,
						classProperty.getQualifiers(), property.isKey(), classProperty.isPropagated()));
			} else {
				mProperties.set(row, new CIMProperty<Object>(property.getName(), property.getDataType(), value,
						property.isKey()));
			}
			updateTable();
		} catch (CancellationException ce) {
			// the value stays as it was
		} catch (Exception ex) {
			MsgDialog.showShortErrorMessage(ex.getMessage());
		}
	}

	/**
	 * Builds the instance from plain properties, unless a key property has no value.
	 */
	private void save() {
		CIMProperty<?>[] properties = new CIMProperty<?>[mProperties.size()];
		ArrayList<CIMProperty<?>> keys = new ArrayList<CIMProperty<?>>();
		for (int i = 0; i < properties.length; i++) {
			CIMProperty<?> property = mProperties.get(i);
			if (property.isKey() && (null == property.getValue())) {
				MsgDialog.showShortErrorMessage(property.getName() + Constants.ERROR_KEYPROPERTY_NO_VALUE);
				return;
			}
			properties[i] = new CIMProperty<Object>(property.getName(), property.getDataType(), property.getValue(),
					property.isKey());
			if (property.isKey()) {
				keys.add(properties[i]);
			}
		}
		CIMObjectPath path = mPath;
		if (mIsNew) {
			path = new CIMObjectPath(null, null, null, mPath.getNamespace(), mPath.getObjectName(),
					keys.toArray(new CIMProperty<?>[keys.size()]));
		}
		mRetInstance = new CIMInstance(path, properties);
		dispose();
	}
}
