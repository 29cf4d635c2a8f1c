/*
 * Shows a dialog of wheel pickers for choosing a date, or a date plus hour and minute, and hands
 * the chosen value to a listener once it passes the checks for its type. instanceFragment stores
 * the type and a start time in the arguments. onCreateView reads them back, builds a WheelMain
 * over the inflated view, and lets initTime turn the start time into a Calendar that seeds the
 * wheels. Each wheel change arrives in onSelectedDateListener, which rewrites tvSeclectedDate. On
 * confirm, justRentalType reads that same text and validates or reports it according to type, so
 * the label is the single shared record of the selection.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.template.R;
import com.dalribex.template.widget.WheelMain;
import com.zalleria.library.dialog.BaseFragmentDialog;
import com.zalleria.library.view.wheel.JudgeDate;
import com.zalleria.library.view.wheel.ScreenInfo;
import com.zalleria.library.view.wheel.WheelView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述:时间选择的Fragment,主要用于用车日期的选择
 */

public class DateSelcetedDialogFragment extends BaseFragmentDialog implements WheelMain.SelectedDateListener {

    /**
     * Decides both the wheel layout and the confirm rule: types 5 and 6 are date-only, every other
     * type also shows hour and minute; it is read from the arguments in onCreateView.
     */
    private int type;
    private WheelMain wheelMain;
    View viewTop;
    View viewLeft;
    TextView tvSeclectedDate;
    WheelView year;
    WheelView month;
    WheelView day;
    WheelView hour;
    WheelView mins;
    LinearLayout llWhellTwo;
    Button set;
    Button cancel;
    View viewRight;
    View viewBottom;
    /**
     * May stay null; every callback site checks it before calling.
     */
    private OnDateSelecttedListener onDateSelecttedListener;
    /**
     * Parses start times for the date-only types 5 and 6, and formats today's date when no start
     * time was given.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Parses start times for every type except 5 and 6.
     */
    DateFormat dateFormatYMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Start time taken from the "time" argument; when non-empty it seeds the wheels instead of the
     * current date.
     */
    private String selectedTime;
    /**
     * Set only when no start time was passed, to today's date in yyyy-MM-dd form.
     */
    private String time;

    /**
     * Routes clicks by view id: cancel and the four surrounding views close the dialog, while set
     * runs the type checks and leaves dismissal to them.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.set) {
            justRentalType();
        } else if (v.getId() == R.id.cancel) {
            dismiss();
        } else if (v.getId() == R.id.view_top) {
            dismiss();
        } else if (v.getId() == R.id.view_left) {
            dismiss();
        } else if (v.getId() == R.id.view_right) {
            dismiss();
        } else if (v.getId() == R.id.view_bottom) {
            dismiss();
        }
    }

    @Override
    public void bindView(View v) {

        // All lookups must finish before the listeners below are attached, or those calls hit null
        // views.
        viewTop = v.findViewById(R.id.view_top);
        viewLeft = v.findViewById(R.id.view_left);
        tvSeclectedDate = (TextView) v.findViewById(R.id.tv_seclected_date);
        year = (WheelView) v.findViewById(R.id.year);
        month = (WheelView) v.findViewById(R.id.month);
        day = (WheelView) v.findViewById(R.id.day);
        hour = (WheelView) v.findViewById(R.id.hour);
        mins = (WheelView) v.findViewById(R.id.mins);
        set = (Button) v.findViewById(R.id.set);
        cancel = (Button) v.findViewById(R.id.cancel);
        viewRight = v.findViewById(R.id.view_right);
        viewBottom = v.findViewById(R.id.view_bottom);
        llWhellTwo = (LinearLayout) v.findViewById(R.id.ll_whell_two);
        // Each anonymous listener forwards to the fragment's own onClick, so the id-based routing
        // stays in one place.
        viewTop.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DateSelcetedDialogFragment.this.onClick(v);
                    }
                });

        viewLeft.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DateSelcetedDialogFragment.this.onClick(v);
                    }
                });

        viewRight.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DateSelcetedDialogFragment.this.onClick(v);
                    }
                });

        viewBottom.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DateSelcetedDialogFragment.this.onClick(v);
                    }
                });

        set.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DateSelcetedDialogFragment.this.onClick(v);
                    }
                });


        cancel.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DateSelcetedDialogFragment.this.onClick(v);
                    }
                });

    }

    /**
     * Left empty; the views are bound through bindView(View) from onCreateView.
     */
    @Override
    public void bindView() {

    }

    /***
     * 设置第二组滚轮(时、分)的显示状态
     */
    private void setTwoWhellVisible(int isVisible) {
        // Called with View.GONE for the date-only types and View.VISIBLE otherwise.
        llWhellTwo.setVisibility(isVisible);
    }

    public void setOnDateSelecttedListener(OnDateSelecttedListener onDateSelecttedListener) {
        this.onDateSelecttedListener = onDateSelecttedListener;
    }

    /***
     * 根据用车需要实例化不同的fragment
     *
     * @param type        用车类型
     * @param currentTime 当前的时间
     * @return 获取到当前的fragment
     */
    public static DateSelcetedDialogFragment instanceFragment(int type, String currentTime) {
        // The "type" and "time" keys written here are the ones onCreateView reads back, and the
        // arguments bundle is kept when the fragment is recreated.
        DateSelcetedDialogFragment dateSelcetedDialogFragment = new DateSelcetedDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("time", currentTime);
        dateSelcetedDialogFragment.setArguments(bundle);
        return dateSelcetedDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root parameters are not applied against a
        // parent.
        View view = inflater.inflate(R.layout.fragment_dialog_selected_date, null);
        bindView(view);
        // The bundle is used without a null check, so the fragment must be created through
        // instanceFragment.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        selectedTime = bundle.getString("time");

        // Every branch builds the same WheelMain(view, true), so type does not change how the
        // wheels are constructed here.
        switch (this.type) {
            case 5:
                wheelMain = new WheelMain(view, true);
                break;
            case 6:
                wheelMain = new WheelMain(view, true);
                break;
            default:
                wheelMain = new WheelMain(view, true);
                break;
        }
        // Must run after type, selectedTime and wheelMain are set, since initTime reads all three.
        initTime();

        return view;
    }

    private void initTime() {
        ScreenInfo screenInfo = new ScreenInfo(getActivity());
        // The screen height is handed to WheelMain before any wheel is initialized.
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = null;
        if (isNotEmpty(selectedTime)) {
            calendar = initCalendar(selectedTime);
        } else {
            // For types other than 5 and 6 this date-only string is checked against the yyyy-MM-dd
            // HH:mm pattern in initCalendar; if JudgeDate.isDate rejects it, the calendar keeps
            // the current moment.
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            time = dateFormat.format(curDate);
            calendar = initCalendar(time);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is passed to WheelMain unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);//秒
        // Registers this fragment so wheel changes reach onSelectedDateListener and update the
        // label.
        wheelMain.setSelectedLisnter(this);
        // Types 5 and 6 hide the hour and minute group and seed three wheels; type 10 and all
        // others show it and seed five, with identical code.
        switch (this.type) {
            case 5:
                setTwoWhellVisible(View.GONE);
                wheelMain.initDateTimePicker(year, month, day);
                break;
            case 6:
                setTwoWhellVisible(View.GONE);
                wheelMain.initDateTimePicker(year, month, day);
                break;
            case 10:
                setTwoWhellVisible(View.VISIBLE);
                wheelMain.initDateTimePicker(year, month, day, hour, minute);
                break;
            default:
                setTwoWhellVisible(View.VISIBLE);
                wheelMain.initDateTimePicker(year, month, day, hour, minute);
                break;
        }
    }

    /***
     * 初始化Calendar
     */
    @NonNull
    private Calendar initCalendar(String localTime) {
        // Starts at the current moment and is overwritten only when the string matches the type's
        // pattern and parses, so bad or mismatched input quietly yields "now".
        Calendar calendar = Calendar.getInstance();
        String pattern = null;
        // The pattern tracks the same 5/6 split as the wheels, so a date-only string for a
        // date-and-time type does not match.
        if ((type != 5) && (type != 6)) {//类型5、6只选择日期,其余类型还需选择时分
            pattern = "yyyy-MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd";
        }
        if (JudgeDate.isDate(localTime, pattern)) {
            try {
                if ((type != 5) && (type != 6)) {
                    // The parser used here always agrees with the pattern chosen above.
                    calendar.setTime(dateFormatYMDHM.parse(localTime));
                } else {
                    calendar.setTime(dateFormat.parse(localTime));
                }
            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and the calendar keeps the current
                // moment.
                e.printStackTrace();
            }
        }
        return calendar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /***
     * 日期选择器当前选中的年、月、日、时、分
     */
    private int lYear;
    /**
     * These fields stay 0 until the first callback supplies a value.
     */
    private int lMonth;
    private int lDay;
    private int lHour;
    private int lMin;

    @Override
    public void onSelectedDateListener(int lY, int lM, int lD, int lH, int lMi) {
        // A value of -1 means that wheel has not changed, so the previous value for that field is
        // kept.
        if (lY != -1) {
            lYear = lY;
        }
        if (lM != -1) {
            lMonth = lM;
        }
        if (lD != -1) {
            lDay = lD;
        }
        if (lH != -1) {
            lHour = lH;
        }
        if (lMi != -1) {
            lMin = lMi;
        }
        // Builds year-MM-dd followed by a space; formatTime pads single digits, so month 3 and day
        // 5 give "-03-05 ".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(lYear).append("-").append(formatTime(lMonth)).
                append("-").append(formatTime(lDay)).append(" ");
        // Only types other than 5 and 6 append HH:mm, so date-only text keeps its trailing space,
        // and that is the string passed to the listener.
        if (type != 5 && type != 6)
            stringBuilder.append(formatTime(lHour)).
                    append(":").append(formatTime(lMin));
        // This label is the only copy of the selection that justRentalType reads on confirm.
        tvSeclectedDate.setText(stringBuilder.toString());

    }

    /***
     * 使不足两位的数字进行补0
     */
    public String formatTime(int n) {
        // Pads values under 10 with a leading zero: 7 becomes "07", while 12 stays "12".
        return n < 10 ? "0" + String.valueOf(n) : String.valueOf(n);
    }

    /***
     * 判断用车的类型
     */
    private void justRentalType() {
        // Uses the label text, so the value checked is exactly what onSelectedDateListener last
        // wrote.
        String dateSelected = tvSeclectedDate.getText().toString();
        switch (this.type) {
            case 1: {
                // Result 1 accepts the date and closes the dialog; 2 warns that booking must be 24
                // hours ahead; 3 warns that booking can be at most 7 days ahead; any other result
                // does nothing and the dialog stays open.
                int result = JudgeDate.justWeekRentalDateMiddle(dateSelected);
                switch (result) {
                    case 1:
                        if (onDateSelecttedListener != null)
                            onDateSelecttedListener.onDateCallBack(dateSelected, type);
                        dismiss();
                        break;
                    case 2:
                        Toast.makeText(getActivity(), "需提前24小时预约", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getActivity(), "最多可以提前7天预约", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
            // This break ends case 1, after its braced block.
            break;
            case 2:
                // Type 2 and any unlisted type ignore the confirm tap, leaving the dialog open.
                break;
            case 6:
                if (onDateSelecttedListener != null) {
                    onDateSelecttedListener.onDateCallBack(dateSelected, type);
                }
                dismiss();
                break;
            case 4:
                justUseDate(dateSelected);
                break;
            case 3:
                justUseDate(dateSelected);
                break;
            case 5:
                if (onDateSelecttedListener != null) {
                    onDateSelecttedListener.onDateCallBack(dateSelected, type);
                }
                dismiss();
                break;
            case 10:
                // Unlike types 5 and 6, type 10 reports the value but does not dismiss, so the
                // dialog stays open after the callback.
                if (onDateSelecttedListener != null) {
                    onDateSelecttedListener.onDateCallBack(dateSelected, type);
                }
                break;
            default:
                break;

        }

    }

    /***
     * 用车时间的判断
     */
    private void justUseDate(String dateSelected) {
        // Result 1 accepts and closes the dialog. 2 requires booking 2 hours ahead. 3 caps it at 7
        // days ahead. 4 requires use between 00:00 and 09:00 to be booked before 16:00 the
        // previous day. 5 requires use between 18:00 and 24:00 to be booked before 16:00 the same
        // day. Any other result does nothing.
        int dateType = JudgeDate.justAirDateMiddle(dateSelected);
        switch (dateType) {
            case 1:
                if (onDateSelecttedListener != null)
                    onDateSelecttedListener.onDateCallBack(dateSelected, type);
                dismiss();
                break;
            case 2:
                Toast.makeText(getActivity(), "需提前2小时预约", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getActivity(), "最多可以提前7天预约", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getActivity(), "00:00-09:00 区间内用车，需在前一天16:00之前完成下单预订", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(getActivity(), "18:00-24:00区间内用车，需在当天16:00之前完成下单预订", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Receives the label text as shown, with or without HH:mm, together with the fragment's type
     * so one listener can serve several pickers.
     */
    public interface OnDateSelecttedListener {
        void onDateCallBack(String datedSelected, int type);
    }

}
