/*
 * Inflates the fragment_home4 layout and wires two rows so that tapping one opens AccountActivity
 * and tapping the other opens SetActivity. The fragment itself is the click listener for both
 * rows, and onClick picks the screen to open by view id.
 */
package fragment;

import activity.AccountActivity;
import activity.SetActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import www.ulinkbuyapplication.BaseFragment;
import www.ulinkbuyapplication.R;

/**
 * The "me" tab: entries to the settlement centre and to the settings.
 */
public class Home4 extends BaseFragment implements View.OnClickListener {

    /**
     * The inflated root is kept so that initView can look up the two rows inside it.
     */
    private View v;
    private LinearLayout mLl_account;
    private LinearLayout mLl_set;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home4, container, false);
        // This must run after the inflate above, because initView reads v; calling it earlier
        // would fail on a null root.
        initView();
        return v;
    }

    private void initView() {
        mLl_account = (LinearLayout) v.findViewById(R.id.mLl_account);
        mLl_account.setOnClickListener(this);
        mLl_set = (LinearLayout) v.findViewById(R.id.mLl_set);
        mLl_set.setOnClickListener(this);
    }

    /**
     * The parameter v shadows the field of the same name, so here it is the tapped row, not the
     * root view.
     */
    @Override
    public void onClick(View v) {
        // Only the two ids wired in initView reach this switch, and the default branch ignores any
        // other.
        switch (v.getId()) {
            case R.id.mLl_account:
                startActivity(new Intent(getActivity(), AccountActivity.class));
                break;
            case R.id.mLl_set:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            default:
                break;
        }
    }
}
