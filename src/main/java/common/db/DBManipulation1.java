/*
 * Runs SQL on one connection taken at construction from the pool and tenant, and gives it back
 * under the same key on disConnect. execUpdate and execSQL must be called before disConnect,
 * because disConnect clears the connection.
 */
package common.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

// 按连接池与租户执行SQL
public class DBManipulation1 {

	private final DBConnectionManager manager = DBConnectionManager.getInstance();
	private final String poolName;
	private Connection connection;

	public DBManipulation1(String pool, String tenant) throws SQLException {
		// Matches the key DBConnectionManager.getConnection(pool, tenant) takes from, so a freed
		// connection can be reused by the next instance for that tenant.
		this.poolName = pool + tenant;
		this.connection = manager.getConnection(pool, tenant);
	}

	public int execUpdate(String sql) throws SQLException {
		try (Statement stmt = connection.createStatement()) {
			return stmt.executeUpdate(sql);
		}
	}

	// 每行一个ArrayList，含该行前columns列的值
	public ArrayList execSQL(String sql, int columns) throws SQLException {
		ArrayList rows = new ArrayList();
		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				ArrayList row = new ArrayList();
				// JDBC columns start at 1, and each value is read with getString, so a row holds
				// Strings or nulls. A columns value above the result's column count makes
				// getString throw SQLException.
				for (int i = 1; i <= columns; i++) {
					row.add(rs.getString(i));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	public void disConnect() {
		// A second call does nothing, since the first one clears the field.
		if (connection != null) {
			manager.freeConnection(poolName, connection);
			connection = null;
		}
	}
}
