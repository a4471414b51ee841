/*
 * Abstract FAQ store: the String-keyed cache contract plus lookup by language.
 */
package app.support.faq;

import app.cache2.KeyValueCache;

import java.util.List;

public abstract class FaqDao implements KeyValueCache<String, CustomerSupportFaq> {
    

    public abstract List<CustomerSupportFaq> findByLanguage(String language);
}
