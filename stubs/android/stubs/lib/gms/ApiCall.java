package stubs.lib.gms;

import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in: play-services-base's obfuscated task call (zag) that unnamed.ApiClient.enqueueRequest
 * hands to the API manager: the TaskApiCall, the completion of its task and the exception mapper.
 */
public final class ApiCall {
    public final TaskApiCall call;
    public final TaskCompletionSource completion;
    public final StatusExceptionMapper mapper;

    public ApiCall(TaskApiCall call, TaskCompletionSource completion, StatusExceptionMapper mapper) {
        this.call = call;
        this.completion = completion;
        this.mapper = mapper;
    }
}
