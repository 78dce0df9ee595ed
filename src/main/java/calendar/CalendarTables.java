/*
 * Holds fixed lookup tables and small modular helpers that turn a year, month or sexagenary index
 * into a star number from 1 to 9, then into text. calcStar counts backwards and calcStarBack
 * forwards through the nine numbers; describeYear and describeMonth use that number to index
 * fiveElementNames, trigrams and directions, with digitOrder choosing the direction.
 * describePeriod instead folds the year into a 180-year cycle of nine 20-year spans. The arrays
 * are public and static, so a caller that writes into one changes it for all callers.
 */
package calendar;

/// 描述：常用的常数表。
public final class CalendarTables
{
    /// 行星
    public static String[] planets = {
        "\u6c34\u661f",
        "\u592a\u9634",
        "\u6728\u661f",
        "\u8ba1\u90fd",
        "\u571f\u661f",
        "\u7f57\u5589",
        "\u91d1\u661f",
        "\u592a\u9633",
        "\u706b\u661f"};

    /**
     * Indexed by star number minus one, like trigrams and directions; each has nine entries, and
     * the describe methods use only the first two characters of an entry.
     */
    public static String[] fiveElementNames = {
        "\u4e00\u767d\u6c34", "\u4e8c\u9ed1\u571f", "\u4e09\u78a7\u6728",
        "\u56db\u7eff\u6728", "\u4e94\u9ec4\u571f", "\u516d\u767d\u91d1",
        "\u4e03\u8d64\u91d1", "\u516b\u767d\u571f", "\u4e5d\u7d2b\u706b"};
    public static String[] trigrams = {
        "\u574e", "\u5764", "\u9707", "\u5dfd", "\u4e2d", "\u4e7e", "\u5151",
        "\u826e", "\u79bb"};
    public static String[] directions = {
        "\u6b63\u5317", "\u897f\u5357", "\u6b63\u4e1c", "\u4e1c\u5357",
        "\u4e2d\u5bab", "\u897f\u5317", "\u6b63\u897f", "\u4e1c\u5317",
        "\u6b63\u5357"};
    /**
     * A digit's position here splits stars into two groups: 1, 9, 3, 4 sit at indices 0 to 3 and
     * 2, 6, 7, 8 at 4 to 7; 5 is absent, so callers replace it before calling indexOf.
     */
    public static String digitOrder = "19342678";

    public static int[] yearPeriodValues = {2, 3, 5, 6, 5, 6, 8, 9, 11, 0};
    public static int[] monthValues = {2, 6, 10, 5, 9, 1, 8, 0, 4, 11, 3, 7};
    public static final int[][] dayValuePairs = {
        {1, 7}, {0, 8}, {11, 9}, {11, 9}, {1, 7}, {0, 8},
        {1, 7}, {6, 2}, {3, 5}, {3, 5}};
    public static int[] oddYearValues = {2, 4, 6, 8, 0, 2, 4, 6, 8, 0};
    public static int[] evenYearValues = {0, 2, 4, 6, 8, 0, 2, 4, 6, 8};
    
    public static String yunSuffix = "\u8fd0";
    public static int[] sixValues = {7, 4, 9, 3, 6, 1};
    public static final int[] twelveValues = {1, 8, 8, 3, 4, 4, 9, 2, 2, 7, 6, 6};
    public static final int[] fiveValues = {7, 8, 4, 8, 3};
    /**
     * Five rows of twelve entries; specialValues below is jagged, with rows of one or two values,
     * so readers of it must check each row's length.
     */
    public static final int[][] palaceNumberGrid =
    {
        { 1,  2,  3,  4,  5,  6,  7,  8,  9, 1, 2, 3},
        { 7,  6,  5,  4,  3,  2,  1,  9,  8, 7, 6, 5},
        { 3,  2,  1,  9,  8,  7,  6,  5,  4, 3, 2, 1},
        { 9,  1,  2,  3,  4,  5,  6,  7,  8, 9, 1, 2},
        { 5,  6,  7,  8,  9,  1,  2,  3,  4, 5, 6, 7}
    };
    public final static int[][] specialValues = 
    {
        {1, 10},
        {5},
        {1, 10},
        {2, 11},
        {6}
    };
    public static String[] dayStarLines = {
        "\u5b50\u5348\u65e5\u5728\u7893", "\u4e11\u672a\u65e5\u5728\u5395",
        "\u5bc5\u7533\u65e5\u5728\u7089", "\u536f\u9149\u65e5\u5728\u95e8",
        "\u8fb0\u620c\u65e5\u5728\u6816", "\u5df3\u4ea5\u65e5\u5728\u5e8a"};
    public static String[] dayDoorTexts = {
        "\u7532\u5df1\u65e5\u5728\u95e8", "\u4e59\u5e9a\u65e5\u5728\u7893\u78e8",
        "\u4e19\u8f9b\u65e5\u5728\u53a8\u7076", "\u4e01\u58ec\u65e5\u5728\u4ed3\u5e93",
        "\u620a\u7678\u65e5\u5728\u5e8a\u623f"};
    public static String[] flyingStarFormulas = {
        "\u4e09\u5143\u4e5d\u8fd0\u4e0e\u5165\u4e2d\u98de\u661f", "\u4e09\u5143\u4e5d\u8fd0\uff1a",
        "\u6d41\u5e74\u98de\u661f\uff1a", "\u6d41\u6708\u98de\u661f\uff1a",
        "\u6d41\u65e5\u98de\u661f\uff1a", "\u6d41\u65f6\u98de\u661f\uff1a", "\u6d41\u523b\u98de\u661f\uff1a"};
    public static String[] palaceStarTexts = {
        "\u8f9b\u672a \u58ec\u7533 \u7678\u9149 \u7532\u620c \u4e59\u4ea5 \u4e19\u5b50 \u4e01\u4e11"
            + " \u80ce\u795e\u5728\u5916\u897f\u5357",
        "\u620a\u5bc5 \u5df1\u536f \u80ce\u795e\u5728\u5916\u6b63\u5357",
        "\u5e9a\u8fb0 \u8f9b\u5df3 \u80ce\u795e\u5728\u5916\u6b63\u897f",
        "\u5e9a\u8fb0 \u8f9b\u5df3 \u80ce\u795e\u5728\u5916\u6b63\u897f",
        "\u58ec\u5348 \u7678\u672a \u7532\u7533 \u4e59\u9149 \u4e19\u620c \u4e01\u4ea5"
            + " \u80ce\u795e\u5728\u5916\u897f\u5317",
        "\u620a\u5b50 \u5df1\u4e11 \u5e9a\u5bc5 \u8f9b\u536f \u58ec\u8fb0 \u80ce\u795e\u5728\u5916\u6b63\u5317",
        "\u7678\u5df3 \u7532\u5348 \u4e59\u672a \u4e19\u7533 \u4e01\u9149 \u80ce\u795e\u5728\u5185\u5317",
        "\u620a\u620c \u5df1\u4ea5 \u5e9a\u5b50 \u8f9b\u4e11 \u58ec\u5bc5 \u7678\u536f"
            + " \u80ce\u795e\u5728\u5185\u5357",
        "\u7532\u8fb0 \u4e59\u5df3 \u4e19\u5348 \u4e01\u672a \u620a\u7533 \u80ce\u795e\u5728\u5185\u4e1c",
        "\u5df1\u9149 \u5e9a\u620c \u8f9b\u4ea5 \u58ec\u5b50 \u7678\u4e11 \u7532\u5bc5"
            + " \u80ce\u795e\u5728\u5916\u4e1c\u5317",
        "\u4e59\u536f \u4e19\u8fb0 \u4e01\u5df3 \u620a\u5348 \u5df1\u672a \u80ce\u795e\u5728\u5916\u6b63\u4e1c",
        "\u5e9a\u7533 \u8f9b\u9149 \u58ec\u620c \u7678\u4ea5 \u7532\u5b50 \u4e59\u4e11"
            + " \u80ce\u795e\u5728\u5916\u4e1c\u5357",
        "\u4e19\u5bc5 \u4e01\u536f \u620a\u8fb0 \u5df1\u5df3 \u5e9a\u5348 \u80ce\u795e\u5728\u5916\u6b63\u5357",
    };
    /// 描述：返回该年的流年飞星。
    public static int getFlyingStar(int year)
    {
        return calcStar(year, 5);
    }

    /// 描述：逆行推算九星数（1-9）。
    public static int calcStar(int gzIndex, int offset)
    {
        // With offset 5 and year 2024: 2024 % 9 = 8 and (15 + 5 - 8) % 9 = 3, so the star is 3; a
        // remainder of 0 becomes 9.
        int n = (15 + offset - gzIndex % 9) % 9;
        if (n <= 0)
            n = 9;
        return n;
    }

    /// 描述：顺行推算九星数（1-9）。
    public static int calcStarBack(int gzIndex, int offset)
    {
        // Steps forward as gzIndex grows: with offset 5, gzIndex 0 gives 13 % 9 = 4 and gzIndex 5
        // gives 18 % 9 = 0, which becomes 9.
        int n=(gzIndex % 9 + offset + 8)%9;
        if (n <= 0)
            n = 9;
        return n;
    }

    /// 描述：由流年飞星得出方位与卦名的文字，中宫五按二计。
    public static String describeYear(int year)
    {
        int n = getFlyingStar(year);
        // The name is taken before n changes, so star 5 keeps its own name while its direction and
        // trigram come from star 2.
        String s=fiveElementNames[n -1].substring(0, 2);
        if (n == 5)
            n = 2;
        // Stars at digitOrder index 4 or above take the second character of directions[6], the
        // rest that of directions[2]; for 2024, star 3 is at index 2, giving directions[2] and
        // trigrams[2].
        return s + directions[(digitOrder.indexOf(Integer.toString(n)) >= 4)?6:2].charAt(1)
            + "\u56db" + trigrams[n - 1]
            + "\u547d"; 
    }

    /// 描述：返回该月的流月飞星。
    public static int calcDefaultStar(int gzIndex)
    {
        return calcStarBack(gzIndex, 5);
    }

    /// 描述：由流月飞星得出方位与卦名的文字，中宫五按八计。
    public static String describeMonth(int month)
    {
        int n = calcDefaultStar(month);
        String s=fiveElementNames[n -1].substring(0, 2);
        // Star 5 borrows star 8, which is at digitOrder index 7 and so maps to directions[6]; the
        // < 4 test splits digits exactly as describeYear does. For gzIndex 0 the star is 4, giving
        // directions[2] and trigrams[3].
        if (n == 5)
            n = 8;
        return s + directions[(digitOrder.indexOf(Integer.toString(n)) < 4)?2:6].charAt(1)
            + "\u56db" + trigrams[n - 1]
            + "\u547d"; 
    }

    /// 描述：返回该年所在的三元九运及其起止年份。
    public static String describePeriod(int year)
    {
        // Reducing year - 64 modulo 180 and lifting zero or negative results by 180 keeps period
        // in 1 to 180; for 2024 this gives 1960 % 180 = 160.
        int period = year - 64;
        if ((period %= 180) <= 0)
            period += 180;
        // 160 / 20 = 8 picks fiveElementNames[8], and 160 / 60 = 2 picks the third character of
        // the literal; period 180 wraps both to index 0.
        int n1 = period / 20 % 9;
        char n2 = "\u4e0a\u4e2d\u4e0b"
            .charAt(period / 60 % 3);
        // 该运的起始年份
        int front = year - period % 20;
        // For 2030, period is 166, so front is 2030 - 6 = 2024 and the span ends at 2043; a year
        // whose period is a multiple of 20 starts its own span.
        return n2 + "\u5143" + fiveElementNames[n1]
            + yunSuffix + "(" + front + "\u5e74\u81f3" 
            + (front + 19) + "\u5e74)";
    }
}
