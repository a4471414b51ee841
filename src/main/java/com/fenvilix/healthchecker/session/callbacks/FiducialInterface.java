package com.fenvilix.healthchecker.session.callbacks;

import geometry.DevicePoint;

/**
 * Outcomes of a fiducial search: none found, found without device coordinates, found with a device
 * location, or found with a target point.
 */
public interface FiducialInterface {
    /**
     * A fiducial has been found, but without device coordinates
     * @param id the id of the fiducial found
     */
    public void fiducialFoundButNotDeviceCoordinates(long id);

    /**
     * The fiducial has been found together with the device location
     * @param fiducialLocation the fiducial locations
     * @param deviceLocation the device location
     */
    public void fiducialHasDeviceLocation(DevicePoint[] fiducialLocation, DevicePoint deviceLocation);

    /**
     * The fiducial has been found together with a target location
     * @param fiducialLocation the fiducial locations
     * @param target the target location
     */
    public void fiducialHasTarget(DevicePoint[] fiducialLocation, DevicePoint target);

    /**
     * No fiducial found
     */
    public void fiducialNotFound();

}
