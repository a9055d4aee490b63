package app.payload;

/**
 * A moment's comment count changed. trackId names the page that raised it, so that page can skip
 * its own event.
 */
public class CommentNumEvent {
    public String trackId;
    public String momentId;
    public int commentNum;

    public CommentNumEvent(String trackId, String momentId, int commentNum) {
        this.trackId = trackId;
        this.momentId = momentId;
        this.commentNum = commentNum;
    }
}
