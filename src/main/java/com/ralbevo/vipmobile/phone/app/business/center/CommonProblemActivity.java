/*
 * Opens one common-problem page. It reads the "tag" int extra, which is 0 when absent, hands it to
 * a new CommonProblemFragment as the "tagId" argument and puts that fragment into
 * R.id.frame_problem.
 */
package com.ralbevo.vipmobile.phone.app.business.center;

import android.os.Bundle;
import android.util.Log;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;

import java.util.ArrayList;

/**
 * @des: 常见问题
 */

public class CommonProblemActivity extends BaseActivity {


    @Override
    public ArrayList<Store> initFlux() {
        // This screen registers no stores of its own.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int tagId = getIntent().getIntExtra("tag", 0);
            setContentView(R.layout.activity_commonproblem);

        CommonProblemFragment commonProblemFragment = new CommonProblemFragment();
                Bundle bundle = new Bundle();
                // The key changes from "tag" to "tagId" here, and the fragment reads only the
                // latter.
                bundle.putInt("tagId", tagId);
        commonProblemFragment.setArguments(bundle);
                Log.d("tag","tagId:"+tagId);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_problem,commonProblemFragment).commit();
    }

}
