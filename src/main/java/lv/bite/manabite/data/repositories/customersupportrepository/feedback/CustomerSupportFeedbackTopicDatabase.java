package lv.bite.manabite.data.repositories.customersupportrepository.feedback;

import androidx.room.RoomDatabase;

import customersupport2.CustomerSupportFeedbackTopicDao;

/**
 * Keeps the feedback topics; CustomerSupportFeedbackTopicDatabase_Impl supplies feedbackTopicDao().
 */
public abstract class CustomerSupportFeedbackTopicDatabase extends RoomDatabase {
    public abstract CustomerSupportFeedbackTopicDao feedbackTopicDao();
}
