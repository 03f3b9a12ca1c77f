/*
 * Shows a modal picker that lists the names of the given qualifier types and records the one the
 * user chooses. The list view is filled in the same order as mQualifierList, so the selected index
 * also indexes that list. On OK the type at that index is stored for getQualifierType; Cancel,
 * closing the window, or an empty list leaves it null.
 */
package com.ws.wbemworkshop.wbemoperations.dialogs;

import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.cim.CIMQualifierType;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class AddQualifierDialog2 extends WWBaseDialog {
    private static final long serialVersionUID = 1L;
    private static final String LBL_TITLE = "Add Qualifiers";
    private static final String LBL_SELECT_QUALIFIER = "Select the name of the qualifier you want to add";
    
    private final JPanel contentPanel = new JPanel();
    private JList<Object> mQualifierListView;

    /**
     * Null until OK is pressed with a selection; callers read it after the modal dialog returns.
     */
    private CIMQualifierType<?> mSelectedQualifierType;
    /**
     * Held by reference, not copied; its order defines the list view's indices.
     */
    private final List<CIMQualifierType<?>> mQualifierList;

    /**
     * @param qualifierList
     */
    public AddQualifierDialog2(List<CIMQualifierType<?>> qualifierList) {
        super();
        mQualifierList = qualifierList;
        mSelectedQualifierType = null;
        // init ends by populating the list view, so mQualifierList must be assigned before this
        // call.
        init();
    }

    /**
     * @return the selectedQualifierType
     */
    public CIMQualifierType<?> getQualifierType() {
        return mSelectedQualifierType;
    }

    public void init() {
        setModal(true);
        setTitle(LBL_TITLE);
        setBounds(100, 100, 263, 220);
        setIconImage(ImageFactory
                .getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        gbl_contentPanel.columnWidths = new int[] { 0, 0 };
        gbl_contentPanel.rowHeights = new int[] { 0, 0, 0 };
        gbl_contentPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gbl_contentPanel.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
        contentPanel.setLayout(gbl_contentPanel);

        JLabel lblSelectTheName = new JLabel(LBL_SELECT_QUALIFIER);
        GridBagConstraints gbc_lblSelectTheName = new GridBagConstraints();
        gbc_lblSelectTheName.anchor = GridBagConstraints.WEST;
        gbc_lblSelectTheName.insets = new Insets(0, 0, 5, 0);
        gbc_lblSelectTheName.gridx = 0;
        gbc_lblSelectTheName.gridy = 0;
        contentPanel.add(lblSelectTheName, gbc_lblSelectTheName);

        JScrollPane qualifierListScrollPane = new JScrollPane();
        qualifierListScrollPane
                .setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 1;
        contentPanel.add(qualifierListScrollPane, gbc_scrollPane);

        mQualifierListView = new JList<Object>();
        qualifierListScrollPane.setViewportView(mQualifierListView);

        {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, BorderLayout.SOUTH);

            JButton okButton = new JButton("OK");
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    // The list view index maps directly into mQualifierList, because both share
                    // the same order.
                    int selectedIndex = mQualifierListView.getSelectedIndex();
                    // A null list or no selection (-1) leaves the result null, but the dialog
                    // still closes.
                    if ((mQualifierList != null) && (selectedIndex >= 0)) {
                        mSelectedQualifierType = mQualifierList.get(selectedIndex);
                    }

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

        // Runs last, because it needs mQualifierListView to exist.
        populateQualifierTypes();
    }

    /**
     * Populates UI ListView with available qualifier types.
     */
    private void populateQualifierTypes() {
        // A null or empty list leaves the JList's default empty model, so OK can only return null.
        if ((mQualifierList != null) && (!mQualifierList.isEmpty())) {
            DefaultListModel<Object> listModel = new DefaultListModel<Object>();
            for (CIMQualifierType<?> cimQualifierType : mQualifierList) {
                listModel.addElement(cimQualifierType.getName());
            }
            mQualifierListView.setModel(listModel);
            // The first entry is preselected, so pressing OK (the default button) right away picks
            // it.
            mQualifierListView.setSelectedIndex(0);
        }
    }
}
