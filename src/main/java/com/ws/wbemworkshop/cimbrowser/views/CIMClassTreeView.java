package com.ws.wbemworkshop.cimbrowser.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;

/**
 * Tree View of CIM Class Hierarchy.
 * 
 */
public class CIMClassTreeView extends JPanel {

	/**
	 * serial version ID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * JTree instance for CIM Class Tree for whole namespace
	 */
	JTree mTree;

	private final String REFRESH = "Refresh";

	JButton mBtnRefresh;

	/**
	 * The Constructor for creating the panel.
	 */
	public CIMClassTreeView() {
		
		init();
	}

	/**
	 * Method Description: inits all UI componenets of the panel.	
	 */
	private void init() {
		setLayout(new BorderLayout());

		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);
		mTree = new JTree();
		// The tree stays empty until setTreeModel is called. The root is hidden, so its children
		// form the first visible level.
		mTree.setModel(null);
		mTree.setRootVisible(false);
		scrollPane.add(mTree);
		scrollPane.setViewportView(mTree);

		JPanel tPanel = new JPanel();
		tPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		tPanel.setBackground(Color.WHITE);
		add(tPanel, BorderLayout.SOUTH);

		mBtnRefresh = new JButton(REFRESH);
		tPanel.add(mBtnRefresh);
	}

	/**
	 * Method Description: sets action listener for refresh
	 * @param ac
	 */
	public void setRefreshListener(ActionListener ac) {
		if (mBtnRefresh != null && ac != null) {
			// Removing first keeps a repeated call with the same listener from registering it
			// twice.
			mBtnRefresh.removeActionListener(ac);
			mBtnRefresh.addActionListener(ac);
		}
	}

	/**
	 * Method Description: sets Tree Model to the underlying JTree
	 * @param model
	 */
	public void setTreeModel(TreeModel model) {
		// A null model is ignored, so the tree cannot be cleared through this method.
		if (mTree != null && model != null) {
			mTree.setModel(model);
		}
	}

	/**
	 * Method Description: sets selection listener for the underlying JTree
	 * @param listener
	 */
	public void setTreeSelectionListener(TreeSelectionListener listener) {
		if (listener != null && mTree != null) {
			// Remove-then-add means one listener instance is registered at most once.
			mTree.getSelectionModel().removeTreeSelectionListener(listener);
			mTree.getSelectionModel().addTreeSelectionListener(listener);
		}
	}
}
