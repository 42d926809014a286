/*
 * Points the enter pool at a port where no server listens. EntRegister.getVerify must then raise
 * an EJBException whose message starts with the database-error label, and must log an ERROR line
 * naming the method.
 */
package taldedex;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.ejb.EJBException;

import org.junit.Test;

import doclib.ExceptionHandle;

public class EntRegisterDbDownTest {

	@Test
	public void getVerifyThrowsTheHandledDatabaseErrorWhenTheServerIsDown() throws Exception {
		// nothing listens on port 1 of this machine
		TestSupport.writeSettings("enter.url=jdbc:mariadb://localhost:1/DBA");
		String out = TestSupport.captureOut(() -> {
			try {
				new EntRegister().getVerify("tc_customer", "c_name");
				fail("no EJBException");
			} catch (EJBException ex) {
				// exceptionHandle(3, "") gives only the label and colon, so startsWith checks the
				// prefix whatever the driver reports.
				assertTrue(ex.getMessage(), ex.getMessage().startsWith(ExceptionHandle.exceptionHandle(3, "")));
			}
		});
		assertTrue(out.contains(" ERROR ") && out.contains("EntRegister.getVerify()"));
	}
}
