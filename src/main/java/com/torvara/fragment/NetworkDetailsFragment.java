package com.torvara.fragment;

import androidx.fragment.app.Fragment;

// SKELETON: to be written.
public class NetworkDetailsFragment extends Fragment {
}
