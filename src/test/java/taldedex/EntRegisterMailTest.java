/*
 * Checks EntRegister's licence getters and the notice mail sent when registration fails. Delivery
 * goes to a local GreenMail SMTP server on port 25 with authentication off. Each test deletes the
 * licence file, empties ts_sysreg, ts_mailparam and tm_mail, sets the Register coding counter to 0
 * and inserts one registration row, so mail and record counts start at zero. Only tests that
 * expect delivery start GreenMail, and it is stopped after each one.
 */
package taldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

// smtp.ismail.cn is this machine through example/hosts (jdk.net.hosts.file)
public class EntRegisterMailTest {

	private GreenMail smtp;

	@BeforeClass
	public static void settings() throws Exception {
		TestSupport.writeSettings();
	}

	@Before
	public void registrationRow() throws Exception {
		TestSupport.licence.delete();
		for (String table : new String[] { "ts_sysreg", "ts_mailparam", "tm_mail" }) {
			TestSupport.update("delete from " + table);
		}
		// Resets the Register counter so every test starts from the same value.
		TestSupport.update("update ts_codingrule set c_maxnum = ? where c_type = ?", "0", "Register");
		TestSupport.update("insert into ts_sysreg values (?,?,?,?,?,?,?,?,?)",
				"测试客户", "pwd", "admin", "2025-01-01", "N", "2025-06-30", "30", "CPU-T-01", "REG-T-01");
	}

	@After
	public void stopSmtp() {
		if (smtp != null) {
			smtp.stop();
		}
	}

	private void startSmtp() {
		smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		smtp.start();
	}

	@Test
	public void gettersGiveTheLicenceFilesValuesElseTheOlderFormats() throws Exception {
		EntRegister entRegister = new EntRegister();
		// With no licence file the getters give user count 0, empty modules, customer and MAC, PDA
		// count 0, and N for phone and mpqnw registration.
		assertEquals(Arrays.asList("0", "", "", "", "0", "N", "N"), getters(entRegister));
		// The prepended Phone_flg 1 with a past date makes getPhoneRegister E, and the other
		// values come from FOREIGN.
		TestSupport.writeLicence("Phone_flg=[1]PhoneExpiration_date=[2020-01-01]" + EntRegisterInfoTest.FOREIGN);
		entRegister = new EntRegister();
		assertEquals(Arrays.asList("25", "1,4", "测试客户", "00-00-5E-00-53-10", "5", "E", "N"), getters(entRegister));
	}

	private static List<String> getters(EntRegister r) {
		return Arrays.asList(r.getUserCount(), r.getModId(), r.getCusid(), r.getMac(), r.getPdaUserCount(),
				r.getPhoneRegister(), r.getMpqnwRegister());
	}

	@Test
	public void failedRegistrationMailsTwoNoticesAndRecordsThem() throws Exception {
		startSmtp();
		EntRegister entRegister = new EntRegister();
		// With no licence file and the inserted row, getRegister returns N and sends exactly one
		// notice.
		assertEquals("N", entRegister.getRegister());
		assertEquals(1, smtp.getReceivedMessages().length);
		MimeMessage notice = smtp.getReceivedMessages()[0];
		assertTrue(notice.getSubject().contains("测试客户"));
		String body = (String) notice.getContent();
		for (String value : new String[] { "REG-T-01", "测试客户", "CPU-T-01" }) {
			assertTrue(value, body.contains(value));
		}
		// Rebuilds each MAC in EntPhyAdd's format and reads every non-loopback address, requiring
		// the notice body to list them all.
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (ni.getHardwareAddress() != null) {
				StringBuilder mac = new StringBuilder();
				for (byte b : ni.getHardwareAddress()) {
					mac.append(mac.length() == 0 ? "" : "-").append(String.format("%02X", b));
				}
				assertTrue(mac.toString(), body.contains(mac));
			}
			for (InetAddress address : Collections.list(ni.getInetAddresses())) {
				assertTrue(address.toString(), address.isLoopbackAddress() || body.contains(address.getHostAddress()));
			}
		}
		String param = "select c_listno, c_mailsmtpport from ts_mailparam where c_user = 'enter' and c_type = 'U'";
		List<List<String>> params = TestSupport.query(param);
		assertEquals(1, params.size());
		// The notice is recorded once in tm_mail, under the outbox folder with the sent subject.
		assertEquals(Arrays.asList(Arrays.asList("发件箱", notice.getSubject())), TestSupport.query("select c_folder, c_subject from tm_mail"));

		// After the stored port is set to 0 and a second call sends again, the same c_listno shows
		// 25. The existing ts_mailparam row is therefore updated rather than a second one added.
		TestSupport.update("update ts_mailparam set c_mailsmtpport = ?", "0");
		entRegister.getRegister();
		assertEquals(2, smtp.getReceivedMessages().length);
		assertEquals(Arrays.asList(Arrays.asList(params.get(0).get(0), "25")), TestSupport.query(param));
		assertEquals(2, TestSupport.query("select * from tm_mail").size());

		// A third call adds neither a message nor a tm_mail row.
		entRegister.getRegister();
		assertEquals(2, smtp.getReceivedMessages().length);
		assertEquals(2, TestSupport.query("select * from tm_mail").size());
	}

	@Test
	public void failedLicenceFileMailsItsNoticeToo() throws Exception {
		TestSupport.writeLicence(EntRegisterInfoTest.FOREIGN);
		startSmtp();
		// A licence file for a foreign MAC gives O and still mails one notice.
		assertEquals("O", new EntRegister().getRegister());
		assertEquals(1, smtp.getReceivedMessages().length);
	}

	@Test
	public void noticeThatCannotBeSentIsNotRecorded() throws Exception {
		// No SMTP server is started, so sending fails and Mail logs an ERROR. Neither ts_mailparam
		// nor tm_mail gets a row.
		String out = TestSupport.captureOut(() -> assertEquals("N", new EntRegister().getRegister()));
		assertTrue(out.contains("ERROR") && out.contains("Mail.sendoutEx()"));
		assertTrue(TestSupport.query("select * from ts_mailparam").isEmpty());
		assertTrue(TestSupport.query("select * from tm_mail").isEmpty());
	}
}
