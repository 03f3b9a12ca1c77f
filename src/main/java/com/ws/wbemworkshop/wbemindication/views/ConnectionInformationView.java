/*
 * Swing panel that wraps a ConnectionPanel seeded from a ConnectionInformationData built with
 * saved or default settings. The panel's connect control is hidden, and getConnectionInfo copies
 * the user's current entries back into that same data object before returning it.
 */
package com.ws.wbemworkshop.wbemindication.views;

import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.wbemindication.model.ConnectionInformationData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ConnectionInformationView extends JPanel {
	private static final long serialVersionUID = 1L;

	private ConnectionPanel mConnectionPanel;
	private final ConnectionInformationData mConnectionInfoData;

	/**
	 * The data object must exist before init, because init reads its supported protocols, URI,
	 * user name and password to fill the panel.
	 */
	public ConnectionInformationView() {
		mConnectionInfoData = new ConnectionInformationData();
		init();
	}

	/**
	 * Returns the same object on each call; its protocol stays null until this method first runs,
	 * since the data constructor does not set it.
	 */
	public ConnectionInformationData getConnectionInfo() {
		mConnectionInfoData.setProtocol(mConnectionPanel.getSelectedProtocol());
		mConnectionInfoData.setURI(mConnectionPanel.getURI());
		mConnectionInfoData.setUsername(mConnectionPanel.getUsername());
		mConnectionInfoData.setPassword(mConnectionPanel.getPassword());

		return mConnectionInfoData;
	}

	private void init() {
		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 98, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0 };
		gbl_panel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(gbl_panel);

		mConnectionPanel = new ConnectionPanel();
		mConnectionPanel.setConnectVisible(false);
		mConnectionPanel.setProtocols(mConnectionInfoData.getSupportedProtocols());
		mConnectionPanel.setURI(mConnectionInfoData.getURI());
		mConnectionPanel.setUsername(mConnectionInfoData.getUsername());
		mConnectionPanel.setPassword(mConnectionInfoData.getPassword());

		GridBagConstraints gbc_mConnectionPanel = new GridBagConstraints();
		gbc_mConnectionPanel.fill = GridBagConstraints.HORIZONTAL;
		add(mConnectionPanel, gbc_mConnectionPanel);
	}
}
