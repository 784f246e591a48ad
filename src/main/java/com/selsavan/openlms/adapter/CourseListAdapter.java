/*
 * A RecyclerView adapter that reads the caller's list directly, so the row count and rows follow
 * that list, and the caller must notify the adapter after changing it. onCreateViewHolder inflates
 * item_course once per holder. CourseViewHolder keeps both TextViews, so onBindViewHolder only
 * sets text.
 */
package com.selsavan.openlms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavan.mobile.domain.Course;

import java.util.List;

import net.selsavan.eisdigital.R;

/**
 * One row a course: its name and description. The list is the caller's, refilled in place.
 */
public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseViewHolder> {

    /**
     * Kept by reference and not copied; the caller's changes appear after a notify call.
     */
    private final List<Course> courses;
    private final Context context;

    public CourseListAdapter(List<Course> courses, Context context) {
        this.courses = courses;
        this.context = context;
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        return new CourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        Course course = courses.get(position);
        holder.tvCourseName.setText(course.getCourseName());
        // A null description gives an empty line, because TextView.setText shows nothing for null.
        holder.tvCourseDescription.setText(course.getDescription());
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter. findViewById runs once per holder,
     * not on every bind.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {

        final TextView tvCourseName, tvCourseDescription;

        CourseViewHolder(View itemView) {
            super(itemView);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            tvCourseDescription = itemView.findViewById(R.id.tvCourseDescription);
        }
    }
}
