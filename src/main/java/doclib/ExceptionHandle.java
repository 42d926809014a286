/*
 * Kind 3 gets the database-error label and every other kind the system-error label, joined to the
 * message by a full-width colon.
 */
package doclib;

// 异常信息：按类别加上简短标签
public class ExceptionHandle {

	public static String exceptionHandle(int kind, String message) {
		String label = kind == 3 ? "数据库错误" : "系统错误";
		return label + "：" + message;
	}
}
