package unnamed;

public interface OnResultListener {
    /**
     * Called with each new result value; the argument is the observed value.
     */
    void onChanged(Object resourceResult);
}
