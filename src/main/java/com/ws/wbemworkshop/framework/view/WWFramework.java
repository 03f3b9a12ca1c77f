/*
 * Hosts plugin views as internal frames in a desktop pane inside one main window with File, View,
 * Preferences and Help menus. Plugins register through addPlugin, which adds a View menu item and
 * may open the view at once; choosing a view creates or reactivates the frame whose title is the
 * view name. Activating a frame makes its plugin the target of File menu actions and rebuilds the
 * File and Recent menus from what that plugin reports. The custom event queue is kept told which
 * plugins exist and which is active, and it can ask this frame to show a view. Views named in a
 * properties file in the working directory are reopened at startup.
 */
package com.ws.wbemworkshop.framework.view;

import com.ws.wbemworkshop.common.Interfaces.IPluginViewTransitionHandler;
import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.common.Interfaces.IWWPluginHost;
import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.ui.HelpContents;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.common.utilities.WWEventQueue;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Main GUI of WBEM Workshop Framework
 */
public class WWFramework extends JFrame implements IWWPluginHost, ActionListener, InternalFrameListener, MouseListener, IPluginViewTransitionHandler {
	
	private static final long serialVersionUID = 1L;
	
	private static final String MSG_DEFAULT_PLUGIN = "CIM Browser";
	private static final String MSG_NO_PLUGINS = "No plugin available.";
	
	private static final String NEW = "New";
	private static final String OPEN = "Open";
	private static final String SAVE = "Save";
	private static final String SAVE_AS = "Save As";
	private static final String RECENT = "Recent";
	private static final String EXIT = "Exit";

	private static final String ABOUT = "About WBEM Workshop";
	private static final String HELP_CONTENTS = "Help Contents";
	
	private JMenuBar mMenuBar;
	private JMenu mFileMenu;
	private JMenu mViewMenu;
	private JMenu mRecentFilesMenu;
	private JMenu mPreferencesMenu;
	private JMenu mHelpMenu;
	
	JDesktopPane mDesktop;
	/**
	 * Stays null until the first addPlugin runnable runs; keys are view names, which are also the
	 * frame titles.
	 */
	Map<String, IWWPlugin> mPlugins;
	/**
	 * Set when a frame is activated and cleared when the last selected frame closes; File and
	 * Recent menu actions go to this plugin.
	 */
	IWWPlugin mSelectedPlugin;
	/**
	 * Names of views to open automatically when their plugin registers.
	 */
	List<String> mOpenedPlugins;
		
	public WWFramework() {
		// Pushing a WWEventQueue routes the application's AWT events through it, and registering
		// this frame lets the queue request a view through showPluginView.
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(new WWEventQueue());
        WWEventQueue.setPluginViewTransitionHandler(this);
        
		//set the title bar 
        URL url = Messages.class.getResource("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png");
        ImageIcon icon = new ImageIcon(url);		
		setIconImage(icon.getImage());		
		setTitle("WBEM Workshop");
		mOpenedPlugins = new ArrayList<String>();
		
		String openedPlugins = null;		
		try{
			Properties pref = new Properties();
			File preferenceFile = new File("WWPref.properties");
			// Creates an empty file when none exists so the stream can open; loading an empty file
			// yields no properties.
			preferenceFile.createNewFile();
			FileInputStream in = new FileInputStream(preferenceFile);
			try {
				pref.load(in);
			} finally {
				in.close();
			}
			openedPlugins = pref.getProperty("openedplugins", null);		
		}
		catch (Exception ex){}
		
		if (null != openedPlugins && !openedPlugins.trim().isEmpty()){
			// A value of "A,B" gives ["A", "B"]; surrounding spaces are kept, so names must match
			// the view names exactly, and the fixed-size list is only read afterwards.
			mOpenedPlugins = Arrays.asList(openedPlugins.split(","));
		}
		
		// initialize the UI		
		init();						
	}
	
	public void actionPerformed(ActionEvent evt) {		
		Object sourceObject = evt.getSource();
		if (sourceObject instanceof JMenuItem) {
			JMenuItem sourceMenuItem = (JMenuItem) sourceObject;
			// Relies on every item that reaches this listener sitting in a JMenu's popup; the
			// popup's invoker tells which menu was used.
			JMenu parentMenu = (JMenu) ((JPopupMenu) sourceMenuItem.getParent()).getInvoker();
			if (parentMenu == mViewMenu) {				
				doSelectView(sourceMenuItem.getText());				
			} else if (parentMenu == mFileMenu || parentMenu == mRecentFilesMenu) {
				// File and Recent items are passed to the active plugin by their text; without an
				// active plugin only Exit has an effect.
				if (mSelectedPlugin != null) {
					String text = sourceMenuItem.getText();
					Object viewName = mSelectedPlugin.menuSelected(text);
					if (text.equals(OPEN)){
						if (viewName != null) {
							JMenuItem menuItem = new JMenuItem();
							menuItem.setText(viewName.toString());
							menuItem.addActionListener(this);
							setupFileMenu();
						}	
					}					
				}
				if (sourceMenuItem.getText().equals(EXIT)) {
					// Exiting through a WINDOW_CLOSING event lets the frame's normal close
					// handling run.
					this.dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
				}
			} else if (parentMenu == mHelpMenu) {
                if(sourceMenuItem.getText().equals(ABOUT)){
                	AboutDialog aboutDialog = new AboutDialog();                  
                    aboutDialog.setVisible(true);
                }
                else if(sourceMenuItem.getText().equals(HELP_CONTENTS)){
                    if (null != mPlugins && !mPlugins.isEmpty()){
                        TreeSet<String> plugins = new TreeSet<String>(mPlugins.keySet());
	                    HelpContents hc = new HelpContents(plugins);
	                    hc.setVisible(true);        	
                    }
                    else{
                    	MsgDialog.showInfoMessage(MSG_NO_PLUGINS);
                    }
                }
			}
		}
	}
	
	/**
	 * May be called from any thread; the menu and map changes run later on the event-dispatch
	 * thread, in the order the calls were made.
	 */
	public void addPlugin(final String viewName, final IWWPlugin plugin)  {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {		
				JMenuItem menuItem = new JMenuItem(viewName);
				menuItem.addActionListener(WWFramework.this);				
				mViewMenu.add(menuItem);
				if (mPlugins == null){
					mPlugins = new HashMap<String, IWWPlugin>();
				}
				mPlugins.put(viewName, plugin);
				// The default view and any view listed in the preferences file open as soon as
				// their plugin registers.
				if (viewName.equals(MSG_DEFAULT_PLUGIN) || mOpenedPlugins.contains(viewName)){
					doSelectView(menuItem.getText());		 
				}
			}
	    });		
	}

	/**
	 * Frames are matched by title, which equals the view name, so this method keeps at most one
	 * frame per view and reuses it.
	 */
	private void doSelectView(String viewName){
		IWWPlugin plugin = mPlugins.get(viewName);
		updateEventQueue(viewName); // update the event queue with the active plugin and list of plugins
		JInternalFrame selected = null;
		JInternalFrame [] frames = mDesktop.getAllFrames();
		for (JInternalFrame f : frames){
			if (f.getTitle().equals(viewName)){
				selected = f;
				break;
			}
		}
		
		if (selected == null){			
			// Created at 600x300 and maximized once added to the desktop.
			JInternalFrame frame = new JInternalFrame(viewName);
			frame.setBounds(0, 0, 600, 300);
			frame.setFrameIcon(ImageFactory.getIcon("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
			// The default content pane of a JInternalFrame is a JPanel, which the cast relies on;
			// the plugin builds its UI into it.
			plugin.initialize((JPanel) frame.getContentPane());
			// mSelectedPlugin still refers to the previously active plugin here, so the File menu
			// follows that plugin until the new frame is activated.
			setupFileMenu();
			frame.setMaximizable(true);
			frame.setClosable(true);
			frame.setIconifiable(false);
			frame.setResizable(true);
			frame.setVisible(true);
			frame.addInternalFrameListener(this);
			mDesktop.add(frame);
			mDesktop.getDesktopManager().maximizeFrame(frame);
			mDesktop.getDesktopManager().activateFrame(frame);
		} else {
			setupFileMenu();
			mDesktop.getDesktopManager().activateFrame(selected);
			// activateFrame only brings the frame to the front; selecting it fires
			// internalFrameActivated, which sets mSelectedPlugin and its File menu items.
			try {
				// Selecting fires internalFrameActivated; a veto is ignored and leaves the frame
				// unselected.
				selected.setSelected(true);
			} catch (PropertyVetoException e) {
			}
		}		
	}
	
	public IWWPlugin getActivePlugin() {
		return mSelectedPlugin;
	}

	public Map<String, IWWPlugin> getPlugins(){
		return mPlugins;
	}
	
	private void init() {
		mMenuBar = new JMenuBar();
		this.getContentPane().add(mMenuBar, BorderLayout.NORTH);
		
		mFileMenu = new JMenu("File");
		mFileMenu.setMnemonic('F');
		mMenuBar.add(mFileMenu);
		
		JMenuItem menuItem = new JMenuItem(NEW);
		menuItem.addActionListener(this);
		mFileMenu.add(menuItem);
		menuItem.setEnabled(false);
		
		menuItem = new JMenuItem(OPEN);
		menuItem.addActionListener(this);
		mFileMenu.add(menuItem);
		menuItem.setEnabled(false);

		menuItem = new JMenuItem(SAVE);
		menuItem.addActionListener(this);
		mFileMenu.add(menuItem);
		menuItem.setEnabled(false);

		menuItem = new JMenuItem(SAVE_AS);
		menuItem.addActionListener(this);
		mFileMenu.add(menuItem);
		menuItem.setEnabled(false);		
		
		// recent files menu		
		mRecentFilesMenu = new JMenu(RECENT);
		mFileMenu.add(mRecentFilesMenu);
		mRecentFilesMenu.setEnabled(false);
		
		menuItem = new JMenuItem(EXIT);
		menuItem.addActionListener(this);
		mFileMenu.add(menuItem);

		mViewMenu = new JMenu("View");
		mViewMenu.setMnemonic('V');
		mMenuBar.add(mViewMenu);
		
		mPreferencesMenu = new JMenu("Preferences");
		mPreferencesMenu.setMnemonic('P');
		mPreferencesMenu.addMouseListener(this);
		mMenuBar.add(mPreferencesMenu);
		
		mHelpMenu = new JMenu("Help");
		mHelpMenu.setMnemonic('H');
		mHelpMenu.addActionListener(this);
		mMenuBar.add(mHelpMenu);

		// create about and help items 
		menuItem = new JMenuItem(ABOUT);
		menuItem.addActionListener(this);
		mHelpMenu.add(menuItem);
		
		menuItem = new JMenuItem(HELP_CONTENTS);
		menuItem.addActionListener(this);
		mHelpMenu.add(menuItem);
		
		// create desktop
		mDesktop = new JDesktopPane();
		getContentPane().add(mDesktop, BorderLayout.CENTER);
	}
	
	@Override
	public void internalFrameActivated(InternalFrameEvent evt) {
		// The frame title is the map key, so activation switches File menu actions to that frame's
		// plugin.
		mSelectedPlugin = mPlugins.get(evt.getInternalFrame().getTitle());
		updateEventQueue(evt.getInternalFrame().getTitle());
		setupFileMenu();
	}
	
	@Override
	public void internalFrameClosed(InternalFrameEvent evt) {
		String pluginName = evt.getInternalFrame().getTitle();
		IWWPlugin wwPlugin = mPlugins.get(pluginName);
		// When saveBeforeClose returns false, the active plugin and the queue's opened-plugin list
		// are left unchanged.
		if (wwPlugin.saveBeforeClose()){
			// The active plugin is cleared only when no other frame holds the desktop selection
			// after the close.
			if (mDesktop.getSelectedFrame() == null) {
				mSelectedPlugin = null;				
				setupFileMenu();
			}
			WWEventQueue.removeOpenedPlugin(pluginName);	
		}		
	}
	
	@Override
	public void internalFrameClosing(InternalFrameEvent evt) {}
	
	@Override
	public void internalFrameDeactivated(InternalFrameEvent evt) {}
	
	@Override
	public void internalFrameDeiconified(InternalFrameEvent evt) {}
	
	@Override
	public void internalFrameIconified(InternalFrameEvent evt) {}
	
	@Override
	public void internalFrameOpened(InternalFrameEvent evt) {}
	
	@Override
	public void mouseClicked(MouseEvent clickEvent) {
		
		int index = mMenuBar.getSelectionModel().getSelectedIndex();
		
		// Preferences is the third menu added to the bar (File, View, Preferences), hence index 2;
		// the dialog is modal, so setVisible blocks until it closes.
		if (index == 2)
		{
			PreferencesDialog2 prefs = new PreferencesDialog2(mPlugins);
			prefs.setLocationRelativeTo(null);			
			prefs.setVisible(true);			
		}
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {		
	}
	
	@Override
	public void mouseExited(MouseEvent e) {}
	
	@Override
	public void mousePressed(MouseEvent e) {}
	
	@Override
	public void mouseReleased(MouseEvent e) {}
		
	public void removePlugin(final String viewName) {		
		// The map entry is removed at once on the calling thread, while the menu and frame updates
		// wait for the event-dispatch thread.
		mPlugins.remove(viewName);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// With no selected frame, every File item except Exit is disabled, as
				// setupFileMenu does first.
				if (mDesktop.getSelectedFrame() == null) {
					for (int i = 0; i < mFileMenu.getItemCount(); i++) {
						if (!mFileMenu.getItem(i).getText().equals(EXIT)) {
							mFileMenu.getItem(i).setEnabled(false);
						}
					}
				}
				// Every frame of this view is closed, the selected one included.
				for (JInternalFrame f : mDesktop.getAllFrames()) {
					if (f.getTitle().equals(viewName)) {
						mDesktop.getDesktopManager().closeFrame(f);
					}
				}
				// Only the first View item with that text is removed.
				for (int i = 0; i < mViewMenu.getItemCount(); i++) {
					JMenuItem menuItem = mViewMenu.getItem(i);
					if (menuItem.getText().equals(viewName)) {
						mViewMenu.remove(menuItem);
						mViewMenu.revalidate();
						menuItem = null;
						break;
					}
				}				
			}
		});
	}	

	/**
	 * Disables every File item except Exit right away, then, when a plugin is active, rebuilds the
	 * enabled state, extra items and Recent submenu later on the event-dispatch thread.
	 */
	private void setupFileMenu() {		
		for (int i = 0; i < mFileMenu.getItemCount(); i++){
			if (!mFileMenu.getItem(i).getText().equals(EXIT)){
				mFileMenu.getItem(i).setEnabled(false);
			}		
		}
		
		if (mSelectedPlugin != null) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Reads mSelectedPlugin when the runnable runs, not when it was scheduled.
					List<String> menuItemNames = mSelectedPlugin.getFileMenuItemNames();
					List<String> menuItemsEnabled = new ArrayList<String>();					
					for (int i = 0; i < mFileMenu.getItemCount(); i++) {
						if (!mFileMenu.getItem(i).getText().equals(EXIT)){	
							// The Recent submenu is also a JMenuItem, so it is enabled here only
							// if the plugin lists "Recent"; the recent-files step below sets it
							// again.
							if (null != menuItemNames && menuItemNames.contains(mFileMenu.getItem(i).getText())) {
								mFileMenu.getItem(i).setEnabled(true);
							}else{
								mFileMenu.getItem(i).setEnabled(false);	
							}
							// Records every existing non-Exit name, enabled or not, so the next
							// step adds only new names. If the plugin lists ["Open", "Export"],
							// Open is enabled, New, Save, Save As and Recent are disabled, and
							// Export is appended after Exit.
							menuItemsEnabled.add(mFileMenu.getItem(i).getText());
						}
					}
					// add the plugin's menu items that the file menu doesn't have yet
					if (null != menuItemNames && menuItemNames.size() > 0) {
						for (String menuItemName : menuItemNames) { // check if it needs to be added
							if (!menuItemsEnabled.contains(menuItemName)){
								JMenuItem menuItem = new JMenuItem();
								menuItem.setText(menuItemName);
								menuItem.addActionListener(WWFramework.this);
							    mFileMenu.add(menuItem);
							}
						}
					}else{
						// The recent-files step below may enable the submenu again.
						mRecentFilesMenu.setEnabled(false);
					}
										
					// update the recent files menu
					mRecentFilesMenu.removeAll();
					List<String> recentFiles = mSelectedPlugin.getRecentFiles();
					if (null != recentFiles && recentFiles.size() > 0){
						mRecentFilesMenu.setEnabled(true);
						for (String recentFile : recentFiles) {
							JMenuItem menuItem = new JMenuItem();
							menuItem.setText(recentFile);
							menuItem.addActionListener(WWFramework.this);
						    mRecentFilesMenu.add(menuItem);
						}
					}else{
						mRecentFilesMenu.setEnabled(false);
					}					
				}				
			});
		}
	}
	
	private void updateEventQueue(String selectedView){
		// With no plugins registered, the queue is left as it was.
		if (null != mPlugins && !mPlugins.isEmpty()){
			TreeSet<String> plugins = new TreeSet<String>(mPlugins.keySet());
			WWEventQueue.setPlugins(plugins);
			WWEventQueue.setActivePlugin(selectedView);
		}		
	}

	/**
	 * Opening a view through the event queue's handler role follows the same path as choosing it
	 * from the View menu.
	 */
	public void showPluginView(String pluginViewName) {
		doSelectView(pluginViewName);		
	}
}
