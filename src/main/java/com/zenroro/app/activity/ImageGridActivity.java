/*
 * Hosts an ImageGridFragment as the whole content of the screen.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.zenroro.app.activity.fragment.ImageGridFragment;

public class ImageGridActivity extends FragmentActivity {
    private static final String TAG = "doctorHome_app";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the tagged fragment, so a new one is
        // added only when none with this tag exists; otherwise the grid would be stacked twice.
        if (getSupportFragmentManager()
                .findFragmentByTag(TAG) == null) {
            final FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.add(android.R.id.content, new ImageGridFragment(), TAG);
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
