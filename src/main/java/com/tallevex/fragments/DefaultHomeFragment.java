/*
 * Fills the home screen with a grid of applications from AppHelper, one cell per app showing its
 * icon and title and launching it on click. onCreateView inflates the layout and keeps the grid,
 * which onActivityCreated then fills row by row, so the view must exist first.
 */
package com.tallevex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.apps.AppInfo;

import java.util.List;

public final class DefaultHomeFragment extends BaseFragment {

    private TableLayout applicationsGrid;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppHelper helper = AppHelper.getInstance();
        List<AppInfo> applications = helper.getApplications(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // inflate one row only to find out how many cells a row holds
        TableRow rowTmp = (TableRow)inflater.inflate(R.layout.applications_view_item_container, null);
        int columns = rowTmp.getChildCount();

        int appIndex;
        TableRow currentRow;
        ViewGroup currentCell;
        AppInfo app;

        // The loop walks the app list in steps of the column count; with 7 apps and 3 columns, i
        // takes 0, 3 and 6, giving three rows.
        for (int i = 0, rows = applications.size(); i < rows; i += columns) {

            currentRow = (TableRow)inflater.inflate(R.layout.applications_view_item_container, null);

            for (int c = 0; c < columns; c++) {

                appIndex = c + i;
                // Cells past the last app keep the layout's default content and get no click
                // listener; in that example the last row fills only its first cell.
                if (appIndex < applications.size()) {

                    currentCell = (ViewGroup)currentRow.getChildAt(c);
                    app = applications.get(appIndex);

                    // An icon id of 0 means no icon, so the cell keeps the image its layout gives.
                    if (app.iconResId != 0) {
                        ((ImageView)currentCell.getChildAt(0)).setImageResource(app.iconResId);
                    }

                    ((TextView)currentCell.getChildAt(1)).setText(app.title);

                    currentCell.setTag(app);
                    currentCell.setOnClickListener(new ApplicationClickListener(this, app));
                }
            }

            applicationsGrid.addView(currentRow);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_default_home_screen, container, false);

        applicationsGrid = (TableLayout)view.findViewById(R.id.grdApplications);

        return view;
    }
}
