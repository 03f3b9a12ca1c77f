/*
 * Shows a list of header strings in one editable text area, writing each entry followed by a '|'
 * and reading the area back by splitting on '|'. setDocumentHeader stores the list and redraws the
 * text, while getDocumentHeader rebuilds the list from whatever text is currently shown.
 */
package com.ws.wbemworkshop.messageregistryeditor.components;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class DocumentHeaderPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final String HEADER = " Header";
	private final JTextArea mTxtHeader;
	private ArrayList<String> mDocumentHeader;
	
	public DocumentHeaderPanel() {
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());
		JLabel label = new JLabel(HEADER);
		label.setBackground(UIManager.getColor("InternalFrame.activeTitleGradient"));
		label.setOpaque(true);
		label.setFont(new Font("Tahoma", Font.BOLD, 14));
		add(label, BorderLayout.NORTH);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		add(panel, BorderLayout.CENTER);
		
		JScrollPane scrollPane = new JScrollPane();
		panel.add(scrollPane, BorderLayout.CENTER);
		
		mTxtHeader = new JTextArea();
		mTxtHeader.setBorder(UIManager.getBorder("TextField.border"));
		mTxtHeader.setAutoscrolls(true);
		scrollPane.setViewportView(mTxtHeader);
	}
	
	/**
	 * Each call replaces the stored list with a new one parsed from the text, so edits made in the
	 * area are what is returned.
	 */
	public ArrayList<String> getDocumentHeader(){
		mDocumentHeader = new ArrayList<>();
		String processingText = mTxtHeader.getText();
		// String.split drops trailing empty strings, so the '|' that populateUI adds after the
		// last entry yields no extra element: "a|b|" gives ["a", "b"], while empty text gives a
		// single empty string. An entry that itself contains '|' comes back as two entries.
		String[] docHeaderComponents = processingText.split("\\|");
		for (String str : docHeaderComponents) {
			mDocumentHeader.add(str);
		}
		return mDocumentHeader;
	}
	
	private void populateUI() {
		mTxtHeader.setText("");
		StringBuilder entries = new StringBuilder();
		// A null or empty list leaves the area blank.
		if(mDocumentHeader != null && mDocumentHeader.size() > 0) {
			for (String str : mDocumentHeader) {
				entries.append(str + "|");
			}
		}
		mTxtHeader.setText(entries.toString());
		// Puts the caret back at the start so a long header is shown from its first entry.
		mTxtHeader.setCaretPosition(0);
	}
	
	public void setControlsEditable(boolean enable) {
		mTxtHeader.setEditable(enable);
	}
	
	public void setDocumentHeader(ArrayList<String> documentHeader) {
		mDocumentHeader = documentHeader;
		populateUI();
	}
}
