package app.payload;

/**
 * Posted when the attention-training games are unlocked (paid or VIP). Has no fields.
 */
public class AttentionUnlockEvent {
}
