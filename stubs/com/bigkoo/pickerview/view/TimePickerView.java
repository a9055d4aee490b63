// Stand-in for Android-PickerView (com.bigkoo.pickerview; JCenter only, not served by a registry):
// a dialog (at the bottom, or centred in dialog mode) with the app's custom layout and a date picker, placed in
// the layout's "timepicker" container when it has one, else below it; returnData reports the picked date to the
// OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;

/**
 * Uses the platform DatePicker inside a Dialog in place of the library's own wheels. It therefore
 * picks only year, month and day, and the builder's type flags for hour, minute and second columns
 * have no effect.
 */
public class TimePickerView {

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final DatePicker datePicker;
    private final View customView;
    private OnDismissListener onDismissListener;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (builder.bgColor != 0) {
            content.setBackgroundColor(builder.bgColor);
        }
        if (builder.layoutRes != 0) {
            customView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, content, false);
            content.addView(customView);
        } else {
            customView = content;
        }
        datePicker = new DatePicker(builder.context);
        int containerId = builder.context.getResources().getIdentifier("timepicker", "id", builder.context.getPackageName());
        ViewGroup container = containerId != 0 ? customView.findViewById(containerId) : null;
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        (container != null ? container : content).addView(datePicker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(builder.dialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(TimePickerView.this);
            }
        });
        if (builder.customListener != null) {
            builder.customListener.customLayout(customView);
        }
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setKeyBackCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Sets the day the picker shows.
     */
    public void setDate(Calendar date) {
        // Only the day is applied and the time of day in the Calendar is dropped, unlike the
        // library, which also sets its hour, minute and second wheels.
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * Reports the picked day (at 00:00) to the OnTimeSelectListener.
     */
    public void returnData() {
        if (options.timeSelectListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // After clear() the hour, minute and second stay at 0, so the reported Date is always
        // midnight of the picked day, where the library reports the time its wheels show.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        options.timeSelectListener.onTimeSelect(calendar.getTime(), customView);
    }
}
