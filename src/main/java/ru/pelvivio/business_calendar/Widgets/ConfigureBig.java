/*
 * Runs as the configuration screen when a large widget is placed. It reads the widget id from the
 * launching intent and previews the chosen theme as a 3x2 image. On save it stores the checked
 * radio button's resource entry name as the theme. The list factories compare that saved string
 * with "dark" and "transparent", so the buttons' resource names must match those theme names. It
 * then refreshes that widget and returns RESULT_OK with the id so the host keeps it.
 */
package ru.pelvivio.business_calendar.Widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import ru.pelvivio.business_calendar.R;

public class ConfigureBig extends Activity {
    /**
     * Stays invalid until onCreate reads the intent; saving with the invalid id would write a key
     * that no placed widget reads.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public RadioGroup.OnCheckedChangeListener onCheckedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                // The checked button's resource entry name is the theme name; the preview resets
                // to the light image, which dark or transparent then override.
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    String theme = getResources().getResourceEntryName(checkedId);
                    ImageView widgetPreview = findViewById(R.id.widgetPreview);
                    widgetPreview.setImageResource(R.drawable.widget_3x2);

                    if (theme.equals("dark")) {
                        widgetPreview.setImageResource(R.drawable.widget_3x2_dark);
                    }

                    if (theme.equals("transparent")) {
                        widgetPreview.setImageResource(R.drawable.widget_3x2_transparent);
                    }
                }
            };
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = ConfigureBig.this;
            RadioGroup radioTheme = findViewById(R.id.radioTheme);
            int radioId = radioTheme.getCheckedRadioButtonId();

            SharedPreferences sp = context.getSharedPreferences("ru.pelvivio.business_calendar.Widgets.Configure", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The key is "WidgetConfigure" plus the widget id, giving one entry per widget
            // instance.
            editor.putString("WidgetConfigure" + widgetId, getResources().getResourceEntryName(radioId));
            editor.apply();

            // Redraws the widget at once so the new theme shows without waiting for the next
            // scheduled update.
            WidgetBigItem widgetBig = WidgetBig.findOrCreate(context, widgetId, 0);
            widgetBig.update(context);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Returning the id with RESULT_OK tells the host that configuration succeeded.
            setResult(RESULT_OK, resultValue);

            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.widget_configure);

        ImageView widgetPreview = findViewById(R.id.widgetPreview);
        widgetPreview.setImageResource(R.drawable.widget_3x2);

        View saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(onClickListener);

        RadioGroup radioTheme = findViewById(R.id.radioTheme);
        radioTheme.setOnCheckedChangeListener(onCheckedChangeListener);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
            );
        }

        // Without a valid id, finishing leaves the default canceled result, so the host does not
        // keep the widget.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }
}
