package lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.googlemaps;

import androidx.room.RoomDatabase;

import app.credentials.CredentialsDaoBase;

/**
 * Keeps the Google Maps credentials; GoogleMapsCredentialsDatabase_Impl supplies
 * googleMapsCredentialsDao().
 */
public abstract class GoogleMapsCredentialsDatabase extends RoomDatabase {
    public abstract CredentialsDaoBase googleMapsCredentialsDao();
}
