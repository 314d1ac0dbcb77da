/*
 * Builds a vertical, centred LinearLayout that inflates its own children when constructed, then
 * only forwards values into the two text views it looked up. Callers set the count and the label
 * separately, and neither setter touches the other view.
 */
package com.tordanix.crowdsourcing.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordanix.crowdsourcing.R;

/**
 * A databank entry tile: how many documents it holds, large, above its name.
 */
public class MedicalView extends LinearLayout {
    private final TextView count;
    private final TextView text;

    public MedicalView(Context context) {
        this(context, null);
    }

    public MedicalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this as the root attaches the layout's views as children, so the two
        // lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.view_medical, this);
        count = findViewById(R.id.medical_count);
        text = findViewById(R.id.medical_text);
    }

    public void setMedicalCount(int medicalCount) {
        count.setText(String.valueOf(medicalCount));
    }

    public void setMedicalText(String medicalText) {
        text.setText(medicalText);
    }
}
