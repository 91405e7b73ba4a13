package unnamed;

import com.quaretro.assistant.UpgradeProActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class Subscriber {
    public boolean flag;
    /**
     * Kind 1 means source is an UpgradeProActivity and flag is true. Kind 0 means a HostComponent
     * and flag is false.
     */
    public int kind; //source type
    public Object source;
    public StateListener handler;
    public final CopyOnWriteArrayList listeners;

    public Subscriber(boolean flag) {
        this.flag = flag;
        // A copy-on-write list lets listeners change while it is being iterated.
        this.listeners = new CopyOnWriteArrayList();
    }
    public Subscriber(UpgradeProActivity upgradeProActivity) {
        this(true);
        kind = 1;
        source = upgradeProActivity;
    }
    public Subscriber(HostComponent host) {
        this(false);
        kind = 0;
        source = host;
    }


}
