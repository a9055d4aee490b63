package app.payload;

/**
 * A moment's like count and like state (1 = liked) changed. trackId names the page that raised it.
 */
public class LikeStatusEvent {
    public String trackId;
    public String momentId;
    public int likeNum;
    public int isLike;

    public LikeStatusEvent(String trackId, String momentId, int likeNum, int isLike) {
        this.trackId = trackId;
        this.momentId = momentId;
        this.likeNum = likeNum;
        this.isLike = isLike;
    }
}
