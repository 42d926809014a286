/*
 * Keeps configuration as a lazily created singleton map of strings. loadConfig fills it from
 * xy.properties in the working directory, and the static getters and setters read and write it in
 * memory only. getValue returns null for a key until loadConfig has put it there.
 */
package taldedex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class SystemConfig extends HashMap<String, String> {

	private SystemConfig() {

	}

	/**
	 * 文件
	 */
	private static String configPath = System.getProperty("user.dir") + File.separator + "xy.properties";
	
	/**
	 * 流
	 */
	private static InputStream is = null;

	private static volatile SystemConfig systemConfig = null;

	/**
	 * Double-checked locking: the volatile field lets other threads see the fully built instance
	 * without entering the lock.
	 */
	public static SystemConfig getInstance() {
		if (systemConfig == null) {
			synchronized (SystemConfig.class) {
				if (systemConfig == null) {
					systemConfig = new SystemConfig();
				}
			}
		}
		return systemConfig;
	}
	
	public static String getValue(String key) {
		getInstance();
		return systemConfig.get(key);
	}

	public static boolean setValue(String key, String value) {
		boolean flag = false;
		try {
			getInstance();
			systemConfig.put(key, value);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static boolean containsKeyForSystemConfig(String key) {
		boolean flag = false;
		try {
			getInstance();
			flag = systemConfig.containsKey(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Entries are added on top of what the map already holds; repeated calls overwrite matching
	 * keys but never remove old ones. Keys and values are trimmed, so a value of "b " is stored as
	 * "b".
	 */
	public static void loadConfig() {
		try {
			Properties properties = new Properties();
			is = new FileInputStream(configPath);
			properties.load(is);
			Enumeration<?> enu = properties.propertyNames();
			SystemConfig systemConfig = SystemConfig.getInstance();
			if (systemConfig != null) {
				while (enu.hasMoreElements()) {
					String key = (String) enu.nextElement();
					key = key.trim();
					String value = properties.getProperty(key);
					if (value == null) {
						value = "";
					} else {
						value =value.trim();
					}
					systemConfig.put(key, value);
				}

			}

		} catch (IOException e) {
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd");
			e.printStackTrace();
		} finally {
			try {
				// The stream is a static field shared by every call, and it is closed here whether
				// loading succeeded or not.
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
