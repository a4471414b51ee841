/*
 * Collects a store PIN and checks it with the trade-in web service. setupViews() keeps the login
 * button disabled until the PIN field changes and builds the invalid-PIN dialog once. It wires the
 * button to onLoginClicked(), which sends the PIN with the tag code and hands the reply to
 * StoreLoginCallback. The static accessors give that callback the fragment's context.
 */
package jaltaria.tradein;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.webservices.core.dto.PinDto;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.upload.retrofit.TradeWS;

import retrofit2.Call;

public class StoreLoginFragment
        extends PlayerBaseFragment {
    public View rootView;
    /**
     * Set in setupViews(); selected() reads it, so the view must exist first.
     */
    public EditText pinInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.store_login_fragment,
                                    container,
                                    false);
        setupViews();
        return rootView;
    }

    @Override
    public void selected() {
        super.selected();

        // Only a field that already holds focus is made focusable here.
        if (pinInput.hasFocus()) {
            pinInput.setFocusable(true);
        }
    }

    public final void setupViews() {
        final AppCompatButton loginButton = rootView.findViewById(R.id.loginButton);
        // Starts disabled; the text watcher below enables it.
        loginButton.setEnabled(false);

        pinInput = rootView.findViewById(R.id.pin);
        // Plain text input, so the keyboard is not limited to digits.
        pinInput.setInputType(InputType.TYPE_CLASS_TEXT);

        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change whose text does not equal Enter PIN enables the button; nothing here
                // disables it again, even if the field is cleared.
                if (!s.equals("Enter PIN")) {
                    loginButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Built once per view and passed to every callback, which shows it when the PIN is
        // rejected.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(),
                                                           R.style.AppCompatAlertDialogStyle).create();
        dialog.setTitle(context.getString(R.string.health_checker__invalid_pin_title));
        dialog.setMessage(context.getResources().getString(R.string.health_checker__invalid_pin_message));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                          context.getString(R.string.common__ok_upper),
                          (d, which) -> d.dismiss());

        loginButton.setOnClickListener((View v) -> onLoginClicked(dialog,
                                                                  v));
    }

    private void onLoginClicked(AlertDialog dialog,
                                View view) {
        if (pinInput.getText() != null) {
            // The PIN is sent as typed, without trimming; an empty field still produces a request.
            final String pin = pinInput.getText().toString();
            DiagnosticsSettingsAdapter ctx = new DiagnosticsSettingsAdapter(context);
            Call<PinDto> pinDtoCall = new TradeWS(context).getPin(ctx.getTagCode(),
                                                                  pin);
            // enqueue() sends the request asynchronously, so this method returns at once and
            // StoreLoginCallback handles the reply later.
            pinDtoCall.enqueue(new StoreLoginCallback(this,
                                                      ctx,
                                                      pin,
                                                      dialog));
        }
    }

    /**
     * Both accessors return the same context field; the callback uses them to start the trade-in
     * play and to build error messages.
     */
    public static Context getFragmentContext(StoreLoginFragment f) {return f.context;}

    public static Context getHostContext(StoreLoginFragment f) {
        return f.context;
    }
}
