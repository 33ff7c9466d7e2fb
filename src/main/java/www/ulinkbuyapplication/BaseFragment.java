package www.ulinkbuyapplication;

import android.support.v4.app.Fragment;

/**
 * Base of the tabs that MainActivity swaps into its fragment container.
 */
public class BaseFragment extends Fragment {
}
