/*
 * Runnable that asks a SessionNotifier to set the given module's state for a session to state code
 * 4, logging a warning instead of propagating a ServiceException.
 */
package oblanex;

import errors.ServiceException;

public final class ModuleNotifyRunnable implements Runnable {
    public final SessionNotifier manager;
    public final int sessionId;
    public final String moduleName;

    public ModuleNotifyRunnable(SessionNotifier manager, int sessionId, String moduleName) {
        this.manager = manager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
    }

    @Override
    public final void run() {
        try {
            manager.updateModuleState(moduleName, sessionId, 4);
        } catch (ServiceException e) {
            SessionNotifier.logger.logWarning("notifyModuleCompleted failed", e);
        }
    }
}
