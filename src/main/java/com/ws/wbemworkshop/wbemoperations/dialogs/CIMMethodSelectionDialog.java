/*
 * Shows a modal list from which the user picks one CIMMethod by name. setCimMethods must be called
 * before the dialog is shown: it clears any earlier choice, fills a name-to-method map, and loads
 * the names into the list. OK looks up the selected name in that map, and both buttons only hide
 * the dialog, so the same instance can be loaded and shown again.
 */
package com.ws.wbemworkshop.wbemoperations.dialogs;

import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.cim.CIMMethod;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class CIMMethodSelectionDialog extends WWBaseDialog implements
        ActionListener {
    private static final long serialVersionUID = 1L;

    private final String CANCEL = "Cancel";
    private final String OK = "OK";
    private final String SELECT_METHOD = "Select Method";

    private CIMMethod<?> mSelectedMethod;
    /**
     * Keyed by method name; if two methods share a name, the later one wins, though the list shows
     * the name twice.
     */
    private Map<String, CIMMethod<?>> mCimMethods;

    private JButton mBtnOk;
    private JButton mBtnCancel;

    private JList<String> mLstMethods;

    public CIMMethodSelectionDialog() {
        init();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == mBtnOk) {
            // With no selection, getSelectedValue returns null and HashMap.get(null) returns null,
            // so the result stays null.
            mSelectedMethod = mCimMethods.get(mLstMethods.getSelectedValue());

            // The dialog is hidden rather than disposed, so it can be reused.
            setVisible(false);
        } else if (source == mBtnCancel) {
            setVisible(false);
        }
    }

    /**
     * @return the selectedMethod
     */
    public CIMMethod<?> getSelectedMethod() {
        return mSelectedMethod;
    }

    private void init() {
        setTitle(SELECT_METHOD);
        setModal(true);
        setIconImage(PluginUtils.getWBEMLogo());
        getContentPane().setLayout(new BorderLayout());
        JPanel methodPanel = new JPanel();
        methodPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(methodPanel, BorderLayout.CENTER);
        methodPanel.setLayout(new BorderLayout());

        mLstMethods = new JList<String>();
        methodPanel
                .add(new JScrollPane(mLstMethods), BorderLayout.CENTER);

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        methodPanel.add(panel, BorderLayout.SOUTH);
        mBtnOk = new JButton(OK);
        mBtnOk.setPreferredSize(new Dimension(80, 22));
        mBtnOk.addActionListener(this);
        panel.add(mBtnOk);

        mBtnCancel = new JButton(CANCEL);
        mBtnCancel.setPreferredSize(new Dimension(80, 22));
        mBtnCancel.addActionListener(this);
        panel.add(mBtnCancel);

        setMaximumSize(new Dimension(200, 250));
        // pack sizes the window from its components' preferred sizes, including the 80x22 buttons.
        pack();
        setResizable(false);
        setLocationRelativeTo(null);
    }

    /**
     * @param cimMethods
     *            the cimMethods to set
     */
    public void setCimMethods(List<CIMMethod<?>> cimMethods) {
        // The earlier choice is cleared, so a Cancel after reloading returns null instead of a
        // stale method.
        mSelectedMethod = null;
        // Use hash map for easy retrieval.
        mCimMethods = new HashMap<String, CIMMethod<?>>();
        DefaultListModel<String> model = new DefaultListModel<String>();
        // Names are added to the model in list order, and each is also a key into mCimMethods.
        for (CIMMethod<?> cimMethod : cimMethods) {
            mCimMethods.put(cimMethod.getName(), cimMethod);
            model.addElement(cimMethod.getName());
        }
        mLstMethods.setModel(model);
    }

}
