/*
 * Collects static helpers used across the app: resolving string resources, reading streams,
 * building file paths, configuring WebViews, asking for runtime permissions and logging crashes.
 * init runs once per process and needs currentActivity to be set first, because it passes that
 * activity to the calendar loader and the permission request and reads display metrics from it.
 * installCrashHandler sets CrashHandler as the default uncaught exception handler. On each crash
 * that handler calls saveErrorLog to write the stack trace to a timestamped file under appdata on
 * external storage, then passes the exception to the previous handler.
 */
package app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brinevik.ytbz.R;

import app.BuilderWriter;

import com.brinevik.ytbz.almanac.CalendarDataLoader;
import com.brinevik.ytbz.mingli.MingLiManager;

import debug.DebugGuard;
import debug.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtils {

	/**
	 * Joins the names with single spaces. Each name that matches a string resource in the
	 * activity's package is replaced by its text, and unmatched names stay as written. For
	 * example, ["ok", "xyz"] with only ok defined gives the ok text, a space, then xyz.
	 */
	public static String resolveStringResources(final Activity activity,
			final List<String> resourceNames) {
		final StringBuilder builder = new StringBuilder();
		for (String resourceName : resourceNames) {
			builder.append(" ");
			String value = resourceName;
			final int resourceId = activity.getResources()
					.getIdentifier(resourceName, "string",
							activity.getPackageName());
			if (resourceId != 0) {
				value = activity.getString(resourceId);
			}
			builder.append(value);
		}
		// Every name adds a leading space, so substring(1) drops only the first one. An empty list
		// leaves the builder empty and returns null rather than "".
		return builder.length() == 0 ? null : builder.substring(1);
	}

	public static int languageIndex = 0;

	/**
	 * Decodes the whole stream with the given charset into one string, reading up to 1024*1024
	 * chars at a time. The reader is not closed here, so the caller still owns the stream.
	 */
	public static String readStream(final InputStream inputStream,
			final String charset) throws IOException {
		final char[] buff = new char[1024 * 1024];
		final BuilderWriter inText = new BuilderWriter();
		final InputStreamReader reader = new InputStreamReader(inputStream,
				charset);
		int charread = -1;
		do {
			charread = reader.read(buff);
			if (-1 != charread) {
				inText.write(buff, 0, charread);
			}
		} while (-1 != charread);
		inText.close();
		return inText.toString();
	}

	/**
	 * Creates the directory and its parents when missing, then appends the file name, adding a
	 * separator only if the directory lacks a trailing one. For example, "/a/b" and "x.txt" give
	 * "/a/b/x.txt". The path is returned whether or not mkdirs succeeds.
	 */
	public static String buildFilePath(final String directory,
			final String fileName) {
		final File dir = new File(directory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String filePath = directory;
		if (!directory.endsWith(File.separator)) {
			filePath += File.separator;
		}
		filePath += fileName;
		return filePath;
	}

	public static int bufferSize = 1024 * 1024;

	/* 检查邮件地址 */
	private static Pattern EMAIL_PATTERN = Pattern
			.compile("^([a-zA-Z0-9\\._\\-]+)@([a-zA-Z0-9_\\-]+)(\\.[a-zA-Z0-9_\\-]+){1,}$");

	public static Activity currentActivity = null;

	/**
	 * Set before any loading step runs, so a second init call returns at once even if the first
	 * one threw partway through.
	 */
	private static boolean initialized = false;

	/* 一次性初始化 */
	public static void init() {
		// currentActivity must be set before the first call: the last step dereferences it and the
		// earlier steps receive it.
		if (initialized) {
			return;
		}
		initialized = true;
		CalendarDataLoader.initData(currentActivity); // 含 StringUtil.loadLocalStrings
		MingLiManager.load();
		// The request is asynchronous and its boolean result is not used, so init goes on whether
		// or not permissions are granted.
		checkAndRequestPermissions(currentActivity); // 启动时申请权限（读取手机状态用于设备号）
		DisplayUtil.metrics = currentActivity.getResources().getDisplayMetrics();
	}
	/**
	 * checkAndRequestPermissions checks all of these and asks for the missing ones together, under
	 * request code 0.
	 */
	private static final String[] PERMISSIONS = {
			android.Manifest.permission.READ_PHONE_STATE/* 读取手机状态 */,
			android.Manifest.permission.INTERNET /* 联网 */,
			android.Manifest.permission.ACCESS_NETWORK_STATE/* 获取网络信息 */,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE/* 读写存储卡 */,
			android.Manifest.permission.READ_EXTERNAL_STORAGE /* 读取存储卡 */};

	/**
	 * stackTraceToString 返回异常信息的字符串
	 * 
	 * @param e
	 *            Exception对象
	 */
	public static String stackTraceToString(final Throwable e) {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		return sw.toString();
	}

	/**
	 * Shows a dialog titled with R.string.warn and an OK button, whose listener is an
	 * ExitClickListener built for the same activity.
	 */
	public static void showWarningDialog(Activity activity, Object warnMessage) {
		DebugGuard.showDialog(activity, R.string.warn, warnMessage, R.string.ok,
				new ExitClickListener(activity));
	}

	/**
	 * Turns JavaScript on or off as asked and stops the WebView from saving form data and
	 * passwords. Only on API levels 11 to 16 does it also remove three named JavaScript
	 * interfaces; below 11 and from 17 on it returns first.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(11)
	public static void configureWebView(WebView webView, boolean enableScript) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(enableScript);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		if (Build.VERSION.SDK_INT < 11 || Build.VERSION.SDK_INT >= 17) {
			return;
		}
		// Remove the JavaScript interfaces the system adds on these versions
		try {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	// 判断apk运行版本，判断是4.4之前还是之后
	public static boolean isPreKitKat() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Returns true when nothing needs asking: below API 23 permissions are granted at install, and
	 * otherwise every entry in PERMISSIONS is already granted. When some are missing, it requests
	 * only those and returns false at once. The user's answer comes later through the activity's
	 * permission result callback, so false means the request is pending, not denied.
	 */
	@TargetApi(23)
	public static boolean checkAndRequestPermissions(Activity activity) {
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		// 获取那些权限未授权
		List<String> permissionList = new ArrayList<String>(PERMISSIONS.length);
		for (String permission : PERMISSIONS) {

			if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(permission);
			}
		}
		if (permissionList.size() > 0) {
			String[] permissions = new String[permissionList.size()];
			permissionList.toArray(permissions);
			ActivityCompat.requestPermissions(activity, permissions, 0);
			return false;
		}
		return true;
	}
	

	// 检查非空
	public static boolean isNotBlank(final String str) {
		// null, "" and whitespace-only strings give false; trim strips characters up to U+0020.
		return (str != null) && (str.trim().length() > 0);
	}


	/**
	 * installCrashHandler 安装错误处理程序
	 */
	public static void installCrashHandler() {
		// 每个任务都会调用：已安装时不再套一层
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			// The new CrashHandler captures the current default handler when it is constructed, so
			// it must be created before it replaces that default.
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		}
	}
	
	/**
	 * saveErrorLog 产生错误日志文件
	 * 
	 * @param ex
	 *            Throwable对象
	 * @see CrashHandler
	 */
    public static String[] saveErrorLog(Throwable ex)
    {
        // Returns {file path, stack trace text}. The path is returned even if writing failed,
        // because that error is only printed.
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        pw.flush();
        String stackTrace = writer.toString();
        // The file is external storage/appdata/error plus the compact timestamp, e.g.
        // error2007-02-05103400.txt. Two crashes within the same second use the same name, and the
        // later write replaces the earlier file.
        File sdPath = Environment.getExternalStorageDirectory();
        File dirs = new File(sdPath.getPath() + "/appdata");
        
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        String sf = CalendarUtils.formatDateCompact(new Date());
        String fileName=sdPath.getPath() + "/appdata/" + "error" + sf + ".txt";
        try
        {
            // try-with-resources closes the stream even if write throws. The text is written as
            // UTF-8 whatever the platform default is.
            try (OutputStream os = new FileOutputStream(fileName)) {
                os.write(stackTrace.getBytes("UTF-8"));
            }
            DebugLog.print("已保存错误日志到文件：" + fileName);
        } catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return new String[] { fileName, stackTrace };
    }
	
	
}
