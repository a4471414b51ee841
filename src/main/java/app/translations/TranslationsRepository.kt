/*
 * Keeps locally stored translations in step with the server and exposes them as a stream. A check
 * asks the server for its last update date, compares it with the stored lastUpdateTime, and
 * downloads and saves the full set only when the server is newer; any failure falls back to the
 * file service. Once a check completes, getTranslations skips it and only streams the store.
 */
package app.translations

import app.cache.SingleValueCache
import app.format.NetworkConnectionUtils
import app.logging.Logger
import app.translation.request.PostTranslationRequest
import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Locale
import lv.bite.manabite.network.services.limitedapi.translations.gettranslations.GetTranslationsService
import lv.bite.manabite.network.services.limitedapi.translations.gettranslationslastupdatedate.GetTranslationsLastUpdateDateService
import lv.bite.manabite.network.services.limitedapi.translations.posttranslation.PostTranslationService
import io.reactivex.schedulers.Schedulers

/**
 * Repository for [Translations]
 */

class TranslationsRepository(
        private val logger: Logger,
        private val getRemoteService: GetTranslationsService,
        private val getFileService: GetTranslationsService,
        private val getTranslationsLastUpdateDateService: GetTranslationsLastUpdateDateService,
        private val postTranslationService: PostTranslationService,
        private val translationsStore: SingleValueCache<Translations>,
        private val translationsMapper: TranslationsMapper,
        private val networkConnectionUtils: NetworkConnectionUtils
) {
    //region private fields
    companion object {
        private const val TAG = "TranslationsRepository"
    }

    /**
     * Set only when a check completes, including by the file fallback, and never reset, so later
     * getTranslations calls on this instance skip checking.
     */
    private var upToDate = false

    //region private methods
    private fun fetchAndAddTranslations(remoteLastUpdateTime: Long): Completable {
        logger.debug(TAG, "fetchAndAddTranslations(), remoteLastUpdateTime=$remoteLastUpdateTime")
        return getRemoteService.getTranslations().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .compose(ApiErrorSingleTransformer.create())
                .map(translationsMapper)
                .flatMapCompletable {
                    // Stamping the server time stops refetching: shouldDataBeUpdated compares
                    // against it, and without it the saved value keeps 0 and every check downloads
                    // again.
                    it.lastUpdateTime = remoteLastUpdateTime
                    translationsStore.save(it) }
    }

    private fun fetchFromFile(): Completable {
        return getFileService.getTranslations()
                .map(translationsMapper)
                .flatMapCompletable {
                    // Saved without a timestamp, so lastUpdateTime stays 0 and the next online
                    // check downloads for any positive server time.
                    translationsStore.save(it) }
    }

    private fun getFormattedLastUpdateTime(date: String): Long {
        logger.debug(TAG, "getFormattedLastUpdateTime(), date=$date")
        // Parsed in the device's default time zone; text that doesn't match throws, and
        // onErrorResumeNext in the caller turns that into a file load.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        return format.parse(date).time
    }

    private fun shouldDataBeUpdated(translations: Translations, remoteLastUpdateTime: Long): Boolean {
        logger.debug(TAG, "shouldDataBeUpdated(), remoteLastUpdateTime=$remoteLastUpdateTime")
        // Strictly older only: stored 1000 and server 2000 triggers a download, equal times do
        // not.
        return translations.lastUpdateTime < remoteLastUpdateTime && networkConnectionUtils.isConnected()
    }

    fun fetchTranslationsIfNecessary(): Completable {
        logger.debug(TAG, "fetchTranslationsIfNecessary()")
        // Offline, this completes without touching the store, and upToDate stays false.
        val updateCompletable = if (networkConnectionUtils.isConnected()) {
            // Connectivity is read when this method is called, not when the Completable is
            // subscribed.
            getTranslationsLastUpdateDateService.getTranslationsLastUpdateDate()
                    .compose(ApiErrorSingleTransformer.create())
                    .flatMapCompletable { response ->
                        val remoteLastUpdateTime = getFormattedLastUpdateTime(response.lastUpdateDate)
                        // Only the store's current value is needed, and an absent one maps to a
                        // default Translations with time 0.
                        translationsStore.observe().firstElement()
                                .flatMapCompletable { translations ->
                                    if (shouldDataBeUpdated(translations.orDefault { Translations() }, remoteLastUpdateTime)) {
                                        fetchAndAddTranslations(remoteLastUpdateTime)
                                    } else {
                                        Completable.complete()
                                    }
                                }
                    }.onErrorResumeNext {
                        // Covers failures from the date request, parsing, store read, download and
                        // save; if the file load also fails, the error reaches the subscriber and
                        // upToDate stays false.
                        fetchFromFile()
                    }
        } else {
            return Completable.complete()
        }

        return updateCompletable
                .doOnComplete {
                    upToDate = true
                }
    }

    //region public methods
    fun getTranslations(): Observable<ArrayList<Translations.Item>> {
        logger.debug(TAG, "getTranslations() isUpToDate: $upToDate")
        // The store is observed only after the check completes, so a failed check errors the
        // Observable before any items; an absent value yields an empty list.
        return (if (upToDate) Completable.complete() else fetchTranslationsIfNecessary())
                .andThen(translationsStore.observe().map { it.orDefault { Translations() }.items })
    }

    fun postTranslation(key: String): Completable {
        logger.debug(TAG, "postTranslation()")
        // Offline, the key is not sent and the call still completes normally.
        return if (networkConnectionUtils.isConnected()) {
            postTranslationService.postTranslation(PostTranslationRequest(key))
                    .compose(ApiErrorCompletableTransformer.create())
        } else {
            Completable.complete()
        }
    }
}
