/*
 * Helpers for JSON parsing with one shared Jackson ObjectMapper, for dialog styling and for a
 * connectivity check.
 */
package fr.solrivo.smartguide.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class Utils {

    private static final ObjectMapper mapper = new ObjectMapper();

    public static Object parseJsonString(String json, Class<?> cls) {
        try {
            // Jackson reports parse errors as IOExceptions, so malformed JSON surfaces as a
            // RuntimeException.
            return mapper.readValue(json, cls);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void styleDialog(AlertDialog dialog, String textColor, String font, ColorStateList buttonColors) {
        // The dialog must already be shown or created, because its message view and buttons exist
        // only then.
        TextView text = dialog.findViewById(android.R.id.message);
        text.setTextColor(Color.parseColor(textColor));
        // font is a family name handed to Typeface.create.
        text.setTypeface(Typeface.create(font, Typeface.NORMAL));
        for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE})
            dialog.getButton(which).setTextColor(buttonColors);
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // True only when an active network exists and is connected.
        return info != null && info.isConnected();
    }
}
