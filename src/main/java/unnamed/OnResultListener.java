package unnamed;

public interface OnResultListener {
    /**
     * Called with each new result value; the argument is typed ObjectChecks.
     */
    void onChanged(Object resourceResult);
}
