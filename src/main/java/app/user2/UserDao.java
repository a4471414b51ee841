package app.user2;

import app.cache2.SingleValueStorage;

/**
 * Storage for a single User value. UserDaoImpl supplies get, put and clear.
 */
public abstract class UserDao implements SingleValueStorage<User> {


}
