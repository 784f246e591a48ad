/*
 * Handles logout and switching between the public and student dashboards. logoutFromApp either
 * logs out at once or, when an FCM token is stored, asks for confirmation and runs LogoutTask,
 * which asks the server to delete the token and logs out locally only if that succeeds.
 * loadStudentDashboard fetches student login details through GetStudentLoginDetailAsyncTask before
 * switching the stored role to Student, while loadPublicDashboard switches it to Public_User
 * directly. Both tasks show a loading dialog while the request runs.
 */
package net.selsavan.eisdigital.base.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.master.MasterService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class LoginServiceNew {

    final String LOG_TAG = "login_service_lib";

    public void logoutFromApp(Context context) {
        MasterService masterService = new MasterService(context);
        masterService.open();

        // With no FCM token there is nothing to remove on the server, so the user is logged out
        // without a prompt and the calling Activity is finished.
        if (StringUtility.isEmpty(PrefHelper.get(context).getAppFcmToken())) {
            AppNavigatorLib.logout(context);
            ((Activity) context).finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Confirm Logout?")
                    .setMessage("This action will Logout you.\nNext time you have to re-login.")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                Map<String, Object> postParams = new HashMap<>();
                                postParams.put("fcmUserToken", PrefHelper.get(context).getAppFcmToken());
                                postParams.put("devicePlatform", "Android");
                                // Token and platform are sent so the server can delete this
                                // device's token; a failure to start the task is only logged.
                                new LogoutTask(context, postParams).execute();
                            } catch (Throwable e) {
                                Log.e(LOG_TAG, e.toString());
                            }
                        }
                    })
                    .setNegativeButton("Cancel", null);

            AlertDialog alertDialog = builder.create();
            // Buttons are colored in the show listener because AlertDialog.getButton returns null
            // until the dialog has been shown.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.btnCancelText));
                }
            });
            alertDialog.show();
        }
    }

    public void loadStudentDashboard(Context context) {
        new GetStudentLoginDetailAsyncTask(context, PrefHelper.get(context).getInstCode()).execute();
    }

    public void loadPublicDashboard(Context context) {
        // The role and public flag are stored before the switched dashboard intent is built; the
        // current activity is not finished.
        PrefHelper.get(context).setRole("Public_User");
        PrefHelper.get(context).setPublicUser(true);
        Intent intent = AppNavigatorLib.getSwitchedDashboardIntent(context);
        context.startActivity(intent);
    }

    public class GetStudentLoginDetailAsyncTask extends AsyncTask<Void, Void, String> {

        Context context;
        CustomDialogWithMsg customDialogWithMsg;
        String iCode;

        /**
         * iCode is the institute code, sent with the stored user id to the open LMS detail
         * endpoint.
         */
        public GetStudentLoginDetailAsyncTask(Context context, String iCode) {
            this.context = context;
            this.iCode = iCode;
            customDialogWithMsg = new CustomDialogWithMsg(context, false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Processing...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<>();
            params.put("iCode", iCode);
            params.put("eisUserId", PrefHelper.get(context).getUserId());
            return HttpUtil.send(context, UrlHelper.getOpenLmsUrl(context) + "/open_lms/public_user_login_detail", "post", params, PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String jsonRes) {
            try {
                // The loading dialog is dismissed first, so it closes even when parsing fails.
                customDialogWithMsg.dismiss();
                // Expected form is "username###x###studentToken###profilePicName"; the second part
                // is ignored. A reply with fewer than four parts, such as an error text, ends in
                // the catch, which keeps the role and shows a message.
                String[] keys = jsonRes.split("###");
                String username = keys[0];
                String studentToken = keys[2];
                String profilePicName = keys[3];
                PrefHelper.get(context).setRole("Student");
                PrefHelper.get(context).setPublicUser(false);
                AppNavigator.switchDashboardLogin(context, true, true, username, studentToken, profilePicName);
            } catch (Exception ex) {
                Toast.makeText(context, "Failed to load student dashboard, try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class LogoutTask extends AsyncTask<Void, Void, String> {

        Context context;
        Map<String, Object> params;
        CustomDialogWithMsg customDialogWithMsg;

        public LogoutTask(Context context, Map<String, Object> postParams) {
            this.context = context;
            this.params = postParams;
            customDialogWithMsg = new CustomDialogWithMsg(context, false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Processing...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Uses the role-based REST URL and the stored access token.
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context) + "/fcm/deleteUserToken", "post", params, PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String jsonRes) {
            customDialogWithMsg.dismiss();
            try {
                // On an error the raw response text is shown and the user stays logged in; the
                // local logout and finish happen only after the server accepted the deletion.
                if (HttpUtil.hasError(jsonRes)) {
                    Toast.makeText(context, jsonRes, Toast.LENGTH_LONG).show();
                } else {
                    AppNavigatorLib.logout(context);
                    ((Activity) context).finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Failed to process logout, try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
