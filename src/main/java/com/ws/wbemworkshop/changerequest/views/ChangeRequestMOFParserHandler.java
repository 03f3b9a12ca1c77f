package com.ws.wbemworkshop.changerequest.views;

import com.ws.cim.mof.compiler.CIMMutableClass;
import com.ws.cim.mof.compiler.CIMMutableInstance;
import com.ws.cim.mof.compiler.CIMMutablePragma;
import com.ws.cim.mof.compiler.CIMMutableProperty;
import com.ws.cim.mof.compiler.CIMMutableQualifierType;
import com.ws.cim.mof.compiler.MOFParserHandler;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

public class ChangeRequestMOFParserHandler implements MOFParserHandler {
	
	private CIMMutableClass mClass;
	private CIMQualifierType<?> mQualifierType;
	private final WBEMClient mClient;
	
	ChangeRequestMOFParserHandler(WBEMClient client) {
		mClient = client;
	}

	protected CIMClass getCIMClass() {
		// Needs a prior processClass call, since mClass is null until then.
		return mClass.getCIMClass();
	}
	
	protected CIMMutableClass getCIMMutableClass() {
		return mClass;
	}
	
	protected CIMQualifierType<?> getCIMQualifierType() {
		return mQualifierType;
	}
	
	public boolean processPragma(CIMMutablePragma mutablePragma) throws WBEMException {
		return true;
	}

	public void processQualifierType(CIMMutableQualifierType qualifierType)
			throws WBEMException {
		CIMObjectPath qt_path = new CIMObjectPath(null,
				null,
				null,
				"experimental",		// TODO another hardcoded namespace
				qualifierType.getName(),
				null);
		// Each call overwrites the previously stored qualifier type, so only the last one parsed
		// remains readable.
		mQualifierType = mClient.getQualifierType(qt_path);
	}

	public void processClass(CIMMutableClass mutableClass) throws WBEMException {
		mClass = mutableClass;
	}

	public String getNamespace(String current) {
		return current;
	}

	public CIMDataType getQualifierTypeDataType(String name) throws WBEMException {
		CIMDataType dt = null;
		// Returns null when there is no client or when the lookup returns null.
		if (null != mClient) {
			CIMObjectPath qt_path = new CIMObjectPath(null,
					null,
					null,
					"experimental",		// TODO another hardcoded namespace
					name,
					null);
			CIMQualifierType qt = mClient.getQualifierType(qt_path);
			if (null != qt) {
				dt = qt.getDataType();
			}
		}
		return dt;
	}

	public void processInstance(CIMMutableInstance instance)
			throws WBEMException {
		// ignore
	}

	public void fixInstanceProperty(String namespace, CIMMutableProperty mutableProperty) throws WBEMException {
		// Not needed here.
	}
}
