/*
 * Pools JDBC connections by pool key and opens new ones from the SystemConfig settings name.url,
 * name.user and name.password. A single lazily built instance loads SystemConfig in its
 * constructor, so the settings are read before any pool is used. Callers take a connection with
 * getConnection and hand it back with freeConnection(key, con). getConnection reuses the most
 * recently returned connection that still passes isValid, and otherwise opens a new one. Tenant
 * connections are kept under the key name+tenant but opened with name's settings.
 */
package common.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taldedex.SystemConfig;

// 数据库连接池：池P的设置取自xy.properties的P.url、P.user、P.password
public class DBConnectionManager {

	private static DBConnectionManager instance = null;

	/**
	 * Maps a pool key to its idle connections. freeConnection adds to a list and
	 * takeFreeConnection removes from it, and both are synchronized on this instance.
	 */
	private final Map<String, List<Connection>> freeConnections = new HashMap<String, List<Connection>>();

	private DBConnectionManager() {
		SystemConfig.loadConfig();
	}

	public static synchronized DBConnectionManager getInstance() {
		if (instance == null) {
			instance = new DBConnectionManager();
		}
		return instance;
	}

	public Connection getConnection(String name) throws SQLException {
		Connection con = takeFreeConnection(name);
		return con != null ? con : newConnection(name);
	}

	// 租户连接：池名为name+tenant，以name的设置打开，默认schema为tenant
	public Connection getConnection(String name, String tenant) throws SQLException {
		// The key is name+tenant, so pool "enter" with tenant "DBA" gives "enterDBA". Callers must
		// free under the same key, as DBManipulation1 and MailInfSesBean do. setCatalog runs only
		// on newly opened connections; a reused one comes back as it was freed.
		Connection con = takeFreeConnection(name + tenant);
		if (con == null) {
			con = newConnection(name);
			con.setCatalog(tenant);
		}
		return con;
	}

	public synchronized void freeConnection(String name, Connection con) {
		freeConnections.computeIfAbsent(name, k -> new ArrayList<Connection>()).add(con);
	}

	/**
	 * Closes the connection rather than adding it to any free list; null is ignored.
	 */
	public void freeConnection(Connection con) throws SQLException {
		if (con != null) {
			con.close();
		}
	}

	private synchronized Connection takeFreeConnection(String name) throws SQLException {
		List<Connection> list = freeConnections.get(name);
		while (list != null && !list.isEmpty()) {
			// Takes from the end of the list, so the last connection returned is reused first. One
			// that fails the two-second isValid check is closed and dropped, and the loop tries
			// the next.
			Connection con = list.remove(list.size() - 1);
			if (con.isValid(2)) {
				return con;
			}
			con.close();
		}
		return null;
	}

	private Connection newConnection(String name) throws SQLException {
		String strUrl = SystemConfig.getValue(name + ".url");
		// A missing or empty url fails here with an SQLException naming the pool, before
		// DriverManager is called.
		if (strUrl == null || strUrl.equals("")) {
			throw new SQLException("连接池" + name + "未设置：xy.properties缺少" + name + ".url");
		}
		return DriverManager.getConnection(strUrl, SystemConfig.getValue(name + ".user"),
				SystemConfig.getValue(name + ".password"));
	}
}
