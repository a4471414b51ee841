/*
 * Converts an optional credit limit entity into optional settings by copying autoUpdate and
 * skipUntil, and is shaped as an RxJava Function so it can be passed straight to map.
 */
package app.creditlimit

import app.creditlimit3.CreditLimitEntity
import credit.limit.CreditLimitSettings
import io.reactivex.functions.Function
import option.Option
import parse.errors.IncorrectParameterException

class CreditLimitSettingsMapper : Function<Option<CreditLimitEntity>, Option<CreditLimitSettings>> {

    private fun toSettings(entity: CreditLimitEntity): CreditLimitSettings {
        return CreditLimitSettings(entity.autoUpdate, entity.skipUntil)
    }

    override fun apply(entityOption: Option<CreditLimitEntity>): Option<CreditLimitSettings> {
        return try {
            entityOption.map(this::toSettings)
        } catch (e: Exception) {
            val message = e.message
            throw IncorrectParameterException(entityOption.toString() + "  raw= " + message)
        }
    }
}
