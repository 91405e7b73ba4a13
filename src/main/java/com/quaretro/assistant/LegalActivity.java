/*
 * Shows either the privacy policy or the terms, chosen by the "DOC_TYPE" intent extra, with
 * "privacy" as the default. The document text is read whole from a raw resource by loadRawText and
 * given padding through LegalText.withPadding before being set on the content view. A failed read
 * shows an error string instead of closing the screen.
 */
package com.quaretro.assistant;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dewise.assistant.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import kotlin.io.CloseableKt;
import unnamed.FinishClickListener;
import kotlin.text.Charsets;
import unnamed.BaseActivity;
import kotlin.io.TextStreamsKt;
import unnamed.LegalText;

public final class LegalActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    // Текст из raw-ресурса целиком; при любой ошибке — строка об ошибке загрузки
    public final String loadRawText(int rawResId) {
        try {
            InputStream is = getResources().openRawResource(rawResId);
            Charset charset = Charsets.UTF_8;
            InputStreamReader isr = new InputStreamReader(is, charset);
            BufferedReader reader = new BufferedReader(isr, 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable t) {
                CloseableKt.closeFinally(reader, t);
                throw t;
            }
            // On the success path the reader is closed here, because the inner handler only closes
            // it when an exception is thrown.
            reader.close();
            return text;
        } catch (Exception e) {
            return getString(R.string.legal_load_error);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);

        ImageButton btnBack = findViewById(R.id.btnBack);
        TextView tvTitle = findViewById(R.id.tvLegalTitle);
        TextView tvContent = findViewById(R.id.tvLegalContent);

        btnBack.setOnClickListener(new FinishClickListener(3, this));

        String docType = getIntent().getStringExtra("DOC_TYPE");
        // No extra means the privacy document.
        if (docType == null) docType = "privacy";

        // Получаем отступ в 16dp и конвертируем в пиксели
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        if (docType.equals("privacy")) {
            tvTitle.setText(R.string.settings_privacy_title);
            String content = loadRawText(R.raw.privacy);
            tvContent.setText(LegalText.withPadding(pad, content));
        } else {
            tvTitle.setText(R.string.settings_terms_title);
            String content = loadRawText(R.raw.terms);
            tvContent.setText(LegalText.withPadding(pad, content));
        }
    }
}
