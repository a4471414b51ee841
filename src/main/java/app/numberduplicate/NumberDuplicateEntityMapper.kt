/*
 * Converts a number-duplication response into an entity stamped with the current time, leaving the
 * msisdn for the caller to set. Any failure while reading the response prints its stack trace and
 * is rethrown as IncorrectParameterException carrying the response and the original message.
 */
package app.numberduplicate

import mapping.Mapper
import parse.errors.IncorrectParameterException
import numberduplicationinfo.GetNumberDuplicationResponse

class NumberDuplicateEntityMapper : Mapper<GetNumberDuplicationResponse, NumberDuplicateEntity> {
    override fun apply(getNumberDuplicationResponse: GetNumberDuplicationResponse): NumberDuplicateEntity {
        return try {
            // A null status makes the non-null assertion throw, which the catch turns into
            // IncorrectParameterException; a missing changing flag becomes false and a missing
            // watch type maps to UNKNOWN.
            val numberDuplicateEntity = NumberDuplicateEntity(
                msisdn = "",
                lastUpdateTime = System.currentTimeMillis(),
                status = NumberDuplicateEntity.NumberDuplicateStatus.fromString(getNumberDuplicationResponse.getStatus()!!),
                linkedOn = getNumberDuplicationResponse.getLinkedOn(),
                linkedMsisdn = getNumberDuplicationResponse.getLinkedMsisdn()?.getMsisdn(),
                isChanging = getNumberDuplicationResponse.getChanging() ?: false,
                watchType = NumberDuplicateEntity.WatchType.fromType(getNumberDuplicationResponse.getWatchType() ?: "")
            )
            numberDuplicateEntity
        } catch (e: Exception) {
            e.printStackTrace()
            throw IncorrectParameterException("$getNumberDuplicationResponse, raw= ${e.message}")
        }
    }
}
