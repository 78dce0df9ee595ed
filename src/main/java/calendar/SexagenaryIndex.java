/*
 * Maps each of the sixty two-character names to its position 0 to 59 through a HashMap filled once
 * in a static block when the class loads. getIndex only reads the map; a name that is not one of
 * the sixty keys makes get return null, and unboxing that null throws NullPointerException.
 */
package calendar;

import java.util.HashMap;
import java.util.Map;

/// 描述：六十甲子名称对应的序号（0-59）。
public class SexagenaryIndex
{
    /**
     * Raw Map, so values come back as Object and getIndex must cast them to Integer; nothing in
     * this class writes to it after the static block.
     */
    private static final Map indexByName = new HashMap();
    /**
     * The first character repeats every 10 entries and the second every 12: index 45 shares its
     * first character with index 5 and its second with index 9, so an entry's index mod 10 and mod
     * 12 locate it in those two shorter cycles.
     */
    static
    {
        indexByName.put("\u7532\u5b50", 0);
        indexByName.put("\u4e59\u4e11", 1);
        indexByName.put("\u4e19\u5bc5", 2);
        indexByName.put("\u4e01\u536f", 3);
        indexByName.put("\u620a\u8fb0", 4);
        indexByName.put("\u5df1\u5df3", 5);
        indexByName.put("\u5e9a\u5348", 6);
        indexByName.put("\u8f9b\u672a", 7);
        indexByName.put("\u58ec\u7533", 8);
        indexByName.put("\u7678\u9149", 9);
        indexByName.put("\u7532\u620c", 10);
        indexByName.put("\u4e59\u4ea5", 11);
        indexByName.put("\u4e19\u5b50", 12);
        indexByName.put("\u4e01\u4e11", 13);
        indexByName.put("\u620a\u5bc5", 14);
        indexByName.put("\u5df1\u536f", 15);
        indexByName.put("\u5e9a\u8fb0", 16);
        indexByName.put("\u8f9b\u5df3", 17);
        indexByName.put("\u58ec\u5348", 18);
        indexByName.put("\u7678\u672a", 19);
        indexByName.put("\u7532\u7533", 20);
        indexByName.put("\u4e59\u9149", 21);
        indexByName.put("\u4e19\u620c", 22);
        indexByName.put("\u4e01\u4ea5", 23);
        indexByName.put("\u620a\u5b50", 24);
        indexByName.put("\u5df1\u4e11", 25);
        indexByName.put("\u5e9a\u5bc5", 26);
        indexByName.put("\u8f9b\u536f", 27);
        indexByName.put("\u58ec\u8fb0", 28);
        indexByName.put("\u7678\u5df3", 29);
        indexByName.put("\u7532\u5348", 30);
        indexByName.put("\u4e59\u672a", 31);
        indexByName.put("\u4e19\u7533", 32);
        indexByName.put("\u4e01\u9149", 33);
        indexByName.put("\u620a\u620c", 34);
        indexByName.put("\u5df1\u4ea5", 35);
        indexByName.put("\u5e9a\u5b50", 36);
        indexByName.put("\u8f9b\u4e11", 37);
        indexByName.put("\u58ec\u5bc5", 38);
        indexByName.put("\u7678\u536f", 39);
        indexByName.put("\u7532\u8fb0", 40);
        indexByName.put("\u4e59\u5df3", 41);
        indexByName.put("\u4e19\u5348", 42);
        indexByName.put("\u4e01\u672a", 43);
        indexByName.put("\u620a\u7533", 44);
        indexByName.put("\u5df1\u9149", 45);
        indexByName.put("\u5e9a\u620c", 46);
        indexByName.put("\u8f9b\u4ea5", 47);
        indexByName.put("\u58ec\u5b50", 48);
        indexByName.put("\u7678\u4e11", 49);
        indexByName.put("\u7532\u5bc5", 50);
        indexByName.put("\u4e59\u536f", 51);
        indexByName.put("\u4e19\u8fb0", 52);
        indexByName.put("\u4e01\u5df3", 53);
        indexByName.put("\u620a\u5348", 54);
        indexByName.put("\u5df1\u672a", 55);
        indexByName.put("\u5e9a\u7533", 56);
        indexByName.put("\u8f9b\u9149", 57);
        indexByName.put("\u58ec\u620c", 58);
        indexByName.put("\u7678\u4ea5", 59);
    }
    public static int getIndex(String name)
    {
        return((Integer)indexByName.get(name)).intValue();
    }
}
