package com.pelrevio.www.event;

/**
 * EventBus event without data: posting it tells the pages that subscribe to it to refresh.
 */
public class BuyCountEvent {
}
