package com.ws.wbemworkshop.changerequest.dialogs;

import com.ws.wbemworkshop.common.ui.WWBaseDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.cim.CIMClass;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog asking where and in which format ("mof", or "xml" for xmlCIM) a class is exported.
 * Show it, then read getDir() and getFormat(); both are null when cancelled.
 */
public class ExportDialog extends WWBaseDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField mDirField = new JTextField(new File(".").getAbsolutePath(), 30);
	private final JComboBox<String> mComboFormat = new JComboBox<String>(new String[] {"mof", "xml"});
	private String mDir;
	private String mFormat;

	/**
	 * @param cimClass the class to export, named in the title
	 */
	public ExportDialog(CIMClass cimClass) {
		setTitle("Export " + cimClass.getName());
		setModal(true);
		JPanel content = new JPanel(new GridLayout(0, 2, 5, 5));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(new JLabel("Folder :"));
		JPanel dirPanel = new JPanel(new BorderLayout());
		dirPanel.add(mDirField, BorderLayout.CENTER);
		JButton browseButton = new JButton("...");
		browseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(mDirField.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(ExportDialog.this)) {
					mDirField.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		dirPanel.add(browseButton, BorderLayout.EAST);
		content.add(dirPanel);
		content.add(new JLabel("Format :"));
		content.add(mComboFormat);
		getContentPane().add(content, BorderLayout.CENTER);
		OKCancelButtons.addTo(this, e -> {
			mDir = mDirField.getText().trim();
			mFormat = (String) mComboFormat.getSelectedItem();
		});
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Returns the chosen folder, or null when cancelled.
	 */
	public String getDir() {
		return mDir;
	}

	/**
	 * Returns "mof" or "xml", or null when cancelled.
	 */
	public String getFormat() {
		return mFormat;
	}
}
