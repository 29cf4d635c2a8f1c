/*
 * Wheel adapter over a fixed array. getItem turns an index into display text, and both count
 * methods report the array length.
 */
package com.zalleria.library.view.wheel;

/**
 * 数组滚轮适配器：省、市、区对象返回其名称，其它项返回toString()的值。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    /**
     * Sentinel that the one-argument constructor passes as the length.
     */
    public static final int DEFAULT_LENGTH = -1;

    private T items[];

    private int length;

    /**
     * 构造函数
     *
     * @param items 要显示的项目
     * @param length 最大项目长度
     */
    public ArrayWheelAdapter(T items[], int length) {
        this.items = items;
        this.length = length;
    }

    /**
     * 构造函数
     *
     * @param items 用于适配的解析项
     */
    public ArrayWheelAdapter(T items[]) {
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index returns null instead of throwing. For example, index 3 on a
        // three-item array gives null.
        if (index >= 0 && index < items.length) {
            // Province, City and District items show their own names, checked in that order. Any
            // other item uses toString.
            return items[index] instanceof Country.Province ?
                    ((Country.Province)items[index]).getProvinceName()
                    : items[index] instanceof Country.Province.City ?
                    ((Country.Province.City)items[index]).getCityName()
                    : items[index] instanceof Country.Province.City.District ?
                    ((Country.Province.City.District)items[index]).getDistrictName() : items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as zero items.
        return items !=  null ? items.length : 0;
    }

    @Override
    public int getMaximumLength() {
        return items !=  null ? items.length : 0;
    }
}
