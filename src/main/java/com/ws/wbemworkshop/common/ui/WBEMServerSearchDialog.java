/*
 * Discovers WBEM servers through SLP and lets the user pick one in a modal dialog. initializeSLP
 * runs discovery on a background thread behind a progress dialog. It then fills the list with each
 * found service URL, shows this dialog and blocks until it is closed. Selecting a row fills the
 * details table from the matching attribute list, and Select stores that server's
 * template-url-syntax value as the result. The list rows, mServers and mServerAttributes are
 * matched by position, so all three must keep the same order.
 */
package com.ws.wbemworkshop.common.ui;

import ch.ethz.iks.slp.ServiceURL;

import com.ws.wbemworkshop.common.Attribute;
import com.ws.wbemworkshop.common.SLPOperator;
import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class WBEMServerSearchDialog extends WWBaseDialog implements ActionListener,
		ListSelectionListener {

	private static final long serialVersionUID = 1L;

	private final String TITLE = "J WBEM Servers";
	
	private final String LBL_SELECT = "Select";
	private final String LBL_CANCEL = "Cancel";
	/**
	 * The Details button's text doubles as its toggle state: actionPerformed compares it with
	 * LBL_SHOW_DETAILS to decide whether to attach or detach the details panel.
	 */
	private final String LBL_SHOW_DETAILS = "DETAILS>>";
	private final String LBL_HIDE_DETAILS = "<<DETAILS";

	/**
	 * SLP service type queried for servers; SCOPE below is passed both with this query and with
	 * the attribute query.
	 */
	private final String WBEM_SERVERS = "service:wbem";
	private final String NO_SERVER_FOUND = "No available J WBEM Server found";

	private final String AVAILABLE_SERVERS = "Available J WBEM Servers";
	private final String SEARCHING = "Searching J WBEM Server...";
	private final String WBEM_SERVER_SEARCH = "J WBEM Server Search";

	private final String ATTRIBUTE_ID = "Atrribute ID";
	private final String VALUES = "Values";

	private final String SCOPE = "DEFAULT";

	/**
	 * Result of initializeSLP; it stays null unless Select is pressed on a row whose attributes
	 * include template-url-syntax.
	 */
	private String mSelectedServer;

	private JButton mBtnSelect;
	private JButton mBtnCancel;
	private JButton mBtnDetails;
	private JList<String> mLstServers;
	private JTable mTblDetails;
	private JPanel mPnlDetails;
	/**
	 * Written by the discovery thread and read on the caller's thread after the progress dialog
	 * returns. mServerAttributes is fetched only when at least one server was found.
	 */
	private List<ServiceURL> mServers;
	private List<List<Attribute>> mServerAttributes;

	private SLPOperator mSLPOperator;

	WBEMServerSearchDialog() {
		setIconImage(PluginUtils.getWBEMLogo());
		init();
	}

	public void actionPerformed(ActionEvent e) {
		Object obSource = e.getSource();
		if (obSource == mBtnSelect) {
			select();
		} else if (obSource == mBtnCancel) {
			cancel();
		} else if (obSource == mBtnDetails) {
			if (mBtnDetails.getText().equals(LBL_SHOW_DETAILS)) {
				mBtnDetails.setText(LBL_HIDE_DETAILS);
				// The panel is built once in init and only attached or detached here, so the table
				// keeps its rows across toggles.
				getContentPane().add(mPnlDetails, BorderLayout.SOUTH);
			} else {
				mBtnDetails.setText(LBL_SHOW_DETAILS);
				getContentPane().remove(mPnlDetails);
			}

			repaint();
			revalidate();
			// pack resizes the dialog to include or drop the 250-pixel-high details panel, and the
			// dialog is then re-centred on the screen.
			this.pack();
			this.setLocationRelativeTo(null);
		}
	}

	public void cancel() {
		WBEMServerSearchDialog.this.dispose();
	}

	private void init() {
		// Modal, so setVisible(true) in initializeSLP blocks until Select, Cancel or Escape
		// disposes the dialog.
		setModal(true);
		this.setTitle(TITLE);
		Container ct = this.getContentPane();
		ct.setLayout(new BorderLayout());

		JPanel pnlMain = new JPanel();
		pnlMain.setLayout(new BorderLayout());
		pnlMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		ct.add(pnlMain, BorderLayout.CENTER);

		//server list and title
		pnlMain.add(new JLabel(AVAILABLE_SERVERS), BorderLayout.NORTH);

		mLstServers = new JList<String>();
		mLstServers.setModel(new DefaultListModel<String>());
		mLstServers.addListSelectionListener(this);

		JScrollPane scrpnlList = new JScrollPane();
		scrpnlList.setViewportView(mLstServers);
		pnlMain.add(scrpnlList, BorderLayout.CENTER);
		pnlMain.setPreferredSize(new Dimension(500, 150));

		//button panel
		JPanel pnlBtn = new JPanel();
		pnlBtn.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pnlMain.add(pnlBtn, BorderLayout.SOUTH);

		mBtnSelect = new JButton(LBL_SELECT);
		mBtnSelect.setPreferredSize(new Dimension(100, 22));
		mBtnSelect.addActionListener(this);
		mBtnSelect.setMnemonic('S');
		pnlBtn.add(mBtnSelect);

		mBtnCancel = new JButton(LBL_CANCEL);
		mBtnCancel.setPreferredSize(new Dimension(100, 22));
		mBtnCancel.addActionListener(this);
		mBtnCancel.setMnemonic('C');
		pnlBtn.add(mBtnCancel);

		mBtnDetails = new JButton(LBL_SHOW_DETAILS);
		mBtnDetails.setPreferredSize(new Dimension(100, 22));
		mBtnDetails.addActionListener(this);
		mBtnDetails.setMnemonic('D');
		pnlBtn.add(mBtnDetails);

		//server detail panel
		mPnlDetails = new JPanel();
		mPnlDetails.setLayout(new BorderLayout());
		mPnlDetails.setPreferredSize(new Dimension(500, 250));

		JScrollPane scrpnlDetails = new JScrollPane();
		mPnlDetails.add(scrpnlDetails, BorderLayout.CENTER);

		mTblDetails = new JTable();
		// Two read-only columns, the attribute id and its values as text; valueChanged rewrites
		// the rows on each selection.
		DefaultTableModel modelTbl = new DefaultTableModel(new String[] {
				ATTRIBUTE_ID, VALUES }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int r, int c) {
				return false; //Disallow the editing of any cell
			}
		};
		mTblDetails.setModel(modelTbl);
		scrpnlDetails.setViewportView(mTblDetails);

		this.pack();
		this.setLocationRelativeTo(null);
	}

	public String initializeSLP() {

		ProgressDialog prog = new ProgressDialog(WBEM_SERVER_SEARCH,
				SEARCHING);

		// Discovery runs off the calling thread while the progress dialog is shown. The inner
		// invokeLater hides and disposes that dialog on the event thread once both queries are
		// done.
		new Thread(new Runnable() {

			public void run() {
				mSLPOperator = SLPOperator.getSLPOperatorInstance();
				mServers = mSLPOperator.getServerList(WBEM_SERVERS, SCOPE, "");

				if (null != mServers && !mServers.isEmpty()) {
					mServerAttributes = mSLPOperator.getAttributes(mServers,
							SCOPE, "");
				}

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						prog.setVisible(false);
						prog.dispose();
					}
				});
			}
		}).start();
		// The list is filled only after this call returns, so mServers must already hold the
		// discovery result by then.
		prog.setVisible(true);

		//fill the WBEM server list
		if (null != mServers && !mServers.isEmpty()) {
			DefaultListModel<String> model = (DefaultListModel<String>) mLstServers.getModel();
			
			for (ServiceURL url : mServers) {
				model.addElement(url.toString());
			}

			// Blocks until the modal dialog is disposed; the selection made meanwhile is returned
			// below.
			this.setVisible(true);
		} else {
			MsgDialog.showInfoMessage(NO_SERVER_FOUND);
		}

		// Null after Cancel, Escape, Select with no row, or when no server was found.
		return mSelectedServer;
	}

	public void select() {
		mSelectedServer = null;
		int index = mLstServers.getSelectedIndex();
		if (index != -1) {
			// The list row index is used directly into mServerAttributes, relying on rows having
			// been added in mServers order. If several attributes match, the last one wins, and
			// only its first value is kept.
			List<Attribute> attributes = mServerAttributes.get(index);
			for (Attribute attribute : attributes) {
				if (attribute.getId().equalsIgnoreCase(
						"template-url-syntax")) {
					mSelectedServer = attribute.getValues().get(0);
				}
			}
		}

		WBEMServerSearchDialog.this.dispose();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events fired while a selection is still changing.
		if (!e.getValueIsAdjusting()) {
			int index = mLstServers.getSelectedIndex();
			DefaultTableModel modelTbl = (DefaultTableModel) mTblDetails.getModel();
			
			// Rows are removed from the end so the remaining indices stay valid; an empty
			// selection (-1) leaves the table empty.
			for (int i = modelTbl.getRowCount() - 1; i >= 0; i--) {
				modelTbl.removeRow(i);
			}

			if (index != -1) {
				List<Attribute> attributes = mServerAttributes.get(index);
				for (Attribute attribute : attributes) {

					modelTbl.addRow(new Object[] {
							attribute.getId(),
							attribute.getValues().toString() });

				}
			}

			repaint();
			revalidate();
		}
	}
}
