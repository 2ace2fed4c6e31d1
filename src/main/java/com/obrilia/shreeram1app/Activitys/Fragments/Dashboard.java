/*
 * A fragment whose view is inflated from the fragment_dashboard layout, which is passed to the
 * Fragment constructor.
 */
package com.obrilia.shreeram1app.Activitys.Fragments;

import androidx.fragment.app.Fragment;

import com.obrilia.shreeram1app.R;

public class Dashboard extends Fragment {

    public Dashboard() {
        super(R.layout.fragment_dashboard);
    }
}
