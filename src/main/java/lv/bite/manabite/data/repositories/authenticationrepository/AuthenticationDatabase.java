/*
 * Room database whose one declared accessor returns the authentication-token mapper.
 */
package lv.bite.manabite.data.repositories.authenticationrepository;

import androidx.room.RoomDatabase;
import app.authentication.di.AuthenticationTokenMapper;

public abstract class AuthenticationDatabase extends RoomDatabase {
    public abstract AuthenticationTokenMapper tokenDao();
}
