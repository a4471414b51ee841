package app.welbero

import android.content.Context
import androidx.room.Room
import app.cache2.KeyValueCache
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import lv.bite.manabite.data.repositories.devicesonleaserepository.WelbeRoDatabase
import mapping.Mapper
import option.Option

/**
 * Devices on lease, stored per billing account in WelbeRoDatabase.
 */
object WelbeRoModule {

    @JvmStatic
    fun provideWelbeRoDatabase(context: Context): WelbeRoDatabase =
        Room.databaseBuilder(context, WelbeRoDatabase::class.java, WelbeRoDatabase::class.java.simpleName)
            .fallbackToDestructiveMigration()
            .build()

    @JvmStatic
    fun provideWelbeRoStore(database: WelbeRoDatabase): KeyValueCache<String, WelbeRo> = database.welbeRoDao()

    @JvmStatic
    fun provideBillingAccountMap(): Mapper<WelbeRo, String> = Mapper { it.billingAccount }

    @JvmStatic
    fun provideDeviceListSubject(): Subject<Option<List<WelbeRo>>> = BehaviorSubject.create()

    @JvmStatic
    fun provideObservableMap(): HashMap<String, Subject<Option<WelbeRo>>> = HashMap()
}
