/*
 * Static helpers that turn CIM data types and values into display text and pick optional row
 * icons; getWBEMLogo supplies the dialog icon through the ImageFactory cache.
 */
package com.ws.wbemworkshop.common.utilities;

import com.ws.wbemworkshop.common.Messages;

import java.awt.Image;
import java.net.URL;

import javax.cim.CIMDataType;
import javax.cim.CIMQualifier;
import javax.swing.ImageIcon;

public class PluginUtils {
	public static String dataTypeString(CIMDataType dt) {
		// Null gives the empty string; an array type gets [] appended to the type's own text.
		String res = "";
		if (null != dt) {
			res = dt.toString();
			if (dt.isArray()) {
				res += "[]";
			}
		}
		return res;
	}

	public static String objectToString(Object object) {
		String result = "";
		if (null != object) {
			// Example: {"a", null, 5} yields ["a", 5]. Strings are quoted and escaped, nulls are
			// skipped, and each element is followed by ", ". The buffer ["a", 5, is ten
			// characters, over three, so its trailing ", " is removed before the closing bracket;
			// an empty array yields [].
			if (object instanceof Object[]) {
				StringBuilder sb = new StringBuilder();
				Object[] objects = (Object[])object;
				sb.append("[");
				for (Object object2 : objects) {
					if (null != object2) {
						if (object2 instanceof String) {
							sb.append("\"" + fixEscapeChars((String)object2)
									+ "\", ");
						} else {
							sb.append(object2.toString() + ", ");
						}
					}
				}
				int len = sb.length();
				if (len > 3) {
					sb.delete(len - 2, len);
				}
				sb.append("]");
				result = sb.toString();
			} else if (object instanceof String) {
				result = fixEscapeChars((String)object);
			} else {
				result = object.toString();
			}
		}

		return result;
	}

	public static String fixEscapeChars(String text) {
		String r = null;
		if (null != text) {
			int l = text.length();
			StringBuffer s = new StringBuffer(l);
			for (int i = 0; i < l; ++i) {
				switch (text.charAt(i)) {
				case '\b':
					s.append("\\b");
					break;

				case '\t':
					s.append("\\t");
					break;

				case '\n':
					s.append("\\n");
					break;

				case '\f':
					s.append("\\f");
					break;

				case '\r':
					s.append("\\r");
					break;

				case '"':
					s.append("\\\"");
					break;

				case '\\':
					s.append("\\\\");
					break;

				case '\'':
					s.append("\\'");
					break;

				// NUL characters are dropped rather than escaped.
				case '\0':
					break;

				default:
					char ch = text.charAt(i);
					if (ch >= 0x0020 && ch <= 0x007e) // Printable ASCII set
					{
						s.append(ch);
					} else // Not in printable range in ASCII
					{
						// Other characters become \x plus four hex digits, left-padded with zeros:
						// é (0xE9) gives hex e9 and padding 00, so \x00e9. A char never needs more
						// than four hex digits, so the substring index stays non-negative.
						String ss = java.lang.Integer.toString(ch, 16);
						s.append("\\x" + "0000".substring(ss.length()) + ss);
					}
				}
			}
			r = s.toString();
		}
		return r;
	}

	/**
	 * Returns an ImageIcon typed as Object, or null when isKey is false or loading fails; these
	 * icon helpers load afresh on each call rather than through the ImageFactory cache.
	 */
	public static Object getKeyImg(boolean isKey) {
		if (isKey) {
			try {
				URL imageURL = Messages.class.getResource(ImageFactory.IMAGE_KEY);
				return new ImageIcon(imageURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Object getExpImg(CIMQualifier<?> expQuali) {
		// The qualifier value is cast and unboxed outside the try, so it must be a non-null
		// Boolean.
		if (null != expQuali
				&& ((Boolean)(expQuali.getValue())).booleanValue() == true) {
			try {
				URL imageURL = Messages.class.getResource("/com/ws/wbemworkshop/common/images/experimental.gif");
				return new ImageIcon(imageURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static Object getInhImg(boolean isInherited) {
		if (isInherited) {
			try {
				URL imageURL = Messages.class.getResource("/com/ws/wbemworkshop/common/images/inherited.gif");
				return new ImageIcon(imageURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Image getWBEMLogo() {
		try {
			return ImageFactory.getImage(ImageFactory.IMAGE_WBEMLOGO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
