/*
 * Base dialog that sets the WBEM logo as its icon and binds Escape to an action that disposes the
 * dialog; every subclass inherits this close-on-Escape behaviour.
 */
package com.ws.wbemworkshop.common.ui;

import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class WWBaseDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public WWBaseDialog() {
		setIconImage(PluginUtils.getWBEMLogo());

		AbstractAction closeAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				WWBaseDialog.this.dispose();
			}
		};
		KeyStroke strokeEsc = KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work from any focused child component, not only the
		// root pane.
		getRootPane()
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(strokeEsc, "closeDialog");
		getRootPane().getActionMap().put("closeDialog",
				closeAction);
	}
}
