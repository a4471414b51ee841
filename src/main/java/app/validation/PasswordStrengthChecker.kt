/*
 * Grades a password into four levels using its length and regex checks on character classes.
 */
package app.validation

import android.text.TextUtils

class PasswordStrengthChecker {
    companion object {
        enum class Strength {
            WEAK, MINIMUM, MAXIMUM, UNSET
        }
    }

    fun checkStrength(password: String): Strength {
        return if (TextUtils.isEmpty(password)) {
            Strength.UNSET
        } else if (!(!TextUtils.isEmpty(password) && password.length >= 8 && password.matches(
                Regex("^(?=.*[a-z])(?=.*\\d).+\$")
            ))
        ) {
            Strength.WEAK
        } else if (!password.matches(Regex("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).+\$")) && !password.matches(
                Regex("^(?=.*[a-z])(?=.*?[/,'*:<>!~@#\$%^&()+=?\"|-]).+\$")
            )
        ) {
            Strength.MINIMUM
        } else {
            Strength.MAXIMUM
        }
    }
}
