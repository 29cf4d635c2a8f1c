/*
 * Converts booking date text to timestamps and week-relative dates, and classifies a chosen pickup
 * time against booking windows measured from the current system time. Every parse goes through the
 * private strict parser, so text with trailing characters or an impossible field such as month 13
 * counts as unparseable. All formatting and parsing use Locale.CHINA.
 */
package com.zalleria.library.view.wheel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 用车日期的换算和预约规则
 */
public class JudgeDate {

    /**
     * One hour in milliseconds; DAY is 24 of these, so the window checks below compare plain
     * epoch-millisecond differences.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private static final long DAY = 24 * HOUR;

    /**
     * 按pattern解析日期文字，得到毫秒时间戳的文字；解析不了时返回""
     */
    public static String getTransTime(String date, String pattern) {
        Date d = parse(date, pattern);
        // Unparseable or null input gives an empty string, not an exception.
        return d == null ? "" : String.valueOf(d.getTime());
    }

    /**
     * 周租的用车时间：按pattern解析，得到毫秒时间戳的文字；解析不了时返回""
     */
    public static String getWeekRentalDate(String date, String pattern) {
        return getTransTime(date, pattern);
    }

    /**
     * 本周一往后days天的那一天的0点，"yyyy-MM-dd HH:mm"；days为7时是下周一
     */
    public static String getNextMondayBuiness(int days) {
        // The 00:00 in the pattern is literal text, so the time part is fixed whatever the
        // calendar's current time is. Example: on a Wednesday the 10th, this week's Monday is the
        // 8th, so 7 gives the 15th at 00:00.
        return format(weekDayAfter(Calendar.MONDAY, days), "yyyy-MM-dd 00:00");
    }

    /**
     * 本周五往后days天的日期，"yyyy-MM-dd"；days为7时是下周五
     */
    public static String getNextFiveBuiness(int days) {
        return format(weekDayAfter(Calendar.FRIDAY, days), "yyyy-MM-dd");
    }

    /**
     * 本周一往后days天的日期，"yyyy-MM-dd"；days为7时是下周一
     */
    public static String getNextMondayBuinessNoHour(int days) {
        return format(weekDayAfter(Calendar.MONDAY, days), "yyyy-MM-dd");
    }

    /**
     * 分钟数换成“X小时Y分钟”的文字
     */
    public static String getDuration(int minutes) {
        // Values under 60, including negatives, stay in minutes: 45 gives 45分钟, 120 gives 2小时, 125
        // gives 2小时5分钟.
        if (minutes < 60) {
            return minutes + "分钟";
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
    }

    /**
     * date是否是pattern格式的有效日期
     */
    public static boolean isDate(String date, String pattern) {
        return parse(date, pattern) != null;
    }

    /**
     * 周租的用车时间("yyyy-MM-dd HH:mm")：1 可以；2 不足24小时；3 超过7天
     */
    public static int justWeekRentalDateMiddle(String date) {
        Date d = parse(date, "yyyy-MM-dd HH:mm");
        // 0 means the text did not match the pattern.
        if (d == null) {
            return 0;
        }
        long now = System.currentTimeMillis();
        // This lower bound is checked before the upper one, so a time already in the past also
        // returns 2.
        if (d.getTime() < now + DAY) {
            return 2;
        }
        if (d.getTime() > now + 7 * DAY) {
            return 3;
        }
        return 1;
    }

    /**
     * 接送机的用车时间("yyyy-MM-dd HH:mm")：1 可以；2 不足2小时；3 超过7天；
     * 4 00:00-09:00用车，已过前一天16:00；5 18:00-24:00用车，已过当天16:00
     */
    public static int justAirDateMiddle(String date) {
        Date d = parse(date, "yyyy-MM-dd HH:mm");
        if (d == null) {
            return 0;
        }
        long now = System.currentTimeMillis();
        // Example: at 10:00, a use time of 11:30 the same day is under two hours ahead and returns
        // 2.
        if (d.getTime() < now + 2 * HOUR) {
            return 2;
        }
        if (d.getTime() > now + 7 * DAY) {
            return 3;
        }
        Calendar use = Calendar.getInstance();
        use.setTime(d);
        int hour = use.get(Calendar.HOUR_OF_DAY);
        // The deadline starts at 16:00 on the use day; for early-morning use it is moved back one
        // day.
        Calendar deadline = Calendar.getInstance();
        deadline.setTime(d);
        deadline.set(Calendar.HOUR_OF_DAY, 16);
        deadline.set(Calendar.MINUTE, 0);
        deadline.set(Calendar.SECOND, 0);
        deadline.set(Calendar.MILLISECOND, 0);
        // Example: use at 08:00 on the 12th puts the deadline at 16:00 on the 11th, so checking at
        // 17:00 on the 11th (15 hours ahead, past the two-hour check) returns 4. Use hours 9
        // through 17 never return 4 or 5.
        if (hour < 9) {
            deadline.add(Calendar.DATE, -1);
            if (now >= deadline.getTimeInMillis()) {
                return 4;
            }
        } else if (hour >= 18) {
            if (now >= deadline.getTimeInMillis()) {
                return 5;
            }
        }
        return 1;
    }

    private static Date parse(String date, String pattern) {
        if (date == null || pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient parsing rejects out-of-range fields instead of rolling them into the next
        // month or year.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date d = format.parse(date, position);
        // parse stops at the first unmatched character without failing, so the index check rejects
        // input with extra text after a valid date.
        if (d == null || position.getIndex() != date.length()) {
            return null;
        }
        return d;
    }

    /**
     * 本周的dayOfWeek(周一为一周的第一天)往后days天
     */
    private static Calendar weekDayAfter(int dayOfWeek, int days) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The first day of week is set before the weekday so that this week is taken as Monday to
        // Sunday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        // days is added after the weekday is fixed, so 0 gives this week's day and 7 the same day
        // next week.
        calendar.add(Calendar.DATE, days);
        return calendar;
    }

    private static String format(Calendar calendar, String pattern) {
        // A new SimpleDateFormat per call, so no formatter instance is shared between calls or
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
