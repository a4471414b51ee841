package esignature2

import message.GeneralMessage
import translations.Translations

/**
 * View state of the e-signature authorization screen.
 */
public class ESignatureAuthorizeViewData(
    var continueButtonEnabled: Boolean = true,
    public val texts: Translations = Translations(),
    public var generalMessage: GeneralMessage = GeneralMessage(),
    public var loading: Boolean = false,
    public var creditLimitAuth: Boolean = false
) : Any() {

    /**
     * Returns one of two title texts, depending on flag creditLimitAuth.
     */
    public fun getTitle(): String {
        // The key is looked up in texts on every call, so the title follows translations merged in
        // later.
        val key = if (creditLimitAuth) CREDIT_LIMIT_TITLE_KEY else TITLE_KEY
        return texts[key].orEmpty()
    }

    /**
     * @see Object.equals
     */
    public override operator fun equals(other: Any?): Boolean {
        // Equality covers all five fields; hashCode uses the same fields, so equal objects hash
        // equally.
        if (this === other) return true
        if (other !is ESignatureAuthorizeViewData) return false
        if (continueButtonEnabled != other.continueButtonEnabled) return false
        if (texts != other.texts) return false
        if (generalMessage != other.generalMessage) return false
        if (loading != other.loading) return false
        if (creditLimitAuth != other.creditLimitAuth) return false
        return true
    }

    /**
     * Provides value for comparing two ESignatureAuthorizeViewData values on equals.
     */
    public override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, with booleans counting 1 for
        // true and 0 for false. Every field is mutable, so changing one after the object is stored
        // in a hash-based collection changes its hash.
        var result = if (continueButtonEnabled) 1 else 0
        result = 31 * result + texts.hashCode()
        result = 31 * result + generalMessage.hashCode()
        result = 31 * result + (if (loading) 1 else 0)
        result = 31 * result + (if (creditLimitAuth) 1 else 0)
        return result
    }

    /**
     * Debug string. Listing the attributes and their values.
     */
    public override fun toString(): String {
        return "ESignatureAuthorizeViewData(" +
                "continueButtonEnabled=" + continueButtonEnabled +
                ", texts=" + texts +
                ", generalMessage=" + generalMessage +
                ", loading=" + loading +
                ", isCreditLimitAuth=" + creditLimitAuth +
                ')'
    }

    companion object {

        /**
         * Translation key of the title for credit limit authorization.
         */
        private const val CREDIT_LIMIT_TITLE_KEY = "auth_scoring_msign_title"

        /**
         * Translation key of the default title.
         */
        private const val TITLE_KEY = "esignature_authorize_title"
    }
}
