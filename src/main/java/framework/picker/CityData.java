/*
 * Loads a tab-separated raw resource of province, city and district lines into the static
 * cityLines, once. The getters scan these lines in order and need loadCityData to have run first.
 * Duplicates are skipped only by comparing with the previous match, and the scans stop early once
 * a match ends. Both rely on the lines being grouped by province and then by city.
 */
package framework.picker;

import android.content.Context;

import app.AppUtils;

import com.brinevik.ytbz.R;

import java.util.ArrayList;

/**
 * 省市区数据。
 * 
 */
public class CityData
{
    /**
     * Null until loadCityData runs. Each entry is one line of the resource, with fields split on
     * tabs.
     */
    public static String cityLines[] = null;

    /**
     * 获取所有省份的列表。
     * 
     * @return 所有省份的列表
     */
    public static ArrayList getProvinces()
    {
        ArrayList list = new ArrayList(32);
        String last = null;
        // For the lines "A\tX", "A\tY" and "B\tZ", only a change of the first field adds a name,
        // giving [A, B].
        for (String line : cityLines)
        {
            String province = line.split("\t")[0];
            if (!province.equals(last))
            {
                list.add(province);
                last = province;
            }
        }
        return list;
    }

    /**
     * 获取指定省或自治区的所有城市列表。
     * 
     * @param province
     *            省或自治区的名称。
     * @return 指定省或自治区的所有城市列表。
     */
    public static ArrayList getCities(String province)
    {
        ArrayList list = new ArrayList(30);
        String last = null;
        boolean found = false;
        for (String line : cityLines)
        {
            String[] fields = line.split("\t");
            if (province.equals(fields[0]))
            {
                String c = fields[1];
                if (!c.equals(last))
                {
                    list.add(c);
                    last = c;
                }
                found = true;
            }
            else if (found)
            {
                break;
            }
        }
        return list;
    }

    /**
     * 获取某个省或自治区下的指定市或直辖市的所有区域列表。
     * 
     * @param province
     *            省或自治区的名称
     * @param city
     *            市或直辖市的名称
     * @return 某个省或自治区下的指定市或直辖市的所有区域列表
     */
    public static ArrayList getDistricts(String province, String city)
    {
        ArrayList list = new ArrayList(30);
        String last = null;
        boolean found = false;
        for (String line : cityLines)
        {
            String[] fields = line.split("\t");
            if (province.equals(fields[0]) && city.equals(fields[1]))
            {
                String d = fields[2];
                if (!d.equals(last))
                {
                    // Each entry is {district, fields[3], fields[4]}, so every matching line needs
                    // at least five fields.
                    list.add(new String[] { d, fields[3], fields[4] });
                    last = d;
                }
                found = true;
            }
            else if (found)
            {
                break;
            }
        }
        return list;
    }

    public static void loadCityData(Context context)
    {
        // Later calls keep the array already loaded.
        if (cityLines == null)
        {
            cityLines = AppUtils.readTextUtf8(context.getResources().openRawResource(R.raw.city)).split("\n");
        }
    }
}
