/*
 * Loads and holds process-wide configuration and licence state in static fields. setEntSys reads
 * xy.properties from the working directory, trims each value and applies defaults. It then fetches
 * an encrypted registration record for the customer id and MAC supplied by EntRegister, and
 * decrypts it and splits it into licence fields. If no remote record comes back, it falls back to
 * the locally cached entline.log. Last it calls setSystemFixedValue, which reads system.properties
 * into the same Properties object. The getters hand out these fields; several licence getters
 * re-check expiry dates through checksysreg, and updateEntSys refreshes the licence fields later.
 */
package taldedex;

import common.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class EntSys { 
  
	private static String jbosspath = "";
	private static String eid = "";
	private static String entsoftpath = "";
	/**
	 * Keeps "7" only while xy.properties has no jbossdeletelogdate key; a key with a blank value
	 * leaves it empty, because no default is restored after trimming.
	 */
	private static String jbossdeletelogdate = "7";
	private static String weburl = "";
	private static String ejburl = "";
	private static String ejburlmailremind = "";
	/**
	 * Defaults to "HRS"; setEntSys also restores this value when the configured role is blank
	 * after trimming.
	 */
	private static String serverRole = "HRS";
	private static String cacheserver="BM";
	private static String cacheserverurl_B="";
	private static String cacheserverurl_M="";
	private static String mailbody_segmentation="";
	private static String trkbody_segmentation="";
	private static String mail_segmentation="";
	private static String trk_segmentation="";
	private static String mailreceivePassageGeneral="";
	private static String mailreceivePassageOffline="";
  private static String mailreceivePassage="";
  /**
   * Read back through getMailreceivePassageMax, which turns null or blank into "0" as well.
   */
  private static String mailreceivePassageMax="0";
  private static String MassPassage="";
  private static String dbmode="";
  private static String dbname="";
  private static String dbpath="";
  private static String sysRegister="";
  /**
   * Only setSystemLight changes this; neither loader touches it.
   */
  private static String systemLight="R";
  private static String sysOnline="";
  private static String mailStorage="";
  /**
   * Defaults to "D"; setEntSys restores "D" for a blank value, and getMailRec reports anything
   * other than "E" as "D".
   */
  private static String mailRec="D";
  private static String appid="";
  private static String apppwd="";
  private static String idpof="";
  private static String ctrl="";
  private static String sysRegistertime="";
  private static String userCount="";
  private static String modid="";
  private static String customsflg="";
  private static String customs="";
  private static String customsRegistertime="";
  private static String buydirectory="";
  private static String buydirectoryRegistertime="";
  private static String edmid="";
  private static String edmcampaignid = "";
  /**
   * Replaced in setEntSys by the normalized result of Utils.getkey; together with edmid it forms
   * the AES key for the remote registration record.
   */
  private static String edmkey="N";
  private static String edmpass="";
  private static String edmsender="";
  private static String pdaUserCount="";
  private static String phoneRegister="";
  private static String phoneRegistertime="";
  private static String mpqnwRegister="";
  private static String mpqnwRegistertime="";
  /**
   * Starts at "1" and is reset to "1" whenever no usable registration record exists; otherwise it
   * takes field 16 of the record.
   */
  private static String qrcode="1";
  private static String qrserver = "";
  private static String hsserver = "";
  private static String rfserver = "";
  private static String gesCheckPath="";
  private static String customsid="";
  private static String customspsw="";
  private static String docserver="";
  /**
   * Shared by setEntSys and setSystemFixedValue: both load into this one object, so after the
   * second load it holds the keys of both files, and a key present in both ends up with the
   * system.properties value.
   */
  private static Properties prop = new Properties();
  /**
   * Resolved once, when the class is loaded, against the working directory at that moment; the
   * same applies to systemproppath.
   */
  private static String parampath=System.getProperty("user.dir")+File.separator+"xy.properties";
  private static Enumeration propNames=null;
  /**
   * Reused by both loaders; each one opens it, closes it right after loading, and closes it again
   * in its finally block, which has no effect on an already closed FileInputStream.
   */
  private static InputStream is = null;
  private static String mailsentbox="";
  private static String mailjunkbox="";
  private static String entweixinURL="";
  
  private static String alView="";
  private static String alContact="";
  private static String alCompany="";
  private static String alBusinessType="";
  private static String alCountryRegion="";
  private static String alAddress="";
  private static String alWebsite="";
  private static String alEmail="";
  private static String alTEL="";
  private static String alFAX="";
  private static String base_url="";
  private static String app_secret="";
  private static String alAppKey="";
  private static String alAppSecret="";
  
  private static String SUITE_KEY="";
  private static String SUITE_SECRET="";
  private static String TOKEN="";
  private static String ENCODING_AES_KEY="";
  private static String corpsecret="";
  private static String agentid="";

  private static String lanecatpath="";
  private static String lanecatname="";
  private static String lanecatkey="";
  private static String lanecatmethod="";
  
  private static String systemproppath=System.getProperty("user.dir")+File.separator+"system.properties";
  
  /**
   * Grows for the life of the process; entries are never removed.
   */
  private static List<String> ipList = new ArrayList<String>();

  /**
   * All members are static, so the private constructor keeps the class from being instantiated.
   */
  private EntSys() {
  }
  
  /*
	 * 描述：将IP加入静态的列表中保存（不重复加入）
	 */
  public static void addIpToIpList(String ip){
	  // contains is a linear scan, so each addition costs O(n); duplicates are skipped and the
	  // order of first insertion is kept.
	  if(!ipList.contains(ip))
		  ipList.add(ip);
  }
  
  /*
	 * 描述：获取已经注册IP的列表
	 */
  public static List<String> getIpToIpList(){
	  // Returns the live list rather than a copy, so changes by the caller alter the stored IPs.
	  return ipList;
  }
  
  
  /**
   * Must run before the getters are useful: until it runs, every field holds its initializer. Any
   * exception after the file load skips the rest of the method, including setSystemFixedValue, and
   * leaves the fields set so far in place.
   */
  public static void setEntSys() {

    try {
      is = new FileInputStream(parampath);
      // Properties.load(InputStream) decodes the file as ISO-8859-1, which is why
      // setSystemFixedValue re-decodes some values.
      prop.load(is);
      if(is!=null)is.close();
      propNames = prop.propertyNames();
      // Keys are matched exactly, case and spaces included, and unknown keys are ignored. A key
      // that is absent leaves its field at whatever value it held before, from the initializer or
      // from an earlier call. The key "sysonline" is lower case while the field is sysOnline.
      while ( propNames.hasMoreElements()) {
         String name = (String) propNames.nextElement();
         if(name.equals("weburl")) weburl=prop.getProperty("weburl");
         if(name.equals("ejburl")) ejburl=prop.getProperty("ejburl");
         if(name.equals("ejburlmailremind")) ejburlmailremind=prop.getProperty("ejburlmailremind");
         if(name.equals("jbosspath")) jbosspath=prop.getProperty("jbosspath");
         if(name.equals("eid")) eid=prop.getProperty("eid");
         if(name.equals("entsoftpath")) entsoftpath=prop.getProperty("entsoftpath");
         if(name.equals("jbossdeletelogdate")) jbossdeletelogdate=prop.getProperty("jbossdeletelogdate");
         if(name.equals("serverRole")) serverRole=prop.getProperty("serverRole");
         if(name.equals("cacheserver")) cacheserver=prop.getProperty("cacheserver");
         if(name.equals("cacheserverurl_B")) cacheserverurl_B=prop.getProperty("cacheserverurl_B");
         if(name.equals("cacheserverurl_M")) cacheserverurl_M=prop.getProperty("cacheserverurl_M");
         if(name.equals("mailbody_segmentation")) mailbody_segmentation=prop.getProperty("mailbody_segmentation");
         if(name.equals("trkbody_segmentation")) trkbody_segmentation=prop.getProperty("trkbody_segmentation");
         if(name.equals("mail_segmentation")) mail_segmentation=prop.getProperty("mail_segmentation");
         if(name.equals("trk_segmentation")) trk_segmentation=prop.getProperty("trk_segmentation");
         if(name.equals("mailreceivePassageGeneral")) mailreceivePassageGeneral=prop.getProperty("mailreceivePassageGeneral");
         if(name.equals("mailreceivePassageOffline")) mailreceivePassageOffline=prop.getProperty("mailreceivePassageOffline");
         if(name.equals("mailreceivePassage")) mailreceivePassage=prop.getProperty("mailreceivePassage");
         if(name.equals("mailreceivePassageMax")) mailreceivePassageMax=prop.getProperty("mailreceivePassageMax");
         if(name.equals("MassPassage")) MassPassage=prop.getProperty("MassPassage");
         if(name.equals("dbmode")) dbmode=prop.getProperty("dbmode");
         if(name.equals("dbname")) dbname=prop.getProperty("dbname");
         if(name.equals("dbpath")) dbpath=prop.getProperty("dbpath");
         if(name.equals("sysonline")) sysOnline=prop.getProperty("sysonline");
         if(name.equals("mailStorage")) mailStorage=prop.getProperty("mailStorage");
         if(name.equals("mailRec")) mailRec=prop.getProperty("mailRec");
         if(name.equals("appid")) appid=prop.getProperty("appid");
         if(name.equals("apppwd")) apppwd=prop.getProperty("apppwd");
         if(name.equals("lanecatpath")) lanecatpath=prop.getProperty("lanecatpath");
         if(name.equals("lanecatname")) lanecatname=prop.getProperty("lanecatname");
         if(name.equals("lanecatkey")) lanecatkey=prop.getProperty("lanecatkey");
         if(name.equals("lanecatmethod")) lanecatmethod=prop.getProperty("lanecatmethod");
         if(name.equals("base_url")) base_url=prop.getProperty("base_url");
         if(name.equals("app_secret")) app_secret=prop.getProperty("app_secret");
         if(name.equals("alAppKey")) alAppKey=prop.getProperty("alAppKey");
         if(name.equals("alAppSecret")) alAppSecret=prop.getProperty("alAppSecret");
         if(name.equals("SUITE_KEY")) SUITE_KEY=prop.getProperty("SUITE_KEY");
         if(name.equals("SUITE_SECRET")) SUITE_SECRET=prop.getProperty("SUITE_SECRET");
         if(name.equals("TOKEN")) TOKEN=prop.getProperty("TOKEN");
         if(name.equals("ENCODING_AES_KEY")) ENCODING_AES_KEY=prop.getProperty("ENCODING_AES_KEY");
         if(name.equals("corpsecret")) corpsecret=prop.getProperty("corpsecret");
         if(name.equals("agentid")) agentid=prop.getProperty("agentid");
         if(name.equals("qrserver")) qrserver=prop.getProperty("qrserver");
         if(name.equals("hsserver")) hsserver=prop.getProperty("hsserver");
         if(name.equals("rfserver")) rfserver=prop.getProperty("rfserver");
         if(name.equals("docserver")) docserver=prop.getProperty("docserver");
         if(name.equals("gesCheckPath")) gesCheckPath=prop.getProperty("gesCheckPath");
         if(name.equals("customsflg")) customsflg=prop.getProperty("customsflg");
         if(name.equals("edmpass")) edmpass=prop.getProperty("edmpass");
         if(name.equals("edmsender")) edmsender=prop.getProperty("edmsender");
      }           
      
      // Each value is trimmed and null becomes ""; only a few fields get a non-empty default
      // afterwards.
      weburl = weburl == null ? "" : weburl.trim();
      ejburl = ejburl == null ? "" : ejburl.trim();
      ejburlmailremind = ejburlmailremind == null ? "" : ejburlmailremind.trim();
      jbosspath = jbosspath == null ? "" : jbosspath.trim();
      eid = eid == null ? "" : eid.trim();
      entsoftpath = entsoftpath == null ? "" : entsoftpath.trim();
      lanecatpath = lanecatpath == null ? "" : lanecatpath.trim();
      lanecatname = lanecatname == null ? "" : lanecatname.trim();
      lanecatkey = lanecatkey == null ? "" : lanecatkey.trim();
      lanecatmethod = lanecatmethod == null ? "" : lanecatmethod.trim();
      jbossdeletelogdate = jbossdeletelogdate == null ? "" : jbossdeletelogdate.trim();
      serverRole = serverRole == null ? "" : serverRole.trim();
      // A blank serverRole falls back to "HRS" and a blank cacheserver to "BM", matching their
      // initializers.
      if ( serverRole.equals("")) serverRole = "HRS";
      cacheserver= cacheserver == null ? "" : cacheserver.trim();
      if ( cacheserver.equals("")) cacheserver = "BM";
      cacheserverurl_B= cacheserverurl_B == null ? "" : cacheserverurl_B.trim();
      cacheserverurl_M= cacheserverurl_M == null ? "" : cacheserverurl_M.trim();
      mailbody_segmentation= mailbody_segmentation == null ? "" : mailbody_segmentation.trim();
      trkbody_segmentation= trkbody_segmentation == null ? "" : trkbody_segmentation.trim();
      mail_segmentation= mail_segmentation == null ? "" : mail_segmentation.trim();
      trk_segmentation= trk_segmentation == null ? "" : trk_segmentation.trim();
      mailreceivePassageGeneral = mailreceivePassageGeneral == null ? "" : mailreceivePassageGeneral.trim();
      mailreceivePassageOffline = mailreceivePassageOffline == null ? "" : mailreceivePassageOffline.trim();
      mailreceivePassage = mailreceivePassage == null ? "" : mailreceivePassage.trim();
      mailreceivePassageMax = mailreceivePassageMax == null ? "" : mailreceivePassageMax.trim();
      MassPassage = MassPassage == null ? "" : MassPassage.trim();
      // The "US" default applies only when the field is null; an absent key leaves the initial ""
      // and a blank value stays "".
      dbmode = dbmode == null ? "US" : dbmode.trim();
      dbname = dbname == null ? "" : dbname.trim();
      dbpath = dbpath == null ? "" : dbpath.trim();
      sysOnline = sysOnline == null ? "" : sysOnline.trim();
      mailStorage = mailStorage == null ? "" : mailStorage.trim();
      mailRec = mailRec == null ? "D" : mailRec.trim();
      if(mailRec.equals("")) mailRec="D";
      appid = appid == null ? "" : appid.trim();
      apppwd = apppwd == null ? "" : apppwd.trim();
      base_url = base_url == null ? "" : base_url.trim();
      app_secret = app_secret == null ? "" : app_secret.trim();
      alAppKey = alAppKey == null ? "" : alAppKey.trim();
      alAppSecret = alAppSecret == null ? "" : alAppSecret.trim();
      SUITE_KEY = SUITE_KEY == null ? "" : SUITE_KEY.trim();
      SUITE_SECRET = SUITE_SECRET == null ? "" : SUITE_SECRET.trim();
      TOKEN = TOKEN == null ? "" : TOKEN.trim();
      ENCODING_AES_KEY = ENCODING_AES_KEY == null ? "" : ENCODING_AES_KEY.trim();
      corpsecret = corpsecret == null ? "" : corpsecret.trim();
      agentid = agentid == null ? "" : agentid.trim();
      qrserver = qrserver == null ? "" : qrserver.trim();
      // The four server fields get a fixed built-in host whenever the configured value is blank.
      if (qrserver.equals("")) qrserver="www.qrcode-host.example";
      hsserver = hsserver == null ? "" : hsserver.trim();
      if (hsserver.equals("")) hsserver="hs.cloud-host.example:81";
      rfserver = rfserver == null ? "" : rfserver.trim();
      if (rfserver.equals("")) rfserver="token.cloud-host.example:81";
      docserver = docserver == null ? "" : docserver.trim();
      if(docserver.equals("")) docserver="docs.cloud-host.example";
      gesCheckPath = gesCheckPath == null ? "" : gesCheckPath.trim();
      customsflg = customsflg == null ? "" : customsflg.trim();
      edmpass = edmpass == null ? "" : edmpass.trim();
      edmsender = edmsender == null ? "" : edmsender.trim();

      // EntRegister provides the customer id used as edmid and the MAC sent with the registration
      // request.
      EntRegister entRegister = new EntRegister();
      String cusid = entRegister.getCusid();
      
      // A sender is looked up only when none is configured. The fallback address is set before the
      // lookup and set again in the catch, so a thrown lookup still leaves a value.
      if (edmsender.equals("")) 
      {
    	  edmsender = "sender@mail.cloud-host.example";
    	  try
    	  {
    		  edmsender = Utils.getEdmsender(cusid);
    	  } catch (Exception ex) {
    		  System.out.println("getEdmsender获取异常！");
    		  edmsender = "sender@mail.cloud-host.example";
        }
      }
      
      System.out.println("EntSys parampath="+parampath);
      System.out.println("EntSys weburl="+weburl);
      System.out.println("EntSys ejburl="+ejburl);
      System.out.println("EntSys ejburlmailremind="+ejburlmailremind);
      System.out.println("EntSys jbosspath="+jbosspath);
      System.out.println("EntSys entsoftpath="+entsoftpath);
      System.out.println("EntSys lanecatpath="+lanecatpath);
      System.out.println("EntSys lanecatname="+lanecatname);
      // Key, password and edmpass values are logged as "******" when non-empty and as an empty
      // string otherwise, so only their presence shows in the output.
      System.out.println("EntSys lanecatkey="+(lanecatkey.equals("")?"":"******"));
      System.out.println("EntSys lanecatmethod="+lanecatmethod);
      System.out.println("EntSys jbossdeletelogdate="+jbossdeletelogdate);
      System.out.println("EntSys serverRole="+serverRole);
      System.out.println("EntSys cacheserver="+cacheserver);
      System.out.println("EntSys cacheserverurl_B="+cacheserverurl_B);
      System.out.println("EntSys cacheserverurl_M="+cacheserverurl_M);
      System.out.println("EntSys mailbody_segmentation="+mailbody_segmentation);
      System.out.println("EntSys trkbody_segmentation="+trkbody_segmentation);
      System.out.println("EntSys mail_segmentation="+mail_segmentation);
      System.out.println("EntSys trk_segmentation="+trk_segmentation);
      System.out.println("EntSys mailreceivePassageGeneral="+mailreceivePassageGeneral);
      System.out.println("EntSys mailreceivePassageOffline="+mailreceivePassageOffline);
      System.out.println("EntSys mailreceivePassage="+mailreceivePassage);
      System.out.println("EntSys mailreceivePassageMax="+mailreceivePassageMax);
      System.out.println("EntSys MassPassage="+MassPassage);
      System.out.println("EntSys dbmode="+dbmode);
      System.out.println("EntSys dbname="+dbname);
      System.out.println("EntSys dbpath="+dbpath);
      System.out.println("EntSys sysOnline="+sysOnline);
      System.out.println("EntSys mailStorage="+mailStorage);
      System.out.println("EntSys mailRec="+mailRec);
      System.out.println("EntSys appid="+appid);
      System.out.println("EntSys apppwd="+(apppwd.equals("")?"":"******")); 
      System.out.println("EntSys qrserver="+qrserver);  
      System.out.println("EntSys hsserver="+hsserver);  
      System.out.println("EntSys rfserver="+rfserver);
      System.out.println("EntSys docserver="+docserver);
      System.out.println("EntSys gesCheckPath="+gesCheckPath);
      System.out.println("EntSys customsflg="+customsflg);
      System.out.println("EntSys edmpass="+(edmpass.equals("")?"":"******"));
      System.out.println("EntSys edmsender="+edmsender);      
      
      // edmid has to be set here, before readreg or savereg run, because both build their file key
      // from it.
      edmid=cusid;
      System.out.println("EntSys cusid="+cusid); 
      String mac= entRegister.getMac();
      
      // Normalized with nullToSpace and trim so that the AES key below never carries a null.
      edmkey= Utils.getkey(cusid);
      edmkey = Utils.nullToSpace(edmkey);
      edmkey = edmkey.trim();

      String reg="";
      String reg2="";
      // The remote record is looked up by customer id and MAC; an empty answer or "0" means there
      // is none, and control moves to the local cache branch.
      reg = Utils.getRegister(cusid, mac);
      reg = Utils.nullToSpace(reg);
      reg = reg.trim();
      if ( reg!=null && !reg.equals("") && !reg.equals("0"))
      {
    	  
    	  // The answer is JSON whose "reg" member holds the ciphertext; a missing member turns
    	  // into "", which then decrypts to nothing.
    	  Map<String,String> outMap=Utils.jsonToMap(reg);
    	  
          reg=outMap.get("reg")==null?"":outMap.get("reg").trim();
           
          // The key is edmid followed by edmkey; for example, id "C1" and key "K9" give "C1K9".
          reg2 = Utils.decryptAES(reg, edmid+edmkey);
          reg2 = Utils.nullToSpace(reg2);

          // An empty decryption result leaves the system unregistered: sysRegister "O", the module
          // flags "N", the counts "0" and qrcode "1".
          if ( reg2.equals("") )
          {
            sysRegister="O";
            phoneRegister="N";
            mpqnwRegister="N";
            userCount="0";
            modid="";
            customs="N";
            pdaUserCount="0";
            qrcode="1";
            customsid="";
            customspsw="";
          }
          else
          {
            // The limit of -1 keeps trailing empty fields so that each field stays at its
            // position; "a<ent><ent>" gives three elements ["a","",""], whereas without the limit
            // only ["a"] would remain.
            String[] regs=reg2.split("<ent>",-1);
            // With fewer than three fields the previous licence state stays as it was and only a
            // message is printed.
            if ( regs.length < 3 )
            {
              System.out.println("regs信息长度小于3，异常！！！-2");
            }
            else
            {
              // String.split never yields null elements, so each ternary just trims. Field 0 is
              // the system flag, 1 the MAC, 2 to 6 are system, phone and mpqnw times and flags, 7
              // to 11 module, counts and customs data, 12 to 15 ctrl, idpof and buydirectory data,
              // and 16 to 18 qrcode and the customs credentials.
              sysRegister=regs[0]==null?"O":regs[0].trim();
              mac= regs[1]==null?"":regs[1].trim();
              EntPhyAddforMac entPhyAddforMac = new EntPhyAddforMac();
              // A MAC that fails the local check downgrades only sysRegister to "O"; the remaining
              // fields are still loaded.
              if (!entPhyAddforMac.PhysicalAddressbyMac(mac))
              {
            	  sysRegister="O";
            	  System.out.println("updateEntSys:网卡验证失败！");
              } 
              sysRegistertime=regs[2]==null?"":regs[2].trim();
              phoneRegister=regs[3]==null?"N":regs[3].trim();
              phoneRegistertime=regs[4]==null?"":regs[4].trim();
              mpqnwRegister=regs[5]==null?"N":regs[5].trim();
              mpqnwRegistertime=regs[6]==null?"":regs[6].trim();
              modid=regs[7]==null?"":regs[7].trim();
              pdaUserCount=regs[8]==null?"0":regs[8].trim();
              userCount=regs[9]==null?"0":regs[9].trim();
              customs=regs[10]==null?"N":regs[10].trim();
              customsRegistertime=regs[11]==null?"":regs[11].trim();
              ctrl=regs[12]==null?"":regs[12].trim();
              idpof=regs[13]==null?"":regs[13].trim();
              buydirectory=regs[14]==null?"N":regs[14].trim();
              buydirectoryRegistertime=regs[15]==null?"":regs[15].trim();
              qrcode=regs[16]==null?"":regs[16].trim();
              customsid=regs[17]==null?"":regs[17].trim();
              customspsw=regs[18]==null?"":regs[18].trim();
              // Only the remote path refreshes the cache; the plaintext is passed on and savereg
              // encrypts it with the offline key.
              savereg(reg2);
            }
          }
      }
      else
      {
          reg="";
          // readreg already returns decrypted text, so this branch does not decrypt again before
          // splitting.
          reg = readreg();
          if ( reg!=null && !reg.equals("") && !reg.equals("0"))
          {
              reg2 = Utils.nullToSpace(reg);

              if ( reg2.equals("") )
              {
                sysRegister="O";
                phoneRegister="N";
                mpqnwRegister="N";
                userCount="0";
                modid="";
                customs="N";
                pdaUserCount="0";
                qrcode="1";
                customsid="";
                customspsw="";
              }
              else
              {
                String[] regs=reg2.split("<ent>",-1);
                if ( regs.length < 3 )
                {
                  System.out.println("regs信息长度小于3，异常！！！-1");
                }
                else
                {
                  sysRegister=regs[0]==null?"O":regs[0].trim();
                  mac= regs[1]==null?"":regs[1].trim();
                  EntPhyAddforMac entPhyAddforMac = new EntPhyAddforMac();
                  if (!entPhyAddforMac.PhysicalAddressbyMac(mac))
                  {
                	  sysRegister="O";
                	  System.out.println("updateEntSys:网卡验证失败！");
                  }
                  sysRegistertime=regs[2]==null?"":regs[2].trim();
                  phoneRegister=regs[3]==null?"N":regs[3].trim();
                  phoneRegistertime=regs[4]==null?"":regs[4].trim();
                  mpqnwRegister=regs[5]==null?"N":regs[5].trim();
                  mpqnwRegistertime=regs[6]==null?"":regs[6].trim();
                  modid=regs[7]==null?"":regs[7].trim();
                  pdaUserCount=regs[8]==null?"0":regs[8].trim();
                  userCount=regs[9]==null?"0":regs[9].trim();
                  customs=regs[10]==null?"N":regs[10].trim();
                  customsRegistertime=regs[11]==null?"":regs[11].trim();
                  ctrl=regs[12]==null?"":regs[12].trim();
                  idpof=regs[13]==null?"":regs[13].trim();
                  buydirectory=regs[14]==null?"N":regs[14].trim();
                  buydirectoryRegistertime=regs[15]==null?"":regs[15].trim();
                  qrcode=regs[16]==null?"":regs[16].trim();
                  customsid=regs[17]==null?"":regs[17].trim();
                  customspsw=regs[18]==null?"":regs[18].trim();
                }
              }
              // The local branch does not call savereg, so entline.log is left as it was.
              System.out.println("localhostreg.");
          }
          else
          {
              // With neither a remote nor a local record, the same unregistered defaults apply as
              // for a failed decryption.
              sysRegister="O";
              phoneRegister="N";
              mpqnwRegister="N";
              userCount="0";
              modid="";
              customs="N";
              pdaUserCount="0";
              qrcode="1";
              customsid="";
              customspsw="";
          }
      }

      System.out.println("EntSys sysRegister="+sysRegister); 
      System.out.println("EntSys phoneRegister="+phoneRegister); 
      System.out.println("EntSys app_mpqnwRegister="+mpqnwRegister);
      System.out.println("EntSys customs="+customs);   
      System.out.println("EntSys buydirectory="+buydirectory);   
      System.out.println("EntSys qrcode="+qrcode);
      entRegister.showSysVersion();
      
      // Reached only when nothing above threw, so a failure in the licence steps also leaves the
      // system.properties fields at their previous values.
      setSystemFixedValue();
      
    } catch (IOException ex) { 
      // Any IOException in the block lands here, including a missing xy.properties; in that case
      // nothing after the load ran.
      System.err.println("文件未找到，IOException "); 
    } 
    catch (Exception ex) { 
    	ex.printStackTrace();
    } finally {
    	// Closes the stream again in case an exception struck between opening it and the early
    	// close.
    	if (is != null) {
    		try {
    			is.close();
    			} catch (IOException e) {
    				System.err.println("IO 流关闭错误 ");
    				e.printStackTrace();
    				}
    			}
    	}
    }
    /**
     * Returns "" when entline.log is missing. Otherwise it returns the file text decrypted with
     * edmid plus a fixed suffix, so edmid must already hold the customer id. A read error keeps
     * the lines read so far and still tries to decrypt them.
     */
    private static String readreg(){
    	String reg = "";
    	FileReader fileReader = null;
    	BufferedReader bufferedReader = null;
    	String fileName = System.getProperty("user.dir")+File.separator+"entline.log";
        File file = new File(fileName);
        if(!file.exists())  return "";
        try {
            fileReader = new FileReader(fileName);
            bufferedReader = new BufferedReader(fileReader);
            String read = null;
            try {
                while((read = bufferedReader.readLine())!=null){
                	// Every line, the last one included, gets "\r\n" appended; a one-line file
                	// "abc" is passed to decryption as "abc\r\n".
                	reg+=read+"\r\n";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty file is returned as "" without calling the decryptor.
            if(!reg.equals(""))    reg = Utils.decryptAES(reg, edmid+"enter-offilne");
        } catch (Exception e1) {
              // Decryption or open failures are only printed; reg then holds whatever it had
              // reached, possibly the undecrypted text.
              e1.printStackTrace();
        }finally {
            if(bufferedReader != null){
                try {
                	bufferedReader.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
            if(fileReader != null){
                try {
                    fileReader.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
        }
    	return reg;
    }
    /**
     * Replaces entline.log with the record encrypted under edmid plus the same fixed suffix that
     * readreg uses. The old file is deleted before anything is written, so if encryption or
     * writing then fails, no cache file remains.
     */
    private static void savereg(String reg){

        String fileName = System.getProperty("user.dir")+File.separator+"entline.log";
        File file = new File(fileName);
        if(file.exists())
       	 file.delete();
        // An empty record is written as an empty file, which readreg later returns as "".
        if(!reg.equals(""))
            reg = Utils.encryptAES(reg, edmid+"enter-offilne");

        boolean flag = false;
        FileOutputStream o = null;
        try 
        {
        	o = new FileOutputStream(fileName);
        	// The ciphertext is written as UTF-8 with no line break; readreg's added "\r\n" is
        	// what the decryptor receives.
        	o.write(reg.getBytes("UTF-8"));
        	o.close();
        	flag = true;
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        } 
    }
    /**
     * Loads system.properties into the shared prop. The keys from xy.properties are still present,
     * so the loop walks both sets but reacts only to the names listed. Keys missing from the file
     * leave their fields unchanged.
     */
    public static void setSystemFixedValue() {
  	    try {
  	      is = new FileInputStream(systemproppath);
  	      prop.load(is);
  	      if(is!=null)is.close();
  	      propNames = prop.propertyNames();
  	      while ( propNames.hasMoreElements()) {
  	         String name = (String) propNames.nextElement();
  	         // Only these two key names are trimmed before comparison; the others must match
  	         // exactly.
  	         if(name.trim().equals("mailsentbox")) mailsentbox=prop.getProperty("mailsentbox");
  	         if(name.trim().equals("mailjunkbox")) mailjunkbox=prop.getProperty("mailjunkbox");
  	         if(name.equals("entweixinURL")) entweixinURL=prop.getProperty("entweixinURL");
  	         if(name.equals("alView")) alView=prop.getProperty("alView");
  	         if(name.equals("alContact")) alContact=prop.getProperty("alContact");
  	         if(name.equals("alCompany")) alCompany=prop.getProperty("alCompany");
  	         if(name.equals("alBusinessType")) alBusinessType=prop.getProperty("alBusinessType");
  	         if(name.equals("alCountryRegion")) alCountryRegion=prop.getProperty("alCountryRegion");
  	         if(name.equals("alAddress")) alAddress=prop.getProperty("alAddress");
  	         if(name.equals("alWebsite")) alWebsite=prop.getProperty("alWebsite");
  	         if(name.equals("alEmail")) alEmail=prop.getProperty("alEmail");
  	         if(name.equals("alTEL")) alTEL=prop.getProperty("alTEL");
  	         if(name.equals("alFAX")) alFAX=prop.getProperty("alFAX");
  	      }           
  	      mailsentbox = mailsentbox == null ? "" : mailsentbox.trim();  
  	      // Properties.load read each byte as an ISO-8859-1 character, so encoding back with
  	      // ISO-8859-1 restores the raw file bytes, which are then decoded as GBK; a two-byte GBK
  	      // character that arrived as two characters becomes one again.
  	      mailsentbox = new String(mailsentbox.getBytes("iso-8859-1"), "GBK");
  	      mailjunkbox = mailjunkbox == null ? "" : mailjunkbox.trim(); 
  	      mailjunkbox = new String(mailjunkbox.getBytes("iso-8859-1"), "GBK");
  	      entweixinURL = entweixinURL == null ? "" : entweixinURL.trim();
  	      alView = alView == null ? "" : alView.trim();
  	      alContact = alContact == null ? "" : alContact.trim();
  	      alCompany = alCompany == null ? "" : alCompany.trim();
  	      alBusinessType = alBusinessType == null ? "" : alBusinessType.trim();
  	      alCountryRegion = alCountryRegion == null ? "" : alCountryRegion.trim();
  	      alAddress = alAddress == null ? "" : alAddress.trim();
  	      alWebsite = alWebsite == null ? "" : alWebsite.trim();
  	      alEmail = alEmail == null ? "" : alEmail.trim();
  	      alTEL = alTEL == null ? "" : alTEL.trim();
  	      alFAX = alFAX == null ? "" : alFAX.trim();
  	      
  	      System.out.println("EntSys mailsentbox="+mailsentbox); 
  	      System.out.println("EntSys mailjunkbox="+mailjunkbox);
  	      System.out.println("EntSys entweixinURL="+entweixinURL);
  	      System.out.println("EntSys alView="+alView);
  	      System.out.println("EntSys alContact="+alContact);
  	      System.out.println("EntSys alCompany="+alCompany);
  	      System.out.println("EntSys alBusinessType="+alBusinessType);
  	      System.out.println("EntSys alCountryRegion="+alCountryRegion);
  	      System.out.println("EntSys alAddress="+alAddress);
  	      System.out.println("EntSys alWebsite="+alWebsite);
  	      System.out.println("EntSys alEmail="+alEmail);
  	      System.out.println("EntSys alTEL="+alTEL);
  	      System.out.println("EntSys alFAX="+alFAX);

  	    } catch (IOException ex) { 
  	      // A missing system.properties lands here and only logs the message; the mailbox and
  	      // contact fields keep their previous values.
  	      System.err.println("Error!!!!!! EntSys-->setSystemFixedValue() system.properties文件未找到 catch IOException： "+ex.getMessage()); 
  	    }catch (Exception ex) { 
  	        System.err.println("Error!!!!!! EntSys-->setSystemFixedValue() catch Exception： "+ex.getMessage()); 
  	    } finally {
  	    	if (is != null) {
  	    		try {
  	    			is.close();
  	    			} catch (IOException e) {
  	    				System.err.println("IO 流关闭错误 ");
  	    				e.printStackTrace();
  	    				}
  	    			}
  	    	}
  }

  public static String getweburl(){
    return weburl;
  }

  public static String getejburl(){
	    return ejburl;
  }
  
  public static String getejburlmailremind(){
	    return ejburlmailremind;
  }
  
  public static String getJbossPath(){
    return jbosspath;
  }
  
  public static String getEid(){
    return eid;
  }
  
  public static String getEntsoftPath(){
    return entsoftpath;
  }
  
  public static String getJbossdeletelogdate(){
    return jbossdeletelogdate;
  }
  
  public static String getServerRole(){
    return serverRole;
  }
  
  public static String getCacheserver(){
    return cacheserver;
  }
  
  public static String getCacheserverurl_B(){
    return cacheserverurl_B;
  }
  
  public static String getCacheserverurl_M(){
    return cacheserverurl_M;
  }
  
  public static String getMailbody_segmentation(){
	    return mailbody_segmentation;
  }
  
  public static String getTrkbody_segmentation(){
	    return trkbody_segmentation;
  }

	/**
	 * mailbody_segmentation is a ";"-separated list of name[low:high] entries. For example,
	 * "a[1:100];b[101:]" maps id 150 to "b" (high blank means open-ended), id 50 to "a", and id 0
	 * to "". A blank setting gives "enter". Each entry must hold "[", ":" and "]" in that order
	 * with numeric bounds; otherwise substring or parseInt throws to the caller.
	 */
	public static String getMailbody_segmentation(int id){
		String strMailbody="";
		String conectname = "";
		int il=0;
		int ih=0;
		if(!("".equals(mailbody_segmentation))){
			String[] mailbodys = mailbody_segmentation.split(";");
			// A value made only of semicolons splits to an empty array and also yields "enter".
			if(mailbodys.length>0){
				// Entries are tried from last to first, so where ranges overlap the later entry
				// wins.
				for(int i = mailbodys.length - 1;i>=0;i--){
					strMailbody = mailbodys[i];
					strMailbody = strMailbody==null?"":strMailbody.trim();
					conectname = strMailbody.substring(0,strMailbody.indexOf("["));
					String strl = strMailbody.substring(strMailbody.indexOf("[")+1,strMailbody.indexOf(":"));
					strl = strl==null?"":strl.trim();
					if("".equals(strl))
						strl="0";
					il = Integer.parseInt(strl);	
					String strh = strMailbody.substring(strMailbody.indexOf(":")+1,strMailbody.indexOf("]"));
					strh = strh==null?"":strh.trim();
					if("".equals(strh))
						strh = "0";
					ih = Integer.parseInt(strh);
					// A high bound of 0, written or left blank, means no upper limit: only id >=
					// low is tested.
					if(ih==0){
						if(id>=il)
							return conectname;
					}else{
						if(id>=il&&id<=ih)
							return conectname;
					}
				}
				// Reached when a list is configured but no range holds the id; the caller gets ""
				// rather than the default name.
				return "";
			}else
				return "enter";
		}else
			return "enter";
	}
	
  /**
   * Same parsing and last-to-first matching as getMailbody_segmentation(int), applied to
   * trkbody_segmentation, with "usr" as the result when nothing is configured.
   */
  public static String getTrkbody_segmentation(int id){
		String strTrkbody="";
		String conectname = "";
		int il=0;
		int ih=0;
		if(!("".equals(trkbody_segmentation))){
			String[] trkbodys = trkbody_segmentation.split(";");
			if(trkbodys.length>0){
				for(int i = trkbodys.length - 1;i>=0;i--){
					strTrkbody = trkbodys[i];
					strTrkbody = strTrkbody==null?"":strTrkbody.trim();
					conectname = strTrkbody.substring(0,strTrkbody.indexOf("["));
					String strl = strTrkbody.substring(strTrkbody.indexOf("[")+1,strTrkbody.indexOf(":"));
					strl = strl==null?"":strl.trim();
					if("".equals(strl))
						strl="0";
					il = Integer.parseInt(strl);	
					String strh = strTrkbody.substring(strTrkbody.indexOf(":")+1,strTrkbody.indexOf("]"));
					strh = strh==null?"":strh.trim();
					if("".equals(strh))
						strh = "0";
					ih = Integer.parseInt(strh);
					if(ih==0){
						if(id>=il)
							return conectname;
					}else{
						if(id>=il&&id<=ih)
							return conectname;
					}
				}
				return "";
			}else
				return "usr";
		}else
			return "usr";
	}
  
	/**
	 * Same range lookup over mail_segmentation; an empty setting gives "enter", and an id that no
	 * entry covers gives "".
	 */
	public static String getMail_segmentation(int id){
		String strMail="";
		String conectname = "";
		int il=0;
		int ih=0;
		if(!("".equals(mail_segmentation))){
			String[] mails = mail_segmentation.split(";");
			if(mails.length>0){
				for(int i = mails.length - 1;i>=0;i--){
					strMail = mails[i];
					strMail = strMail==null?"":strMail.trim();
					conectname = strMail.substring(0,strMail.indexOf("["));
					String strl = strMail.substring(strMail.indexOf("[")+1,strMail.indexOf(":"));
					strl = strl==null?"":strl.trim();
					if("".equals(strl))
						strl="0";
					il = Integer.parseInt(strl);	
					String strh = strMail.substring(strMail.indexOf(":")+1,strMail.indexOf("]"));
					strh = strh==null?"":strh.trim();
					if("".equals(strh))
						strh = "0";
					ih = Integer.parseInt(strh);
					if(ih==0){
						if(id>=il)
							return conectname;
					}else{
						if(id>=il&&id<=ih)
							return conectname;
					}
				}
				return "";
			}else
				return "enter";
		}else
			return "enter";
	}
	
	/**
	 * Same range lookup over trk_segmentation; an empty setting gives "usr", and an id that no
	 * entry covers gives "".
	 */
	public static String getTrk_segmentation(int id){
		String strTrk="";
		String conectname = "";
		int il=0;
		int ih=0;
		if(!("".equals(trk_segmentation))){
			String[] trks = trk_segmentation.split(";");
			if(trks.length>0){
				for(int i = trks.length - 1;i>=0;i--){
					strTrk = trks[i];
					strTrk = strTrk==null?"":strTrk.trim();
					conectname = strTrk.substring(0,strTrk.indexOf("["));
					String strl = strTrk.substring(strTrk.indexOf("[")+1,strTrk.indexOf(":"));
					strl = strl==null?"":strl.trim();
					if("".equals(strl))
						strl="0";
					il = Integer.parseInt(strl);	
					String strh = strTrk.substring(strTrk.indexOf(":")+1,strTrk.indexOf("]"));
					strh = strh==null?"":strh.trim();
					if("".equals(strh))
						strh = "0";
					ih = Integer.parseInt(strh);
					if(ih==0){
						if(id>=il)
							return conectname;
					}else{
						if(id>=il&&id<=ih)
							return conectname;
					}
				}
				return "";
			}else
				return "usr";
		}else
			return "usr";
	}
  
	/**
	 * Falls back to "1" when the setting is null or blank; the offline variant below works the
	 * same way.
	 */
	public static String getMailreceivePassageGeneral(){
		if(mailreceivePassageGeneral==null) return "1";
		if(mailreceivePassageGeneral.equals("")) return "1";
		return mailreceivePassageGeneral;
	} 
  public static String getMailreceivePassageOffline(){
		if(mailreceivePassageOffline==null) return "1";
		if(mailreceivePassageOffline.equals("")) return "1";
		return mailreceivePassageOffline;
	}
  /**
   * Without a configured value the result is derived from the licensed user count: count / 5,
   * capped at 5 and raised to at least 1. For example, 12 gives 2, 40 gives 8 and then 5, and 3
   * gives 0 and then 1. The count is parsed even when a value is configured, so a non-numeric
   * count throws either way.
   */
  public static String getMailreceivePassage(){
		String strUserCount=getUserCount();
		if(strUserCount.equals("")) strUserCount="0";
		int iUserCount=Integer.parseInt(strUserCount);
		iUserCount=iUserCount/5;
		if(iUserCount>5) iUserCount=5;
		if(iUserCount==0) iUserCount=1;
    if(mailreceivePassage==null) return String.valueOf(iUserCount);
	  if(mailreceivePassage.equals("")) return String.valueOf(iUserCount);
		return mailreceivePassage;
	} 
  
  public static String getMailreceivePassageMax(){
    if(mailreceivePassageMax==null) return "0";
    if(mailreceivePassageMax.equals("")) return "0";
    return mailreceivePassageMax;
  } 
  /**
   * Writes the normalized value back into the field; blank becomes 1, and a non-numeric setting
   * throws NumberFormatException.
   */
  public static int getMassPassage(){
	  MassPassage = Utils.nullToSpace(MassPassage);
	  if(MassPassage.equals("")) MassPassage="1";
	  return Integer.parseInt(MassPassage);
  } 
  
  public static String getDBMode(){
	    return dbmode;
  }
  public static String getDbname(){
	    return dbname;
  }
  public static String getDbpath(){
	    return dbpath;
  }
  /**
   * An online setting of "Y" forces the flag to "Y" first. Any "Y" is then re-checked against the
   * idpof expiry date and the result is stored, so the flag can become "E".
   */
  public static String getSysRegister(){
	    if("Y".equals(sysOnline))
	    	sysRegister="Y";
	    if(sysRegister.equals("Y")) sysRegister=checksysreg("S");
	  	return sysRegister;
  }
  /**
   * Overrides the cached flag; a later getSysRegister re-checks it only when it is "Y".
   */
  public static void setSysRegister(String flg){
	  sysRegister=flg;
  }
  public static String getEdmid(){
	  if (edmid == null) return "";
	  return edmid;
  }
  public static String getEdmskey(){
	  return edmkey;
  }
  public static String getEdmcampaignid(){
	  return edmcampaignid;
}
  public static void setSystemLight(String strSystemLight){
	    strSystemLight=Utils.nullToSpace(strSystemLight);
	    systemLight=strSystemLight;
  } 
  public static String getSystemLight(){
	    return systemLight;
}
  public static String getUserCount(){
	    return userCount;
  }  
  public static String getModId(){
	    return modid;
  }
  public static String getCustomsflg(){
	    return customsflg;
  }
  /**
   * The stored value stays Base64 encoded and is decoded on each call with the MIME decoder, which
   * tolerates line breaks. A value that is not valid Base64 makes decode throw
   * IllegalArgumentException, which is not caught here.
   */
  public static String getEdmpass(){
	  edmpass = Utils.nullToSpace(edmpass);  
	  String strEdmpass = edmpass;
	  try {		  
		  if ( !edmpass.equals(""))
		  {
			    //edm密码解码（Base64），设置中的值保持编码
			    java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
			    strEdmpass = new String(decoder.decode(edmpass), "UTF-8");
		  }
	    } catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
	    }     
	    return strEdmpass;
  }
  public static String getEdmsender(){
    return edmsender;
  }
  public static String getCustoms(){
	    // A "Y" flag is checked against its expiry date and overwritten with the result; once "E"
	    // is stored, later calls return it without checking again. The buydirectory, phone and
	    // mpqnw getters below follow the same pattern.
	    if ( customs.equals("Y")) customs=checksysreg("H");
	    return customs;
  }
  public static String getBuydirectory(){
	    if ( buydirectory.equals("Y")) buydirectory=checksysreg("B");
	    return buydirectory;
  }
  
  public static String getSysRegistertime(){
	    return sysRegistertime;
  }
  
  /**
   * Checks sysRegistertime on every call and does not store the result.
   */
  public static String getServiceRegister(){
	    String ServiceRegister = checksysreg("F");
	    return ServiceRegister;
  }
  public static String getCtrl(){
	    return ctrl;
  }
  public static String getPdaUserCount(){
	    return pdaUserCount;	    
  }
  public static String getQrcode(){
	    return qrcode;
  }
  public static String getqrserver(){
	    return qrserver;
  }
  public static String gethsserver(){
	    return hsserver;
  }
  public static String getrfserver(){
	    return rfserver;
  }
  public static String getdocserver(){
	    return docserver;
  }
  public static String getGesCheckPath(){
	    return gesCheckPath;
  }
  public static String getcustomsid(){
	    return customsid;
  }
  public static String getcustomspsw(){
	    return customspsw;
  }
  public static String getPhoneRegister(){
	    if ( phoneRegister.equals("Y")) phoneRegister=checksysreg("P");
	    return phoneRegister;
  }
  public static String getPhoneRegistertime(){
	    return phoneRegistertime;
  }
  public static String getMpqnwRegistertime(){
	    return mpqnwRegistertime;
  }
  public static String getCustomsRegistertime(){
	    return customsRegistertime;
  }
  public static String getBuydirectoryRegistertime(){
	    return buydirectoryRegistertime;
  }
  public static String getMpqnwRegister(){
	    if ( mpqnwRegister.equals("Y")) mpqnwRegister=checksysreg("M");
	    return mpqnwRegister;
  }  
  /**
   * Only the exact value "Y" counts as online; the two getters below likewise treat only "E" as
   * "E" and report any other value as "D".
   */
  public static boolean getSysOnline(){
    if ("Y".equals(sysOnline))
      return true;
    else
      return false;
  }
  public static String getMailStorage() {
	  if ("E".equals(mailStorage))
	      return "E";
	  else
	      return "D";
  }
  public static String getMailRec() {
	  if ("E".equals(mailRec))
	      return "E";
	  else
	      return "D";
  }  
  public static String getAppid() {
	  return appid;
  } 
  public static String getApppwd(){
	  return apppwd;
  }
  public static String getMailsentbox(){
	  return mailsentbox;
  }
  public static String getMailjunkbox(){
	  return mailjunkbox;
  }
  public static String getEntweixinURL(){
	  return entweixinURL;
  }
  
  public static String getAlView(){
	  return alView;
  }
  public static String getAlContact(){
	  return alContact;
  }
  public static String getAlCompany(){
	  return alCompany;
  }
  public static String getAlBusinessType(){
	  return alBusinessType;
  }
  public static String getAlCountryRegion(){
	  return alCountryRegion;
  }
  public static String getAlAddress(){
	  return alAddress;
  }
  public static String getAlWebsite(){
	  return alWebsite;
  }
  public static String getAlEmail(){
	  return alEmail;
  }
  public static String getAlTEL(){
	  return alTEL;
  }
  public static String getAlFAX(){
	  return alFAX;
  }
  
  public static String getLanecatPath(){
	  return lanecatpath;
  }
  public static String getLanecatName(){
	  return lanecatname;
  }
  public static String getLanecatKey(){
	  return lanecatkey;
  }
  public static String getLanecatMethod(){
	  return lanecatmethod;
  }
  public static String getBase_url(){
	  return base_url;
  }
  public static String getApp_secret(){
	  return app_secret;
  }
  public static String getAlAppKey(){
	  return alAppKey;
  }
  public static String getAlAppSecret(){
	  return alAppSecret;
  }
  public static String getSuiteKey(){
	  return SUITE_KEY;
  }
  public static String getSuiteSecret(){
	  return SUITE_SECRET;
  }
  public static String getToken(){
	  return TOKEN;
  }
  public static String getEncodingAesKey(){
	  return ENCODING_AES_KEY;
  }
  public static String getcorpsecret(){
	  return corpsecret;
  }
  public static String getagentid(){
	  return agentid;
  }
  
  /**
   * Returns "Y" unless the branch for the given type applies and today is later than its stored
   * date; an unknown type or an empty date also gives "Y". S checks idpof, F checks
   * sysRegistertime and B checks buydirectoryRegistertime. P, M, H and S additionally require
   * their flag to be "Y", while F and B do not.
   */
  public static String checksysreg(String type){
		String result = "Y";
		try {
			// Today is reduced to midnight by formatting and reparsing, so the stored day itself
			// still returns "Y" and the day after returns "E".
			if ( type.equals("P") && phoneRegister.equals("Y") &&  !phoneRegistertime.equals("") )
			{
	            //格式化时间对象
	            SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd");
	            //当天日期（去掉时分秒）
	            Date dt1 = time.parse(time.format(new Date()));
	            Date dt2 = time.parse(phoneRegistertime);
	            if (dt1.getTime() - dt2.getTime()>0){
	                result = "E";
	            }			
			}	
			if ( type.equals("M") && mpqnwRegister.equals("Y") &&  !mpqnwRegistertime.equals("") )
			{
	            //格式化时间对象
	            SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd");
	            //当天日期（去掉时分秒）
	            Date dt1 = time.parse(time.format(new Date()));
	            Date dt2 = time.parse(mpqnwRegistertime);
	            if (dt1.getTime() - dt2.getTime()>0){
	                result = "E";
	            }			
			}				
			if ( type.equals("H") && customs.equals("Y") &&  !customsRegistertime.equals("") )
			{
	            //格式化时间对象
	            SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd");
	            //当天日期（去掉时分秒）
	            Date dt1 = time.parse(time.format(new Date()));
	            Date dt2 = time.parse(customsRegistertime);
	            if (dt1.getTime() - dt2.getTime()>0){
	                result = "E";
	            }			
			}
			if ( type.equals("S") && sysRegister.equals("Y") &&  !idpof.equals("") )
			{
	            //格式化时间对象
	            SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd");
	            //当天日期（去掉时分秒）
	            Date dt1 = time.parse(time.format(new Date()));
	            Date dt2 = time.parse(idpof);
	            if (dt1.getTime() - dt2.getTime()>0){
	                result = "E";
	            }			
			}			
			if ( type.equals("F") &&  !sysRegistertime.equals("") )
			{
	            //格式化时间对象
	            SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd");
	            //当天日期（去掉时分秒）
	            Date dt1 = time.parse(time.format(new Date()));
	            Date dt2 = time.parse(sysRegistertime);
	            if (dt1.getTime() - dt2.getTime()>0){
	                result = "E";
	            }			
			}	
			
			if ( type.equals("B") &&  !buydirectoryRegistertime.equals("") )
			{
	            //格式化时间对象
	            SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd");
	            //当天日期（去掉时分秒）
	            Date dt1 = time.parse(time.format(new Date()));
	            Date dt2 = time.parse(buydirectoryRegistertime);
	            if (dt1.getTime() - dt2.getTime()>0){
	                result = "E";
	            }			
			}				
		}catch (ParseException e) {
			result = "E";
			e.printStackTrace();
	    }
		return result;
	}
  
  /**
   * Refreshes the licence fields from the remote record after startup. It returns early without
   * touching them when the key is blank or "N", when no record comes back, or when decryption
   * gives nothing. Unlike setEntSys it has no local-cache fallback and does not reset to
   * unregistered defaults.
   */
  public static void updateEntSys() 
  {
	try {
          EntRegister entRegister = new EntRegister();
          String cusid = entRegister.getCusid();
          // edmid is updated even when one of the early returns follows; edmkey changes only once
          // a usable key has come back.
          edmid=cusid;       
          String mac= entRegister.getMac();
          
          String key= Utils.getkey(cusid);
          key = Utils.nullToSpace(key);
          key = key.trim();
          if (key==null || key.equals("") || key.equals("N")) return;
          edmkey = key;
  
          String reg="";
          String reg2="";
          reg = Utils.getRegister(cusid, mac);
          reg = Utils.nullToSpace(reg);
          reg = reg.trim();
          if ( reg==null || reg.equals("") || reg.equals("0"))  return;
          
    	  Map<String,String> outMap=Utils.jsonToMap(reg);
    	  
          reg=outMap.get("reg")==null?"":outMap.get("reg").trim();
           
          // Uses the same edmid+edmkey key and the same <ent> field layout as setEntSys, including
          // the MAC check that downgrades only sysRegister.
          reg2 = Utils.decryptAES(reg, edmid+edmkey);
          reg2 = Utils.nullToSpace(reg2);

          if ( reg2.equals("") ) return;
        
          String[] regs=reg2.split("<ent>",-1);
          if ( regs.length < 3 )
          {
            System.out.println("regs信息长度小于3，异常！！！-3");
          }
          else
          {
            sysRegister=regs[0]==null?"O":regs[0].trim();
            mac= regs[1]==null?"":regs[1].trim();
            EntPhyAddforMac entPhyAddforMac = new EntPhyAddforMac();
            if (!entPhyAddforMac.PhysicalAddressbyMac(mac))
            {
          	  sysRegister="O";
          	  System.out.println("updateEntSys:网卡验证失败！");
            }
            sysRegistertime=regs[2]==null?"":regs[2].trim();
            phoneRegister=regs[3]==null?"N":regs[3].trim();
            phoneRegistertime=regs[4]==null?"":regs[4].trim();
            mpqnwRegister=regs[5]==null?"N":regs[5].trim();
            mpqnwRegistertime=regs[6]==null?"":regs[6].trim();
            modid=regs[7]==null?"":regs[7].trim();
            pdaUserCount=regs[8]==null?"0":regs[8].trim();
            userCount=regs[9]==null?"0":regs[9].trim();
            customs=regs[10]==null?"N":regs[10].trim();
            customsRegistertime=regs[11]==null?"":regs[11].trim();
            ctrl=regs[12]==null?"":regs[12].trim();
            idpof=regs[13]==null?"":regs[13].trim();
            buydirectory=regs[14]==null?"N":regs[14].trim();
            buydirectoryRegistertime=regs[15]==null?"":regs[15].trim();
            qrcode=regs[16]==null?"":regs[16].trim();
            customsid=regs[17]==null?"":regs[17].trim();
            customspsw=regs[18]==null?"":regs[18].trim();
            // A successful refresh also rewrites the local cache, so a later setEntSys without a
            // remote record reads these values.
            savereg(reg2);
          }            
        } catch (Exception e) {
            // Failures are only printed; fields assigned before the exception keep their new
            // values.
            e.printStackTrace();
        }
  }
}
