/*
 * Builds the whole class tree eagerly in the constructor by querying the client. Each root is a
 * namespace-only ClassInfo, and each level below comes from enumerating the classes under its
 * parent node. Without a namespace, one root is made for each SchemaStatusEnum value, using its
 * string form as the namespace. Enumeration errors show a dialog and leave that branch short, so
 * construction still finishes.
 */
package com.ws.wbemworkshop.common;

import com.ws.dmtf.cr.SchemaStatusEnum;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.utilities.OperationUtils;

import java.util.ArrayList;

import javax.cim.CIMClass;
import javax.cim.CIMObjectPath;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

public class CIMClassTreeModel extends DefaultTreeModel{
	private static final long serialVersionUID = 1L;	
	protected WBEMClient mHandle;	
	
	protected String mNamespace;
	public CIMClassTreeModel(TreeNode root,String namespace, WBEMClient handle) {
		super(root);
		
		mHandle = handle;
		mNamespace=namespace;
		
		// Builds the tree for the given namespace, or for all schema status namespaces if none is given.
		createNodes();
	}
	
		
	private void createNodes(){
		ArrayList<ClassInfo> rootClasses=new ArrayList<ClassInfo>();
		if(null==mNamespace || mNamespace.trim().isEmpty())
		{
			for(SchemaStatusEnum s:SchemaStatusEnum.values()){
				rootClasses.add(new ClassInfo(s.toString(), null));
			}
		}
		else{
			rootClasses.add(new ClassInfo(mNamespace, null));
		}
		
		// Build the heirarchy for the root tree parents.
		for(ClassInfo rootCls:rootClasses){
			((DefaultMutableTreeNode)getRoot()).add(buildNodeHeirarchy(rootCls));
		}		
	}
	
	/**
	 * Depth-first: a node's whole subtree is built before the node is returned, and recursion
	 * stops at classes with no children.
	 */
	private MutableTreeNode buildNodeHeirarchy(ClassInfo clsNode) {
		DefaultMutableTreeNode rootNode=new DefaultMutableTreeNode(clsNode);
		ClassInfo[] childClasses = getChildClasses(clsNode);
		if(childClasses!=null && childClasses.length>0){
			for(ClassInfo childCls:getChildClasses(clsNode)){
				rootNode.add(buildNodeHeirarchy(childCls));
			}
		}
		return rootNode;
	}

	private ClassInfo[] getChildClasses(ClassInfo clsNode) {
		ArrayList<ClassInfo> childList=new ArrayList<ClassInfo>();
		// With no client handle every node gets no children, so the tree holds only its roots.
		if(null == clsNode || null==mHandle)
			return childList.toArray(new ClassInfo[childList.size()]);
		
		try {
			String cls = null == clsNode.getCIMClass()? null : clsNode.getCIMClass().getName() ;
			String tempNamespace = clsNode.getNamespace();
			// For a namespace node the class name is null, so the path names only the namespace;
			// otherwise it names the parent class whose children are listed.
			CloseableIterator<CIMClass> cimCls = mHandle.enumerateClasses(new CIMObjectPath(null,
				null, null,tempNamespace,cls,null),false,false,true);
			while(null!=cimCls && cimCls.hasNext()){
				CIMClass c=cimCls.next();
				childList.add(new ClassInfo(tempNamespace, c));
			}
			// This sorts the class list
			OperationUtils.sortClassInfoArrayList(childList);
		} catch (WBEMException e) {
			// Classes collected before the failure are still returned, unsorted, because the sort
			// is skipped when the loop throws.
			MsgDialog.showDetailedErrorMessage(e.getMessage(),
					Messages.getMessage(e.getID()));
		}
		
		return childList.toArray(new ClassInfo[childList.size()]);
	}
	
	
}
