/*
 * Static helpers that show centered short toasts through one shared activity and read whole
 * streams into strings. The activity field must be assigned before any message method runs. The
 * UTF-8 reader strips a leading byte-order mark and every carriage return, while the charset
 * reader keeps the text as decoded and lets read errors propagate.
 */
package app;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AppUtils {
    public static String edition = "专业版";
    public static boolean enabled = false;
    /**
     * Shared context for the toast and string-resource helpers; while it is null those helpers
     * fail.
     */
    public static Activity activity;

    public static void showMessageRes(int resId) {
        showMessage(activity.getString(resId));
    }

    public static void showMessage(String msg) {
        showToast(msg, Gravity.CENTER, 0, 0);
    }

    /**
     * Any parse failure returns defaultValue: "12" gives 12, while null, "abc" or "99999999999"
     * (beyond int range) give the default.
     */
    public static int parseIntOrDefault(String num, int defaultValue) {
        try {
            return Integer.parseInt(num);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String readTextUtf8(InputStream inputStream) {
        StringBuffer sb = new StringBuffer();
        try {
            char[] chars = new char[32768];
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            // Only the very first decoded character is tested, so a byte-order mark appearing
            // later in the text is kept.
            boolean feff = true;
            while (true) {
                int len = inputStreamReader.read(chars);
                if (len < 0) {
                    break;
                }

                for (int i = 0; i < len; ++i) {
                    char ch = chars[i];
                    if (feff) {
                        feff = false;
                        if (ch == '\ufeff') {
                            continue;
                        }
                    }

                    // Dropping '\r' turns "a\r\nb" into "a\nb", but a lone "\r" separator vanishes
                    // entirely, so "a\rb" becomes "ab".
                    if (ch != '\r') {
                        sb.append(ch);
                    }
                }
            }

            inputStreamReader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return sb.toString();
        }
    }

    /**
     * Decodes with the given charset in chunks of up to 1024 * 1024 chars until read returns -1.
     */
    public static String readTextWithCharset(InputStream inputStream, String charset) throws IOException {
        char[] chars = new char[1024 * 1024];
        BuilderWriter writer = new BuilderWriter();
        InputStreamReader reader = new InputStreamReader(inputStream, charset);
        while (true) {
            int len = reader.read(chars);
            if (-1 == len) {
                break;
            }
            writer.write(chars, 0, len);
        }

        writer.close();
        return writer.toString();
    }

    /**
     * Uses the short toast duration.
     */
    public static void showToast(String text, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
