/*
 * A Room table row pairing a timestamp primary key with an API key.
 */
package app.credentials

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "google_maps_credentials")
class GoogleMapsCredentials(

    @PrimaryKey
    var timestamp: Long,
    var apiKey: String
)
