/*
 * Checks EntEncode in three ways. Encoding must change the text and decoding must restore it. main
 * must print a fixed sample before encoding, after encoding and after decoding. Input too short
 * for the format must give the format error message.
 */
package taldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class EntEncodeTest {

	@Test
	public void decodeGivesBackTheEncodedText() {
		EntEncode entEncode = new EntEncode();
		String text = "客户 ABC-123 注册";
		String encoded = entEncode.encodeRegister(text);
		assertNotEquals(text, encoded);
		assertEquals(text, entEncode.decodeRegister(encoded));
	}

	@Test
	public void mainPrintsTheTextEncodedAndDecoded() throws Exception {
		String out = TestSupport.captureOut(() -> EntEncode.main(new String[0]));
		assertTrue(out.contains("加密前信息=12324345\n"));
		Matcher encoded = Pattern.compile("加密后信息=(\\d+) (\\S+)").matcher(out);
		assertTrue(encoded.find());
		// The encoded line gives a length and then the text, and the length must equal the text's
		// character count.
		assertEquals(Integer.parseInt(encoded.group(1)), encoded.group(2).length());
		assertNotEquals("12324345", encoded.group(2));
		assertTrue(out.contains("解密后信息=12324345\n"));
	}

	@Test
	public void textShorterThanFourCharactersIsNotInTheFormat() {
		// Three characters is below the four the test name treats as the minimum.
		assertEquals("密文不符合EntEncode格式！", new EntEncode().decodeRegister("abc"));
	}
}
