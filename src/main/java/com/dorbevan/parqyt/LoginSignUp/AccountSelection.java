/*
 * Lets the user choose the park or host role. A tap saves the role in preferences, also saves the
 * matching start screen when the remember box is ticked, then opens Home and closes this screen.
 * finish is overridden so the close plays a slide animation.
 */
package com.dorbevan.parqyt.LoginSignUp;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.binding.AccountSelectionBindingBase;
import com.dorbevan.parqyt.helpers.ApiConfig;

public class AccountSelection extends AppCompatActivity {
    AccountSelectionBindingBase binding;
    Context context;

    @Override
    public void finish() {
        super.finish();
        // Runs right after super.finish, so the slide animation also applies to the finish calls
        // in the click handlers.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_selection);
        context = this;
        // Inflates the layout a second time and replaces what the line above set; the listeners go
        // on these bound views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_selection);
        bindListeners();
    }

    private void bindListeners() {
        binding.parkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The role is saved on every tap; the start screen is saved only when remember is
                // ticked.
                ApiConfig.UserPrefs.RolePrefs.setParkRole(context);
                if (binding.rememberCheckBox.isChecked())
                    ApiConfig.UserPrefs.StartFragmentPrefs.setParkFragment(context);
                startActivity(new Intent(context, Home.class));
                // Closing after starting Home stops back navigation from returning to this choice.
                finish();
            }
        });

        binding.hostTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiConfig.UserPrefs.RolePrefs.setHostRole(context);
                if (binding.rememberCheckBox.isChecked())
                    ApiConfig.UserPrefs.StartFragmentPrefs.setHostFragment(context);
                startActivity(new Intent(context, Home.class));
                finish();
            }
        });
    }
}
