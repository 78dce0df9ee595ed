/*
 * Saves each uncaught exception with AppUtils.saveErrorLog, then forwards it to the default
 * handler that existed when this handler was created.
 */
package app.util;

class CrashHandler implements Thread.UncaughtExceptionHandler {
	// 安装前的默认处理程序：系统的处理程序会结束进程
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		AppUtils.saveErrorLog(e);
		if (previous != null) {
			previous.uncaughtException(t, e);
		}
	}
}
