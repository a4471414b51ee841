/*
 * Persists a list of Question objects as one JSON string inside a stored Outcome record keyed by
 * QUESTIONS_KEY. saveQuestions serializes the list with toJson and hands the record to
 * OutcomeEvent.storeOutcome, and getQuestions reads it back through an OutcomeDao and parses it
 * with GsonUtils. A single, lazily made instance wraps the application context.
 */
package app.healthcheck;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvilix.features.metrics.database.dao.OutcomeDao;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.features.metrics.events.OutcomeEvent;
import com.fenvilix.healthchecker.feature.LeaseFeature;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.fenvilix.healthchecker.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QuestionStorage extends ContextWrapper {

    public static final String FEATURE_ID = LeaseFeature.ID;
    public static final String QUESTIONS_KEY = FEATURE_ID + "_QUESTIONS";
    public static volatile QuestionStorage instance = null;

    public QuestionStorage(Context base) {
        super(base);
    }

    public static String toJson(List<Question> questions) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<Question> type, which erasure
        // would drop from a plain class literal.
        Type type = new TypeToken<List<Question>>() {
        }.getType();
        return gson.toJson(questions, type);
    }

    public static QuestionStorage getInstance(Context baseContext) {
        if (instance == null ) {
            // Wraps the application context rather than the context passed in, so the shared
            // instance does not hold on to the caller's own context.
            instance = new QuestionStorage(baseContext.getApplicationContext());
        }
        return instance;
    }

    public List<Question> getQuestions() {
        OutcomeDao outcomeDao = new OutcomeDao(this);
        Outcome item = outcomeDao.getItem(QUESTIONS_KEY);

        if (item != null) {
            // Reads back the same "QUESTIONS" entry that saveQuestions writes, as the JSON array
            // string produced by toJson.
            String questionsJSON = (String) item.getValue("QUESTIONS");
            return GsonUtils.stringToArrayList(questionsJSON, Question[].class);
        }

        // When nothing has been stored yet, callers get an empty, modifiable list rather than
        // null.
        return new ArrayList<>();
    }

    public void saveQuestions(List<Question> outcome) {
        Outcome firstOutcome = new Outcome();
        firstOutcome.feature = QUESTIONS_KEY;
        // The record is always saved as SUCCESS under the fixed key, so each save takes the same
        // key as the previous one.
        firstOutcome.state = Outcome.State.SUCCESS;
        firstOutcome.setValue("QUESTIONS", toJson(outcome));
        OutcomeEvent.storeOutcome(this, firstOutcome);
    }
}
