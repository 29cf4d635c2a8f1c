/*
 * Binds five wheels from a given layout into a date picker, with optional time, and reports the
 * selection through SelectedDateListener. initPicker fills each wheel's adapter and sets the
 * starting items, then attaches one shared change listener. Year or month changes rebuild the day
 * wheel through updateDays, and every change calls notifySelected. Because the year wheel starts
 * at the initial year, startYear plus the year index gives the real year. setSelectedLisnter and
 * screenheight must be set before initDateTimePicker to affect the first callback and the text
 * size.
 */
package com.dalribex.template.widget;

import android.view.View;

import com.dalribex.template.R;
import com.zalleria.library.view.wheel.ArrayWheelAdapter;
import com.zalleria.library.view.wheel.OnWheelChangedListener;
import com.zalleria.library.view.wheel.WheelView;

import java.util.Calendar;

/**
 * 日期时间选择：驱动布局中id为year、month、day、hour、mins的五个滚轮，
 * 选中的日期变化时(以及初始化时)回调SelectedDateListener，月份从1开始
 */
public class WheelMain {

    /**
     * 年份滚轮的年数：从初始年份起
     */
    private static final int YEAR_COUNT = 2;

    private final View view;
    /**
     * Set at construction; only the five-argument initDateTimePicker honours it, and the
     * three-argument one always leaves time off.
     */
    private final boolean hasSelectTime;
    /**
     * 屏幕高度，用来决定滚轮文字大小
     */
    public int screenheight;

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHours;
    private WheelView wvMins;
    private int startYear;
    /**
     * Whether the hour and minute wheels were set up; notifySelected reads it to choose between
     * their items and -1.
     */
    private boolean withTime;
    private SelectedDateListener selectedListener;

    public WheelMain(View view, boolean hasSelectTime) {
        this.view = view;
        this.hasSelectTime = hasSelectTime;
    }

    public void setSelectedLisnter(SelectedDateListener listener) {
        this.selectedListener = listener;
    }

    /**
     * 只选年月日，month从0开始(同Calendar.MONTH)
     */
    public void initDateTimePicker(int year, int month, int day) {
        initPicker(year, month, day, 0, 0, false);
    }

    /**
     * 选年月日时分，month从0开始(同Calendar.MONTH)
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        initPicker(year, month, day, hour, minute, hasSelectTime);
    }

    private void initPicker(int year, int month, int day, int hour, int minute, boolean withTime) {
        this.withTime = withTime;
        this.startYear = year;
        OnWheelChangedListener dateListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only year and month change the number of days; day, hour and minute changes just
                // report.
                if (wheel == wvYear || wheel == wvMonth) {
                    updateDays();
                }
                notifySelected();
            }
        };

        wvYear = (WheelView) view.findViewById(R.id.year);
        // Offers YEAR_COUNT consecutive years starting at year and selects the first. For example,
        // 2024 gives "2024" and "2025", so earlier years cannot be chosen.
        wvYear.setAdapter(new ArrayWheelAdapter<String>(numbers(year, year + YEAR_COUNT - 1)));
        wvYear.setCyclic(false);
        wvYear.setLabel("年");
        wvYear.setCurrentItem(0);

        wvMonth = (WheelView) view.findViewById(R.id.month);
        wvMonth.setAdapter(new ArrayWheelAdapter<String>(numbers(1, 12)));
        wvMonth.setCyclic(true);
        wvMonth.setLabel("月");
        // The wheel index equals the 0-based month, so item 0 shows "01".
        wvMonth.setCurrentItem(month);

        wvDay = (WheelView) view.findViewById(R.id.day);
        wvDay.setCyclic(true);
        wvDay.setLabel("日");
        // Builds the day adapter for the chosen year and month before the day index is set, so day
        // - 1 indexes a list of the right length.
        updateDays();
        wvDay.setCurrentItem(day - 1);

        // Listeners are attached only after the initial items are set, so setup reaches the
        // listener only through the single notifySelected at the end.
        wvYear.addChangingListener(dateListener);
        wvMonth.addChangingListener(dateListener);
        wvDay.addChangingListener(dateListener);

        if (withTime) {
            wvHours = (WheelView) view.findViewById(R.id.hour);
            wvHours.setAdapter(new ArrayWheelAdapter<String>(numbers(0, 23)));
            wvHours.setCyclic(true);
            wvHours.setLabel("时");
            wvHours.setCurrentItem(hour);
            wvHours.addChangingListener(dateListener);

            wvMins = (WheelView) view.findViewById(R.id.mins);
            wvMins.setAdapter(new ArrayWheelAdapter<String>(numbers(0, 59)));
            wvMins.setCyclic(true);
            wvMins.setLabel("分");
            wvMins.setCurrentItem(minute);
            wvMins.addChangingListener(dateListener);
        }

        if (screenheight > 0) {
            // Integer maths on 3.5% of the screen height: 1920 px gives 67.
            int textSize = screenheight * 35 / 1000;
            wvYear.setTextSize(textSize);
            wvMonth.setTextSize(textSize);
            wvDay.setTextSize(textSize);
            if (withTime) {
                wvHours.setTextSize(textSize);
                wvMins.setTextSize(textSize);
            }
        }
        notifySelected();
    }

    /**
     * 按选中的年月设置天数，当前日超出时取该月最后一天
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time, so only year, month and day 1 are set. getActualMaximum
        // then yields 28 to 31, for example 29 for February 2024.
        calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = wvDay.getCurrentItem();
        wvDay.setAdapter(new ArrayWheelAdapter<String>(numbers(1, maxDay)));
        // Keeps the day in range when the month gets shorter: day 31 (index 30) moving to February
        // 2024 becomes index 28, which is day 29.
        if (current >= maxDay) {
            wvDay.setCurrentItem(maxDay - 1);
        }
    }

    private void notifySelected() {
        if (selectedListener == null) {
            return;
        }
        // Converts wheel indexes to values. Year adds startYear, and month and day add 1. Hour and
        // minute are their indexes unchanged, because those lists start at 0.
        selectedListener.onSelectedDateListener(startYear + wvYear.getCurrentItem(),
                wvMonth.getCurrentItem() + 1,
                wvDay.getCurrentItem() + 1,
                withTime ? wvHours.getCurrentItem() : -1,
                withTime ? wvMins.getCurrentItem() : -1);
    }

    /**
     * from到to的数字，不足两位补0
     */
    private static String[] numbers(int from, int to) {
        String[] items = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            // Pads single digits with a leading zero, e.g. numbers(8, 11) gives "08", "09", "10",
            // "11".
            items[i - from] = i < 10 ? "0" + i : String.valueOf(i);
        }
        return items;
    }

    /**
     * 选中的日期：month从1开始；未选时分时hour、minute为-1
     */
    public interface SelectedDateListener {
        void onSelectedDateListener(int year, int month, int day, int hour, int minute);
    }
}
