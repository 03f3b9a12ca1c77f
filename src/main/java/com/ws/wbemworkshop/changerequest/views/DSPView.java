/*
 * Builds a dialog with an empty content panel and a right-aligned OK/Cancel button row. Its
 * change-request methods report no changes, and save and setInput do nothing. main shows the
 * dialog on its own and prints any exception raised while creating it.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.dmtf.cr.ChangeRequest;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DSPView extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			DSPView dialog = new DSPView();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public DSPView() {
		// Places the dialog at 100,100 with a size of 450 by 300.
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setLayout(new FlowLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// OK becomes the root pane's default button, so pressing Enter in the dialog
				// triggers it.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	/**
	 * Always false, so callers never see pending changes from this view.
	 */
	public boolean hasChanges() {
		return false;
	}
	
	public void save() {
	}

	public void setInput(ChangeRequest changeRequest) {
		
	}
}
