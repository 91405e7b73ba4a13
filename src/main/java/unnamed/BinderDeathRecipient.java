/*
 * Reacts to the remote side of a ServiceBinderClient's binder dying. If the client no longer holds
 * a service reference, it fails every pending task with a RemoteException, empties the queue and
 * unbinds under the client's lock. Otherwise it hands off to ErrorFormat.handleLiveBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import stubs.lib.PendingTask;
import stubs.lib.ServiceBinderClient;
import stubs.lib.playcore.ErrorFormat;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {

    public final ServiceBinderClient owner;

    public BinderDeathRecipient(ServiceBinderClient client) {
        this.owner = client;
    }

    @Override 
    public final void binderDied() {
        ServiceBinderClient client = this.owner;
        client.logger.debug("reportBinderDeath", new Object[0]);
        // An empty serviceRef is the condition for treating the death as final; a reference that
        // is still set takes the other branch.
        if (client.serviceRef.get() == null) {
            client.logger.debug("%s : Binder has died.", client.serviceName);
            for (Object pending : client.pendingTasks) {
                PendingTask task = (PendingTask) pending;
                RemoteException remoteException = new RemoteException(String.valueOf(client.serviceName).concat(" : Binder has died."));
                TaskCompletionSource completion = task.completion;
                // Tasks without a completion source are skipped, and trySetException leaves an
                // already finished task untouched.
                if (completion != null) {
                    completion.trySetException(remoteException);
                }
            }
            // The queue is cleared outside the lock; only unbind runs while holding it.
            client.pendingTasks.clear();
            synchronized (client.lock) {
                client.unbind();
            }
            return;
        }
        ErrorFormat.handleLiveBinder();
    }
}
