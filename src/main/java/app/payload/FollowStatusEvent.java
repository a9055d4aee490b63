package app.payload;

/**
 * The follow state (1 = followed) of user uid changed. trackId names the page that raised it.
 */
public class FollowStatusEvent {
    public String trackId;
    public String uid;
    public int isFollow;

    public FollowStatusEvent(String trackId, String uid, int isFollow) {
        this.trackId = trackId;
        this.uid = uid;
        this.isFollow = isFollow;
    }
}
