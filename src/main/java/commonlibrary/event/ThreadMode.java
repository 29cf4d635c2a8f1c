package commonlibrary.event;

/**
 * Thread mode of an event handler method, deciding in which thread the method is invoked.
 */
public enum ThreadMode {
    /**
     * Event handling is performed in the posting thread.
     */
    PostThread,

    /**
     * Event handler methods are called in Android's UI thread (main thread).
     */
    MainThread,

    /**
     * Event handler methods are called in a background thread.
     */
    BackgroundThread,

    /**
     * Event handlers are called in a separate thread.
     */
    Async
}
