/*
 * Lists background skins with title, preview, price or VIP tag, lock state and a check mark.
 * convert decides the lock and price from the item's type, coin and has_buy. For VIP and free
 * skins it writes has_buy back into the item, so later reads of the model see that value.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.MomentBgSkinModel;

import app.manager.FlutterDataManager;
import app.util.EmptyUtils;
import imageloader.ImageLoader;

/**
 * ClassName: MomentSkinAdapter
 */
public class MomentSkinAdapter extends BaseQuickAdapter<MomentBgSkinModel.DataDTO, BaseViewHolder>
        implements LoadMoreModule {

    public int selectedPosition = -1;

    public MomentSkinAdapter() {
        super(R.layout.item_moment_skin);
    }

    @Override
    public void convert(BaseViewHolder helper, MomentBgSkinModel.DataDTO item) {
        helper.setText(R.id.tvSkin,item.getTitle());
        if(EmptyUtils.isNotEmpty(item.getImg_url())){
            // Without an image url the preview is hidden as INVISIBLE, so it keeps its space.
            helper.setVisible(R.id.ivSkin,true);
            ImageLoader.getLoader().load(item.getImg_url(),(ImageView) helper.getView(R.id.ivSkin),null);
        }else{
            helper.setVisible(R.id.ivSkin,false);
        }
        // Type 2 skins count as owned exactly when the user is VIP; they show the VIP tag and
        // neither lock nor price.
        if(item.getType() == 2){
            item.setHas_buy(FlutterDataManager.getInstance().isVip() ? 1:0);
            helper.setGone(R.id.ivVipTag,false);
            helper.setGone(R.id.ivLock,true);
            helper.setGone(R.id.tvPrice,true);
        }else{
            helper.setGone(R.id.ivVipTag,true);
            String price;
            // Type 4 skins show special_name as their price, and show a lock until has_buy is 1.
            if(item.getType() == 4){
                if(item.getHas_buy() == 1){
                    helper.setGone(R.id.ivLock,true);
                }else{
                    helper.setGone(R.id.ivLock,false);
                }
                helper.setGone(R.id.tvPrice,false);
                price =  item.getSpecial_name();
            }else{
                // Other skins with coin 0 count as owned. The price reads, for example, "30水滴"
                // (drops) for 30 coins, or "免费" (free) otherwise.
                if(item.getCoin() == 0){
                    item.setHas_buy(1);
                }
                if(item.getHas_buy() == 1){
                    helper.setGone(R.id.ivLock,true);
                }else{
                    helper.setGone(R.id.ivLock,false);
                }
                helper.setGone(R.id.tvPrice,false);
                price = item.getCoin()>0? item.getCoin() + "水滴":"免费";
            }
            helper.setText(R.id.tvPrice,price);
        }

        // ivTag follows item.isSel() and is otherwise hidden as INVISIBLE.
        if(item.isSel()){
            helper.setVisible(R.id.ivTag,true);
        }else{
            helper.setVisible(R.id.ivTag,false);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
