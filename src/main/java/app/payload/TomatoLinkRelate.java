/*
 * Carries a type code with one of four field sets: name and url, tag and url, relate targets, or
 * link targets. Each constructor fills type plus its own set and leaves every other field null.
 */
package app.payload;

import com.dradera.app.model.TomatoLinkTargetModel;
import com.dradera.app.model.TomatoRelateTargetModel;

import java.util.List;

public class TomatoLinkRelate {
    public TomatoLinkRelate(int type, String name, String url) {
        this.type=type;
        this.name=name;
        this.url=url;
    }

    /**
     * Differs from the first constructor only in parameter order, String, String, int, which is
     * how a caller picks it.
     */
    public TomatoLinkRelate(String tag, String url, int type) {
        this.type=type;
        this.tag=tag;
        this.url=url;
    }
    public TomatoLinkRelate(List<TomatoRelateTargetModel.Data> relateTargets, int type) {
        this.relateTargets=relateTargets;
        this.type=type;
    }

    public TomatoLinkRelate(int type, List<TomatoLinkTargetModel.Data> linkTargets) {
        this.linkTargets=linkTargets;
        this.type=type;

    }
    public String url;
    public String name;
    public int type;
    public String tag;

    public List<TomatoRelateTargetModel.Data> relateTargets;
    public List<TomatoLinkTargetModel.Data> linkTargets;
}
