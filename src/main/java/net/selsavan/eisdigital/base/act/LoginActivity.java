/*
 * attemptLogin checks both fields with LoginService, and only a passing entry starts LoginTask,
 * which posts the username and password to the root URL's /login off the main thread.
 * onPostExecute runs back on the main thread. There an error reply is shown as a toast, a good one
 * is parsed and passed on, and any exception ends in a generic toast. The context field is set in
 * onCreate before the button can start a task.
 */
package net.selsavan.eisdigital.base.act;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavan.mobile.dto.RestLoginResponseDto;

import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

/**
 * The login screen. A valid entry is posted to the server, and its reply goes to
 * LoginService.loginSuccessHandler, which stores the session and opens the next screen.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; LoginTask uses it for the request, the toasts and the
     * success handler.
     */
    Context context;
    EditText etIdentifier, etPassword;
    /**
     * One instance serves both the field checks and the success handler.
     */
    LoginService loginService = new LoginService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        etIdentifier = findViewById(R.id.etIdentifier);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    /**
     * A bad entry is marked on its field and nothing is sent.
     */
    private void attemptLogin() {
        String username = etIdentifier.getText().toString();
        String password = etPassword.getText().toString();
        // The identifier is checked first. When both fields are bad, only the identifier shows an
        // error; the password error appears on a later tap.
        if (!loginService.isValidIdentifier(username)) {
            etIdentifier.setError("No spaces allowed");
        } else if (!loginService.isPasswordValid(password)) {
            etPassword.setError("Password must have 6 characters or more");
        } else {
            // A new task is made each time, since an AsyncTask can execute only once.
            new LoginTask(username, password).execute();
        }
    }

    /**
     * An error reply is shown as a toast and the user stays on this screen.
     */
    class LoginTask extends AsyncTask<Void, Void, String> {

        String username, password;

        LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected String doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<>();
            params.put("username", username);
            params.put("password", password);
            // The last argument is null here, while authenticated calls such as DeleteFcmTokenTask
            // pass the stored access token. The reply string goes to onPostExecute unchanged.
            return HttpUtil.send(context, UrlHelper.getEisRootUrl(context) + "/login", "post", params, null);
        }

        @Override
        protected void onPostExecute(String jsonRes) {
            try {
                // HttpUtil.hasError decides, and the reply text itself is what the toast shows.
                if (HttpUtil.hasError(jsonRes)) {
                    Toast.makeText(context, jsonRes, Toast.LENGTH_LONG).show();
                } else {
                    RestLoginResponseDto loginResponseDTO = (RestLoginResponseDto) JsonUtil.jsonToObject(jsonRes, RestLoginResponseDto.class);
                    // The typed username is passed along; PrefHelper.storeSharedPreference uses
                    // such a value when the reply's userName is blank.
                    loginService.loginSuccessHandler(context, loginResponseDTO, username, false, false);
                }
            } catch (Exception e) {
                // Reached on a parse failure and also on any exception thrown by the success
                // handler, so both end in the same message.
                Toast.makeText(context, "Unable to login", Toast.LENGTH_LONG).show();
            }
        }
    }
}
