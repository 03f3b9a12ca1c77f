/*
 * Swing panel with a tabbed pane of three tabs: an indication results table, a console text area
 * and a debug text area. Each tab holds a GridBagLayout panel whose single cell stretches a scroll
 * pane to fill it. Every component is kept only in local variables of init, so once the panel is
 * built nothing in this class can reach the table or text areas to update them.
 */
package com.ws.wbemworkshop.wbemindication.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class DetailsView extends JPanel {
	private static final long serialVersionUID = 1L;

	private final String TAB_INDICATIONRESULTS = "Indication Results";
	private final String TAB_CONSOLE = "Console";
	private final String TAB_DEBUG = "Debug";

	public DetailsView() {
		init();
	}

	private void init() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// One column and one row, each with weight 1.0, so the tabbed pane fills the whole panel;
		// the trailing Double.MIN_VALUE entries give the unused extra row and column negligible
		// weight, and the same pattern repeats for each tab below.
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		add(tabbedPane, gbc_tabbedPane);

		JPanel panelIndicationResults = new JPanel();
		// Zero-width border so the results scroll pane sits flush against the tab edges.
		panelIndicationResults.setBorder(new EmptyBorder(0, 0, 0, 0));
		tabbedPane.addTab(TAB_INDICATIONRESULTS, null, panelIndicationResults,
				null);
		GridBagLayout gbl_panelIndicationResults = new GridBagLayout();
		gbl_panelIndicationResults.columnWidths = new int[] { 0, 0 };
		gbl_panelIndicationResults.rowHeights = new int[] { 0, 0 };
		gbl_panelIndicationResults.columnWeights = new double[] { 1.0,
				Double.MIN_VALUE };
		gbl_panelIndicationResults.rowWeights = new double[] { 1.0,
				Double.MIN_VALUE };
		panelIndicationResults.setLayout(gbl_panelIndicationResults);

		JScrollPane scrollPaneIndicationResults = new JScrollPane();
		GridBagConstraints gbc_scrollPaneIndicationResults = new GridBagConstraints();
		gbc_scrollPaneIndicationResults.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneIndicationResults.gridx = 0;
		gbc_scrollPaneIndicationResults.gridy = 0;
		panelIndicationResults.add(scrollPaneIndicationResults,
				gbc_scrollPaneIndicationResults);

		JTable tableIndicationResults = new JTable();
		scrollPaneIndicationResults.setViewportView(tableIndicationResults);
		// The table starts with no rows and four column headings in a plain DefaultTableModel,
		// whose cells are editable, unlike the read-only IndicationTableModel.
		tableIndicationResults.setModel(new DefaultTableModel(new Object[][] {},
				new String[] { "Date", "Server", "Indication Class Name", "Discription" }));

		JPanel panelConsole = new JPanel();
		tabbedPane.addTab(TAB_CONSOLE, null, panelConsole, null);
		GridBagLayout gbl_panelConsole = new GridBagLayout();
		gbl_panelConsole.columnWidths = new int[] { 0, 0 };
		gbl_panelConsole.rowHeights = new int[] { 0, 0 };
		gbl_panelConsole.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panelConsole.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panelConsole.setLayout(gbl_panelConsole);

		JScrollPane scrollPaneConsole = new JScrollPane();
		// Both scroll bars are always shown, so the console viewport keeps the same size whether
		// or not its text overflows.
		scrollPaneConsole.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneConsole.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPaneConsole = new GridBagConstraints();
		gbc_scrollPaneConsole.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneConsole.gridx = 0;
		gbc_scrollPaneConsole.gridy = 0;
		panelConsole.add(scrollPaneConsole, gbc_scrollPaneConsole);

		JTextArea textAreaConsole = new JTextArea();
		// Uses the system menu color as background instead of the default text area color.
		textAreaConsole.setBackground(SystemColor.menu);
		scrollPaneConsole.setViewportView(textAreaConsole);

		JPanel panelDebug = new JPanel();
		// The debug tab panel itself also takes the menu color, matching its text area.
		panelDebug.setBackground(SystemColor.menu);
		tabbedPane.addTab(TAB_DEBUG, null, panelDebug, null);
		GridBagLayout gbl_panelDebug = new GridBagLayout();
		gbl_panelDebug.columnWidths = new int[] { 0, 0 };
		gbl_panelDebug.rowHeights = new int[] { 0, 0 };
		gbl_panelDebug.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panelDebug.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panelDebug.setLayout(gbl_panelDebug);

		JScrollPane scrollPaneDebug = new JScrollPane();
		// Same always-visible scroll bar setup as the console tab.
		scrollPaneDebug.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneDebug.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPaneDebug = new GridBagConstraints();
		gbc_scrollPaneDebug.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneDebug.gridx = 0;
		gbc_scrollPaneDebug.gridy = 0;
		panelDebug.add(scrollPaneDebug, gbc_scrollPaneDebug);

		JTextArea textAreaDebug = new JTextArea();
		textAreaDebug.setBackground(SystemColor.menu);
		scrollPaneDebug.setViewportView(textAreaDebug);
	}

}
