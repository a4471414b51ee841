package customersupport2;

import app.cache2.KeyValueCache;

/**
 * The stored feedback topics, keyed by their id as text. CustomerSupportFeedbackTopicDaoImpl
 * supplies the operations.
 */
public abstract class CustomerSupportFeedbackTopicDao implements KeyValueCache<String, CustomerSupportFeedbackTopic> {
}
