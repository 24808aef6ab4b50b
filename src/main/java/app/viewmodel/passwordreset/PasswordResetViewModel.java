/*
 * Turns a password reset answer into LiveData for the screen. A successful response posts
 * resetSuccess. A failed response or a thrown error posts an Entry carrying a code, the stored
 * reset URL and, for failed responses, the error. Both handlers first post loading as false.
 */
package app.viewmodel.passwordreset;

import androidx.lifecycle.MutableLiveData;

import app.access.StorageHolder;
import app.model2.ErrorHolder;
import app.network.result.kaltura.ChangePinResult;
import app.catalog.store.TvDatabase;
import app.login.ui.BaseRequestViewModel;

import java.util.HashMap;

public class PasswordResetViewModel extends BaseRequestViewModel {
    public MutableLiveData<Entry> resetResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> resetSuccess = new MutableLiveData<>();
    public MutableLiveData<Boolean> resetError = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public TvDatabase repository = StorageHolder.getStorage();
    public String email = "";

    /**
     * In this class code is 6 for failed responses and -1 for thrown errors, and data stays null
     * for thrown errors.
     */
    public static class Entry {
        public int code;
        public String url;
        public ErrorHolder data;

        public Entry(int code, String url) {
            this.code = code;
            this.data = null;
            this.url = url;
        }

        public Entry(int code, String url, ErrorHolder data) {
            this.code = code;
            this.data = data;
            this.url = url;
        }
    }

    @Override public void reload() {
        // not used
    }

    /**
     * Queries the consents store with the reset-URL key and reads the same key from the returned
     * map, giving null when the map lacks it.
     */
    public final String getPasswordResetUrl() {
        HashMap<String, String> values = repository.getConsentsByKey(
                "settings.url.password_reset");
        return values.get("settings.url.password_reset");
    }

    public void onResetResponse(ChangePinResult passwordResponse) {
        loading.postValue(false);
        if (passwordResponse.success) {
            resetSuccess.postValue(true);
        } else {
            resetResult.postValue(new Entry(6, getPasswordResetUrl(), passwordResponse.error));
        }
    }

    public void onResetError(Throwable throwable) {
        loading.postValue(false);
        resetResult.postValue(new Entry(-1, getPasswordResetUrl()));
    }
}
