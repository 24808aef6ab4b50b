/*
 * Action that retries an intro operation by calling performOperation on its LaunchFragment with
 * the stored type; onOperationError creates it for retryable REGISTER failures.
 */
package app.launch;

import app.firsttime.IntroFlowFragment;

public final class ResumeCallback implements LaunchFragment.Action {

    public final LaunchFragment launcher;
    public final IntroFlowFragment.OperationType operation;

    public ResumeCallback(final LaunchFragment launcher, final IntroFlowFragment.OperationType operation) {
        this.launcher = launcher;
        this.operation = operation;
    }

    @Override
    public final void run() {
        launcher.performOperation(operation);
    }
}
