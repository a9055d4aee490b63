/*
 * Lists honors granted to users, showing a title, a grant date formatted by DateUtils, the medal
 * icon and the recipient's nickname. The nickname is marked selected when it belongs to the
 * current user. The description area is a child-click target, and the wear button from the layout
 * is hidden.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.MedalHonorModel;

import app.manager.FlutterDataManager;
import app.util.DateUtils;
import app.util.EmptyUtils;

import imageloader.ImageLoader;

public class MedalHonorAdapter extends BaseQuickAdapter<MedalHonorModel, BaseViewHolder> implements LoadMoreModule {

    public MedalHonorAdapter() {
        super(R.layout.item_medal_honor);
        // Taps on the description area arrive as child clicks.
        addChildClickViewIds(R.id.lvDes);
    }

    @Override
    public void convert(BaseViewHolder helper, MedalHonorModel item) {
        // Honors do not use the wear button in this layout, so it is hidden on every bind.
        helper.setVisible(R.id.tvAdorn, false);
        helper.setText(R.id.tvTitle, item.getHonor_title());
        helper.setText(R.id.tvTime, "授予日期：" + DateUtils.formatChineseDate(item.getCreated_at()));

        // The image and nickname are written when present. Otherwise those views are cleared.
        if (EmptyUtils.isNotEmpty(item.getMedal())) {
            // 勋章插图
            ImageLoader.getLoader().load(item.getMedal().getIcon_url(), (ImageView) helper.getView(R.id.ivPhoto), null);
        } else {
            ((ImageView) helper.getView(R.id.ivPhoto)).setImageDrawable(null);
        }

        // Setting empty text when there is no user info stops a recycled row from showing the
        // previous nickname.
        if (EmptyUtils.isNotEmpty(item.getUser_info())) {
            helper.setText(R.id.tvDes, item.getUser_info().getNickname());
        } else {
            helper.setText(R.id.tvDes, "");
        }

        // 是否当前用户
        helper.getView(R.id.tvDes).setSelected(FlutterDataManager.getInstance().isCurrentUser(item.getUid()));
    }
}
