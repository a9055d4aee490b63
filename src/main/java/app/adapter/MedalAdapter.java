/*
 * Renders medal cards with an icon, a title, a progress description, level labels and a wear
 * button, all driven by whether the medal is owned (is_own == 1) and whether a user medal record
 * exists. Rows whose medal has levels also get a node progress bar, built by bindProgress, that
 * marks nodes up to the user's current level. Taps on the wear button reach the host through the
 * child-click listener registered in the constructor.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.MedalModel;
import com.dradera.app.view.NodeProgressBar;

import app.util.EmptyUtils;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MedalAdapter extends BaseQuickAdapter<MedalModel, BaseViewHolder> {
    public MedalAdapter() {
        super(R.layout.item_medal);
        // Registers the wear button so that taps on it arrive as child clicks rather than item
        // clicks.
        addChildClickViewIds(R.id.tvAdorn);
    }

    @Override
    public void convert(BaseViewHolder helper, MedalModel item) {
        // Owned medals load the normal icon, and all others load the dark variant.
        ImageLoader.getLoader().load(item.getIs_own() == 1 ? item.getIcon_url() : item.getDark_icon_url(), (ImageView) helper.getView(R.id.ivPhoto), null);
        helper.setText(R.id.tvTitle, item.getTitle());
        // With a user medal record, the description joins the active text, the count and the unit
        // with no separators. Without one, a fixed locked label is shown.
        helper.setText(R.id.tvDes, EmptyUtils.isNotEmpty(item.getUser_medal()) ? item.getActive_text() + item.getUser_medal().getNum() + item.getUnit() : "未解锁");
        // 绑定进度
        if (EmptyUtils.isEmpty(item.getLevels())) {
            // The bar and tvLevel are shown or hidden together on every bind, so a recycled row
            // never keeps the other state.
            helper.setVisible(R.id.nodeProgressBar, false); // 无等级的成就
            helper.setVisible(R.id.tvLevel, false);
        } else {
            helper.setVisible(R.id.nodeProgressBar, true);
            helper.setVisible(R.id.tvLevel, true);
            bindProgress(helper, item);
        }
        // The label defaults to Lv.0. Only an owned medal with a user record shows its real level,
        // and tvLevel2 always gets the same string as tvLevel.
        String level = "Lv.0";
        if (item.getIs_own() == 1 && EmptyUtils.isNotEmpty(item.getUser_medal())) {
            level = "Lv." + item.getUser_medal().getLevel();
            helper.setText(R.id.tvLevel, level);
        } else {
            helper.setText(R.id.tvLevel, level);
        }
        helper.setText(R.id.tvLevel2, level);
        // 勋章佩戴
        String txt = "";
        // There are three cases. A worn medal (record present and is_show == 1) selects the button
        // with the unwear text. An owned but unworn medal shows the wear text. An unowned medal
        // leaves the button unselected with empty text.
        if (EmptyUtils.isNotEmpty(item.getUser_medal()) && item.getUser_medal().getIs_show() == 1) {
            helper.getView(R.id.tvAdorn).setSelected(true);
            txt = "取消佩戴";
        } else if (item.getIs_own() == 1) {
            helper.getView(R.id.tvAdorn).setSelected(false);
            txt = "佩戴";
        } else {
            helper.getView(R.id.tvAdorn).setSelected(false);
        }
        helper.setText(R.id.tvAdorn, txt);
    }

    public final void bindProgress(BaseViewHolder helper, MedalModel item) {
        NodeProgressBar nodeProgressBar = (NodeProgressBar) helper.getView(R.id.nodeProgressBar);
        // Adds one node per level, each starting at node state 1 and line state 1. These defaults
        // are what the bar shows when no progress applies.
        List<NodeProgressBar.NodeItem> nodeItems = new ArrayList<>();
        for (int i = 0; i < item.getLevels().size(); i++) {
            NodeProgressBar.NodeItem nodeItem = new NodeProgressBar.NodeItem();
            nodeItem.nodeState = 1;
            nodeItem.lineState = 1;
            nodeItems.add(nodeItem);
        }
        // Without a user medal record there is no level to mark, so the untouched defaults are
        // displayed.
        if (EmptyUtils.isEmpty(item.getUser_medal())) {
            nodeProgressBar.setNodeList(nodeItems);
            return;
        }
        // The probe carries only the user's level, and indexOf finds it through LevelsDTO.equals.
        // A result of -1 (no match) skips both branches below and leaves the defaults.
        MedalModel.LevelsDTO levelsDTO = new MedalModel.LevelsDTO();
        levelsDTO.setLevel(item.getUser_medal().getLevel());
        int index = item.getLevels().indexOf(levelsDTO);

        if (item.getIs_own() == 1 && index == 0) { // 拥有且在第一级
            NodeProgressBar.NodeItem nodeItem = nodeItems.get(0);
            nodeItem.nodeState = 2;
            nodeItem.lineState = 1;
        } else if (item.getIs_own() == 1 && index > 0) {
            // Every node before the current level gets node state 2 and line state 0, and the
            // current node then gets 2 and 1. For example, four levels with a match at index 2
            // give (2,0), (2,0), (2,1), (1,1).
            for (int i = 0; i < index; i++) {
                NodeProgressBar.NodeItem nodeItem = nodeItems.get(i);
                nodeItem.nodeState = 2;
                nodeItem.lineState = 0;
            }
            NodeProgressBar.NodeItem nodeItem = nodeItems.get(index);
            nodeItem.nodeState = 2;
            nodeItem.lineState = 1;
        }
        nodeProgressBar.setNodeList(nodeItems);
    }

}
