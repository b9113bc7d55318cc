package com.telbelor;

/**
 * An activity that PlacementController tells when the SDK's placement content opens and closes.
 */
public interface IPlacementActivity {
	/**
	 * Called after isPlacementContentOpened has been set to true.
	 */
	void onPlacementContentLoaded();

	void onPlacementContentClosed();
}
