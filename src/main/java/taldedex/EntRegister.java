/*
 * Reports whether this installation is licensed, and for how many users, from one of two license
 * sources. When EntLicense.dat exists in the working directory, EntRegisterInfo answers; otherwise
 * the ";"-separated status string from EntPhyAdd is split. When getRegister sees a flag other than
 * "Y" it calls MailSend, which reads the registration row through getSysreg and this machine's
 * details through entPhyAdd. MailSend sends a notice only when the "Register" number drawn by
 * getBillNumSe ends in 0001 or 0002. After a send it saves a mail parameter row
 * (getUsrMailParamInfo, then setMailParamInfo) and records the message through MailInfSesBean.
 */
package taldedex;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.mail.Mail;

import doclib.ExceptionHandle;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.ejb.EJBException;

import maillib.MailInfSesBean;

public class EntRegister {
	/**
	 * Resolved once, when the class loads, from the user.dir system property, so the JVM's working
	 * directory at startup decides where the license file is looked for.
	 */
	private static String entLicensepath = System.getProperty("user.dir")+ File.separator +"EntLicense.dat";
	/**
	 * Static, so every instance draws connections from the same pool; the methods here ask it for
	 * the "enter" pool.
	 */
	static DBConnectionManager manager = DBConnectionManager.getInstance();
	static Logger log = new Logger();
	EntPhyAdd entPhyAdd = null;
	EntRegisterInfo entRegisterInfo = null;
	MailInfSesBean mailInfSesLocal	= null;
	/**
	 * Filled by setService and read back only as the IP and user arguments of log entries; they
	 * stay "" until setService is called.
	 */
	String  strCommonIP			= "";
	String  strCommonUser		= "";
    String  strCommondbURL   	= "";
    File file = null;
	
	/**
	 * Any exception while building the helpers is logged and rethrown as an EJBException carrying
	 * the ExceptionHandle text, so a caller never receives a partly built instance.
	 */
	public EntRegister() {
			try {
				this.mailInfSesLocal = new MailInfSesBean();
				// The File built below only holds the path, and each getter re-checks
				// file.exists(), so adding or removing the license file switches format without
				// creating a new EntRegister.
				entRegisterInfo = new EntRegisterInfo();
		        //到达指定目录中的指定文件。
		        file = new File(entLicensepath);
		        // The helper for the older license format is always built: all getters choose
		        // their source with a file.exists() check at call time, and MailSend reads this
		        // machine's MAC, IP and CPU serial through it whichever format is in use.
		        entPhyAdd = new EntPhyAdd();
				} catch (Exception ex) {
					log.writeLog("ERROR", "", "", "EntRegister", "EntRegister()", ex
							.getMessage());
					String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
					throw new EJBException(error);
				}
		}

	/**
	 * Stores caller context only; nothing is validated, and none of the three values affects which
	 * license source or database is used.
	 */
	public void setService(String dbURL,String inIP,String inUser) 
	{
		try{
			this.strCommonIP = inIP;
			this.strCommonUser  = inUser;
			this.strCommondbURL = dbURL;
		}catch(Exception e){
			log.writeLog("ERROR", strCommonIP,strCommonUser, "EntRegister", "setService()", e.getMessage());
		}
	}
	
	// 判断是否注册过CRM软件
	public String getRegister() {
		// "N" is returned when any step throws. If the status read itself fails, the exception
		// skips the mail step as well, so no notice goes out.
		String registerFlg = "N";
		try {
			if(file.exists()){
				System.out.println("新注册方式java");
				registerFlg = entRegisterInfo.GetLicenseStatus();
			}else{
				System.out.println("老注册方式dll");
				// The older license status is a ";"-separated text: flag;users[;pdaUsers].
				String[] al=(entPhyAdd.GetLicenseStatus()).split(";");
				// Example: the status "Y;50;10" gives the flag "Y", 50 users and 10 PDA users,
				// which getUserCount and getPdaUserCount read from indexes 1 and 2.
				registerFlg = al[0].toString();
			}
			//注册不成功,则发送邮件,不提示用户
			if(!registerFlg.equals("Y")){
					MailSend();
			}
		} catch (Exception e) {
			System.out.println("Error!!!!!! EntRegister getRegister() occur errors:"+ e.getMessage());
		}
		return registerFlg;
	}

	// 获得已经注册的CRM用户数
	public String getUserCount() {
		// "0" is kept when the read fails. With the older format a status holding only the flag
		// makes index 1 throw, which is caught, so "0" is returned.
		String count="0";
		try {
			if(file.exists()){
				count = entRegisterInfo.GetNumberofUsers();
			}else{
				String[] al=(entPhyAdd.GetLicenseStatus()).split(";");
				count = al[1].toString();
			}
		} catch (Exception e) {
			System.out.println("Error!!!!!! EntRegister getUserCount() occur errors:"+ e.getMessage());
		}
		
		return count;
	}
	
	// 获得模块号
	public String getModId() {
		// Only the file-based license carries a module id; with the older format, or on error, the
		// result is "".
		String modid="";
		try {
			if(file.exists()){
				modid =	entRegisterInfo.GetModId();
			}
		} catch (Exception e) {
			System.out.println("Error!!!!!! EntRegister getModId() occur errors:"+ e.getMessage());
		}
		
		return modid;
	}
	
	// 获得客户编号
	public String getCusid() {
		String cusid = "";
		try {
			if(file.exists()){
				cusid = entRegisterInfo.getCusid();
			}
		} catch (Exception e) {
			System.out.println("Error!!!!!! EntRegister getCusid() occur errors:"+ e.getMessage());
		}
		
		return cusid;
	}
	
	public String getMac() {
		String mac="";
		try {
			if(file.exists()){
				mac =	entRegisterInfo.getMac();
			}
		} catch (Exception e) {
			System.out.println("Error!!!!!! EntRegister getMac() occur errors:"+ e.getMessage());
		}
		
		return mac;
	}
	
	// 获得已经注册的移动CRM用户数
	public String getPdaUserCount() {
		// "0" is the fallback for both formats, both on error and when no PDA count is present.
		String count="0";
		try {
			if(file.exists()){
			 count = entRegisterInfo.GetPDAusers();
			}else{
				String[] al=(entPhyAdd.GetLicenseStatus()).split(";");
				// Only a three-field status carries a PDA count, so "Y;50" leaves the result at
				// "0".
				if(al.length==3){
					count = al[2].toString();
				}
			}
		} catch (Exception e) {
			System.out.println("Error!!!!!! EntRegister getPdaUserCount() occur errors:"+ e.getMessage());
		}
		return count;
	}

	/**
	 * 返回是否使用手机模式
	 * @return strPhoneRegister
	 */
	public String getPhoneRegister(){
		// Only the file-based license can turn this on; the older format always yields "N", and
		// getMpqnwRegister below follows the same rule.
		String strPhoneRegister="N";
		try{
			if(file.exists()){
				strPhoneRegister = entRegisterInfo.GetPhoneRegister();
			}
		}catch(Exception ex){
			System.out.println("Error!!!!!! EntRegister getPhoneRegister() occur errors:"+ ex.getMessage());
		}
		return strPhoneRegister;
	}
	
	/**
	 * 返回是否使用手机网关
	 * @return strMpqnwRegister
	 */
	public String getMpqnwRegister(){
		String strMpqnwRegister="N";
		try{
			if(file.exists()){
				strMpqnwRegister =	entRegisterInfo.GetMpqnwRegister();
			}
		}catch(Exception ex){
			System.out.println("Error!!!!!! EntRegister getMpqnwRegister() occur errors:"+ ex.getMessage());
		}
		return strMpqnwRegister;
	}

	/**
	 * Flattens every row of the verify procedure into one Vector, five entries per row, so row n's
	 * fields sit at indexes 5n to 5n+4. Failures are logged and rethrown as EJBException; the
	 * finally block closes the statement and returns the connection to the "enter" pool in both
	 * cases.
	 */
	public Vector getVerify(String tablename,String colname) {
		Connection connection = null;
		CallableStatement call = null;
		Vector vector = new Vector();
		try {
			connection = manager.getConnection("enter");
			call = connection
					.prepareCall("{call DBA.entsp_verify_get(?,?)}");
			call.setString(1,tablename);
			call.setString(2,colname);
			ResultSet rs = call.executeQuery();
			while (rs.next()) {
				// The order of these five adds is the layout callers index by.
				vector.add(rs.getString("c_tablename"));
				vector.add(rs.getString("c_colname"));
				vector.add(rs.getString("c_addtime"));
				vector.add(rs.getString("c_updtime"));
				vector.add(rs.getString("c_deltime"));
			}
			rs.close();
			return vector;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "EntRegister", "getVerify()", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			System.out.println(ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (call != null) {
					call.close();
				}
				if (connection != null) {
					manager.freeConnection("enter", connection);
				}
			} catch (Exception ee) {
				System.out.println(ee.getMessage());
			}
		}

	}
	
	/**
	 * Nine entries per row, in the order added below. MailSend reads only indexes 0, 7 and 8, so
	 * it uses the first row. With an empty table, get(0) in MailSend throws, is caught there, and
	 * no mail is sent.
	 */
	public Vector getSysreg() {
		Connection connection = null;
		CallableStatement call = null;
		Vector vector = new Vector();
		try {
			connection = manager.getConnection("enter");
			call = connection
					.prepareCall("{call DBA.entsp_tssysreg_getAll()}");
			ResultSet rs = call.executeQuery();
			while (rs.next()) {
				vector.add(rs.getString("c_regnum"));
				vector.add(rs.getString("c_syspwd"));
				vector.add(rs.getString("c_login"));
				vector.add(rs.getString("c_logindate"));
				vector.add(rs.getString("c_usrqry"));
				vector.add(rs.getString("c_limitdate"));
				vector.add(rs.getString("c_interval"));
				vector.add(rs.getString("c_cpuid"));
				vector.add(rs.getString("c_registid"));
			}
			rs.close();
			return vector;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "EntRegister", "getSysreg()", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			System.out.println(ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (call != null) {
					call.close();
				}
				if (connection != null) {
					manager.freeConnection("enter", connection);
				}
			} catch (Exception ee) {
				System.out.println(ee.getMessage());
			}
		}

	}
	/**
	 * Sends a registration-failure notice and records it. The server, account and flag settings
	 * are fixed locals. Because mailsmtpsslflg is fixed at "N", the host-only Mail constructor is
	 * the one taken. Returns null when a mail setter rejects its value, and "" in all other cases,
	 * including errors and mails that are not sent.
	 */
	public String MailSend() {
		String strreturn="";
		  // One timestamp serves both the mail body text and the stored mail record, so both show
		  // the same instant.
		  Timestamp senddate	= new Timestamp((new Date()).getTime());
		  Vector vector =new Vector();
		  ArrayList al=new ArrayList();
		  ArrayList all=new ArrayList();
		    String gesnam = "";
	    	String registid = "";
	    	String macid = "";
	    	String cpuid = "";
	    	String ip = "";
	    	String strnum = "";
		    String subject = "";
		    String mailbody = "";
		    String strCur = "register@mail.example";

			String setmailadd = "system@mail.example";
			String setmailusr = "system@mail.example";
			String setmaipwd = "MAIL_PASSWORD";
			String setmaipopadd = "pop.ismail.cn";
			String setmaismtadd = "smtp.ismail.cn";
			String setmailsenduser = "system@mail.example";
			//发送后，是否删除
			String autodelforpers = "Y";
			//删除多少天前

			String bakdaysforpers = "3";
			//SMTP 端口号

			String smtpport = "25";
			//POP3 端口号

			String popport = "110";
			
			String popbox = "N";
			String smtpbox = "N";
			String popUser = "system@mail.example";
			
			String mailpassword = setmaipwd;
			String tmpsmtp = "smtp.ismail.cn";
			String mailsendusr = "system@mail.example";
			String mailsmtpsslflg = "N";
			String mailsmtpport = "25";
			String from = setmailadd;
			String to = strCur;
			
			String cc = "";
			
			String bcc = "";// 密送
			String usr_id = "enter";
			String needrt = "0";	

		try{
			// Throws EJBException on a database error; that is caught by this method's own catch,
			// so no mail goes out.
			vector = getSysreg();
			
			// Null registration fields become "", so the body shows a blank value rather than the
			// text "null".
			if (vector.get(0) == null) {
				gesnam = "";
			} else {
				gesnam = ((vector.get(0)).toString()).trim();
			}
			subject = gesnam + " 注册失败！";
			
			if (vector.get(8) == null) {
				registid = "";
			} else {
				registid = ((vector.get(8)).toString()).trim();
			}
			// This machine's MAC, IP and CPU serial come from entPhyAdd with either license format.
			macid = entPhyAdd.getMac();
			
			if (vector.get(7) == null) {
				cpuid = "";
			} else {
				cpuid = ((vector.get(7)).toString()).trim();
			}
			
			ip   = entPhyAdd.getIpconfigall();
						
			// The HTML body uses <br> separators and puts the CPU serial stored in the
			// registration row next to the one read from this machine now, so the two can be
			// compared.
			mailbody = "序列号:<br>"+registid+"<br>客户名称:<br>"
			+ gesnam + "<br>日期:<br>" + senddate
			+ "<br>网卡:<br>" + macid + "<br>原CPU序列号:<br>"
			+ cpuid + "<br>新CPU序列号:<br>" + entPhyAdd.getPhyAdd()+"<br>IP:<br>"+ ip;
			 Mail themail=null;
			// The four-argument constructor would pass the POP user, password and SMTP port; the
			// host-only form uses the Mail class's own defaults.
			if (mailsmtpsslflg.equals("Y")) {
				themail = new Mail(tmpsmtp, popUser, mailpassword, mailsmtpport);
			}
			else
			{
				themail = new Mail(tmpsmtp);
			}
			themail.setMailCharacter("UTF-8");
			themail.setNeedAuth(true);
			// Each Mail setter reports failure with false. The method then returns null at once,
			// so no counter is drawn and nothing is recorded.
			if(!themail.setSubject(subject))
		    {
		        return null;
		    }
			if(!themail.setBody(mailbody))
		    {
		        return null;
		    }

		    // mailsendusr is non-empty here, so the two-argument setFrom, with a display name, is
		    // the one used.
		    if(mailsendusr.trim().equals(""))
		    {
		        if(!themail.setFrom(from)){
		            return null;
		        }
		    }else
		    {
		        if(!themail.setFrom(mailsendusr, from))
		        {
		            return null;
		        }
		    }

			themail.setPriority("3");
			themail.setNamePass(popUser, mailpassword);
			// All three recipient setters must succeed; cc and bcc are "", so this also depends on
			// Mail accepting empty lists.
			if(themail.setTo(to) && themail.setCopyTo(cc) && themail.setBCC(bcc))
			{
			    	String strReturnMsg = "";
			    	// Drawing a number also advances the stored counter when the rule's mode is
			    	// "A", so every call that reaches this point uses up one number, whether or
			    	// not a mail follows.
			    	Vector vector1 = getBillNumSe("Register");
		    
		    		// getBillNumSe returns [mode, value]; a shorter or empty vector leaves strnum
		    		// at "". A null vector makes size() throw, which is caught below.
		    		if(vector1.size() >= 2)
		    		{
		    		if (vector1.get(1) != null){
		    			strnum= (vector1.get(1)).toString().trim();
			    		}
				    }
	    
		    		if(strnum != null && !strnum.equals(""))
		    		{
		    		// Keeps the last four characters; for example "123450002" becomes "0002". A
		    		// number shorter than four characters makes substring throw, and the catch
		    		// below logs it.
		    		strnum = strnum.substring(strnum.length()-4,strnum.length());
		    		} 
		    		// Only numbers ending in 0001 or 0002 send mail. For a date-based rule that
		    		// restarts at ...0001 each new day, this limits notices to the first two
		    		// numbers of each day's run.
		    		if(strnum.equals("0001")||strnum.equals("0002")){
		    		strReturnMsg = themail.sendoutEx();
			
					// sendoutEx returns the sent message's id, or "" when it could not send: only
					// a mail that went out updates the parameters and is recorded below.
					if(!"".equals(strReturnMsg))
					{
						// Looks for a saved parameter row for user "enter" and this sender
						// address. A match supplies its list number so the save becomes an update;
						// no match gives an empty list and an insert.
						al=getUsrMailParamInfo("","enter",setmailadd,"");
						
						if(al== null)
						{
							setMailParamInfo("","enter",setmailadd,setmailusr,setmaipwd,setmaipopadd,setmaismtadd,setmailsenduser,autodelforpers,bakdaysforpers,smtpport,popport,popbox,smtpbox,"");
						}
						else if(al.size() >= 1)
						{
						    String listno = "";
							// Each element is the 15-field row built by getUsrMailParamInfo, where
							// index 14 is the list number.
							all = (ArrayList)al.get(0);
							if(all.size() >= 15)
						{
								listno = (all.get(14)).toString().trim();
						}
							setMailParamInfo("","enter",setmailadd,setmailusr,setmaipwd,setmaipopadd,setmaismtadd,setmailsenduser,autodelforpers,bakdaysforpers,smtpport,popport,popbox,smtpbox,listno);
						}else
						{
							setMailParamInfo("","enter",setmailadd,setmailusr,setmaipwd,setmaipopadd,setmaismtadd,setmailsenduser,autodelforpers,bakdaysforpers,smtpport,popport,popbox,smtpbox,"");
						}
					
					// Stores a copy of the sent message under user "enter", with the body length
					// as its size and the same timestamp used in the body.
					mailInfSesLocal.addOneMailEx("",usr_id, from, "发件箱", to, cc, subject, mailbody, "", mailbody.length(), "0", senddate, "", "", "", "", "", needrt, "", "", "", "", bcc, "", null,"3");
					
					}
		    		}
			}
		}catch(Exception ex)
		{
			// Every failure in this method ends here: it is logged, printed and swallowed, so
			// getRegister is never interrupted by mail problems.
			log.writeLog("ERROR", "", "", "EntRegister","MailSend()", ex.getMessage());
			System.out.println("EntRegister-->MailSend()"+ex.getMessage());
		}
		// strreturn is never reassigned, so callers cannot tell a sent mail from a skipped one by
		// this value.
		return strreturn;
	}
	
	/**
	 * Reads the coding rule for type, works out the next number, and writes it back. It returns
	 * ["A", number] in auto mode and ["H", prefix] otherwise. If an exception occurs before the
	 * vector is created, null is returned; after that, whatever was added so far is returned.
	 */
	private Vector getBillNumSe(String type) {
		
		Vector vct = null;

		Connection conn = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		Timestamp oprTim=new Timestamp((new java.util.Date()).getTime());
		String strTim = "";
		String genmode = "";
		String rule = "";
		String maxdate = "";
		String maxnum = "";
		String length = "";
		String remark = "";
		String prefix = "";
		int inlength = 0;
		String strnum = "";
		int inyear = 0;
		int inmon = 0;
		String strmon = "";
		int indate = 0;
		String strdate = "";
		String strd = "";
		int i = 0;
		int ek = 0;
		int rk = 0;
		String maxnumb = "";
		String maxnume = "";
		try {
			conn = manager.getConnection("enter");
			cs = conn.prepareCall("{call DBA.entsp_tscodingrule_findBytype(?)}");
			cs.setString(1, type);
			rs = cs.executeQuery();
			// Only the first matching rule row is used. With no row, every field stays null and
			// becomes "", so genmode is not "A" and the result is ["H", ""].
			if (rs.next()) {
				genmode=rs.getString("c_genmode");
				rule=rs.getString("c_rule");
				maxdate=rs.getString("c_maxdate");
				maxnum=rs.getString("c_maxnum");	
				length=rs.getString("c_length");
				remark=rs.getString("c_remark");
				prefix=rs.getString("c_prefix");
			}

			
			// Each field is either null-guarded to a default or trimmed before use, so the
			// comparisons below never see null or padded values.
			if(genmode==null)
			{
				genmode = "";
			}else {
				genmode = genmode.trim();
			}
			if(rule==null)
			{
				rule = "";
			}else {
				rule = rule.trim();
			}
			if(maxdate==null)
			{
				maxdate = "";
			}else {
				maxdate = maxdate.trim();
			}
			// Keeps the first ten characters, the yyyy-mm-dd part, so it can be compared with the
			// prefix of Timestamp.toString() taken below.
			if(maxdate.length() > 10)
			{
				maxdate=maxdate.substring(0,10);
			}	
			
			// After trimming, an empty maxnum becomes "0" and leading zeros are removed, keeping
			// at least one digit: "0041" becomes "41" and "0000" becomes "0".
			if(maxnum==null)
			{
				maxnum = "";
			}else {
				maxnum = maxnum.trim();
			}	
			
			//最大编号为空时按0处理
			if("".equals(maxnum)){
				maxnum = "0";
			}
			
			//去掉前导零
			while(maxnum.length()>1 && maxnum.indexOf("0")==0)
				maxnum = maxnum.substring(1);
			
			inlength = 0;
			if(length==null)
			{
				length = "1";
			}else {
				length = length.trim();
			}
			// A missing length counts as 1. A non-numeric length throws before vct is created, so
			// the method returns null.
			inlength = Integer.parseInt(length);
			
			if(remark==null)
			{
				remark = "";
			}else {
				remark = remark.trim();
			}
			
			// The literal text "null" is treated the same as a missing prefix.
			if((prefix==null) || (prefix.equals("null")))
			{
				prefix = "";
			}else {
				prefix = prefix.trim();
			}
			
			// Created only after every field has been normalized, so an error in parsing leaves
			// the caller with null rather than a half-filled vector.
			vct = new Vector();
			
			//A:自动生成单号, 否则返回前缀
			if("A".equals(genmode))
			{
				
				//按日期生成
				if("D".equals(rule))
				{
					
					/******** 自动单号生成逻辑 **********/
					
					//当前系统时间
					java.util.Date d = new java.util.Date();
					// The deprecated Date getters count years from 1900 and months from 0, hence
					// the +1900 and +1.
					inyear = d.getYear() + 1900;
					inmon = d.getMonth() + 1;
					indate = d.getDate();
					if(inmon > 9)
					{
						strmon = String.valueOf(inmon);
					}else {
						strmon = "0" + String.valueOf(inmon);
					}
					if(indate > 9)
					{
						strdate = String.valueOf(indate);
					}else {
						strdate = "0"+ String.valueOf(indate);
					}					

					// strd is yyyymmdd, with month and day padded to two digits above.
					strd = String.valueOf(inyear) + strmon + strdate;
					
					// Timestamp.toString() starts with yyyy-mm-dd, which matches the ten-character
					// maxdate cut above.
					strTim=oprTim.toString().trim();
					if(strTim.length() > 10)
					{
						strTim=strTim.substring(0,10);
					}
					
					i = 0;
					
					
						//按日期更新最大数
						if(maxdate.equals(strTim))
						{
							// The date-based number is split into a five-character head and a
							// counter tail only when it is longer than eight characters. For a
							// shorter value maxnume stays "", Integer.parseInt throws, and the
							// method returns an empty vector.
							if(maxnum.length()>8)
							{
								// Example: maxnum "123450099" gives head "12345", tail "0099" and
								// ek 4.
								maxnumb = maxnum.substring(0,5);
								maxnume = maxnum.substring(5,maxnum.length());
								ek = maxnume.length();
							}
							
							i = Integer.parseInt(maxnume);
							//编号+1
							i++;
							strnum = String.valueOf(i);
							// rk is the width of the incremented tail. It is padded back to ek, so
							// tail "0099" becomes 100, then "0100", then "123450100". A tail that
							// outgrows ek, such as 9999 to 10000, is simply longer.
							rk = strnum.length();
							//补零
							if(rk<ek)
							{
								for(int p=0;p<(ek-rk);p++){
									strnum = "0"+ strnum ;
								}
								strnum = maxnumb + strnum;
							}
							else
							{
								strnum = maxnumb + strnum;
							}
						}else {

							//补零
							if(inlength>0)
							for (int j = 1; j < inlength; j++) {

								// On a new day the number restarts as strd plus (inlength - 1)
								// zeros plus "1". With inlength 4 that is yyyymmdd followed by
								// "0001", twelve characters. An inlength of 0 or 1 adds no zeros.
								strd = strd + "0";
							}
							//编号为1
							strnum = strd + "1";
						}
					

					/*********  自动单号生成逻辑，结束 **************/
				}
				else {
					//单号自增
					i = Integer.parseInt(maxnum);
					//单号+1
					i++;
					// Plain counter: maxnum "41" with length 4 becomes 42, padded to "0042". A
					// value already as wide as length is left unpadded.
					strnum = String.valueOf(i);
					int k = inlength-strnum.length();
					//补零
					if(k>0)
					for (int j = 0; j < k; j++) {
						strnum = "0" + strnum;
					}
				}
				// The "A" marker tells callers that index 1 is a generated number rather than a
				// prefix.
				vct.add("A");
				vct.add(strnum);
				
				if (strnum != null) {
					// The read statement is closed before cs is reused for the update, so only one
					// statement is open at a time. The finally block then closes the update
					// statement.
					cs.close();
					cs = conn.prepareCall("{call DBA.entsp_tscodingrule_update(?,?,?)}");
					cs.setString(1, type);
					cs.setTimestamp(2, oprTim);
					cs.setString(3, strnum);
					cs.executeUpdate();
				}
				
			}
			else {				
				vct.add("H");
				vct.add(prefix);
			}

		} catch (SQLException se) {
			// Errors are only printed; the caller works with whatever vct holds at that point.
			System.out.println("se:"+se.getMessage());
		} catch (Exception ee) {
			System.out.println("ee:"+ee.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (cs != null) {
					cs.close();
				}
				manager.freeConnection(conn);
			} catch (SQLException se) {
				System.out.println(se.getMessage());
			} catch (Exception ee) {
				System.out.println(ee.getMessage());
			}

		}
		return vct;

	}
	/**
	 * Returns one 15-field list per matching ts_mailparam row of type 'U', in the order added
	 * below, with defaults for null columns: delete flag "N", 7 days, POP port 110, SMTP port 25,
	 * SSL flags "N". An empty tenant means the DBA schema. The result list is never null; it is
	 * empty when nothing matches.
	 */
	private ArrayList getUsrMailParamInfo(String tenantID,String usr_id,String mailadd,String list)
    {
        Connection connection = null;

        ResultSet rs = null;
        Statement stmt = null;

        ArrayList al = null;
        ArrayList al_Tmp = new ArrayList();
        String strSql = "";

        try
        {
        	// Fills in the default schema before the connection is requested, because both use
        	// tenantID.
        	if(tenantID.equals(""))
            {
                tenantID = "DBA";
          	}
        	
            connection = manager.getConnection("enter", tenantID);
            // A null or "%" filter becomes "", which the query treats as "match all".
            if(mailadd == null || mailadd.trim().equals("%"))
            {
                mailadd = "";
            }else
            {
                mailadd = mailadd.trim();
            }
            if(list == null || list.trim().equals("%"))
            {
                list = "";
            }else
            {
            	list=list.trim();
            }
            if(usr_id == null || usr_id.trim().equals("%"))
            {
                usr_id = "";
            }else
            {
                usr_id = usr_id.trim();
            }
            // Each "column = 'x' or 'x' = ''" pair makes that filter optional. For example, usr_id
            // "" turns the first clause true for every row.
            strSql = "select * from " + tenantID + ".ts_mailparam where " +
            		 "( c_user = '"+usr_id+"' or '"+usr_id+"' = ''" + " ) " +
            		 " and ( c_mailadd ='"+mailadd+"' or '"+mailadd+"' = '' ) and c_type = 'U' ";
            
            // The list number is appended without quotes, so it is compared as a number.
            if(!list.equals(""))
            {
            	strSql = strSql + " and  c_listno = " + list + "  ";
            }
            
            stmt = connection.createStatement();
            rs = stmt.executeQuery(strSql);

            while(rs.next())
            {
                // A new list per row, so every row in al_Tmp is an independent 15-field list.
                al = new ArrayList();
                String listno = "";
                String usr = "";
                String strmailadd = "";
                String strmailusr = "";
                String strmailpsw = "";
                String strmailpopadd = "";
                String strmailsmtpadd = "";
                String strmailsendusr = "";
                String strmaildelflg = "N";
                String strmaildeldat = "7";
                String strmailpopsslflg = "";
                String strmailpopport = "";
                String strmailsmtpsslflg = "";
                String strmailsmtpport = "";
                String strmailrecflg = "N";

                if(rs.getString("c_listno") == null)
                {
                    listno = "";
                }else
                {
                    listno = rs.getString("c_listno").trim();
                }


                if(rs.getString("c_user") == null)
                {
                	usr = "";
                }else
                {
                    usr = rs.getString("c_user").trim();
                }
                if(rs.getString("c_mailadd") == null)
                {
                    strmailadd = "";
                }else
                {
                    strmailadd = rs.getString("c_mailadd").trim();
                }
                if(rs.getString("c_mailusr") == null)
                {
                    strmailusr = "";
                }else
                {
                    strmailusr = rs.getString("c_mailusr").trim();
                }
                if(rs.getString("c_mailpsw") == null)
                {
                    strmailpsw = "";
                }else
                {
                    strmailpsw = rs.getString("c_mailpsw").trim();
                }
                if(rs.getString("c_mailpopadd") == null)
                {
                    strmailpopadd = "";
                }else
                {
                    strmailpopadd = rs.getString("c_mailpopadd").trim();
                }
                if(rs.getString("c_mailsmtpadd") == null)
                {
                    strmailsmtpadd = "";
                }else
                {
                    strmailsmtpadd = rs.getString("c_mailsmtpadd").trim();
                }
                if(rs.getString("c_mailsendusr") == null)
                {
                    strmailsendusr = "";
                }else
                {
                    strmailsendusr = rs.getString("c_mailsendusr").trim();
                }
                if(rs.getString("c_maildelflg") == null)
                {
                    strmaildelflg = "N";
                }else
                {
                    strmaildelflg = rs.getString("c_maildelflg").trim();
                }
                if(rs.getString("c_maildeldat") == null)
                {
                    strmaildeldat = "7";
                }else
                {
                    strmaildeldat = rs.getString("c_maildeldat").trim();
                }
                if(rs.getString("c_mailpopsslflg") == null)
                {
                    strmailpopsslflg = "N";
                }else
                {
                    strmailpopsslflg = rs.getString("c_mailpopsslflg").trim();
                }
                if(rs.getString("c_mailpopport") == null)
                {
                    strmailpopport = "110";
                }else
                {
                    strmailpopport = rs.getString("c_mailpopport").trim();
                }
                if(rs.getString("c_mailsmtpsslflg") == null)
                {
                    strmailsmtpsslflg = "N";
                }else
                {
                    strmailsmtpsslflg = rs.getString("c_mailsmtpsslflg").trim();
                }
                if(rs.getString("c_mailsmtpport") == null)
                {
                    strmailsmtpport = "25";
                }else
                {
                    strmailsmtpport = rs.getString("c_mailsmtpport").trim();
                }
                if(rs.getString("c_mailrecflg") == null)
                {
                    strmailrecflg = "N";
                }else
                {
                    strmailrecflg = rs.getString("c_mailrecflg").trim();
                }
                // This order is the layout MailSend relies on; index 14 is the list number.
                al.add(strmailadd);
                al.add(strmailusr);
                al.add(strmailpsw);
                al.add(strmailpopadd);
                al.add(strmailsmtpadd);
                al.add(strmailsendusr);
                al.add(strmaildelflg);
                al.add(strmaildeldat);
                al.add(strmailpopsslflg);
                al.add(strmailpopport);
                al.add(strmailsmtpsslflg);
                al.add(strmailsmtpport);
                al.add(strmailrecflg);
                al.add(usr);
                al.add(listno);

                al_Tmp.add(al);
            }
            rs.close();
        }catch(Exception ex)
        {
            
                System.out.println("sql===="+strSql);
            
            throw new EJBException("EntRegister-->getUsrMailParamInfo-->error1=" + ex.getMessage());
        }finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
                if (connection != null)
                {
                    manager.freeConnection("enter" + tenantID,connection);
                }
            }catch(Exception e)
            {
                throw new EJBException(e.getMessage());
            }
        }
        return al_Tmp;
    }

    /**
     * An empty listno inserts a new type 'U' row; otherwise the row with that c_listno is updated
     * in place. Null text fields become "". Null or empty delete flag, days, ports and SSL flags
     * take the same defaults as getUsrMailParamInfo ("N", "7", "25", "110", "N"). Failures are
     * logged with the setService context and rethrown as EJBException.
     */
    private void setMailParamInfo(String tenantID,String usr,String maiadd,String mailusr,String maipwd,String maipopadd,String maismtadd,String mailsenduser,String delflg,String deldat,String mailsmtpport,String mailpopport,String mailpopsslflg,String mailsmtpsslflg,String listno)
    {
        DBManipulation1 dbManipulation = null;
        try
        {
        	if(tenantID.equals(""))
            {
                tenantID = "DBA";
            }
            // Built with the same default schema as the statements below, so the connection and
            // the table prefix agree.
            dbManipulation = new DBManipulation1("enter", tenantID);
            if(usr == null)
            {
                usr = "";
            }else
            {
                usr = usr.trim();
            }
            if(maiadd == null)
            {
                maiadd = "";
            }else
            {
            	maiadd=maiadd.trim();
            }
            if(mailusr == null)
            {
            	mailusr ="";
            }else
            {
            	mailusr=mailusr.trim();
            }
            if(maipwd == null)
            {
                maipwd = "";
            }else
            {
            	maipwd=maipwd.trim();
            }
            if(maipopadd == null)
            {
            	maipopadd ="";
            }else
            {
            	maipopadd=maipopadd.trim();
            }
            if(maismtadd == null)
            {
            	maismtadd ="";
            }else
            {
            	maismtadd=maismtadd.trim();
            }
            if(mailsenduser == null)
            {
            	mailsenduser ="";
            }else
            {
            	mailsenduser=mailsenduser.trim();
            }
            // Only an exact "" takes the default; a value of spaces is trimmed to "" and stored as
            // empty.
            if(delflg == null || delflg.equals(""))
            {
            	delflg ="N";
            }else
            {
            	delflg=delflg.trim();
            }
            if(deldat == null || deldat.equals(""))
            {
            	deldat ="7";
            }else
            {
            	deldat=deldat.trim();
            }
            if(mailsmtpport == null || mailsmtpport.equals(""))
            {
            	mailsmtpport ="25";
            }else
            {
            	mailsmtpport=mailsmtpport.trim();
            }
            if(mailpopport == null || mailpopport.equals(""))
            {
            	mailpopport ="110";
            }else
            {
            	mailpopport=mailpopport.trim();
            }
            if(mailpopsslflg == null || mailpopsslflg.equals(""))
            {
            	mailpopsslflg ="N";
            }else
            {
            	mailpopsslflg=mailpopsslflg.trim();
            }
            if(mailsmtpsslflg == null || mailsmtpsslflg.equals(""))
            {
            	mailsmtpsslflg ="N";
            }else
            {
            	mailsmtpsslflg=mailsmtpsslflg.trim();
            }
            if(listno == null)
            {
                listno = "";
            }else
            {
            	listno=listno.trim();
            }
            String strSql = "";
                // The insert does not name c_listno, so no list number is supplied by this code.
                if(listno.equals(""))
                {
                    strSql = "insert into " + tenantID  + ".ts_mailparam" +
                      "( c_user,c_mailadd,c_mailusr,c_mailpsw,c_mailpopadd," +
                      "c_mailsmtpadd,c_mailsendusr,c_maildelflg,c_maildeldat,c_mailpopsslflg,c_mailpopport," +
                      "c_mailsmtpsslflg,c_mailsmtpport,c_type) values('" + usr +
                      "','" + maiadd + "','" + mailusr + "'," +
                      "'" + maipwd + "','" + maipopadd + "','" + maismtadd +
                      "','" + mailsenduser + "','" + delflg + "','" + deldat + "','" + mailpopsslflg + "','" + mailpopport + "','" + mailsmtpsslflg+ "','" + mailsmtpport + "','" + "U" + "')";
                }
                else
                {
                    strSql = " update " + tenantID + ".ts_mailparam set " +
                             "c_user = '" + usr + "'," + "c_mailadd = '" + maiadd + "'," +
                             "c_mailusr = '" + mailusr + "'," + "c_mailpsw = '" + maipwd + "'," +
                             "c_mailpopadd = '" + maipopadd + "'," + "c_mailsmtpadd = '" + maismtadd + "'," +
                             "c_mailsendusr = '" + mailsenduser + "'," + "c_maildelflg = '" + delflg + "'," +
                             "c_maildeldat = '" + deldat + "'," + "c_mailpopsslflg = '" + mailpopsslflg + "'," +
                             "c_mailpopport = '" + mailpopport + "'," + "c_mailsmtpsslflg = '" + mailsmtpsslflg + "'," +
                             "c_mailsmtpport = '" + mailsmtpport + "' " + " where c_listno = " + listno + " and c_type = 'U' ";
                }

            // Runs a single statement; the finally block releases the DBManipulation1 connection
            // whether it succeeds or fails.
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex)
        {
            log.writeLog("ERROR", strCommonIP,strCommonUser, "EntRegister","setMailParamInfo", ex.getMessage());

            throw new EJBException(ex.getMessage());
        } finally
        {
            try
            {
                // If the constructor failed, dbManipulation is null and there is nothing to free.
                if (dbManipulation != null) dbManipulation.disConnect();
            } catch (Exception e)
            {
                log.writeLog("ERROR", strCommonIP, strCommonUser,"EntRegister","setMailParamInfo", e.getMessage());
                throw new EJBException(e.getMessage());
            }


        }
    }
    
    /**
     * Prints the current version of two known system numbers from ts_sysinf; other rows are
     * ignored. The database is chosen by EntSys.getSysOnline(). Errors are logged under the name
     * getSysVersion and rethrown as EJBException.
     */
    public void showSysVersion()
    {
        DBManipulation1 dbManipulation = null;
        try
        {
            if (EntSys.getSysOnline()) dbManipulation = new DBManipulation1("enterentsoft", "tentsoft");
            else dbManipulation = new DBManipulation1("enter", "DBA");
            
            String strSql = "select c_sysnum,c_curver from ts_sysinf";
            // Each row comes back as a list read by index: 0 is c_sysnum and 1 is c_curver.
            ArrayList list = dbManipulation.execSQL(strSql, 2);
            for (int i = 0; i < list.size(); i++)
            {
                ArrayList rowstr = (ArrayList)list.get(i);
                String strtmp = rowstr.get(0)==null? "" : (rowstr.get(0)).toString().trim();
                String ver = rowstr.get(1)==null? "" : (rowstr.get(1)).toString().trim();
                // Only exact, trimmed matches are printed, and nothing is returned to the caller.
                if ("EnterCRM".equals(strtmp)) System.out.println("EnterCRM version: " + ver);
            	else if ("EnterTrade".equals(strtmp)) System.out.println("EnterTrade version: " + ver);
            }
            
        } catch (Exception ex)
        {
            log.writeLog("ERROR", strCommonIP,strCommonUser, "EntRegister","getSysVersion", ex.getMessage());

            throw new EJBException(ex.getMessage());
        } finally
        {
            try
            {
                // If the constructor failed, dbManipulation is null and there is nothing to free.
                if (dbManipulation != null) dbManipulation.disConnect();
            } catch (Exception e)
            {
                log.writeLog("ERROR", strCommonIP, strCommonUser,"EntRegister","getSysVersion", e.getMessage());
                throw new EJBException(e.getMessage());
            }
        }
    }

}
