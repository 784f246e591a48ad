/*
 * Shows a list of courses fetched from a remote service, refreshable by swipe and filterable by
 * free text. onCreate wires up the views and starts the first load; each load reads the search
 * box, builds request parameters and runs a background task that calls the service with the stored
 * access token. The task parses the JSON reply into Course objects and refills the shared courses
 * list in place, so the adapter bound to that list only needs notifying.
 */
package com.selsavan.openlms.act;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsavan.mobile.domain.Course;
import com.selsavan.openlms.adapter.CourseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class CourseListActivity extends AppCompatActivity {

    Context context;
    CustomDialogWithMsg customDialogWithMsg;

    LinearLayout layoutSearchLabel;
    EditText etSearch;

    Menu menu;
    MenuItem searchMenuItem;

    RecyclerView recyclerListCourses;

    /**
     * The adapter is built on this exact list instance, so it must be changed in place and never
     * reassigned, or the screen would keep showing the old list.
     */
    List<Course> courses = new ArrayList<>(0);

    SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        context = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initComponents();

        // The first load takes the same path as a pull-to-refresh, so the spinner also shows while
        // the screen opens.
        onSwipeRefresh();
    }

    private void onSwipeRefresh() {

        loadCourseList(null);
    }

    /**
     * The view argument is ignored; callers in this class pass null. The search views are looked
     * up here, so later code that uses layoutSearchLabel depends on this running first.
     */
    public void loadCourseList(View view) {
        Map<String, Object> reqParam = new HashMap<>();
        etSearch = findViewById(R.id.etSearch);
        layoutSearchLabel = findViewById(R.id.layoutSearchLabel);
        // A blank search box adds no freeText entry, so the request goes out with an empty
        // parameter map.
        if (StringUtility.isNotEmpty(etSearch.getText().toString())) {
            reqParam.put("freeText", etSearch.getText().toString());
        }
        new GetCourseListAsyncTask(reqParam).execute();
    }

    private void initComponents() {
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onSwipeRefresh();
            }
        });
        recyclerListCourses = findViewById(R.id.recyclerListCourses);
        // The adapter holds a reference to courses rather than a snapshot, which is what lets
        // successHandler update the list without replacing the adapter.
        recyclerListCourses.setAdapter(new CourseListAdapter(courses, context));

    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search_course:
                // The selected item is kept so showHideSearchView can hide the same menu entry
                // while the search field is shown.
                searchMenuItem = item;
                showHideSearchView(true);
                return true;
            case android.R.id.home: onBackPressed(); return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lms_search, menu);
        this.menu = menu;
        searchMenuItem = menu.findItem(R.id.action_search_course);
        // This relies on layoutSearchLabel having been found during onCreate's first load; it
        // starts with the search field hidden and the menu item visible.
        showHideSearchView(false);
        return true;
    }

    private void showHideSearchView(boolean showHide) {
        if (showHide) {
            layoutSearchLabel.setVisibility(View.VISIBLE);
            if(searchMenuItem!=null) searchMenuItem.setVisible(false);
        } else {
            if(searchMenuItem!=null) searchMenuItem.setVisible(true);
            layoutSearchLabel.setVisibility(View.GONE);
        }
    }

    private void successHandler(List<Course> courseList){

        // Clearing before adding replaces the old results instead of adding the new ones after
        // them.
        courses.clear();
        courses.addAll(courseList);

        recyclerListCourses.getAdapter().notifyDataSetChanged();

    }

    class GetCourseListAsyncTask extends AsyncTask<Void, Void, String> {

        Map<String, Object> reqParam;

        public GetCourseListAsyncTask(Map<String, Object> reqParam) {
            this.reqParam = reqParam;
        }

        @Override
        protected void onPreExecute() {
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            return HttpUtil.send(context, UrlHelper.getOpenLmsUrl(context) + "/open_lms/getCourseListOfOpenLms", "GET", reqParam, PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String jsonRes) {
            try {
                // Error replies are shown to the user as they are. A null reply fails here and is
                // reported as "Unable to load" by the catch block.
                if (jsonRes.startsWith("ERROR")) {
                    Toast.makeText(context, jsonRes, Toast.LENGTH_SHORT).show();
                } else {
                    List<Course> courseList = JsonUtil.jsonToList(jsonRes, Course.class);
                    // A null or empty result leaves the list already on screen unchanged.
                    if (courseList != null && !courseList.isEmpty()) {
                        successHandler(courseList);
                    } else {
                        Toast.makeText(context, "Courses not found", Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                Toast.makeText(context, "Unable to load", Toast.LENGTH_SHORT).show();
            }
            // This runs after every outcome, including exceptions, so the refresh spinner is
            // always stopped.
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
