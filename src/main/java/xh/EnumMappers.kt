/*
 * Each mapper converts an enum value to the constant with the same name in another enum; if no
 * such name exists, valueOf throws, and the mapper prints the stack trace and returns null.
 */
package xh

import ci.CiKind
import ci.CiMode
import ki.DiagnosticComponent
import ki.LogLevel

fun DiagnosticComponent.toCiMode(): CiMode? {
    return try {
        CiMode.valueOf(this.name)
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}

fun LogLevel.toCiKind(): CiKind? {
    return try {
        CiKind.valueOf(this.name)
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}

fun CiKind.toKiMode(): LogLevel? {
    return try {
        LogLevel.valueOf(this.name)
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}
