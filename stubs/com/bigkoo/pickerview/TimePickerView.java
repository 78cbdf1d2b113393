// Stand-in for com.bigkoo.pickerview.TimePickerView (Android-PickerView) used by
// OrderComfirmationFragment. It is never shown there, so it only stores its settings.
package com.bigkoo.pickerview;

import android.content.Context;

import java.util.Date;

public class TimePickerView {

    public enum Type { MONTH_DAY_HOUR_MIN }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private Date time;
    private boolean cyclic;
    private boolean cancelable;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        this.type = type;
    }

    public void setTime(Date date) {
        time = date;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * The listener is only stored and nothing calls it. The library's picker calls it when the
     * user confirms a time.
     */
    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        onTimeSelectListener = listener;
    }
}
