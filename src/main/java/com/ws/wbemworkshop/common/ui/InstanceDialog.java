package com.ws.wbemworkshop.common.ui;

import com.ws.wbemworkshop.common.utilities.PluginUtils;
import com.ws.wbemworkshop.common.utilities.ShowOrGetValueUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * This {@link InstanceDialog} provides the interface for creating new a CIMInstance or 
 * modifying an existing Instance based upon the contructor used to make the dialog.
 */
public class InstanceDialog extends WWBaseDialog implements ListSelectionListener {
	
	private static final long serialVersionUID = 1L;
	private static final String LBL_CREATE_INST = "Create Instance";
	private static final String LBL_MODIFY_INST = "Modify Instance";	
	private static final String LBL_NULL = "Null";
	private static final String LBL_OK = "OK";
	private static final String LBL_CANCEL = "Cancel";
	private static final String LBL_APPLY = "Apply";
	private final JPanel contentPanel = new JPanel();
	private PropertiesView mPropertiesTable;
	private final CIMInstance mInstance;
	private final CIMClass mCIMClass;
	private ArrayList<CIMProperty<?>> mPropList;
	private final String mNamespace;
	private final WBEMClient mClient;
	private boolean mIsApplied;
	private boolean mIsNull;

	/**
	 * Displays the {@link InstanceDialog} for creating instances from the specified class.
	 * @param wbemClient	a {@link WBEMClient} which is active
	 * @param cimClass		a {@link CIMClass} to use when creating instances
	 */
	public InstanceDialog(WBEMClient wbemClient, CIMClass cimClass) {
		this.mClient = wbemClient;
		this.mCIMClass = cimClass;
		// Only the class is known in this mode; mInstance stays null, and createDialog and
		// valueChanged test mInstance to choose which of the two to use.
		this.mNamespace = mCIMClass.getObjectPath().getNamespace();
		this.mInstance = null;
		mIsApplied = false;		
		createDialog();
	}

	/**
	 * Displays the {@link InstanceDialog} for editing the specified instance.
	 * @param wbemClient	a {@link WBEMClient} which is active
	 * @param instance		a {@link CIMInstance} which will be modiefied
	 */
	public InstanceDialog(WBEMClient wbemClient, CIMInstance instance) {
		this.mClient = wbemClient;
		this.mInstance = instance;
		this.mNamespace = mInstance.getObjectPath().getNamespace();
		// Exactly one of mInstance and mCIMClass is non-null. mInstance != null is what marks the
		// dialog as "modify".
		this.mCIMClass = null;
		createDialog();
	}
	
	
	/**
	 * Displays the {@link InstanceDialog} 
	 */
	public void createDialog() {
		if (mInstance != null) {
			setTitle(LBL_MODIFY_INST);
		} else {
			setTitle(LBL_CREATE_INST);
		}
		setIconImage(PluginUtils.getWBEMLogo());
		setBounds(100, 100, 450, 300);
		// Modal, so setVisible(true) blocks the caller until a button calls dispose(). Only after
		// that are isApplied, isNull and getProperties final.
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		
		// false makes the table read-only. Values are changed only through the value dialog opened
		// in valueChanged.
		mPropertiesTable = new PropertiesView(false);		
		// Row selections arrive in valueChanged. This listener must be set before the setInput
		// calls below.
		mPropertiesTable.setPropertySelectionListener(this);
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		contentPanel.add(mPropertiesTable, gbc_panel);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new BorderLayout());
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JPanel panel = new JPanel();
				panel.setLayout(new FlowLayout());
				buttonPane.add(panel, BorderLayout.WEST);
				{
					final JButton btnNull = new JButton(LBL_NULL);
					btnNull.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// Null also counts as applied, so callers must check isNull() as well
							// as isApplied().
							mIsApplied=true;
							mIsNull=true;
							dispose();
						}
					});
					btnNull.setActionCommand(LBL_NULL);
					panel.add(btnNull);
				}	
			}
			{
				JPanel panel = new JPanel();
				panel.setLayout(new FlowLayout());
				buttonPane.add(panel, BorderLayout.EAST);
				{
					final JButton applyButton = new JButton(LBL_APPLY);
					applyButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							mIsApplied = true;
							dispose();
						}
					});
					applyButton.setActionCommand(LBL_OK);
					panel.add(applyButton);
					// Enter triggers Apply.
					getRootPane().setDefaultButton(applyButton);
					{
						JButton cancelButton = new JButton(LBL_CANCEL);
						cancelButton.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								mIsApplied = false;
								dispose();
							}
						});
						cancelButton.setActionCommand(LBL_CANCEL);
						panel.add(cancelButton);
					}
				}
			}
		}
		
		CIMProperty<?>[] props = null;
		if (mInstance != null) {
			// setInput sorts this array in place, so the list built below starts in the same order
			// as the table rows.
			props = mInstance.getProperties();
			mPropertiesTable.setInput(props,mInstance.getClassName());
		} else {
			props = mCIMClass.getProperties();
			mPropertiesTable.setInput(props, mCIMClass.getName());
		}
		
		// Holds the edited properties. Each edit replaces an entry, so the caller gets the new
		// values from here, not from mInstance or mCIMClass.
		mPropList = new ArrayList<CIMProperty<?>>();
		for (CIMProperty<?> property : props) {
			mPropList.add(property);
		}
	}
	
	/**
	 * Returns a {@link ArrayList} of {@link CIMProperty} shown in the dialog.
	 * @return {@link ArrayList} of {@link CIMProperty} shown in the dialog
	 */
	public ArrayList<CIMProperty<?>> getProperties() {
		return mPropList;
	}
	
	/**
	 * Returns true if the user clicked Apply or Null otherwise false. 
	 * @return true if the user clicked Apply or Null otherwise false
	 */
	public boolean isApplied() {
		return mIsApplied;
	}
	
	/**
	 * Returns true if the user clicked Null. 
	 * @return true if the user clicked Null
	 */
	public boolean isNull() {
		return mIsNull;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {		
		// Skips intermediate events while a selection is still changing, so the value dialog opens
		// once per selection.
		if (e.getValueIsAdjusting())
			return;
		
		// getSelectedProperty returns null when no row is selected, for example after setInput
		// rebuilds the table.
		if (null != mPropertiesTable && mPropertiesTable.getSelectedProperty() != null) {				
			try {
				CIMProperty<?> prop = mPropertiesTable.getSelectedProperty();
				ShowOrGetValueUtil util = new ShowOrGetValueUtil();
				util.setWBEMClient(mClient);
				CIMObjectPath objectPath = null;
				if (mInstance != null) {
					objectPath = mInstance.getObjectPath();
				} else {
					objectPath = mCIMClass.getObjectPath();
				}
				// The path comes from whichever of mInstance or mCIMClass is set. A
				// CancellationException from here is dropped silently below; any other failure is
				// shown to the user.
				Object obj = util.showDialog(prop, objectPath, mNamespace);
				
				// Keeps the name, type and key flag and replaces only the value. The result is a
				// plain CIMProperty, not a CIMClassProperty, so the table shows at most a key icon
				// for this row.
				CIMProperty<?> newProp = new CIMProperty<Object>(prop.getName(),prop.getDataType(),obj,prop.isKey());
				// remove matches by equals, and the new entry goes to the end. The list order can
				// therefore differ from the table's order, because setInput sorts its own copy of
				// the array.
				mPropList.remove(prop);
				mPropList.add(newProp);
				
				CIMProperty<?>[] cimProps = new CIMProperty<?>[mPropList.size()];
				// Rebuilding the model drops the current selection. Selecting the same row again
				// opens the dialog again.
				mPropertiesTable.setInput(mPropList.toArray(cimProps), objectPath.getObjectName());
			} catch (WBEMException ex) {
				MsgDialog.showDetailedErrorMessage(ex.getMessage(), ex.getMessage());
			}  catch (Exception ex) {
				if (!(ex instanceof CancellationException)) {
					MsgDialog.showDetailedErrorMessage(ex.getMessage(), ex.getMessage());
				}
			} 
		}
	}
}
