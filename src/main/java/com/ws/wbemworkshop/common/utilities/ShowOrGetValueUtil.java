/*
 * Opens a value-entry dialog suited to a CIM element's data type and returns what the user
 * entered, converted to the Java type for that CIM type. showDialog picks the dialog, each
 * use...Dialog method shows it and reads its value right after setVisible, and
 * stringToItsSpecificDatatype turns entered text into unsigned wrappers, boxed numbers, String or
 * Character. The reference lookup and the array dialog receive the WBEMClient set through
 * setWBEMClient, so that setter must run first. Empty text input comes back as null, while the
 * reference path reports a cancel or a class with no instances as CancellationException.
 */
package com.ws.wbemworkshop.common.utilities;

import com.ws.wbemworkshop.cimbrowser.dialogs.ValuedElementDialog_dateTime;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.ValuedElementDialog_array;
import com.ws.wbemworkshop.common.ui.ValuedElementDialog_boolean;
import com.ws.wbemworkshop.common.ui.ValuedElementDialog_reference;
import com.ws.wbemworkshop.common.ui.ValuedElementDialog_stringAndNums;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import javax.cim.CIMDataType;
import javax.cim.CIMDateTime;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMValuedElement;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger64;
import javax.cim.UnsignedInteger8;
import javax.swing.WindowConstants;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

public class ShowOrGetValueUtil {
	private static final String EMPTY = "";
	/**
	 * Message carried by each CancellationException this class throws.
	 */
	public static final String STR_CANCEL_EXIT_PRESSED = "Cancel or Exit is pressed";
	/**
	 * Passed to every dialog constructor here; true by default.
	 */
	protected boolean mIsValueEditable = true;
	
	private WBEMClient mClient;
	
	public void setWBEMClient(WBEMClient client) {
		mClient = client;
	}

	/**
	 * Same as the four-argument form with showValue true.
	 */
	public Object showDialog(CIMValuedElement<?> elmt, CIMObjectPath iopath, String namespace) throws CancellationException, WBEMException {
		return showDialog(elmt, iopath, namespace, true);
	}

	public Object showDialog(CIMValuedElement<?> elmt, CIMObjectPath iopath, String namespace, boolean showValue) throws CancellationException, WBEMException {
		Object result = null;
		// The array check comes first, so an array of any element type, references included, goes
		// to the array dialog.
		if (elmt.getDataType().isArray()) { // arrays of any type
			result = useAddArrayTypePropDialog(elmt, namespace);
		}
		else {
			int type = elmt.getDataType().getType();
			if (type == CIMDataType.REFERENCE) {
				result = useReferencePropValueDialog(elmt, iopath, namespace);
			} else if (type == CIMDataType.STRING || type == CIMDataType.CHAR16) {
				result = stringToItsSpecificDatatype(useStringPropValueDialog(elmt), type);
			} else if (type == CIMDataType.UINT8 || type == CIMDataType.SINT8
					|| type == CIMDataType.UINT16 || type == CIMDataType.SINT16
					|| type == CIMDataType.UINT32 || type == CIMDataType.SINT32
					|| type == CIMDataType.UINT64 || type == CIMDataType.SINT64
					|| type == CIMDataType.REAL32 || type == CIMDataType.REAL64) {
				result = useNumberPropValueDialog(elmt);
			} else if (type == CIMDataType.BOOLEAN) {
				result = useBooleanPropValueDialog(elmt, showValue);
			} else if (type == CIMDataType.DATETIME) {
				result = useDateTimePropValueDialog(elmt);
			}
		}

		// A type matched by no branch above leaves the result null.
		return result;
	}
	
	/**
	 * With no instance path, a reference lookup enumerates through the client using only namespace
	 * and class.
	 */
	public Object showDialog(CIMValuedElement<?> elmt, String namespace, boolean showValue) throws CancellationException, WBEMException {
		return showDialog(elmt, null, namespace, showValue);
	}
	
	/**
	 * @param val
	 *            (input string in newValueFld)
	 * @param dataType
	 * @return specific data type of the string of val (String in Java if it is
	 *         not any number type)
	 */
	private Object stringToItsSpecificDatatype(Object val, int dataType) {
		// Null or empty text yields null, so an untouched field means no value.
		if (val == null) {
			return null;
		}

		String localvalueStr = val.toString();
		if (localvalueStr.equals(EMPTY)) {
			return null;
		}

		Object obj = null;
		// Each branch parses with the target type's String constructor; text outside the range,
		// such as "200" for SINT8, makes new Byte throw NumberFormatException, which is not caught
		// here.
		if (dataType == CIMDataType.UINT8) {
			obj = new UnsignedInteger8(localvalueStr);
		} else if (dataType == CIMDataType.UINT16) {
			obj = new UnsignedInteger16(localvalueStr);
		} else if (dataType == CIMDataType.UINT32) {
			obj = new UnsignedInteger32(localvalueStr);
		} else if (dataType == CIMDataType.UINT64) {
			obj = new UnsignedInteger64(localvalueStr);
		} else if (dataType == CIMDataType.SINT8) {
			obj = new Byte(localvalueStr);
		} else if (dataType == CIMDataType.SINT16) {
			obj = new Short(localvalueStr);
		} else if (dataType == CIMDataType.SINT32) {
			obj = new Integer(localvalueStr);
		} else if (dataType == CIMDataType.SINT64) {
			obj = new Long(localvalueStr);
		} else if (dataType == CIMDataType.REAL32) {
			obj = new Float(localvalueStr);
		} else if (dataType == CIMDataType.REAL64) {
			obj = new Double(localvalueStr);
		} else if (dataType == CIMDataType.STRING) {
			obj = localvalueStr;
		} else if (dataType == CIMDataType.CHAR16) {
			// The empty case has already returned above, so charAt(0) always has a character to
			// read.
			obj = localvalueStr.charAt(0);
		} else if (dataType == CIMDataType.REFERENCE) {
			// references are passed through unchanged
			obj = val;
		}

		// Types without a branch, such as BOOLEAN or DATETIME, give null.
		return obj;
	}

	/**
	 * 
	 * @param elmt
	 * @param namespace
	 * @return Object[]
	 */
	protected Object[] useAddArrayTypePropDialog(CIMValuedElement<?> elmt, String namespace) throws CancellationException {
		ValuedElementDialog_array arrayPropValueDialog = new ValuedElementDialog_array(
				elmt, namespace, mIsValueEditable);
		// The dialog receives the shared client before it is shown.
		arrayPropValueDialog.setWBEMClient(mClient);
		arrayPropValueDialog.setVisible(true);

		Object[] vals = arrayPropValueDialog.getAllValues();
		// A null result from the dialog is passed on as no value.
		if (vals == null) {
			return null;
		}
		
		// An array of the element's own Java type is built, so a UINT32 array of three entries
		// becomes UnsignedInteger32[3]; types without a branch return the dialog's values
		// untouched.
		int length = vals.length;
		Object[] res = null;
		int type = elmt.getDataType().getType();
		if (type == CIMDataType.UINT8) {
			res = new UnsignedInteger8[length];
		} else if (type == CIMDataType.UINT16) {
			res = new UnsignedInteger16[length];
		} else if (type == CIMDataType.UINT32) {
			res = new UnsignedInteger32[length];
		} else if (type == CIMDataType.UINT64) {
			res = new UnsignedInteger64[length];
		} else if (type == CIMDataType.SINT8) {
			res = new Byte[length];
		} else if (type == CIMDataType.SINT16) {
			res = new Short[length];
		} else if (type == CIMDataType.SINT32) {
			res = new Integer[length];
		} else if (type == CIMDataType.SINT64) {
			res = new Long[length];
		} else if (type == CIMDataType.REAL32) {
			res = new Float[length];
		} else if (type == CIMDataType.REAL64) {
			res = new Double[length];
		} else if (type == CIMDataType.STRING) {
			res = new String[length];
		} else if (type == CIMDataType.CHAR16) {
			res = new Character[length];
		} else if (type == CIMDataType.REFERENCE) {
			res = new CIMObjectPath[length];
		} else {
			return vals;
		}

		// Each entry goes through the same conversion as single values, so empty entries become
		// null. Reference entries pass through unchanged and must already be CIMObjectPath objects
		// to be stored in the array.
		for (int i = 0; i < length; i++) {
			res[i] = stringToItsSpecificDatatype(vals[i], type);
		}
		return res;
	}

	/**
	 * 
	 * @param elmt
	 * @param showValue
	 * @return boolean object (wrapper)
	 */
	protected Boolean useBooleanPropValueDialog(CIMValuedElement<?> elmt, boolean showValue) throws CancellationException {
		ValuedElementDialog_boolean booleanPropValueDialog = new ValuedElementDialog_boolean(
				elmt, mIsValueEditable, showValue);
		booleanPropValueDialog.setVisible(true);

		return booleanPropValueDialog.getValue();
	}
	
	/**
	 * Delegates with showValue true.
	 */
	protected Boolean useBooleanPropValueDialogg(CIMValuedElement<?> elmt) throws CancellationException { 
		return useBooleanPropValueDialog(elmt, true);
	}

	/**
	 * 
	 * @param elmt
	 * @return CIMDateTime object
	 */
	protected CIMDateTime useDateTimePropValueDialog(CIMValuedElement<?> elmt) throws CancellationException {
		ValuedElementDialog_dateTime datetimePropValueDialog = new ValuedElementDialog_dateTime(
				elmt, mIsValueEditable);
		datetimePropValueDialog.setVisible(true);

		return datetimePropValueDialog.getValue();
	}

	/**
	 * 
	 * @param elmt
	 * @return Number object, or null if no value was entered
	 */
	protected Object useNumberPropValueDialog(CIMValuedElement<?> elmt) throws CancellationException {

		ValuedElementDialog_stringAndNums numberPropValueDialog = new ValuedElementDialog_stringAndNums(
				elmt, elmt.getValue(), mIsValueEditable);
		// DISPOSE_ON_CLOSE releases the dialog when it is closed from the window frame; the value
		// is read right after setVisible.
		numberPropValueDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		numberPropValueDialog.setVisible(true);
		String val = numberPropValueDialog.getValue();

		// Converts by the element's type, so an empty entry gives null and text the type cannot
		// parse throws from its constructor.
		return stringToItsSpecificDatatype(val, elmt.getDataType().getType());
	}

	/**
	 * Show a dialog to override a reference value
	 * 
	 * @param elmt
	 *            the element to be overrode
	 * @param iopath
	 *            the reference instance where this elmt belongs to, may be
	 *            null
	 * @param namespace
	 *            the namespace of previous instance
	 * @return the selected object path
	 * @throws CancellationException
	 */
	private CIMObjectPath useReferencePropValueDialog(CIMValuedElement<?> elmt, CIMObjectPath iopath, String namespace)
			throws CancellationException, WBEMException {
		// The referenced class name decides which instances are offered for selection.
		String className = elmt.getDataType().getRefClassName();
		CIMObjectPath op = null;
		if (iopath == null) {
			// With no instance path, the lookup path carries only namespace and class, with
			// scheme, host and port left null.
			CloseableIterator<CIMInstance> opE = mClient.enumerateInstances(new CIMObjectPath(null, null, null,
					namespace, className, null), null);
			
			ArrayList<CIMInstance> ret_ciArr = OperationUtils.iteratorToInstanceArrayList(opE);
			// A class with no instances is reported to the user and then treated exactly like a
			// cancel.
			if (ret_ciArr.isEmpty()) {
				MsgDialog
						.showInfoMessage("Cannot find any instance of " + className + " from "
								+ namespace + " namespace");
				throw new CancellationException(STR_CANCEL_EXIT_PRESSED);
			}

			ValuedElementDialog_reference referencePropValueDialog = new ValuedElementDialog_reference(
					elmt, ret_ciArr, mIsValueEditable);
			referencePropValueDialog.setVisible(true);
			// A null value means the dialog was closed without a choice.
			if (null == referencePropValueDialog.getValue()) {
				throw new CancellationException(STR_CANCEL_EXIT_PRESSED);
			}
			op = referencePropValueDialog.getValue();
			
			
		} else {
			
			// Scheme, host and port come from the instance path, but the namespace is the
			// argument, so instances are listed on that same server under the given namespace.
			CloseableIterator<CIMInstance> opE = mClient.enumerateInstances(new CIMObjectPath(iopath.getScheme(),
					iopath.getHost(), iopath.getPort(), namespace, className,
					null), null);
			ArrayList<CIMInstance> ret_ciArr = OperationUtils.iteratorToInstanceArrayList(opE);
			if (ret_ciArr.isEmpty()) {
				MsgDialog
						.showInfoMessage("Cannot find any instance of " + className + " from "
								+ namespace + " namespace");
				throw new CancellationException(STR_CANCEL_EXIT_PRESSED);
			}

			ValuedElementDialog_reference referencePropValueDialog = new ValuedElementDialog_reference(
					elmt, ret_ciArr, mIsValueEditable);
			referencePropValueDialog.setVisible(true);

			if (null == referencePropValueDialog.getValue()) {
				throw new CancellationException(STR_CANCEL_EXIT_PRESSED);
			}

			op = referencePropValueDialog.getValue();
		}

		return op;
	}

	/**
	 * 
	 * @param elmt
	 * @return String object, or null if no value was entered
	 */
	protected String useStringPropValueDialog(CIMValuedElement<?> elmt) throws CancellationException {
		ValuedElementDialog_stringAndNums stringPropValueDialog = new ValuedElementDialog_stringAndNums(
				elmt, elmt.getValue(), mIsValueEditable);

		stringPropValueDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		stringPropValueDialog.setVisible(true);
		String val = stringPropValueDialog.getValue();
		// Empty text maps to null, matching the conversion step, so callers see a single value for
		// no input.
		return (null == val || val.equals(ShowOrGetValueUtil.EMPTY)) ? null : val;
	}
}
