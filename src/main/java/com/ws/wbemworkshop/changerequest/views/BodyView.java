/*
 * Edits the two free-text parts of a change request, the requested change and its background
 * rationale, in two word-wrapping text areas. setInput copies the request's text into the areas
 * and records it as a baseline. hasChanges compares the current text with that baseline, and save
 * writes both texts back into the bound request and moves the baseline to them. setInput with a
 * non-null request must come before hasChanges, since only setInput and save set the baselines.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.dmtf.cr.ChangeRequest;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class BodyView extends JPanel {
	
	private static final long			serialVersionUID		= 1L;
	JTextArea				mTextReqChange;
	JTextArea				mTextBackgroundRationale;
	/**
	 * Request that save writes into; it stays null until setInput, and while it is null save does
	 * nothing.
	 */
	ChangeRequest			mChangeRequest = null;
	/**
	 * Text of each area as last loaded or saved; null until the first setBaseline, which only
	 * setInput with a non-null request or save reaches.
	 */
	private String mBaselineTextReqChange;
	private String mBaselineTextBackgroundRationale;

	/**
	 * Create the panel.
	 */
	public BodyView() {
		setBorder(new EmptyBorder(30, 30, 20, 20));
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{616, 0};
		// Rows 0 to 2 hold the first heading and its two-line hint, row 3 the first text area,
		// rows 4 and 5 the second heading and hint, and row 6 the second text area; only rows 3
		// and 6 have weight 1.0, so extra height is split between the two text areas.
		gridBagLayout.rowHeights = new int[]{14, 14, 14, 161, 14, 14, 160, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JLabel lblRequestChange = new JLabel("Request Change");
		GridBagConstraints gbc_lblRequestChange = new GridBagConstraints();
		gbc_lblRequestChange.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblRequestChange.insets = new Insets(0, 0, 20, 0);
		gbc_lblRequestChange.gridx = 0;
		gbc_lblRequestChange.gridy = 0;
		add(lblRequestChange, gbc_lblRequestChange);
		
		JLabel lblChangeInformation = new JLabel("Change information such as details before/after the change and/or references documents (other than MOF) if the changes are ");
		GridBagConstraints gbc_lblChangeInformation = new GridBagConstraints();
		gbc_lblChangeInformation.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblChangeInformation.insets = new Insets(0, 0, 5, 0);
		gbc_lblChangeInformation.gridx = 0;
		gbc_lblChangeInformation.gridy = 1;
		add(lblChangeInformation, gbc_lblChangeInformation);
		
		JLabel label = new JLabel("too lengthy to include inline.");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.NORTHWEST;
		gbc_label.insets = new Insets(0, 0, 5, 0);
		gbc_label.gridx = 0;
		gbc_label.gridy = 2;
		add(label, gbc_label);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 20, 0);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 3;
		add(scrollPane, gbc_scrollPane);

		mTextReqChange = new JTextArea();
		// Word wrapping keeps long lines inside the viewport width, so only vertical scrolling is
		// needed.
		mTextReqChange.setLineWrap(true);
		mTextReqChange.setWrapStyleWord(true);
		scrollPane.setViewportView(mTextReqChange);
		
		JLabel lblBackgrundRationale = new JLabel("Background Rationale");
		GridBagConstraints gbc_lblBackgrundRationale = new GridBagConstraints();
		gbc_lblBackgrundRationale.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblBackgrundRationale.insets = new Insets(0, 0, 20, 0);
		gbc_lblBackgrundRationale.gridx = 0;
		gbc_lblBackgrundRationale.gridy = 4;
		add(lblBackgrundRationale, gbc_lblBackgrundRationale);
		
		JLabel lblExplanationOfThe = new JLabel("Explanation of the background and reason(s) for the requested change, and supporting documentation.");
		GridBagConstraints gbc_lblExplanationOfThe = new GridBagConstraints();
		gbc_lblExplanationOfThe.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblExplanationOfThe.insets = new Insets(0, 0, 5, 0);
		gbc_lblExplanationOfThe.gridx = 0;
		gbc_lblExplanationOfThe.gridy = 5;
		add(lblExplanationOfThe, gbc_lblExplanationOfThe);
		
		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridx = 0;
		gbc_scrollPane_1.gridy = 6;
		add(scrollPane_1, gbc_scrollPane_1);

		mTextBackgroundRationale = new JTextArea();
		mTextBackgroundRationale.setLineWrap(true);
		mTextBackgroundRationale.setWrapStyleWord(true);
		scrollPane_1.setViewportView(mTextBackgroundRationale);
	}
	
	public boolean hasChanges() {
		// The comparison is exact string equality, so any difference in either area, including
		// added or removed whitespace, counts as a change.
		if(!mBaselineTextBackgroundRationale.equals(mTextBackgroundRationale.getText())
				|| !mBaselineTextReqChange.equals(mTextReqChange.getText())) {
			return true;
		}
		return false;
	}
	
	public void save() {
		if(null != mChangeRequest) {
			mChangeRequest.setBackground(mTextBackgroundRationale.getText());
			mChangeRequest.setRequestedChange(mTextReqChange.getText());
			// Rebaselining after writing makes hasChanges report false until the next edit.
			setBaseline();
		}
	}

	private void setBaseline() {
		mBaselineTextBackgroundRationale = mTextBackgroundRationale.getText();
		mBaselineTextReqChange = mTextReqChange.getText();
	}

	public void setInput(ChangeRequest changeRequest) {
		// The field is replaced even for null, so a later save writes nowhere; the areas and
		// baselines then keep their previous text.
		this.mChangeRequest = changeRequest;
		if(null != changeRequest) {
			if(null != changeRequest.getBackground()) {
				// Stored text is trimmed before display and becomes the baseline, so "  abc "
				// shows as "abc" with no change reported, and a later save writes the trimmed form
				// back.
				mTextBackgroundRationale.setText(changeRequest.getBackground().trim());
			} else {
				// A missing field is shown as empty text, so the baseline is never null after this
				// call.
				mTextBackgroundRationale.setText("");
			}
			if(null != changeRequest.getRequestedChange()) {
				mTextReqChange.setText(changeRequest.getRequestedChange().trim());
			} else {
				mTextReqChange.setText("");
			}
			setBaseline();
		}
	}
}
