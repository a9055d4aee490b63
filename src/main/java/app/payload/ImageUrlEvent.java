/*
 * Holds one image URL, which EmoticonFragment posts when an emoticon is tapped.
 */
package app.payload;

// 自定义事件，用于传递图片 URL
public class ImageUrlEvent {
    public String url;

    public ImageUrlEvent(String url) {
        this.url = url;
    }
}
