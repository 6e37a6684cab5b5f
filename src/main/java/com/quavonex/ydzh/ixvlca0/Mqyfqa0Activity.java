/*
 * Shows its own fixed layout resource when created; it holds no state and handles no input beyond
 * what Activity provides.
 */
package com.quavonex.ydzh.ixvlca0;

import android.app.Activity;
import android.os.Bundle;

import com.quavonex.ydzh.R;

public class Mqyfqa0Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zdx_com_quavonex_ydzh_ixvlca0_activity_mqyfqa0);
    }
}
