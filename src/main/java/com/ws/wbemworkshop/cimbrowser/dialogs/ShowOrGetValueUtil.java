/*
 * Routes a CIM valued element to the modal editor dialog that fits its data type, then converts
 * what the user entered into the Java type for that CIM type. showDialog checks for an array
 * first, then reference, string or char16, the numeric types, boolean and datetime, in that order,
 * and returns null for any other type. mIsValueEditable goes to every dialog it creates. The
 * reference path lists instances through mClient, so setWBEMClient has to be called before a
 * reference or reference array is edited. A reference edit that yields no choice ends with a
 * CancellationException rather than a null result.
 */
package com.ws.wbemworkshop.cimbrowser.dialogs;

import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.utilities.OperationUtils;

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
import javax.swing.JFrame;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * Show modal dialog based on the Type of the selected Property. For Boolean type, Date type,
 * Reference type, String type, and Number type.
 */
public class ShowOrGetValueUtil {

	private static final String EMPTY = "";
	/**
	 * Message carried by the CancellationException thrown when a reference edit ends without a
	 * choice.
	 */
	public static final String STR_CANCEL_EXIT_PRESSED = "Cancel or Exit is pressed";
	/**
	 * Passed to each dialog's constructor; it defaults to true and subclasses can change it.
	 */
	protected boolean mIsValueEditable = true;

	/**
	 * Used to enumerate instances for reference values and passed on to the array dialog.
	 */
	private WBEMClient mClient;

	public void setWBEMClient(WBEMClient client) {
		mClient = client;
	}

	/**
	 * Convenience overload that treats the value as editable.
	 */
	public Object showDialog(final CIMValuedElement<?> cimvalue, final CIMObjectPath path,
			final String namespace) throws CancellationException, WBEMException {
		return showDialog(cimvalue, path, namespace, true);
	}

	/**
	 * The array test must come first: a uint8[] element also reports UINT8 from getType and would
	 * otherwise reach the single-number dialog. isValueEditable is forwarded only to the boolean
	 * dialog.
	 */
	public Object showDialog(CIMValuedElement<?> cimvalue, CIMObjectPath path,
			String namespace, boolean isValueEditable) throws CancellationException, WBEMException {

		//if array
		if(cimvalue.getDataType().isArray()) {
			return useAddArrayTypePropDialog(cimvalue, namespace);
		}

		//if reference type
		int datatype = cimvalue.getDataType().getType();
		if( datatype == CIMDataType.REFERENCE) {
			return useReferencePropValueDialog(cimvalue, path, namespace);
		}

		//if string type or a character
		if( datatype == CIMDataType.STRING || datatype == CIMDataType.CHAR16) {
			return useStringPropValueDialog(cimvalue);
		}

		//if numeric type
		if( datatype == CIMDataType.UINT8 || datatype == CIMDataType.SINT8 ||
				datatype == CIMDataType.UINT16 || datatype == CIMDataType.SINT16 ||
				datatype == CIMDataType.UINT32 || datatype == CIMDataType.SINT32 ||
				datatype == CIMDataType.UINT64 || datatype == CIMDataType.SINT64 ||
				datatype == CIMDataType.REAL32 || datatype == CIMDataType.REAL64 ) {
			return useNumberPropValueDialog(cimvalue);
		}

		//if boolean type
		if( datatype == CIMDataType.BOOLEAN) {
			return useBooleanPropValueDialog(cimvalue, isValueEditable);
		}

		//if datetime type
		if( datatype == CIMDataType.DATETIME) {
			return useDateTimePropValueDialog(cimvalue);
		}

		return null;
	}

	/**
	 * Passing a null path makes a reference lookup build its path from the namespace alone, with
	 * no scheme, host or port.
	 */
	public Object showDialog(CIMValuedElement<?> cimvalue,
			String namespace, boolean isValueEditable) throws CancellationException, WBEMException {
		return showDialog(cimvalue, null, namespace, isValueEditable);
	}

	/**
	 * Used to convert a string to a corresponding Object based what type.
	 *
	 */
	private Object stringToItsSpecificDatatype(Object returnObject, int datatype) {
		// Uses toString so that any object the dialog returns can be parsed; empty input becomes
		// null, meaning no value.
		String retrieve = returnObject.toString();

		//if they entered nothing.
		if(retrieve.equals(EMPTY)) {
			return null;
		}

		Object returnValue = null;

		//convert according to the data type
		if( datatype == CIMDataType.UINT8) {
			returnValue = new UnsignedInteger8(retrieve);
		} else if( datatype == CIMDataType.UINT16) {
			returnValue = new UnsignedInteger16(retrieve);
		} else if( datatype == CIMDataType.UINT32) {
			returnValue = new UnsignedInteger32(retrieve);
		} else if( datatype == CIMDataType.UINT64) {
			returnValue = new UnsignedInteger64(retrieve);
		} else if( datatype == CIMDataType.SINT8) {
			returnValue = new Byte(retrieve);
		} else if( datatype == CIMDataType.SINT16) {
			returnValue = new Short(retrieve);
		} else if( datatype == CIMDataType.SINT32) {
			returnValue = new Integer(retrieve);
		} else if( datatype == CIMDataType.SINT64) {
			returnValue = new Long(retrieve);
		} else if( datatype == CIMDataType.REAL32) {
			returnValue = new Float(retrieve);
		} else if( datatype == CIMDataType.REAL64) {
			returnValue = new Double(retrieve);
		} else if( datatype == CIMDataType.STRING) {
			returnValue = retrieve;
		} else if( datatype == CIMDataType.CHAR16) {
			// Only the first character is kept, so "xyz" becomes 'x'.
			returnValue = retrieve.charAt(0);
		} else if( datatype == CIMDataType.REFERENCE) {
			// Reference values are passed through unchanged; the array dialog hands back
			// CIMObjectPath objects for reference arrays.
			returnValue = returnObject;
		}

		// Types without a branch here, such as BOOLEAN or DATETIME, yield null.
		return returnValue;
	}

	/**
	 * Called when the selected property is an arrayType
	 *
	 */
	protected Object[] useAddArrayTypePropDialog(CIMValuedElement<?> cimvalue, String namespace)
			throws CancellationException {
		ValuedElementDialog_array dialog = new ValuedElementDialog_array(cimvalue, namespace,
				mIsValueEditable);
		dialog.setWBEMClient(mClient);
		dialog.setVisible(true);

		// Null when the dialog produced no array, for example when it was cancelled for an element
		// that had no value.
		Object[] values = dialog.getAllValues();

		if(values == null) {
			return null;
		}

		int arraySize = values.length;
		int datatype = cimvalue.getDataType().getType();

		// A typed array is built so that the result matches the CIM element type; for example,
		// uint16 with {"1","2"} becomes UnsignedInteger16[]{1, 2}.
		Object[] returnValues = null;

		//create an array of the matching element type
		if( datatype == CIMDataType.UINT8 ) {
			returnValues = new UnsignedInteger8[arraySize];
		} else if( datatype == CIMDataType.UINT16) {
			returnValues = new UnsignedInteger16[arraySize];
		} else if( datatype == CIMDataType.UINT32) {
			returnValues = new UnsignedInteger32[arraySize];
		} else if( datatype == CIMDataType.UINT64) {
			returnValues = new UnsignedInteger64[arraySize];
		} else if( datatype == CIMDataType.SINT8) {
			returnValues = new Byte[arraySize];
		} else if( datatype == CIMDataType.SINT16) {
			returnValues = new Short[arraySize];
		} else if( datatype == CIMDataType.SINT32) {
			returnValues = new Integer[arraySize];
		} else if( datatype == CIMDataType.SINT64) {
			returnValues = new Long[arraySize];
		} else if( datatype == CIMDataType.REAL32) {
			returnValues = new Float[arraySize];
		} else if( datatype == CIMDataType.REAL64) {
			returnValues = new Double[arraySize];
		} else if( datatype == CIMDataType.STRING) {
			returnValues = new String[arraySize];
		} else if( datatype == CIMDataType.CHAR16) {
			returnValues = new Character[arraySize];
		} else if( datatype == CIMDataType.REFERENCE) {
			returnValues = new CIMObjectPath[arraySize];
		} else {
			// Element types with no branch above are returned just as the dialog gave them,
			// without conversion.
			return values;
		}

		for(int index = 0; index < arraySize; index++) {
			// An empty entry becomes a null element, because stringToItsSpecificDatatype returns
			// null for empty text.
			returnValues[index] = stringToItsSpecificDatatype(values[index], datatype);
		}

		return returnValues;
	}

	/**
	 * Show dialog for Boolean Property Type
	 *
	 */
	protected Boolean useBooleanPropValueDialog(CIMValuedElement<?> cimvalue, boolean isValueEditable)
			throws CancellationException {

		// Both the instance-wide editable flag and the per-call flag are handed to the dialog.
		ValuedElementDialog_boolean radioDialog =
				new ValuedElementDialog_boolean(cimvalue, mIsValueEditable, isValueEditable);
		radioDialog.setVisible(true);

		return radioDialog.getValue();
	}

	/**
	 * Same as the two-argument form with isValueEditable set to true.
	 */
	protected Boolean useBooleanPropValueDialogg(CIMValuedElement<?> cimvalue)
			throws CancellationException {
		return useBooleanPropValueDialog(cimvalue, true);
	}
	/**
	 * Show dialog for Datetime Property Type
	 *
	 */
	protected CIMDateTime useDateTimePropValueDialog(CIMValuedElement<?> cimvalue)
			throws CancellationException {

		ValuedElementDialog_dateTime dateDialog =
				new ValuedElementDialog_dateTime(cimvalue, mIsValueEditable);
		dateDialog.setVisible(true);

		return dateDialog.getValue();
	}

	/**
	 * Show dialog for Number Property Type
	 *
	 */
	protected Object useNumberPropValueDialog(CIMValuedElement<?> cimvalue) throws CancellationException {

		// The current value is passed as the starting content, and closing the window disposes the
		// dialog so that setVisible returns.
		ValuedElementDialog_stringAndNums numberDialog = new ValuedElementDialog_stringAndNums(cimvalue, cimvalue.getValue(), mIsValueEditable);
		numberDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		numberDialog.setVisible(true);

		// The entered text is parsed into the numeric class that matches the element's CIM type.
		return stringToItsSpecificDatatype(numberDialog.getValue(), cimvalue.getDataType().getType());
	}

	/**
	 * Show dialog for Reference Property Type
	 *
	 */
	private CIMObjectPath useReferencePropValueDialog(CIMValuedElement<?> cimvalue,
			CIMObjectPath currentPath, String namespace) throws CancellationException, WBEMException {

		// The referenced class name determines which instances are offered as choices.
		String className = cimvalue.getDataType().getRefClassName();
		CloseableIterator<CIMInstance> ii = null;

		// Without a current path the enumeration is local to the namespace; otherwise the scheme,
		// host and port are reused so that it targets the same server as that path.
		if(currentPath == null) {
			ii = mClient.enumerateInstances(new CIMObjectPath(null, null, null, namespace,
					className, null), null);
		} else {
			ii = mClient.enumerateInstances(new CIMObjectPath(currentPath.getScheme(),
					currentPath.getHost(), currentPath.getPort(), namespace, className, null), null);
		}

		ArrayList<CIMInstance> list = OperationUtils.iteratorToInstanceArrayList(ii);

		// No candidates: the user is told, and the call ends the same way as a cancelled
		// selection.
		if(list.isEmpty()) {
			MsgDialog.showInfoMessage("Cannot find any instance of " + className +
					" from " + namespace + " namespace");
			throw new CancellationException(STR_CANCEL_EXIT_PRESSED);
		}

		ValuedElementDialog_reference referenceDialog =
				new ValuedElementDialog_reference(cimvalue, list, mIsValueEditable);

		referenceDialog.setVisible(true);

		if( null == referenceDialog.getValue() ) {
			// nothing was selected or the user pressed the Cancel button.
			throw new CancellationException(STR_CANCEL_EXIT_PRESSED);
		}

		// Returns the path the user selected, which was just checked to be non-null.
		return referenceDialog.getValue();
	}

	/**
	 * Show dialog for String Property Type
	 *
	 */
	protected  String useStringPropValueDialog(final CIMValuedElement<?> cimvalue) throws CancellationException {

		String value = null;
		ValuedElementDialog_stringAndNums stringDialog =
				new ValuedElementDialog_stringAndNums(cimvalue, cimvalue.getValue(), mIsValueEditable);

		stringDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		stringDialog.setVisible(true);

		value = stringDialog.getValue();

		// An empty string is reported as null, meaning no value was entered.
		if(value.equals(EMPTY)) {
			return null;
		}

		return value;
	}
}
