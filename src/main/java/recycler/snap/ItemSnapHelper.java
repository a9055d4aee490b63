package recycler.snap;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * 翻页吸附：一次滑动只移动一项，松手后把最近的一项停在中间
 */
public class ItemSnapHelper extends PagerSnapHelper {
}
