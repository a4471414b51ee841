package app.support.faq;

import com.google.gson.reflect.TypeToken;

// Captures the generic type for Gson deserialization.
public final class FaqTypeToken extends TypeToken<CustomerSupportFaq.WasHelpfulStatus> {
   

/**
 * Package-private, so only code in app.support.faq can create this token.
 */
FaqTypeToken() {
    }
}
