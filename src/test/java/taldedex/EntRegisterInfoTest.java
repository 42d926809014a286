/*
 * Writes licence files through TestSupport and checks how EntRegisterInfo reads them. No file
 * gives N. A file for a MAC not on this machine gives O while its fields still parse. A file
 * changed after encoding gives O and prints a tampering message. A past expiry date gives E. Each
 * test first deletes the licence file so that no test sees another's.
 */
package taldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class EntRegisterInfoTest {

	// a licence without a term, for a MAC from the documentation range
	static final String FOREIGN = "Customer_Name=[测试客户]Number_of_Users=[25]ModId=[1,4]PDA_users=[5]"
			+ "Hardware_information=[00-00-5E-00-53-10]Expiration_date_flg=[]Expiration_date=[]";

	@Before
	public void removeLicence() {
		TestSupport.licence.delete();
	}

	@Test
	public void noLicenceFileIsUnregistered() {
		assertEquals("N", new EntRegisterInfo().GetLicenseStatus());
	}

	@Test
	public void licenceForAMacNotOnThisMachineFails() throws Exception {
		TestSupport.writeLicence(FOREIGN);
		EntRegisterInfo info = new EntRegisterInfo();
		assertEquals("O", info.GetLicenseStatus());
		assertEquals("测试客户", info.getCusid());
		// The bracketed values come back as plain strings, without the brackets.
		assertEquals("25", info.GetNumberofUsers());
		assertEquals("5", info.GetPDAusers());
		assertEquals("1,4", info.GetModId());
		assertEquals("00-00-5E-00-53-10", info.getMac());
	}

	@Test
	public void licenceChangedAfterEncodingFails() throws Exception {
		TestSupport.writeLicence(FOREIGN);
		String text = new String(Files.readAllBytes(TestSupport.licence.toPath()), "UTF-8");
		// The last character is replaced by A, or by B when it already is A, so exactly one
		// character always changes.
		char last = text.charAt(text.length() - 1);
		TestSupport.write(TestSupport.licence.getName(), text.substring(0, text.length() - 1) + (last == 'A' ? 'B' : 'A'));
		String out = TestSupport.captureOut(() -> assertEquals("O", new EntRegisterInfo().GetLicenseStatus()));
		assertTrue(out.contains("注册信息被篡改"));
	}

	@Test
	public void licencePastItsExpirationDateIsExpired() throws Exception {
		// Flag 1 turns on the date check. The MAC is still foreign, yet E is expected, so the
		// expiry result is reported ahead of O.
		TestSupport.writeLicence("Customer_Name=[测试客户]Number_of_Users=[25]Hardware_information=[00-00-5E-00-53-10]"
				+ "Expiration_date_flg=[1]Expiration_date=[2020-01-01]");
		assertEquals("E", new EntRegisterInfo().GetLicenseStatus());
	}

	@Test
	public void mainPrintsTheSampleEncodedThenEachFieldThenTheStatus() throws Exception {
		String out = TestSupport.captureOut(() -> EntRegisterInfo.main(new String[0]));
		// (?s) lets .* cross line breaks. The encoded text must start with 32 lowercase hex
		// characters and continue with more non-space characters.
		assertTrue(out.matches("(?s).*加密后信息=\\d+ [0-9a-f]{32}\\S+\n.*"));
		for (String field : new String[] { "Customer_Name=示例客户", "Number_of_Users=50", "ModId=1,2,3", "PDA_users=10",
				"Hardware_information=00-00-5E-00-53-01", "Expiration_date_flg=1", "Expiration_date=2013-05-14" }) {
			assertTrue(field, out.contains(field + "\n"));
		}
		// main's sample ends unregistered on this machine.
		assertTrue(out.contains("registerFlg=N\n"));
	}
}
