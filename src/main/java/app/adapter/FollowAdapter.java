/*
 * Binds a paged list of users showing avatar, name, signature and a follow-status button. convert
 * turns is_follow and is_followed into booleans, where only the value 1 counts as true. It passes
 * them to bindFollowStatus, which picks the button's label and selected state. Taps on the status
 * button are reported as child clicks.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.FollowStatusModel;
import imageloader.ImageLoader;

public class FollowAdapter extends BaseQuickAdapter<FollowStatusModel.Data, BaseViewHolder>
        implements LoadMoreModule {

    public FollowAdapter() {
        super(R.layout.item_follow);

        addChildClickViewIds(R.id.tvFollowStatus);
    }

    @Override
    public void convert(BaseViewHolder helper, FollowStatusModel.Data item) {
        ImageLoader.getLoader().load(
                item.getAvatar(), (ImageView) helper.getView(R.id.ivAvatar), null);
        helper.setText(R.id.tvName, item.getNickname());
        helper.setText(R.id.tvSign, item.getDescribe());
        bindFollowStatus((TextView) helper.getView(R.id.tvFollowStatus), item.getIs_follow() == 1, item.getIs_followed() == 1);
    }

    /**
     * The selected state is true whenever the current user follows the other. The labels are: both
     * flags true gives mutual follow, only isMeFollow gives followed, only isFollowMe gives follow
     * back, and neither gives follow. Because the method is public, the host can refresh one
     * button after a toggle.
     */
    public final void bindFollowStatus(TextView tvFollowStatus, boolean isMeFollow, boolean isFollowMe) {
        String text;
        if (isMeFollow && isFollowMe) {
            tvFollowStatus.setSelected(true);
            text = "互相关注";
        } else if (isMeFollow) {
            tvFollowStatus.setSelected(true);
            text = "已关注";
        } else {
            tvFollowStatus.setSelected(false);
            text = !isFollowMe ? "关注" : "回关";
        }

        tvFollowStatus.setText(text);
    }
}
