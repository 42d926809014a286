/*
 * Builds and sends one HTML message over SMTP with JavaMail. The setters fill the sender,
 * recipients, subject, body, charset and options. sendoutEx then makes a Session for "smtp" or
 * "smtps", connects to the host and port fixed by the constructor, sends to every recipient and
 * returns the Message-ID. Failures are written to the Logger and returned as "" instead of being
 * thrown. Call setMailCharacter before setFrom(name, address), because that method encodes the
 * name in the charset current at the time.
 */
package common.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import common.log.Logger;

// 邮件发送（SMTP）：Mail(host)为25端口，Mail(host, user, password, port)为SSL
public class Mail {

	private static Logger log = new Logger();
	private final String smtpHost;
	private final String smtpPort;
	private final boolean ssl;
	/**
	 * Charset used for the subject, the body's content type and the sender's personal name.
	 */
	private String mailCharacter = "UTF-8";
	/**
	 * Credentials reach connect only when this is true. The SSL constructor stores them but leaves
	 * this false.
	 */
	private boolean needAuth = false;
	private String username = "";
	private String password = "";
	private String priority = "";
	private String subject = "";
	private String body = "";
	private InternetAddress from = null;
	private InternetAddress[] to = new InternetAddress[0];
	private InternetAddress[] cc = new InternetAddress[0];
	private InternetAddress[] bcc = new InternetAddress[0];

	public Mail(String smtpHost) {
		this.smtpHost = smtpHost;
		this.smtpPort = "25";
		this.ssl = false;
	}

	/**
	 * The port is parsed to an int only in sendoutEx, so a non-numeric port fails there and the
	 * method returns "".
	 */
	public Mail(String smtpHost, String username, String password, String port) {
		this.smtpHost = smtpHost;
		this.smtpPort = port;
		this.ssl = true;
		setNamePass(username, password);
	}

	public void setMailCharacter(String mailCharacter) {
		this.mailCharacter = mailCharacter;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	public void setNamePass(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public boolean setSubject(String subject) {
		this.subject = subject;
		return subject != null;
	}

	public boolean setBody(String body) {
		this.body = body;
		return body != null;
	}

	public boolean setFrom(String address) {
		try {
			// Strict parsing rejects malformed addresses. The exception leaves from unchanged, and
			// the method returns false.
			from = new InternetAddress(address, true);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean setFrom(String name, String address) {
		try {
			from = new InternetAddress(address, name, mailCharacter);
			from.validate();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean setTo(String addresses) {
		to = parse(addresses);
		// A null or empty list parses to zero addresses, so setTo returns false, while setCopyTo
		// and setBCC accept it and return true.
		return to != null && to.length > 0;
	}

	public boolean setCopyTo(String addresses) {
		cc = parse(addresses);
		return cc != null;
	}

	public boolean setBCC(String addresses) {
		bcc = parse(addresses);
		return bcc != null;
	}

	private static InternetAddress[] parse(String addresses) {
		try {
			return InternetAddress.parse(addresses == null ? "" : addresses, true);
		} catch (MessagingException e) {
			// null marks a parse failure; the setters store it and return false.
			return null;
		}
	}

	// 发送邮件，返回邮件的Message-ID；发送失败返回""
	public String sendoutEx() {
		String protocol = ssl ? "smtps" : "smtp";
		Properties props = new Properties();
		// The property names follow the protocol, for example mail.smtps.auth for SSL, so the auth
		// flag and the 10-second timeouts apply to the transport actually used.
		props.put("mail." + protocol + ".auth", String.valueOf(needAuth));
		props.put("mail." + protocol + ".connectiontimeout", "10000");
		props.put("mail." + protocol + ".timeout", "10000");
		try {
			Session session = Session.getInstance(props);
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(from);
			msg.setRecipients(Message.RecipientType.TO, to);
			msg.setRecipients(Message.RecipientType.CC, cc);
			msg.setRecipients(Message.RecipientType.BCC, bcc);
			msg.setSubject(subject, mailCharacter);
			msg.setContent(body, "text/html;charset=" + mailCharacter);
			if (!priority.equals("")) {
				msg.setHeader("X-Priority", priority);
			}
			msg.setSentDate(new Date());
			// saveChanges fills the headers, including the Message-ID that is returned after
			// sending.
			msg.saveChanges();
			Transport transport = session.getTransport(protocol);
			try {
				transport.connect(smtpHost, Integer.parseInt(smtpPort), needAuth ? username : null, needAuth ? password : null);
				transport.sendMessage(msg, msg.getAllRecipients());
			} finally {
				// Runs whether or not connect or sendMessage throws, so the transport is always
				// closed before the outer catch logs.
				transport.close();
			}
			return msg.getMessageID();
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "Mail", "sendoutEx()", e.getMessage());
			return "";
		}
	}
}
