/*
 * Robolectric tests that drive CourseListActivity against the stub server and check the list it
 * shows. They cover the first load, narrowing the list with a search term, the toast shown for a
 * not-found, failing or non-JSON reply while the old rows stay, and the home button closing the
 * screen. Each test opens the activity through the base class's open helper and calls idle after
 * any action that starts a load, before it asserts.
 */
package com.selsavan.openlms.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.selsavan.eisdigital.AppTest;
import net.selsavan.eisdigital.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The open LMS course list.
 */
public class CourseListActivityTest extends AppTest {

    /**
     * Counts the items the adapter holds rather than the child views laid out, so the result
     * reflects the data behind the list.
     */
    private int shown(CourseListActivity activity) {
        return activity.recyclerListCourses.getAdapter().getItemCount();
    }

    @Test
    public void listsCoursesAndSearchNarrowsThem() {
        CourseListActivity activity = open(CourseListActivity.class, new Intent());
        // Opening the screen alone makes exactly one request, the first load, which returns three
        // courses with "Java Basics" first.
        assertEquals(1, server.requests.size());
        assertEquals(3, shown(activity));
        TextView firstName = activity.recyclerListCourses.getChildAt(0).findViewById(R.id.tvCourseName);
        assertEquals("Java Basics", firstName.getText().toString());
        // The search row stays hidden until the search menu item is chosen, and choosing it also
        // hides that menu item.
        assertEquals(View.GONE, activity.layoutSearchLabel.getVisibility());

        activity.onOptionsItemSelected(activity.menu.findItem(R.id.action_search_course));
        assertEquals(View.VISIBLE, activity.layoutSearchLabel.getVisibility());
        assertFalse(activity.menu.findItem(R.id.action_search_course).isVisible());
        activity.etSearch.setText("sql");
        // Clicking search with "sql" in the box reloads the list; after idle only "SQL Primer" is
        // left and the refresh spinner is off.
        activity.findViewById(R.id.btnSearch).performClick();
        idle();
        assertEquals(1, shown(activity));
        assertEquals("SQL Primer", activity.courses.get(0).getCourseName());
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void errorEmptyAndUnreadableRepliesAreToldAndKeepTheList() {
        CourseListActivity activity = open(CourseListActivity.class, new Intent());
        activity.etSearch.setText("astronomy");
        // Called directly with "astronomy" as the term, which matches nothing, so the toast reads
        // "Courses not found" and the three rows from the first load stay.
        activity.loadCourseList(null);
        idle();
        assertEquals("Courses not found", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shown(activity));

        // With the stub server stopped the request fails, and the toast text begins with "ERROR".
        StubServer.stop();
        activity.loadCourseList(null);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR"));

        // Feeds a non-JSON body straight into onPostExecute, skipping the network, to reach the
        // parse-failure branch. It toasts "Unable to load", keeps the three rows and stops the
        // spinner.
        activity.new GetCourseListAsyncTask(null).onPostExecute("<html>");
        assertEquals("Unable to load", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shown(activity));
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void homeGoesBack() {
        CourseListActivity activity = open(CourseListActivity.class, new Intent());
        // Clicking the action-bar home item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
