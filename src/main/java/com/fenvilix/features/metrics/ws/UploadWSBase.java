/*
 * Base for upload web services whose item data is JSON of type T. It finds T from the subclass's
 * generic superclass and decodes item data with Gson. It defaults to Wi-Fi only and supplies a
 * Retrofit callback that deletes the stored item on success and counts retries otherwise.
 */
package com.fenvilix.features.metrics.ws;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.fenvilix.features.metrics.database.dao.UploadDao;
import com.fenvilix.features.metrics.database.model.UploadItem;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Response;

public abstract class UploadWSBase<T> implements IWebService {

    private Class<T> dataClass;

    public UploadWSBase() {
        // The concrete subclass must name T directly, as in class X extends UploadWSBase<Foo>;
        // otherwise the superclass is not a ParameterizedType and the cast throws.
        Type jsonType = this.getClass().getGenericSuperclass();
        ParameterizedType parameterizedType = (ParameterizedType) jsonType;
        this.dataClass = (Class<T>) parameterizedType.getActualTypeArguments()[0];
    }

    protected T getData(UploadItem item) {
        Gson gson = new Gson();
        T data = gson.fromJson(item.data, this.dataClass);

        Log.d("upload_service", data.toString());
        return data;
    }

    @Override
    public boolean wifiOnly() {
        return true;
    }

    public static class Callback<T> implements retrofit2.Callback<T> {

        protected Context context;
        UploadItem item;

        public Callback(Context context, UploadItem item) {
            this.context = context;
            this.item = item;
        }

        /**
         * Example: an item at 9 retries goes to 10 and is deleted; at 3 it goes to 4 and is saved
         * back for another try.
         */
        private void retryOrDelete() {
            item.retries++;
            if(item.retries >= 10) {
                new UploadDao(context).delete(item.id);
            }
            else {
                new UploadDao(context).update(item);
            }
        }

        @Override
        public void onFailure(@NonNull Call<T> call, @NonNull Throwable throwable) {
            retryOrDelete();
        }

        @Override
        public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            // A non-2xx HTTP response counts as a failed attempt, the same as a transport failure.
            if (!response.isSuccessful()) {
                retryOrDelete();
                return;
            }
            new UploadDao(context).delete(item.id);
        }
    }
}
