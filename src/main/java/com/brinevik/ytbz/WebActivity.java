/*
 * Shows either a server page or an HTML string in the WebView, which is the first child of
 * tab_container, with a loading dialog while a page loads. The page script calls
 * window.app.command with JSON. JsBridge parses it and passes it to handleCommand on the UI
 * thread. handleCommand opens a shensha page, or a short ten-god page through openHtmlPage, which
 * is another WebActivity. Subclasses can replace initContentView, the bridge object and
 * handleCommand.
 */
package com.brinevik.ytbz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brinevik.ytbz.lists.ShenShaPage;

import app.AppUtils;
import app.util.BaZiTables;
import app.util.DialogUtil;
import app.util.HttpUtils;
import framework.BaseActivity;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页界面：tab_container 的第一个子视图是主 WebView。
 * 页面脚本通过 window.app.command('{"cmd":"viewShenSha","value":"101"}') 发送命令。
 */
public class WebActivity extends BaseActivity {

    protected Dialog loadingDialog;

    /**
     * No WEB_URL extra is set, so onCreate renders the HTML.
     */
    public static void openHtmlPage(Activity activity, String title, String html) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("HTML_CONTENT", html);
        activity.startActivity(intent);
    }

    /**
     * Reads the first entry with exactly that name as UTF-8 text. It returns the exception's text
     * on an I/O error and an empty string when no entry matches. The stream is closed after
     * reading, even on return.
     */
    public static String readRawZipEntry(Context context, int rawId, String entryName) {
        try (ZipInputStream zipEntries = new ZipInputStream(context.getResources().openRawResource(rawId))) {
            ZipEntry entry;
            while ((entry = zipEntries.getNextEntry()) != null) {
                if (entryName.equals(entry.getName())) {
                    return AppUtils.readTextUtf8(zipEntries);
                }
            }
        } catch (IOException e) {
            return e.toString();
        }
        return "";
    }

    protected void initContentView() {
        setContentView(R.layout.activity_web);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.navTitleView)).setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        loadingDialog = DialogUtil.createDialog(this);
        loadingDialog.setContentView(R.layout.progress_dialog);

        // Any layout used must keep a WebView as tab_container's first child, or this cast fails.
        WebView webView = (WebView) ((ViewGroup) findViewById(R.id.tab_container)).getChildAt(0);
        configureWebView(webView, null, loadingDialog);
        String url = getIntent().getStringExtra("WEB_URL");
        if (url != null) {
            // WEB_URL wins over HTML_CONTENT when both are set.
            webView.loadUrl(HttpUtils.serverUrl(url));
        } else {
            String html = getIntent().getStringExtra("HTML_CONTENT");
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    protected void configureWebView(WebView webView, Object jsInterface, final Dialog loadingDialog) {
        app.util.AppUtils.configureWebView(webView, true);
        // The name app is what the page script reaches as window.app.
        webView.addJavascriptInterface(jsInterface != null ? jsInterface : new JsBridge(), "app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Skipped once the activity is finishing.
                if (loadingDialog != null && !isFinishing()) loadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }

    /**
     * Unknown commands are ignored. Both known commands need a numeric value, or parseInt throws
     * NumberFormatException.
     */
    protected void handleCommand(JSONObject obj, String cmd, String value) {
        switch (cmd) {
            case "viewShenSha":
                ShenShaPage.open(this, Integer.parseInt(value));
                break;
            case "viewShiShen": {
                // 代码中没有十神说明文本的来源，显示已有的十神名称
                int index = Integer.parseInt(value);
                String name = BaZiTables.getTenGod(index, 0);
                openHtmlPage(this, name, "<p>" + name + "（" + BaZiTables.TEN_GODS[index]
                        + "，简称" + BaZiTables.TEN_GODS_SHORT[index] + "）</p>");
                break;
            }
        }
    }

    /** 页面脚本的接口：window.app.command(jsonText)，命令在UI线程中交给 handleCommand。 */
    public class JsBridge {
        /**
         * The WebView calls this off the UI thread. Bad JSON throws here before anything is
         * posted. optString turns a missing cmd or value into an empty string.
         */
        @JavascriptInterface
        public void command(String jsonText) throws JSONException {
            final JSONObject obj = new JSONObject(jsonText);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleCommand(obj, obj.optString("cmd"), obj.optString("value"));
                }
            });
        }
    }
}
