/*
 * Builds a tabbed pane with Results List, Console and Debug tabs that fills this panel. All three
 * tab panels are created empty and held only in local variables, so after construction the class
 * offers no way to put content into them.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class ResultsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public ResultsPanel()
	{
		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gbl_rightPanel = new GridBagLayout();
		// A single cell with weight 1.0 in both directions lets the tabbed pane, which fills BOTH,
		// take up all resizing.
		gbl_rightPanel.columnWidths = new int[]{430, 0};
		gbl_rightPanel.rowHeights = new int[]{273, 0};
		gbl_rightPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_rightPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		setLayout(gbl_rightPanel);

		JTabbedPane resultTabs = new JTabbedPane(JTabbedPane.TOP);
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		add(resultTabs, gbc_tabbedPane);

		JPanel resultsListPanel = new JPanel();
		resultsListPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
		resultTabs.addTab("Results List", null, resultsListPanel, null);
		// CardLayout with zero gaps shows one child at a time, sized to the whole tab area.
		resultsListPanel.setLayout(new CardLayout(0, 0));


		JPanel consolePanel = new JPanel();
		resultTabs.addTab("Console", null, consolePanel, null);
		GridBagLayout gbl_consolePanel = new GridBagLayout();
		// The console and debug tabs get a GridBagLayout with no fixed column widths or row
		// heights, since they hold no children yet.
		gbl_consolePanel.columnWidths = new int[]{0};
		gbl_consolePanel.rowHeights = new int[]{0};
		gbl_consolePanel.columnWeights = new double[]{Double.MIN_VALUE};
		gbl_consolePanel.rowWeights = new double[]{Double.MIN_VALUE};
		consolePanel.setLayout(gbl_consolePanel);

		JPanel debugPanel = new JPanel();
		resultTabs.addTab("Debug", null, debugPanel, null);
		GridBagLayout gbl_debugPanel = new GridBagLayout();
		gbl_debugPanel.columnWidths = new int[]{0};
		gbl_debugPanel.rowHeights = new int[]{0};
		gbl_debugPanel.columnWeights = new double[]{Double.MIN_VALUE};
		gbl_debugPanel.rowWeights = new double[]{Double.MIN_VALUE};
		debugPanel.setLayout(gbl_debugPanel);		
	}
}
