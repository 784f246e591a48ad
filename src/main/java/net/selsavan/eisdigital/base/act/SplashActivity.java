/*
 * Decides where the app goes at launch. After a short delay, a user who is not logged in is sent
 * on by AppNavigator.nextFromSplash. A logged-in user's session is first checked against the
 * server by SplashCallValidation. Its reply, or an error wrapped as a response with code 1204, is
 * handed to WelcomeMessageActivity, which acts on the code; a null parsed reply skips that screen.
 */
package net.selsavan.eisdigital.base.act;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavan.mobile.dto.SplashValidationResponseDto;

import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class SplashActivity extends AppCompatActivity {
    Context context;
    Handler handler;
    InstFormConfigDao instFormConfigDao;
    /**
     * Loaded in startSplashProcess and used as the title of every error message built in
     * onPostExecute.
     */
    String app_name;
    PermissionUtility permissionUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash_activity);
        context = this;
        handler = new Handler();
        permissionUtility = new PermissionUtility(context);
        instFormConfigDao = new InstFormConfigDao(context);
        // The Handler is created on the main thread here, so the runnable runs there 100 ms later,
        // after the layout has been set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSplashProcess();
            }
        }, 100);

    }

    private void startSplashProcess() {
        app_name = getResources().getString(com.eis.brand.R.string._eis_app_name);
        if (PrefHelper.isUserLoggedIn(context)) {
            new SplashCallValidation().execute();
        } else {
            // Without a session there is nothing to validate; the 500 ms wait keeps the splash
            // layout on screen before moving on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppNavigator.nextFromSplash(context);
                }
            }, 500);
        }

    }


    /**
     * Wraps a locally produced message in the same response type the server sends, so errors reach
     * WelcomeMessageActivity the same way replies do.
     */
    private void setWelcomeMsgAndOpen(String title, String msg, Integer responseCode) {

        SplashValidationResponseDto dto = new SplashValidationResponseDto();
        dto.setTitle(title);
        dto.setDescription(msg);
        dto.setResponseCode(responseCode);

        openWelcomeMsgAct(dto);
    }

    private void openWelcomeMsgAct(SplashValidationResponseDto dto) {
        if (dto != null) {
            // The extra key must match the one WelcomeMessageActivity reads with
            // getSerializableExtra; finish keeps the splash out of the back stack.
            Intent intent = new Intent(context, WelcomeMessageActivity.class);
            intent.putExtra("splashResponseDto", dto);
            context.startActivity(intent);
            finish();
        } else {
            // Reached when the parsed reply is null; the splash itself is not finished on this
            // path.
            AppNavigator.nextFromSplash(context);
        }
    }

    public class SplashCallValidation extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<>();
            params.put("versionName", UtilityService.getVersionName(context));

            String mainBranchCode = getResources().getString(com.eis.brand.R.string._eis_main_branch_icode);
            // The branding code falls back to the project type string when the main branch code
            // resource is empty.
            params.put("appBrandingCode", StringUtility.isEmpty(mainBranchCode) ? getResources().getString(com.eis.brand.R.string._eis_project_type) : mainBranchCode);

            String url = UrlHelper.getEisRestUrlWithRole(context) + "/splashCallValidation";

            // Public users are validated by the open LMS endpoint instead of the role-based REST
            // URL.
            if (PrefHelper.get(context).getPublicUser()) {
                url = UrlHelper.getOpenLmsUrl(context) + "/open_lms/splashCallValidation";
            }

            return HttpUtil.send(context, url, "post", params, PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String jsonRes) {
            try {
                if (HttpUtil.hasError(jsonRes)) {
                    // A failed request is shown to the user as the message text, with code 1204 so
                    // the welcome screen treats it as an error.
                    setWelcomeMsgAndOpen(app_name, jsonRes, 1204);
                } else {
                    SplashValidationResponseDto responseDto = (SplashValidationResponseDto) JsonUtil.jsonToObject(jsonRes, SplashValidationResponseDto.class);
                    openWelcomeMsgAct(responseDto);
                }
            } catch (Exception ex) {
                // Covers parse failures and other exceptions; the exception message follows a
                // fixed lead-in.
                setWelcomeMsgAndOpen(app_name, "Unable to validate user -\n\n" + ex.getMessage(), 1204);
            }
        }
    }
}
