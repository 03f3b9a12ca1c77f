/*
 * Shows a modal editor for a list of CIM qualifiers, seeded from a copy of the given array, and
 * returns the edited list through getQualifiers. The constructor builds the UI, enumerates the
 * namespace's qualifier types through OperationUtils using the connection panel's settings, then
 * fills the table. filterQualifiers can narrow those types afterwards, but since the dialog is
 * modal it must be called before the dialog is shown. Add picks a type in AddQualifierDialog2,
 * Delete removes the selected row, and a double click edits a value over a short-lived client.
 * mQualifierList is the single source of truth, and updateQualifierTable rebuilds the rows from it
 * in list order, so a row index is also a list index.
 */
package com.ws.wbemworkshop.wbemoperations.dialogs;

import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.PropertyTableModel;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.common.utilities.QualifierTypeFilters;
import com.ws.wbemworkshop.common.utilities.ShowOrGetValueUtil;
import com.ws.wbemworkshop.wbemoperations.OperationUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

public class AddQualifierDialog extends WWBaseDialog implements MouseListener {
    private static final long serialVersionUID = 1L;
    private static final String LBL_TITLE = "Qualifiers";
    private static final String LBL_SCOPE = "Scope";
    private static final String LBL_FLAVORS = "Flavors";
    private static final String LBL_ADD_QUALIFIER = "Add Qualifier";
    private static final String LBL_DELETE_QUALIFIER = "Delete Qualifier";
    private static final String MSG_CONFIRM_DELETE_QUALIFIER = "Are you sure to delete the selected qualifier?";

    private final JPanel contentPanel = new JPanel();
    private JTable mQualifierTable;

    private final OperationUtils mOpUtils;
    private final ConnectionPanel mConnectionPanel;
    /**
     * Working copy edited by the dialog, in the same order as the table rows.
     */
    private final ArrayList<CIMQualifier<?>> mQualifierList;
    /**
     * Qualifier types offered by Add; stays null if enumeration failed, in which case
     * AddQualifierDialog2 shows an empty list and returns no type.
     */
    private List<CIMQualifierType<?>> mQualifierTypes;
    /**
     * Only non-null while a double-click edit runs; the finally block in mouseClicked closes it
     * and clears it.
     */
    private WBEMClient mClient;

    /**
     * @param opUtils
     * @param connectionPanel
     * @param qualifierArray
     */
    public AddQualifierDialog(OperationUtils opUtils,
            ConnectionPanel connectionPanel,
            CIMQualifier<?>[] qualifierArray) {
        super();
        mOpUtils = opUtils;
        mConnectionPanel = connectionPanel;
        mQualifierList = new ArrayList<CIMQualifier<?>>();

        // The elements are copied into a new list, so adding or removing entries never changes the
        // caller's array; a null or empty array gives an empty list.
        if ((qualifierArray != null) && qualifierArray.length > 0) {
            for (CIMQualifier<?> cimQualifier : qualifierArray) {
                mQualifierList.add(cimQualifier);
            }
        }

        // Order matters: updateQualifierTable reads mQualifierTable's model, which exists only
        // after init has run.
        init();
        retrieveQualifierTypes();
        updateQualifierTable();
    }

    /**
     * Restricts the available qualifier types to those fitting the given
     * element kind.
     * @param qualifierType
     * @param cc
     */
    public void filterQualifiers(QualifierTypeFilters qualifierType,
            CIMClass cc) {
        // Each branch replaces mQualifierTypes with the helper's narrowed list; any other filter
        // value leaves it unchanged, and cc is used only for the Class case.
        if (qualifierType == QualifierTypeFilters.Method) {
            mQualifierTypes = com.ws.wbemworkshop.common.utilities.OperationUtils
                    .getQualForMethod(mQualifierTypes);
        } else if (qualifierType == QualifierTypeFilters.Class) {
            mQualifierTypes = com.ws.wbemworkshop.common.utilities.OperationUtils
                    .getQualForClass(mQualifierTypes, cc);
        } else if (qualifierType == QualifierTypeFilters.Property) {
            mQualifierTypes = com.ws.wbemworkshop.common.utilities.OperationUtils
                    .getQualForProperty(mQualifierTypes);
        } else if (qualifierType == QualifierTypeFilters.Parameter) {
            mQualifierTypes = com.ws.wbemworkshop.common.utilities.OperationUtils
                    .getQualForParameter(mQualifierTypes);
        }
    }

    /**
     * Return an instance of set of qualifiers the user added.
     * @return
     */
    public CIMQualifier<?>[] getQualifiers() {
        // Builds a new array sized to the list on every call; the qualifier objects themselves are
        // the same ones held in the list.
        CIMQualifier<?>[] qualifierArray = new CIMQualifier<?>[mQualifierList
                .size()];
        mQualifierList.toArray(qualifierArray);
        return qualifierArray;
    }

    public void init() {
        setModal(true);
        setTitle(LBL_TITLE);
        setBounds(100, 100, 550, 307);
        setIconImage(ImageFactory
                .getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        GridBagLayout gblContentPanel = new GridBagLayout();
        // Column 0 (the table) takes all extra width, and row 4 takes all extra height, so the
        // four buttons stay packed at the top of column 1.
        gblContentPanel.columnWidths = new int[] { 0, 0, 0 };
        gblContentPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
        gblContentPanel.columnWeights = new double[] { 1.0, 0.0,
                Double.MIN_VALUE };
        gblContentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0,
                Double.MIN_VALUE };
        contentPanel.setLayout(gblContentPanel);

        JScrollPane qualifierScrollPane = new JScrollPane();
        qualifierScrollPane
                .setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        GridBagConstraints gbcs = new GridBagConstraints();
        // Spans all five rows so the table runs alongside every button in column 1.
        gbcs.gridheight = 5;
        gbcs.insets = new Insets(0, 0, 5, 5);
        gbcs.fill = GridBagConstraints.BOTH;
        gbcs.gridx = 0;
        gbcs.gridy = 0;
        contentPanel.add(qualifierScrollPane, gbcs);

        mQualifierTable = new JTable();
        mQualifierTable
                .setToolTipText("Double click to modify the value.");
        // updateQualifierTable casts this model to DefaultTableModel, so any replacement model
        // must extend that class.
        mQualifierTable.setModel(new PropertyTableModel(new Object[] {
                "Name", "Type", "Value" }, 1));
        qualifierScrollPane.setViewportView(mQualifierTable);
        // This dialog's mouseClicked handles double clicks on the table to edit values.
        mQualifierTable.addMouseListener(AddQualifierDialog.this);

        JButton btnScope = new JButton(LBL_SCOPE);
        GridBagConstraints gbc_btnScope = new GridBagConstraints();
        gbc_btnScope.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnScope.insets = new Insets(0, 0, 5, 0);
        gbc_btnScope.gridx = 1;
        gbc_btnScope.gridy = 0;
        contentPanel.add(btnScope, gbc_btnScope);

        JButton btnFlavors = new JButton(LBL_FLAVORS);
        GridBagConstraints gbc_btnFlavors = new GridBagConstraints();
        gbc_btnFlavors.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnFlavors.insets = new Insets(0, 0, 5, 0);
        gbc_btnFlavors.gridx = 1;
        gbc_btnFlavors.gridy = 1;
        contentPanel.add(btnFlavors, gbc_btnFlavors);

        JButton btnAddQualifiers = new JButton(LBL_ADD_QUALIFIER);
        btnAddQualifiers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // AddQualifierDialog2 is modal, so setVisible blocks until it closes;
                // getQualifierType then returns the chosen type, or null on Cancel or when nothing
                // was selected.
                AddQualifierDialog2 dialog = new AddQualifierDialog2(
                        mQualifierTypes);
                dialog.setVisible(true);
                CIMQualifierType<?> qualifierType = dialog.getQualifierType();
                if (qualifierType != null) {
                    // The new qualifier starts with the type's default value.
                    Object value = qualifierType.getValue();

                    // Boolean qualifiers are added as set.
                    if (qualifierType.getDataType().equals(
                            CIMDataType.BOOLEAN_T)) {
                        // This applies even when the type's default is false or null.
                        value = true;
                    }

                    CIMQualifier<?> qualifier = new CIMQualifier(qualifierType.getName(),
                            qualifierType.getDataType(),
                            value, qualifierType.getFlavor());

                    // Names are compared case-insensitively, so a duplicate is dropped without any
                    // message: adding "key" when "Key" is already listed leaves the list
                    // unchanged.
                    if ((qualifier != null)
                            && (!isExist(qualifier.getName()))) {
                        mQualifierList.add(qualifier);
                        updateQualifierTable();
                    }
                }
            }
        });

        GridBagConstraints gbc_btnAddQualifiers = new GridBagConstraints();
        gbc_btnAddQualifiers.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnAddQualifiers.insets = new Insets(0, 0, 5, 0);
        gbc_btnAddQualifiers.gridx = 1;
        gbc_btnAddQualifiers.gridy = 2;
        contentPanel.add(btnAddQualifiers, gbc_btnAddQualifiers);

        JButton btnDeleteQualifier = new JButton(LBL_DELETE_QUALIFIER);
        btnDeleteQualifier.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The row index is used directly as the list index, which relies on the rows
                // mirroring list order.
                int selectedIndex = mQualifierTable.getSelectedRow();
                if (selectedIndex == -1)
                    return;

                if (MsgDialog
                        .showConfirmMessage(MSG_CONFIRM_DELETE_QUALIFIER)) {
                    // The row is removed from the list only, then updateQualifierTable rebuilds
                    // the table from it.
                    mQualifierList.remove(selectedIndex);
                    updateQualifierTable();
                }
            }
        });
        GridBagConstraints gbc_btnDeleteQualifier = new GridBagConstraints();
        gbc_btnDeleteQualifier.insets = new Insets(0, 0, 5, 0);
        gbc_btnDeleteQualifier.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnDeleteQualifier.gridx = 1;
        gbc_btnDeleteQualifier.gridy = 3;
        contentPanel.add(btnDeleteQualifier, gbc_btnDeleteQualifier);

        {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, BorderLayout.SOUTH);

            JButton okButton = new JButton("OK");
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    // Every add, delete and edit is already applied to mQualifierList, so closing
                    // is all that is needed.
                    dispose();
                }
            });
            okButton.setActionCommand("OK");
            buttonPane.add(okButton);
            getRootPane().setDefaultButton(okButton);

            JButton cancelButton = new JButton("Cancel");
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            cancelButton.setActionCommand("Cancel");
            buttonPane.add(cancelButton);
        }
    }

    /**
     * Matches names case-insensitively and returns false for an empty list.
     */
    private boolean isExist(String qualifierName) {
        if ((mQualifierList != null) && (!mQualifierList.isEmpty())) {
            for (CIMQualifier<?> qualifier : mQualifierList) {
                if (qualifier.getName().equalsIgnoreCase(qualifierName))
                    return true;
            }
        }
        return false;
    }

    /**
     * @param e
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        // Single clicks only select a row; editing starts on the second click.
        if (e.getClickCount() == 2) {
            int selectedRow = mQualifierTable.getSelectedRow();
            if ((mQualifierTable != null) && (selectedRow >= 0)) {
                try {
                    CIMQualifier<?> qualifier = mQualifierList.get(selectedRow);
                    ShowOrGetValueUtil valueUtil = new ShowOrGetValueUtil();
                    // A fresh client is opened from the current connection panel fields for each
                    // edit, so the value editor can query the server.
                    mClient = mOpUtils.initWBEMClient(mConnectionPanel.getSelectedProtocol(), mConnectionPanel.getURI(),
                            mConnectionPanel.getUsername(), mConnectionPanel.getPassword());
                    valueUtil.setWBEMClient(mClient);
                    // The editor receives the namespace and the qualifier and returns the value to
                    // store.
                    Object valueObject = valueUtil.showDialog(qualifier, mConnectionPanel.getNamespace(), true);

                    // A new qualifier is built with the same name, type and flavor but the
                    // returned value.
                    CIMQualifier<?> newQualifier = new CIMQualifier(qualifier.getName(), qualifier.getDataType(), valueObject, qualifier.getFlavor());
                    
                    // remove then add moves the edited entry to the end: editing row 0 of [A, B,
                    // C] gives [B, C, A'].
                    mQualifierList.remove(qualifier);
                    mQualifierList.add(newQualifier);
                    updateQualifierTable();
                } catch (WBEMException wex) {
                    wex.printStackTrace();
                    MsgDialog.showShortErrorMessage(wex.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A CancellationException is logged but shows no error message.
                    if (ex instanceof CancellationException == false)
                        MsgDialog.showShortErrorMessage(ex.getMessage());
                } finally {
                    // Runs on success and on every failure, so each edit's client is closed.
                    if (mClient != null) {
                        mClient.close();
                        mClient = null;
                    }
                }
            }
        }
    }

    /**
     * @param e
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * @param e
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * @param e
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * @param e
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Retrieve all available qualifier types.
     */
    private void retrieveQualifierTypes() {
        try {
            // The path carries only the namespace and an empty object name, which is the target of
            // the qualifier type enumeration.
            CIMObjectPath namespace = new CIMObjectPath(null, null, null,
                    mConnectionPanel.getNamespace(), "", null);
            // A wait cursor is shown during the blocking server call, and the finally block
            // restores the default cursor.
            setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
            mQualifierTypes = mOpUtils.performEnumerateQualifierTypes(
                    mConnectionPanel.getSelectedProtocol(),
                    mConnectionPanel.getURI(),
                    mConnectionPanel.getUsername(),
                    mConnectionPanel.getPassword(), namespace);
        } catch (WBEMException e) {
            // On failure only the message is shown, and mQualifierTypes keeps its previous value
            // (null when called from the constructor).
            MsgDialog.showShortErrorMessage(e.getMessage());
            return;
        } finally {
            setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Updates qualifier table with instances of qualifiers available in the
     * ArrayList.
     */
    private void updateQualifierTable() {
        DefaultTableModel tableModel = (DefaultTableModel) mQualifierTable
                .getModel();
        // All rows are cleared before rebuilding, so an empty list leaves an empty table.
        tableModel.setRowCount(0);

        if ((mQualifierList != null) && (!mQualifierList.isEmpty())) {
            for (CIMQualifier<?> qualifier : mQualifierList) {
                String type = com.ws.wbemworkshop.common.utilities.OperationUtils
                        .dataTypeString(qualifier.getDataType());
                String value = com.ws.wbemworkshop.common.utilities.OperationUtils
                        .ObjectToString(qualifier.getValue());
                Object[] rowData = new Object[] { qualifier.getName(), type,
                        value };
                tableModel.addRow(rowData);
            }
            mQualifierTable.setModel(tableModel);
        }
    }

}
