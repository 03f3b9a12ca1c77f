/*
 * Form for the document part of a change request: name, file name, version, a status from three
 * fixed choices, and a free text of support file names. setInput copies trimmed values from the
 * request's DocumentChangeRequest into the fields, joins the support files with ", ", and records
 * the field texts as a baseline. save writes the fields back, splits the support text on commas,
 * and records the baseline again. hasChanges compares each field with its baseline string.
 * setInput and save both do nothing to the fields when the request or its document part is null.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.dmtf.cr.ChangeRequest;
import com.ws.dmtf.cr.DocumentChangeRequest;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class DocumentView extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private final JTextField mName;
	private final JTextField mFilename;
	private final JTextField mVersion;
	/**
	 * Holds plain strings, so getItemAt returns the status text itself.
	 */
	private final JComboBox<Object> mComboStatus;
	private final JTextArea mSupport;

	/**
	 * Texts of the fields at the last load or save; they are null until setInput finds a document
	 * part, and hasChanges needs them set.
	 */
	private String mBaselineName;
	private String mBaselineFilename;
	private String mBaselineVersion;
	private String mBaselineStatus;
	private String mBaselineSupport;
	ChangeRequest mChangeRequest = null;
	
	public DocumentView() {
		
		setBorder(new EmptyBorder(30, 30, 0, 0));
		GridBagLayout gbl_this = new GridBagLayout();
		gbl_this.columnWidths = new int[]{69, 348, 0};
		gbl_this.rowHeights = new int[]{14, 14, 38, 20, 20, 20, 20, 96, 0};
		gbl_this.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_this.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gbl_this);
		
		JLabel lblWarning = new JLabel("This is a request to change the status of a document.");
		GridBagConstraints gbc_lblWarning = new GridBagConstraints();
		gbc_lblWarning.anchor = GridBagConstraints.NORTH;
		gbc_lblWarning.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblWarning.insets = new Insets(0, 0, 5, 0);
		gbc_lblWarning.gridwidth = 2;
		gbc_lblWarning.gridx = 0;
		gbc_lblWarning.gridy = 0;
		add(lblWarning, gbc_lblWarning);
		
		JLabel lblListSupport = new JLabel("Please do not forget to list any supporting files.");
		GridBagConstraints gbc_lblListSupport = new GridBagConstraints();
		gbc_lblListSupport.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblListSupport.insets = new Insets(0, 0, 5, 0);
		gbc_lblListSupport.gridwidth = 2;
		gbc_lblListSupport.gridx = 0;
		gbc_lblListSupport.gridy = 1;
		add(lblListSupport, gbc_lblListSupport);
		
		JLabel lblName = new JLabel("Name :");
		GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.anchor = GridBagConstraints.WEST;
		gbc_lblName.insets = new Insets(0, 0, 5, 5);
		gbc_lblName.gridx = 0;
		gbc_lblName.gridy = 3;
		add(lblName, gbc_lblName);
		
		mName = new JTextField();
		GridBagConstraints gbc_mName = new GridBagConstraints();
		gbc_mName.anchor = GridBagConstraints.NORTH;
		gbc_mName.fill = GridBagConstraints.HORIZONTAL;
		gbc_mName.insets = new Insets(0, 0, 5, 0);
		gbc_mName.gridx = 1;
		gbc_mName.gridy = 3;
		add(mName, gbc_mName);
		mName.setColumns(10);
		
		JLabel lblFile = new JLabel("File Name :");
		GridBagConstraints gbc_lblFile = new GridBagConstraints();
		gbc_lblFile.anchor = GridBagConstraints.WEST;
		gbc_lblFile.insets = new Insets(0, 0, 5, 5);
		gbc_lblFile.gridx = 0;
		gbc_lblFile.gridy = 4;
		add(lblFile, gbc_lblFile);
		
		mFilename = new JTextField();
		GridBagConstraints gbc_mFilename = new GridBagConstraints();
		gbc_mFilename.anchor = GridBagConstraints.NORTH;
		gbc_mFilename.fill = GridBagConstraints.HORIZONTAL;
		gbc_mFilename.insets = new Insets(0, 0, 5, 0);
		gbc_mFilename.gridx = 1;
		gbc_mFilename.gridy = 4;
		add(mFilename, gbc_mFilename);
		mFilename.setColumns(10);
		
		JLabel lblVersion = new JLabel("Version :");
		GridBagConstraints gbc_lblVersion = new GridBagConstraints();
		gbc_lblVersion.anchor = GridBagConstraints.WEST;
		gbc_lblVersion.insets = new Insets(0, 0, 5, 5);
		gbc_lblVersion.gridx = 0;
		gbc_lblVersion.gridy = 5;
		add(lblVersion, gbc_lblVersion);
		
		mVersion = new JTextField();
		GridBagConstraints gbc_mVersion = new GridBagConstraints();
		gbc_mVersion.anchor = GridBagConstraints.NORTH;
		gbc_mVersion.fill = GridBagConstraints.HORIZONTAL;
		gbc_mVersion.insets = new Insets(0, 0, 5, 0);
		gbc_mVersion.gridx = 1;
		gbc_mVersion.gridy = 5;
		add(mVersion, gbc_mVersion);
		mVersion.setColumns(10);
		
		JLabel lblStatus = new JLabel("Status :");
		GridBagConstraints gbc_lblStatus = new GridBagConstraints();
		gbc_lblStatus.anchor = GridBagConstraints.WEST;
		gbc_lblStatus.insets = new Insets(0, 0, 5, 5);
		gbc_lblStatus.gridx = 0;
		gbc_lblStatus.gridy = 6;
		add(lblStatus, gbc_lblStatus);
		
		mComboStatus = new JComboBox<Object>();
		// setInput selects an entry by equal text, so a stored status must match one of these
		// strings after trimming. If it doesn't, Swing leaves the previous selection in place.
		mComboStatus.setModel(new DefaultComboBoxModel<Object>(new String[] {"DRAFT STANDARD", "STANDARD", "Work In Progress"}));
		GridBagConstraints gbc_mComboStatus = new GridBagConstraints();
		gbc_mComboStatus.anchor = GridBagConstraints.NORTH;
		gbc_mComboStatus.fill = GridBagConstraints.HORIZONTAL;
		gbc_mComboStatus.insets = new Insets(0, 0, 5, 0);
		gbc_mComboStatus.gridx = 1;
		gbc_mComboStatus.gridy = 6;
		add(mComboStatus, gbc_mComboStatus);

		JLabel lblSupportFiles = new JLabel("Support Files :");
		GridBagConstraints gbc_lblSupportFiles = new GridBagConstraints();
		gbc_lblSupportFiles.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblSupportFiles.insets = new Insets(0, 0, 0, 5);
		gbc_lblSupportFiles.gridx = 0;
		gbc_lblSupportFiles.gridy = 7;
		add(lblSupportFiles, gbc_lblSupportFiles);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 7;
		add(scrollPane, gbc_scrollPane);
		
		mSupport = new JTextArea();
		scrollPane.setViewportView(mSupport);
		
	}

	/**
	 * The status is compared by calling String.equals on the selected item, so an unchanged
	 * selection with the same text counts as no change.
	 */
	public boolean hasChanges() {
		return (!mBaselineName.equals(mName.getText())
				|| !mBaselineFilename.equals(mFilename.getText())
				|| !mBaselineVersion.equals(mVersion.getText())
				|| !mBaselineSupport.equals(mSupport.getText())
				|| !mBaselineStatus.equals(mComboStatus.getItemAt(mComboStatus.getSelectedIndex())));
	}

	public void save() {
		if (null != mChangeRequest && null != mChangeRequest.getDocumentChangeRequest()) {
			DocumentChangeRequest dcr = mChangeRequest.getDocumentChangeRequest();
			dcr.setName(mName.getText());
			dcr.setFileName(mFilename.getText());
			int selIdx = mComboStatus.getSelectedIndex();
			// -1 means nothing is selected; the stored status is then left as it was.
			if (-1 < selIdx) {
				dcr.setStatus(mComboStatus.getItemAt(selIdx).toString());
			}
			dcr.setVersion(mVersion.getText());
			// The list is rebuilt from the comma separated names, each trimmed, so "a.mof, b.mof"
			// yields "a.mof" and "b.mof". Empty pieces between commas are skipped, and empty text
			// adds no file.
			dcr.getSupportFiles().clear();
			StringTokenizer tokens = new StringTokenizer(mSupport.getText(), ",");
			while (tokens.hasMoreTokens()) {
				dcr.addSupportFile(tokens.nextToken().trim());
			}
			// Resetting the baseline here makes hasChanges report false until the next edit.
			setBaseline();
		}
	}
	private void setBaseline() {
		mBaselineName = mName.getText();
		mBaselineFilename = mFilename.getText();
		mBaselineVersion = mVersion.getText();
		mBaselineSupport = mSupport.getText();
		// With no selection the baseline status is the empty string rather than null.
		int selIdx = mComboStatus.getSelectedIndex();
		if (-1 < selIdx) {
			mBaselineStatus = mComboStatus.getItemAt(selIdx).toString();
		} else {
			mBaselineStatus = "";
		}
	}

	/**
	 * The request is kept even when it has no document part, but then the fields and the baseline
	 * keep their earlier values.
	 */
	public void setInput(ChangeRequest changeRequest) {
		mChangeRequest = changeRequest;
		if (null != changeRequest && null != changeRequest.getDocumentChangeRequest()) {
			DocumentChangeRequest dcr = changeRequest.getDocumentChangeRequest();
			// A missing value becomes empty text, so after a load every baseline string is
			// non-null.
			if (null != dcr.getName()) {
				mName.setText(dcr.getName().trim());
			} else {
				mName.setText("");
			}
			if (null != dcr.getFileName()) {
				mFilename.setText(dcr.getFileName().trim());
			} else {
				mFilename.setText("");
			}
			if (null != dcr.getVersion()) {
				mVersion.setText(dcr.getVersion().trim());
			} else {
				mVersion.setText("");
			}
			// A null status leaves the combo selection unchanged.
			if (null != dcr.getStatus()) {
				mComboStatus.setSelectedItem(dcr.getStatus().trim());
			}
			// Join the support file names into a comma separated list
			String list = "";
			if (null != dcr.getSupportFiles()) {
				ArrayList<String> supportFiles = dcr.getSupportFiles();
				StringBuffer names = new StringBuffer();
				for (String name : supportFiles) {
					if (null != name) {
						// Null entries are skipped. For ["a.mof", "b.mof"] the buffer becomes
						// "a.mof, b.mof, ".
						names.append(name + ", ");
					}
				}
				// Drops the trailing ", ", giving "a.mof, b.mof"; with no names the buffer is
				// empty and the list stays "". Splitting on commas and trimming in save turns this
				// text back into the same names.
				if (names.length()>1) {
					list = names.substring(0, names.length()-2);
				}
			}
			mSupport.setText(list);
			// The baseline is taken after all fields are filled, so a freshly loaded request shows
			// no changes.
			setBaseline();
		}
	}

}
