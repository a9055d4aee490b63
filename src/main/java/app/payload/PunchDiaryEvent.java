package app.payload;

/**
 * A punch diary entry was added or changed. Carries no data.
 */
public class PunchDiaryEvent {
}
