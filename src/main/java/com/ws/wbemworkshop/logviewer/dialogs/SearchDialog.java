/*
 * Modal dialog that finds the records of a RecordList whose chosen field contains the typed text
 * and keeps the matches. The caller hands over the records with setRecordTable before showing it;
 * Find runs setFindMessage, which fills mSearchResult and closes the dialog, after which the
 * caller reads getSearchResult and getTextFind. Cancel closes the dialog and leaves any earlier
 * result unchanged.
 */
package com.ws.wbemworkshop.logviewer.dialogs;

import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.logviewer.models.Record;
import com.ws.wbemworkshop.logviewer.models.RecordList;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SearchDialog extends WWBaseDialog {

    private static final long	serialVersionUID = 1L;

	
	private static final String ERR_MSG_NO_VALID_INPUT = "Please enter value to find";
	
	private JComboBox<Object>	mcomboBox;
    private final JPanel        contentPanel = new JPanel();
	private JTextField			mTextFind;

	/**
	 * Source records; setRecordTable must be called before Find is pressed, since setFindMessage
	 * iterates over this list.
	 */
	private RecordList 			mRecTable;
	/**
	 * Null until the first search with text; afterwards the same RecordList object is reused and
	 * only its inner list is replaced.
	 */
	private RecordList 			mSearchResult;
	public RecordList getSearchResult() {
        return mSearchResult;
    }
    public String getTextFind() {
        return mTextFind.getText();
    }

    /**
	 * Create the dialog.
	 */
	public SearchDialog() {
	    init();
	}
	
	private void init() {
		setModal(true);
		setTitle("Search");
		setBounds(100, 100, 279, 102);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{52, 86, 89, 0};
		gbl_contentPanel.rowHeights = new int[]{23, 23, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		{
			JLabel lblFindWhat = new JLabel("Find what:");
			GridBagConstraints gbc_lblFindWhat = new GridBagConstraints();
			gbc_lblFindWhat.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblFindWhat.insets = new Insets(0, 0, 5, 5);
			gbc_lblFindWhat.gridx = 0;
			gbc_lblFindWhat.gridy = 0;
			contentPanel.add(lblFindWhat, gbc_lblFindWhat);
		}
		{
			mTextFind = new JTextField();
			GridBagConstraints gbc_mtxtInput = new GridBagConstraints();
			gbc_mtxtInput.fill = GridBagConstraints.HORIZONTAL;
			gbc_mtxtInput.insets = new Insets(0, 0, 5, 5);
			gbc_mtxtInput.gridx = 1;
			gbc_mtxtInput.gridy = 0;
			contentPanel.add(mTextFind, gbc_mtxtInput);
			mTextFind.setColumns(10);
		}

		{
			JButton btnFind = new JButton("Find");
			btnFind.addActionListener(new ActionListener() {
				@Override
                public void actionPerformed(ActionEvent e) {
				    setFindMessage();
				}
			});
			GridBagConstraints gbc_btnFind = new GridBagConstraints();
			gbc_btnFind.anchor = GridBagConstraints.NORTH;
			gbc_btnFind.fill = GridBagConstraints.HORIZONTAL;
			gbc_btnFind.insets = new Insets(0, 0, 5, 0);
			gbc_btnFind.gridx = 2;
			gbc_btnFind.gridy = 0;
			contentPanel.add(btnFind, gbc_btnFind);
		}
		{
			JLabel lblInField = new JLabel("in Field:");
			GridBagConstraints gbc_lblInField = new GridBagConstraints();
			gbc_lblInField.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblInField.insets = new Insets(0, 0, 0, 5);
			gbc_lblInField.gridx = 0;
			gbc_lblInField.gridy = 1;
			contentPanel.add(lblInField, gbc_lblInField);
		}
		{
			mcomboBox = new JComboBox<Object>();
			// message is the only searchable field offered, matching the single field
			// setFindMessage checks.
			mcomboBox.setModel(new DefaultComboBoxModel<Object>(new String[] {"message"}));
			GridBagConstraints gbc_mcomboBox = new GridBagConstraints();
			gbc_mcomboBox.fill = GridBagConstraints.HORIZONTAL;
			gbc_mcomboBox.insets = new Insets(0, 0, 0, 5);
			gbc_mcomboBox.gridx = 1;
			gbc_mcomboBox.gridy = 1;
			contentPanel.add(mcomboBox, gbc_mcomboBox);
		}
		
		{
			JButton btnCancel = new JButton("Cancel");
			btnCancel.addActionListener(new ActionListener() {
				@Override
                public void actionPerformed(ActionEvent e) {
				    dispose();
				}
			});
			GridBagConstraints gbc_btnCancel = new GridBagConstraints();
			gbc_btnCancel.anchor = GridBagConstraints.NORTH;
			gbc_btnCancel.fill = GridBagConstraints.HORIZONTAL;
			gbc_btnCancel.gridx = 2;
			gbc_btnCancel.gridy = 1;
			contentPanel.add(btnCancel, gbc_btnCancel);
		}
	}
	
	/**
	 * Empty input shows an error and keeps the dialog open; otherwise the matches replace the
	 * previous result and the dialog closes.
	 */
	private void setFindMessage() {
		if (mTextFind.getText().isEmpty()) {
            MsgDialog.showShortErrorMessage(ERR_MSG_NO_VALID_INPUT);
        } else {
			if (null == mSearchResult) {
			    mSearchResult = new RecordList();
			}
			// A new list each search means earlier matches never carry over, and a list handed out
			// by an earlier search is not modified.
			mSearchResult.setRecordList(new ArrayList<Record>());
			// add relevant records to mSearchResult
			for (Record rc : mRecTable.getRecordList()) {
				// Records are added only when the selected field is message; any other selection
				// would leave the result empty.
				if (mcomboBox.getSelectedItem().equals("message")) {
					// Both sides are lower-cased, so typing Timeout matches a message containing
					// connection timeout.
					if (rc.getMessage().toLowerCase().contains(mTextFind.getText().toLowerCase())) {
					    mSearchResult.getRecordList().add(rc);
					}	
				}
			}
			// Closing only after a completed search lets the caller treat a non-null result as the
			// outcome of the latest Find.
			dispose();
		}
	}
	
	public void setRecordTable(RecordList rcl) {
		mRecTable = rcl;
	}
}
