/*
 * Maps Android manifest permission names to enum constants, so code can request, group and display
 * permissions by constant rather than by raw string. Each constant stores its manifest name and a
 * changeable explanation text. A Builder collects constants into a duplicate-free array.
 * getPermissionDisplayName turns a constant into a localized label from string resources, and
 * getUserPermissionFromString maps a manifest name back to a constant. The reverse mapping is not
 * a strict inverse: several names collapse onto one constant, and some constants are never
 * returned.
 */
package com.fenvilix.framework.hub.enums;

import android.Manifest;
import android.content.Context;

import com.fenvilix.R;

import java.util.HashSet;
import java.util.Set;

public enum UserPermission {
    BACKGROUND_LOCATION(Manifest.permission.ACCESS_BACKGROUND_LOCATION, ""),
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, ""),
    COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, ""),
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, ""),
    STORAGE_READ(Manifest.permission.READ_EXTERNAL_STORAGE, ""),



    CONTACTS(Manifest.permission.READ_CONTACTS, ""),
    CONTACTS_WRITE(Manifest.permission.WRITE_CONTACTS, ""),

    // group permissions
    CONTACTS_GROUP(Manifest.permission_group.CONTACTS, ""),
    ACCESS_MEDIA_LOCATION(Manifest.permission.ACCESS_MEDIA_LOCATION, ""),
    CAMERA(Manifest.permission.CAMERA, ""),
    SMS(Manifest.permission.READ_SMS, ""),
    SENDSMS(Manifest.permission.SEND_SMS, ""),
    PHONE(Manifest.permission.READ_PHONE_STATE, ""),
    CALL_LOGS(Manifest.permission.WRITE_CALL_LOG, ""),
    MICROPHONE(Manifest.permission.RECORD_AUDIO, ""),
    /**
     * Uses the same manifest name as MICROPHONE, and getUserPermissionFromString resolves that
     * name to MICROPHONE.
     */
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, ""),

    ACCOUNTS(Manifest.permission.GET_ACCOUNTS, ""),

    BLUETOOTH_SCAN(Manifest.permission.BLUETOOTH_SCAN, ""),
    BLUETOOTH_CONNECT(Manifest.permission.BLUETOOTH_CONNECT, ""),
    BLUETOOTH(Manifest.permission.BLUETOOTH, ""),
    READ_AUDIO(Manifest.permission.READ_MEDIA_AUDIO, ""),
    READ_VIDEO(Manifest.permission.READ_MEDIA_VIDEO, ""),
    READ_IMAGES(Manifest.permission.READ_MEDIA_IMAGES, "");


    final String manifestPermission;
    /**
     * Not final: setPermissionExplanation changes it on the shared enum constant, so the new text
     * is seen everywhere that constant is used in the process.
     */
    private String permissionExplanation;

    // build a single set of permissions
    public static class Builder {
        /**
         * A HashSet drops repeated adds of the same constant, and the array from build() has no
         * guaranteed order.
         */
        Set<UserPermission> permissions = new HashSet<UserPermission>();

        // add a single permission
        public Builder add(UserPermission permission) {
            if(permission != null)
                this.permissions.add(permission);
            return this;
        }
        public UserPermission[] build() {
            // The target array is sized exactly, so toArray fills it instead of allocating
            // another.
            return permissions.toArray(new UserPermission[permissions.size()]);
        }
    }

    /**
     * Permission framework names
     * @return manifest name of the permission
     */
    public String getManifestPermission() {
        return manifestPermission;
    }

    /**
     * Standard builder for Permissions
     * @return
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Get user friendly permission string for display to the user
     * @param context
     * @param permission
     * @return
     */
    public static String getPermissionDisplayName(Context context, UserPermission permission) {

        // Fallback for constants the switch does not list, such as MICROPHONE or READ_IMAGES:
        // toString is not overridden here, so this is the constant's name.
        String result = permission.toString();


        switch (permission) {
            // all  are listed as location to the user
            case BACKGROUND_LOCATION:
            case LOCATION:
            case COARSE_LOCATION:
                result = context.getString(R.string.common__location);
                break;
            case STORAGE:
                result = context.getString(R.string.common__storage_permission);
                break;
            case CONTACTS:
            // ACCOUNTS shares the contacts label; CONTACTS_WRITE and CONTACTS_GROUP are not listed
            // and fall back to their names.
            case ACCOUNTS:
                result = context.getString(R.string.common__contacts_permission);
                break;
            case CAMERA:
                result = context.getString(R.string.common__camera_permission);
                break;
            case SMS:
            case SENDSMS:
                result = context.getString(R.string.common__sms_permission);
                break;
            case PHONE:
                result = context.getString(R.string.common__phone_permission);
                break;

            // Only BLUETOOTH_SCAN gets the Bluetooth label; BLUETOOTH_CONNECT and BLUETOOTH fall
            // back to their names.
            case BLUETOOTH_SCAN:
                result = context.getString(R.string.common__bluetooth_admin_permission);
                break;
        }
        return result;
    }
    /**
     * Convert a full name permission string  to an Enum.
     *
     * @param permissionName Permission name
     * @return UserPermission Value of the permission
     */
    public static UserPermission getUserPermissionFromString(String permissionName) {
        // A String switch compares with equals, and a null name throws NullPointerException.
        switch (permissionName) {
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return BACKGROUND_LOCATION;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return LOCATION;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return COARSE_LOCATION;
            // Read and write storage both map to STORAGE, so STORAGE_READ is never produced here.
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return STORAGE;
            case Manifest.permission.CAMERA:
                return CAMERA;

        case Manifest.permission.ACCESS_MEDIA_LOCATION:
                return ACCESS_MEDIA_LOCATION;

            case Manifest.permission_group.CONTACTS:
                return CONTACTS_GROUP;
            case Manifest.permission.READ_CONTACTS:
                return CONTACTS;
            case Manifest.permission.WRITE_CONTACTS:
                return CONTACTS_WRITE;
            case Manifest.permission.GET_ACCOUNTS:
                return ACCOUNTS;
            // Both call-log names map to CALL_LOGS.
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
                return CALL_LOGS;
            case Manifest.permission.READ_PHONE_STATE:
                return PHONE;
            case Manifest.permission.RECORD_AUDIO:
                return MICROPHONE;

            case Manifest.permission.READ_SMS:
                return SMS;
            case Manifest.permission.SEND_SMS:
                return SENDSMS;

            case Manifest.permission.BLUETOOTH_SCAN:
                return BLUETOOTH_SCAN;
            case Manifest.permission.BLUETOOTH_CONNECT:
                return BLUETOOTH_CONNECT;
            case Manifest.permission.BLUETOOTH:
                return BLUETOOTH;
            case Manifest.permission.READ_MEDIA_AUDIO:
                return READ_AUDIO;
            case Manifest.permission.READ_MEDIA_VIDEO:
                return READ_VIDEO;
            case Manifest.permission.READ_MEDIA_IMAGES:
                return READ_IMAGES;
        }
        // Any name not listed yields null, including a permission this enum has no constant for,
        // so callers must check the result.
        return null;
    }

    UserPermission(String manifestPermission, String permissionExplanation) {
        this.manifestPermission = manifestPermission;
        this.permissionExplanation = permissionExplanation;
    }

    public void setPermissionExplanation(String permissionExplanation) {
        this.permissionExplanation = permissionExplanation;
    }
}
