package app.event;

/**
 * EventBus event without data: posting it tells the pages that subscribe to it to refresh.
 */
public class NullModel {
}
