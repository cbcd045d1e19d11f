package com.torvara.fragment;

import androidx.fragment.app.Fragment;

/**
 * The branch map screen; back from it returns to the branch list.
 */
public class NetworkMapFragment extends Fragment {
}
