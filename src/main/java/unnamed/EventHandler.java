package unnamed;

/**
 * Handles an event that an EventSubscriber delivers.
 */
public interface EventHandler<T> {
    void handle(Event<T> event);

    /**
     * A delivered event; getPayload() gives its payload.
     */
    class Event<T> {
        /**
         * Kept as given; null is allowed and comes back from getPayload.
         */
        private final T payload;

        public Event(T payload) {
            this.payload = payload;
        }

        public T getPayload() {
            return payload;
        }
    }
}
