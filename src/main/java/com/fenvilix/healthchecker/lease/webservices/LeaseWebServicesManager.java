/*
 * Runs the lease flow's server calls and reports each outcome to registered observers. loadTests
 * fetches a test configuration and stores its store locator, then chains to loadQuestions, which
 * saves the question list and sets the lease state to true before signalling success.
 * confirmUpgrade sends the stored questions' selected answers with the test session id and stores
 * the returned confirmation id. One instance is kept in a static field and wraps the application
 * context. Failure callbacks receive the HTTP response for unsuccessful replies and null when the
 * call itself failed.
 */
package com.fenvilix.healthchecker.lease.webservices;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import com.fenvilix.healthchecker.lease.LeaseQuestionStore;
import com.fenvilix.healthchecker.lease.state.LeaseStateStore;
import com.fenvilix.healthchecker.lease.webservices.dto.LeaseTestConfigDTO;
import com.fenvilix.healthchecker.lease.webservices.dto.QuestionAnswerDTO;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaseWebServicesManager extends ContextWrapper {
	private static final String TAG = "LeaseWebServicesMgr";

	/**
	 * Marked volatile so the double-checked locking in getInstance never hands another thread a
	 * partly constructed instance.
	 */
	private static volatile LeaseWebServicesManager instance;
	/**
	 * Observers are notified in the order they were added, and addObserver keeps each one in the
	 * list at most once.
	 */
	private final ArrayList<LeaseInfoObserver> observers = new ArrayList<>();

	/**
	 * Success is signalled only after a whole chain completes: after questions are saved, or after
	 * a confirmation id is stored.
	 */
	public interface LeaseInfoObserver {
		void onFailureTestsInfoQuery(Response response);
		void onSuccessTestsInfoQuery();
	}

	/* double-checked locking */
	public static LeaseWebServicesManager getInstance(Context context) {
		if (instance == null) { // check first for best performance
			synchronized (LeaseWebServicesManager.class) {
				if (instance == null) { // check again within synchronized block
					// Only the context given on the very first call is used; contexts passed on
					// later calls are ignored.
					instance = new LeaseWebServicesManager(context);
				}
			}
		}

		return instance;
	}

	private LeaseWebServicesManager(Context applicationContext) {
		// Keeping the application context stops the long-lived instance from holding whichever
		// activity first called getInstance.
		super(applicationContext.getApplicationContext());
	}

	public void addObserver(LeaseInfoObserver observer) {
		// The contains check means an observer registered twice still gets one callback per event.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void removeObserver(LeaseInfoObserver observer) {
		if (observers.contains(observer)) {
			observers.remove(observer);
		}
	}

	public void notifyObserversFailure2(Response response) {
		Log.d(TAG, "notifyObserversFailure()");
		for (LeaseInfoObserver observer: observers) {
			observer.onFailureTestsInfoQuery(response);
		}
	}

	public void notifyObserversSuccess2() {
		Log.d(TAG, "notifyObserversSuccess()");
		for (LeaseInfoObserver observer: observers) {
			observer.onSuccessTestsInfoQuery();
		}
	}

	// Load configuration from Server
	public void loadTests() {
		// A successful config reply does not notify anyone by itself, so observers see one success
		// per loadTests call, and only when both requests succeed.
		LeaseWebServices service = new LeaseWebServices(getBaseContext());
		Call<LeaseTestConfigDTO> call = service.getTests();

		call.enqueue(new Callback<LeaseTestConfigDTO>() {

			@Override
			public void onResponse(Call<LeaseTestConfigDTO> call, Response<LeaseTestConfigDTO> response) {
				if (response.isSuccessful()) {
					Log.d(TAG, "getTests() success");

					LeaseTestConfigDTO testsDTO = response.body();
					LeaseStateStore leaseStateStore = new LeaseStateStore(getBaseContext());
					leaseStateStore.setStoreLocator(testsDTO.getStoreLocator());
					// Questions are requested only after the store locator is saved, so both
					// requests must succeed before the lease state changes.
					loadQuestions();
				} else
					notifyObserversFailure2(response);
			}

			@Override
			public void onFailure(Call<LeaseTestConfigDTO> call, Throwable t) {
				Log.e(TAG, "getTests() failure", t);
				// Passing null tells observers the request never produced an HTTP reply, for
				// example a network error.
				notifyObserversFailure2(null);
			}

		});

	}

	// Load questions from Server
	private void loadQuestions() {
		LeaseWebServices service = new LeaseWebServices(getBaseContext());
		Call<List<Question>> call = service.getQuestions();

		call.enqueue(new Callback<List<Question>>() {

			@Override
			public void onResponse(Call<List<Question>> call, Response<List<Question>> response) {
				if (response.isSuccessful()) {
					Log.d(TAG, "getQuestions() success");

					List<Question> dtos = response.body();
					LeaseQuestionStore questionStore = LeaseQuestionStore.getInstance(getBaseContext());
					questionStore.saveQuestions(dtos);

					// Questions successfully loaded, now set lease state to true
					LeaseStateStore leaseStateStore = new LeaseStateStore(getBaseContext());
					// The lease state is set only after the questions are saved, so code that sees
					// it true can read the questions.
					leaseStateStore.setLeaseState(true);
					notifyObserversSuccess2();

				} else {
					Log.e(TAG, "getQuestions() failure");
					notifyObserversFailure2(response);
				}

			}
			@Override
			public void onFailure(Call<List<Question>> call, Throwable t) {
				Log.e(TAG, "getQuestions() failure", t);
				notifyObserversFailure2(null);
			}

		});
	}

	// Send the answered questions to the server
	public void confirmUpgrade() {
		final UpgradeConfirmation confirmation = new UpgradeConfirmation();
		
		LeaseQuestionStore questionStore = LeaseQuestionStore.getInstance(getBaseContext());
		List<Question> questions = questionStore.getQuestions();

		// Construct upgrade confirmation for transmission to server
		List<QuestionAnswerDTO> answers = new ArrayList<>();

		// Each stored question becomes one answer carrying its id and selected answer value; an
		// empty store sends an empty answers list.
		for (Question question: questions) {
			Log.d(TAG, "Question id + answer= " + question.getQuestionId() + " : " + question.getSelectedAnswer().getAnswerValue());

			QuestionAnswerDTO answer = new QuestionAnswerDTO();
			answer.setQuestionId(question.getQuestionId());
			answer.setAnswerValue(question.getSelectedAnswer().getAnswerValue());
			answers.add(answer);
		}
		confirmation.setAnswers(answers);

		DiagnosticsSettingsAdapter diagnosticsSettings = new DiagnosticsSettingsAdapter(getBaseContext());
		// The current test session id is sent with the answers so the server can match them to
		// this session.
		long testSessionId = diagnosticsSettings.getTestSessionId();
		LeaseWebServices upgradeService = new LeaseWebServices(getBaseContext());
		Call<UpgradeConfirmation> upgradeCall = upgradeService.confirmUpgrade(confirmation, testSessionId);
		upgradeCall.enqueue(new Callback<UpgradeConfirmation>() {

			@Override
			public void onResponse(Call<UpgradeConfirmation> call, Response<UpgradeConfirmation> response) {
				if (response.isSuccessful()) {
					UpgradeConfirmation confirmed = response.body();
					Log.d(TAG, "Upgrade Confirmation confirmationId: " + (confirmed != null ? confirmed.getConfirmationId() : null));
					// If the body is null or its confirmation id is empty, "INELIGIBLE" is stored;
					// a reply with id "C123" stores "C123" unchanged.
					String confirmationId = "INELIGIBLE";
					if (confirmed != null && !TextUtils.isEmpty(confirmed.getConfirmationId())) {
						confirmationId = confirmed.getConfirmationId();
					}
					LeaseStateStore leaseStateStore = new LeaseStateStore(getBaseContext());
					leaseStateStore.setConfirmationId(confirmationId);
					Log.d(TAG, "Show Upgrade Confirmation screen with confirmationId: " + confirmationId);

					// The same success callback as loadTests is used, so an observer must know
					// which request it started.
					notifyObserversSuccess2();

				} else {
					Log.e(TAG, "Upgrade confirmation web service failed " + response.message());
					notifyObserversFailure2(response);

				}
			}

			@Override
			public void onFailure(Call<UpgradeConfirmation> call, Throwable t) {
				Log.e(TAG, "Upgrade confirmation web service failed", t);
				notifyObserversFailure2(null);
			}

		});


	}
}
