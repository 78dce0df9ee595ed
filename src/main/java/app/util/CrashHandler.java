package app.util;

class CrashHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		AppUtils.saveErrorLog(e);
	}
}
