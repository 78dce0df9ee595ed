/*
 * Holds static sixty-cycle tables: names, xun labels, and an element for each pair of names, plus
 * a name-to-index map filled once at class load. findXunOffset walks the cycle to find a
 * stem/branch pair's xun, and getPillarName turns that offset into a label. The keyword searches
 * scan entries, which must be assigned before they run.
 */
package ganzhi;

import java.util.HashMap;
import java.util.Map;

public final class Ganzhi {
    public static final String[] jiaziNames = {
            "甲子", "乙丑", "丙寅", "丁卯", "戊辰", "己巳", "庚午", "辛未", "壬申", "癸酉",
            "甲戌", "乙亥", "丙子", "丁丑", "戊寅", "己卯", "庚辰", "辛巳", "壬午", "癸未",
            "甲申", "乙酉", "丙戌", "丁亥", "戊子", "己丑", "庚寅", "辛卯", "壬辰", "癸巳",
            "甲午", "乙未", "丙申", "丁酉", "戊戌", "己亥", "庚子", "辛丑", "壬寅", "癸卯",
            "甲辰", "乙巳", "丙午", "丁未", "戊申", "己酉", "庚戌", "辛亥", "壬子", "癸丑",
            "甲寅", "乙卯", "丙辰", "丁巳", "戊午", "己未", "庚申", "辛酉", "壬戌", "癸亥",
    };

    public static final String[] xunNames = {
            "甲子戌亥", "甲戌申酉", "甲申午未", "甲午辰巳", "甲辰寅卯", "甲寅子丑",
    };

    public static final String[] wuxingNames = {
            "金", "火", "木", "土", "金", "火", "水", "土", "金", "木",
            "水", "土", "火", "木", "水", "金", "火", "木", "土", "金",
            "火", "水", "土", "金", "木", "水", "土", "火", "木", "水",
    };

    private static final Map<String, Integer> indexMap = new HashMap<>();
    static {
        int i = -1;
        for (String jiazi : jiaziNames) {
            indexMap.put(jiazi, ++i);
        }
    }

    public static void setVerbose(boolean verbose) {
    }

    // Walks the sixty-cycle from the first pair to find the xun of the given stem/branch;
    // returns 0 when the pair never occurs.
    public static int findXunOffset(int n, int shihou) {
        int ygz = 0;
        int yshi = 0;
        int cnt = 0;
        while (true) {
            ygz %= 10;
            yshi %= 12;

            // Stem and branch advance together, so cnt counts finished stem rounds and a match
            // adds one more; stem 0 with branch 10 is reached after ten steps with cnt 1, which
            // becomes 2, giving 8.
            if (!(ygz == n && yshi == shihou)) {
                ++ygz;
                ++yshi;

                if (10 == ygz) {
                    ++cnt;
                }

                if (6 != cnt) {
                    continue;
                }
            } else {
                ++cnt;
            }

            break;
        }
        return (6 - cnt) * 2;
    }

    public static int indexOfJiazi(String jiazi) {
        // A name outside jiaziNames gives a null value, and unboxing it throws
        // NullPointerException.
        return indexMap.get(jiazi);
    }

    public static String getPillarName(int n, int shihou) {
        int offset = findXunOffset(n, shihou);
        // The offset is always even from 0 to 10, so the index stays in 0..5; offset 8 picks
        // xunNames[1].
        return xunNames[5 - offset / 2].substring(0, 2);
    }

    public static String findEntryByKeyword(String keyword) {
        String result = null;

        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i];

            if (entry.indexOf(keyword) != -1) {
                result = entry.substring(4);
                break;
            }
        }

        return result;
    }

    public static String findWuxingByKeyword(String keyword) {
        String result = null;

        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i];

            if (entry.indexOf(keyword) != -1) {
                // The matching entry's position indexes the 30-item wuxingNames table, so entries
                // is read in parallel with it.
                result = wuxingNames[i];
                break;
            }
        }

        return result;
    }

    public static int dayToCycleIndex(double day) {
        // Day 10.5 gives 50 plus 10, which wraps to 0; below day -49.5 the sum is negative and
        // Java's remainder is not positive.
        return (49 + 1 + (int) Math.floor(day - 0.5)) % 60;
    }

    public static String[] entries;
}
