/*
 * Builds a read-only panel with two tabs, one for a log message and one for a stack trace. Each
 * tab holds a wrapping text area inside a scroll pane that always shows its vertical bar. The
 * areas are created in init, which the constructor runs, and afterwards are changed only through
 * the two update methods, each of which replaces the whole text of one area.
 */
package com.ws.wbemworkshop.logviewer.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class InformationMessageView extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTextArea mtaMessage;
	private JTextArea mtaStackTrace;

	public InformationMessageView() {
		init();
	}

	private void init() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// One real cell with weight 1.0 takes all extra space. The trailing Double.MIN_VALUE entry
		// is the usual GridBagLayout filler for the extra column and row.
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		// Fills the single cell in both directions, so the tabs grow with the panel.
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		add(tabbedPane, gbc_tabbedPane);

		JPanel panelMessage = new JPanel();
		// The Message tab's panel repeats the same one-cell grid, so the scroll pane fills the
		// tab.
		tabbedPane.addTab("Message", null, panelMessage, null);
		GridBagLayout gbl_panelMessage = new GridBagLayout();
		gbl_panelMessage.columnWidths = new int[] {0, 0};
		gbl_panelMessage.rowHeights = new int[] {0, 0};
		gbl_panelMessage.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panelMessage.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panelMessage.setLayout(gbl_panelMessage);

		JScrollPane scrollPaneMessage = new JScrollPane();
		// The vertical bar is always shown, so the layout does not shift when text grows past the
		// visible height.
		scrollPaneMessage.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		GridBagConstraints gbc_scrollPaneMessage = new GridBagConstraints();
		gbc_scrollPaneMessage.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneMessage.gridx = 0;
		gbc_scrollPaneMessage.gridy = 0;
		panelMessage.add(scrollPaneMessage, gbc_scrollPaneMessage);

		mtaMessage = new JTextArea();
		// With wrapping on, long lines break at the area's width instead of scrolling sideways.
		mtaMessage.setLineWrap(true);
		mtaMessage.setEditable(false);

		scrollPaneMessage.setViewportView(mtaMessage);

		JPanel panelStackTrace = new JPanel();
		// The StackTrace tab mirrors the Message tab in layout and settings.
		tabbedPane.addTab("StackTrace", null, panelStackTrace, null);
		GridBagLayout gbl_panelStackTrace = new GridBagLayout();
		gbl_panelStackTrace.columnWidths = new int[] {0, 0};
		gbl_panelStackTrace.rowHeights = new int[] {0, 0};
		gbl_panelStackTrace.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panelStackTrace.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panelStackTrace.setLayout(gbl_panelStackTrace);

		JScrollPane scrollPaneStackTrace = new JScrollPane();
		scrollPaneStackTrace.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		GridBagConstraints gbc_scrollPaneStackTrace = new GridBagConstraints();
		gbc_scrollPaneStackTrace.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneStackTrace.gridx = 0;
		gbc_scrollPaneStackTrace.gridy = 0;
		panelStackTrace.add(scrollPaneStackTrace, gbc_scrollPaneStackTrace);

		mtaStackTrace = new JTextArea();
		mtaStackTrace.setEditable(false);
		mtaStackTrace.setLineWrap(true);

		scrollPaneStackTrace.setViewportView(mtaStackTrace);
	}

	/**
	 * Replaces the whole message text. Nothing is appended.
	 */
	public void updateMessage(String recordMessage) {
		mtaMessage.setText(recordMessage);
	}

	/**
	 * Replaces the whole stack trace text in the second tab.
	 */
	public void updateStackTrace(String stackTrace) {
		mtaStackTrace.setText(stackTrace);
	}

}
