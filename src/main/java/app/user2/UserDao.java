/*
 * Abstract base that makes the user DAO a SingleValueCache of User.
 */
package app.user2;

import app.cache2.SingleValueCache;

public abstract class UserDao implements SingleValueCache<User> {


}
