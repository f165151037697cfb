package com.vellelia.hmyanmar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.vellelia.hmyanmar.Adapter.ListRadioAdapter;

/**
 * The launcher: a tab button and a layout for each tab. The radio tab ("TV Society") starts
 * selected; TabRadioActivity and TabOtherActivity fill their layouts once the CMS answers.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    public static Button btnTVSociety;

    public static LinearLayout tvSocietyLayout;

    private Button btnOther;

    private LinearLayout otherLayout;

    TabRadioActivity tabRadio;

    TabOtherActivity tabOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        btnTVSociety = (Button) findViewById(R.id.btnTVSociety);
        btnOther = (Button) findViewById(R.id.btnOther);
        tvSocietyLayout = (LinearLayout) findViewById(R.id.tvSocietyLayout);
        otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
        ProgressBar pgb = (ProgressBar) findViewById(R.id.pgb);
        btnTVSociety.setOnClickListener(this);
        btnOther.setOnClickListener(this);
        btnTVSociety.setSelected(true);
        tabRadio = new TabRadioActivity("radio", tvSocietyLayout, pgb, this);
        tabOther = new TabOtherActivity("other", otherLayout, pgb, this);
    }

    @Override
    public void onClick(View v) {
        boolean radio = v == btnTVSociety;
        if (!radio && btnTVSociety.isSelected()) {
            ListRadioAdapter.pauseRadio();
        }
        btnTVSociety.setSelected(radio);
        btnOther.setSelected(!radio);
        tvSocietyLayout.setVisibility(radio ? View.VISIBLE : View.GONE);
        otherLayout.setVisibility(radio ? View.GONE : View.VISIBLE);
    }
}
