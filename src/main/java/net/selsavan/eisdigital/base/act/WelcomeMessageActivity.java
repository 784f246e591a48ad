/*
 * Shows the outcome of the splash validation and picks the next screen from its response code.
 * onCreate reads the response passed by SplashActivity, binds the views through initComponent,
 * then either navigates straight on (1201, 1202 and unknown codes) or fills the title and
 * description and wires the buttons. Code 1203 is an informational message, 1204 an error, 1205 an
 * optional update and 1206 an update with no way past it. The two helper methods give btnGotIt its
 * label and action for the "next" and "update" cases.
 */
package net.selsavan.eisdigital.base.act;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavan.mobile.dto.SplashValidationResponseDto;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.AppNavigatorLib;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;

public class WelcomeMessageActivity extends AppCompatActivity {

    Context context;
    /**
     * Read from the "splashResponseDto" extra; when it is null, no view is filled and no button is
     * wired.
     */
    SplashValidationResponseDto dto;
    Button btnGotIt, btnLogout, btnCancel, btnDownloadedVideoList;
    InstFormConfigDao instFormConfigDao;
    TextView tvDebugAppMsg, tvTitle, tvDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_message);
        context = this;
        // Must run before the switch below, which writes to the views it looks up.
        initComponent();
        instFormConfigDao = new InstFormConfigDao(context);
        Intent intent = getIntent();
        dto = (SplashValidationResponseDto) intent.getSerializableExtra("splashResponseDto");
        if (dto != null) {
            int responseCode = dto.getResponseCode();
            switch (responseCode) {
                case 1201: {
                    // Validation passed, so nothing is shown and navigation continues at once.
                    AppNavigator.nextFromSplash(context);
                    break;
                }
                case 1202: {
                    // The server asked for the session to end, so the user is logged out without
                    // seeing a message.
                    AppNavigatorLib.logout(context);
                    break;
                }
                case 1203: {
                    tvTitle.setText(dto.getTitle());
                    tvDescription.setText(dto.getDescription());
                    // Informational message; the user continues with NEXT.
                    setNextOnClickForBtnGotit();
                    break;
                }
                case 1204: {
                    tvTitle.setText(dto.getTitle());
                    // The brand debug flag is compared case-insensitively to "true"; only then is
                    // the request endpoint appended to the existing debug text and the user
                    // allowed to continue with NEXT.
                    if (getResources().getString(com.eis.brand.R.string._eis_debug_status).equalsIgnoreCase("true")) {
                        tvDebugAppMsg.setVisibility(View.VISIBLE);
                        tvDebugAppMsg.setText(tvDebugAppMsg.getText().toString() + "\n" + "splashCallValidation at " + getResources().getString(com.eis.brand.R.string._eis_root_url) + getResources().getString(com.eis.brand.R.string._eis_context));
                        tvDescription.setText(dto.getDescription());
                        setNextOnClickForBtnGotit();
                        break;
                    } else {
                        // In normal builds an error offers no way forward: btnGotIt just closes
                        // the screen and the user can log out instead. Students and public users
                        // may also reach their downloaded videos.
                        String role = PrefHelper.get(context).getRole();
                        if (role != null && (role.equalsIgnoreCase("Student") || role.equalsIgnoreCase("Public_User"))) {
                            // Both flags come from the lms_module_setting config of the stored
                            // institute; which one applies depends on the role.
                            Boolean isEnabledForEisUsr = instFormConfigDao.getConfigBoolean(ConfigPropName.show_downloaded_video_eis_user, ConfigFormName.lms_module_setting, PrefHelper.get(context).getInstId());
                            Boolean isEnabledForPublicUsr = instFormConfigDao.getConfigBoolean(ConfigPropName.show_downloaded_video_public_user, ConfigFormName.lms_module_setting, PrefHelper.get(context).getInstId());
                            if (role.equalsIgnoreCase("Student") && isEnabledForEisUsr) {
                                btnDownloadedVideoList.setVisibility(View.VISIBLE);
                                btnDownloadedVideoList.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AppNavigatorLib.offlineVideoListActivity(context);
                                    }
                                });
                            } else if (role.equalsIgnoreCase("Public_User") && isEnabledForPublicUsr) {
                                btnDownloadedVideoList.setVisibility(View.VISIBLE);
                                btnDownloadedVideoList.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AppNavigatorLib.offlineVideoListActivity(context);
                                    }
                                });
                            } else {
                                // Roles other than Student and Public_User skip this whole block
                                // and keep the button's layout visibility.
                                btnDownloadedVideoList.setVisibility(View.GONE);
                            }
                        }
                        tvDescription.setText(dto.getDescription());
                        btnGotIt.setText("Close");
                        btnGotIt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });

                        btnLogout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // The current FCM token is copied to "to_be_deleted_fcm_token"
                                // before logging out; commit writes synchronously, so the value is
                                // stored before AppNavigatorLib.logout runs. A null token leaves
                                // that key as it was.
                                SharedPreferences appPref = getSharedPreferences(PrefHelper.getAppPref(context), Context.MODE_PRIVATE);

                                String fcmToken = appPref.getString("app_fcm_token", null);
                                SharedPreferences.Editor editor = appPref.edit();
                                if (fcmToken != null) {
                                    editor.putString("to_be_deleted_fcm_token", fcmToken);
                                }
                                editor.commit();

                                AppNavigatorLib.logout(context);
                            }
                        });
                        break;
                    }
                }
                case 1205: {

                    tvTitle.setText(dto.getTitle());

                    tvDescription.setText(dto.getDescription());

                    // Optional update: UPDATE opens the store, while LATER continues as on a
                    // normal start.
                    setUpdateOnClickForBtnGotit();

                    btnCancel.setText("LATER");
                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppNavigator.nextFromSplash(context);
                        }
                    });
                    break;
                }
                case 1206: {
                    tvTitle.setText(dto.getTitle());
                    tvDescription.setText(dto.getDescription());
                    // Unlike 1205, no cancel button is shown, so the update is the only action
                    // offered.
                    setUpdateOnClickForBtnGotit();
                    break;
                }
                // Unknown codes are treated the same as 1201.
                default: {
                    AppNavigator.nextFromSplash(context);
                }
            }
        }
    }

    private void initComponent() {
        btnGotIt = findViewById(R.id.btnGotIt);
        btnLogout = findViewById(R.id.btnLogout);
        btnCancel = findViewById(R.id.btnCancel);
        tvDebugAppMsg = findViewById(R.id.tvDebugAppMsg);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        btnDownloadedVideoList = findViewById(R.id.btnDownloadedVideoList);

    }


    /**
     * Turns btnGotIt into a NEXT button that continues the normal start flow.
     */
    private void setNextOnClickForBtnGotit() {
        btnGotIt.setText("NEXT");
        btnGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.nextFromSplash(context);
            }
        });
    }

    private void setUpdateOnClickForBtnGotit() {
        btnGotIt.setText("UPDATE");
        btnGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id="
                                    + packageName)));
                }
            }
        });
    }
}
