/*
 * Callbacks ManualSynchronizationHelper fires when a manual sync succeeds or fails.
 */
package com.zenmeren.apptransporteurbano.notifications;

public interface IManualSynchronizationListener
{
	void manualSynchronizationFinishedWithError();

	void manualSynchronizationFinished();
}
