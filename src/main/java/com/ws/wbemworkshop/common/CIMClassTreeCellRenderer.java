/*
 * Draws nodes of the class tree. A node whose user object is a ClassInfo without a class shows its
 * namespace with the namespace icon; one with a class shows the class name with the deprecated or
 * the normal class icon. The three icons are loaded once from classpath images in the constructor,
 * and any other node shows String.valueOf of its user object or of the value itself.
 */
package com.ws.wbemworkshop.common;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CIMClassTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;
	public static final String DEPRECATED="Deprecated";	
	ImageIcon mIcnClass,mIcnDeprecatedClass,mIcnNamespace;
	
	public CIMClassTreeCellRenderer() {
		super();
		URL imageURL = Messages.class.getResource("/com/ws/wbemworkshop/common/images/class.gif");
		mIcnClass=new ImageIcon(imageURL);
		imageURL = Messages.class.getResource("/com/ws/wbemworkshop/common/images/deprecatedClass.gif");
		mIcnDeprecatedClass=new ImageIcon(imageURL);
		imageURL = Messages.class.getResource("/com/ws/wbemworkshop/common/images/namespace.gif");
		mIcnNamespace=new ImageIcon(imageURL);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
		// The superclass call sets selection colors and default text first; the text and icon set
		// afterwards override them on the same component, which is this renderer.
		Component comp = super.getTreeCellRendererComponent(
				tree, value, selected,	expanded, isLeaf, row, hasFocus);
		
		if (value!=null && value instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			Object obj = node.getUserObject();
							
			if (obj!=null && obj instanceof ClassInfo) {
				ClassInfo classInfo = (ClassInfo) obj;
				if (classInfo.getCIMClass() == null)
					{
						setIcon(mIcnNamespace);
						setText(classInfo.getNamespace());
					}
					else
					{
						setText(classInfo.getCIMClass().getName());
						if(isDeprecated(classInfo)){
							setIcon(mIcnDeprecatedClass);
						}
						else{
							setIcon(mIcnClass);
						}
					}
			}
			else
				setText(String.valueOf(obj));			
		}
		else
			setText(String.valueOf(value));
		
		return comp;
	}

	private boolean isDeprecated(ClassInfo classInfo) {
		// Any non-null value of the "Deprecated" qualifier counts as deprecated, whatever that
		// value holds; a class without the qualifier does not.
		if(null == classInfo.getCIMClass().getQualifierValue(DEPRECATED))
			return false;
		return true;
	}
}
