/*
 * Shows a modal six-field form for one discussion point, prefilled from the given point or left
 * blank. The listener passed to OKCancelButtons builds a new CRDiscussionPoint from the current
 * field values, and the caller reads it through getDiscussionPoint once the modal dialog returns.
 */
package com.ws.wbemworkshop.changerequest.dialogs;

import com.ws.dmtf.cr.CRDiscussionPoint;
import com.ws.dmtf.cr.CRResolutionEnum;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog editing one discussion point. Show it, then read getDiscussionPoint(); null means
 * the dialog was cancelled. Every field of the result is non-null.
 */
public class DiscussionPointDialog extends WWBaseDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField mSubmitter = new JTextField(20);
	private final JTextField mOrganization = new JTextField(20);
	private final JTextField mVersion = new JTextField(20);
	private final JTextArea mComment = new JTextArea(4, 30);
	/**
	 * Holds every CRResolutionEnum constant in declaration order; with no point given, the first
	 * constant stays selected.
	 */
	private final JComboBox<CRResolutionEnum> mResolution = new JComboBox<CRResolutionEnum>(CRResolutionEnum.values());
	private final JTextArea mResolutionComment = new JTextArea(4, 30);
	private CRDiscussionPoint mDiscussionPoint;

	/**
	 * @param point the discussion point to modify, or null to add one
	 */
	public DiscussionPointDialog(CRDiscussionPoint point) {
		setTitle(null == point ? "Add Discussion Point" : "Modify Discussion Point");
		setModal(true);
		if (null != point) {
			mSubmitter.setText(point.getSubmitter());
			mOrganization.setText(point.getOrganization());
			mVersion.setText(point.getVersion());
			mComment.setText(point.getComment());
			mResolution.setSelectedItem(point.getResolution());
			mResolutionComment.setText(point.getResolutionComment());
		}
		// Zero rows with two columns lets rows grow as needed, so each label must be added
		// directly before its field to stay paired.
		JPanel content = new JPanel(new GridLayout(0, 2, 5, 5));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(new JLabel("Submitter :"));
		content.add(mSubmitter);
		content.add(new JLabel("Organization :"));
		content.add(mOrganization);
		content.add(new JLabel("Version :"));
		content.add(mVersion);
		content.add(new JLabel("Comment :"));
		// The four-row text areas sit in scroll panes so longer text scrolls instead of resizing
		// the grid.
		content.add(new JScrollPane(mComment));
		content.add(new JLabel("Resolution :"));
		content.add(mResolution);
		content.add(new JLabel("Resolution Comment :"));
		content.add(new JScrollPane(mResolutionComment));
		getContentPane().add(content, BorderLayout.CENTER);
		// A new object is built from the fields; the point passed in is never changed, so a caller
		// modifying one must replace it with this result.
		OKCancelButtons.addTo(this, e -> {
			mDiscussionPoint = new CRDiscussionPoint(mSubmitter.getText(), mOrganization.getText(), mVersion.getText(),
					mComment.getText(), (CRResolutionEnum) mResolution.getSelectedItem(), mResolutionComment.getText());
		});
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Returns the discussion point as entered, or null when cancelled.
	 */
	public CRDiscussionPoint getDiscussionPoint() {
		return mDiscussionPoint;
	}
}
