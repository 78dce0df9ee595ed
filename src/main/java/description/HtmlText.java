/*
 * Text helpers that map an index to one of five element characters and turn multi-line text into
 * HTML paragraphs.
 */
package description;

public class HtmlText {
    public static String wuxingCharAt(int index) {
        // Indexes pair up: 0 and 1 give the first character, 2 and 3 the second, up to 8 and 9 for
        // the fifth.
        return String.valueOf("木火土金水".charAt((index + 2) / 2 - 1));
    }

    protected static String toParagraphHtml(String prefix, String text, int startLine) {
        String h = "";
        int index = -1;

        for (String line : text.split("\n")) {
            ++index;

            if (index < startLine) {
                continue;
            }

            line = line.trim();
            // trim keeps U+3000 spaces, so up to three are removed here; lines left empty are
            // dropped but still count toward startLine, and only the first emitted paragraph gets
            // the prefix.
            if (line.startsWith("\u3000\u3000")) {
                line = line.substring(2);
            }

            if (line.startsWith("\u3000")) {
                line = line.substring(1);
            }

            if (line.length() > 0) {
                if (h.length() == 0 && prefix != null) {
                    line = prefix + line;
                }
                h += "<p>" + line + "</p>";
            }
        }
        return h;
    }
}
