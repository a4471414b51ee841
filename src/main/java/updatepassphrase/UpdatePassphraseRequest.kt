package updatepassphrase

import com.google.gson.annotations.SerializedName

/**
 * Body of UpdatePassphraseService: the new passphrase, under the same "password" name that
 * GetPassphraseResponse reads it from.
 */
class UpdatePassphraseRequest(@SerializedName("password") val passphrase: String)
