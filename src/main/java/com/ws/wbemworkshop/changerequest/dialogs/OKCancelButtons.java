package com.ws.wbemworkshop.changerequest.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The OK / Cancel button bar of this package's dialogs: OK runs the dialog's own action and both
 * buttons then close the dialog.
 */
final class OKCancelButtons {

	private OKCancelButtons() {
	}

	/**
	 * Adds the button bar at the bottom of the dialog.
	 * 
	 * @param dialog
	 *            the dialog
	 * @param onOK
	 *            what OK does before the dialog closes
	 * @return the OK button
	 */
	static JButton addTo(final JDialog dialog, final ActionListener onOK) {
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(e -> {
			onOK.actionPerformed(e);
			dialog.dispose();
		});
		buttons.add(okButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> dialog.dispose());
		buttons.add(cancelButton);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		return okButton;
	}
}
