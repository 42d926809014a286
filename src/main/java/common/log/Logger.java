/*
 * Prints one line per call to standard output, prefixed with the local time. For example, level
 * ERROR, class Mail and method sendoutEx() give "<time> ERROR [] [] Mail.sendoutEx(): <message>"
 * when ip and user are empty.
 */
package common.log;

import java.text.SimpleDateFormat;
import java.util.Date;

// 日志：每条一行，输出到标准输出
public class Logger {

	public void writeLog(String level, String ip, String user, String className, String method, String message) {
		String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		System.out.println(strDate + " " + level + " [" + ip + "] [" + user + "] " + className + "." + method + ": " + message);
	}
}
