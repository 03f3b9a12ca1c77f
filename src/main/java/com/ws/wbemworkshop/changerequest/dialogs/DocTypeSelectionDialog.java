package com.ws.wbemworkshop.changerequest.dialogs;

import com.ws.dmtf.cr.CRTypeEnum;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog asking for the type of a new change request. Show it, then read getCRType(); null
 * means the dialog was cancelled.
 */
public class DocTypeSelectionDialog extends WWBaseDialog {

	private static final long serialVersionUID = 1L;

	private final JComboBox<CRTypeEnum> mComboType = new JComboBox<CRTypeEnum>(CRTypeEnum.values());
	private CRTypeEnum mCRType;

	public DocTypeSelectionDialog() {
		setTitle("New Change Request");
		setModal(true);
		JPanel content = new JPanel(new FlowLayout(FlowLayout.LEFT));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(new JLabel("Change Request Type :"));
		content.add(mComboType);
		getContentPane().add(content, BorderLayout.CENTER);
		JButton okButton = OKCancelButtons.addTo(this, e -> {
			mCRType = (CRTypeEnum) mComboType.getSelectedItem();
		});
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Returns the chosen type, or null when cancelled.
	 */
	public CRTypeEnum getCRType() {
		return mCRType;
	}
}
