package stubs.ui;

/**
 * Stand-in: the second name of onnxruntime's OrtProviderOptions.OrtProviderSupplier (long create())
 * that the R8-merged unnamed.ErrorFormat implements.
 */
public interface Operation {
    long create();
}
