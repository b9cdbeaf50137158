package com.solladex.ui.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class HiBaseFragment extends Fragment {
}
