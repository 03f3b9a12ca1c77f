package com.ws.wbemworkshop.changerequest.dialogs;

import com.ws.dmtf.cr.SchemaStatusEnum;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.cim.CIMClass;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog choosing a class from the Final and / or Experimental repository classes. Show it,
 * then read getSelectedClassName() and getSelectedNamespace() (a SchemaStatusEnum string); both
 * are null when cancelled.
 */
public class CIMClassDialog extends WWBaseDialog {

	private static final long serialVersionUID = 1L;

	private final CIMClass[] mFinalClasses;
	private final CIMClass[] mExperimentalClasses;
	private final JComboBox<String> mComboNamespace = new JComboBox<String>();
	private final DefaultListModel<String> mListModel = new DefaultListModel<String>();
	private final JList<String> mList = new JList<String>(mListModel);
	private String mSelectedClassName;
	private String mSelectedNamespace;

	/**
	 * @param finalClasses the classes offered under Final, or null to offer none
	 * @param experimentalClasses the classes offered under Experimental, or null to offer none
	 */
	public CIMClassDialog(CIMClass[] finalClasses, CIMClass[] experimentalClasses) {
		mFinalClasses = finalClasses;
		mExperimentalClasses = experimentalClasses;
		setTitle("Select Class");
		setModal(true);
		if (null != finalClasses) {
			mComboNamespace.addItem(SchemaStatusEnum.Final.toString());
		}
		if (null != experimentalClasses) {
			mComboNamespace.addItem(SchemaStatusEnum.Experimental.toString());
		}
		mComboNamespace.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fillList();
			}
		});
		mList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fillList();

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Status :"));
		top.add(mComboNamespace);
		getContentPane().add(top, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(mList);
		scrollPane.setBorder(new EmptyBorder(5, 10, 5, 10));
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		OKCancelButtons.addTo(this, e -> {
			if (null != mList.getSelectedValue()) {
				mSelectedClassName = mList.getSelectedValue();
				mSelectedNamespace = (String) mComboNamespace.getSelectedItem();
			}
		});
		setSize(350, 450);
		setLocationRelativeTo(null);
	}

	/**
	 * Lists the names of the classes of the selected namespace.
	 */
	private void fillList() {
		mListModel.clear();
		CIMClass[] classes = SchemaStatusEnum.Final.toString().equals(mComboNamespace.getSelectedItem()) ? mFinalClasses
				: mExperimentalClasses;
		if (null != classes) {
			for (CIMClass c : classes) {
				mListModel.addElement(c.getName());
			}
		}
	}

	/**
	 * Returns the chosen class name, or null.
	 */
	public String getSelectedClassName() {
		return mSelectedClassName;
	}

	/**
	 * Returns the namespace of the chosen class, or null.
	 */
	public String getSelectedNamespace() {
		return mSelectedNamespace;
	}
}
