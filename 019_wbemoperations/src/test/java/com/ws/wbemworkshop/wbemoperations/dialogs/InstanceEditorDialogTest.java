package com.ws.wbemworkshop.wbemoperations.dialogs;

import static com.ws.wbemworkshop.wbemoperations.DialogDriver.click;
import static com.ws.wbemworkshop.wbemoperations.DialogDriver.dismissMessage;
import static com.ws.wbemworkshop.wbemoperations.DialogDriver.doubleClick;
import static com.ws.wbemworkshop.wbemoperations.DialogDriver.enterValue;
import static com.ws.wbemworkshop.wbemoperations.DialogDriver.find;
import static com.ws.wbemworkshop.wbemoperations.DialogDriver.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ws.wbem.jserver.WBEMServer;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.wbemoperations.DialogDriver;
import com.ws.wbemworkshop.wbemoperations.OperationUtils;

import java.awt.GraphicsEnvironment;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifier;
import javax.cim.UnsignedInteger32;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The instance editor as Create Instance and Modify Instance use it, against the stand-in server
 * (needs a display).
 */
public class InstanceEditorDialogTest {

	private static WBEMServer sServer;
	private static ConnectionPanel sConnection;
	private final OperationUtils mOpUtils = new OperationUtils();

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		sServer = DialogDriver.startServer();
		sConnection = DialogDriver.connection(sServer.start(0));
		CIMQualifier<?>[] key = { new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, Boolean.TRUE, 0) };
		new OperationUtils().performCreateClass("CIM-XML", sConnection.getURI(), "guest", "guest", new CIMClass(
				path(), null, null, new CIMClassProperty<?>[] {
						new CIMClassProperty<String>("Name", CIMDataType.STRING_T, null, key, true, false),
						new CIMClassProperty<UnsignedInteger32>("Size", CIMDataType.UINT32_T,
								new UnsignedInteger32(5), new CIMQualifier<?>[0], false, false) }, null, false, true));
	}

	@AfterClass
	public static void stop() {
		if (null != sServer) {
			sServer.stop();
		}
	}

	private static CIMObjectPath path() {
		return new CIMObjectPath(null, null, null, "root/cimv2", "Test_Disk", null);
	}

	private CIMInstance edit(Object input, String property, String value) throws Exception {
		InstanceEditorDialog editor = new InstanceEditorDialog();
		if (input instanceof CIMClass) {
			editor.setInput(sConnection, (CIMClass) input);
		} else {
			editor.setInput(sConnection, (CIMInstance) input);
		}
		Thread shown = show(editor);
		DialogDriver.waitFor("Instance Editor");
		doubleClick(find(editor, JTable.class), property);
		enterValue(property, value);
		click(editor, "Save");
		shown.join(10000);
		return editor.getInstance();
	}

	@Test
	public void saveNeedsAValueForEachKey() throws Exception {
		InstanceEditorDialog editor = new InstanceEditorDialog();
		editor.setInput(sConnection, mOpUtils.performGetClass("CIM-XML", sConnection.getURI(), "guest", "guest",
				path(), false, true, true));
		Thread shown = show(editor);
		DialogDriver.waitFor("Instance Editor");
		click(editor, "Save");
		assertEquals("Name Key Property has no value", dismissMessage());
		click(editor, "Cancel");
		shown.join(10000);
		assertNull(editor.getInstance());
	}

	@Test
	public void createsAndModifiesAnInstance() throws Exception {
		String uri = sConnection.getURI();
		CIMInstance created = edit(mOpUtils.performGetClass("CIM-XML", uri, "guest", "guest", path(), false, true, true),
				"Name", "disk1");
		CIMObjectPath disk = mOpUtils.performCreateInstance("CIM-XML", uri, "guest", "guest", created);
		assertEquals(new UnsignedInteger32(5), mOpUtils.performGetInstance("CIM-XML", uri, "guest", "guest", disk, null)
				.getPropertyValue("Size"));

		CIMInstance modified = edit(mOpUtils.performGetInstance("CIM-XML", uri, "guest", "guest", disk, null), "Size",
				"7");
		mOpUtils.performModifyInstance("CIM-XML", uri, "guest", "guest", modified, null);
		assertEquals(1, mOpUtils.performEnumerateInstances("CIM-XML", uri, "guest", "guest", path(), null).size());
		assertEquals(new UnsignedInteger32(7), mOpUtils.performGetInstance("CIM-XML", uri, "guest", "guest", disk, null)
				.getPropertyValue("Size"));
	}
}
