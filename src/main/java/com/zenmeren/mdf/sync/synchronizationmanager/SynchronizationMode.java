package com.zenmeren.mdf.sync.synchronizationmanager;

/**
 * Manual synchronizations report to the registered listeners; periodic ones report through the
 * local broadcast.
 */
public enum SynchronizationMode {
    SYNCHRONIZATION_MANUAL,
    SYNCHRONIZATION_PERIODIC
}
