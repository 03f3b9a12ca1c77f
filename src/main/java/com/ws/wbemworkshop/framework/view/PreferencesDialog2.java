/*
 * Shows a modal preferences dialog with a tree of page names on the left and a card panel of
 * preference pages on the right. A card and its tree node share one string, so selecting a node
 * switches to the card of the same name and copies that name into the title label. The constructor
 * builds the layout first and then fills the tree and cards from the fixed pages and from each
 * plugin that supplies a panel. OK saves only the page now showing and closes the dialog if that
 * save succeeds; Cancel closes it without saving.
 */
package com.ws.wbemworkshop.framework.view;

import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.common.Interfaces.IWWPreferences;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.framework.view.preferences.AuthenticationPreferencesView;
import com.ws.wbemworkshop.framework.view.preferences.DefaultPreferencesView;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PreferencesDialog2 extends WWBaseDialog{
	private static final long serialVersionUID = 1L;
	private static final String LBL_ROOTNODE    = "WBEM Workshop";
	private static final String LBL_AUTHENTICATION = "Authentication";
	private static final String LBL_TITLE 		= "Preferences";
	
	private JTree mPreferenceTree;
	/**
	 * Holds one card per preference page under a CardLayout; the card names equal the tree node
	 * labels, which is what lets the selection listener switch pages by label alone.
	 */
	private JPanel mDetailsPanel;
	private final JPanel contentPanel = new JPanel();
	/**
	 * Supplied by the caller, keyed by plugin name; each key becomes both a tree label and a card
	 * name in setInput.
	 */
	private final Map<String, IWWPlugin> mPlugins;
	
	private JLabel mPreferenceTitle;
	
	/**
	 * init must run before setInput, because setInput fills the tree and card panel that init
	 * creates.
	 */
	public PreferencesDialog2(Map<String, IWWPlugin> plugins){
		mPlugins = plugins;
		init();
		setInput();
	}	
	
	/**
	 * CardLayout leaves only the displayed card visible, so the first visible child that
	 * implements IWWPreferences is the page on screen; the result is null when there are no cards
	 * or the shown card does not implement the interface.
	 */
	private IWWPreferences getActivePreferences(){
		Component[] components = mDetailsPanel.getComponents();
		if (null != components && components.length > 0){
			for (Component c : components){
				if (c.isVisible() && c instanceof IWWPreferences){
					return (IWWPreferences)c;
				}
			}
		}		
		return null;
	}
	
	public void init(){
		// set up the dialog and dialog contents
		setModal(true);		
		setTitle(LBL_TITLE);
		setBounds(100, 100, 538, 489);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setIconImage(ImageFactory.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));		
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Column 0 (171 px) holds the tree, and column 1 takes all extra width; rows are the title
		// (38 px), the separator (18 px), then the details panel, the only row that grows with the
		// dialog's height.
		gbl_contentPanel.columnWidths = new int[]{171, 0, 0};
		gbl_contentPanel.rowHeights = new int[]{38, 18, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);

		// TREE VIEW PANEL	
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		// Spanning all three rows lets the tree run beside the title, the separator and the
		// details panel.
		gbc_panel.gridheight = 3;
		gbc_panel.insets = new Insets(0, 0, 0, 5);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		contentPanel.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0};
		gbl_panel.rowHeights = new int[]{0, 0};
		gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);	
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		panel.add(scrollPane, gbc_scrollPane);	
		
		// tree setup
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(LBL_ROOTNODE);
		mPreferenceTree = new JTree(root);
		mPreferenceTree.addTreeSelectionListener(new TreeSelectionListener() {			
			
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// This is null when the selection is cleared, and then the page and title are left
				// as they were.
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)mPreferenceTree.getLastSelectedPathComponent();
				if (null == selectedNode){
					return;
				}
				// The node label is also the card name: selecting the root "WBEM Workshop" shows
				// DefaultPreferencesView, which setInput adds under that name; CardLayout.show
				// does nothing for a name with no card.
				String PreferenceType = selectedNode.getUserObject().toString();
				updatePreferenceName(PreferenceType);
				((CardLayout)mDetailsPanel.getLayout()).show(mDetailsPanel, PreferenceType);
			}
		});
		mPreferenceTree.setBorder(new EmptyBorder(5, 5, 0, 0));
		scrollPane.setViewportView(mPreferenceTree);			

		// TITLE		
		mPreferenceTitle = new JLabel(LBL_ROOTNODE);
		mPreferenceTitle.setFont(new Font("Times New Roman", Font.BOLD, 18));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 0;
		contentPanel.add(mPreferenceTitle, gbc_lblNewLabel);
		
		JSeparator separator = new JSeparator();
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.anchor = GridBagConstraints.SOUTH;
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.insets = new Insets(0, 0, 5, 0);
		gbc_separator.gridx = 1;
		gbc_separator.gridy = 1;
		contentPanel.add(separator, gbc_separator);
		
		// DETAILS PANEL
		mDetailsPanel = new JPanel();
		GridBagConstraints gbc_mDetailsPanel = new GridBagConstraints();
		gbc_mDetailsPanel.fill = GridBagConstraints.BOTH;
		gbc_mDetailsPanel.gridx = 1;
		gbc_mDetailsPanel.gridy = 2;
		contentPanel.add(mDetailsPanel, gbc_mDetailsPanel);
		mDetailsPanel.setLayout(new CardLayout(0, 0));
		
		//BUTTONS
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//save functionality
				if (getActivePreferences().savePreferences()){
					dispose();
				}				
			}
		});
		btnOk.setActionCommand("OK");
		buttonPanel.add(btnOk);
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(btnOk);
				
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes without saving any page.
				dispose();
			}
		});
		btnCancel.setActionCommand("Cancel");
		buttonPanel.add(btnCancel);
	}	
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setInput(){
		// add the input to the tree and details panel
		SortedSet plist = new TreeSet(mPlugins.keySet());
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)mPreferenceTree.getModel().getRoot();
		
		// load default preferences panel
		mDetailsPanel.add(new DefaultPreferencesView(), LBL_ROOTNODE);
		
		// load authentication panel
		mDetailsPanel.add(new AuthenticationPreferencesView(), LBL_AUTHENTICATION);		
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(LBL_AUTHENTICATION);
		root.add(child);
		
		// load plugin preferences panels
		Iterator it = plist.iterator();
		while (it.hasNext()){
			String pluginName = (String)it.next();
			// getPreferences must return a JPanel or null; a plugin that returns null gets neither
			// a card nor a tree node.
			JPanel prefs = (JPanel) mPlugins.get(pluginName).getPreferences();
			if (null != prefs){
				mDetailsPanel.add(prefs, pluginName);
				child = new DefaultMutableTreeNode(pluginName);
				root.add(child);
			}
		}

		// Expanding the root makes the child nodes visible as soon as the dialog opens.
		mPreferenceTree.expandPath(new TreePath(root));
	}
	
	private void updatePreferenceName(String prefName){
		mPreferenceTitle.setText(prefName);
	}
}
