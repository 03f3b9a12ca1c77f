package com.ws.wbemworkshop.framework.view.preferences;

import com.ws.wbemworkshop.common.Interfaces.IWWPreferences;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The "WBEM Workshop" page of the Preferences dialog. It holds no settings of its own and points to
 * the pages below it.
 */
public class DefaultPreferencesView extends JPanel implements IWWPreferences {

	private static final long serialVersionUID = 1L;
	private static final String LBL_INFO = "Select a preference page in the tree on the left.";

	/**
	 * Builds the page.
	 */
	public DefaultPreferencesView() {
		setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout());
		JLabel lblInfo = new JLabel(LBL_INFO);
		lblInfo.setVerticalAlignment(SwingConstants.TOP);
		add(lblInfo, BorderLayout.CENTER);
	}

	/**
	 * Nothing to save on this page, so the dialog may close.
	 */
	public boolean savePreferences() {
		return true;
	}

	/**
	 * Nothing to restore on this page.
	 */
	public void restoreDefault() {
	}
}
