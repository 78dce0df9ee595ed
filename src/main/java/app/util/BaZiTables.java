/*
 * Holds lookup tables and index arithmetic for stem indexes 0–9 and branch indexes 0–11, and turns
 * results into labels. computeMingGong and computeShenGong each read a method setting through
 * DeviceInfo using AppUtils.currentActivity. Each then lets advanceCycle move the month pillar on
 * by one when chart.birthJulianDay reaches chart.termJulianDays[1] (plus an offset for method 2),
 * and derives a stem and branch from month and hour. taiYuan and taiXi derive pairs from the month
 * and day pillars. tenGodIndex and getTwelveStage map stem/branch pairs to indexes into the label
 * arrays.
 */
package app.util;

import com.brinevik.ytbz.chart.ChartData;

public class BaZiTables {
    public static String[] PILLAR_LABELS = {"年干", "年支", "月干", "月支", "日干", "日支", "时干", "时支", "综合"};
    public static String[] TEN_GODS = {"比肩", "劫财", "食神", "伤官", "偏财", "正财", "七杀", "正官", "枭神", "正印"};
    public static String[] TEN_GODS_ALT = {"比肩", "劫财", "食神", "伤官", "偏财", "正财", "偏官", "正官", "偏印", "正印"};
    public static String[] TEN_GODS_SHORT = {"比", "劫", "食", "伤", "才", "财", "杀", "官", "枭", "印"};

    public static int[] stemValues = {11, 6, 2, 9, 2, 9, 5, 0, 8, 3};
    public static final int[] changShengBranch = {11, 6, 2, 9, 2, 9, 5, 0, 8, 3};

    public static int[][] hiddenStems = {
            {9}, {9, 7, 5}, {4, 2, 0}, {1}, {1, 9, 4}, {4, 6, 2},
            {5, 3}, {3, 1, 5}, {4, 8, 6}, {7}, {7, 3, 4}, {0, 8}
    };

    public static String[] TWELVE_STAGES = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};

    private static final int[][] branchPairs = {
            {0, 1}, {2, 11}, {3, 10}, {4, 9}, {5, 8}, {6, 7}
    };

    /**
     * Only methods 1 and 2 can move the month on. Method 1 compares against termJulianDays[1]
     * directly, and method 2 adds monthOffsets[monthBranch] to it. Any other method returns the
     * inputs unchanged. Stem and branch each advance by one and wrap (9→0, 11→0).
     */
    private static int[] advanceCycle(int method, ChartData chart, int monthStem, int monthBranch) {
        if (method == 1 || method == 2) {
            int adj = method == 1 ? 0 : monthOffsets[monthBranch];
            if (chart.birthJulianDay >= chart.termJulianDays[1] + adj) {
                if (++monthBranch >= 12) monthBranch = 0;
                if (++monthStem >= 10) monthStem = 0;
            }
        }
        return new int[]{monthStem, monthBranch};
    }

    /**
     * Maps 0–4 to 5–9 and 5–9 to 0–4, e.g. 3→8 and 7→2.
     */
    public static int shiftByFive(int idx) {
        return idx > 4 ? idx - 5 : idx + 5;
    }

    /**
     * Returns the partner of idx in branchPairs (0↔1, 2↔11, 3↔10, …), or -1 for a value outside
     * 0–11.
     */
    public static int pairedBranch(int idx) {
        for (int[] pair : branchPairs) {
            if (pair[0] == idx)
                return pair[1];
            if (pair[1] == idx)
                return pair[0];
        }
        return -1;
    }

    public static int[] taiYuan(int monthStem, int monthBranch) {
        int first = monthStem + 1, second = monthBranch + 3;
        // Next stem and the branch three ahead, both wrapped: stem 9 and branch 10 give {0, 1}.
        return new int[]{first == 10 ? 0 : first, second > 11 ? second % 12 : second};
    }

    public static int[] taiXi(int dayStem, int dayBranch) {
        return new int[]{shiftByFive(dayStem), pairedBranch(dayBranch)};
    }

    private static int[] monthOffsets = {8, 5, 5, 7, 9, 10, 9, 8, 9, 11, 13, 12, 8};

    public static int[] computeMingGong(ChartData chart, int monthStem, int monthBranch, int hourBranch) {
        int calType = DeviceInfo.getMingGongMethod(AppUtils.currentActivity);
        int[] pair = advanceCycle(calType, chart, monthStem, monthBranch);
        monthStem = pair[0];
        monthBranch = pair[1];
        // The +12 is needed because Java's % keeps the sign: hour 5 gives (3-5)%12 = -2, which
        // becomes 10. For example, monthBranch 2 and hour 0 give (12 - 0 + 15) % 12 = 3; with
        // monthStem 2, the stem is (1 - 0 + 2 + 10) % 10 = 3.
        int branch = (12 - ((monthBranch + 10) % 12) + ((3 - hourBranch) % 12 + 12)) % 12;
        int stem = (((branch + 10) % 12) - ((monthBranch + 10) % 12) + monthStem + 10) % 10;
        return new int[]{stem, branch};
    }

    /**
     * When a is odd, a is lowered by one and b is moved to the other member of its pair (odd down,
     * even up). The result is the forward distance from a to b modulo 10. For example, a=3, b=4
     * becomes a=2, b=5, giving 3; a=4, b=1 gives 1+10-4 = 7.
     */
    public static int tenGodIndex(int a, int b) {
        if (a % 2 != 0) {
            --a;
            if (b % 2 != 0) {
                --b;
            } else {
                ++b;
            }
        }
        return (a > b) ? b + 10 - a : b - a;
    }

    public static int[] computeShenGong(ChartData chart, int monthStem, int monthBranch, int hourBranch) {
        int calType = DeviceInfo.getShenGongMethod(AppUtils.currentActivity);
        int[] pair = advanceCycle(calType, chart, monthStem, monthBranch);
        monthStem = pair[0];
        monthBranch = pair[1];
        // Subtracts 2, then 9, wrapping into 0–11 each time, then adds the hour and wraps again.
        // For example, monthBranch 2 with hour 4 goes 0 → 3 → 7.
        int branch = monthBranch - 2;
        if (branch < 0) branch += 12;
        branch -= 9;
        if (branch < 0) branch += 12;
        branch += hourBranch;
        if (branch >= 12) branch %= 12;
        int stem = (((branch + 10) % 12) - ((monthBranch + 10) % 12) + monthStem + 10) % 10;
        // The formula can yield -1 (0 - 11 + 0 + 10), and Java's % keeps that sign, so it is
        // lifted back into 0–9.
        if (stem < 0) stem += 10;
        return new int[]{stem, branch};
    }

    /**
     * Counts from the branch listed for stem g in changShengBranch: forward for even g, backward
     * for odd g. Adding 12 keeps the offset non-negative for branches 0–11. For example, g=0, b=2
     * gives (2 - 11 + 12) % 12 = 3.
     */
    public static String getTwelveStage(int g, int b) {
        int base = changShengBranch[g];
        int offset = (g % 2 != 0) ? (base - b) : (b - base);
        offset += 12;
        int stageIndex = offset % 12;
        return TWELVE_STAGES[stageIndex];
    }

    public static String getTenGod(int index, int mode) {
        // Mode 0 uses TEN_GODS_ALT and any other mode the one-character TEN_GODS_SHORT; index must
        // be 0–9.
        return mode == 0 ? TEN_GODS_ALT[index] : TEN_GODS_SHORT[index];
    }

    public static String relationHtml(Integer index, int mode) {
        return "<span>" + getTenGod(index, mode) + "</span>";
    }
}
