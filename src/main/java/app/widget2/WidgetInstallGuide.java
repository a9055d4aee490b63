/*
 * Shows a fade-in dialog that explains by hand how to add a widget to the home screen;
 * WidgetManager falls back to it when the system pin request is unavailable. The lazily created
 * singleton holds no state. Each call inflates a new dialog, shows it, and then fills in its
 * title, three numbered step lines and a guide image loaded from a drawable resource.
 */
package app.widget2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.llgic.huiyou.R;

import app.util.DialogUtils;
import imageloader.ImageLoader;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

public class WidgetInstallGuide {

    public static volatile WidgetInstallGuide instance;

    public static WidgetInstallGuide getInstance() {
        if (instance == null) {
            synchronized (WidgetInstallGuide.class) {
                if (instance == null) {
                    instance = new WidgetInstallGuide();
                }
            }
        }
        return instance;
    }

    /**
     * 显示安装教程
     */
    public void showInstallGuide(Context activity) {

        DialogLayer dialogLayer = DialogUtils.createFadeDialog(activity, R.layout.dialog_widget_install_remind);
        // Tapping tvConfirm closes the dialog through onClickToDismiss; the listener body itself
        // adds no behaviour.
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {

            @Override
            public void onClick(Layer _dialog, View v) {

            }
        }, R.id.tvConfirm);
        dialogLayer.show();

        TextView tvRemind = (TextView) dialogLayer.getView(R.id.tvRemind);
        TextView tvTitle = (TextView) dialogLayer.getView(R.id.tvTitle);
        tvTitle.setTextSize(19);
        tvTitle.setText("如何添加小工具到桌面");

        // START gravity aligns the three multi-line steps to the leading edge, whatever gravity
        // the layout sets.
        tvRemind.setTextSize(17);
        tvRemind.setGravity(Gravity.START);
        tvRemind.setText("1、长按手机桌面空白处，选择你喜欢的好柿花生的组件尺寸\n" +
                "2、拖动桌面空白处，进行点击，跳转好柿花生\n" +
                "3、选择你喜欢的组件样式，点击 绑定组件到桌面。");
        ImageView imageView = (ImageView) dialogLayer.getView(R.id.ivGuide);
        ImageLoader.getLoader().load(R.drawable.gif_widget_install_guide, imageView, null);
    }

}
