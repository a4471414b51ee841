package app.validation

import app.di.CountryFlavor
import tokens.MsisdnValidator
import tokens.SixToken
import tokens.TwoToken

abstract class ValidatorFactory {
    companion object {
        @JvmStatic
        fun createEmailValidator(): EmailValidator {
            return EmailValidator()
        }

        @JvmStatic
        fun createMsisdnValidator(ltMsisdnValidator: SixToken, lvMsisdnValidator:TwoToken): MsisdnValidator {

            // Returns the Lv validator only when the literal "ltProd" contains LV's flavor name;
            // otherwise it returns the Lt one. The result does not depend on the build that is
            // running.
            return if("ltProd".contains(CountryFlavor.LV.flavorName)){
                lvMsisdnValidator
            }else{
                ltMsisdnValidator
            }
        }

        @JvmStatic
        fun createPasswordChecker(): PasswordStrengthChecker {
            return PasswordStrengthChecker()
        }

        @JvmStatic
        fun createNotEmptyValidator(): NotEmptyValidator {
            return NotEmptyValidator()
        }

        @JvmStatic
        fun createPhoneNumberValidator(): PhoneNumberValidator {
            return PhoneNumberValidator()
        }
    }
}
