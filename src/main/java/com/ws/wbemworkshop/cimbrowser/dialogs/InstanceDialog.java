/*
 * Lets the user fill in or edit the property values of a CIM instance in a modal dialog built
 * around a property table. One constructor takes a class, for creating, and the other takes an
 * existing instance, for modifying. Only the matching field is stored, and the title, the initial
 * table input and the click handler all branch on whether mInstance is set. Clicking a selected
 * property row opens a value editor, whose result replaces that property in a working list and
 * refreshes the table. After the dialog closes, the caller checks isApplied and reads the edited
 * list from getProperties.
 */
package com.ws.wbemworkshop.cimbrowser.dialogs;

import com.ws.wbemworkshop.cimbrowser.views.propertiesView.PropertiesView;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * Modal dialog to modify or create instance
 */
public class InstanceDialog extends WWBaseDialog implements
		ListSelectionListener, MouseListener {

	private static final long serialVersionUID = 1L;

	private static final String LBL_CREATE_INST = "Create Instance";
	private static final String LBL_MODIFY_INST = "Modify Instance";
	private static final String LBL_OK = "OK";
	private static final String LBL_CANCEL = "Cancel";
	private static final String LBL_APPLY = "Apply";
	private final JPanel contentPanel = new JPanel();
	private PropertiesView mPropertiesTable;
	/**
	 * Exactly one of mInstance and mCIMClass is non-null; a null mInstance marks create mode.
	 */
	private final CIMInstance mInstance;
	private final CIMClass mCIMClass;
	/**
	 * used for modification of instance Objects
	 */
	private ArrayList<CIMProperty<?>> mPropList;
	/**
	 * Taken from the object path of whichever class or instance was given, and passed to the value
	 * editor on each edit.
	 */
	private final String mNamespace;
	private final WBEMClient mClient;
	/**
	 * Set true by Apply and false by Cancel. It stays false if the window is closed instead.
	 */
	private boolean mIsApplied;

	/**
	 * Construct a instance dialog to create the instance
	 * 
	 * @param client
	 *            WBEM client
	 * @param theClass
	 *            CIMClass
	 */
	public InstanceDialog(final WBEMClient client, final CIMClass theClass) {

		mClient = client;
		mCIMClass = theClass;
		// The namespace is read from the class's object path at construction, so a null class
		// throws NullPointerException here.
		mNamespace = mCIMClass.getObjectPath().getNamespace();
		mInstance = null;
		mIsApplied = false;
		createDialog();
	}

	/**
	 * Construct a instance dialog to modify instance
	 * 
	 * @param client
	 * 
	 * @param instance
	 */
	public InstanceDialog(final WBEMClient client, final CIMInstance instance) {

		mClient = client;
		mInstance = instance;
		mNamespace = mInstance.getObjectPath().getNamespace();
		mCIMClass = null;
		createDialog();

	}

	/**
	 * Create the dialog.
	 */
	public void createDialog() {

		if (mInstance != null) {

			setTitle(LBL_MODIFY_INST);
		} else {
			setTitle(LBL_CREATE_INST);
		}

		setIconImage(PluginUtils.getWBEMLogo());
		setBounds(100, 100, 450, 300);
		setModal(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// A single cell with weight 1.0 in both directions lets the property table take all spare
		// space as the dialog is resized.
		final GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);

		mPropertiesTable = new PropertiesView(false);
		// Mouse clicks in the table reach this dialog through this listener, and they drive
		// mouseClicked.
		mPropertiesTable.setMouseSelectionListener(this);

		final GridBagConstraints gbc_mPropertiesTable = new GridBagConstraints();
		gbc_mPropertiesTable.fill = GridBagConstraints.BOTH;
		contentPanel.add(mPropertiesTable, gbc_mPropertiesTable);

		final JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		final JButton applyButton = new JButton(InstanceDialog.LBL_APPLY);

		applyButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent ae) {

				mIsApplied = true;
				dispose();
			}
		});

		applyButton.setActionCommand(InstanceDialog.LBL_OK);
		buttonPane.add(applyButton);
		// Apply is the root pane's default button, so pressing Enter applies and closes the
		// dialog.
		getRootPane().setDefaultButton(applyButton);
		final JButton cancelButton = new JButton(InstanceDialog.LBL_CANCEL);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent ae) {

				mIsApplied = false;
				dispose();
			}
		});

		cancelButton.setActionCommand(InstanceDialog.LBL_CANCEL);
		buttonPane.add(cancelButton);

		final CIMProperty<?>[] propList;

		// Create mode starts from the class's declared properties, and modify mode from the
		// instance's current ones. In both modes the table title is the class name.
		if (mInstance != null) {

			propList = mInstance.getProperties();
			mPropertiesTable.setInput(propList, mInstance.getClassName());
		} else {

			propList = mCIMClass.getProperties();
			mPropertiesTable.setInput(propList, mCIMClass.getName());
		}

		// Edits go into this mutable copy of the shown properties, not into the source array.
		mPropList = new ArrayList<CIMProperty<?>>();
		for (final CIMProperty<?> property : propList) {

			mPropList.add(property);
		}
	}

	/**
	 * Returns the live working list, which includes edits made before Cancel, so a caller must
	 * check isApplied before using it.
	 */
	public ArrayList<CIMProperty<?>> getProperties() {

		return mPropList;
	}

	/**
	 * boolean to check if apply clicked or not
	 * 
	 * @return
	 */
	public boolean isApplied() {

		return mIsApplied;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {

		// Clicks with no selected row do nothing.
		if ((null != mPropertiesTable)
				&& (mPropertiesTable.getSelectedProperty() != null)) {

			try {

				final CIMProperty<?> prop = mPropertiesTable
						.getSelectedProperty();

				final ShowOrGetValueUtil valUtil = new ShowOrGetValueUtil();
				valUtil.setWBEMClient(mClient);

				final CIMObjectPath objPath;
				if (mInstance != null) {
					objPath = mInstance.getObjectPath();
				} else {
					objPath = mCIMClass.getObjectPath();
				}
				// If the editor throws anything, the replacement below is skipped, so both the
				// list and the table keep the old value.
				final Object value = valUtil.showDialog(prop, objPath,
						mNamespace);

				// The replacement keeps the old property's name, data type and key flag, and
				// carries only the new value.
				final CIMProperty<?> cimProp = new CIMProperty(prop.getName(),
						prop.getDataType(), value, prop.isKey());

				// Removing and then appending moves the edited property to the end of the list, so
				// the table order changes after each edit.
				mPropList.remove(prop);
				mPropList.add(cimProp);

				// reset the input to table view
				mPropertiesTable.setInput(mPropList
						.toArray(new CIMProperty[mPropList.size()]),
						objPath.getObjectName());

			} catch (final WBEMException wbemEx) {
				MsgDialog.showDetailedErrorMessage(wbemEx.getMessage(),
						wbemEx.getMessage());
			} catch (final Exception exp) {

				// A CancellationException is dropped without a message; every other failure is
				// reported through MsgDialog.
				if (!(exp instanceof CancellationException)) {
					MsgDialog.showDetailedErrorMessage(exp.getMessage(),
							exp.getMessage());
				}

			}
		}

	}

	/**
	 * The remaining listener methods are required by the interfaces and do nothing.
	 */
	@Override
	public void mouseEntered(final MouseEvent e) {

	}

	@Override
	public void mouseExited(final MouseEvent e) {

	}

	@Override
	public void mousePressed(final MouseEvent e) {

	}

	@Override
	public void mouseReleased(final MouseEvent e) {

	}

	@Override
	public void valueChanged(final ListSelectionEvent e) {

	}

}
