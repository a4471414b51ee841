package user;

import app.cache2.SingleValueCache;
import app.user.AppUser;

/**
 * Storage for the single AppUser row of AppUserDatabase. AppUserDaoImpl supplies get, put and clear.
 */
public abstract class AppUserMapper implements SingleValueCache<AppUser> {
}
