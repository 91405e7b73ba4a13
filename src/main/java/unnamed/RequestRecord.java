package unnamed;

/**
 * Holds a request, the listener for its result and the request code it was issued with.
 */
public final class RequestRecord {
    public final RequestData request;
    public final ResultListener listener;
    public final int requestCode;

    public RequestRecord(RequestData requestData, ResultListener resultListener, int requestCode) {
        this.request = requestData;
        this.listener = resultListener;
        this.requestCode = requestCode;
    }
}
