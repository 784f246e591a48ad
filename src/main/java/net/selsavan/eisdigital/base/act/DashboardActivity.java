/*
 * Reads the session through PrefHelper once in onCreate and shows it as "name (role)", so a later
 * session change appears only after the activity is recreated. Its three buttons lead away:
 * CourseListActivity for open LMS courses, AppNavigatorLib for the admission switch, and
 * LoginServiceNew for logout.
 */
package net.selsavan.eisdigital.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavan.openlms.act.CourseListActivity;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.AppNavigatorLib;
import net.selsavan.eisdigital.base.service.LoginServiceNew;
import net.selsavan.eisdigital.base.service.PrefHelper;

/**
 * Shows who is logged in, with the open LMS courses, the admission switch and logout.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // A missing name or role prints as the word "null", because string concatenation turns
        // null into that text.
        PrefHelper prefHelper = PrefHelper.get(this);
        ((TextView) findViewById(R.id.tvLoggedInUser)).setText(prefHelper.getUserName() + " (" + prefHelper.getRole() + ")");
        findViewById(R.id.btnCourses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened on top of the dashboard, which stays in the back stack.
                startActivity(new Intent(DashboardActivity.this, CourseListActivity.class));
            }
        });
        findViewById(R.id.btnSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AdmissionSwitchActivity opens above this screen, so pressing back returns here.
                AppNavigatorLib.openAdmissionSwitchActivity(DashboardActivity.this);
            }
        });
        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is handed over as the Context for the logout work.
                new LoginServiceNew().logoutFromApp(DashboardActivity.this);
            }
        });
    }
}
