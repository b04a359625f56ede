package cn.lorrolor.imfsm;

/**
 * The IM lifecycle states (NImLifecycleFsm.setImStatus).
 */
public interface NImLifecycleStatus {

    /** No connection wanted: disconnect. */
    int IDLE = 0;
    /** Connect now. */
    int ESTABLISH = 1;
    /** Keep the connection as it is. */
    int KEEP = 2;
    /** Disconnect after the decay delay unless something keeps the connection first. */
    int DECAY = 3;
}
