package unnamed;

/**
 * All behaviour comes from AdapterBase; this class only passes the context through.
 */
public final class ObjectAdapter extends AdapterBase {

    public ObjectAdapter(final GsonContext gsonContext) {
        super(gsonContext);
    }
}
