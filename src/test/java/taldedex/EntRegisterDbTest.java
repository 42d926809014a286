/*
 * Runs EntRegister's queries against the database set up by TestSupport. Before each test,
 * ts_verify, ts_sysreg and ts_sysinf are emptied so that rows left by other tests cannot change
 * the results.
 */
package taldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EntRegisterDbTest {

	@BeforeClass
	public static void settings() throws Exception {
		// Settings are written once for the class, before any test touches a table.
		TestSupport.writeSettings();
	}

	@Before
	public void emptyTables() throws Exception {
		for (String table : new String[] { "ts_verify", "ts_sysreg", "ts_sysinf" }) {
			TestSupport.update("delete from " + table);
		}
	}

	@Test
	public void getVerifyGivesFiveValuesForEachRowOfThatTableAndColumn() throws Exception {
		String insert = "insert into ts_verify values (?,?,?,?,?)";
		// Two of the four rows match tc_customer and c_name. The c_tel row and the tc_contact row
		// must be left out.
		TestSupport.update(insert, "tc_customer", "c_name", "Y", "Y", "N");
		TestSupport.update(insert, "tc_customer", "c_tel", "N", "N", "N");
		TestSupport.update(insert, "tc_customer", "c_name", "N", "Y", "Y");
		TestSupport.update(insert, "tc_contact", "c_name", "Y", "N", "N");
		EntRegister entRegister = new EntRegister();
		// The two matching rows' five values each are expected flattened into one list, in the
		// order the rows were inserted.
		assertEquals(Arrays.asList("tc_customer", "c_name", "Y", "Y", "N", "tc_customer", "c_name", "N", "Y", "Y"),
				entRegister.getVerify("tc_customer", "c_name"));
		// A column with no rows gives an empty list rather than null.
		assertTrue(entRegister.getVerify("tc_customer", "c_fax").isEmpty());
	}

	@Test
	public void getSysregGivesNineValuesPerRowInColumnOrder() throws Exception {
		TestSupport.update("insert into ts_sysreg values (?,?,?,?,?,?,?,?,?)",
				"测试客户", "pwd", "admin", "2025-01-01", "N", "2025-06-30", "30", "CPU-T-01", "REG-T-01");
		assertEquals(Arrays.asList("测试客户", "pwd", "admin", "2025-01-01", "N", "2025-06-30", "30", "CPU-T-01", "REG-T-01"),
				new EntRegister().getSysreg());
	}

	@Test
	public void showSysVersionPrintsNothingForASystemNumberItDoesNotKnow() throws Exception {
		// The row's system name is one showSysVersion does not match, so its version 9.1 must not
		// appear in the output.
		TestSupport.update("insert into ts_sysinf values (?,?)", "OtherSystem", "9.1");
		String out = TestSupport.captureOut(() -> new EntRegister().showSysVersion());
		assertFalse(out.contains("9.1"));
	}
}
