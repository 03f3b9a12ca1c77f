package com.ws.wbemworkshop.changerequest.dialogs;

import com.ws.dmtf.cr.CRChangeHistory;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog editing one change history entry: version, date and description. Show it, then
 * read getChangeHistory(); null means the dialog was cancelled.
 */
public class ChangeHistoryDialog extends WWBaseDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField mVersion = new JTextField(20);
	private final JTextField mDate = new JTextField(20);
	private final JTextField mDescription = new JTextField(40);
	private CRChangeHistory mChangeHistory;

	/**
	 * @param changeHistory the entry whose values are shown first, or null for empty fields
	 * @param title the dialog title
	 */
	public ChangeHistoryDialog(CRChangeHistory changeHistory, String title) {
		setTitle(title);
		setModal(true);
		if (null != changeHistory) {
			mVersion.setText(changeHistory.getVersion());
			mDate.setText(changeHistory.getDate());
			mDescription.setText(changeHistory.getDescription());
		}
		JPanel content = new JPanel(new GridLayout(0, 2, 5, 5));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(new JLabel("Version :"));
		content.add(mVersion);
		content.add(new JLabel("Date (yyyy-MM-dd) :"));
		content.add(mDate);
		content.add(new JLabel("Description :"));
		content.add(mDescription);
		getContentPane().add(content, BorderLayout.CENTER);
		OKCancelButtons.addTo(this, e -> {
			mChangeHistory = new CRChangeHistory(mDate.getText().trim(), mVersion.getText().trim(), mDescription.getText());
		});
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Returns the entry as entered, or null when cancelled.
	 */
	public CRChangeHistory getChangeHistory() {
		return mChangeHistory;
	}
}
