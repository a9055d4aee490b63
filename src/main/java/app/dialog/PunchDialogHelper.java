/*
 * Shows a fading dialog that sums up a check-in result. Nothing is shown for a null popup or an
 * Activity that is no longer alive. The confirm button closes the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.llgic.huiyou.R;
import com.dradera.app.model.PopupDataModel;

import app.util.ActivityUtils;
import app.util.DialogUtils;
import per.goweii.anylayer.dialog.DialogLayer;

/**
 * 打卡完成弹窗：展示目标名称、今日完成次数与累计打卡天数，点击确认关闭
 */
public class PunchDialogHelper {

    /**
     * @param popup              服务端返回的弹窗数据，为空时不显示
     * @param cancelableOutside  点击弹窗外部是否关闭
     */
    public static void showPunchDialog(Activity activity, PopupDataModel popup, boolean cancelableOutside) {
        if (popup == null || !ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        DialogLayer dialog = DialogUtils.createFadeDialog(activity, R.layout.dialog_punch_popup);
        dialog.cancelableOnTouchOutside(cancelableOutside);
        dialog.onClickToDismiss(R.id.tvConfirm);
        dialog.show();
        TextView tvTitle = dialog.getView(R.id.tvTitle);
        TextView tvContent = dialog.getView(R.id.tvContent);
        // A null name shows as an empty title.
        tvTitle.setText(popup.getName() == null ? "" : popup.getName());
        // status 1: today's target is reached
        String today = "今日已完成" + popup.getToday_finish_num() + "/" + popup.getTarget_num() + "次";
        // Example: status 1, with 2 done of a target of 3 and 5 days in total, gives a
        // congratulation line, then 今日已完成2/3次, then 已累计打卡5天.
        tvContent.setText((popup.getStatus() == 1 ? "恭喜完成今日目标！\n" : "") + today
                + "\n已累计打卡" + popup.getAll_finish_days() + "天");
    }
}
