/*
 * Shows one of two text resources: R.string.inf when the "data" extra is 0 or absent, and
 * R.string.auth for any other value.
 */
package com.welnovel.ntubus2.ntubus2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class versioninf extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.versioninf);
        Intent intent = this.getIntent();
        TextView text = (TextView)findViewById(R.id.updtext);
        if (intent.getIntExtra("data", 0)==0) text.setText(R.string.inf);
        else text.setText(R.string.auth);
    }
}
