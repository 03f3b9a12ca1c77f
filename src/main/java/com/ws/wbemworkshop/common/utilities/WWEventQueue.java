package com.ws.wbemworkshop.common.utilities;

import com.ws.wbemworkshop.common.Interfaces.IPluginViewTransitionHandler;
import com.ws.wbemworkshop.common.ui.HelpContents;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

/**
 * WWEventQueue provide the following featues:
 * <ul>
 * <li>When the end-user right clicks on a plain-text component in WBEM Workshop an edit menu will be displayed.
 * <li>Handle the switch among opened views in a plugin, in essence CTRL+TAB
 * 
 */

public class WWEventQueue extends EventQueue{
   
   
   /**
    * Reference to the string constant holding
    * the string key for help content for the product.
    * 
    * @see HelpContents
    */
   private static final String STR_WBEMWORKSHOP = "WBEM Workshop"; 
   
   
   /**
    * Reference to the string constant holding
    * the string key for help content for the
    * "getting started" page for a plugin.
    * @see HelpContents
    */
   private static final String STR_GETTINGSTARTED = "gettingstarted"; 
   
   /**
    * Reference to the string constant holding
    * the string key for help content for the
    * help index.
    * @see HelpContents
    */
   private static final String STR_INDEX         = "index";
   
   /**
    * The current active plugin
    */
   private static String mActivePlugin;
   
   
   /**
    * Stores the set of plugins for providing context help
    * support.
    */
   private static SortedSet<String> mPlugins;
   
   /**
    * Use to track the opened and loaded plugin
    * in WBEM Workshop.
    */
   private static LinkedList<String> mOpenedPlugins;
   
   /**
    * to handle the switch among plugin view.
    */
   private static IPluginViewTransitionHandler mTransitionHandler;
   
   
   
   /** 
    * This method will enable support for switching between loaded views from within a plugin
    * 
    * @param handler
    */
   public static void setPluginViewTransitionHandler(IPluginViewTransitionHandler handler){
      WWEventQueue.mTransitionHandler = handler;
   }

   
   /** 
    * This method resets the active Plugin
    * 
    * @param psActivePlugin
    */
   public static void setActivePlugin(final String psActivePlugin)
   {
      // Null or blank names are ignored and change neither the active plugin nor the list.
      if(psActivePlugin != null && !psActivePlugin.trim().isEmpty()){
         WWEventQueue.mActivePlugin = psActivePlugin;
         if(null == mOpenedPlugins){
            mOpenedPlugins = new LinkedList<String>();
         }
         
         //First active plugin
         if(mOpenedPlugins.isEmpty()){
            mOpenedPlugins.addFirst(psActivePlugin);
         } else{
            // The list is kept most recent first and without duplicates. Example: [B, A], then
            // activating A, gives [A, B]. Activating B again leaves [B, A] unchanged.
            if(!psActivePlugin.equals(mOpenedPlugins.getFirst())){
               if(mOpenedPlugins.contains(psActivePlugin)){
                  mOpenedPlugins.remove(psActivePlugin);
               }
               mOpenedPlugins.addFirst(psActivePlugin);
            }
         }
         

      }
   }
      
   /**
    * Remove a plugin from the opened list
    * 
    * @param psPluginName - Plugin name
    */
   public static void removeOpenedPlugin(final String psPluginName){
      if(null != mOpenedPlugins){
         if(psPluginName != null && !psPluginName.trim().isEmpty()){
            // Removing a name that is not in the list leaves the list unchanged. The active plugin
            // used for F1 help is not cleared here.
            mOpenedPlugins.remove(psPluginName);
         }
      }
   }
   
   /**
    * Load the set plugins for providing context help.
    * @param paPlugins
    */
   public static void setPlugins(final SortedSet<String> paPlugins) {
      WWEventQueue.mPlugins = paPlugins;      
   }


   @Override
   protected void dispatchEvent(AWTEvent event) {
      // The event reaches its normal target first. The popup menu, help window and view switcher
      // below are extra behaviour added on top, and they never replace or block normal delivery.
      super.dispatchEvent(event);
      if(null == event){
         return;
      }
      
      if(event instanceof MouseEvent){
         MouseEvent me = (MouseEvent)event;
         
         //Show menu relevant to text components. 
         //The following menus are supported: Cut, Copy, Paste, Delete, Select All
         if(me.isPopupTrigger()){
            // The popup trigger fires on press on some platforms and on release on others. Every
            // mouse event passes through here, so either case is caught. The deepest component is
            // used because the event source may be a container around the text field.
            Component c = SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());
            if(!(c instanceof JTextComponent)){
               return;
            }
            
            MenuSelectionManager mgr = MenuSelectionManager.defaultManager();
            final MenuElement path[] =  mgr.getSelectedPath();
            // Opening a second menu while one is already showing would stack menus, so the click
            // is left to the open menu.
            if (path.length > 0) { //a menu is already visible
                return;           //so we do nothing
            }

            JTextComponent jtc = (JTextComponent)c;
            JPopupMenu menu = new JPopupMenu();
            // A fresh menu and fresh actions are built for each click. Each action's enabled state
            // is therefore read from the component as it is at the moment the menu opens.
            menu.add(new CutAction(jtc));
            menu.add(new CopyAction(jtc));
            menu.add(new PasteAction(jtc));
            menu.add(new DeleteAction(jtc));  
            menu.addSeparator();
            menu.add(new SelectAllAction(jtc));
            // Event coordinates are relative to the event source, which may be an ancestor of the
            // text component. They must be converted before the menu is placed on the text
            // component.
            Point p = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), jtc);
            menu.show(jtc, p.x, p.y);
         }
      } else if(event instanceof KeyEvent){
         KeyEvent  ke = (KeyEvent)event;
         
         // The component lookup uses the top-left corner of the key event's source, not the caret
         // or mouse position.
         Component c = SwingUtilities.getDeepestComponentAt(ke.getComponent(), 0, 0);

         //Help is only offered when a text component is found; other components skip only the help.
         if(c instanceof JTextComponent){
            //Help
            if(ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == KeyEvent.VK_F1){
               // Each F1 press opens a new help window. If no plugin has been activated yet, the
               // product index page is shown instead of a plugin page.
               final HelpContents helpContents = new HelpContents(mPlugins);
               if(null != mActivePlugin){
                  helpContents.selectContent(mActivePlugin, STR_GETTINGSTARTED);
               } else{
                  helpContents.selectContent(WWEventQueue.STR_WBEMWORKSHOP, STR_INDEX);
               }
               helpContents.setVisible(true); 
            } 
         }
         
         //handle ctrl+tab between loaded plugins.
         if(ke.getID() == KeyEvent.KEY_PRESSED && ke.isControlDown() && ke.getKeyCode() == KeyEvent.VK_TAB){
            // Switching only makes sense with at least two opened plugins. The list is null until
            // the first call to setActivePlugin.
            if(mOpenedPlugins != null && mOpenedPlugins.size() > 1){
               OpenedPluginViewSelectionDialog selectionDialog = new OpenedPluginViewSelectionDialog();
               // The list is ordered most recently activated first, so index 0 is the current
               // plugin. Example: with [C, B, A], CTRL+TAB preselects B and CTRL+SHIFT+TAB
               // preselects A.
               int index = 1;
               if(ke.isShiftDown()){
                  index = mOpenedPlugins.size() - 1;
               }
               selectionDialog.setSelectedIndex(index);
               selectionDialog.pack();
               // The dialog is modal, so this call blocks until the user releases CTRL and the
               // dialog is disposed.
               selectionDialog.setVisible(true);
            }
         }		
      }
   }


   /**
    * @return the mOpenedPlugins
    */
   public static List<String> getActivePlugins(){
      // This returns the internal list itself, so callers see later changes. It is null until a
      // plugin has been activated.
      return mOpenedPlugins;
   }
   
   /**
    * This dialog allow the selection of the opened views, and perform the transition to selected view.
    * 
    */
   protected class OpenedPluginViewSelectionDialog extends JDialog{
      private static final long serialVersionUID = 1L;
      
      /**
       * Contains the list of open plugins.
       */
      private JList<String> mPluginList;
    
      /**
       * Default constructor
       */
      public OpenedPluginViewSelectionDialog(){
         // The dialog has no window frame. init draws a black line border around the content
         // instead.
         this.setUndecorated(true);
         this.init();
         
         final DefaultListModel<String> model = new DefaultListModel<String>();
         // The model keeps the same most-recent-first order, so the indices chosen in
         // dispatchEvent refer to the same plugins here.
         Iterator<String> iterator = mOpenedPlugins.iterator();
         
         while(iterator.hasNext()){
            model.addElement(iterator.next());
         }
         this.mPluginList.setModel(model);
       
      }     
      /**
       * Initialize the dialog.
       */
      private void init(){ 
         this.setModal(true);
         this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
         final Container containerPane = this.getContentPane();
         if(containerPane instanceof JComponent){
            ((JComponent)containerPane).setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
         }
         containerPane.setLayout(new BorderLayout());        
         this.mPluginList = new JList<String>();
         this.mPluginList.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
         containerPane.add(this.mPluginList, BorderLayout.CENTER);
         mPluginList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         // Without this, TAB would move keyboard focus away from the list and keyPressed would
         // never see CTRL+TAB.
         mPluginList.setFocusTraversalKeysEnabled(false);
         mPluginList.addKeyListener(new KeyAdapter(){

            /**
             * Handle the CTRL key release.
             */
            @Override
            public void keyReleased(KeyEvent ke) {
               // Releasing CTRL commits the highlighted plugin. This requires a handler set
               // through setPluginViewTransitionHandler.
               if(ke.getKeyCode() == KeyEvent.VK_CONTROL){
                  if(!mPluginList.isSelectionEmpty()){
                     mTransitionHandler.showPluginView(mPluginList.getSelectedValue());
                     OpenedPluginViewSelectionDialog.this.setVisible(false);
                     OpenedPluginViewSelectionDialog.this.dispose();
                     ke.consume();
                  }
               }
            }
            
            /**
             * Handle the TAB key press. on CTRL + TAB,  the next item or a previous item should be selected. 
             */
            @Override
            public void keyPressed(KeyEvent ke) {
               if(ke.isControlDown() && ke.getKeyCode() == KeyEvent.VK_TAB){
                 final int selectedIndex = mPluginList.getSelectedIndex();
                 int index = 0;
                 if(ke.isShiftDown()){
                    // Selection wraps around in both directions. Example with three items: SHIFT
                    // from index 0 goes to 2, and forward from index 2 goes to 0.
                    index = selectedIndex == 0 ? (mPluginList.getModel().getSize() - 1) : (selectedIndex - 1);
                 } else {
                    index = selectedIndex == (mPluginList.getModel().getSize() - 1) ? 0 : (selectedIndex + 1);
                 }
                 
                 mPluginList.setSelectedIndex(index);
                 ke.consume();
               }
            }
         });      
         this.setLocationRelativeTo(null);
         this.setResizable(false);
      }
      
      
      /**
       * Mark an item as selected in the list.
       * @param index
       */
      public void setSelectedIndex(int index){
         this.mPluginList.setSelectedIndex(index);         
      }
      

   }
   
   /**
   * Select All action
   */
   class SelectAllAction  extends AbstractAction{

    private static final long serialVersionUID = 1L;
    
    /**
    * Contant for the action.
    */
    private static final String ACTION_SELECTALL = "Select All";
    
    /**
    * The component to operate the action on.
    */
    JTextComponent mComponent;
    
    
    /**
    * Constructor for SelectAllAction
    * 
    * @param poComponent
    */
    public SelectAllAction(JTextComponent poComponent){
       super(ACTION_SELECTALL);
       this.mComponent = poComponent;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      this.mComponent.selectAll();
    }
    
    @Override
    public boolean isEnabled(){
       // Select All is offered only for an enabled component that has some text. It does not
       // require the component to be editable.
       return this.mComponent.isEnabled() && this.mComponent.getText().length() > 0;
    }
    
  }

 /**
  * Paste action
  */
  class PasteAction  extends AbstractAction{

   private static final long serialVersionUID = 1L;
   
   /**
    * Contant for the action.
    */
   private static final String ACTION_PASTE = "Paste";
   
   /**
    * The component to operate the action on.
    */
   JTextComponent mComponent;
   
   
   /**
    * Constructor for PasteAction
    * 
    * @param poComponent
    */
   public PasteAction(JTextComponent poComponent){
      super(ACTION_PASTE);
      this.mComponent = poComponent;
   }
   
   @Override
   public void actionPerformed(ActionEvent arg0) {
      this.mComponent.paste();
   }
   
   @Override
   public boolean isEnabled(){
      if(!(this.mComponent.isEditable() && this.mComponent.isEnabled())){
         return false;
      }
      // Paste is offered only when the clipboard currently holds content that can be read as a
      // string.
      final Transferable transferObject = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
      return transferObject != null && transferObject.isDataFlavorSupported(DataFlavor.stringFlavor);
   }
   
  }
  
  /**
   * Delete action
   * 
   */
  class DeleteAction  extends AbstractAction{

   private static final long serialVersionUID = 1L;
   
   /**
    * Contant for the action.
    */
   private static final String ACTION_DELETE = "Delete";
   
   /**
    * The component to operate the action on.
    */
   JTextComponent mComponent;
   
   
   /**
    * Constructor for DeleteAction
    * 
    * @param poComponent
    */
   public DeleteAction(JTextComponent poComponent){
      super(ACTION_DELETE);
      this.mComponent = poComponent;
   }

   @Override
   public void actionPerformed(ActionEvent arg0) {
      // A null replacement removes the selected text without inserting anything.
      this.mComponent.replaceSelection(null);
   }
   
   @Override
   public boolean isEnabled(){
      return (this.mComponent.isEditable() && this.mComponent.isEnabled()) && (this.mComponent.getSelectedText() != null);
   }
   
  }
  

  /**
   * Cut action
   */
  class CutAction  extends AbstractAction{

   private static final long serialVersionUID = 1L;
   
   /**
    * Contant for the action.
    */
   private static final String ACTION_CUT = "Cut";
   
   /**
    * The component to operate the action on.
    */
   JTextComponent mComponent;
   
   
   /**
    * Constructor for CutAction
    * 
    * @param poComponent
    */
   public CutAction(JTextComponent poComponent){
      super(ACTION_CUT);
      this.mComponent = poComponent;
   }

   @Override
   public void actionPerformed(ActionEvent arg0) {
      this.mComponent.cut();
   }
   
   @Override
   public boolean isEnabled(){
      return (this.mComponent.isEditable() && this.mComponent.isEnabled()) && (this.mComponent.getSelectedText() != null);
   }
   
  }
  
  /**
   * Copy action
   */
  class CopyAction  extends AbstractAction{

   private static final long serialVersionUID = 1L;
   
   /**
    * Contant for the action.
    */
   private static final String ACTION_COPY = "Copy";
   
   /**
    * The component to operate the action on.
    */
   JTextComponent mComponent;
   
   
   /**
    * Constructor for CopyAction
    * 
    * @param poComponent
    */
   public CopyAction(JTextComponent poComponent){
      super(ACTION_COPY);
      this.mComponent = poComponent;
   }

   @Override
   public void actionPerformed(ActionEvent arg0) {
      this.mComponent.copy();
   }
   
   @Override
   public boolean isEnabled(){
      // Copy does not require an editable component, so text can still be copied from read-only
      // fields.
      return this.mComponent.isEnabled() && (this.mComponent.getSelectedText() != null);
   }


  }
}
