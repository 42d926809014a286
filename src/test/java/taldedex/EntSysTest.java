/*
 * Runs EntSys.setEntSys with settings written by TestSupport while the registration server gives
 * no answer. Each test deletes the licence file and the offline cache entline.log, and writes
 * system.properties with a weixin URL. start puts an empty mailreceivePassage first so EntSys uses
 * its default unless a later line sets it, then captures what setEntSys prints. The cache tests
 * write an AES text from Utils.encryptAES that supplies the registration when the server is
 * silent.
 */
package taldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import common.utils.Utils;

// rfserver (example/xy.properties) points at a port of this machine where nothing answers
public class EntSysTest {

	private static final File cache = new File("entline.log");

	// the 19 fields of a registration, for a MAC from the documentation range, every date past
	private static final String REGISTRATION = String.join("<ent>", "Y", "00-00-5E-00-53-11", "2025-01-31", "Y",
			"2025-01-31", "N", "", "1,2,5", "3", "12", "Y", "2025-01-31", "", "2025-01-31", "N", "", "1", "", "");

	@Before
	public void files() throws Exception {
		TestSupport.licence.delete();
		cache.delete();
		TestSupport.write("system.properties", "entweixinURL=http://weixin.test.example/\n");
	}

	private static String start(String... settings) throws Exception {
		String[] lines = new String[settings.length + 1];
		// A later mailreceivePassage line overrides this empty one, as the value 4 in
		// settingsFollowTheirRules shows.
		lines[0] = "mailreceivePassage=";
		System.arraycopy(settings, 0, lines, 1, settings.length);
		TestSupport.writeSettings(lines);
		return TestSupport.captureOut(EntSys::setEntSys);
	}

	@Test
	public void startWithNoAnswerAndNoCacheLeavesTheSystemUnregistered() throws Exception {
		String out = start("weburl=http://crm.test.example/");
		assertTrue(out.contains("EntSys weburl=http://crm.test.example/\n"));
		// The registration state must be printed before the weixin URL.
		assertTrue(out.indexOf("EntSys entweixinURL=http://weixin.test.example/") > out.indexOf("EntSys sysRegister=O"));
		// With no answer and no cache the state is O, 0 users, no modules and passage 1.
		assertEquals(Arrays.asList("O", "0", "", "1"),
				Arrays.asList(EntSys.getSysRegister(), EntSys.getUserCount(), EntSys.getModId(), EntSys.getMailreceivePassage()));
	}

	@Test
	public void offlineCacheStandsInForTheServer() throws Exception {
		TestSupport.write(cache.getName(), Utils.encryptAES(REGISTRATION, "enter-offilne"));
		start();
		// The cache gives 12 users, 3 PDA users, modules 1,2,5 and passage 2, with phone and
		// customs E because every date in it is past.
		assertEquals(Arrays.asList("12", "3", "1,2,5", "2", "O", "E", "E"), state());

		byte[] saved = Files.readAllBytes(cache.toPath());
		// updateEntSys must keep the same state and leave the cache bytes unchanged.
		EntSys.updateEntSys();
		assertEquals(Arrays.asList("12", "3", "1,2,5", "2", "O", "E", "E"), state());
		assertTrue(Arrays.equals(saved, Files.readAllBytes(cache.toPath())));

		// With 40 users instead of 12, the passage rises from 2 to 5.
		TestSupport.write(cache.getName(), Utils.encryptAES(REGISTRATION.replace("<ent>12<ent>", "<ent>40<ent>"), "enter-offilne"));
		start();
		assertEquals("5", EntSys.getMailreceivePassage());

		// A cache encrypted under another key cannot be decrypted, so the state falls back to the
		// unregistered values.
		TestSupport.write(cache.getName(), Utils.encryptAES(REGISTRATION, "another key"));
		start();
		assertEquals(Arrays.asList("0", "0", "", "1", "O", "N", "N"), state());
	}

	private static List<String> state() {
		return Arrays.asList(EntSys.getUserCount(), EntSys.getPdaUserCount(), EntSys.getModId(), EntSys.getMailreceivePassage(),
				EntSys.getSysRegister(), EntSys.getPhoneRegister(), EntSys.getCustoms());
	}

	@Test
	public void settingsFollowTheirRules() throws Exception {
		start("mailbody_segmentation=enter[1:1000];enter2[1001:]", "trkbody_segmentation=usr[0:500]", "mailreceivePassage=4",
				"edmpass=" + Base64.getEncoder().encodeToString("edm-pass".getBytes(StandardCharsets.UTF_8)),
				"weburl =  http://crm.test.example/  ");
		// 1000 falls in enter[1:1000] and 5000 in the open-ended enter2[1001:], while 0 fits no
		// range and gives "".
		assertEquals(Arrays.asList("enter", "enter2", ""), Arrays.asList(EntSys.getMailbody_segmentation(1000),
				EntSys.getMailbody_segmentation(5000), EntSys.getMailbody_segmentation(0)));
		// 600 is past usr[0:500], so it gives "".
		assertEquals(Arrays.asList("usr", ""), Arrays.asList(EntSys.getTrkbody_segmentation(20), EntSys.getTrkbody_segmentation(600)));
		// The variants without "body" give the first segment's name.
		assertEquals(Arrays.asList("enter", "usr"), Arrays.asList(EntSys.getMail_segmentation(20), EntSys.getTrk_segmentation(20)));
		assertEquals("4", EntSys.getMailreceivePassage());
		// edmpass is stored Base64-encoded and returned decoded, the same on every call.
		assertEquals("edm-pass", EntSys.getEdmpass());
		assertEquals("a second call gives the same password", "edm-pass", EntSys.getEdmpass());

		EntSys.addIpToIpList("192.0.2.7");
		EntSys.addIpToIpList("192.0.2.7");
		// Adding the same IP twice keeps one copy.
		assertEquals(1, Collections.frequency(EntSys.getIpToIpList(), "192.0.2.7"));

		SystemConfig.loadConfig();
		// The value is read back without the spaces written around it in the file.
		assertEquals("http://crm.test.example/", SystemConfig.getValue("weburl"));
	}
}
