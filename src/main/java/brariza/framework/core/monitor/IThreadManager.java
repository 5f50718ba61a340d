package brariza.framework.core.monitor;

import brariza.framework.core.data.IOnlineContext;

/**
 * Watches the threads that run business calls. Optional: this module has no implementation.
 */
public interface IThreadManager {

    public void register(IOnlineContext onlineCtx, Thread thread);

    public void fail(IOnlineContext onlineCtx, Thread thread);

    public void unregister(IOnlineContext onlineCtx, Thread thread);
}
