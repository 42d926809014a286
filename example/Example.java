// The CRM server's part, in short: what it calls in package taldedex at start-up and after,
// printing what comes back. Run by example/start.sh with example/ as the working directory.
import taldedex.EntRegister;
import taldedex.EntSys;

public class Example {

	public static void main(String[] args) {
		// setEntSys must run first: it loads the state that the getters below print, from the
		// settings files in the working directory.
		EntSys.setEntSys();
		System.out.println("EntSys.getSysRegister()=" + EntSys.getSysRegister());
		System.out.println("EntSys.getUserCount()=" + EntSys.getUserCount());
		System.out.println("EntSys.getPhoneRegister()=" + EntSys.getPhoneRegister());
		System.out.println("EntSys.getMailbody_segmentation(1500)=" + EntSys.getMailbody_segmentation(1500));

		// A new EntRegister reads the registration again. getVerify needs the database pool enter
		// to be set.
		EntRegister entRegister = new EntRegister();
		System.out.println("EntRegister.getRegister()=" + entRegister.getRegister());
		System.out.println("EntRegister.getUserCount()=" + entRegister.getUserCount());
		System.out.println("EntRegister.getSysreg()=" + entRegister.getSysreg());
		System.out.println("EntRegister.getVerify(tc_customer, c_name)=" + entRegister.getVerify("tc_customer", "c_name"));
	}
}
