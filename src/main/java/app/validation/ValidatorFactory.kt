/*
 * Static factory that hands out validators, building a fresh object on most calls and keeping no
 * state. The MSISDN choice depends on the build flavor, so the same call yields a different
 * validator in each country build.
 */
package app.validation

import app.di.CountryFlavor
import lt.bite.manobite.BuildConfig
import tokens.MsisdnValidator
import tokens.SixToken
import tokens.TwoToken

abstract class ValidatorFactory {
    companion object {
        @JvmStatic
        fun createEmailValidator(): EmailValidator {
            return EmailValidator()
        }

        /**
         * Both validators are supplied by the caller and returned unchanged; because contains is
         * used, any flavor name that includes the LV name selects the second argument.
         */
        @JvmStatic
        fun createMsisdnValidator(ltMsisdnValidator: SixToken, lvMsisdnValidator:TwoToken): MsisdnValidator {

            // Returns the Lv validator only when the build flavor contains LV's flavor name;
            // otherwise it returns the Lt one.
            return if(BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)){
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
