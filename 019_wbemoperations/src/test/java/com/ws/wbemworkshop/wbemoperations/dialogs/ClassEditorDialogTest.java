package com.ws.wbemworkshop.wbemoperations.dialogs;

import static com.ws.wbemworkshop.wbemoperations.DialogDriver.click;
import static com.ws.wbemworkshop.wbemoperations.DialogDriver.show;
import static com.ws.wbemworkshop.wbemoperations.DialogDriver.type;
import static com.ws.wbemworkshop.wbemoperations.DialogDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ws.wbem.jserver.WBEMServer;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.wbemoperations.DialogDriver;
import com.ws.wbemworkshop.wbemoperations.OperationUtils;

import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifier;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * The class editor as Create Class uses it, with a method added through the method and parameter
 * dialogs, against the stand-in server (needs a display).
 */
public class ClassEditorDialogTest {

	private WBEMServer mServer;

	@After
	public void stop() {
		if (null != mServer) {
			mServer.stop();
		}
	}

	private static CIMObjectPath path(String className) {
		return new CIMObjectPath(null, null, null, "root/cimv2", className, null);
	}

	@Test
	public void createsASubclassWithAMethod() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		mServer = DialogDriver.startServer();
		ConnectionPanel connection = DialogDriver.connection(mServer.start(0));
		String uri = connection.getURI();
		OperationUtils opUtils = new OperationUtils();
		CIMQualifier<?>[] key = { new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, Boolean.TRUE, 0) };
		opUtils.performCreateClass("CIM-XML", uri, "guest", "guest", new CIMClass(path("Test_Base"), null, null,
				new CIMClassProperty<?>[] { new CIMClassProperty<String>("Name", CIMDataType.STRING_T, null, key, true,
						false) }, null, false, true));
		CIMClass parent = opUtils.performGetClass("CIM-XML", uri, "guest", "guest", path("Test_Base"), false, true, true);

		ClassEditorDialog editor = new ClassEditorDialog(opUtils, connection, path("Test_Service"), parent, null);
		Thread shown = show(editor);
		waitFor("Class Editor");
		click(editor, "Add Method");
		Container method = waitFor("New Method");
		type(method, "StartService");
		click(method, "Add Parameter");
		Container parameter = waitFor("Method Parameter");
		type(parameter, "Timeout");
		click(parameter, "OK");
		click(method, "OK");
		click(editor, "Save");
		shown.join(10000);
		opUtils.performCreateClass("CIM-XML", uri, "guest", "guest", editor.getCIMClass());

		CIMClass created = opUtils.performGetClass("CIM-XML", uri, "guest", "guest", path("Test_Service"), false, true,
				true);
		assertEquals("Test_Base", created.getSuperClassName());
		assertNotNull(created.getProperty("Name"));
		CIMMethod<?> startService = created.getMethod("StartService");
		assertEquals(CIMDataType.UINT32_T, startService.getDataType());
		assertEquals("Timeout", startService.getParameters()[0].getName());
	}
}
