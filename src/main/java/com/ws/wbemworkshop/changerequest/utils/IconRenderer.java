/*
 * Draws a table cell as a centered icon when its value is an ImageIcon, and as a blank label for
 * any other value, null included.
 */
package com.ws.wbemworkshop.changerequest.utils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class IconRenderer extends DefaultTableCellRenderer {
	/*Compiler advice for serializable classes*/
	private static final long serialVersionUID = 1L;
	   
	   public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aIsSelected, boolean aHasFocus, int aRow, int aColumn) {   
          
		      // A new label is built on each call instead of this renderer, so selection and focus
		      // colours are not applied to the cell.
		      JLabel iconLabel = new JLabel();
		      if (null!=aValue && aValue instanceof ImageIcon) {
		    	  iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		    	  iconLabel.setIcon((ImageIcon)aValue);
		      }
	              return iconLabel;   
	   }   
	}
