/*
 * Prepares the files a test run reads and reaches the database through pool "enter". writeSettings
 * rebuilds xy.properties from the example settings, found under the basedir system property, plus
 * the test's lines. writeLicence writes EntLicense.dat through EntRegisterInfo's encoder. update
 * and query each open their own connection and close it when done.
 */
package taldedex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import common.db.DBConnectionManager;

// The tests' working directory (target/run), its files, and the database of pool "enter".
final class TestSupport {

	static final File licence = new File("EntLicense.dat");

	// xy.properties: the runs' settings (example/xy.properties), then the test's own lines
	static void writeSettings(String... lines) throws Exception {
		// Requires the basedir system property; without it Paths.get fails with a
		// NullPointerException.
		String text = new String(Files.readAllBytes(Paths.get(System.getProperty("basedir"), "example", "xy.properties")), StandardCharsets.UTF_8);
		// The test lines follow the example text directly, so that text must end with a newline or
		// the first line joins its last one.
		write("xy.properties", text + String.join("\n", lines) + "\n");
	}

	static void write(String name, String text) throws Exception {
		// The relative name resolves against the working directory, and any existing file is
		// replaced.
		Files.write(Paths.get(name), text.getBytes(StandardCharsets.UTF_8));
	}

	// EntLicense.dat holding the fields, encoded by EntRegisterInfo's own encoder
	static void writeLicence(String fields) throws Exception {
		Method encode = EntRegisterInfo.class.getDeclaredMethod("encodeRegister", String.class);
		// getDeclaredMethod finds the encoder even when it is not public; setAccessible lets
		// invoke call it.
		encode.setAccessible(true);
		write(licence.getName(), (String) encode.invoke(new EntRegisterInfo(), fields));
	}

	interface Action {
		void run() throws Exception;
	}

	// what the action prints to standard output
	static String captureOut(Action action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			action.run();
		} finally {
			// Restored in finally, so a failing action still leaves System.out intact and its
			// exception propagates.
			System.setOut(out);
		}
		String text = bytes.toString("UTF-8");
		// Echoes the captured text so it still appears in the test log.
		out.print(text);
		return text;
	}

	static void update(String sql, Object... params) throws Exception {
		try (Connection con = DBConnectionManager.getInstance().getConnection("enter"); PreparedStatement ps = prepare(con, sql, params)) {
			ps.executeUpdate();
		}
	}

	static List<List<String>> query(String sql, Object... params) throws Exception {
		List<List<String>> rows = new ArrayList<List<String>>();
		try (Connection con = DBConnectionManager.getInstance().getConnection("enter"); PreparedStatement ps = prepare(con, sql, params);
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				List<String> row = new ArrayList<String>();
				// Every column is read as a string; an SQL NULL becomes a null element.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.add(rs.getString(i));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private static PreparedStatement prepare(Connection con, String sql, Object... params) throws Exception {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			// JDBC parameters are 1-based, so params[0] binds the first placeholder.
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}
}
