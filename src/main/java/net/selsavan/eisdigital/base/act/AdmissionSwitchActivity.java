/*
 * Each of two buttons passes this activity to a new LoginServiceNew: one opens the student
 * dashboard, the other the public open LMS dashboard. The activity stores nothing and does not
 * finish, so those calls decide what happens to the back stack.
 */
package net.selsavan.eisdigital.base.act;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.LoginServiceNew;

/**
 * Lets a user choose between the student dashboard and the open LMS (public) dashboard.
 */
public class AdmissionSwitchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission_switch);
        findViewById(R.id.btnStudentDashboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh LoginServiceNew is made per tap, and the activity is the Context it
                // starts screens from.
                new LoginServiceNew().loadStudentDashboard(AdmissionSwitchActivity.this);
            }
        });
        findViewById(R.id.btnOpenLms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LoginServiceNew().loadPublicDashboard(AdmissionSwitchActivity.this);
            }
        });
    }
}
