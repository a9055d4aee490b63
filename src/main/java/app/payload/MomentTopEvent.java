package app.payload;

/**
 * A moment was pinned or unpinned. Carries no data.
 */
public class MomentTopEvent {
}
