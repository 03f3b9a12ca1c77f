package com.ws.dmtf.mr;

/**
 * Valid message element types
 * 
 *
 */
public enum MessageElementType {
	/**
	 * Message.getJavaString emits text only for STATIC elements and expected DYNAMIC ones.
	 */
	STATIC, DYNAMIC, REPEAT_DYNAMIC;
}
