package com.fenvilix.common.InhanceHttpV2.tasks;

/**
 * Told the outcome of a task on the UI thread.
 */
public interface ITaskHandler {
    void succeed();

    void fail();
}
