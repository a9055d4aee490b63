/*
 * Lists medal honors with title, grant date, medal icon, holder nickname and a wear toggle. Every
 * view is set on both branches, so a recycled row keeps nothing from its previous item. Taps on
 * tvAdorn reach the host's child click listener.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.MedalHonorModel;

import app.manager.FlutterDataManager;
import app.util.DateUtils;
import app.util.EmptyUtils;
import imageloader.ImageLoader;

public class MedalHonorAdapter2 extends BaseQuickAdapter<MedalHonorModel, BaseViewHolder> {

    public MedalHonorAdapter2() {
        super(R.layout.item_medal_honor);
        addChildClickViewIds(R.id.tvAdorn);
    }

    @Override
    public void convert(BaseViewHolder helper, MedalHonorModel item) {
        helper.setText(R.id.tvTitle, item.getHonor_title());
        // The label reads "授予日期：" (grant date), followed by created_at formatted by DateUtils.
        helper.setText(R.id.tvTime, "授予日期：" + DateUtils.formatChineseDate(item.getCreated_at()));
        if(EmptyUtils.isNotEmpty(item.getMedal())){
            ImageLoader.getLoader()
                    .load(item.getMedal().getIcon_url(), ((ImageView)helper.getView(R.id.ivPhoto)),null);
        }else{
            ((ImageView)helper.getView(R.id.ivPhoto)).setImageDrawable(null);
        }
        if(EmptyUtils.isNotEmpty(item.getUser_info())){
            helper.setText(R.id.tvDes, item.getUser_info().getNickname());
        }else{
            helper.setText(R.id.tvDes, "");
        }
        // The nickname is marked selected when the honor's uid belongs to the current user, so its
        // style can differ.
        helper.getView(R.id.tvDes).setSelected(FlutterDataManager.getInstance().isCurrentUser(item.getUid()));
        String opera_text = "";
        // is_show 1 means the medal is worn: the button is selected and offers "取消佩戴" (take off).
        // Any other value offers "佩戴" (wear).
        if(item.getIs_show() == 1){
            helper.getView(R.id.tvAdorn).setSelected(true);
            opera_text = "取消佩戴";
        }else{
            helper.getView(R.id.tvAdorn).setSelected(false);
            opera_text = "佩戴";
        }
        helper.setText(R.id.tvAdorn,opera_text);
    }


}
