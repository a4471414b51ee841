package lv.bite.manabite.data.repositories.registerverification;

import androidx.room.RoomDatabase;

import register.verification.RegisterVerificationPayloadDao;

/**
 * Keeps the payload of the registration verification in progress (what the send step of the phone
 * number verification answered), one row. Subclass RegisterVerificationPayloadDatabase_Impl
 * supplies the DAO, built once on demand.
 */
public abstract class RegisterVerificationPayloadDatabase extends RoomDatabase {

    public abstract RegisterVerificationPayloadDao getPayloadDao();
}
