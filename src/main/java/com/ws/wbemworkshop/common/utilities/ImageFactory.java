/*
 * Loads images from classpath resource paths and caches them by path in a static map. getIcon and
 * getImage both go through doGetImage on a cache miss and then read from the map. As a result each
 * path is loaded once, and later calls share the same ImageIcon.
 */
package com.ws.wbemworkshop.common.utilities;

import com.ws.wbemworkshop.common.Messages;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * An image factory for this plugin
 * 
 */
public class ImageFactory {
	/**
	 * Absolute classpath paths; each is used both as the resource name and as the cache key.
	 */
	public static final String IMAGE_APPLY_CR = "/com/ws/wbemworkshop/common/images/applyCR.gif";
	public static final String IMAGE_FIND_CLASS = "/com/ws/wbemworkshop/common/images/find_class.gif";
	public static final String IMAGE_KEY = "/com/ws/wbemworkshop/common/images/key.gif";

	public static final String IMAGE_CONFIG = "/com/ws/wbemworkshop/common/images/config.gif";
	public static final String IMAGE_FINE = "/com/ws/wbemworkshop/common/images/fine.gif";
	public static final String IMAGE_FINER = "/com/ws/wbemworkshop/common/images/finer.gif";
	public static final String IMAGE_FINEST = "/com/ws/wbemworkshop/common/images/finest.gif";
	public static final String IMAGE_INFO = "/com/ws/wbemworkshop/common/images/info.gif";
	public static final String IMAGE_PASS = "/com/ws/wbemworkshop/common/images/pass.gif";
	public static final String IMAGE_ROLLER = "/com/ws/wbemworkshop/common/images/roller.gif";
	public static final String IMAGE_SEVERE = "/com/ws/wbemworkshop/common/images/severe.gif";
	public static final String IMAGE_WBEMLOGO = "/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png";

	public static final String IMAGE_FAIL = "/com/ws/wbemworkshop/common/images/fail.png";
	public static final String IMAGE_FILTER = "/com/ws/wbemworkshop/common/images/filter.png";
	public static final String IMAGE_REFRESH = "/com/ws/wbemworkshop/common/images/refresh.png";
	public static final String IMAGE_SEARCH = "/com/ws/wbemworkshop/common/images/search.png";
	public static final String IMAGE_WARNING = "/com/ws/wbemworkshop/common/images/warning.png";

	/**
	 * Only successful loads are stored, so a path that failed is tried again on its next request.
	 */
	private static Map<String, ImageIcon> mImages = new HashMap<String, ImageIcon>();

	private static void doGetImage(String imgFullName) {
		// The leading slash makes getResource treat the path as absolute rather than relative to
		// the package of Messages. A missing resource gives a null URL, the ImageIcon constructor
		// then throws, and the callers catch that.
		URL imageURL = Messages.class.getResource(imgFullName);
		ImageIcon icon = new ImageIcon(imageURL);
		mImages.put(imgFullName, icon);
	}

	public static ImageIcon getIcon(String imgFullName) {
		try {
			if (!mImages.containsKey(imgFullName)) {
				doGetImage(imgFullName);
			}

			return mImages.get(imgFullName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Image getImage(String imgFullName) {
		try {
			if (!mImages.containsKey(imgFullName)) {
				doGetImage(imgFullName);
			}

			// Returns the AWT Image backing the cached icon; on any load failure the exception is
			// printed and null is returned.
			return mImages.get(imgFullName).getImage();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
