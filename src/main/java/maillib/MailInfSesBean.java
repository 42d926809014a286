/*
 * Inserts one message as a row of tm_mail through the "enter" pool for a tenant. A null or blank
 * tenant falls back to DBA. The connection is freed under the enter+tenant key in finally, so it
 * is returned even when the insert throws. Only the 14 values in the column list are written.
 */
package maillib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import common.db.DBConnectionManager;

// 邮件信息：把一封邮件存为租户邮件表tm_mail的一行
public class MailInfSesBean {

	private final DBConnectionManager manager = DBConnectionManager.getInstance();

	// 参数依调用方的顺序；replyto至remark由调用方留空，附件（attachments）不存入邮件表
	public void addOneMailEx(String tenantID, String usr_id, String from, String folder, String to, String cc,
			String subject, String body, String attachname, int size, String readflg, Timestamp senddate,
			String replyto, String messageid, String uidl, String account, String header, String needrt,
			String cusid, String conid, String billno, String remark, String bcc, String reserve,
			Vector attachments, String priority) throws SQLException {
		if (tenantID == null || tenantID.equals("")) {
			// The tenant is reassigned before both getConnection and freeConnection, so both use
			// the same key, "enterDBA".
			tenantID = "DBA";
		}
		Connection connection = manager.getConnection("enter", tenantID);
		// Placeholders follow the column order, so bcc, passed late in the parameter list, is
		// bound sixth.
		try (PreparedStatement ps = connection.prepareStatement("insert into tm_mail(c_user,c_from,c_folder,c_to,c_cc,c_bcc,"
				+ "c_subject,c_body,c_attachname,c_size,c_readflg,c_senddate,c_needrt,c_priority) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
			ps.setString(1, usr_id);
			ps.setString(2, from);
			ps.setString(3, folder);
			ps.setString(4, to);
			ps.setString(5, cc);
			ps.setString(6, bcc);
			ps.setString(7, subject);
			ps.setString(8, body);
			ps.setString(9, attachname);
			ps.setInt(10, size);
			ps.setString(11, readflg);
			ps.setTimestamp(12, senddate);
			ps.setString(13, needrt);
			ps.setString(14, priority);
			ps.executeUpdate();
		} finally {
			manager.freeConnection("enter" + tenantID, connection);
		}
	}
}
