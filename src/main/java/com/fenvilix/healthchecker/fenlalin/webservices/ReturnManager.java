/*
 * Fetches and keeps the return info for a fault report and passes each fetch result to registered
 * observers. fetchReturnInfo sends an asynchronous request through GetReturnInfoWS. On a
 * successful HTTP response it writes the fault flag, reference code and expiry to FenlaLinPrefs,
 * then calls each observer. An error status or a transport failure goes to the observers' failure
 * callback instead. The getters read FenlaLinPrefs again on every call, so they return whatever
 * values were stored last, whether by this class or by other code writing the same prefs.
 */
package com.fenvilix.healthchecker.fenlalin.webservices;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.fenvilix.healthchecker.fenlalin.webservices.dto.ReturnInfoDTO;

import app.prefs.FenlaLinPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Process-wide holder for return info. The fault flag, reference code and expiry are persisted in
 * FenlaLinPrefs. Registered observers hear the outcome of each fetch.
 */
public class ReturnManager extends ContextWrapper {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile ReturnManager instance;

    public final ArrayList<ReturnInfoObserver> observers = new ArrayList<>();

    public ReturnManager(Context base) {
        super(base);
    }

    /**
     * Only the context from the first call becomes the base context; later calls ignore their
     * argument and return the same object.
     */
    public static ReturnManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReturnManager.class) {
                if (instance == null) {
                    instance = new ReturnManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once; the result arrives later through the Retrofit callback below.
     */
    public void fetchReturnInfo(long report_id, long test_session_id ) {

        final GetReturnInfoWS getReturnInfoWS = new GetReturnInfoWS(this);

        getReturnInfoWS.fetchReturnInfo(report_id, test_session_id).enqueue(new Callback<ReturnInfoDTO>() {
            @Override
            public void onResponse(Call<ReturnInfoDTO> call, Response<ReturnInfoDTO> response) {
                if (response.isSuccessful()) {

                    ReturnInfoDTO dto = response.body();

                    saveReturnInfo(ReturnManager.this, dto);
                    notifySuccess(dto);


                } else {
                    // A non-2xx status passes the raw response to observers so they can inspect
                    // the code or error body.
                    notifyFailure(response);
                }
            }
            @Override
            public void onFailure(Call<ReturnInfoDTO> call, Throwable t) {
                // A network or conversion failure has no response, so observers receive null here.
                notifyFailure(null);
            }


        });
    }

    /**
     * The contains check, which uses equals, skips duplicates, so an observer added twice is still
     * called once per outcome.
     */
    public void addObserver(ReturnInfoObserver obs) {
        if (!observers.contains(obs)) {
            observers.add(obs);
        }
    }

    public void notifySuccess(ReturnInfoDTO return_info_dto) {
        for (ReturnInfoObserver obs : observers) {
            obs.onSuccessReturnInfoQuery(return_info_dto);
        }
    }

    public void notifyFailure(Response response) {
        for (ReturnInfoObserver obs : observers) {
            obs.onFailureReturnInfoQuery(response);
        }
    }

    public void removeObserver(ReturnInfoObserver obs) {
        observers.remove(obs);
    }

    public static void saveReturnInfo(ReturnManager manager, ReturnInfoDTO dto) {
        manager.persistReturnInfo( dto);
    }

    /**
     * All three values are overwritten together, each through a FenlaLinPrefs built over this
     * manager's context.
     */
    public final void persistReturnInfo(ReturnInfoDTO dto) {
        FenlaLinPrefs prefs = new FenlaLinPrefs(this);
        prefs.setFaultFound(dto.getFaultFound());
        prefs.setReturnCode(dto.getReferenceCode());
        prefs.setExpiryDate(dto.getReferenceCodeExpiry());
    }

    public interface ReturnInfoObserver {
        void onSuccessReturnInfoQuery(ReturnInfoDTO return_info_dto);
        void onFailureReturnInfoQuery(Response response);
    }

    public final String getReferenceCode(){
        return new FenlaLinPrefs(this).getReturnCode();
    }

    public final long getReferenceCodeExpiry(){
        return new FenlaLinPrefs(this).getExpiryDate();
    }

    /**
     * Builds a DTO from the stored code and expiry only; the fault flag is not copied into it.
     */
    public ReturnInfoDTO getReturnInfo(){
        ReturnInfoDTO info = new ReturnInfoDTO();
        info.setReferenceCode(getReferenceCode());
        info.setReferenceCodeExpiry(getReferenceCodeExpiry());
        return info;
    }

    /**
     * True only when a non-null, non-empty reference code has been stored.
     */
    public boolean hasReferenceCode(){
        return !TextUtils.isEmpty(getReferenceCode());
    }
}
