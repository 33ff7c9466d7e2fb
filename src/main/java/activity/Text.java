/*
 * Minimal screen that shows the text layout and closes when the top back area is tapped.
 */
package activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import www.ulinkbuyapplication.BaseActivity;
import www.ulinkbuyapplication.R;

public class Text extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRl_top_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text);
        initView();
    }

    private void initView() {
        mRl_top_back = (RelativeLayout) findViewById(R.id.mRl_top_back);
        mRl_top_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back area is the only view wired to this listener.
        switch (v.getId()){
            case R.id.mRl_top_back:
                finish();
                break;
        }
    }
}
