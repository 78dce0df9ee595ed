/*
 * Province, city and district picker over the data in CityData. initContext loads the data and
 * picks the first province's first city. onWheelChanged reloads the city and district lists when
 * the province or city wheel moves, and pulls out-of-range positions back to 0. onConfirm writes a
 * joined name to resultView and notifies the listener with the names plus two more fields from the
 * district entry.
 */
package framework.picker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

import app.util.StringUtils;

import java.util.ArrayList;

/**
 * 省市区选择器。
 * 
 */
public class CityPickerView extends BasePickerView
{
    // 存放所有省份的集合对象
    private ArrayList provinces;
    // 存放当前所选省份下所有城市的集合对象
    private ArrayList cities;
    // 存放当前所选城市下所有区域的集合对象
    private ArrayList districts;
    
    /**
     * The base constructor has already called initContext, so all three lists are filled before
     * the wheels are reset to 0.
     */
    public CityPickerView(Context context, OnPickListener listener, TextView textView)
    {
        super(context, null, listener, textView, null);
        for (WheelView wv : wheels)
        {
            wv.setCurrentItem(0);
        }
    }

    /**
     * Runs inside the base constructor. These fields have no initializers, so the values set here
     * are not overwritten when the subclass body starts.
     */
    @Override
    protected void initContext(Context context)
    {
        // 加载城市相关的数据
        CityData.loadCityData(context);
        // 获取全部省份的列表
        provinces = CityData.getProvinces();
        // 根据第一个省份，获取其下所有的城市列表
        String province = (String) provinces.get(0);
        cities = CityData.getCities(province);
        // 根据第一个省份和其第一个城市，获取其下所有的区域列表
        districts = CityData.getDistricts(province, (String) cities.get(0));
    }

    @Override
    protected void onWheelChanged(WheelView wv, int tag, int index)
    {
        // 选中省
        String province = (String) provinces.get(wheels[0].getCurrentItem());
        // 选中市区
        int cityIdx = wheels[1].getCurrentItem();
        // A province change reloads cities. It keeps the current city position if the new list is
        // long enough; otherwise it resets to 0. For example, position 5 in a province with 3
        // cities becomes city 0.
        if (tag == 0)
        {
            cities = CityData.getCities(province);
            String chosen = null;
            if (cityIdx < cities.size())
            {
                chosen = (String) cities.get(cityIdx);
            }
            else
            {
                chosen = (String) cities.get(0);
                wheels[1].setCurrentItem(0);
            }
            districts = CityData.getDistricts(province, chosen);
            // Both dependent wheels are redrawn, because their counts and labels come from the
            // lists replaced above.
            wheels[1].invalidate();
            wheels[2].invalidate();
        }
        else if (tag == 1)
        {
            // A city change keeps the loaded city list and reloads only the districts of the
            // chosen city.
            String chosen = null;
            if (cityIdx < cities.size())
            {
                chosen = (String) cities.get(cityIdx);
            }
            else
            {
                chosen = (String) cities.get(0);
                wheels[1].setCurrentItem(0);
            }
            districts = CityData.getDistricts(province, chosen);
            wheels[2].invalidate();
        }
        // 新城市的区域可能更少：超出时回到第一个区域
        if (wheels[2].getCurrentItem() >= districts.size())
        {
            wheels[2].setCurrentItem(0);
        }
    }

    @Override
    protected String getItemLabel(WheelView wv, int tag, int index)
    {
        switch (tag)
        {
            case 0:
            {
                    return (String) provinces.get(index);
            }
            case 1:
            {
                    return (String) cities.get(index);
            }
            default:
            {
                    // Each district entry is a String[]; element 0 is the shown name.
                    return ((String[]) districts.get(index))[0];
            }
        }
    }

    @Override
    protected void onConfirm(View v)
    {
        // 获取省份
        String province = (String) provinces.get(wheels[0].getCurrentItem());
        // 获取城市
        String city = (String) cities.get(wheels[1].getCurrentItem());
        // 获取区
        String[] areaInfo = (String[]) districts.get(wheels[2].getCurrentItem());
        String area = areaInfo[0];
        // 设置显示内容
        String text = province;
        // Adds the city only when its text differs from the province, and the district only when
        // it differs from the city, so a repeated name appears once.
        if (!StringUtils.isSameText(province, city))
        {
            text += city;
        }
        if (!StringUtils.isSameText(city, area))
        {
            text += area;
        }
        resultView.setText(text);
        // 通知选定结果
        notifyResult(new Object[] { province, city, area, areaInfo[1], areaInfo[2] });
    }

    @Override
    protected int getItemCount(WheelView wv, int tag)
    {
        switch (tag)
        {
            case 0:
            {
                return provinces.size();
            }
            case 1:
            {
                return cities.size();
            }
            default:
            {
                return districts.size();
            }
        }
    }
}
