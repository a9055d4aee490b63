package app.payload;

/**
 * The moment list should reload. Carries no data.
 */
public class MomentRefreshEvent {
}
